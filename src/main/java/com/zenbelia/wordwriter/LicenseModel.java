package com.zenbelia.wordwriter;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Holds the keys for one product and major version. Load, save, getKeys and remove go through a
 * KeyStore, which starts as EmptyKeyStore and becomes LoadedKeyStore after the first successful
 * load.
 */
abstract class LicenseModel
{
    /**
     * Create a new LicenseModel object and associate it
     * with the specified product
     * @param productId the product code identifying the product
     * @param majorVersion the major version of this product
     * @param checker the product checker
     */
    public LicenseModel(int productId, int majorVersion, ProductChecker checker)
    {
        keys = new Vector();
        loader = new EmptyKeyStore();
        this.productId = productId;
        this.majorVersion = majorVersion;
        productInfo = checker;
    }

    /**
     * Create a new LicenseModel object.  
     */
    public LicenseModel(ProductChecker checker)
    {
        // With this constructor productId and majorVersion stay 0.
        keys = new Vector();
        loader = new EmptyKeyStore();
        productInfo = checker;
    }

    /**
     * Load the model from the specified description
     * @param description an (implementation dependent) description that
     * 	identifies the source of the licensing information
     */
    public void load(String description) throws Exception
    {
        // What this does depends on the current store. The first load that completes replaces the
        // store, so isLoaded becomes true.
        loader.load(description);
    }

    protected abstract void loadFile(String description)
        throws Exception;

    /**
     * Save the first key stored in the model to the specified description
     * @param description an (implementation dependent) description that
     * 	identifies the source of the licensing information
     * @param overwriteIfNeeded passed on to the key store
     */
    public void save(String description, boolean overwriteIfNeeded)
        throws Exception
    {
        // Throws ArrayIndexOutOfBoundsException when no key has been added.
        save((LicenseInfo)keys.elementAt(0), description, overwriteIfNeeded);
    }

    /**
     * Save the specified key to the specified description and register the install
     * @param newKey the key to save
     * @param description an (implementation dependent) description that
     * 	identifies the source of the licensing information
     * @param overwriteIfNeeded passed on to the key store
     */
    public void save(LicenseInfo newKey, String description, boolean overwriteIfNeeded)
        throws Exception
    {
        // The install is registered only after the store saved without throwing. If registration
        // throws, the exception still reaches the caller even though the file was written.
        loader.save(newKey, description, overwriteIfNeeded);
        recordAction(newKey, "install");
    }

    private void recordAction(LicenseInfo keyInfo, String action)
        throws Exception
    {
        // The registration carries the encoded key string and is sent to registrationUrl.
        RegistrationRequest product = new RegistrationRequest(AbstractLicenseKey.getProductShortName(keyInfo), Integer.toString(keyInfo.getMajorVersion()), AbstractLicenseKey.getProductPlatform(keyInfo));
        product.setAction(action);
        product.setRegistrationKey(AbstractLicenseKey.encode(keyInfo));
        product.setRegistrationUrl(registrationUrl);
        product.start();
    }

    protected abstract void saveFile(LicenseInfo newKey, String description, boolean overwriteIfNeeded)
        throws Exception;

    /**
     * Add the specified key to the list of keys known by the license model
     * @param key the licence key
     */
    public void addKey(LicenseInfo key)
    {
        keys.addElement(key);
    }

    /**
     * Decode and add the specified key string to the list of keys known
     * by the license model
     * @param licenseKey the licence key as a string
     */
    public void addKey(String licenseKey)
        throws LicenseException
    {
        addKey(AbstractLicenseKey.decode(licenseKey));
    }

    /**
     * Check if a load has been performed
     * @return <code>true</code> if a load has been performed, <code>false</code>
     * otherwise.
     */
    public boolean isLoaded()
    {
        return loader.isLoaded();
    }

    /**
     * Return all keys
     * @return the keys
     */
    public LicenseInfo[] getKeys()
        throws Exception
    {
        return loader.getKeys();
    }

    /**
     * Create a license key object from a licensing key string.
     * Also validates that the key is valid for this product version
     * @param licenseKey the licence key
     */
    public LicenseInfo createKey(String licenseKey)
        throws Exception
    {
        return createKey(licenseKey, true);
    }

    /**
     * Create a license key object from a licensing key string.
     * Optionally validates that the key is valid for this product version
     * @param licenseKey the licence key
     * @param productCheck should the key also be validated for a specific product and version
     */
    public LicenseInfo createKey(String licenseKey, boolean productCheck)
        throws Exception
    {
        if(productCheck)
        {
            // Validation runs before decoding, so an invalid string is rejected with the
            // validator's exception and never decoded.
            LicenseValidator.validate(licenseKey, productId, majorVersion, new ProductRegistry());
        } else
        {
            LicenseValidator.validate(licenseKey);
        }
        return AbstractLicenseKey.decode(licenseKey);
    }

    /**
     * Removes the specified key and registers the uninstall.
     * @param key the key to remove
     */
    public void removeKey(LicenseInfo key)
        throws Exception
    {
        loader.removeKey(key);
        recordAction(key, "uninstall");
    }

    protected abstract void doRemove(LicenseInfo key)
        throws Exception;

    /**
     * Get a description for the storage location that is associated with
     * the product if none is explicitly specified.
     * @param creatable if set to <code>false</code> then no test is made that the
     * 	default location exists.  Otherwise, an exception will be thrown
     * 	if the default location does not exist.
     * @return an (implementation dependent) description that identifies
     * 	the source of the storage location
     */
    public abstract String getDefaultDescription(boolean creatable)
        throws Exception;

    protected abstract String jarPathFor(int prodCode, int prodVersion);

    protected String[] conflictNames(LicenseInfo newKey)
    {
        // Produces one path per product version that the checker returns; the subclass maps these
        // paths to keys.
        KeyField prods[] = productInfo.findProducts(newKey.getProductId(), newKey.getMajorVersion());
        String names[] = new String[prods.length];
        for(int i = 0; i < names.length; i++)
        {
            names[i] = jarPathFor(prods[i].getProductID(), prods[i].getVersion());
        }

        return names;
    }

    /**
     * Returns the keys corresponding to the conflicting names
     * @param names the names to match to keys
     * @return an array of keys corresponding to the conflicting names
     */
    protected abstract LicenseInfo[] keysFromNames(String names[]);

    /**
     * Returns an array of keys that conflict with the specified key.
     * @param newKey the key to check for conflicts against
     * @return the conflicting keys
     */
    public LicenseInfo[] findConflicts(LicenseInfo newKey)
    {
        String names[] = conflictNames(newKey);
        return keysFromNames(names);
    }

    public abstract boolean isStateful();

    public abstract boolean isMultiKeyCapable();

    /**
     * The layout is "key\nshortName;major;platform;edition", with ";expiration" appended only for
     * key type 0. For example, major version 3 gives "...;3;...".
     */
    protected byte[] licenseBytes(LicenseInfo key)
    {
        String keyString = AbstractLicenseKey.encode(key);
        String registeredProduct = AbstractLicenseKey.getProductShortName(key);
        String productPlatform = AbstractLicenseKey.getProductPlatform(key);
        String keyClass = AbstractLicenseKey.getProductEditionMap(key.getProductEdition());
        String expiration = AbstractLicenseKey.getExpirationString(key);
        String registerString = keyString + "\n" + registeredProduct + ";" + Integer.toString(key.getMajorVersion()) + ";" + productPlatform + ";" + keyClass;
        if(key.getKeyType() == 0)
        {
            registerString = registerString + ";" + expiration;
        }
        try
        {
            return registerString.getBytes("US-ASCII");
        }
        catch(UnsupportedEncodingException e)
        {
            // Falls back to the platform default charset if US-ASCII is unsupported.
            return registerString.getBytes();
        }
    }

    /**
     * Static so the inner stores can swap the model's store.
     */
    static KeyStore setKeyStore(LicenseModel model, KeyStore newKeyStore)
    {
        return model.loader = newKeyStore;
    }

    protected int productId;
    protected int majorVersion;
    protected ProductChecker productInfo;
    protected Vector keys;
    private KeyStore loader;
    private String registrationUrl = "http://registration.example/reg.asp";

    private interface KeyStore
    {

        public abstract void load(String description)
            throws Exception;

        public abstract void save(LicenseInfo newKey, String description, boolean overwriteIfNeeded)
            throws Exception;

        public abstract LicenseInfo[] getKeys()
            throws Exception;

        public abstract boolean isLoaded();

        public abstract void removeKey(LicenseInfo key)
            throws Exception;
    }

    private class LoadedKeyStore
        implements KeyStore
    {

        public void load(String description)
            throws Exception
        {
            // Keys are cleared first so a reload replaces rather than appends. If loadFile throws,
            // the model is left with no keys.
            model.keys.removeAllElements();
            model.loadFile(description);
        }

        public void save(LicenseInfo newKey, String description, boolean overwriteIfNeeded)
            throws Exception
        {
            model.saveFile(newKey, description, overwriteIfNeeded);
        }

        public LicenseInfo[] getKeys()
            throws Exception
        {
            LicenseInfo results[] = new LicenseInfo[model.keys.size()];
            for(int i = 0; i < results.length; i++)
            {
                results[i] = (LicenseInfo)model.keys.elementAt(i);
            }

            return results;
        }

        public boolean isLoaded()
        {
            return true;
        }

        public void removeKey(LicenseInfo key)
            throws Exception
        {
            model.doRemove(key);
        }

        private final LicenseModel model = LicenseModel.this;

        public LoadedKeyStore()
        {
        }
    }

    private class EmptyKeyStore
        implements KeyStore
    {

        public void load(String description)
            throws Exception
        {
            model.keys.removeAllElements();
            model.loadFile(description);
            // The store is switched only after loadFile returns, so a failed load leaves the model
            // unloaded.
            setKeyStore(model, model.new LoadedKeyStore());
        }

        public void save(LicenseInfo newKey, String description, boolean overwriteIfNeeded)
            throws Exception
        {
            model.saveFile(newKey, description, overwriteIfNeeded);
        }

        public LicenseInfo[] getKeys()
            throws Exception
        {
            if(model.keys.size() > 0)
            {
                LicenseInfo results[] = new LicenseInfo[model.keys.size()];
                for(int i = 0; i < results.length; i++)
                {
                    results[i] = (LicenseInfo)model.keys.elementAt(i);
                }

                return results;
            }
            // Stateful models need a load before keys can be read; stateless ones return an empty
            // array.
            if(model.isStateful())
            {
                throw new Exception("No key has been loaded");
            } else
            {
                return new LicenseInfo[0];
            }
        }

        public boolean isLoaded()
        {
            return false;
        }

        public void removeKey(LicenseInfo key)
            throws Exception
        {
            // Removing a key before any load always fails.
            throw new Exception("No key has been loaded");
        }

        private final LicenseModel model = LicenseModel.this;

        public EmptyKeyStore()
        {
        }
    }

}
