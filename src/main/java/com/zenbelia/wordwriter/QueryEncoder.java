package com.zenbelia.wordwriter;

import java.nio.charset.StandardCharsets;

/**
 * Percent-encodes a query string that is already joined ("?p1=a b&v1=..."). The '?', '&' and '='
 * that build it stay, as do the other characters a query may hold as they are; every other byte of
 * its UTF-8 form (space, '%', '+', '#', '"', '<', '>', non-ASCII, ...) becomes %XX.
 */
class QueryEncoder
{
    /**
     * '+' and '#' are not listed, so they are always encoded.
     */
    private static final String KEPT = "?&=-._~!$'()*,;:@/";

    private static final String HEX = "0123456789ABCDEF";

    public static String encode(String query)
    {
        byte[] bytes = query.getBytes(StandardCharsets.UTF_8);
        StringBuffer encoded = new StringBuffer(bytes.length);
        for (int i = 0; i < bytes.length; i++)
        {
            // Masking gives 0..255, so UTF-8 bytes of non-ASCII characters are never negative and
            // always encode, e.g. 'é' becomes %C3%A9.
            int b = bytes[i] & 255;
            if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
                    || (b < 128 && KEPT.indexOf(b) >= 0))
            {
                encoded.append((char) b);
            }
            else
            {
                // High nibble, then low nibble, e.g. a space (32) gives %20.
                encoded.append('%').append(HEX.charAt(b >> 4)).append(HEX.charAt(b & 15));
            }
        }
        return encoded.toString();
    }
}
