/*
 * Keeps one license key in a JAR file. Loading reads a required .dat entry and an optional .class
 * entry, decodes the first line of the .dat as a key, and adds that key to the model. Saving
 * re-encodes the key, reuses class bytes from an earlier load or reads them from a resource, and
 * writes both entries plus a manifest naming the class. Both paths build their entry names from
 * the same prefix, made from the product short name and major version. Removal always throws, and
 * the model reports itself as stateful and not multi-key.
 */
package com.zenbelia.wordwriter;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

class JarLicenseModel extends LicenseModel
{

    public JarLicenseModel(int productId, int productVersion, ProductChecker checker)
    {
        super(productId, productVersion, checker);
    }

    protected void loadFile(String fileName) throws Exception
    {
        JarFile jarFile = new JarFile(fileName);
        if(jarFile == null)
        {
            throw new Exception("Unable to open a JAR file at: " + fileName);
        }
        // The prefix comes from the model's productId and majorVersion, so a JAR saved for another
        // product or version will have no matching entries.
        String classPrefix = LicenseLoader.createClassName(AbstractLicenseKey.getProductShortName(productId), majorVersion);
        try
        {
            // Any failure reading either entry closes the JAR and is replaced by one generic
            // message, so the underlying cause is not passed on.
            licenseBytes = readJarEntry(jarFile, classPrefix + ".dat", true);
            classBytes = readJarEntry(jarFile, classPrefix + ".class", false);
        }
        catch(Exception e)
        {
            jarFile.close();
            throw new Exception("License information is either for a different product or corrupted in: " + fileName);
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(licenseBytes)));
        // Only the first line holds the key; the product, version, platform and edition fields
        // that licenseBytes writes after it are not read here.
        String keyString = reader.readLine();
        if(keyString == null)
        {
            reader.close();
            jarFile.close();
            throw new Exception("License key data not found in: " + fileName);
        } else
        {
            addKey(AbstractLicenseKey.decode(keyString));
            reader.close();
            jarFile.close();
            return;
        }
    }

    protected void saveFile(LicenseInfo newKey, String fileName, boolean overwrite)
        throws Exception
    {
        // The new .dat bytes are stored before the class bytes are checked, so licenseBytes
        // changes even if the save later fails.
        licenseBytes = licenseBytes(newKey);
        try
        {
            // Class bytes stay non-null after a load that found a .class entry; otherwise the
            // template resource is read once and kept for later saves.
            if(classBytes == null)
            {
                classBytes = readClassTemplate();
            }
        }
        catch(Exception e)
        {
            throw new Exception("Unable to generate run-time class; can not create new License file.");
        }
        JarBuilder jarWriter = new JarBuilder();
        String classPrefix = LicenseLoader.createClassName(AbstractLicenseKey.getProductShortName(productId), majorVersion);
        try
        {
            jarWriter.addEntry(classPrefix + ".dat", new ByteArrayInputStream(licenseBytes));
            jarWriter.addEntry(classPrefix + ".class", new ByteArrayInputStream(classBytes));
            // The manifest names the prefix as Main-Class, followed by a newline.
            jarWriter.putManifest(new ByteArrayInputStream(("Main-Class: " + classPrefix + "\n").getBytes("US-ASCII")));
            jarWriter.saveAs(new File(fileName));
        }
        catch(Exception e)
        {
            throw new Exception("Unable to save license to: " + fileName);
        }
    }

    /**
     * A missing required entry throws; a missing optional entry returns null instead of an empty
     * array.
     */
    private static byte[] readJarEntry(JarFile jf, String entryName, boolean required)
        throws Exception
    {
        ZipEntry entry = jf.getEntry(entryName);
        if(entry == null && required)
        {
            throw new Exception("Can't find entry: " + entryName);
        }
        // A missing optional entry yields no data
        if(entry == null)
        {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        copyStream(jf.getInputStream(entry), baos);
        return baos.toByteArray();
    }

    /**
     * After the first lookup, the factory class is cached in a static field. If the resource is
     * missing, the stream is null and the copy throws, which saveFile turns into its generic
     * message.
     */
    private static byte[] readClassTemplate() throws Exception
    {
        Class stgFactory = (factoryClass == null ? (factoryClass = loadClassByName("com.zenbelia.wordwriter.StgFactory")) : factoryClass);
        InputStream is = stgFactory.getResourceAsStream("/Class.resource");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        copyStream(is, baos);
        return baos.toByteArray();
    }

    /**
     * Copies in chunks of up to 1024 bytes until read returns -1; neither stream is closed here.
     */
    private static void copyStream(InputStream is, OutputStream os)
        throws IOException
    {
        byte buf[] = new byte[1024];
        int got = 0;
        while((got = is.read(buf)) != -1) 
        {
            os.write(buf, 0, got);
        }
    }

    public void doRemove(LicenseInfo licenseInfo) throws Exception
    {
        throw new Exception("Remove is not supported for Jar files");
    }

    private File jarFileFor(int productId, int majorVersion)
    {
        return new File(LicenseLoader.createJarName(AbstractLicenseKey.getProductShortName(productId), majorVersion));
    }

    private File defaultJarFile()
    {
        return jarFileFor(productId, majorVersion);
    }

    /**
     * With create true, a missing file is an error; with false, the absolute path is returned
     * whether or not the file exists.
     */
    public String getDefaultDescription(boolean create) throws Exception
    {
        File file = defaultJarFile();
        if(create && !file.exists())
        {
            throw new Exception("Unable to find default jar file with name: " + file.getAbsolutePath());
        } else
        {
            return file.getAbsolutePath();
        }
    }

    public boolean isStateful()
    {
        return true;
    }

    public boolean isMultiKeyCapable()
    {
        return false;
    }

    protected String jarPathFor(int prodCode, int prodVersion)
    {
        return jarFileFor(prodCode, prodVersion).getAbsolutePath();
    }

    /**
     * Because this always returns an empty array, findConflicts reports no conflicts for this
     * model.
     */
    protected LicenseInfo[] keysFromNames(String names[])
    {
        return new LicenseInfo[0];
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so callers
     * do not have to declare it.
     */
    static Class loadClassByName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private byte licenseBytes[];
    private byte classBytes[];
    private static final String CLASS_RESOURCE = "/Class.resource";
    static Class factoryClass;
}
