package com.zenbelia.wordwriter;

/**
 * Common interface for classes that represent different type of license sources.
 */
interface KeySource
{
    /**
     * LicenseStore passes a license location here. Each implementation decides how to read it.
     */
    void parseKeys(String keyLocation) throws Exception;

    KeyInfo[] getKeys() throws Exception;

    void removeKey(KeyInfo key) throws Exception;

    void insertKey(KeyInfo key, String installLocation, boolean sendRegistrationInfo) throws Exception;

    boolean isReadOnly();
}
