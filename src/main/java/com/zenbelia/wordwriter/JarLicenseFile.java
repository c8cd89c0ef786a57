/*
 * Stores a license key inside a JAR archive, in entries named from the product name and version:
 * the encoded key as .dat and a class file as .class. parseKeys reads both entries and decodes the
 * first line of the data entry as the key. insertKey encodes a key and takes the class bytes from
 * the last parse or from a bundled resource. It then writes a new JAR whose manifest names that
 * class as Main-Class. Key removal is not supported, and file locations come from
 * LicenseNames.jarPath.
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

class JarLicenseFile extends LicenseStore {
	private static final String CLASS_RESOURCE = "/Class.resource";

	private byte[] licenseBytes;
	private byte[] classBytes;

	/**
	 * Resolved lazily on first use by createRuntimeClass and cached for later calls.
	 */
	static Class resourceClass = null;

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public JarLicenseFile(int product, int version, Table uniqueIds) {
		super(product, version, uniqueIds);
	}

	/**
	 * Any failure reading either entry closes the JAR and is reported as a license for a different
	 * product or a corrupted one; the .dat entry is required, while the .class entry is read with
	 * required set to false.
	 */
	protected void parseKeys(String aFilename) throws Exception {
		// open the file on file system
		JarFile jf = new JarFile(aFilename);
		if (jf == null)
			throw new Exception("Unable to open a JAR file at: " + aFilename);

		// base name of the entries inside the jar
		String tempPath = LicenseNames.entryBase(
				LicenseCodec.productName(productId), productVersion);

		try {
			licenseBytes = readEntry(jf, tempPath + ".dat", true);
			classBytes = readEntry(jf, tempPath + ".class", false);
		} catch (Exception x) {
			jf.close();
			throw new Exception("License information is either for a different product or corrupted in: " + aFilename);
		}

		// get the key from the license data
		BufferedReader in = new BufferedReader(new InputStreamReader(
				new ByteArrayInputStream(licenseBytes)));

		// read key data
		String strKey = in.readLine();
		// An empty data entry has no first line, so loading fails after both readers are closed.
		if (strKey == null) {
			in.close();
			jf.close();
			throw new Exception("License key data not found in: " + aFilename);
		}

		// Only the first line is decoded; the key is added through the base class.
		addKey(LicenseCodec.decodeKey(strKey));

		// NOTE: only the first line is read, all following lines are ignored

		// done with file, close it
		in.close();
		jf.close();
	}

	// Removes all keys or a key from the internal list.
	public void removeKey(KeyInfo aKey) throws Exception {
		throw new Exception("Remove is not supported for Jar files");
	}

	// Adds a key and saves it to file
	protected void insertKey(KeyInfo aKey, String aFilename, boolean saveAll)
			throws Exception {
		// encode key
		licenseBytes = encodeKey(aKey);

		// Class bytes from an earlier parseKeys are reused; otherwise they are loaded from the
		// bundled resource, and a failure there stops the save before any file is written.
		if (classBytes == null)
			try {
				classBytes = createRuntimeClass();
			} catch (Exception x) {
				throw new Exception(
						"Unable to generate run-time class; can not create new License file.");
			}

		// The output JAR is built from the .dat and .class entries and a manifest, and every error
		// here is rethrown as a save failure naming the file.
		JarBuilder out = new JarBuilder();
		String tempPath = LicenseNames.entryBase(
				LicenseCodec.productName(productId), productVersion);
		try {
			out.addEntry(tempPath + ".dat", new ByteArrayInputStream(
					licenseBytes));
			out.addEntry(tempPath + ".class", new ByteArrayInputStream(
					classBytes));
			// The trailing newline ends the manifest attribute line; the text is encoded as
			// US-ASCII.
			String manifest = "Main-Class: " + tempPath + "\n";
			out.setManifest(new ByteArrayInputStream(manifest
					.getBytes("US-ASCII")));
			out.save(new File(aFilename));

		} catch (Exception x) {
			throw new Exception("Unable to save license to: " + aFilename);
		}
	}

	/**
	 * Loads Class.resource from the classpath root (the leading slash makes the name absolute)
	 * through the StgFactory class and copies it into a byte array.
	 */
	private static byte[] createRuntimeClass() throws Exception {
		if (resourceClass == null) {
			resourceClass = classForName("com.zenbelia.wordwriter.StgFactory");
		}

		InputStream in = resourceClass.getResourceAsStream(CLASS_RESOURCE);

		ByteArrayOutputStream out = new ByteArrayOutputStream();

		copyStream(in, out);

		return out.toByteArray();
	}

	/**
	 * Reads a whole JAR entry into memory; a missing required entry raises an exception naming the
	 * entry.
	 */
	private static byte[] readEntry(JarFile jf, String fileName, boolean required)
			throws Exception {
		ZipEntry entry = jf.getEntry(fileName);
		if (entry == null) {
			if (required)
				throw new Exception("Can't find entry: " + fileName);
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();

		copyStream(jf.getInputStream(entry), out);

		return out.toByteArray();
	}

	/**
	 * Maps a product id and version to the absolute path of their license JAR.
	 */
	protected String lookupString(int productId2, int version) {
		return keyFile(productId2, version).getAbsolutePath();
	}

	/**
	 * With aExist true, the default JAR must already exist or an exception names the path that was
	 * checked; otherwise the path is returned unchecked.
	 */
	public String getDefaultKeyLocation(boolean aExist) throws Exception {
		File candidate = defaultKeyFile();
		if (aExist)
			if (!candidate.exists())
				throw new Exception(
						"Unable to find default jar file with name: "
								+ candidate.getAbsolutePath());

		return candidate.getAbsolutePath();
	}

	private File defaultKeyFile() {
		return keyFile(productId, productVersion);
	}

	private File keyFile(int productId, int version) {
		String temp = LicenseNames.jarPath(
				LicenseCodec.productName(productId), version);
		return new File(temp);
	}

	/**
	 * Returns no keys, whatever the input.
	 */
	protected KeyInfo[] keysFromStrings(String[] keyData) {
		return new KeyInfo[0];
	}

	public boolean isInstalled() {
		return false;
	}

	public boolean hasFeature() {
		return true;
	}

	/**
	 * Copies in 1 KB chunks until end of stream; neither stream is closed here.
	 */
	private static void copyStream(InputStream in, OutputStream out)
			throws IOException {
		byte buffer[] = new byte[1024];
		int read = 0;

		while (true) {
			read = in.read(buffer);

			if (read == -1)
				break;

			out.write(buffer, 0, read);
		}
	}
}
