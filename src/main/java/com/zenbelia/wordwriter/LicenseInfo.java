package com.zenbelia.wordwriter;

/**
* This interface defines the various fields and values that are
* used by the association of classes in the licensing framework.
* It also declares some methods to get information and version data
* about the object.
*/
interface LicenseInfo
{
	/**
	 * Product identifiers are stored as numeric codes in the license data, so existing values must
	 * not be renumbered. Gaps such as 4 and 5 are not assigned here.
	 */
	public static final int PRODUCT_EXCELWRITER_COM_DEPRICATED = 1;
	public static final int PRODUCT_EXCELWRITER_JAVA           = 2;
	public static final int PRODUCT_EXCELWRITER_WIN            = 3;

	public static final int PRODUCT_WORDWRITER_JAVA            = 6;
	public static final int PRODUCT_WORDWRITER_WIN             = 7;
	public static final int PRODUCT_FILEUP_WIN                 = 8;
	public static final int PRODUCT_FILEUPEE_WIN               = 9;

	public static final int PRODUCT_OFFICEWRITER_JAVA          = 10;
	public static final int PRODUCT_OFFICEWRITER_WIN           = 11;

	public static final int PRODUCT_REPORTSVC_WIN              = 12;

	/**
	 * Family codes are a separate numbering from the product identifiers above, so both start low
	 * and overlap in value.
	 */
	public static final int PRODUCT_FAMILY_EXCELWRITER         = 0;
	public static final int PRODUCT_FAMILY_WORDWRITER          = 1;
	public static final int PRODUCT_FAMILY_OFFICEWRITER        = 2;
	public static final int PRODUCT_FAMILY_FILEUP              = 3;

	/**
	 * Platform codes are a separate numbering again. A 0 here means Windows, not ExcelWriter.
	 */
	public static final int PLATFORM_WINDOWS = 0;
	public static final int PLATFORM_JAVA    = 1;

	/**
	 * Edition codes are not in declaration order. EDITION_FREE and EDITION_EE_DEV both hold 5, so
	 * an edition value of 5 alone cannot tell those two apart.
	 */
	public static final int EDITION_SE         = 0;
	public static final int EDITION_EE         = 1;
	public static final int EDITION_LE         = 3;
	public static final int EDITION_FREE       = 5;

	public static final int EDITION_RS         = 8;
	public static final int EDITION_PE         = 9;
	public static final int EDITION_DESKTOP_DEV  = 4;
	public static final int EDITION_DESKTOP_RUNTIME = 7;
	public static final int EDITION_RS_DEV = 10;
	public static final int EDITION_SE_DEV  = 6;
	public static final int EDITION_EE_DEV  = 5;
	public static final int EDITION_SE_TS = 12;
	public static final int EDITION_EE_TS = 11;

	/**
	 * Expiry constants are indexes into a period, not day counts. For example, a value of 2 means
	 * 90 days.
	 */
	public static final int EXPIRES_IN_30_DAYS  = 0;
	public static final int EXPIRES_IN_60_DAYS  = 1;
	public static final int EXPIRES_IN_90_DAYS  = 2;
	public static final int EXPIRES_IN_120_DAYS = 3;

	/**
	 * Values accepted by setClientInfoReq. They select which client check the key requires.
	 */
	public static final int CLIENTREQ_EVAL_KEY_MUST_MATCH      = 0;
	public static final int CLIENTREQ_NAME_HASH_MUST_MATCH     = 1;

	/**
	 * Values accepted by setKeyType, as its comment describes: 0 for evaluation and 1 for
	 * permanent.
	 */
	public static final int KEYTYPE_EVAL = 0;
	public static final int KEYTYPE_PERM = 1;

	/**
	 * Format constants start at 0, so KEY_FORMAT_2 is stored as 1.
	 */
	public static final int KEY_FORMAT_1 = 0;
	public static final int KEY_FORMAT_2 = 1;

	/**
	 * Values accepted by setLicenseAuthority. They name which issuer generated the key.
	 */
	public static final int AUTH_ZENBELIA  = 0;
	public static final int AUTH_KANA          = 1;
	public static final int AUTH_COMPONENTSOURCE = 2;

	/**
	* Changing any of these fields will affect the integrity of
	* the returned data.
	*/
	public short[] getData();
	/**
	 * Checksum over the data returned by getData. Any field change alters both.
	 */
	public int getCrc();

	/**
	* The version of the license structure that is in use within
	* the objects data. You should change this field if the format
	* of the license data has changed.
	*/
	public void setLicenseFormat(int licenseVersion) throws LicenseException;
	/**
	 * Both setters and getters in this interface throw LicenseException on rejected values, so
	 * callers must handle failure for each field separately.
	 */
	public int getLicenseFormat();

	/**
	* The version of the parent product associated with this license.
	* For example, "ExcelWriter" could be version "3".
	*/
	public void setMajorVersion(int majorVersion) throws LicenseException;
	public int getMajorVersion();

	/**
	* An ID that uniquely identifies the parent product
	* for the client and developer copies that use this license.
	* For example, "ExcelWriter" can be represented with the
	* numeric identifier "1"
	*/
	public void setProductId(int productId) throws LicenseException;
	public int getProductId();

	/**
	 * Takes one of the EDITION_ constants.
	 */
	public int getProductEdition();
	public void setProductEdition(int edition) throws LicenseException;

	/**
	* Sets the name automatically.
	*/
	public void autoSetName();

	/**
	* Identifies how many CPU's a given product is
	* allowed to run on at one time.
	*/
	public void setMaxCpuCount(int maxCpuCount) throws LicenseException;
	/**
	 * Count of CPUs the product may run on at once.
	 */
	public int getMaxCpuCount();

	/**
	* Converts the information within this object to a String.
	* This differs from getData().ToString() in that getData() returns
	* a string representation of the binary data and NOT the content or
	* purpose of the data being represented. Any visual representation of
	* the object's data should use the value returned by this method.
	*/
	public String toString();

	/**
	* Gets or sets the serial number for a grouping of license components. For example,
	* if a license key were comprised of two license keys for 1) client and 2) server, then
	* these two keys combined would comprise a single "license set."
	*/
	public void setSerialNumber(int serialNumber) throws LicenseException;
	/**
	 * Keys that share a serial number belong to one license set.
	 */
	public int getSerialNumber();

	/**
	* Gets or sets the computer name hash.
	*/
	public void setComputerNameHash(int hash) throws LicenseException;
	/**
	 * Compared against the client machine when the client requirement is
	 * CLIENTREQ_NAME_HASH_MUST_MATCH.
	 */
	public int getComputerNameHash();

	/**
	* Gets or sets the client info requirement of the key (see the CLIENTREQ_ constants).
	*/
	public void setClientInfoReq(int infoReq) throws LicenseException;
	public int getClientInfoReq();

	/**
	* Gets or sets the expiration period (see the EXPIRES_IN_ constants).
	*/
	public void setExpirePeriod(int period) throws LicenseException;

	/**
	 * Returns an EXPIRES_IN_ index, not a number of days.
	 */
	public int getExpirePeriod();

	/**
	* Gets or sets the key type, which will be 0 for Eval and 1 for Permanent
	* licenses.
	*/
	public void setKeyType(int keyType) throws LicenseException;
	/**
	 * Returns KEYTYPE_EVAL or KEYTYPE_PERM.
	 */
	public int getKeyType();

	/**
	* Gets or sets the day the object was created.
	*/
	public void setCreatedYear(int year) throws LicenseException;
	public void setCreatedMonth(int month) throws LicenseException;
	public void setCreatedDay(int day) throws LicenseException;
	/**
	 * The created date is kept as three separate fields, so each setter can reject its own part.
	 */
	public int getCreatedYear();
	public int getCreatedMonth();
	public int getCreatedDay();

	/**
	* Call to set the created day to the current day.
	*/
	public void autoSetTime() throws LicenseException;

	/**
	* Gets or sets the field that defines what company is responsible for generating the
	* license key (see the AUTH_ constants).
	*/
	public void setLicenseAuthority(int auth) throws LicenseException;
	/**
	 * Returns one of the AUTH_ constants.
	 */
	public int getLicenseAuthority();

	/**
	* These methods return a String representation of the product's
	* platform and family.
	*/
	String getProductPlatform();
	/**
	 * Both return display strings, not the numeric PLATFORM_ or PRODUCT_FAMILY_ codes.
	 */
	String getProductFamily();

	/**
	* Returns true if this is a Standard Edition object.
	*/
	public boolean isStandardEdition();

	/**
	* Returns true if this is an Enterprise Edition object.
	*/
	public boolean isEnterpriseEdition();

	/**
	* Returns true if this is a Free Edition object.
	*/
	public boolean isFreeEdition();

	/**
	* Returns true if this is a Developer Edition object.
	*/
	public boolean isDeveloperEdition();

	/**
	* Standard output call that prints a populated License to stdout.
	*/
	public void printBinaryDump();
}
