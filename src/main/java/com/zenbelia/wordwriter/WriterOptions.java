/*
 * Holds per-run writer settings as plain fields with getters and setters: a locale, a culture
 * object of any type, license information, a content type string that starts as
 * application/vnd.ms-word, and a data-source separator character that starts as '.'. Only the
 * separator is checked when it is set. The other setters store whatever is passed, including null.
 */
package com.zenbelia.wordwriter;

import java.util.Locale;

class WriterOptions extends WriterOptionsBase
{
    // --------------------------------------------------------------------------
    private static final String INVALID_SEPARATOR_CHARS =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890_ @$#()[],";
    private Locale locale = null;
    private Object cultureInfo = null;
    private LicenseInfo licenseKey = null;
    private String contentType = "application/vnd.ms-word";
    private char dataSourceSeparator = '.';

    // --------------------------------------------------------------------------
    public Locale getLocale()
    {
        return locale;
    }

    // --------------------------------------------------------------------------
    public void setLocale( Locale locale )
    {
        this.locale = locale;
    }

    // --------------------------------------------------------------------------
    public Object getCultureInfo()
    {
        return cultureInfo;
    }

    // --------------------------------------------------------------------------
    public void setCultureInfo( Object cultureInfo )
    {
        this.cultureInfo = cultureInfo;
    }

    // --------------------------------------------------------------------------
    public LicenseInfo getLicenseKey()
    {
        return licenseKey;
    }

    // --------------------------------------------------------------------------
    public void setLicenseKey( LicenseInfo licenseKey )
    {
        this.licenseKey = licenseKey;
    }

    // --------------------------------------------------------------------------
    public String getContentType()
    {
        return contentType;
    }

    // --------------------------------------------------------------------------
    public void setContentType( String contentType )
    {
        this.contentType = contentType;
    }

    // --------------------------------------------------------------------------
    public char getDataSourceSeparator()
    {
        return dataSourceSeparator;
    }

    // --------------------------------------------------------------------------
    public void setDataSourceSeparator( char dataSourceSeparator ) throws WriterException
    {
        // A match anywhere in the list rejects the value and leaves the current separator
        // unchanged. For example, '_' throws while '|' is accepted.
        if(INVALID_SEPARATOR_CHARS.indexOf((int)dataSourceSeparator) != -1)
        {
            throw new WriterException("The following characters cannot be specified as a data source separator: " + INVALID_SEPARATOR_CHARS);
        }
        this.dataSourceSeparator = dataSourceSeparator;
    }
}
// ========================================================================
