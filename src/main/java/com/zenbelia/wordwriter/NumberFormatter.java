package com.zenbelia.wordwriter;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * A class for formatting numbers with decimal format patterns in the locale
 * of a record.
 */
class NumberFormatter extends NumberPatterns {

    /**
     * Format a number with the given parameters
     * @param num The number to format
     * @param format The format to format it to, or null to go default
     * @param record The record whose locale is used for number formatting
     * @return The formatted number
     * @throws Exception If formatting fails
     */
    public static String formatDouble(double num, String format, WriterOptions record)
            throws Exception {
        // format once either way...
        if(format == null) {
            // Defaults depend on magnitude, as chosen in NumberPatterns.
            format = defaultDoublePattern(num);
        }
        // The record's locale decides the decimal and grouping symbols; the pattern decides the
        // digit layout.
        DecimalFormat form = (DecimalFormat)NumberFormat.getNumberInstance(localeOf(record));
        // A malformed pattern throws IllegalArgumentException, which is covered by the throws
        // clause.
        form.applyPattern(format);
        format = form.format(num);
        return format;
    }

    /**
     * Format a long with the given parameters
     * @param num The number to format
     * @param format The format to format it to, or null to go default
     * @param record The record whose locale is used for number formatting
     * @return The formatted number
     * @throws Exception If formatting fails
     */
    public static String formatLong(long num, String format, WriterOptions record) throws Exception {
        String result;
        // format once either way...
        if(format == null) {
            // The default uses plain integer digits below 1e15 in magnitude and scientific
            // notation at or above it.
            format = defaultLongPattern(num);
        }
        DecimalFormat form = (DecimalFormat)NumberFormat.getNumberInstance(localeOf(record));
        form.applyPattern(format);
        result = form.format(num);
        return result;
    }

    /**
     * Retrieve the locale of the given record
     * @param record The record
     * @return The locale thereof
     * @throws DocException Declared for callers
     */
    private static Locale localeOf(WriterOptions record) throws WriterException{
        return record.getLocale();
    }
}
