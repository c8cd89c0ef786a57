/*
 * Exposes creating, opening and saving documents by forwarding each call to one Application
 * created in the constructor. The version string comes from VersionInfo instead. Documents open
 * from a stream or a path and save to a stream, a path or a servlet response.
 */
package com.zenbelia.wordwriter;

import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

public class WordApplication {

	public WordApplication() {
		delegate = new com.zenbelia.wordwriter.Application();
	}

	public String getLicenseKey() {
		return delegate.getLicenseKeyAsString();
	}

	public void setLicenseKey(String value) {
		delegate.setLicenseKey(value);
	}

	public String getVersion() {
		return VersionInfo.buildVersionString();
	}

	public boolean getPreserve() {
		return delegate.getPreserve();
	}
	public void setPreserve(boolean value) {
		delegate.setPreserve(value);
	}

	public Document create() throws Exception {
		return delegate.create();
	}

	public Document open(InputStream input) throws Exception {
		return delegate.open(input);
	}

	public Document open(String aPathToSrc) throws Exception {
		return delegate.open(aPathToSrc);
	}

	public void save(Document doc, OutputStream output) throws Exception {
		delegate.save(doc, output);
	}

	public void save(Document doc, String aPathToDest) throws Exception {
		delegate.save(doc, aPathToDest);
		 }

	public void save(Document doc, HttpServletResponse resp, String aDestFilename, boolean aDisplay) throws Exception {
		// Passes the delegate's default content type, so this behaves as the five-argument
		// overload given that value.
		delegate.save(doc, resp, aDestFilename, aDisplay, delegate.getDefaultContentType());
	}

	public void save(Document doc, HttpServletResponse resp, String aDestFilename, boolean aDisplay, String aContentType) throws Exception {
		delegate.save(doc, resp, aDestFilename, aDisplay, aContentType);
	}
	
	/**
	 * Assigned only in the constructor, so the license key and preserve settings live in this one
	 * delegate.
	 */
	private Application delegate = null;

}
