package com.zenbelia.wordwriter;

/**
 * A class for internal use with utility methods for dealing with encoding.
 */
final class EncodingUtil {
    /**
     * Always throws a RuntimeException.
     * @param reason The reason that the encoding cannot occur.
     */
    public static void failEncoding(final String reason) {
        throw new RuntimeException("Error during encoding: " + reason);
    }

    /**
     * @param n       The number that needs to be rounded up.
     * @param multipleOf The number that we need to be rounded up to a multiple of.
     * @return Return the closest multiple of multipleOf that is >= to n;
     */
    public static int roundUpToMultiple(final int n, final int multipleOf) {
        // Adds multipleOf - 1 and then drops the remainder. For example, 10 to a multiple of 4
        // gives 13 - 1 = 12, and 8 stays 8. A zero multipleOf throws ArithmeticException.
        final int nSubMod1 = n + (multipleOf - 1);
        return (nSubMod1 - (nSubMod1 % multipleOf));
    }

}
