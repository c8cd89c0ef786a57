/*
 * Wraps a LicenseModel so that most operations report failures instead of throwing. Each wrapped
 * call catches the exception and passes a message to an ErrorReporter, as fatal or non-fatal
 * depending on the discard flag. It then returns false, null or an empty string. Writing a license
 * creates and optionally validates a key, adds it to the model, and saves it. Lookups go through
 * the model's key store, which throws on a stateful model that has not been loaded yet.
 */
package com.zenbelia.wordwriter;

class LicenseManager
{

    public LicenseManager(LicenseModel model)
    {
        this.model = model;
    }

    /**
     * A true discard flag sends the message through reportError and a false flag through
     * reportNonFatalError.
     */
    private void reportMessage(String message, ErrorReporter errs, boolean discard)
    {
        if(discard)
        {
            errs.reportError(message);
        } else
        {
            errs.reportNonFatalError(message);
        }
    }

    private void reportException(Exception e, ErrorReporter errs, boolean discard)
    {
        reportMessage(e.getMessage(), errs, discard);
    }

    /**
     * Creates a new Licensing file, validating the key and allowing an
     * existing file to be overwritten.
     * @param filename the file to write
     * @param licenseKey the key string to write
     * @param errs an ErrorReporter into which to record any errors.
     * @param discardErrors if true, errors are reported as fatal
     */
    public boolean writeLicense(String filename, String licenseKey, ErrorReporter errs, boolean discardErrors)
    {
        // Uses the full overload with key validation on and overwriting allowed.
        return writeLicense(filename, licenseKey, true, true, errs, discardErrors);
    }

    /**
     * The steps run in order: validate and decode, add, then save. If the save fails, the key has
     * already been added to the model's list and stays there, and the method returns false.
     */
    public boolean writeLicense(String filename, String licenseKey, boolean keyValidate, boolean overwriteOK, ErrorReporter errs, boolean discardErrors)
    {
        LicenseInfo i = null;
        try
        {
            i = model.createKey(licenseKey, keyValidate);
            model.addKey(i);
            model.save(i, filename, overwriteOK);
            return true;
        }
        catch(Exception e)
        {
            reportException(e, errs, discardErrors);
        }
        return false;
    }

    public boolean removeKey(LicenseInfo k, ErrorReporter errs, boolean discardErrors)
    {
        try
        {
            model.removeKey(k);
            return true;
        }
        catch(Exception e)
        {
            reportException(e, errs, discardErrors);
        }
        return false;
    }

    /**
     * Checks the key against this model's product and major version as well as its own validity.
     */
    public LicenseInfo validateKey(String licenseKey, ErrorReporter errs, boolean discardErrors)
    {
        try
        {
            return model.createKey(licenseKey);
        }
        catch(Exception e)
        {
            reportException(e, errs, discardErrors);
        }
        return null;
    }

    /**
     * Skips the product and version check, so a valid key for another product is accepted.
     */
    public LicenseInfo validateKeyNoProduct(String licenseKey, ErrorReporter errs, boolean discardErrors)
    {
        try
        {
            return model.createKey(licenseKey, false);
        }
        catch(Exception e)
        {
            reportException(e, errs, discardErrors);
        }
        return null;
    }

    /**
     * Adds the key to the model only; nothing is saved.
     */
    public boolean setKey(String newKey, ErrorReporter errs, boolean discardErrors)
    {
        try
        {
            LicenseInfo key = model.createKey(newKey);
            model.addKey(key);
            return true;
        }
        catch(Exception e)
        {
            reportException(e, errs, discardErrors);
        }
        return false;
    }

    public boolean loadModel(String modelName, ErrorReporter errs, boolean discardErrors)
    {
        try
        {
            model.load(modelName);
            return true;
        }
        catch(Exception e)
        {
            reportException(e, errs, discardErrors);
        }
        return false;
    }

    public String getKeyString(ErrorReporter errs, boolean discardErrors)
    {
        return getKeyString(0, errs, discardErrors);
    }

    public LicenseInfo[] getKeys(ErrorReporter errs, boolean discardErrors)
    {
        try
        {
            return model.getKeys();
        }
        catch(Exception e)
        {
            reportException(e, errs, discardErrors);
        }
        return null;
    }

    public String[] getKeyStrings(ErrorReporter errs, boolean discardErrors)
    {
        try
        {
            // If getKeys fails, it has already reported the error and returned null, so the loop
            // below throws and that exception is reported as well.
            LicenseInfo keys[] = getKeys(errs, discardErrors);
            String keyStrings[] = new String[keys.length];
            for(int i = 0; i < keys.length; i++)
            {
                keyStrings[i] = AbstractLicenseKey.encode(keys[i]);
            }

            return keyStrings;
        }
        catch(Exception e)
        {
            reportException(e, errs, discardErrors);
        }
        return null;
    }

    /**
     * An index past the last key throws inside the try block, so the error is reported and null is
     * returned.
     */
    public String getKeyString(int keyIndex, ErrorReporter errs, boolean discardErrors)
    {
        try
        {
            return AbstractLicenseKey.encode(model.getKeys()[keyIndex]);
        }
        catch(Exception e)
        {
            reportException(e, errs, discardErrors);
        }
        return null;
    }

    /**
     * Returns -1 both when no key matches and when getKeys throws, for example on a stateful model
     * before any load.
     */
    public int findKeyPos(LicenseInfo k)
    {
        try
        {
            LicenseInfo keys[] = model.getKeys();
            for(int i = 0; i < keys.length; i++)
            {
                if(keys[i].equals(k))
                {
                    return i;
                }
            }

            return -1;
        }
        catch(Exception e)
        {
            return -1;
        }
    }

    /**
     * Matches by comparing encoded key strings rather than key objects.
     */
    public int findKeyPos(String k)
    {
        try
        {
            LicenseInfo keys[] = model.getKeys();
            for(int i = 0; i < keys.length; i++)
            {
                if(AbstractLicenseKey.encode(keys[i]).equals(k))
                {
                    return i;
                }
            }

            return -1;
        }
        catch(Exception e)
        {
            return -1;
        }
    }

    /**
     * Not wrapped: exceptions from the model reach the caller.
     */
    public LicenseInfo[] getConflicts(LicenseInfo k)
    {
        return model.findConflicts(k);
    }

    public boolean saveModel(String modelName, boolean overwrite, ErrorReporter errs, boolean discardErrors)
    {
        try
        {
            model.save(modelName, overwrite);
            return true;
        }
        catch(Exception e)
        {
            reportException(e, errs, discardErrors);
        }
        return false;
    }

    /**
     * Any failure is reported with a fixed message in place of the exception's own.
     */
    public String getModelDefaultDescription(boolean create, ErrorReporter errs, boolean discardErrors)
    {
        try
        {
            return model.getDefaultDescription(create);
        }
        catch(Exception e)
        {
            reportMessage("Unable to find default key location", errs, discardErrors);
        }
        return null;
    }

    /**
     * Becomes true only after a load whose file read succeeded, because the model switches its key
     * store only after loadFile returns.
     */
    public boolean hasExistingDescription()
    {
        return model.isLoaded();
    }

    public String getLicenseKeyDescription(ErrorReporter errs, boolean discardErrors)
    {
        return getLicenseKeyDescription(0, errs, discardErrors);
    }

    /**
     * Returns an empty string rather than null when the index is out of range or the lookup fails.
     */
    public String getLicenseKeyDescription(int keyIndex, ErrorReporter errs, boolean discardErrors)
    {
        try
        {
            return AbstractLicenseKey.getDescription(model.getKeys()[keyIndex], 1);
        }
        catch(Exception e)
        {
            reportException(e, errs, discardErrors);
        }
        return "";
    }

    private LicenseModel model;
}
