package com.zenbelia.wordwriter;

/**
 * A key in a scrambled format (format 1 and up), the formats that carry an edition. The code
 * gives no bit layout for these formats, so every such key is refused when it is decoded.
 */
class ExtendedLicenseKey extends AbstractLicenseKey
{
    public ExtendedLicenseKey(short[] newData) throws LicenseException
    {
        // Throwing here means no key in format 1 or later is ever usable, whatever its contents.
        throw refusal();
    }

    private static LicenseException refusal()
    {
        // Each call builds a new exception whose message is the shared format text with one line
        // added.
        return LicenseException.invalidKey(LicenseException.FORMAT_OUT_OF_RANGE_MESSAGE
                + "The layout of this key format is not known to this release.\n");
    }

    // No instance is ever made: the constructor always throws. A field of an unknown layout
    // reads as -1 and cannot be set.

    public int getProductId() { return -1; }

    /**
     * Every setter throws the same refusal as the constructor, so no path can store a value in
     * this format.
     */
    public void setProductId(int productId) throws LicenseException { throw refusal(); }

    public int getMaxCpuCount() { return -1; }

    public void setMaxCpuCount(int maxCpuCount) throws LicenseException { throw refusal(); }

    public int getClientInfoReq() { return -1; }

    public void setClientInfoReq(int clientInfoReq) throws LicenseException { throw refusal(); }

    public int getLicenseAuthority() { return -1; }

    public void setLicenseAuthority(int licenseAuthority) throws LicenseException { throw refusal(); }

    public int getSerialNumber() { return -1; }

    public void setSerialNumber(int serialNumber) throws LicenseException { throw refusal(); }

    public int getProductEdition() { return -1; }

    public void setProductEdition(int productEdition) throws LicenseException { throw refusal(); }
}
