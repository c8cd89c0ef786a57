/*
 * Declares the contract for a license key object. It has accessors for the key's decoded fields
 * and setters for the same fields, each declared to throw LicenseException, plus validate, reset
 * and clearCache. It also carries a block of int constants shared by every implementing class.
 */
package com.zenbelia.wordwriter;

interface KeyInfo {
    
    /**
     * Interface fields are implicitly public, static and final, so these values are compile-time
     * constants copied into any class that reads them; changing one means recompiling those
     * classes as well.
     */
    public static final int KEY_FIELD_1 = 1;
    public static final int KEY_FIELD_2 = 0;
    public static final int KEY_FIELD_3 = 2;
    public static final int KEY_FIELD_4 = 0;
    public static final int KEY_FIELD_5 = 1;
    public static final int KEY_FIELD_6 = 4;
    public static final int KEY_FIELD_7 = 7;
    public static final int KEY_FIELD_8 = 2;
    public static final int KEY_FIELD_9 = 6;
    public static final int KEY_FIELD_10 = 1;
    public static final int KEY_FIELD_11 = 5;
    public static final int KEY_FIELD_12 = 3;
    public static final int KEY_FIELD_13 = 0;
    public static final int KEY_FIELD_14 = 8;
    public static final int KEY_FIELD_15 = 9;
    public static final int KEY_FIELD_16 = 10;
    public static final int KEY_FIELD_17 = 3;
    public static final int KEY_FIELD_18 = 0;
    public static final int KEY_FIELD_19 = 1;
    public static final int KEY_FIELD_20 = 2;
    public static final int KEY_FIELD_21 = 0;
    public static final int KEY_FIELD_22 = 1;
    public static final int KEY_FIELD_23 = 0;
    public static final int KEY_FIELD_24 = 1;
    public static final int KEY_FIELD_25 = 1;
    public static final int KEY_FIELD_26 = 2;
    public static final int KEY_FIELD_27 = 3;
    public static final int KEY_FIELD_28 = 8;
    public static final int KEY_FIELD_29 = 9;
    public static final int KEY_FIELD_30 = 10;
    public static final int KEY_FIELD_31 = 11;
    public static final int KEY_FIELD_32 = 12;
    public static final int KEY_FIELD_33 = 6;
    public static final int KEY_FIELD_34 = 7;
    public static final int KEY_FIELD_35 = 0;
    public static final int KEY_FIELD_36 = 1;
    public static final int KEY_FIELD_37 = 2;
    public static final int KEY_FIELD_38 = 3;
    public static final int KEY_FIELD_39 = 0;
    public static final int KEY_FIELD_40 = 1;
    
    public void reset();
    
    /**
     * Failure is reported through the checked LicenseException, whose factories tag the error with
     * one of its TYPE_ codes.
     */
    public void validate() throws LicenseException;
    
    public int getClientRequirement();
   
    public int getDay();
    
    public int getMonth();
    
    public int getYear();
    
    public int getExpireCode();

    public int getKeyType();
    
    public short[] getData();
    
    public int getFormat();
    
    public int getVersion();
    
    public int getAuthority();
    
    public int getComputerNameHash();
    
    public int getCrc();
    
    public int getMaxCpu();

    /**
     * Check for -1 before using the result as an index or lookup key.
     */
    public int getEdition(); // -1 if not found in this key type...
    
    public String getEditionName();
    
    public int getProductId();
    
    public String getKeyString();
    
    public int getSerialNumber();
    
    public boolean isEvaluation();
    
    public boolean isExpired();
    
    public void clearCache();
    
    /**
     * Every setter declares the checked LicenseException, so callers must catch or rethrow it.
     * LicenseException holds an out-of-range message text for most of these fields.
     */
    public void setClientRequirement(int client) throws LicenseException;
    
    public void setDay(int day) throws LicenseException;
   
    public void setMonth(int month) throws LicenseException;
    
    public void setYear(int year) throws LicenseException;
    
    public void setExpireCode(int expire) throws LicenseException;

    public void setKeyType(int val) throws LicenseException;
    
    public void setFormat(int val) throws LicenseException;
    
    public void setVersion(int version) throws LicenseException;
    
    public void setAuthority(int val) throws LicenseException;
    
    public void setComputerNameHash(int computerNameHash) throws LicenseException;
    
    public void setMaxCpu(int maxCpu) throws LicenseException;

    public void setEdition(int edition) throws LicenseException;

    public void setProductId(int prodId) throws LicenseException;
    
    public void setSerialNumber(int num) throws LicenseException;
    
    /**
     * Redeclaring toString forces nothing, because every class already inherits it from Object;
     * implementing classes satisfy it even without overriding it.
     */
    public String toString();
}
