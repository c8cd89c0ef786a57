/*
 * Converts license data between six 16-bit words and a 23-character key of the form
 * XXXXXX-XXXX-XXXX-XXXXXX, and exposes the fields packed into those words. Encoding splits the
 * words into 12 bytes and writes a 13-bit checksum into the first two. For formats above 0 it then
 * XORs the ten payload bytes with one checksum byte, and finally reads the 96 bits five at a time
 * as letters of a 32-character alphabet. Decoding runs these steps backwards and rejects a key
 * whose checksum disagrees. The shared data array holds the words, and the bit-field getters and
 * setters read and write it in place, so a subclass or decode must fill it before they are called.
 */
package com.zenbelia.wordwriter;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

abstract class AbstractLicenseKey implements LicenseInfo
{
    /**
     * Exactly 32 characters, so every 5-bit value 0..31 names one character, and indexOfChar
     * reverses the lookup.
     */
    protected static String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    abstract public void setProductId(int productId) throws LicenseException;

    abstract public int getProductId();

    abstract public void setMaxCpuCount(int maxCpuCount) throws LicenseException;

    abstract public int getMaxCpuCount();

    abstract public void setClientInfoReq(int clientInfoReq)
            throws LicenseException;

    abstract public int getClientInfoReq();

    abstract public void setLicenseAuthority(int licenseAuthority)
            throws LicenseException;

    abstract public int getLicenseAuthority();

    abstract public void setSerialNumber(int serialNumber)
            throws LicenseException;

    abstract public int getSerialNumber();

    abstract public void setProductEdition(int productEdition)
            throws LicenseException;

    abstract public int getProductEdition();

    /**
     * Word layout: [0] has the format in bits 0-2 and the checksum in bits 3-15; [1] has the key
     * type in bit 0 and the major version in bits 7-9; [2] has the day in bits 0-4, the month in
     * 5-8, the year offset in 9-11 and the expire period in 14-15; [3] has the computer name hash.
     * The bit-field accessors throw NullPointerException while this is null.
     */
    protected short[] data = null;

    protected static final boolean debug = false;

    private static String[] productFamilies = new String[4];

    private static String[] platforms;

    private static String[] productEditions;

    /**
     * Style codes for getDescription; any other value falls back to the single-line form.
     */
    public static final int STYLE_SINGLE_LINE = 0;

    public static final int STYLE_MULTI_LINE = 1;

    /**
     * Static initializer for maps.
     */
    static
    {
        // Initialize product families.
        productFamilies[0] = "ExcelWriter";
        productFamilies[1] = "WordWriter";
        productFamilies[2] = "OfficeWriter";
        productFamilies[3] = "FileUp";

        // Initialize supported platforms.
        platforms = new String[2];
        platforms[0] = "Windows";
        platforms[1] = "Java";

        // Initialize product editions.
        productEditions = new String[13];
        productEditions[4] = "Desktop Edition Design-Time";
        productEditions[2] = "Enterprise Edition Developer";
        productEditions[1] = "Enterprise Edition Production Server";
        productEditions[5] = "Free";
        productEditions[3] = "Limited Edition";
        productEditions[0] = "Standard Edition Production Server";
        productEditions[6] = "Standard Edition Developer";
        productEditions[7] = "Desktop Edition Run-Time";
        productEditions[8] = "Reporting Services Edition";
        productEditions[9] = "Professional Edition";
        productEditions[10] = "Reporting Services Edition Developer";
        productEditions[11] = "Enterprise Edition Testing/Staging Server";
        productEditions[12] = "Standard Edition Testing/Staging Server";
    }

    /**
     * Linear search returning the character's position 0..31 in the alphabet, which is its 5-bit
     * digit value, or -1 for a character not in it, such as a lower-case letter or a hyphen.
     */
    protected static int indexOfChar(char c)
    {
        int i;
        for (i = 0; i < alphabet.length(); i++)
        {
            if (alphabet.charAt(i) == c)
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * Builds a little-endian word. b0 is masked to 0..255 so its sign cannot spill into the high
     * byte, b1 shifted by 8 fills bits 8-15, and the narrowing compound assignment drops anything
     * above bit 15. For example b0 = -1 (0xFF) and b1 = 0x12 give 0x12FF.
     */
    protected static short combineBytes(byte b0, byte b1)
    {
        short data;

        data = 0;
        data |= (b0 & 255);
        data |= (b1 << 8);

        return data;
    }

    /**
     * Decodes a key from a string.
     *
     * @param input
     * @return LicenseInfo object corresponding to the input string.
     * @throws LicenseException
     */
    public static LicenseInfo decode(String input) throws LicenseException
    {
        LicenseInfo retval;
        AbstractLicenseKey key;
        char[] chars;
        int[] digits;
        int[] bits;
        byte[] bytes;
        short[] data;
        int i, j, k;
        int b7, b6, b5, b4, b3, b2, b1, b0;
        short header;
        int format;
        int digit;
        int crc;

        key = null;

        // Key should be 23 characters in length.
        if (input.length() != 23)
        {
            throw LicenseException.invalidKey("format is out of range.\n");
        }

        // Check for hyphens in the right place.
        if ((input.charAt(6) != '-')
                || (input.charAt(11) != '-')
                || (input.charAt(16) != '-'))
        {
            throw LicenseException
                    .invalidKey("Invalid license key format.  Correct format is of the form: XXXXXX-XXXX-XXXX-XXXXXX.\n");
        }

        // The 20 key characters without hyphens; 20 five-bit digits carry 100 bits, enough for the
        // 96 bits of 12 bytes.
        chars = new char[20];

        // i walks the input and steps over each hyphen position once; the hyphens at 6, 11 and 16
        // are never adjacent, so one check per step is enough while j fills chars 0..19.
        for (i = 0, j = 0; j < chars.length; j++)
        {
            if (i == 6 || i == 11 || i == 16)
            {
                i++;
            }

            chars[j] = input.charAt(i++);
        }

        // Convert characters into encoded data digits.
        digits = new int[20];

        for (k = 0; k < digits.length; k++)
        {

            // Any character outside the alphabet, lower-case letters included, rejects the whole
            // key.
            digit = indexOfChar(chars[k]);

            if (digit == -1)
            {
                throw LicenseException.invalidKey("data is improperly formatted.\n");
            }

            digits[k] = digit;
        }

        // Extract individual bits from digits data.
        bits = new int[100];
        // Each digit expands to five bits, most significant first, so digit k fills bits 5k..5k+4.
        for (i = 0; i < digits.length; i++)
        {
            digit = digits[i];

            bits[i * 5 + 0] = ((digit >> 4) & 1);
            bits[i * 5 + 1] = ((digit >> 3) & 1);
            bits[i * 5 + 2] = ((digit >> 2) & 1);
            bits[i * 5 + 3] = ((digit >> 1) & 1);
            bits[i * 5 + 4] = ((digit >> 0) & 1);
        }

        // Combine bits into bytes.
        bytes = new byte[12];
        // Packs bits 0..95 into 12 bytes, most significant first; bits 96..99 are the zero padding
        // written by encode and are ignored. A set top bit gives (byte) 128 = -128, which still
        // ORs into the right bit pattern.
        for (k = 0; k < bytes.length; k++)
        {
            b7 = (byte) ((bits[k * 8 + 0]) << 7);
            b6 = (byte) ((bits[k * 8 + 1]) << 6);
            b5 = (byte) ((bits[k * 8 + 2]) << 5);
            b4 = (byte) ((bits[k * 8 + 3]) << 4);
            b3 = (byte) ((bits[k * 8 + 4]) << 3);
            b2 = (byte) ((bits[k * 8 + 5]) << 2);
            b1 = (byte) ((bits[k * 8 + 6]) << 1);
            b0 = (byte) ((bits[k * 8 + 7]) << 0);
            bytes[k] = (byte) (b7 | b6 | b5 | b4 | b3 | b2 | b1 | b0);
        }

        // Byte 0 holds the format in bits 0-2 and the low five checksum bits above them, and byte
        // 1 holds the top eight checksum bits. Neither byte is scrambled, so the format and the
        // scramble key can be read before unscrambling.
        header = combineBytes(bytes[0], bytes[1]);
        format = header & 7;

        // For formats other than 0, encode XORed bytes 2..11 with byte 1; XORing with the same
        // byte again restores them. This must run before the words are built and the checksum is
        // recomputed.
        if (format > 0)
        {
            byte[] left;
            byte[] right;

            left = new byte[10];
            right = new byte[10];

            // Unscramble the payload bytes with the high CRC byte.
            System.arraycopy(bytes, 2, left, 0, left.length);
            for (j = 0; j < right.length; j++)
            {
                right[j] = bytes[1];
            }

            left = xorBytes(left, right);
            System.arraycopy(left, 0, bytes, 2, left.length);
        }

        // Combine bytes into data words.
        data = new short[6];
        // Bytes 0..7 become words 0..3, low byte first; bytes 8-9 go to word 5 and bytes 10-11 to
        // word 4, in the same crossed order encode uses.
        for (i = 0; i < 4; i++)
        {
            byte low;
            byte high;

            low = bytes[i * 2 + 0];
            high = bytes[i * 2 + 1];

            data[i] = combineBytes(low, high);
        }

        data[5] = combineBytes(bytes[8], bytes[9]);
        data[4] = combineBytes(bytes[10], bytes[11]);

        // Format 0 builds a PlainLicenseKey and any format 1..7 an ExtendedLicenseKey, both over
        // the same six words.
        switch (format)
        {
            case 0:
                key = new PlainLicenseKey(data);
                break;

            default:
                key = new ExtendedLicenseKey(data);
                break;
        }

        // Compute CRC.
        crc = 0;
        // Sums each unscrambled byte 2..11, read as 0..255, times its index. Each step adds at
        // most 255 * 11 = 2805, so one subtraction of 8192 keeps the total within the 13 bits
        // 0..8191 that the header stores. This loop must match encode's exactly.
        for (j = 2; j < 12; j++)
        {
            crc += (bytes[j] & 255) * j;

            if (crc > 8191)
            {
                crc -= 8192;
            }
        }

        // Compares against the 13 bits getCrc reads back from word 0; any mismatch rejects the key
        // with LicenseException.
        if (crc != key.getCrc())
        {
            throw LicenseException.invalidKey("CRC does not match.\n");
        }

        retval = key;

        return retval;
    }

    /**
     * Encodes a LicenseInfo object into a string.
     * @param info
     * @return the string of the LicenseInfo object.
     */
    public static String encode(LicenseInfo info)
    {
        StringBuffer retval;
        short[] data; // parsed data words
        byte[] bytes; // raw byte data
        int[] bits; // raw data bits
        int[] digits; // encoded digit data
        int i, j, k;
        int crc;
        int digit;

        // The array from info needs at least six words, since words 0..5 are read below.
        data = info.getData();

        // Uncombine bytes for data words.
        bytes = new byte[12];
        // Inverse of decode's word assembly: words 0..3 go to bytes 0..7 low byte first, word 5 to
        // bytes 8-9 and word 4 to bytes 10-11.
        for (i = 0; i < 4; i++)
        {
            bytes[i * 2 + 0] = (byte) (data[i] & 255);
            bytes[i * 2 + 1] = (byte) ((data[i] >> 8) & 255);
        }
        bytes[8] = (byte) ((data[5] >> 0) & 255);
        bytes[9] = (byte) ((data[5] >> 8) & 255);
        bytes[10] = (byte) ((data[4] >> 0) & 255);
        bytes[11] = (byte) ((data[4] >> 8) & 255);

        // Compute CRC.
        crc = 0;
        // Same checksum as decode, taken over bytes 2..11 before scrambling; header bytes 0 and 1
        // are left out because the result is written into them.
        for (k = 2; k < 12; k++)
        {
            crc += (bytes[k] & 255) * k;

            if (crc > 8191)
            {
                crc -= 8192;
            }
        }

        // Store CRC in the header bytes.
        bytes[0] = (byte) ((bytes[0] & 7 | ((crc & 31) << 3)));
        // Byte 0 now keeps the format bits 0-2 from word 0, with the checksum's low five bits
        // above them. Byte 1 takes the upper eight bits (8191 >> 5 = 255 at most), so the header
        // word reads format | crc << 3, as getCrc expects.
        bytes[1] = (byte) (crc >> 5);

        // Only formats above 0 scramble. The XOR key is byte 1, the high checksum byte, which
        // stays unscrambled so decode can undo the XOR.
        if (info.getLicenseFormat() > 0)
        {
            byte[] left;
            byte[] right;

            left = new byte[10];
            right = new byte[10];

            // Scramble the payload bytes with the high CRC byte.
            System.arraycopy(bytes, 2, left, 0, left.length);
            for (j = 0; j < right.length; j++)
            {
                right[j] = bytes[1];
            }
            left = xorBytes(left, right);
            System.arraycopy(left, 0, bytes, 2, left.length);
        }

        // Uncombine bytes into raw key bit data.
        bits = new int[100];
        // Spreads the 12 bytes into bits 0..95, most significant first; & 1 discards the sign bits
        // that shifting a negative byte copies in.
        for (i = 0; i < bytes.length; i++)
        {
            byte b;

            b = (byte) bytes[i];

            bits[i * 8 + 0] = ((b >> 7) & 1);
            bits[i * 8 + 1] = ((b >> 6) & 1);
            bits[i * 8 + 2] = ((b >> 5) & 1);
            bits[i * 8 + 3] = ((b >> 4) & 1);
            bits[i * 8 + 4] = ((b >> 3) & 1);
            bits[i * 8 + 5] = ((b >> 2) & 1);
            bits[i * 8 + 6] = ((b >> 1) & 1);
            bits[i * 8 + 7] = ((b >> 0) & 1);
        }

        // 20 digits need 100 bits, four more than the 96 data bits, so the last digit is padded
        // with zeros.
        bits[96] = 0;
        bits[97] = 0;
        bits[98] = 0;
        bits[99] = 0;

        // Convert bit data into digits.
        digits = new int[20];
        // Each group of five bits, first bit highest, gives a digit 0..31 that indexes the
        // alphabet.
        for (i = 0; i < digits.length; i++)
        {
            digits[i] = 0;

            digit = bits[i * 5 + 0] << 4;
            digit |= (bits[i * 5 + 1] << 3);
            digit |= (bits[i * 5 + 2] << 2);
            digit |= (bits[i * 5 + 3] << 1);
            digit |= (bits[i * 5 + 4] << 0);

            digits[i] = digit;
        }

        // Convert digits into the encoded characters.  Use the alphabet to look up the characters.
        retval = new StringBuffer("XXXXXXXXXXXXXXXXXXXX");

        // Each of the 20 placeholder characters is overwritten by the alphabet letter for one
        // digit.
        for (i = 0; i < digits.length; i++)
        {
            digit = digits[i];

            retval.setCharAt(i, alphabet.charAt(digit));
        }

        // Add the hyphens between the character groups.
        retval.insert(14, '-');
        // Insertions run from the right so that each one leaves the earlier positions unshifted.
        // After inserting at 14, 10 and 6, the hyphens sit at 6, 11 and 16 of a 23-character
        // string, the layout decode checks.
        retval.insert(10, '-');
        retval.insert(6, '-');

        // Return the result.
        return (retval.toString());
    }

    /**
     * Turns a string into a hash number.
     *
     * @param input
     *            The string to create a hash number for
     * @return The resulting hash value.
     */
    public static int getHashValue(String input)
    {
        int j;
        int hash;
        byte[] bytes;

        // Sum the byte values, wrapping at 65536.
        hash = 0;
        // getBytes uses the platform default charset, so a name with non-ASCII characters can hash
        // differently under different defaults.
        bytes = input.getBytes();
        for (j = 0; j < bytes.length; j++)
        {
            hash += bytes[j] & 255;

            // Each byte adds at most 255, so one subtraction keeps the hash in 0..65535. An empty
            // string gives 0, and "AB" under an ASCII-compatible charset gives 65 + 66 = 131.
            if (hash > 65535)
            {
                hash -= 65536;
            }
        }

        return (hash);
    }

    /**
     * Prints the byte's eight bits on one line of standard output, most significant first.
     */
    protected static void printBits(byte data)
    {
        System.out.print(((data >> 7) & 1));
        System.out.print(((data >> 6) & 1));
        System.out.print(((data >> 5) & 1));
        System.out.print(((data >> 4) & 1));
        System.out.print(((data >> 3) & 1));
        System.out.print(((data >> 2) & 1));
        System.out.print(((data >> 1) & 1));
        System.out.print(((data >> 0) & 1));
        System.out.println();
    }

    /**
     * Stores the hash of the local host name in word 3, or 0 when the name cannot be resolved.
     * getHashValue only returns 0..65535, so the range check in setComputerNameHash never fails on
     * this value.
     */
    public void autoSetName()
    {
        int val;

        val = 0;
        try
        {
            val = getHashValue(InetAddress.getLocalHost().getHostName());
        }
        catch (UnknownHostException e)
        {
            val = 0;
        }

        try
        {
            setComputerNameHash(val);
        }
        catch (LicenseException e)
        {

        }
    }

    /**
     * Records the current local date. Calendar months are zero-based, so MONTH 0 (January) is
     * stored as 1. setCreatedYear throws LicenseException for a year outside 2003..2010, and that
     * exception propagates out of this method.
     */
    public void autoSetTime() throws LicenseException
    {
        Calendar cal;

        cal = Calendar.getInstance();

        setCreatedDay(cal.get(Calendar.DAY_OF_MONTH));
        setCreatedYear(cal.get(Calendar.YEAR));
        setCreatedMonth(cal.get(Calendar.MONTH) + 1);

        logMessage("Setting time to " + getCreatedDay() + " "
                + getCreatedMonth() + " " + getCreatedYear());
        return;
    }

    /**
     * Does nothing here; a subclass can override it to receive messages such as the one from
     * autoSetTime.
     */
    protected void logMessage(String message)
    {
    }

    /**
     * Masking with 65535 turns the sign-extended short into 0..65535: a stored (short) 40000,
     * which reads as -25536, comes back as 40000.
     */
    public int getComputerNameHash()
    {
        return (int) (data[3] & 65535);
    }

    /**
     * The top 13 bits of word 0; & 8191 removes the sign bits that the arithmetic shift copies in.
     */
    public int getCrc()
    {
        return (int) ((data[0] >> 3) & 8191);
    }

    public int getCreatedDay()
    {
        return (int) (data[2] & 31);
    }

    public int getCreatedMonth()
    {
        return (int) ((data[2] >> 5) & 15);
    }

    /**
     * Three bits hold an offset of 0..7, so years run from 2003 to 2010, matching setCreatedYear.
     */
    public int getCreatedYear()
    {
        return (int) (2003 + ((data[2] >> 9) & 7));
    }

    /**
     * Returns the array itself, so writes by the caller change this key and whatever encode
     * produces from it.
     */
    public short[] getData()
    {
        return data;
    }

    public int getExpirePeriod()
    {
        // The shift sign-extends when bit 15 is set; & 3 keeps only the two field bits, giving
        // 0..3.
        return (int) ((data[2] >> 14) & 3);
    }

    public int getKeyType()
    {
        // Bit 0 of word 1; getDescriptionParts and buildDescriptionString add an expiry date only
        // when it is 0.
        return (int) (data[1] & 1);
    }

    public int getLicenseFormat()
    {
        return (int) (data[0] & 7);
    }

    public int getMajorVersion()
    {
        return (int) ((data[1] >> 7) & 7);
    }

    public void printBinaryDump()
    {
        System.out.println(getBinaryDump());
    }

    /**
     * Writes each word as 16 binary digits, most significant first, in hyphenated groups of four
     * and labelled with its index. The local data buffer shadows the field, hence this.data.
     */
    public String getBinaryDump()
    {
        StringBuffer retval;
        StringBuffer data;
        short word;
        int i, j;

        retval = new StringBuffer();

        for (i = 0; i < this.data.length; i++)
        {
            data = new StringBuffer("XXXXXXXXXXXXXXXX");

            word = this.data[i];
            for (j = 0; j < 16; j++)
            {
                switch ((word >> (15 - j)) & 1)
                {
                    case 0:
                        data.setCharAt(j, '0');
                        break;

                    case 1:
                        data.setCharAt(j, '1');
                        break;

                    default:
                        // Never reached, since & 1 yields only 0 or 1.
                        throw new Error();
                }
            }

            // Inserted from the right so each position stays valid, giving the form
            // 0000-0000-0000-0000.
            data.insert(12, '-');
            data.insert(8, '-');
            data.insert(4, '-');

            retval.append(data.toString() + " = data[" + i + "]\n");
        }

        return retval.toString();
    }

    public void setComputerNameHash(int computerNameHash)
            throws LicenseException
    {
        if (computerNameHash < 0 || computerNameHash > 65535)
        {
            throw LicenseException.invalidKey("computer name hash is invalid.\n");
        }

        // The cast keeps the low 16 bits, so 40000 is stored as -25536 and read back as 40000 by
        // the getter.
        data[3] = (short) computerNameHash;
    }

    public void setCreatedDay(int day) throws LicenseException
    {
        if (day < 1 || day > 31)
        {
            throw LicenseException.invalidKey("day is out of range.\n");
        }

        // Shift binds tighter than &, so the mask is 0xffff << 5. It clears only bits 0-4 before
        // the day is ORed in, and the other fields of word 2 survive.
        data[2] = (short) ((data[2] & 0xffff << 5) | day);
    }

    public void setCreatedMonth(int month) throws LicenseException
    {
        if (month < 1 || month > 12)
        {
            throw LicenseException.invalidKey("month is out of range.\n");
        }

        // 0xfe1f clears bits 5-8 only; month 12 then adds 12 << 5 = 0x180.
        data[2] = (short) ((data[2] & 0xfe1f) | (month << 5));
    }

    public void setCreatedYear(int year) throws LicenseException
    {
        if (year < 2003 || year > 2010)
        {
            throw LicenseException.invalidKey("year is out of range.\n");
        }

        // 0xf1ff clears bits 9-11; year 2007 stores offset 4 as 4 << 9 = 0x800.
        data[2] = (short) ((data[2] & 0xf1ff) | ((year - 2003) << 9));
    }

    public void setExpirePeriod(int expirePeriod) throws LicenseException
    {
        if (expirePeriod < 0 || expirePeriod > 3)
        {
            throw LicenseException.invalidKey("expire code is out of range.\n");
        }

        // 0x3fff clears bits 14-15. Period 3 sets both bits and makes the short negative, which
        // the getter's mask handles.
        data[2] = (short) ((data[2] & 0x3fff) | (expirePeriod << 14));
    }

    public void setKeyType(int keyType) throws LicenseException
    {
        if (keyType != 0 && keyType != 1)
        {
            throw LicenseException.invalidKey("key type is out of range.\n");
        }

        // Clears bit 0 only, leaving the version and other bits of word 1 intact.
        data[1] = (short) (((data[1] & 0xffff << 1)) | keyType);
    }

    public void setLicenseFormat(int format) throws LicenseException
    {
        if (format < 0 || format > 7)
        {
            throw LicenseException.invalidKey("format is out of range.\n");
        }

        // Clears bits 0-2 and keeps the checksum bits; the format stored here decides whether
        // encode scrambles the payload.
        data[0] = (short) ((data[0] & 0xffff << 3) | format);
    }

    public void setMajorVersion(int majorVersion) throws LicenseException
    {
        if (majorVersion < 0 || majorVersion > 7)
        {
            throw LicenseException.invalidKey("version is out of range.\n");
        }

        // 0xfc7f clears bits 7-9 before the version is shifted into them.
        data[1] = (short) (((data[1] & 0xfc7f)) | (majorVersion << 7));
    }

    public String toString()
    {
        // The key text is the same string encode produces.
        return AbstractLicenseKey.encode(this);
    }

    public static String getProductFamilyMap(int productFamily)
    {
        // Out-of-range indexes, negatives included, return an empty string instead of throwing;
        // the platform and edition lookups below behave the same way.
        if (productFamily < 0 || productFamily >= productFamilies.length)
        {
            return "";
        }

        return productFamilies[productFamily];
    }

    public static String getPlatformMap(int platform)
    {
        if (platform < 0 || platform >= platforms.length)
        {
            return "";
        }

        return platforms[platform];
    }

    public static String getProductEditionMap(int edition)
    {
        if (edition < 0 || edition >= productEditions.length)
        {
            return "";
        }

        return productEditions[edition];
    }

    /**
     * Accesses the name of a product family name from a specified
     * product ID number.
     * @param productId contains the ID number.
     * @return name of a product family name object associated with
     * the specificed product ID.
     */
    public static String getProductFamily(int productId)
    {
        // Ids 1-3, 6-7, 8-9 and 10-12 map to family entries 0, 1, 3 and 2; ids 4, 5 and any other
        // id return an empty string.
        switch (productId)
        {
            case 1:
            case 2:
            case 3:
                return getProductFamilyMap(0);
            case 6:
            case 7:
                return getProductFamilyMap(1);
            case 8:
            case 9:
                return getProductFamilyMap(3);
            case 10:
            case 11:
            case 12:
                return getProductFamilyMap(2);
            default:
                break;
        }

        return "";
    }

    /**
     * Accesses the name of a specific product family from a supplied
     * LicenseInfo object.
     * @param info contains the LicenseInfo object to check.
     * @return name of a product family name object associated with the
     * spefied LicenseInfo object.
     */
    public static String getProductFamily(LicenseInfo info)
    {
        return getProductFamily(info.getProductId());
    }

    /**
     * Accesses the name of a specific product family.
     * @return name of the specific product family.
     */
    public String getProductFamily()
    {
        return getProductFamily(this);
    }

    /**
     * Accesses the full name of a product from it's product ID number.
     * @param productId contains the product ID number.
     * @return the full name of the product associated with the specified
     * product ID.
     */
    public static String getProductName(int productId)
    {
        // Unknown ids, 4 and 5 included, return an empty string.
        switch (productId)
        {
            case 1:
                return "ExcelWriter_COM";
            case 2:
                return "ExcelWriter_Java";
            case 3:
                return "ExcelWriter_WIN";
            case 6:
                return "WordWriter_Java";
            case 7:
                return "WordWriter_WIN";
            case 8:
                return "FileUp_WIN";
            case 9:
                return "FileUpEE_WIN";
            case 10:
                return "OfficeWriter_Java";
            case 11:
                return "OfficeWriter_WIN";
            case 12:
                return "OfficeWriterRS_WIN";
            default:
                return "";
        }
    }

    /**
     * Accesses the full name of the specific product.
     * @return the full name of the specific product.
     */
    public static String getProductName(LicenseInfo info)
    {
        return getProductName(info.getProductId());
    }

    /**
     * Accesses the short name of the specific product.
     * @return the short name of the specific product.
     */
    public static String getProductShortName(LicenseInfo info)
    {
        String retval = getProductName(info.getProductId());

        // Keeps the text before the first underscore. For an id with no name, getProductName
        // returns "", indexOf gives -1, and substring throws StringIndexOutOfBoundsException.
        return (retval.substring(0, retval.indexOf("_")));
    }

    /**
     * Accesses the short name of the product from the product's product ID
     * number.
     * @param productId contains the product ID number of the product to get the
     * name for.
     * @return short name of the product associated with the specified product ID.
     */
    public static String getProductShortName(int productId)
    {
        String retval = getProductName(productId);

        // Same split as the LicenseInfo overload, with the same exception for an id with no name.
        return (retval.substring(0, retval.indexOf("_")));
    }

    /**
     * Accesses the platform that the specific product is programmed for.
     * @return name of the platform for the specific product.
     */
    public String getProductPlatform()
    {
        return (getProductPlatform(this));
    }

    /**
     * Accesses the platform that the specific product is programmed for.
     * @param info containes the license information for a specific
     * product.
     * @return name of the platform for the specific product.
     */
    public static String getProductPlatform(LicenseInfo info)
    {
        return getProductPlatform(info.getProductId());
    }

    /**
     * Accesses the platform that the specific product is programmed for.
     * @param productId contains the licensing ID of a specific product.
     * @return name of the platform for the specific product.
     */
    public static String getProductPlatform(int productId)
    {
        // Ids split between platform entries 0 and 1; ids 4, 5 and others give an empty string.
        switch (productId)
        {
            case 1:
            case 3:
            case 7:
            case 8:
            case 9:
            case 11:
            case 12:
                return getPlatformMap(0);
            case 2:
            case 6:
            case 10:
                return getPlatformMap(1);
            default:
                break;
        }

        return ("");
    }

    public boolean isDeveloperEdition()
    {
        // Edition codes index the same table as getProductEditionMap. These tests overlap: code 2
        // counts as both developer and enterprise, and code 6 as both developer and standard.
        switch (getProductEdition())
        {
            case 2:
            case 6:
            case 10:
            case 4:
                return true;
            default:
                break;
        }

        return false;
    }

    public boolean isEnterpriseEdition()
    {
        switch (getProductEdition())
        {
            case 1:
            case 2:
            case 11:
                return true;
            default:
                break;
        }

        return false;
    }

    public boolean isStandardEdition()
    {
        switch (getProductEdition())
        {
            case 0:
            case 6:
            case 12:
                return true;
            default:
                break;
        }

        return false;
    }

    public boolean isFreeEdition()
    {
        if (getProductEdition() == 5)
        {
            return true;
        }

        return false;
    }

    public static String getExpirationString(LicenseInfo info)
    {
        GregorianCalendar cal;
        SimpleDateFormat format;
        String retval;

        // The stored month is 1..12, while GregorianCalendar takes 0..11.
        cal = new GregorianCalendar(info.getCreatedYear(), info.getCreatedMonth() - 1,
                info.getCreatedDay());
        // Adds 1 plus the expire period, so expiry falls 1 to 4 months after creation. The lenient
        // calendar rolls over the year: created 15 Nov 2005 with period 2 gives month index 13,
        // which is 15 Feb 2006. A day past the end of the target month spills into the following
        // month.
        cal.set(GregorianCalendar.MONTH, cal.get(GregorianCalendar.MONTH) + 1
                + info.getExpirePeriod());

        // The month name is written in the default locale.
        format = new SimpleDateFormat("MMMM d, yyyy");

        retval = format.format(cal.getTime());

        return (retval);
    }

    public String getExpirationString()
    {
        return getExpirationString(this);
    }

    /**
     * XORs element by element. It returns null when the first array is longer than the second;
     * both callers pass two ten-byte arrays.
     */
    private static byte[] xorBytes(byte[] src1, byte[] src2)
    {
        byte[] retval;
        int i;

        if (src1.length > src2.length)
        {
            return null;
        }

        retval = new byte[src1.length];
        for (i = 0; i < src1.length; i++)
        {
            retval[i] = (byte) (src1[i] ^ src2[i]);
        }

        return retval;
    }

    /**
     * Returns a description of the license info object.
     *
     * @param info
     * @param style
     *           The style of the description
     * @return the printable description
     */
    public static String getDescription(LicenseInfo info, int style)
    {
        switch (style)
        {
            case STYLE_MULTI_LINE:
                return buildMultiLineDescription(info);
            case STYLE_SINGLE_LINE:
            default:
                return buildSingleLineDescription(info);
        }
    }

    /**
     * Returns a string describing the license.
     *
     * @param info
     * @return the license description
     */
    private static String buildMultiLineDescription(LicenseInfo info)
    {
        // The parts are the short name, the major version, the platform, the edition name, and the
        // expiry date or an empty string.
        String parts[] = getDescriptionParts(info);

        String description = "Acme " + parts[0] + " v" + parts[1] + "\n" + parts[3] + "\n";
        description += parts[2] + " Platform\n";

        // parts[4] is empty for keys other than evaluation keys, so only evaluation keys get the
        // expiry line.
        if (parts[4].length() > 0)
        {
            description += "Evaluation period expires on " + parts[4] + "\n";
        }

        return description;
    }

    private static String buildSingleLineDescription(LicenseInfo info)
    {
        String parts[] = getDescriptionParts(info);

        String description = "Acme " + parts[0] + " " + parts[3] + " v" + parts[1] + " for the " + parts[2] + " Platform";

        if (parts[4].length() > 0)
        {
            description += "Evaluation period expires on " + parts[4];
        }

        return description;
    }

    private static String[] getDescriptionParts(LicenseInfo info)
    {
        String[] parts = new String[5];

        parts[0] = getProductShortName(info);
        parts[1] = info.getMajorVersion() + "";
        parts[2] = getProductPlatform(info);
        parts[3] = getProductEditionMap(info.getProductEdition());

        // Key type 0 is an evaluation key.
        if (info.getKeyType() == 0)
        {
            parts[4] = getExpirationString(info);
        }
        else
        {
            parts[4] = "";
        }

        return parts;
    }

    /**
     * Splits on ';'. The input must be longer than four characters and give at least four tokens;
     * otherwise all five fields stay empty. The fifth token is optional, and any tokens after it
     * are ignored. StringTokenizer skips empty tokens, so ";;" yields nothing and the later fields
     * shift left.
     */
    public static String[] getDescriptionStrings(String descriptionString)
    {
        String product = "";
        String version = "";
        String platform = "";
        String edition = "";
        String expires = "";

        if (descriptionString.length() > 4)
        {
            StringTokenizer st = new StringTokenizer(descriptionString, ";");
            if (st.countTokens() >= 4)
            {
                product = st.nextToken();
                version = st.nextToken();
                platform = st.nextToken();
                edition = st.nextToken();
                if (st.countTokens() > 0)
                {
                    expires = st.nextToken();
                }
            }
        }

        String[] parts = new String[]
        { product, version, platform, edition, expires };

        return parts;
    }

    /**
     * Joins the fields with ';' in the order getDescriptionStrings reads them: short name,
     * version, platform, then the getProductEditionMap text. An expiry date is appended only for
     * key type 0.
     */
    private static String buildDescriptionString(LicenseInfo info)
    {
        String descriptionString = "";

        descriptionString += getProductShortName(info) + ";";
        descriptionString += info.getMajorVersion() + ";";
        descriptionString += getProductPlatform(info) + ";";
        descriptionString += getProductEditionMap(info.getProductId());

        if (info.getKeyType() == 0)
        {
            descriptionString += ";" + getExpirationString(info);
        }

        return descriptionString;
    }
}
