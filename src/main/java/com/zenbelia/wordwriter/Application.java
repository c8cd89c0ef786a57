/*
 * Checks a licence key, then creates, opens and saves Word documents built on a DocumentModel. The
 * key is read lazily from a LicenseLoader, and getLicenseKeyObject and getLicenseKeyAsString fill
 * the licenseKey and license fields from each other. Every open, including create and
 * open(String), runs validateLicense and then wraps the parsed model in a DocumentWrapper. Each
 * save overload ends in save(Document, OutputStream), which unwraps that model and writes it with
 * the preserve flag, so a saved document must be a DocumentWrapper around a DocumentModel.
 */
package com.zenbelia.wordwriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletResponse;

class Application {

    /**
     * Raw key text, which may be the key followed by space-separated tokens that validateLicense
     * reads.
     */
    private String licenseKey = null;
    /**
     * Decoded key; validateLicense overwrites it with the decoding of the text before the first
     * space.
     */
    private LicenseInfo license = null;
    private LicenseSource keySource = null;
    /**
     * Only returned by getDefaultContentType; the HTTP save takes its content type as an argument
     * instead.
     */
    private String contentType = "application/vnd.ms-word";
    /**
     * Handed to DocumentModel.write on every save.
     */
    private boolean preserve = true;

    public Application() {
        keySource = new LicenseLoader("WordWriter", 3);
    }

    /**
     * Loads and decodes the key on first call only; later calls return the cached object.
     */
    public LicenseInfo getLicenseKeyObject() {
        if (license == null) {
            try {
                // Sets licenseKey before decoding, so getLicenseKeyAsString returns this text as
                // it is rather than re-encoding it.
                setLicenseKey(keySource.getKeyString());
                license = AbstractLicenseKey.decode(getLicenseKeyAsString());
            } catch (LicenseException le) {
                // Converted to the unchecked PropertySetException, with the build version appended
                // to the message.
                throw new PropertySetException(le.getMessage() + ": (" +
                        VersionInfo.buildVersionString() + ")");
            }
        }
        return license;
    }
    public void setLicenseKey(String licKey) {
        licenseKey = licKey;
    }

    /**
     * When no text is set, this loads the key object and then replaces the text with its
     * re-encoding.
     */
    public String getLicenseKeyAsString() {
        if (licenseKey == null) {
            if (license == null) {
                license = getLicenseKeyObject();
            }
            licenseKey = AbstractLicenseKey.encode(license);
        }
        return licenseKey;
    }

    public String getDefaultContentType() {
        return contentType;
    }

    public Document create() throws Exception {
        InputStream stream = null;
        // The blank template is read from the package root and goes through open, so creating a
        // document also checks the licence.
        stream = StgFactory.getResourceFromPackage("", "blank.doc");
        if (stream == null) {
            throw new PropertySetException("Failed to open blank document resource");
        }
        try {
            return open(stream);
        } catch (IOException ex) {
            // Only I/O failures are wrapped; other exceptions from open propagate unchanged.
            throw new PropertySetException(ex);
        }
    }

    public boolean getPreserve() {
        return preserve;
    }
    
    public void setPreserve(boolean preserve) {
        this.preserve = preserve;
    }

    public Document open(InputStream inputStream) throws Exception {

        // The licence is checked again on every open, not cached.
        validateLicense();

        return new DocumentWrapper(new DocumentModel(inputStream));

    }


    private void validateLicense() {
        // For "KEY a b c", space is 3, keyPart is "KEY", and the rest tokenizes to three tokens. A
        // leading space gives 0, so the whole text is used as keyPart.
        int space = getLicenseKeyAsString().indexOf(" ");
        String suffix = "";
        String keyPart = space > 0 ? licenseKey.substring(0, space) : licenseKey;

        try {
            if (space > 0) {
                String check = licenseKey.substring(space);
                StringTokenizer st = new StringTokenizer(check);

                // A key followed by three tokens is validated with them and skips the edition check
                if (st.countTokens() == 3) {
                    LicenseValidator.validate(keyPart, 6, 3, new ProductRegistry(), st.nextToken(), st.nextToken(), st.nextToken());
                    // Only the part before the space is decoded, replacing any earlier license
                    // object.
                    license = AbstractLicenseKey.decode(keyPart);
                    return;
                }
            }

        } catch (LicenseException le) {
            // A licence failure on the three-token path is fatal. Any other exception there falls
            // through to the plain validation below.
            throw new PropertySetException(le);
        } catch (Exception ex) {
        }

        try {
            // Reached when there is no space, when there are not exactly three tokens, or when the
            // token path threw a non-licence exception.
            LicenseValidator.validate(keyPart, 6, 3, new ProductRegistry());
            license = AbstractLicenseKey.decode(keyPart);
        } catch (LicenseException le) {
            throw new PropertySetException(le);
        }
        
        
        // The edition check applies only on this path.
        if (!license.isEnterpriseEdition()) {
            throw new PropertySetException("The WordWriter Application object is only available in the Enterprise edition.");
        }
    }


    public Document open(String filename) throws Exception {
        return open(new FileInputStream(filename));
    }

    /**
     * Writes the document to memory and reopens the bytes as a WordTemplate. Any failure is
     * printed and yields null instead of an exception.
     */
    public WordTemplate save(Document document) throws Exception {
        ByteArrayOutputStream output = null;
        ByteArrayInputStream input = null;
        WordTemplate returnValue = null;

        try {
            output = new ByteArrayOutputStream();
    
            save(document, output);
            output.flush();
    
            byte[] buff = new byte[output.size()];
            byte[] buffer2 = output.toByteArray();
            input = new ByteArrayInputStream(buffer2);
    
            returnValue = new WordTemplate();
            returnValue.open(input);
        } catch (Throwable t) {
            t.printStackTrace();
            returnValue = null;
        } finally {
            // Both streams are closed whether or not the round trip succeeded.
            if (output != null) {
                output.close();
            }
            if (input != null) {
                input.close();
            }
        }

        return returnValue;
    }

    /**
     * The file is only closed when saving succeeds; a failure is printed and thrown.
     */
    public void save(Document document, String filename) throws Exception {
        try {
            FileOutputStream fileOutput = new FileOutputStream(filename);
    
            save(document, fileOutput);
            fileOutput.flush();
            fileOutput.close();
        } catch (Throwable t) {
            t.printStackTrace();
            throw t;
        }
    }

    /**
     * Throws ClassCastException unless the document is a DocumentWrapper whose model is a
     * DocumentModel.
     */
    public void save(Document document, OutputStream outputStream) throws Exception {
        try {
            ((DocumentModel) ((DocumentWrapper) document).getModel()).write(outputStream,this.preserve);
        } catch (Throwable t) {
            t.printStackTrace();
            throw t;
        }
    }

    public void save(Document document, HttpServletResponse response, String filename,
        boolean inlineContent, String contentType) throws Exception {
        response.setContentType(contentType);

        // The filename is wrapped in double quotes and is not escaped.
        if (!inlineContent) {
            response.setHeader("Content-Disposition", "attachment; filename=" + '"'
                                                       + filename + '"');
        } else {
            response.setHeader("Content-Disposition", "inline; filename=" + '"'
                                                       + filename + '"');
        }

        try {
            // Calls resetBuffer reflectively to discard any body already buffered while keeping
            // the headers just set. If the call fails, the failure is ignored and writing
            // continues.
            Method m = response.getClass().getMethod("resetBuffer");
            if (m != null) {
                m.invoke(response, null);
            }
        } 
        catch (Exception e) 
        { 
        }

        save(document, response.getOutputStream());
        // Commits the response so the headers and document reach the client.
        response.flushBuffer();
    }

}
