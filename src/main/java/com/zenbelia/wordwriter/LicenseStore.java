package com.zenbelia.wordwriter;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Abstract class that represents a store for license keys.
 */
abstract class LicenseStore
{
    protected int productId, productVersion;
    protected Table keyProvider;
    protected Vector keys = new Vector();

    private String registrationUrl = "http://registration.example/reg.asp";
    /**
     * The store starts with a source that reports itself writable. The first successful parseKeys
     * swaps in a source that reports read-only, so isReadOnly becomes true after the first load
     * and stays true.
     */
    private KeySource keySource =
            new KeySource() {
                public void parseKeys(String keys) throws Exception {
                    // The list is cleared before parsing, so a replace never mixes old and new
                    // keys. If parsing throws, the list stays empty and the source is not swapped.
                    LicenseStore.this.keys.removeAllElements();
                    LicenseStore.this.parseKeys(keys);
                    // once keys have been parsed, switch to a source that reports itself as read-only
                    keySource = new KeySource() {
                        public void parseKeys(
                                String keys) throws Exception {
                            LicenseStore.this.keys.removeAllElements();
                            LicenseStore.this.parseKeys(keys);
                        }

                        public KeyInfo[] getKeys() throws Exception {
                            // Callers get a new array. Later additions to or removals from the
                            // Vector do not change an array already returned.
                            KeyInfo[] keys = new KeyInfo[LicenseStore.this.keys.size()];
                            for (int i = 0; i < keys.length; i++) {
                                keys[i] = (KeyInfo) LicenseStore.this.keys.elementAt(i);
                            }
                            return keys;
                        }

                        public void removeKey(
                                KeyInfo k) throws Exception {
                            LicenseStore.this.removeKey(k);
                        }

                        public void insertKey(
                                KeyInfo k, String installLocation, boolean useXMLSigAlgo) throws Exception {
                            LicenseStore.this.insertKey(k, installLocation, useXMLSigAlgo);
                        }

                        public boolean isReadOnly() {
                            return true;
                        }
                    };
                }
                public KeyInfo[] getKeys() throws Exception {
                    // Before the first load, an empty list is an error only when hasFeature
                    // returns true. Otherwise an empty array is returned.
                    if (LicenseStore.this.keys.size() > 0) {
                        KeyInfo[] keys = new KeyInfo[LicenseStore.this.keys.size()];
                        for (int i = 0; i < keys.length; i++) {
                            keys[i] = (KeyInfo) LicenseStore.this.keys.elementAt(i);
                        }
                        return keys;
                    } else {
                        if (LicenseStore.this.hasFeature()) {
                            throw new Exception("No key has been loaded");
                        }
                        return new KeyInfo[0];
                    }
                }
                // Removal is refused until keys have been parsed at least once, even if keys were
                // added through addKey.
                public void removeKey(KeyInfo k) throws Exception {
                    throw new Exception("No key has been loaded");
                }
                public void insertKey(
                        KeyInfo k, String installLocation, boolean useXMLSigAlgo) throws Exception {
                    LicenseStore.this.insertKey(k, installLocation, useXMLSigAlgo);
                }
                public boolean isReadOnly() {
                    return false;
                }
            };

    /**
     * Constructs a new license store with a pluggable key provider, for a specific product and version.
     */
    public LicenseStore(int productId,  int productVersion, Table keyProvider)
    {
        this.productId = productId;
        this.productVersion = productVersion;
        this.keyProvider = keyProvider;
    }

    /**
     * Constructs a new license store with a pluggable key provider.
     */
    public LicenseStore(Table keyProvider)
    {
        // With this constructor, productId and productVersion stay 0, and loadKey passes those
        // zeros to the validator.
        this.keyProvider = keyProvider;
    }

    /**
     * Adds a key to the list of known keys.
     */
    public void addKey(KeyInfo key)
    {
        keys.addElement(key);
    }

    /**
     * Load a key into the store, from a string representation of the key.
     * @throws LicenseException
     */
    public void addKeyFromString(String key) throws LicenseException
    {
        // Unlike loadAndRegister, this does not check the key against the product and version.
        KeyInfo keyInfo = LicenseCodec.parseKey(key);
        addKey(keyInfo);
    }

    /**
     * Loads a key from an input string, checking it against this product and version.
     */
    public KeyInfo loadAndRegister(String input) throws Exception
    {
        return loadKey(input, true);
    }

    /**
     * Loads a key from an input string.
     * @param sendRegistration if true, the key is checked against this product and version.
     */
    public KeyInfo loadKey(String input, boolean sendRegistration) throws Exception
    {
        // The check runs before parsing, so a key that fails it throws and is never parsed.
        if (sendRegistration)
            LicenseCheck.checkLicenseWithValidator(input, productId, productVersion, new TypeTable());
        else
            LicenseCheck.checkLicense(input);
        return LicenseCodec.parseKey(input);
    }

    private void reportRegistration(KeyInfo key, String requestType) throws Exception
    {
        // Called only after the store has been changed. If sending throws, the install or removal
        // has already happened.
        RegistrationRequest reg =
                new RegistrationRequest(
                        LicenseCodec.getFields(key),
                        Integer.toString(key.getVersion()),
                        LicenseCodec.getUserInfo(key));

        reg.setRequestType(requestType);
        reg.setSerialNumber(LicenseCodec.getSerialNumber(key));
        reg.setUrl(registrationUrl);
        reg.send();
    }

    /**
     * Encode the specified key object into a byte array that can be written in a license file.
     */
    protected byte[] encodeKey(KeyInfo key)
    {
        String serialnumber = LicenseCodec.getSerialNumber(key);
        String fields = LicenseCodec.getFields(key);
        String userinfo = LicenseCodec.getUserInfo(key);
        String description = LicenseCodec.formatDetails(key.getDetails());
        String sig = LicenseCodec.getSignature(key);
        // Layout is the serial number, a newline, then fields, version, user info and description
        // separated by semicolons. Example: serial "S1", fields "F", version 3, user "U" and
        // description "D" give "S1\nF;3;U;D".
        String fileData = new StringBuffer().append(serialnumber).append("\n").append(fields)
                .append(";").append(key.getVersion())
                .append(";").append(userinfo)
                .append(";").append(description).toString();
        // Only type 0 keys get the signature as a trailing field, for example "S1\nF;3;U;D;SIG".
        if (key.getType() == 0)
        {
            fileData = new StringBuffer().append(fileData).append(";").append(sig).toString();
        }
        try {
            // Characters outside US-ASCII are replaced when encoded.
            return fileData.getBytes("US-ASCII");
        } catch (java.io.UnsupportedEncodingException ue) {
            // should not happen, but just in case, fall back to default encoding
            return fileData.getBytes();
        }
    }


    /**
     * Find a possibly large number of keys that match a given key (searching on product and version for example)
     */
    public KeyInfo[] findKeys(KeyInfo info)
    {
        // One string is looked up per FieldRef from the provider, so the result has the same
        // length and order.
        String[] fieldValues = getFieldValues(info);
        return keysFromStrings(fieldValues);
    }

    /**
     * Look up a string in the key structure, given key and field id.
     */
    protected abstract String lookupString(int keyId, int fieldId);

    /**
     * Returns the location where we should install keys by default.
     *
     * @throws Exception if no default location can be found
     * @return the location where we should install keys by default
     */
    public abstract String getDefaultKeyLocation(boolean create) throws Exception;

    /**
     * The result depends on whether keys have been parsed yet; see keySource.
     */
    public KeyInfo[] getAllKeys() throws Exception {
        return keySource.getKeys();
    }

    /**
     * Create an array of full keys, given the fields that correspond to keys.
     */
    protected abstract KeyInfo[] keysFromStrings(String[] fieldValues);

    protected String[] getFieldValues(KeyInfo info)
    {
        FieldRef[] refs = (keyProvider).lookup(info.getProduct(),
                info.getVersion());

        // An empty lookup result gives an empty array.
        String[] res = new String[refs.length];
        for (int i = 0; i < res.length; i++)
            res[i] = lookupString(refs[i].keyId, refs[i].fieldId);

        return res;
    }

    /**
     * Returns true if this store is read-only, false otherwise.
     */
    public boolean isReadOnly() {
        return keySource.isReadOnly();
    }

    public abstract boolean isInstalled();

    /**
     * If true, requesting the keys before any have been loaded is an error.
     */
    public abstract boolean hasFeature();

    /**
     * Replace the keys in the store by the keys found at the given location.
     *
     * @param license the location of the license to load into the store
     */
    public void replaceKeys(String license) throws Exception
    {
        keySource.parseKeys(license);
    }

    /**
     * Removes the given key from the store.
     */
    public void uninstallKey(KeyInfo key) throws Exception
    {
        // Removal comes first. If it throws, no registration is sent.
        keySource.removeKey(key);
        reportRegistration(key, "uninstall");
    }

    /**
     * Fills the store with the given key, without validating it, using the specified location
     */
    public void installKey(KeyInfo key, String installLocation, boolean sendRegistrationInfo) throws Exception
    {
        // The flag is passed unchanged to insertKey. Registration is reported whatever its value.
        keySource.insertKey(key, installLocation, sendRegistrationInfo);
        reportRegistration(key, "install");
    }

    /**
     * Fills the store with the first key in the current list, without validating it, using the specified location
     */
    public void installFirstKey(String installLocation, boolean sendRegistrationInfo) throws Exception
    {
        // Throws ArrayIndexOutOfBoundsException when the list holds no key.
        installKey((KeyInfo) keys.elementAt(0), installLocation, sendRegistrationInfo);
    }

    protected abstract void parseKeys(String keyLocation) throws Exception;
    protected abstract void removeKey(KeyInfo key) throws Exception;
    protected abstract void insertKey(KeyInfo key, String installLocation, boolean sendRegistrationInfo) throws Exception;
}
