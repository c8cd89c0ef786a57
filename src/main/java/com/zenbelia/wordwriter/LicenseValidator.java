package com.zenbelia.wordwriter;

import java.util.Calendar;

/**
 * Static checks that decode a license key and throw LicenseException when it does not fit the
 * product, version or evaluation period.
 */
class LicenseValidator
{
  /**
   * Validates a license key. The key is considered invalid if:
   * 1. The key itself was malformed (could not be decoded).
   * 2. The key's product ID does not match the specified product ID.
   * 3. The key's major version does not match the specified major version.
   * 4. The key is an expired evaluation license.
   * @param licenseKey
   * @param productId
   * @param majorVersion
   * @throws LicenseException If the key is invalid or has expired.
   */
  public static void validate(String licenseKey, int productId, int majorVersion) throws LicenseException
  {
    // Null dates mean the evaluation check uses today's date from the system calendar.
    validate(licenseKey, productId, majorVersion, null, null, null);
  }

  /**
   * Validates a license key. The key is considered invalid if:
   * 1. The key itself was malformed (could not be decoded).
   * 2. The key's product ID does not match the specified product ID.
   * 3. The key's major version does not match the specified major version.
   * 4. The key is an expired evaluation license, as determined from the specified date.
   * @param licenseKey
   * @param productId
   * @param majorVersion
   * @param day
   * @param month
   * @param year
   * @throws LicenseException If the key is invalid or has expired.
   */
  public static void validate(String licenseKey, int productId, int majorVersion, String day, String month, String year) throws LicenseException
  {
    LicenseInfo licenseInfo;
    try
    {
      licenseInfo = AbstractLicenseKey.decode(licenseKey);
    }
    catch (LicenseException ex)
    {
      // Any decode failure is turned into a malformed-key error, with the original message kept at
      // the end.
      throw LicenseException.malformedKey("could not be decoded properly.\n\n" + ex.getMessage());
    }

    if (licenseInfo.getMajorVersion() != majorVersion || licenseInfo.getProductId() != productId)
    {
      // Arguments go as key version, key product, then the expected version and product, all as
      // strings.
      throw LicenseException.releaseMismatch(Integer.toString(licenseInfo.getMajorVersion()), Integer.toString(licenseInfo.getProductId()), Integer.toString(majorVersion), Integer.toString(productId));
    }
    // Only key type 0 is an evaluation key; other key types are never checked for expiry.
    if (licenseInfo.getKeyType() == 0 && isEvalExpired(licenseInfo, day, month, year))
    {
      throw LicenseException.expired("Evaluation license key has expired.\n");
    }
  }

  /** Validates an array of license keys against a productChecker. */
  public static void validate(String[] licenseKey, int productId, int majorVersion, ProductChecker productChecker) throws LicenseException
  {
    validate(licenseKey, productId, majorVersion, productChecker, null, null, null);
  }

  /** Validates an array of license keys against a productChecker as of a specified date. */
  public static void validate(String[] licenseKey, int productId, int majorVersion, ProductChecker productChecker, String day,
                              String month, String year) throws LicenseException
  {
    // Note: we're not going to throw an expired error, because just because one key has expired doesn't mean that
    // another has.
    for (int i = 0; i < licenseKey.length; i++)
    {
      try
      {
        LicenseInfo licInfo = AbstractLicenseKey.decode(licenseKey[i]);
        if (productChecker.providesOneProduct(licInfo.getProductId(), licInfo.getMajorVersion(), productId, majorVersion))
        {
          if (licInfo.getKeyType() == 0 && isEvalExpired(licInfo, day, month, year))
          {
            // This is thrown inside the try, so the catch below swallows it and an expired key
            // only moves the loop on to the next key.
            throw LicenseException.expired("Evaluation license key has expired.\n");
          }
          // The first key that matches and is not expired ends the check.
          return;
        }
      }
      catch (LicenseException swallowEx)
      {
      }
    }
    throw LicenseException.general("No valid license key found.\n");
  }

  /** Validates a license key against a productChecker. */
  public static void validate(String licenseKey, int productId, int majorVersion, ProductChecker productChecker) throws LicenseException
  {
    validate(licenseKey, productId, majorVersion, productChecker, null, null, null);
  }
  /** Validates a license key against a productChecker as of a specified date. */
  public static void validate(String licenseKey, int productId, int majorVersion, ProductChecker productChecker,
                              String day, String month, String year) throws LicenseException
  {
    // Unlike the array form, a decode failure here reaches the caller unchanged.
    LicenseInfo licInfo = AbstractLicenseKey.decode(licenseKey);
    if (productChecker.providesOneProduct(licInfo.getProductId(), licInfo.getMajorVersion(), productId, majorVersion))
    {
      // A non-evaluation key, or an evaluation key still in its period, passes.
      if (licInfo.getKeyType() != 0 || !isEvalExpired(licInfo, day, month, year))
        return;
      else
        throw LicenseException.expired("Evaluation license key has expired.\n");
    }
    throw LicenseException.general("No valid license key found.\n");
  }

  /**
   * Validates a license key.
   * The key is considered invalid if:
   * 1: The key itself was malformed (could not be decoded).
   * 2: The key is an expired evaluation license.
   * @param licenseKey
   * @throws LicenseException if the license key is invalid.
   */
  public static void validate(String licenseKey) throws LicenseException
  {
    validate(licenseKey, null, null, null);
  }

  /**
   * Validates a license key.
   * The key is considered invalid if:
   * 1: The key itself was malformed (could not be decoded).
   * 2: The key is an expired evaluation license, as determined from the specified date.
   * @param licenseKey
   * @param day
   * @param month
   * @param year
   * @throws LicenseException if the license key is invalid.
   */
  public static void validate(String licenseKey, String day, String month, String year) throws LicenseException
  {
    LicenseInfo licenseInfo = AbstractLicenseKey.decode(licenseKey);

    // No product or version is checked here, only decoding and evaluation expiry.
    if (licenseInfo.getKeyType() == 0 && isEvalExpired(licenseInfo, day, month, year))
    {
      throw LicenseException.expired("Evaluation license key has expired.\n");
    }
  }

  /**
   * Validates a license key, given that the code being licensed may be operating as an individual package of
   * another product. This method allows the super package (the outer product) to determine whether the inner package
   * is licensed.
   * The key is considered invalid if:
   * 1. The key itself was malformed (expired or could not be decoded).
   * 2. The key's product ID does not match the specified product ID. The lhs version is ignored.
   * 3. The key's major version does not match the specified major version. The lhs version is ignored.
   * @param licenseKey
   * @param productId
   * @param majorVersion
   * @param productChecker
   * @throws LicenseException If the key is invalid.
   */
  public static void validatePackage(String licenseKey, int productId, int majorVersion, ProductChecker productChecker) throws LicenseException
  {
    validatePackage(licenseKey, productId, majorVersion, productChecker, null, null, null);
  }

  /**
   * Validates a license key, given that the code being licensed may be operating as an individual package of
   * another product. This method allows the super package (the outer product) to determine whether the inner package
   * is licensed.
   * The key is considered invalid if:
   * 1. The key itself was malformed (expired or could not be decoded).
   * 2. The key's product ID does not match the specified product ID. The lhs version is ignored.
   * 3. The key's major version does not match the specified major version. The lhs version is ignored.
   * @param licenseKey
   * @param productId
   * @param majorVersion
   * @param productChecker
   * @param day
   * @param month
   * @param year
   * @throws LicenseException If the key is invalid.
   */
  public static void validatePackage(String licenseKey, int productId, int majorVersion, ProductChecker productChecker,
                              String day, String month, String year) throws LicenseException
  {
    LicenseInfo licenseInfo = AbstractLicenseKey.decode(licenseKey);

    // Expiry is checked before the product match, so an expired evaluation key fails even when the
    // product would match.
    if (licenseInfo.getKeyType() == 0 && isEvalExpired(licenseInfo, day, month, year))
    {
      throw LicenseException.expired("Evaluation license key has expired.\n");
    }

    // An exact product and version match passes without asking the checker.
    if (productId == licenseInfo.getProductId() && majorVersion == licenseInfo.getMajorVersion())
    {
      return;
    }
    // Otherwise the key passes if its product version is one that the target product version
    // provides.
    KeyField[] possibleProducts = productChecker.findProducts(productId, majorVersion);
    for (int i = 0; i < possibleProducts.length; i++)
    {
      if (possibleProducts[i].getProductID() == licenseInfo.getProductId() &&
          possibleProducts[i].getVersion() == licenseInfo.getMajorVersion())
      {
        return;
      }
    }
    throw LicenseException.general("No valid license key found.\n");
  }

  /**
   * Adds the evaluation period to the created date and reports expired on or after that day.
   * Example: created month 11 with period 1 gives month 13, which becomes month 1 of the next
   * year.
   */
  private static boolean isEvalExpired(LicenseInfo licenseInfo, String day, String month, String year)
  {
    int createdDay = licenseInfo.getCreatedDay();
    int createdMonth = licenseInfo.getCreatedMonth();
    int createdYear = licenseInfo.getCreatedYear();
    // Periods 0 to 3 add 1 to 4 months; any other value adds nothing, so the key expires on its
    // created date.
    switch (licenseInfo.getExpirePeriod())
    {
      case 0:
        createdMonth++;
        break;
      case 1:
        createdMonth += 2;
        break;
      case 2:
        createdMonth += 3;
        break;
      case 3:
        createdMonth += 4;
        break;
    }
    // One wrap is enough because at most 4 months are added to a month from 1 to 12.
    if (createdMonth > 12)
    {
      createdMonth -= 12;
      createdYear++;
    }
    Calendar calendar = Calendar.getInstance();
    int currentDay;
    // Supplied date parts must be numeric strings, or Integer.parseInt throws
    // NumberFormatException; each null part is taken from the current date on its own.
    if (day == null)
      currentDay = calendar.get(Calendar.DATE);
    else
      currentDay = Integer.parseInt(day);
    int currentMonth;
    if (month == null)
      currentMonth = calendar.get(Calendar.MONTH) + 1; // Java's months are 0-based.
    else
      currentMonth = Integer.parseInt(month);
    int currentYear;
    if (year == null)
      currentYear = calendar.get(Calendar.YEAR);
    else
      currentYear = Integer.parseInt(year);
    // Compares year, then month, then day.
    if (currentYear < createdYear)
      return false;
    if (currentYear > createdYear)
      return true;
    if (currentMonth < createdMonth)
      return false;
    if (currentMonth > createdMonth)
      return true;
    if (currentDay < createdDay)
      return false;
    if (currentDay > createdDay)
      return true;
    // Equal dates count as expired, so the last valid day is the one before the computed day.
    return true;
  }
}
