package com.zenbelia.wordwriter;

/**
 * Represents a license stored to a file.
 * Call createClassName or createJarName to get approriate values to use this class.
 */
class LicenseLoader extends LicenseSource {
    /**
     * The default is overwritten in the constructor, so it only holds if that constructor is
     * bypassed.
     */
    private String licenseClassName = "GeneralLicense";

    private static final String GET_KEY_METHOD = "getLicenseKey";

    public LicenseLoader(String company, int version) {
        licenseClassName = createClassName(company, version);
    }

    /**
     * Builds a filename for the passed parameters.
     * @param company The company for which the codes are provide.
     * @param version The version for which the codes are intended.
     * @return The name of the class file.  Does not include '.class'.
     */
    public static String createClassName(String company, int version) {
        // For example, company "Acme" and version 3 give "Acme_v3_License".
        return company + "_v" + version + "_" + "License";
    }

    /**
     * Builds a jar name for the passed parameters.
     * @param company The company for which the codes are provide.
     * @param version The version for which the codes are intended.
     * @return The name of the license jar file.
     */
    public static String createJarName(String company, int version) {
        // For example, company "Acme" and version 3 give "Acme-v3-License.jar".
        return company + "-v" + version + "-License.jar";
    }

    public String getKeyString() throws LicenseException {
        try {
            // The class is loaded by name at run time and must provide a static no-argument
            // getLicenseKey returning a String.
            Class licClass = Class.forName(licenseClassName);
            return (String) licClass.getMethod(GET_KEY_METHOD).invoke(null, (Object[]) null);

        } catch (Exception e) {
            throw LicenseException.runtimeAccessFailure(licenseClassName, GET_KEY_METHOD, e.toString());
        }
    }
}
