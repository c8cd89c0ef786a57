package com.zenbelia.wordwriter;

/**
 * Holds the PixelFactories used to create images. The optional Jimi
 * factories are loaded reflectively; the DefaultImageFactory is used as a
 * fallback when they are not available.
 */
class ImageFactoryRegistry
{
	/**
	 * The current default factory used. Defaults to DefaultImageFactory
	 */
	protected static PixelFactory defaultFactory;

	/**
	 * The current oneshot factory used. Defaults to DefaultImageFactory if
	 * OneshotJimiImageFactory not on the classpath.
	 */
	protected static PixelFactory oneShotFactory;

	/**
	 * The current memory factory used. Defaults to DefaultImageFactory if
	 * VMemJimiImageFactory not on the classpath.
	 */
	protected static PixelFactory memoryFactory;

	protected static boolean oneShotChecked;

	/**
	 * Whether the memory factory has already been looked up
	 */
	protected static boolean memoryFactoryInitialized;

	/**
	 * The class of the OneshotJimiImageFactory should it be available
	 */
	protected static final String ONESHOT_FACTORY_CLASS = "com.sun.jimi.core.OneshotJimiImageFactory";

	/**
	 * The class of the VMemJimiImageFactory should it be available.
	 */
	protected static final String VMEM_FACTORY_CLASS = "com.sun.jimi.core.VMemJimiImageFactory";

	static
	{
		try
		{
			defaultFactory = new DefaultImageFactory();

			try
			{
				// If the class cannot be found or built, the default factory is used instead.
				oneShotFactory = (PixelFactory) Class.forName(ONESHOT_FACTORY_CLASS).newInstance();
			}
			catch (Exception unavailable)
			{
				// fall back to the default factory
				oneShotFactory = defaultFactory;
			}
			oneShotChecked = false;
		}
		catch (Exception ignored)
		{
		}
	}


	/**
	 * Must always return a PixelFactory to create images
	 */
	public static PixelFactory getDefaultFactory()
	{
		return defaultFactory;
	}


	/**
	 * Returns the global default OneShotFactory or a DefaultImageFactory
	 * if OneshotJimiImageFactory not available
	 */
	public static PixelFactory getOneShotFactory()
	{
		return oneShotFactory;
	}


	/**
	 * Returns the VMem Factory, if available
	 */
	public static PixelFactory getMemoryFactory()
	{
		// This check is not synchronized, so two threads could both do the lookup.
		if (!memoryFactoryInitialized)
		{
			// looked up on first use only
			initMemoryFactory();
		}

		return memoryFactory;
	}


	/**
	 * Initializes the VMemJimiImageFactory if available.
	 */
	protected static void initMemoryFactory()
	{
		// The flag is set first, so a failed lookup is not tried again.
		memoryFactoryInitialized = true;
		try
		{
			memoryFactory = (PixelFactory) Class.forName(VMEM_FACTORY_CLASS).newInstance();
		}
		catch (Exception unavailable)
		{
			// fall back to the default factory
			memoryFactory = defaultFactory;
		}
	}
}
