package com.zenbelia.wordwriter;

import java.lang.reflect.Method;

/**
 * Reads a license key through a static method of a class whose name comes from the product name
 * and version.
 */
class LicenseKeyReader extends LicenseProvider
{                        
    
    /**
     * The string name of the class that hosts the license key
     */
    private String licenseName = "GeneralLicense";
    
    
    /**
     * The name of the method that returns the raw license key
     */
    private static final String LICENSE_KEY_METHOD = "getLicenseKey";


    /**
     * Creates a new LicenseKeyReader to read a license key for the given
     * product name and version
     */
    public LicenseKeyReader(String productName, int productVersion)
    {
        this.licenseName = 
            buildLicenseName(productName, productVersion);
    }                               
     
    
    public static String buildLicenseName(String productName, int productVersion)
    {
        // For example, product "Word" and version 3 give "Word_v3_License".
        return productName + "_v" + productVersion + "_" +
               "License";
    }
    

    public static String buildLicenseJarName(String productName, int productVersion)
    {
        // For example, product "Word" and version 3 give "Word-v3-License.jar".
        return productName + "-v" + productVersion + "-" + 
               "License.jar";
    }
    
    
    /**
     * Reads the license class's raw license data and returns it.
     * 
     * @return string The raw license data
     * @throws LicenseException if the license class or method cannot be used
     */
    public String readLicenseKey()
        throws LicenseException        
    {
        try 
        {
            Class licenseKeyClass = 
                Class.forName(this.licenseName);
            Method m = licenseKeyClass.getMethod(
                LICENSE_KEY_METHOD); 
            // The method must be static with no arguments, because it is invoked with a null
            // target.
            String licenseKey = (String)m.invoke(null, null);
            return licenseKey;
        } 
        catch(Exception ex) 
        {
            // Any failure is turned into a LicenseException that names the class and the method.
            throw LicenseException.methodFailed(this.licenseName, 
                LICENSE_KEY_METHOD,
                ex.toString());
        }
    }
}
