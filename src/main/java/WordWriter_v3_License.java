/*
 * Reads a license key and a description from the class-path resource WordWriter_v3_License.dat
 * into static fields. getDescription and main read those fields only after getLicenseKey has run.
 * The first line of the resource becomes the key. The second line is split on semicolons into
 * product name, version, subversion, edition and an optional evaluation expiry. main prints those
 * parts when a description was parsed, then prints the key.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class WordWriter_v3_License                 
{
	private static		String		mDescrip  = "";
	private static		String		mLicenseKey = "";
	private static 		String		mProductName  = "";
	private static 		String		mProductVersion  = "";
	private static 		String		mProductSubversion  = "";
	private static 		String		mProductEdition  = "";
	private static 		String		mEvalExpire  = "";

static Class licenseClass;
 
	public static String getLicenseKey()
	{
			
		try
		{
			// The Class object is looked up on first use and cached in licenseClass, and the
			// resource name is resolved relative to that class.
			InputStreamReader inRead = new InputStreamReader( ( licenseClass == null ? ( licenseClass = classForName( "WordWriter_v3_License" ) ) : licenseClass ).getResourceAsStream("WordWriter_v3_License.dat"));
			BufferedReader	 inBuffer = new BufferedReader(inRead);
			
			mLicenseKey = inBuffer.readLine();
			mDescrip = inBuffer.readLine();
			
			if(mDescrip != null && mDescrip.length() > 4)
			{
				StringTokenizer	st = new StringTokenizer(mDescrip, ";");

				// With fewer than four tokens, no product field is set. For example, "A;1;2;B;X"
				// sets name A, version 1, subversion 2, edition B and expiry X.
				if(st.countTokens() >= 4)
				{
					mProductName = st.nextToken();
					mProductVersion = st.nextToken();
					mProductSubversion = st.nextToken();
					mProductEdition = st.nextToken();
	
					if(st.countTokens() > 0)
						mEvalExpire = st.nextToken();
				}
				
			}

			inRead.close();
			inBuffer.close();
		}
		catch (IOException e) {
			System.err.println(e);
			e.printStackTrace();
		}

		return mLicenseKey;
	}

	public static void main(String[] args)
        {
	        getDescription();
	
	        if(mDescrip != null && mDescrip.length() > 4)
	        {
	                System.out.println("License File for ExampleCorp " + mProductName + " " + mProductEdition + " " + mProductVersion + " for the " + mProductSubversion + " Platform");
	
	                if(mEvalExpire.length() > 0)
	                        System.err.println("Evaluation period expires on " + mEvalExpire);
	        }
	
	        System.out.println("License Key: " + mLicenseKey);
        }
        
        static Class classForName( String className )
         {
            try { return Class.forName( className ); } 
            catch( ClassNotFoundException cnfe ) { throw new NoClassDefFoundError( cnfe.getMessage( ) ); }
         }


	public static String getDescription()
	{
		getLicenseKey();
	
		return mDescrip;
	}

	
}
