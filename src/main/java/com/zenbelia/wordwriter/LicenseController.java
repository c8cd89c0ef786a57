package com.zenbelia.wordwriter;

/**
 * An state-free controller for a license store, with user-friendly reporting of error messages
 * through an ErrorHandler. It also returns known error codes when the method does not return
 * a valid result.
 */
class LicenseController
{
    private LicenseStore store;

    /**
     * Constructs a controller that uses a license store to get and perform actions on license.
     */
    public LicenseController(LicenseStore store)
    {
        this.store = store;
    }

    /**
     * Returns the index in the key list where a key is found. Returns -1 if the key is not found.
     */
    public int indexOf(KeyInfo key)
    {
        // Any failure, including a refusal from getAllKeys, is returned as -1, the same value as
        // "not found".
        try
        {
            KeyInfo[] keys = store.getAllKeys();
            for (int i = 0; i < keys.length; i++)
                if (keys[i].equals(key))
                    return i;
            return -1;
        }
        catch (Exception e)
        {
            return -1;
        }
    }

    /**
     * Returns the index in the key list where a key string is found. Returns -1 if the key is not found.
     */
    public int indexOf(String key)
    {
        try
        {
            KeyInfo[] keys = store.getAllKeys();
            for (int i = 0; i < keys.length; i++)
                if (LicenseCodec.getSerialNumber(keys[i]).equals(key))
                    return i;
            return -1;
        }
        catch (Exception e)
        {
            return -1;
        }
    }


    /**
     * Find a possibly large number of keys that match a given key (searching on product and version for example)
     */
    public KeyInfo[] findKeys(KeyInfo info)
    {
        return store.findKeys(info);
    }

    /**
     * Returns the key string of the key at the given index, or null if the index is invalid.
     */
    public String getKeyString(int index, ErrorHandler errorHandler, boolean fatal)
    {
        try
        {
            // An out-of-range index is also caught and reported through the error handler, using
            // the exception's message.
            return LicenseCodec.getSerialNumber(store.getAllKeys()[index]);
        }
        catch (Exception e)
        {
            reportError(e, errorHandler, fatal);
            return null;
        }
    }

    /**
     * Returns the key string of the first key, or null if it is invalid.
     */
    public String getKeyString(ErrorHandler errorHandler, boolean fatal)
    {
        return getKeyString(0, errorHandler, fatal);
    }


    /**
     * Returns the key strings of all the key string array, or null if some key is invalid.
     */
    public String[] getKeyStrings(ErrorHandler errorHandler, boolean fatal)
    {
        try
        {
            // If getKeys fails, it has already reported the error and returns null. Reading the
            // length of null then throws here, and that is reported a second time.
            KeyInfo[] keys = getKeys(errorHandler, fatal);
            String[] result = new String[keys.length];
            for (int i = 0 ; i < keys.length ; i++)
            {
                result[i] = LicenseCodec.getSerialNumber(keys[i]);
            }
            return result;
        }
        catch (Exception e)
        {
            reportError(e, errorHandler, fatal);
            return null;
        }
    }

    public KeyInfo[] getKeys(ErrorHandler errorHandler, boolean fatal)
    {
        try
        {
            return store.getAllKeys();
        }
        catch (Exception e)
        {
            reportError(e, errorHandler, fatal);
            return null;
        }
    }


    /**
     * Returns the key description of the key at the given index.
     */
    public String getKeyDescription(int index, ErrorHandler errorHandler, boolean fatal)
    {
        try
        {
            // Returns an empty string rather than null on failure.
            return LicenseCodec.getDescription(store.getAllKeys()[index], 1);
        }
        catch (Exception e)
        {
            reportError(e, errorHandler, fatal);
            return "";
        }
    }

    /**
     * Returns the key description of the first key.
     */
    public String getKeyDescription(ErrorHandler errorHandler, boolean fatal)
    {
        return getKeyDescription(0, errorHandler, fatal);
    }

    /**
     * Returns the default settings for the keyLocation in this store.
     * @param errorHandler callback for dealing errors.
     * @param fatal true if you want this to be fatal if an error occurs.
     *
     * @return the location where we should install keys by default, or null if it wasn't found.
     */
    public String getDefaultKeyLocation(boolean create, ErrorHandler errorHandler, boolean fatal)
    {
        try
        {
            return store.getDefaultKeyLocation(create);
        }
        catch (Exception e)
        {
            // The exception's own message is replaced by this fixed text.
            report("Unable to find default key location", errorHandler, fatal);
            return null;
        }
    }

    private void reportError(Exception e, ErrorHandler errorHandler, boolean fatal)
    {
        // The message is passed as is, even when the exception carries none.
        report(e.getMessage(), errorHandler, fatal);
    }

    private void report(String message, ErrorHandler errorHandler, boolean fatal)
    {
        // With fatal set, what happens next is up to the handler; LicenseFrame exits the program.
        if (fatal)
            errorHandler.fatal(message);
        else
            errorHandler.error(message);
    }

    /**
     * Returns true if this store is read-only, false otherwise.
     */
    public boolean isReadOnly()
    {
        return store.isReadOnly();
    }

    /**
     * Replace the keys in the store by the keys found at the given location.
     *
     * @param keyLocation the location of the license to load into the store
     * @return true if the keys were replaced successfully, false otherwise
     */
    public boolean replaceKeys(String keyLocation, ErrorHandler errorHandler, boolean fatal)
    {
        try
        {
            store.replaceKeys(keyLocation);
            return true;
        }
        catch (Exception e)
        {
            reportError(e, errorHandler, fatal);
            return false;
        }
    }

    /**
     * Removes the given key from the store.
     * @param key the key to remove
     * @return true if the specified key was successfully removed, false otherwise
     */
    public boolean uninstallKey(KeyInfo key, ErrorHandler errorHandler, boolean fatal)
    {
        try
        {
            store.uninstallKey(key);
            return true;
        }
        catch (Exception e)
        {
            reportError(e, errorHandler, fatal);
            return false;
        }
    }

    /**
     * Installs the first key in the current list, without validating it, using the specified location
     */
    public boolean installFirstKey(String keyLocation, boolean sendRegistrationInfo, ErrorHandler errorHandler, boolean fatal)
    {
        try
        {
            store.installFirstKey(keyLocation, sendRegistrationInfo);
            return true;
        }
        catch (Exception e)
        {
            reportError(e, errorHandler, fatal);
            return false;
        }
    }

    /**
     * Loads a key from a text string into the internal list of keys ready to be installed, but does not
     * install it. It validates the key completely.
     *
     * @param input String containing the contents of a typical key to be loaded
     * @param errorHandler callback when problems are encountered.
     * @return true if the key was loaded successfully, false otherwise
     */
    public boolean addKeyFromString(String input, ErrorHandler errorHandler, boolean fatal)
    {
        try
        {
            // The key is checked against the product and version before it is added. On failure,
            // nothing is added.
            KeyInfo key = store.loadAndRegister(input);
            store.addKey(key);
            return true;
        }
        catch (Exception e)
        {
            reportError(e, errorHandler, fatal);
            return false;
        }
    }

    /**
     * Loads and fully validates a key from a text string, without adding it to the list of keys.
     */
    public KeyInfo loadAndRegister(String input, ErrorHandler errorHandler, boolean fatal)
    {
        try
        {
            return store.loadAndRegister(input);
        }
        catch (Exception e)
        {
            reportError(e, errorHandler, fatal);
            return null;
        }
    }

    /** Loads a key from a text string without checking it against the product and version, and
     * without adding it to the list of keys.
     * @param input String containing the contents of a typical key to be loaded
     * @param errorHandler callback when problems are encountered.
     * @param fatal true if this should be fatal for the client application
     *
     * @return a loaded key, or null if one could not be loaded
     */
    public KeyInfo loadKey(String input, ErrorHandler errorHandler, boolean fatal)
    {
        try
        {
            return store.loadKey(input, false);
        }
        catch (Exception e)
        {
            reportError(e, errorHandler, fatal);
            return null;
        }
    }

    /** Validates and installs the key.
     *
     * @param keyLocation The location to save the key to.
     * @param input The actuall key to install
     * @param errorHandler callback when problems are encountered.
     * @param fatal true if this should be fatal for the client application.
     * @return true if the key was installed successfully, false otherwise.
     */
    public boolean installKey(String keyLocation, String input, ErrorHandler errorHandler, boolean fatal)
    {
        // Validates the key and sends registration.
        return installKey(keyLocation, input, true, true, errorHandler, fatal);
    }

    /** Loads the key, adds it to the list of keys and installs it.
     *
     * @param keyLocation The location to save the key to.
     * @param input The actuall key to install
     * @param validate true if we should validate the key before applying it
     * @param errorHandler callback when problems are encountered.
     * @param fatal true if this should be fatal for the client application.
     * @return true if the key was installed successfully, false otherwise.
     */
    public boolean installKey(String keyLocation, String input, boolean validate, boolean report, ErrorHandler errorHandler, boolean fatal)
    {
        KeyInfo key = null;
        try
        {
            // Steps run in order: load, add to the list, install. If install fails, the key stays
            // in the list.
            key = store.loadKey(input, validate);
            store.addKey(key);
            store.installKey(key, keyLocation, report);
            return true;
        } catch (Exception e)
        {
            reportError(e, errorHandler, fatal);
            return false;
        }
    }
}
