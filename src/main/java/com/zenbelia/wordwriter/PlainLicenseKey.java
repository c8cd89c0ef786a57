/*
 * Packs the license fields into six 16-bit words and reads them back by shifting and masking. Each
 * setter checks its range, then clears only its own bits before OR-ing in the value. As a result,
 * fields that share a word (the authority and the low serial bits in data[5]) leave each other
 * intact. The edition field does not exist here: its getter gives -1 and its setter always throws.
 */
package com.zenbelia.wordwriter;

/**
 * A key in the unscrambled format (format 0): six 16-bit words, where each field is a bit range
 * inside one or two of them. This format has no edition field.
 */
class PlainLicenseKey extends AbstractLicenseKey {

    public static final int MAX_SERIAL_NUMBER = 0xFFFFFF;

    public PlainLicenseKey() {
        // All six words start at zero, so every packed field reads 0 until it is set.
        data = new short[6];    
        for (int i = 0; i < data.length; i++) {
            data[i] = 0;
        }
    }
    
    public PlainLicenseKey(short[] newData) throws LicenseException {
        if (newData.length != 6) {
            throw LicenseException.malformedKey(
                    LicenseException.DATA_IMPROPERLY_FORMATTED_MESSAGE
                    +"data.length: "+new Integer(newData.length).toString()+"\n");
        }
        // The array is copied, so later changes to newData do not reach this key.
        data = new short[newData.length];
        System.arraycopy(newData, 0, data, 0, newData.length);
    }
    
    public int getClientInfoReq() {
        // Bits 12-13 of data[2], range 0-3.
        return (data[2] >> 12) & 3;
    }

    public int getLicenseAuthority() {
        return data[5] & 63;
    }

    public int getMaxCpuCount() {
        return (data[1] >> 1) & 63;
    }

    public int getProductEdition() {
        return -1;
    }

    public int getProductId() {
        return (data[1] >> 10) & 15;
    }

    public int getSerialNumber() {
        // The low 10 bits come from bits 6-15 of data[5], and the rest from data[4] shifted up by
        // 10; e.g. data[5] 0xD140 and data[4] 0x48 give 0x345 | 0x12000 = 0x12345.
        return ((data[5] >> 6) & 1023) | (((int) data[4]) << 10);
    }

    public void setClientInfoReq(int clientRequirement) throws LicenseException {
        if (clientRequirement < 0 || clientRequirement > 3) {
            throw LicenseException.invalidKey(LicenseException.CLIENT_REQUIREMENT_OUT_OF_RANGE_MESSAGE);
        }

        // 0xCFFF clears bits 12-13 only.
        data[2] = (short) ((data[2] & 0xCFFF | clientRequirement << 12));
    }

    public void setLicenseAuthority(int authority) throws LicenseException {
        if (authority < 0 || authority > 63) {
            throw LicenseException
                .invalidKey(LicenseException.AUTHORITY_OUT_OF_RANGE_MESSAGE);
        }
        // mask = 0xFFC0
        data[5] = (short) ((data[5] & 0xFFC0) | authority);
    }

    public void setMaxCpuCount(int maxCpu) throws LicenseException {
        // stored in bits 1-6 of data[1]
        if (maxCpu < 1 || maxCpu > 63) {
            throw LicenseException
                .invalidKey(LicenseException.MAX_CPU_OUT_OF_RANGE_MESSAGE);
        }
        // 0xFF81 clears bits 1-6; e.g. maxCpu 4 puts 0x08 there.
        data[1] = (short) ((data[1] & 0xFF81) | 
                (((int) maxCpu << 1) & 0x7E));
    }

    public void setProductEdition(int edition) throws LicenseException {
        throw LicenseException.general("Editions are not implemented in License Format 1!!");
    }

    public void setProductId(int productId) throws LicenseException {
        // stored in bits 10-13 of data[1]
        if (productId < 0 || productId > 15) {
            throw LicenseException
                .invalidKey(LicenseException.PRODUCT_ID_OUT_OF_RANGE_MESSAGE);
        }
        // 0xC3FF clears bits 10-13; e.g. productId 5 adds 0x1400.
        data[1] = (short) ((data[1] & 0xC3FF) | 
                (((int) productId << 10) & 0x3C00));
    }

    public void setSerialNumber(int serialNumber) throws LicenseException {
        // low 10 bits go to data[5], the next 14 bits to data[4]
        if (serialNumber > MAX_SERIAL_NUMBER || serialNumber < 0){
            throw LicenseException
                .invalidKey(LicenseException.SERIAL_NUMBER_OUT_OF_RANGE_MESSAGE);
        }
        // 0x3F keeps the authority in bits 0-5 of data[5]; e.g. serial 0x12345 puts 0x345 << 6 =
        // 0xD140 here and 0x48 into data[4].
        data[5] = (short) ((data[5] & 0x3F) | 
                ((serialNumber & 0x3FF) << 6));
        // 0xC000 keeps the top two bits of data[4], which this setter leaves as they were.
        data[4] = (short) (((int) data[4] & 0xC000) |
                ((serialNumber >> 10) & 0x3FFF));
    }
}
