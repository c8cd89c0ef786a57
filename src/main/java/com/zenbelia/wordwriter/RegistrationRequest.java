/*
 * Sends an install or uninstall registration as an HTTP GET on a background thread. setAction,
 * setRegistrationKey and setRegistrationUrl must come before start, because run reads those fields
 * only once. run gathers user, host, locale and JVM details, builds a query string with a two-pass
 * MD5 check value, connects, and stores the response code or STATUS_FAILED in status. getStatus
 * reads status under the same lock that setStatus writes it.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

class RegistrationRequest implements Runnable
{
	/**
	 * Status Constant indicating that the RegistrationRequest is waiting for a
	 * response.
	 */
	public static final int STATUS_CONNECTING = -1;


	/**
	 * Status Constant indicating that the RegistrationRequest has failed to
	 * connect and has aborted.
	 */
	public static final int STATUS_FAILED = -2;


	/**
	 * Registration Action Constant used to indicate product installation.
	 */
	public static final String ACTION_INSTALL = "install";

	/**
	 * Registration Action Constant used to indicate product uninstallation.
	 */
	public static final String ACTION_UNINSTALL = "uninstall";
	protected String registrationUrl = null;
	protected int maxRetries = 5;
	private static boolean debugEnabled = false;
	public String action = null;
	/**
	 * Holds STATUS_CONNECTING, STATUS_FAILED or an HTTP response code, always written through the
	 * synchronized setStatus.
	 */
	private int status = STATUS_CONNECTING;
	private HttpURLConnection connection;

	/**
	 * Assigned only in startThread; isRunning and stop dereference it, so both need start to have
	 * been called first.
	 */
	private Thread worker = null;

	private String productName = "";
	private String productVersion = "";
	private String edition = "";
	private String company = "";
	private String hostId = "0";
	private String userName = "";
	private String hostName = "";
	private String domain = "";
	private String installDate = "";
	private String timeZoneOffset = "";
	private String osName = "";
	private String osVersion = "";
	private String jvmVersion = "";
	private String javaVersion = "";
	private String systemInfo = "";
	private String language = "";
	private String localeVariant = "";
	private String ipAddress = "";
	private String processorCount = "";

	public String registrationKey = "";


	public RegistrationRequest(String prodName, String prodVersion, String prodEdition)
	{
		this.productName = prodName;
		this.productVersion = prodVersion;
		this.edition = prodEdition;
		// Install is the default, so only an uninstall needs an explicit setAction.
		setAction(ACTION_INSTALL);

		debugLog("AcmeRegistration");
		debugLog("  Name: " + prodName);
		debugLog("  Version: " + prodVersion);
		debugLog("  Edition: " + prodEdition);
	}


	private String buildRegistrationUrl()
	{
		// Any action other than uninstall maps to "r"; the comparison ignores case, matching
		// setAction.
		String r1 = (action.equalsIgnoreCase(ACTION_UNINSTALL) ? "u" : "r");
		// Refreshes the machine fields right before they are concatenated, so the values reflect
		// the moment run executes.
		collectSystemInfo();

		// Joined with no separators and in an order different from the query: r1 follows edition,
		// and processorCount is left out.
		String values = productName + productVersion + edition + r1 + company + hostId + userName + hostName + domain
				+ installDate + timeZoneOffset + osName + osVersion + jvmVersion + javaVersion + systemInfo + language + localeVariant + ipAddress + registrationKey;

		debugLog("Values: " + values);
		String md5 = "";
		try
		{
			// hash the values, then hash the values followed by that hash
			MD5Hasher md5Gen = new MD5Hasher();

			// getBytes with no charset uses the platform default encoding, which affects the hash
			// of non-ASCII values.
			byte b[] = values.getBytes();
			int length = b.length;
			md5Gen.update(b, length);
			// The second pass hashes the values followed by the lowercased first digest, and ck
			// carries the lowercased result.
			String salted = values + md5Gen.getMD5().toLowerCase();

			md5Gen = new MD5Hasher();

			b = salted.getBytes();
			length = b.length;
			md5Gen.update(b, length);

			md5 = md5Gen.getMD5().toLowerCase();
		}
		catch (Exception e)
		{
			// If hashing throws, md5 stays empty and the request still goes out with an empty ck.
			debugLog(e.getMessage());
		}

		debugLog("MD5: " + md5);

		// Build parameter list
		String queryString = "?";
		queryString += "p1=" + productName + "&";
		queryString += "v1=" + productVersion + "&";
		queryString += "v2=" + edition + "&";
		queryString += "e1=" + company + "&";
		queryString += "h1=" + hostId + "&";
		queryString += "u1=" + userName + "&";
		queryString += "c1=" + hostName + "&";
		queryString += "d1=" + this.domain + "&";
		queryString += "t1=" + installDate + "&";
		queryString += "t3=" + timeZoneOffset + "&";
		queryString += "o1=" + osName + "&";
		queryString += "o2=" + osVersion + "&";
		queryString += "o3=" + jvmVersion + "&";
		queryString += "o4=" + javaVersion + "&";
		queryString += "o5=" + systemInfo + "&";
		queryString += "s1=" + language + "&";
		queryString += "s2=" + localeVariant + "&";
		// s3 and i1 are always sent empty, and r2 is fixed at 3.
		queryString += "s3=" + "&";
		queryString += "i1=" + "&";
		queryString += "i2=" + ipAddress + "&";
		queryString += "c2=" + processorCount + "&";
		queryString += "r1=" + r1 + "&";
		queryString += "k1=" + registrationKey + "&";
		queryString += "r2=3" + "&";
		queryString += "ck=" + md5 + "";

		// The whole string, including the leading "?" and every separator, is passed through
		// QueryEncoder, so their handling is decided there.
		queryString = QueryEncoder.encode(queryString);

		debugLog(queryString);
		return queryString;
	}


	private void collectSystemInfo()
	{
		// Each lookup has its own try, so one failure blanks only that field; a property that
		// getProperty returns as null is appended as the text "null".
		try
		{
			this.userName = System.getProperty("user.name");
		}
		catch (Exception e)
		{
			this.userName = "";
		}
		try
		{
			String fullHostName = InetAddress.getLocalHost().getHostName();
			if (fullHostName.indexOf(".") > -1)
			{
				// For a name a.b.c, hostName is a and domain is .b.c with the dot kept; a name
				// with no dot fills both fields with the whole name.
				this.hostName = fullHostName.substring(0, fullHostName.indexOf("."));
			}
			else
			{
				this.hostName = fullHostName;
			}
		}
		catch (Exception e)
		{
			this.hostName = "";
		}
		try
		{
			String fullHostName = InetAddress.getLocalHost().getHostName();
			if (fullHostName.indexOf(".") > -1)
			{
				this.domain = fullHostName.substring(fullHostName.indexOf("."));
			}
			else
			{
				this.domain = fullHostName;
			}
		}
		catch (Exception e)
		{
			this.domain = "";
		}
		try
		{
			// Month/day/year in the default time zone.
			this.installDate = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
		}
		catch (Exception e)
		{
			this.installDate = "";
		}
		try
		{
			// getRawOffset is in milliseconds, so dividing by 60000 gives minutes without daylight
			// saving: -18000000 becomes "-300".
			this.timeZoneOffset = String.valueOf(TimeZone.getDefault().getRawOffset() / 60000);
		}
		catch (Exception e)
		{
			this.timeZoneOffset = "";
		}
		try
		{
			this.osName = System.getProperty("os.name");
		}
		catch (Exception e)
		{
			this.osName = "";
		}
		try
		{
			this.osVersion = System.getProperty("os.version");
		}
		catch (Exception e)
		{
			this.osVersion = "";
		}
		try
		{
			this.jvmVersion = System.getProperty("java.vm.version");
		}
		catch (Exception e)
		{
			this.jvmVersion = "";
		}
		try
		{
			this.javaVersion = System.getProperty("java.version");
		}
		catch (Exception e)
		{
			this.javaVersion = "";
		}
		try
		{
			this.systemInfo = "JVM Vendor: " + System.getProperty("java.vm.vendor") + ";" + "JRE Vendor: " + System.getProperty("java.vendor") + ";" + "OS Arch: " + System.getProperty("os.arch");
		}

		catch (Exception e)
		{
			this.systemInfo = "";
		}
		try
		{
			this.language = Locale.getDefault().getLanguage();
		}
		catch (Exception e)
		{
			this.language = "";
		}
		try
		{
			this.localeVariant = Locale.getDefault().getVariant();
		}
		catch (Exception e)
		{
			this.localeVariant = "";
		}
		try
		{
			this.ipAddress = InetAddress.getLocalHost().getHostAddress();
		}
		catch (Exception e)
		{
			this.ipAddress = "";
		}
		try
		{
			// Any failure in the reflective lookup or call sends "0"; otherwise the processor
			// count is sent as decimal text.
			Method method = Runtime.getRuntime().getClass().getMethod("availableProcessors");
			if (method != null)
			{
				this.processorCount = ((Integer) method.invoke(Runtime.getRuntime(), null)).toString();
			}
		}
		catch (Exception e)
		{
			this.processorCount = "0";
		}
	}


	private static void debugLog(String message)
	{

		// Output goes to standard error only when debugEnabled is set, and nothing in this class
		// sets it.
		if (debugEnabled)
		{
			System.err.println("[AcmeReg] " + message);
		}
	}


	public synchronized int getStatus()
	{
		return status;
	}


	public boolean isRunning()
	{
		return worker.isAlive();
	}


	public void stop()
	{
		worker.stop();
	}


	/**
	 * Test method
	 */
	public static void main(String[] args)
	{
		RegistrationRequest reg = new RegistrationRequest("TestProduct", "1.0.0.0", "Free Edition");
		reg.setAction(RegistrationRequest.ACTION_INSTALL);
		reg.setRegistrationKey("XXXXXX-XXXX-XXXX-XXXXXX");
		// The target comes from the wordwriter.registration.url system property, falling back to a
		// local default.
		reg.setRegistrationUrl(System.getProperty("wordwriter.registration.url", "http://localhost/UserTracking/reg.asp"));
		reg.start();
	}


	public void start()
	{
		debugLog("Starting registration thread...");
		startThread();
	}


	public void run()
	{
		// Without a URL the run ends as STATUS_FAILED before any system details are collected.
		if (this.registrationUrl == null)
		{
			setStatus(STATUS_FAILED);
			return;
		}
		String urlString = this.registrationUrl + buildRegistrationUrl();
		debugLog("urlString: " + urlString);

		try
		{
			// openConnection does no network I/O; connect and getResponseCode do, and the response
			// code then replaces STATUS_CONNECTING.
			connection = (HttpURLConnection) new URL(urlString).openConnection();

			setStatus(STATUS_CONNECTING);
			connection.connect();
			setStatus(connection.getResponseCode());
		}
		catch (IOException e)
		{
			setStatus(STATUS_FAILED);
			debugLog(e.toString());
		}
		catch (Exception e)
		{
			// Other failures, such as a ClassCastException when the URL is not HTTP, also end as
			// STATUS_FAILED.
			setStatus(STATUS_FAILED);
			debugLog(e.toString());
		}

		debugLog("Completed registration with code: " + getStatus());
	}


	public void setAction(String action)
	{
		// Matching ignores case, but the string is stored as given. Any other value throws an
		// Error, and a null action throws NullPointerException first.
		if (action.equalsIgnoreCase(ACTION_UNINSTALL) || action.equalsIgnoreCase(ACTION_INSTALL))
		{
			this.action = action;
		}
		else
		{
			throw new Error("Action must either be '" + ACTION_INSTALL + "' or '" + ACTION_UNINSTALL + "'.");
		}
	}


    public void setRegistrationKey(String regKey)
	{
		this.registrationKey = regKey;
		debugLog("  Key: " + regKey);
		try
		{
			// A decodable key replaces productName and edition set by the constructor, and sets
			// company only for key type 0. On LicenseException those fields keep their earlier
			// values, but registrationKey still holds the new key.
			LicenseInfo ki = AbstractLicenseKey.decode(regKey);
			this.productName = AbstractLicenseKey.getProductName(ki);
			this.edition = AbstractLicenseKey.getProductEditionMap(ki.getProductEdition());

			if (ki.getKeyType() == 0)
			{
				this.company = AbstractLicenseKey.getExpirationString(ki);
			}
		}
		catch (LicenseException e1)
		{}
	}


	public void setRegistrationUrl(String url)
	{
		debugLog("  Registration URL: " + url);
		this.registrationUrl = url;
	}


	public synchronized void setStatus(int status)
	{
		this.status = status;
	}


	public void startThread()
	{
		// Later start calls do nothing once a worker exists, so each instance sends at most one
		// request.
		if (worker == null)
		{
			// run the worker in the root thread group
			ThreadGroup root = null;
			// Walks parent links to the top-level group, so the worker does not join the caller's
			// thread group.
			for (root = Thread.currentThread().getThreadGroup(); root.getParent() != null; root = root.getParent())
			{}

			worker = new Thread(root, this, "Registration");
			worker.start();
		}
	}


}
