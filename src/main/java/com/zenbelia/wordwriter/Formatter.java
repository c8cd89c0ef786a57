package com.zenbelia.wordwriter;

/**
 * Helpers to produce hex strings and hex dumps of binary data.
 */
class Formatter {

    /** Hex digits used in conversion operations */
    private static final char[] HEX_DIGITS =
    {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /** Shift amounts for reading a long one hex digit at a time, most significant first */
    private static final int[] SHIFTS =
    {60, 56, 52, 48, 44, 40, 36, 32, 28, 24, 20, 16, 12, 8, 4, 0};

    /**
     * Converts a byte array to a string of hex characters, two per byte,
     * with no separators.
     *
     * @param data the bytes input
     * @return a string of hex characters
     */
    public static String toHex(byte[] data) {
        // The buffer grows as needed; each byte adds two characters.
        StringBuffer result = new StringBuffer(data.length);
        for(int i = 0; i < data.length; ++i) {
            // Takes the two digits after the "0x" prefix; byte 0x0A becomes "0A".
            result.append(byteToHex(data[i]).substring(2, 4));
        }
        return result.toString();
    }

    private static String dashes(int i) {
        StringBuffer result = new StringBuffer();
        for(int d = 0; d < i; ++d) {
            // Each placeholder is three characters wide, like a "XX " byte cell, so a short last
            // row keeps the ASCII column aligned.
            result.append("-- ");
        }
        return result.toString();
    }

    /**
     * Create a hex dump of binary data, formatted in a convenient way for
     * human reading of byte data.
     * @param data The data
     * @param important The prefix of each line
     * @return The dumped data
     */
    public static String hexDump(byte[] data, String important) {
        return hexDumpFormatted(data, important, 4, true);
    }

    /**
     * Same as regular hex dump, except with more formatting options.
     * @param data The data
     * @param key The prefix of each line
     * @param leading The number of hex digits of each line's offset
     * @param offsets Whether to show the offsets, or zero instead
     * @return The dumped data
     */
    public static String hexDumpFormatted(byte[] data, String key, int leading, boolean offsets) {
        StringBuffer result = new StringBuffer();
        for(int i = 0; i < data.length; ++i) {
            if(i % 16 == 0) {
                // The offset is printed in leading digits; when offsets is false, every row shows
                // zero instead.
                result.append(key + longToHexWithPrefix(offsets ? i : 0, leading, "") + ": ");
            }
            // The mask removes the bits that sign extension brings in, so a negative byte still
            // maps to a digit from 0 to 15.
            result.append(HEX_DIGITS[(data[i] >> 4) & 0x0F]);
            result.append(HEX_DIGITS[data[i] & 0x0F]);
            result.append(" ");
            if(i % 16 == 15) {
                result.append(asciiColumn(data, i - 15));
                result.append("\r\n");
            } else if(i == data.length - 1) {
                // The last row is padded out to 16 cells. For 20 bytes, i=19 gives 15-3=12
                // placeholders.
                result.append(dashes(15 - (i % 16)));
                result.append(asciiColumn(data, i -  (i % 16)));
                result.append("\r\n");
            }
        }
        return result.toString();
    }

    public static String byteToHex(byte value) {
        // The template is always four characters, "0x" followed by two digits, filled in place.
        StringBuffer result = new StringBuffer("0x00");
        result.setCharAt(2, HEX_DIGITS[(value >> 4) & 0x0F]);
        result.setCharAt(3, HEX_DIGITS[value & 0x0F]);
        return result.toString();
    }

    public static String intToHex(int value, int padLength) {
        // Clamped to the 8 hex digits an int can hold. A negative int is sign-extended to a long,
        // so with no limit it shows as 16 digits.
        if(padLength > 8) {
            padLength = 8;
        }
        return longToHex(value, padLength);
    }

    public static String longToHex(long value, int padLength) {
        return longToHexWithPrefix(value, padLength, "0x");
    }

    public static String longToHexWithPrefix(long a, int padLength, String prefix) {
        StringBuffer result;
        // A negative length means no padding: leading zeros are dropped, so a value of 0 produces
        // only the prefix.
        if(padLength < 0) {
            result = new StringBuffer(prefix);
            boolean seen = false;
            for(int i = 0; i < 16; ++i) {
                // SHIFTS reads nibbles from the most significant down; 0x1F gives "1F".
                int value = (int)((a >> SHIFTS[i]) & 0x0Fl);
                if(value != 0 || seen) {
                    result.append(HEX_DIGITS[value]);
                    seen = true;
                }
            }
        } else {
            // Clamped to 16 digits, the most a long can hold.
            if(padLength > 16) {
                padLength = 16;
            }
            result = new StringBuffer(prefix.length() + padLength);
            result.append(prefix);
            result.setLength(prefix.length() + padLength);
            long temp = a;
            for(int i = 0; i < padLength; ++i) {
                // Fills from the rightmost digit leftwards, so higher digits that do not fit are
                // cut off; 0x1234 with a length of 2 gives "34".
                result.setCharAt(padLength + prefix.length() - i - 1, HEX_DIGITS[(int)(temp & 0x0F)]);
                temp >>= 4;
            }
        }
        return result.toString();
    }

    public static String shortToHex(short value, int padLength) {
        // Clamped to 4 digits; a negative short is sign-extended, so without the limit it would
        // show extra F digits.
        if(padLength > 4) {
            padLength = 4;
        }
        return longToHex(value, padLength);
    }

    public static String bytesToHex(byte[] data) {
        return bytesToHexWithIndent(data, "");
    }

    public static String bytesToHexWithIndent(byte[] dataBytes, String indent) {
        // Only an initial capacity estimate; the buffer grows if it is too small.
        StringBuffer result = new StringBuffer((dataBytes.length * 3) + (dataBytes.length / 8) + 1);
        for(int i = 0; i < dataBytes.length; ++i) {
            if(i % 16 == 0) {
                result.append(indent);
            }
            result.append(HEX_DIGITS[(dataBytes[i] >> 4) & 0x0F]);
            result.append(HEX_DIGITS[dataBytes[i] & 0x0F]);
            // A newline follows each full row of 16 bytes; the final partial row has none.
            if(i % 16 == 15) {
                result.append("\n");
            }
        }
        return result.toString();
    }

    private static String asciiColumn(byte[] data, int row) {
        StringBuffer nextRow = new StringBuffer("    ");
        for(int i = row; i < row+16; ++i) {
            // Positions past the end of the data are shown as dots.
            if(i < Math.min(data.length, row+16)) {
                nextRow.append(toPrintable(data[i]));
            } else {
                nextRow.append(".");
            }
        }
        return nextRow.toString();
    }

    private static char toPrintable(byte b) {
        // Bytes from 128 to 255 are negative and become dots; 127 passes through as is.
        if(b >= 32) {
            return (char)(b);
        } else {
            return '.';
        }
    }

}
