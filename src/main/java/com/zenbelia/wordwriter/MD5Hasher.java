package com.zenbelia.wordwriter;

/**
 * Reference implementation of MD5 (RFC 1321).
 */
class MD5Hasher  {

    /**
     * The four word (32 bit each) state/context of the digest. Workspace
     */
    int state[] = new int[4];

    /*
    * The 64 bit count of bits hashed so far.
    */
    int count[] = new int[2];
    
    /*
     * Input data buffer.
     */
    byte buffer[] = new byte[64];

    // MD5 round constants, stored as signed ints
    private static final int K1 = -680876936;
    private static final int K2 = -389564586;
    private static final int K3 = 606105819;
    private static final int K4 = -1044525330;
    private static final int K5 = -176418897;
    private static final int K6 = 1200080426;
    private static final int K7 = -1473231341;
    private static final int K8 = -45705983;
    private static final int K9 = 1770035416;
    private static final int K10 = -1958414417;
    private static final int K11 = -42063;
    private static final int K12 = -1990404162;
    private static final int K13 = 1804603682;
    private static final int K14 = -40341101;
    private static final int K15 = -1502002290;
    private static final int K16 = 1236535329;
    private static final int K17 = -165796510;
    private static final int K18 = -1069501632;
    private static final int K19 = 643717713;
    private static final int K20 = -373897302;
    private static final int K21 = -701558691;
    private static final int K22 = 38016083;
    private static final int K23 = -660478335;
    private static final int K24 = -405537848;
    private static final int K25 = 568446438;
    private static final int K26 = -1019803690;
    private static final int K27 = -187363961;
    private static final int K28 = 1163531501;
    private static final int K29 = -1444681467;
    private static final int K30 = -51403784;
    private static final int K31 = 1735328473;
    private static final int K32 = -1926607734;
    private static final int K33 = -378558;
    private static final int K34 = -2022574463;
    private static final int K35 = 1839030562;
    private static final int K36 = -35309556;
    private static final int K37 = -1530992060;
    private static final int K38 = 1272893353;
    private static final int K39 = -155497632;
    private static final int K40 = -1094730640;
    private static final int K41 = 681279174;
    private static final int K42 = -358537222;
    private static final int K43 = -722521979;
    private static final int K44 = 76029189;
    private static final int K45 = -640364487;
    private static final int K46 = -421815835;
    private static final int K47 = 530742520;
    private static final int K48 = -995338651;
    private static final int K49 = -198630844;
    private static final int K50 = 1126891415;
    private static final int K51 = -1416354905;
    private static final int K52 = -57434055;
    private static final int K53 = 1700485571;
    private static final int K54 = -1894986606;
    private static final int K55 = -1051523;
    private static final int K56 = -2054922799;
    private static final int K57 = 1873313359;
    private static final int K58 = -30611744;
    private static final int K59 = -1560198380;
    private static final int K60 = 1309151649;
    private static final int K61 = -145523070;
    private static final int K62 = -1120210379;
    private static final int K63 = 718787259;
    private static final int K64 = -343485551;
    
    public MD5Hasher() {
        // These four values are the standard MD5 initial chaining words, written as signed ints; a
        // new hasher always starts from them.
        state[0] = 1732584193;
        state[1] = -271733879; // 0xefcdab89L
        state[2] = -1732584194; // 0x98badcfeL
        state[3] = 271733878; // 0x10325476L

        count[0] = 0;
        count[1] = 0;
    }

    /**
     * Resumes from a given four-word state while the bit count starts at zero; digest must hold at
     * least four ints.
     */
    public MD5Hasher(int[] digest) {
        this();
        state[0] = digest[0];
        state[1] = digest[1];
        state[2] = digest[2];
        state[3] = digest[3];
    }
    
    /**
     * Rotates a left by s bits and then adds m, matching the b + (x <<< s) step of each MD5
     * operation; s must be between 1 and 31.
     */
    private int rotateLeftAdd(int a, int m, int s)
    {
        return (a << s | a >>> (32 - s)) + m;
    }

    /**
     * MD5 basic transformation. Transforms state based on a block of 64 bytes.
     */
    private void transformBlock(byte[] block, int offset) {
        // A, B, C, D are the four word encoding of the digest
        int a = state[0];
        int b = state[1];
        int c = state[2];
        int d = state[3];

        // The 64 bytes of the block viewed as 16 little-endian words.
        int[] words = new int[16];

        // Convert unsigned bytes in block from offset into words of 16 unsigned ints.
        for (int i = 0, j = 0; i < 64; i+=4, j++) {
                // Each word is read little-endian, so the block needs 64 readable bytes from
                // offset.
                words[j] = unsignedBytesToWord(block, i+offset);
        }

        // Four steps according to RFC1321 section 3.4

        // The A, B, C, D variables are made to rotate through the state
        // indexes in the appropriate order.

        // a = b + ((a + F(b, c, d) + x[k] + T[i]) <<< s)

        //Fist Round
        a = rotateLeftAdd(a + F(b, c, d) + words[0] + K1, b, 7);
        d = rotateLeftAdd(d + F(a, b, c) + words[1] + K2, a, 12);
        c = rotateLeftAdd(c + F(d, a, b) + words[2] + K3, d, 17);
        b = rotateLeftAdd(b + F(c, d, a) + words[3] + K4, c, 22);
        a = rotateLeftAdd(a + F(b, c, d) + words[4] + K5, b, 7);
        d = rotateLeftAdd(d + F(a, b, c) + words[5] + K6, a, 12);
        c = rotateLeftAdd(c + F(d, a, b) + words[6] + K7, d, 17);
        b = rotateLeftAdd(b + F(c, d, a) + words[7] + K8, c, 22);
        a = rotateLeftAdd(a + F(b, c, d) + words[8] + K9, b, 7);
        d = rotateLeftAdd(d + F(a, b, c) + words[9] + K10, a, 12);
        c = rotateLeftAdd(c + F(d, a, b) + words[10] + K11, d, 17);
        b = rotateLeftAdd(b + F(c, d, a) + words[11] + K12, c, 22);
        a = rotateLeftAdd(a + F(b, c, d) + words[12] + K13, b, 7);
        d = rotateLeftAdd(d + F(a, b, c) + words[13] + K14, a, 12);
        c = rotateLeftAdd(c + F(d, a, b) + words[14] + K15, d, 17);
        b = rotateLeftAdd(b + F(c, d, a) + words[15] + K16, c, 22);
        
        // Second Round
        a = rotateLeftAdd(a + G(b, c, d) + words[1] + K17, b, 5);
        d = rotateLeftAdd(d + G(a, b, c) + words[6] + K18, a, 9);
        c = rotateLeftAdd(c + G(d, a, b) + words[11] + K19, d, 14);
        b = rotateLeftAdd(b + G(c, d, a) + words[0] + K20, c, 20);
        a = rotateLeftAdd(a + G(b, c, d) + words[5] + K21, b, 5);
        d = rotateLeftAdd(d + G(a, b, c) + words[10] + K22, a, 9);
        c = rotateLeftAdd(c + G(d, a, b) + words[15] + K23, d, 14);
        b = rotateLeftAdd(b + G(c, d, a) + words[4] + K24, c, 20);
        a = rotateLeftAdd(a + G(b, c, d) + words[9] + K25, b, 5);
        d = rotateLeftAdd(d + G(a, b, c) + words[14] + K26, a, 9);
        c = rotateLeftAdd(c + G(d, a, b) + words[3] + K27, d, 14);
        b = rotateLeftAdd(b + G(c, d, a) + words[8] + K28, c, 20);
        a = rotateLeftAdd(a + G(b, c, d) + words[13] + K29, b, 5);
        d = rotateLeftAdd(d + G(a, b, c) + words[2] + K30, a, 9);
        c = rotateLeftAdd(c + G(d, a, b) + words[7] + K31, d, 14);
        b = rotateLeftAdd(b + G(c, d, a) + words[12] + K32, c, 20);

        // Third Round
        a = rotateLeftAdd(a + H(b, c, d) + words[5] + K33, b, 4);
        d = rotateLeftAdd(d + H(a, b, c) + words[8] + K34, a, 11);
        c = rotateLeftAdd(c + H(d, a, b) + words[11] + K35, d, 16);
        b = rotateLeftAdd(b + H(c, d, a) + words[14] + K36, c, 23);
        a = rotateLeftAdd(a + H(b, c, d) + words[1] + K37, b, 4);
        d = rotateLeftAdd(d + H(a, b, c) + words[4] + K38, a, 11);
        c = rotateLeftAdd(c + H(d, a, b) + words[7] + K39, d, 16);
        b = rotateLeftAdd(b + H(c, d, a) + words[10] + K40, c, 23);
        a = rotateLeftAdd(a + H(b, c, d) + words[13] + K41, b, 4);
        d = rotateLeftAdd(d + H(a, b, c) + words[0] + K42, a, 11);
        c = rotateLeftAdd(c + H(d, a, b) + words[3] + K43, d, 16);
        b = rotateLeftAdd(b + H(c, d, a) + words[6] + K44, c, 23);
        a = rotateLeftAdd(a + H(b, c, d) + words[9] + K45, b, 4);
        d = rotateLeftAdd(d + H(a, b, c) + words[12] + K46, a, 11);
        c = rotateLeftAdd(c + H(d, a, b) + words[15] + K47, d, 16);
        b = rotateLeftAdd(b + H(c, d, a) + words[2] + K48, c, 23);

        // Fourth Round
        a = rotateLeftAdd(a + I(b, c, d) + words[0] + K49, b, 6);
        d = rotateLeftAdd(d + I(a, b, c) + words[7] + K50, a, 10);
        c = rotateLeftAdd(c + I(d, a, b) + words[14] + K51, d, 15);
        b = rotateLeftAdd(b + I(c, d, a) + words[5] + K52, c, 21);
        a = rotateLeftAdd(a + I(b, c, d) + words[12] + K53, b, 6);
        d = rotateLeftAdd(d + I(a, b, c) + words[3] + K54, a, 10);
        c = rotateLeftAdd(c + I(d, a, b) + words[10] + K55, d, 15);
        b = rotateLeftAdd(b + I(c, d, a) + words[1] + K56, c, 21);
        a = rotateLeftAdd(a + I(b, c, d) + words[8] + K57, b, 6);
        d = rotateLeftAdd(d + I(a, b, c) + words[15] + K58, a, 10);
        c = rotateLeftAdd(c + I(d, a, b) + words[6] + K59, d, 15);
        b = rotateLeftAdd(b + I(c, d, a) + words[13] + K60, c, 21);
        a = rotateLeftAdd(a + I(b, c, d) + words[4] + K61, b, 6);
        d = rotateLeftAdd(d + I(a, b, c) + words[11] + K62, a, 10);
        c = rotateLeftAdd(c + I(d, a, b) + words[2] + K63, d, 15);
        b = rotateLeftAdd(b + I(c, d, a) + words[9] + K64, c, 21);

        // Update state
        state[0] += a;
        state[1] += b;
        state[2] += c;
        state[3] += d;
    }

    /**
     * MD5 block update operation. Continues an MD5 message-digest
     * operation, processing another message block.
     *
     * @param input input block
     * @param len   length of the data block
     */
    public void update(byte[] input, int len) {
            // Ensure len isn't long than actual size of input.
        if (len > input.length) {
            len = input.length;
        }

        // Compute number of bytes mod 64
        int index = (count[0] >>> 3) & 0x3F;

        // Update number of bits
        if ((count[0] += len << 3) + Integer.MIN_VALUE < (len << 3) + Integer.MIN_VALUE) {
            count[1]++;
        }
        // The top 3 bits of len do not fit in len << 3, so they go straight into the high word.
        count[1] += (len >>> 29);

        int firstpart = 64 - index;
        int i = 0;

        // Transform as many times as possible.
        if (len >= firstpart) {
            // Fill buffer first, transform
            for (int j = 0; j < firstpart; j++) {
                    buffer[j + index] = input[j];
            }
            transformBlock(buffer, 0);

            // Transform input in 64 byte blocks
            for (i = firstpart; i + 63 < len; i += 64) {
                transformBlock(input, i);
            }

            index = 0;
        } 
        else {
            i = 0;
        }

        // Buffer remaining input
        if (i < len) {
            int start = i;
            for (; i < len; i++) {
                buffer[index + i - start] = input[i];
            }
        }
    }

    /**
     * Converts words into a little-endian byte array of size 4*words.length.
     */
    private byte[] intsToBytes(int[] words) {
            byte[] buf = new byte[words.length * 4]; 
            for(int i =0, j = 0; i < words.length * 4; i +=4, j++){
                buf[i] = (byte) (words[j]);
                buf[i+1] = (byte) (words[j]>>>8);
                buf[i+2] = (byte) (words[j]>>>16);
                buf[i+3] = (byte) (words[j]>>>24);
            }
            return buf;
    }

    /**
     * Finishing pads the running state, so calling this a second time, or updating after it, gives
     * a different result.
     */
    public byte[] getMD5Bytes() {
        // Append padding bits and the message's length in bits. The padding
        // starts with a single 1 bit followed by zeros, so that the padded
        // message length is 56 modulo 64 bytes; the 8-byte bit count follows.

        byte[] bits = intsToBytes(count);

        // Number of padding bytes needed to reach 56 modulo 64.
        int index = (count[0] >>> 3) & 0x3f; 
        // Example: index 50 needs 6 pad bytes; index 60 needs 60 bytes, wrapping into a second
        // block so that exactly 8 bytes remain for the length.
        int padLength = (index < 56) ? (56 - index) : (120 - index);

        // Padding buffer large enough for the longest possible padding.
        byte[]cPadding = new byte[64]; 

        // Set first of the padding bytes to 10000000.
        cPadding[0] = (byte)128; 

        //cPadding now equals: [10000000][00000000][00000000]...[00000000]

        update(cPadding, padLength);

        // Eight length bytes bring the total to a multiple of 64, so this update always empties
        // the buffer through a final transform.
        update(bits, 8); // Send the eight bytes of the bit count

        return intsToBytes(state);
    }

        /**
         * Get the MD5 digest as a string.
         */
    public String getMD5() {
        byte[] buffer = getMD5Bytes();
        StringBuffer sb = new StringBuffer(buffer.length * 2);
        for (int i = 0; i < buffer.length; i++) {
            if ((buffer[i] & 0xFF) < 16) {
                sb.append("0");
            }
            // The earlier check adds the leading zero, so each byte always becomes exactly two hex
            // digits.
            sb.append(Long.toString(buffer[i] & 0xFF, 16));
        }
        return sb.toString().toUpperCase();
    }
    
    /**
     * Returns the current state as little-endian bytes without padding, so it differs from
     * getMD5Bytes unless the state is already final.
     */
    public byte[] getMD5Digest() 
    {
        byte[] digest = new byte[16];
        for (int i = 0, j = 0; i < 4; ++i, j += 4) 
        {
            digest[j] = (byte)(state[i] & 0xFF);
            digest[j + 1] = (byte)((state[i] >> 8) & 0xFF);
            digest[j + 2] = (byte)((state[i] >> 16) & 0xFF);
            digest[j + 3] = (byte)((state[i] >> 24) & 0xFF);
        }
        
        return digest;
    }
    


/***************************************************************************************
*
*   These are the nonlinear functions used in the four rounds, as in section 3.4
*   of RFC1321.
*   F is a conditional: if X then Y else Z.
*   G is a conditional: if Z then X else Y.
*   H is a bitwise parity of X, Y and Z.
*   I combines Y with X or not Z by exclusive or.
*
***************************************************************************************/

    /**
     * Selects bits of Y where X is set and bits of Z elsewhere.
     */
    private int F (int X, int Y, int Z) 
    { 
            return (Y & X) | (~X & Z); 
    }

    /**
     * Selects bits of X where Z is set and bits of Y elsewhere.
     */
    private int G (int X, int Y, int Z) 
    { 
            return (Z & X) | (Y & ~Z); 
    }

    /**
     * Bitwise parity of X, Y and Z.
     */
    private int H (int X, int Y, int Z) 
    { 
            return (X ^ Y ^ Z); 
    }

    /**
     * Y exclusive-or (X or not Z).
     */
    private int I (int X, int Y, int Z) 
    { 
            return Y ^ (X | ~Z); 
    }

    /**
     * Takes 4 unsigned bytes and turns them into a single word.
     * for updating context of the state. 
     */
    private int unsignedBytesToWord(byte[] buf, int index) {
            return buf[index] & 0xFF | (buf[index + 1] & 0xFF) << 8 | 
                    (buf[index + 2] & 0xFF) << 16 | (buf[index + 3] & 0xFF) << 24;
    }
}
