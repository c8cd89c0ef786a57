/*
 * Validates license key strings. Each public check decodes the key with LicenseCodec and tests its
 * manufacturer and product ids against the requested ones, either directly or through a Table. For
 * key type 0 it also applies the date-based expiry in isExpired. Failures are thrown as
 * LicenseException built by its factory methods. The short overloads pass null for day, month and
 * year so that today's date is used, while the longer ones take the date as decimal strings.
 */
package com.zenbelia.wordwriter;

import java.util.Calendar;

class LicenseCheck
{
    // An evaluation key expires one to four months after its issue date,
    // depending on its period code. A null day, month or year means today.
    private static boolean isExpired(KeyInfo key, String day,
            String month, String year)
    {
        int dayOfMonth = key.getDay();
        int monthOfYear = key.getMonth();
        int yearOfLic = key.getYear();

        // Period codes 0 to 3 add one to four months; any other code leaves the month unchanged,
        // so the key counts as expired from its issue day onward.
        switch (key.getPeriod())
        {
            case 0: monthOfYear++;
                break;
            case 1: monthOfYear += 2;
                break;
            case 2: monthOfYear += 3;
                break;
            case 3: monthOfYear += 4;
                break;

            default:
        }

        // months run from 1 to 12
        if (monthOfYear > 12)
        {
            // At most 12 + 4 = 16 can arise, so one subtraction is enough; for example, month 11
            // with period code 2 gives 14, which becomes month 2 of the following year.
            monthOfYear -= 12;
            yearOfLic++;
        }

        Calendar tody = Calendar.getInstance();

        int today;
        if (day == null)
        {
            today = tody.get(Calendar.DAY_OF_MONTH);
        }
        else
        {
            // A non-numeric string makes parseInt throw NumberFormatException, which is not a
            // LicenseException and so reaches the caller unchanged.
            today = Integer.parseInt(day);
        }

        int thismonth;
        if (month == null)
        {
            // Calendar months are zero-based, so one is added to match the 1 to 12 scale of the
            // key's month.
            thismonth = tody.get(Calendar.MONTH) + 1;
        }
        else
        {
            thismonth = Integer.parseInt(month);
        }

        int thisyear;
        if (year == null)
        {
            thisyear = tody.get(Calendar.YEAR);
        }
        else
        {
            thisyear = Integer.parseInt(year);
        }

        // Dates are compared field by field from year down to day, so the first field that differs
        // decides the result.
        if (thisyear < yearOfLic)
        {
            return (false);
        }
        else if (thisyear > yearOfLic)
        {
            return (true);
        }

        if (thismonth < monthOfYear)
        {
            return (false);
        }
        else if (thismonth > monthOfYear)
        {
            return (true);
        }

        if (today < dayOfMonth)
        {
            return (false);
        }
        else if (today > dayOfMonth)
        {
            return (true);
        }

        // Reaching the expiry day itself already counts as expired.
        return (true);
    }

    public static void checkLicense(String license)
            throws LicenseException
    {
        checkLicenseExpiry(license, null, null, null);
    }

    public static void checkLicenseForProduct(String license,
            int mfrid, int prodid) throws LicenseException
    {
        checkLicenseIds(license, mfrid, prodid, null, null, null);
    }

    public static void checkLicenseWithValidator(String license,
            int mfrid, int prodid, Table table) throws LicenseException
    {
        checkLicenseWithValidatorAndDate(license, mfrid, prodid, table, null,
                null, null);
    }

    public static void checkLicenseWithValidatorAndDate(String license,
            int mfrid, int prodid, Table table, String day, String month,
            String year) throws LicenseException
    {
        KeyInfo key = LicenseCodec.decode(license);
        // The Table decides whether the key's ids are acceptable for the requested ids, and this
        // happens before any expiry check.
        if (!table.contains(key.getManufacturerId(), key.getProductId(),
                mfrid, prodid))
            throw LicenseException.invalid("No valid license key found.\n");
        // Only key type 0 is subject to expiry; keys of other types pass once their ids are
        // accepted.
        if (key.getKeyType() == 0)
        {
            if (isExpired(key, day, month, year))
                throw LicenseException.expired(
                        "Evaluation license key has expired.\n");
        }
    }

    public static void checkLicenseIds(String license,
            int mfrid, int prodid, String day, String month, String year)
            throws LicenseException
    {
        KeyInfo key;

        try
        {
            key = LicenseCodec.decode(license);
        }
        catch (LicenseException e)
        {
            // A decode failure is rethrown as decodeError, with the codec's message appended after
            // the fixed text.
            String msg = "could not be decoded properly.\n\n";
            msg = msg + e.getMessage();
            throw LicenseException.decodeError(msg);
        }

        // Both ids must match exactly, and no Table is consulted.
        if (key.getProductId() != prodid || key.getManufacturerId() != mfrid)
        {
            throw LicenseException.mismatch(Integer.toString(key.getProductId()),
                    Integer.toString(key.getManufacturerId()),
                    Integer.toString(prodid),
                    Integer.toString(mfrid));
        }

        if (key.getKeyType() == 0)
        {
            if (isExpired(key, day, month, year))
            {
                String msg = "Evaluation license key has expired.\n";
                throw LicenseException.expired(msg);
            }
        }
    }

    public static void checkLicenseExpiry(String license,
            String day, String month, String year)
            throws LicenseException
    {
        // No id check is made here, so any decodable key that has not expired passes.
        KeyInfo key = LicenseCodec.decode(license);

        if (key.getKeyType() == 0)
        {
            if (isExpired(key, day, month, year))
            {
                throw LicenseException.expired(
                        "Evaluation license key has expired.\n");
            }
        }
    }

    public static void checkAnyLicense(String[] licenses,
            int mfrid, int prodid, Table table) throws LicenseException
    {
        checkAnyLicenseWithValidator(licenses, mfrid, prodid, table, null,
                null, null);
    }

    public static void checkAnyLicenseWithValidator(String[] licenses,
            int mfrid, int prodid, Table table, String day, String month,
            String year) throws LicenseException
    {
        // Keys are tried in array order and the first usable one ends the check; an empty array
        // goes straight to the invalid error.
        for (int i = 0; i < licenses.length; i++)
        {
            try
            {
                KeyInfo key;
                key = LicenseCodec.decode(licenses[i]);
                if (!table.contains(key.getManufacturerId(),
                        key.getProductId(), mfrid, prodid))
                    continue;
                if (key.getKeyType() == 0)
                {
                    if (isExpired(key, day, month, year))
                    {
                        // This throw is caught by the catch below, so an expired key is skipped
                        // just like one that fails to decode or match.
                        throw LicenseException.expired(
                                "Evaluation license key has expired.\n");
                    }
                }
                // Reached only by a key whose ids are accepted and which has not expired.
                return;
            } catch (LicenseException e)
            {
                // this key is not usable; try the next one
            }
        }
        String message = "No valid license key found.\n";
        throw LicenseException.invalid(message);
    }

    public static void checkLicenseWithFallback(String license,
            int mfrid, int prodid, Table table) throws LicenseException
    {
        checkLicenseWithFallbackAndDate(license, mfrid, prodid, table, null,
                null, null);
    }

    public static void checkLicenseWithFallbackAndDate(String license,
            int mfrid, int prodid, Table table, String day, String month,
            String year) throws LicenseException
    {
        // Here expiry is checked before the ids, so an expired evaluation key fails with the
        // expiry message even when its ids would not match.
        KeyInfo key = LicenseCodec.decode(license);

        if (key.getKeyType() == 0)
        {
            if (isExpired(key, day, month, year))
            {
                throw LicenseException.expired(
                        "Evaluation license key has expired.\n");
            }
        }

        if (mfrid == key.getManufacturerId() && prodid == key.getProductId())
            return;

        String message = "No valid license key found.\n";
        // The Table lists KeyField entries for the requested ids, and the key passes if any entry
        // carries its manufacturer and product ids; an empty list leads to the invalid error.
        KeyField[] fields = table.lookup(mfrid, prodid);
        for (int i = 0; i < fields.length; i++)
        {
            if (fields[i].manufacturerId == key.getManufacturerId()
                    && fields[i].productId == key.getProductId())
                return;
        }

        throw LicenseException.invalid(message);
    }
}
