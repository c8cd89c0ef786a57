package com.zenbelia.wordwriter;

/**
 * A source of the raw license key string. LicenseLoader is the one the library uses: it asks the
 * run-time license class on the classpath for its key.
 */
abstract class LicenseSource
{
    /**
     * Returns the key string, or throws LicenseException when no key can be reached.
     */
    abstract String getKeyString() throws LicenseException;
}
