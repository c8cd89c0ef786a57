package com.zenbelia.wordwriter;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/**
 * Codec class used to manipulate license key objects. This class
 * also contains utility methods used to help build description strings using
 * data from a license key.
 */
abstract class LicenseCodec implements KeyInfo {
    final static protected boolean debug = false;
    protected short[] data = null;
    public static final int PLATFORM_WINDOWS = 0;
    public static final int PLATFORM_JAVA = 1;
    // This array of characters defines all the characters that may appear in a key.
    // Note that the string has no repeated letters, and it doesn't contain 0, 1, O, I.
    // Number of characters here must be a power of two!
    protected static String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    /**
     * getFamilyForType and getFamilyName index into this array, so reordering it changes the
     * returned family names.
     */
    private static String[] productFamilies = {"ExcelWriter", "WordWriter", "OfficeWriter", "FileUp"};
    /**
     * Indexed by PLATFORM_WINDOWS and PLATFORM_JAVA, so the order must match those constants.
     */
    private static String[] platforms = {"Windows", "Java"};

    /**
     * Sets the computer name hash field of the instance to the hash value for the local
     * host's name.
     */
    public void setLocalHostHash() {
        int nameHash;

        try {
            final String localHost = InetAddress.getLocalHost().getHostName();
            nameHash = computeNameHash(localHost);
        } catch (UnknownHostException ex) {
            // An unresolvable host hashes as 0 rather than failing.
            nameHash = 0;
        }

        try {
            setComputerNameHash(nameHash);
        } catch (LicenseException ex) {
            // do nothing--the range of the hash will always be in range
        }
    }

    /**
     * The fields are stored one at a time. setYear throws outside 2003..2010, and by then the day
     * has already been written.
     */
    public void setCurrentDate() throws LicenseException {
        Calendar cal = Calendar.getInstance();
        int day, month, year;

        day = cal.get(Calendar.DATE);
        year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, but the key stores months 1..12.
        month = cal.get(Calendar.MONTH) + 1;

        setDay(day);
        setYear(year);
        setMonth(month);

        logMessage("Setting time to " + getDay() + " "+  getMonth() + " " + getYear());
    }

    /**
     * find character in alphabet string, convert to int
     * @param c
     * @return int
     */
    protected static int indexOfChar(final char c) {
        // Case-sensitive linear search. Lowercase letters and excluded characters such as 0 or O
        // return -1.
        for (int i = 0; i < alphabet.length(); i++) {
            if (alphabet.charAt(i) == c) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Creates a short, text description of the key that includes
     * the product family name, product edition, version number, and
     * platform.
     */
    private static String describe(final KeyInfo key) {
        // Joins the fields with semicolons in the order splitFields reads them back. A semicolon
        // inside a field would shift the later fields.
        String s = "";
        s += getProductFamily(key) + ";";
        s += key.getVersion() + ";";
        s += getPlatformForCode(key) + ";";
        s += getEditionName(key.getProductType());

        // key type 0 is an evaluation key
        if (key.getKeyType() == 0) {
            s += ";" + formatExpiryDate(key);
        }

        return s;
    }

    /**
     * Builds a text describing the key.
     * @return     The text describing the product.
     * @param key  The key the description is created from.
     * @param type    The type of description to create: 1 for the detailed
     *                text, anything else for the brief text.
     */
    public static String buildText(final KeyInfo key, final int type) {
        switch (type) {
            case 1:
                return buildDetailedText(key);
            default:
                return buildBriefText(key);
        }
    }

    /**
     * Combines a little-endian pair: low (byte) 0xFE with high 0x01 gives 0x01FE. Masking low
     * stops its sign bits from overwriting the high byte.
     */
    protected static short bytesToShort(byte low, byte high) {
        short shorty = 0;

        // take the low byte as is, but as an unsigned quantity
        shorty |= (low & 0xFF);

        // the high byte fills the upper 8 bits
        shorty |= high << 8;

        return shorty;
    }

    /**
     * Formats the key as a detailed description string. The following fields
     * are included:
     * <ul>
     * <li>Product family --- 'WordWriter', 'FileUp', etc.
     * <li>Product edition --- 'Enterprise Edition', 'Professional Edition', etc.
     * <li>version number
     * <li>supported platform(s)
     * <li>expiration date
     * </ul>
     * @return        The detailed text describing the product.
     * @param key     The key the description is built from.
     */
    private static String buildDetailedText(KeyInfo key) {
        // Indices follow getDescriptionParts: 0 family, 1 version, 2 platform, 3 edition, 4 expiry
        // or empty.
        String[] fields = getDescriptionParts(key);

        String s = "Contoso " + fields[0] + " v" + fields[1] + "\n" +
            fields[3] + "\n";
        s += fields[2] + " Platform\n";

        // If the key doesn't expire, don't display anything
        if (fields[4].length() > 0) {
            s += "Evaluation period expires on " + fields[4] + "\n";
        }

        return s;
    }

    /**
     * Format the key as a string for inclusion in other text. The brief text
     * order of fields is:
     * <ul> <li>Product family <li>Product edition <li>Version number
     * <li>Supported Platform(s)
     * <li>Expiration date (if the key is an evaluation key)
     * </ul>
     * @param key     The key the text description is based on.
     * @return        The brief description of the key.
     */
    private static String buildBriefText(KeyInfo key) {
        String[] fields = getDescriptionParts(key);

        String s = "Contoso " + fields[0] + " " + fields[3] + " v" + fields[1] +
            " for the " +  fields[2] + " Platform";

        // If the key doesn't expire, don't display anything
        if (fields[4].length() > 0) {
            s += "Evaluation period expires on " + fields[4];
        }

        return s;
    }

    protected void logMessage(String msg) {
        // do nothing, since there is no way to log anything
    }

    /**
     * Parse a key string and produce a corresponding license key instance.
     * An exception can be thrown for any of the following reasons:
     * <ul>
     * <li>The key is not the proper length.
     * <li>The key does not have '-' characters inserted in the correct places.
     * <li>The key contains an ambiguous character like O.
     * <li>The CRC value does not match the key's value when computed.
     * </ul>
     * @return            A instance parsed from the key.
     * @param hex         The encoded key data.
     * @see               #encodeKey
     */
    public static KeyInfo parseKey(String hex) throws LicenseException {
        // A key is 20 alphabet characters plus dashes at 6, 11 and 16, the same positions
        // encodeKey inserts. The length check comes first so every charAt below stays in bounds.
        if (hex.length() != 23) {
            throw LicenseException.create("format is out of range.\n");
        } else {
            // if the key does not have the proper format (dash placement),
            // it is an invalid key.
            if ((hex.charAt(6) != '-') ||
                (hex.charAt(11) != '-') ||
                (hex.charAt(16) != '-')) {
                throw LicenseException.create("Invalid license key format."
                                              + "  Correct format is of the form: XXXXXX-XXXX-XXXX-XXXXXX.\n");
            }

            // if we got here, the key probably has the right format, though
            // the individual bits might not be right.
            // the CRC will be tested to confirm.

            int index = 0;
            // copy into an array with no dashes in it.
            char[] raw = new char[20];

            for (int i = 0; i < raw.length; i++) {
                // Skips the dash positions, so index runs from 0 to 22 while i runs from 0 to 19.
                if ((index == 6) || (index == 11) || (index == 16)) {
                    index++;
                }

                raw[i] = hex.charAt(index);

                index++;
            }

            // a 2nd int array for translating each character into an integer.
            int[] rawTrans = new int[20];
            int trans;

            for (int i = 0; i < rawTrans.length; i++) {
                if ((trans = indexOfChar(raw[i])) == -1) {
                    throw LicenseException.create("data is improperly formatted.\n");
                }

                rawTrans[i] = trans;
            }

            // a 3rd array for separating all the bits out.
            int[] bits = new int[100];

            // Each character carries 5 bits, most significant first, because the alphabet has 32
            // symbols. 20 × 5 gives 100 bits.
            for (int i = 0; i < rawTrans.length; i++) {
                trans = rawTrans[i];

                bits[i * 5] = (trans >> 4) & 0x01;
                bits[(i * 5) + 1] = (trans >> 3) & 0x01;
                bits[(i * 5) + 2] = (trans >> 2) & 0x01;
                bits[(i * 5) + 3] = (trans >> 1) & 0x01;
                bits[(i * 5) + 4] = trans & 0x01;
            }

            // another array for regrouping all the bits in 8-bit packets.
            byte[] raw2 = new byte[12];

            // Only the first 96 bits form the 12 bytes. The last 4 bits are padding that encodeKey
            // writes as zero and that are ignored here.
            for (int i = 0; i < raw2.length; i++) {
                raw2[i] = (byte) ((bits[i*8] << 7) | (bits[i*8 + 1] << 6) |
                                  (bits[i*8 + 2] << 5) | (bits[i*8 + 3] << 4) |
                                  (bits[i*8 + 4] << 3) | (bits[i*8 + 5] << 2) |
                                  (bits[i*8 + 6] << 1) | bits[i*8 + 7]);
            }

            // determine formatting used (if any)
            int format = bytesToShort(raw2[0], raw2[1]);
            // The format sits in the low 3 bits of byte 0. The upper 5 bits of byte 0 and all of
            // byte 1 hold the 13-bit CRC.
            format &= 0x07;

            // encodeKey XORed bytes 2..11 with byte 1, and byte 1 itself is never masked, so
            // XORing again here restores the plaintext. This must run before the CRC check,
            // because the CRC covers the plaintext.
            if (format > 0) {  // format 0 (simple, no encryption) needs no fixups
                byte[] cryptism = new byte[raw2.length - 2];
                byte[] key = new byte[cryptism.length];

                System.arraycopy(raw2, 2, cryptism, 0, cryptism.length);

                for (int i = 0; i < key.length; i++) {
                    key[i] = raw2[1];
                }

                byte[] result = xorBytes(cryptism, key);

                System.arraycopy(result, 0, raw2, 2, result.length);
            }

            // finally, translate the 8bit bytes into 16bit shorts.
            short[] data = new short[6];

            // Bytes 0..7 fill data[0..3], bytes 8-9 fill data[5] and bytes 10-11 fill data[4].
            // encodeKey uses the same swapped order, and changing only one side breaks round
            // trips.
            for (int i = 0; i < 4; i++) {
                data[i] = bytesToShort(raw2[i*2], raw2[i*2 + 1]);
            }

            data[5] = bytesToShort(raw2[8], raw2[9]);
            data[4] = bytesToShort(raw2[10], raw2[11]);

            KeyInfo key = null;

            // Formats 2 to 7 are treated like format 1; only format 0 uses the standard layout.
            switch (format) {
                default: // format unknown, try extended
                case 1:
                    key = new LicenseKeyExtended(data);
                    break;
                case 0:
                    key = new LicenseKeyStandard(data);
                    break;
            }

            // The CRC is the sum of each byte times its position for bytes 2..11, kept in 0..8191.
            // Each term is at most 255 × 11 = 2805, so one subtraction per step is enough. If all
            // ten bytes are 1, the CRC is 2 + 3 + ... + 11 = 65.
            int crc = 0;
            for (int i = 2; i < raw2.length; i++) {
                crc += (raw2[i] & 0xFF) * i;
                if (crc > 8191) {
                    crc -= 8192;
                }
            }

            // getCrc reads the 13 bits that came unmasked from bytes 0 and 1.
            if (crc == key.getCrc()) {
                return key;
            } else {
                throw LicenseException.create("CRC does not match.\n");
            }
        }
    }

    /**
     * Encodes a license key object into a key.
     * @return         The encoded key, as a string.
     * @param key      The license key which to encode.
     * @see            #parseKey
     */
    public static String encodeKey(KeyInfo key) {
        // Any CRC bits already in data[0] are ignored here and recomputed below.
        short[] data = key.getData();

        // a byte array for storing short data into bytes
        byte[] raw = new byte[12];

        for (int i = 0; i < 4; i++) {
            raw[(i * 2)] = (byte) (data[i] & 0xFF);
            raw[(i * 2) + 1] = (byte) ((data[i] >> 8) & 0xff);
        }

        raw[8] = (byte) (data[5] & 0xFF);
        raw[9] = (byte) ((data[5] >> 8) & 0xff);

        raw[10] = (byte) (data[4] & 0xFF);
        raw[11] = (byte) ((data[4] >> 8) & 0xff);

        // fill in the CRC
        int crc = 0;
        // The CRC is computed over the plaintext before the XOR step, matching parseKey, which
        // unmasks before checking.
        for (int i = 2; i < raw.length; i++) {
            crc += (raw[i] & 0xff) * i;
            if (crc > 8191) {
                crc -= 8192;
            }
        }

        // Keeps the format bits 0-2 of byte 0 and puts CRC bits 0-4 above them. Byte 1 gets CRC
        // bits 5-12; since crc < 8192, crc >> 5 fits in a byte.
        raw[0] = (byte) (((raw[0] & 7) | ((crc & 31) << 3)));
        raw[1] = (byte) (crc >> 5);

        // The mask is raw[1], which must already hold the CRC. The mask therefore varies with the
        // key content.
        if (key.getFormat() > 0) {
            byte[] cryptism = new byte[raw.length - 2];
            byte[] keyish = new byte[cryptism.length];

            System.arraycopy(raw, 2, cryptism, 0, cryptism.length);

            for (int i = 0; i < keyish.length; i++) {
                keyish[i] = raw[1];
            }

            byte[] result = xorBytes(cryptism, keyish);

            System.arraycopy(result, 0, raw, 2, result.length);
        }

        int[] bits = new int[100];
        int curByte;

        // raw[i] is sign-extended to int, but the masks read only its low 8 bits. The 12 bytes
        // fill bits 0..95.
        for (int i = 0; i < raw.length; i++) {
            curByte = raw[i];

            bits[i * 8] = (curByte >> 7) & 0x01;
            bits[(i * 8) + 1] = (curByte >> 6) & 0x01;
            bits[(i * 8) + 2] = (curByte >> 5) & 0x01;
            bits[(i * 8) + 3] = (curByte >> 4) & 0x01;
            bits[(i * 8) + 4] = (curByte >> 3) & 0x01;
            bits[(i * 8) + 5] = (curByte >> 2) & 0x01;
            bits[(i * 8) + 6] = (curByte >> 1) & 0x01;
            bits[(i * 8) + 7] = curByte & 0x01;
        }

        // last 4 bits must be 0
        bits[96] = 0;
        bits[97] = 0;
        bits[98] = 0;
        bits[99] = 0;

        // now translate bits to the alphabet
        int index;
        StringBuffer buff = new StringBuffer("XXXXXXXXXXXXXXXXXXXX");

        // Each 5-bit group is in 0..31 and indexes the 32-character alphabet.
        for (int i = 0; i < 20; i++) {
            index = (bits[i * 5] << 4) + (bits[(i * 5) + 1] << 3) +
                (bits[(i * 5) + 2] << 2) + (bits[(i * 5) + 3] << 1) +
                bits[(i * 5) + 4];
            buff.setCharAt(i, alphabet.charAt(index));
        }

        // Dashes are inserted right to left so earlier positions don't shift. They end up at 6, 11
        // and 16, as parseKey expects.
        buff.insert(14, '-');
        buff.insert(10, '-');
        buff.insert(6, '-');

        return buff.toString();
    }

    /**
     * Writes each short as 16 binary digits, most significant first, in groups of four separated
     * by dashes.
     */
    public String dumpBits() {
        StringBuffer buff = new StringBuffer();

        int bitVal;

        for (int i = 0; i < data.length; i++) {
            StringBuffer line = new StringBuffer("XXXXXXXXXXXXXXXX");

            short number = data[i];

            for (int bit = 0; bit < 16; bit++) {
                bitVal = (number >> (15 - bit)) & 0x01;

                if (bitVal == 0) {
                    line.setCharAt(bit, '0');
                } else if (bitVal == 1) {
                    line.setCharAt(bit, '1');
                } else {
                    throw new Error();
                }
            }

            // Right-to-left inserts keep positions 4, 8 and 12 valid.
            line.insert(12, '-');
            line.insert(8, '-');
            line.insert(4, '-');

            buff.append(line.toString() + " = data[" + i + "]\n");
        }

        return buff.toString();
    }

    public abstract void setSegmentIndex(int index) throws LicenseException;
    public abstract void setSegmentLength(int count) throws LicenseException;
    public abstract void setSegmentOffset(int offset) throws LicenseException;
    public abstract void setSegmentCount(int count) throws LicenseException;

    public abstract int getSegmentCount();
    public abstract int getSegmentIndex();
    public abstract int getSegmentLength();
    public abstract int getSegmentOffset();

    public abstract int getProductType();
    public abstract void setProductType(int type) throws LicenseException;

    public abstract int getEdition();
    public abstract void setEdition(int edition) throws LicenseException;

    public int getComputerNameHash() {
        // The mask returns the hash unsigned, 0..65535, even though it is stored in a short.
        return (data[3] & 0xffff);
    }

    public int getCrc() {
        // In data[0], bits 0-2 hold the format and bits 3-15 the CRC. Masking after the shift
        // drops the sign extension.
        return (data[0] >> 3) & 0x1FFF;
    }

    public int getDay() {
        // In data[2], bits 0-4 hold the day, 5-8 the month, 9-11 the year minus 2003 and 14-15 the
        // expire code.
        return data[2] & 0x1F;
    }

    public int getMonth() {
        return (data[2] >> 5) & 0x0F;
    }

    public int getYear() {
        // Three bits give 2003..2010, the range setYear accepts.
        return 2003 + ((data[2] >> 9) & 0x07);
    }

    public short[] getData() {
        return this.data;
    }

    /**
     * Creates an array of the fields that make the description text
     * for the key. This includes the following:
     * <ul> <li>Product family
     * <li>Version number
     * <li>Supported Platform(s)
     * <li>The product's edition
     * <li>Expiration date (if the key is an evaluation key)
     * </ul>
     * @param key  The key to generate the description for
     * @return An array containing the parts of the product description.
     */
    private static String[] getDescriptionParts(KeyInfo key) {
        // buildDetailedText and buildBriefText rely on this index order.
        String[] parts = new String[5];
        parts[0] = getProductFamily(key);
        parts[1] = String.valueOf(key.getVersion());
        parts[2] = getPlatformForCode(key);
        parts[3] = getEditionName(key.getEdition());

        // key type 0 is an evaluation key
        if (key.getKeyType() == 0) {
            parts[4] = formatExpiryDate(key);
        } else {
            parts[4] = "";
        }

        return parts;
    }

    /**
     * A method that takes a semicolon-separated text string and splits the
     * data fields out.
     * The order of the fields is:
     * <ul>
     * <li>Product family --- 'WordWriter', 'FileUp', etc.
     * <li>Version number
     * <li>Supported Platform(s)
     * <li>The product's edition
     * <li>Expiration date (if the key is an evaluation key)
     * </ul>
     * @param s             The string to process
     * @return              Array of the different fields in the product code.
     */
    public static String[] splitFields(String s) {
        final String defaultValue = "";

        String family    = defaultValue;
        String version   = defaultValue;
        String platform  = defaultValue;
        String edition   = defaultValue;
        String expiry    = defaultValue;

        // Input of 4 characters or fewer, or with fewer than 4 tokens, yields five empty strings.
        // StringTokenizer skips empty tokens, so "a;;b" gives two tokens. That is why edition
        // names cannot contain semicolons. Tokens after the fifth are ignored.
        if (s.length() > 4) {
            StringTokenizer tok = new StringTokenizer(s, ";");

            if (tok.countTokens() >= 4) {
                family  = tok.nextToken();
                version = tok.nextToken();
                platform = tok.nextToken();
                edition = tok.nextToken();

                if (tok.countTokens() > 0) {
                    expiry = tok.nextToken();
                }
            }
        }

        final String[] results = {family, version, platform, edition, expiry};

        return results;
    }

    public String getExpiryDate() {
        return formatExpiryDate(this);
    }

    public static String formatExpiryDate(KeyInfo key) {
        // GregorianCalendar months are zero-based, hence the -1.
        Calendar expires = new GregorianCalendar(key.getYear(), key.getMonth() - 1, key.getDay());
        // The expiry is the issue date plus 1 + expire code months, so 1 to 4 months. The lenient
        // calendar carries into the next year: Nov 15 2005 with code 2 gives Feb 15 2006. A day
        // past the end of the target month rolls into the following month.
        expires.set(Calendar.MONTH, expires.get(Calendar.MONTH) + 1 + key.getExpireCode());

        // Month names follow the default locale.
        SimpleDateFormat f = new SimpleDateFormat ("MMMM d, yyyy");

        String s = f.format(expires.getTime());

        return s;
    }

    public int getExpireCode() {
        return (data[2] >> 14) & 0x03;
    }

    /**
     * Computes and returns the hash value of the given string.
     */
    public static int computeNameHash(String name) {
        // getBytes() uses the platform default charset, so a non-ASCII name can hash differently
        // under another charset.
        byte[] namisch = name.getBytes();

        int i = 0;

        // Sums the unsigned byte values modulo 65536. Each step adds at most 255, so one
        // subtraction keeps the sum in 0..65535. For example, "AB" gives 65 + 66 = 131.
        for (int c = 0; c < namisch.length; c++) {
            i += namisch[c] & 0xff;

            if (i > 65535) {
                i -= 65536;
            }
        }

        return i;
    }

    public int getKeyType() {
        // Bit 0 of data[1]; 0 marks an evaluation key.
        return data[1] & 0x01;
    }

    public int getFormat() {
        return data[0] & 0x07;
    }

    public int getVersion() {
        // Bits 7-9 of data[1].
        return (data[1] >> 7) & 0x07;
    }

    public static String getPlatformName(int id) {
        String name = "";

        // Out-of-range ids return an empty string.
        if ((id >= 0) && (id < platforms.length)) {
            name = platforms[id];
        }

        return name;
    }


    /**
     * A table of the edition names, indexed by edition code.
     */
    private static String[] editions = new String[11];
    static {
        // note: edition names cannot contain semicolons!
        editions[0]  = "Standard Edition";
        editions[1]  = "Enterprise Edition";
        editions[2]  = "Enterprise Edition Developer";
        editions[3]  = "Limited Edition";
        editions[4]  = "Desktop Edition Design-Time";
        editions[5]  = "Free";
        editions[6]  = "Standard Edition Developer";
        editions[7]  = "Desktop Edition Run-Time";
        editions[8]  = "Reporting Services Edition";
        editions[9]  = "Professional Edition";
        editions[10] = "Reporting Services Edition Developer";
    }

    public static String getEditionName(int edition) {
        String name = "";

        if ((edition >= 0) && (edition < editions.length)) {
            name = editions[edition];
        }

        return name;
    }

    public String getFamily() {
        return getFamilyForType(this);
    }

    public static String getFamilyForType(int typeCode) {
        // Maps type codes to productFamilies indices; unknown codes return an empty string.
        switch (typeCode) {
        case 1:
        case 2:
        case 3:
            return getFamilyName(0);
        case 10:
        case 11:
        case 12:
            return getFamilyName(2);
        case 6:
        case 7:
            return getFamilyName(1);
        case 8:
        case 9:
            return getFamilyName(3);
        default:
            return "";
        }
    }

    public static String getFamilyForType(KeyInfo key) {
        return getFamilyForType(key.getProductType());
    }

    public static String getFamilyName(int id) {
        String name = "";

        if ((id >= 0) && (id < productFamilies.length)) {
            name = productFamilies[id];
        }

        return name;
    }

    public static String getProductCode(int productType) {
        // Every non-empty code has the form family_suffix, and getProductFamily cuts at the
        // underscore.
        switch (productType) {
        case 1:
            return "ExcelWriter_COM";
        case 2:
            return "ExcelWriter_Java";
        case 3:
            return "ExcelWriter_WIN";
        case 10:
            return "OfficeWriter_Java";
        case 11:
            return "OfficeWriter_WIN";
        case 12:
            return "OfficeWriterRS_WIN";
        case 6:
            return "WordWriter_Java";
        case 7:
            return "WordWriter_WIN";
        case 8:
            return "FileUp_WIN";
        case 9:
            return "FileUpEE_WIN";
        default:
            return "";
        }
    }

    public static String getProductCode(KeyInfo key) {
        return getProductCode(key.getProductType());
    }

    public String getProductCode() {
        return getPlatformForCode(this);
    }

    public static String getPlatformForCode(int productType) {
        // Unknown product types return an empty string.
        switch (productType) {
        case 1:
        case 3:
        case 11:
        case 12:
        case 7:
        case 8:
        case 9:
            return getPlatformName(PLATFORM_WINDOWS);
        case 2:
        case 10:
        case 6:
            return  getPlatformName(PLATFORM_JAVA);
        default:
            return "";
        }
    }

    /**
     * Turns a platform code (ie, a key) into the corresponding text string,
     * for example: "Windows" or "Java".
     * @param key The key to turn into a platform text string.
     * @return the platform name for a given key
     */
    public static String getPlatformForCode(KeyInfo key) {
        return getPlatformForCode(key.getProductType());
    }

    public static String getProductFamily(int code) {
        String s = getProductCode(code);
        // For an unknown type s is empty, indexOf returns -1, and substring throws
        // StringIndexOutOfBoundsException.
        return s.substring(0, s.indexOf("_"));
    }

    /**
     * Returns the product family for the product code.
     */
    public static String getProductFamily(KeyInfo key) {
        String s = getProductCode(key.getProductType());

        return s.substring(0, s.indexOf("_"));
    }

    public boolean isDeveloperEdition() {
        // Codes 2, 4, 6 and 10 are the Developer and Design-Time entries in editions.
        switch (getEdition()) {
        case 6:
        case 2:
        case 4:
        case 10:
            return true;
        default:
            return false;
        }
    }

    public boolean isFreeEdition() {
        // Code 5 is the "Free" entry in editions.
        return getEdition() == 5;
    }

    public void printData() {
        System.out.println(dumpBits());
    }

    protected static void printBits(byte b) {
        System.out.print(((b >> 7) & 0x01));
        System.out.print(((b >> 6) & 0x01));
        System.out.print(((b >> 5) & 0x01));
        System.out.print(((b >> 4) & 0x01));
        System.out.print(((b >> 3) & 0x01));
        System.out.print(((b >> 2) & 0x01));
        System.out.print(((b >> 1) & 0x01));
        System.out.print(((b) & 0x01));
        System.out.println();
    }

    public void setComputerNameHash(int nameHash) throws LicenseException {
        // Values above 0x7FFF are stored as negative shorts and read back unsigned by
        // getComputerNameHash.
        if ((nameHash >= 0) && (nameHash <= 0xFFFF)) {
            data[3] = (short) nameHash;
        } else {
            throw LicenseException.create("computer name hash is invalid.\n");
        }
    }

    public void setDay(int day) throws LicenseException {
        if ((day >= 1) && (day <= 31)) {
            // Clears bits 0-4 and then ORs in the day. Days are not checked against the month's
            // length.
            data[2] = (short) ((data[2] & 0xFFE0) | day);
        } else {
            throw LicenseException.create("day is out of range.\n");
        }
    }

    public void setMonth(int month) throws LicenseException {
        if ((month >= 1) && (month <= 12)) {
            // 0xFE1F clears bits 5-8 before the month is placed.
            data[2] = (short) ((data[2] & 0xFE1F) | (month << 5));
        } else {
            throw LicenseException.create("month is out of range.\n");
        }
    }

    public void setYear(int year) throws LicenseException {
        if ((year >= 2003) && (year <= 2010)) {
            // The offset year - 2003 lies in 0..7 and fills bits 9-11.
            data[2] = (short) ((data[2] & 0xF1FF) | ((year - 2003) << 9));
        } else {
            throw LicenseException.create("year is out of range.\n");
        }
    }

    public void setExpireCode(int code) throws LicenseException {
        if ((code >= 0) && (code <= 3)) {
            // data[2] is sign-extended to int, so 0x3FFF clears bit 14 and everything above before
            // the code is placed.
            data[2] = (short) ((data[2] & 0x3FFF) | (code << 14));
        } else {
            throw LicenseException.create("expire code is out of range.\n");
        }
    }

    public void setKeyType(int type) throws LicenseException {
        if ((type == 0) || (type == 1)) {
            data[1] = (short) ((data[1] & 0xFFFE) | type);
        } else {
            throw LicenseException.create("key type is out of range.\n");
        }
    }

    /**
     * Sets the format (encoding method) of the key.
     */
    public void setFormat(int format) throws LicenseException {
        if ((format >= 0) && (format <= 7)) {
            // encodeKey keeps these bits of byte 0 when it adds the CRC.
            data[0] = (short) ((data[0] & 0xFFF8) | format);
        } else {
            throw LicenseException.create("format is out of range.\n");
        }
    }

    public void setVersion(int version) throws LicenseException {
        if ((version >= 0) && (version <= 0x07)) {
            // 0xFC7F clears bits 7-9.
            data[1] = (short) ((data[1] & 0xFC7F) | (version << 7));
        } else {
            throw LicenseException.create("version is out of range.\n");
        }
    }

    public String toString() {
        // Encodes the current data, CRC included.
        return encodeKey(this);
    }

    private static byte[] xorBytes(final byte[] data, final byte[] key) {
        // Returns null when data is longer than key; both callers pass arrays of equal length.
        // XORing twice with the same key restores the input.
        if (data.length > key.length) {
            return null;
        }

        final byte[] result = new byte[data.length];

        for (int i = 0; i < data.length; i++) {
            result[i] = (byte) (data[i] ^ key[i]);
        }

        return result;
    }
}
