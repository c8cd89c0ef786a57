package com.zenbelia.wordwriter;

/**
 * Build version information for WordWriter.
 */
class VersionInfo
{

	// other product and component definitions
	public final static int PRODUCT_PLATFORM = 1;
	/**
	 * Passed to JarLicenseModel to identify the product.
	 */
	public final static int PRODUCT_ID = 6;
	public final static String PRODUCT_NAME = "WordWriter";

	// product version specifics
	public final static String PRODUCT_MAJOR_VERSION = "3";
	public final static String PRODUCT_MINOR_VERSION = "0";
	public final static String PRODUCT_REVISION = "4";
	public final static String PRODUCT_BUILD = "0612";
	public final static String PRODUCT_BUILD_TIMESTAMP = "06242005-152815";
	public final static String PRODUCT_BUILD_MACHINE = "buildhost.example";



	/**
	 * @return versionString the full version string for this product
	 */
	static String buildVersionString()
	{
		// Result looks like "ExampleCorp.WordWriter <edition> [Evaluation] 3.0.4.0612
		// (<timestamp>-<machine>)".
		String versionString = "ExampleCorp." + PRODUCT_NAME;

		// get installed license data for displaying product edition and evaluation
		// (if no license, nothing is displayed)
		LicenseSource lLicenseSource = new  LicenseLoader (PRODUCT_NAME, Integer.parseInt( PRODUCT_MAJOR_VERSION ) );

		try
		{
			// A missing or undecodable key throws LicenseException. The edition part is then
			// skipped and the version still appears.
			LicenseInfo lInfo = AbstractLicenseKey.decode(lLicenseSource.getKeyString());
			String lProductEdition = AbstractLicenseKey.getProductEditionMap(lInfo.getProductEdition());
			versionString += (" " + lProductEdition);
			// key type 0 marks an evaluation key
			if (lInfo.getKeyType() == 0)
				versionString += " Evaluation";
		}
		catch (LicenseException le)
		{
		}


		// add version and platform
		versionString += (" " + PRODUCT_MAJOR_VERSION + "." + PRODUCT_MINOR_VERSION
			+ "." + PRODUCT_REVISION + "." + PRODUCT_BUILD
			+ " (" + PRODUCT_BUILD_TIMESTAMP + "-" + PRODUCT_BUILD_MACHINE + ")");

		return versionString;
	} // buildVersionString


	/**
	 * No argument tries the graphical tool. "-g" or "-u" chooses the graphical or command-line
	 * tool, and the remaining arguments are forwarded to it.
	 */
	public static void main(String[] argv)
	{
		// print out version string
		System.out.println(buildVersionString());

		// if the user desired to launch a license tool
		if (argv.length > 0)
		{
			// create args string array without the first arg (-u or -g)
			String[] args = new String[argv.length-1];
			// Drops argv[0], the mode flag.
			System.arraycopy(argv, 1, args, 0, args.length);

			if (argv[0].equals("-g"))
			{
				// use graphical frame for getting user license parameters
				System.out.println("Launching graphical license utility...");

				JarLicenseModel lModel = new  JarLicenseModel( PRODUCT_ID, 
								   Integer.parseInt( PRODUCT_MAJOR_VERSION ), 
			  				  		   new ProductRegistry()
  							  	  );

				LicenseManager lManager = new LicenseManager (lModel);

				new LicenseFrame (lManager, args);
			}
			else if (argv[0].equals("-u"))
			{
				// use command line for getting user license parameters
				System.out.println("Launching command line license utility...");

				JarLicenseModel lModel = new  JarLicenseModel( PRODUCT_ID, 
								   Integer.parseInt( PRODUCT_MAJOR_VERSION ), 
			  				  		   new ProductRegistry()
  							  	  );

				LicenseManager lManager = new LicenseManager (lModel);

				new LicenseTool (args, lManager);
			}
			else
			{
				System.out.println("Add the argument '-u' for the command line license utility");
				System.out.println(" or the argument '-g' for the graphical license utility.");
			}
		}
		else
		{
			{
				// The Throwable catch covers a graphical frame that cannot start, for example
				// without a display. Usage help is printed instead.
				try
				{
					// use graphical frame for getting user license parameters

					JarLicenseModel lModel = new  JarLicenseModel( PRODUCT_ID, 
								   Integer.parseInt( PRODUCT_MAJOR_VERSION ), 
			  				  		   new ProductRegistry()
  							  	  );

					LicenseManager lManager = new LicenseManager (lModel);

					new LicenseFrame (lManager, new String[0]);
				}
				catch (java.lang.Throwable t2)
				{
					System.out.println("Add the argument '-u' for the command line license utility");
					System.out.println(" or the argument '-g' for the graphical license utility.");
				}
			}
		}
	}
}
