/*
 * Defines the checked exception for license key failures. Its constructors are private, so other
 * code builds instances only through the static factories. Each factory prefixes the caller's text
 * and sets errorType to one of the TYPE_ codes. The message constants are package-private strings,
 * and two of them are used by the factories here.
 */
package com.zenbelia.wordwriter;

/**
 * Extending Exception makes this a checked exception, so every method that can throw it must
 * declare it.
 */
class LicenseException extends Exception {

    static final String NO_VALID_KEY_MESSAGE =
            "No valid license key found.\n";
    static final String INVALID_FORMAT_MESSAGE =
            "Invalid license key format.  "
            + "Correct format is of the form: "
            + "XXXXXX-XXXX-XXXX-XXXXXX.\n";
    static final String CRC_MISMATCH_MESSAGE =
            "CRC does not match.\n";
    static final String HASH_INVALID_MESSAGE =
            "computer name hash is invalid.\n";
    static final String DAY_OUT_OF_RANGE_MESSAGE =
            "day is out of range.\n";
    static final String MONTH_OUT_OF_RANGE_MESSAGE =
            "month is out of range.\n";
    static final String YEAR_OUT_OF_RANGE_MESSAGE =
            "year is out of range.\n";
    static final String EXPIRE_CODE_OUT_OF_RANGE_MESSAGE =
            "expire code is out of range.\n";
    static final String KEY_TYPE_OUT_OF_RANGE_MESSAGE =
            "key type is out of range.\n";
    static final String FORMAT_OUT_OF_RANGE_MESSAGE =
            "format is out of range.\n";
    static final String VERSION_OUT_OF_RANGE_MESSAGE =
            "version is out of range.\n";
    static final String PRODUCT_ID_OUT_OF_RANGE_MESSAGE =
        "productid is out of range.\n";
    static final String AUTHORITY_OUT_OF_RANGE_MESSAGE =
            "authority is out of range.\n";
    static final String SERIAL_NUMBER_OUT_OF_RANGE_MESSAGE =
            "serial number is out of range.\n";
    static final String CLIENT_REQUIREMENT_OUT_OF_RANGE_MESSAGE =
            "client requirement is out of range.\n";
    static final String EDITION_OUT_OF_RANGE_MESSAGE =
            "edition is out of range.\n";
    static final String MAX_CPU_OUT_OF_RANGE_MESSAGE =
            "MaxCPU is out of range.\n";
    /**
     * Unlike the other message constants, this one has no trailing newline, so any text appended
     * to it continues on the same line.
     */
    static final String NOT_INITIALIZED_MESSAGE =
            "null: may not have been initialized.";
    static final String DATA_IMPROPERLY_FORMATTED_MESSAGE =
            "data is improperly formatted.\n";
    static final String DECODE_FAILED_MESSAGE =
            "could not be decoded properly.\n";
    static final String EVALUATION_EXPIRED_MESSAGE =
            "Evaluation license key has expired.\n";
    static final String RUNTIME_CLASS_MISSING_MESSAGE =
        "Unable to access run-time license class\n." +
        "Please verify that the .jar or .class file containing your " +
        "license key can be found on the classpath for this application.\n";
    static final String RELEASE_MISMATCH_MESSAGE =
        "License key does not appear to match this release.\n"; 
    
    /**
     * These codes, 0 to 5, are what the factories store in errorType, so callers can branch on
     * errorType instead of parsing the message.
     */
    public static final int TYPE_GENERAL             = 0;
    public static final int TYPE_INVALID_KEY         = 1;
    public static final int TYPE_EXPIRED             = 2;
    public static final int TYPE_MALFORMED           = 3;
    public static final int TYPE_RUNTIME_ACCESS      = 4;
    public static final int TYPE_RELEASE_MISMATCH    = 5;
    
    /**
     * Stays -1 for instances made with the no-argument or message-only constructor, the only
     * constructors that take no type.
     */
    public int errorType   = -1;
    
    /**
     * Created once when the class is initialized, with a null message and errorType -1.
     */
    private static LicenseException defaultInstance =
            new LicenseException();
    
    private LicenseException() {}
    
    private LicenseException(int errorType, String message) {
        super(message);
        this.errorType = errorType;
    }

    private LicenseException(String message) {
        super(message);
    }
    
    public static LicenseException runtimeAccessFailure(String className, 
            String methodName, String error) {
        
        // Appends three labeled lines to the missing-class text. For className "A", methodName "m"
        // and error "e", the message ends with "className: A\nmethodName: m\nerror: e\n".
        String message = RUNTIME_CLASS_MISSING_MESSAGE +
            "className: " + className + "\n" +
            "methodName: " + methodName + "\n" +
            "error: " + error + "\n";
        
        return new LicenseException(TYPE_RUNTIME_ACCESS, message);
        
    }
    
    /**
     * expired("x") yields the message "Expired: x" with errorType 2.
     */
    public static LicenseException expired(String where) {
        String message = "Expired: " + where;
        return new LicenseException(TYPE_EXPIRED, message);
    }
    
    public static LicenseException general(String where) {
        String message = "General license key exception: " + where;
        return new LicenseException(TYPE_GENERAL, message);
    }
    
    public static LicenseException invalidKey(String where) {
        String message = "Invalid license key: " + where;
        return new LicenseException(TYPE_INVALID_KEY, message);
    }
    
    public static LicenseException malformedKey(String where) {
        String message = "Malformed license key: " + where;
        return new LicenseException(TYPE_MALFORMED, message);
    }
    
    public static LicenseException releaseMismatch(String keyName, 
            String keyValue, String prodName, String prodValue) {
        // Because RELEASE_MISMATCH_MESSAGE ends in a newline, the comparison goes on a second
        // line: releaseMismatch("v", "3", "p", "4") ends with "key(v,3) vs prod(p,4)" and has
        // errorType 5.
        String message = RELEASE_MISMATCH_MESSAGE
            + "key(" + keyName + "," + keyValue + ")"
            + " vs " + "prod(" + prodName + "," + prodValue + ")";
            
        return new LicenseException(TYPE_RELEASE_MISMATCH,
                message);
    }        
}
