package com.zenbelia.wordwriter;

/**
 * Contains methods for retrieving default format patterns for doubles and longs.
 * These are used when no format is requested.
 */
abstract class NumberPatterns {

    /**
     * Get the default pattern for doubles
     * @param datum The number to be formatted
     * @return A scientific pattern for very small nonzero or very large magnitudes, a plain one otherwise
     */
    public static String defaultDoublePattern(double datum) {
        String format;
        // Nonzero values smaller than 1e-15 in magnitude switch to scientific notation, because 14
        // fraction digits would otherwise print them as 0. Zero stays plain.
        if(datum < 1e-15 && datum > -1e-15 && datum != 0.0) {
            format = "0.##############E0";
        } else if(datum >= 1e15 || datum <= -1e15) {
            // Up to 14 fraction digits; for example, 2.5e16 is shown as 2.5E16.
            format = "0.##############E0";
        } else {
            format = "0.##############";
        }
        return format;
    }

    /**
     * Get the default pattern for longs
     * @param datum The number to be formatted
     * @return A scientific pattern for very large magnitudes, an integer pattern otherwise
     */
    public static String defaultLongPattern(long datum) {
        String format;
        // The long is widened to a double for the comparison, so the limit is 10^15.
        if(datum >= 1e15 || datum <= -1e15) {
            format = "0.##############E0";
        } else {
            format = "0";
        }
        return format;
    }

}
