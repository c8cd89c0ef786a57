/*
 * Adapts an ElementSource to Enumeration, pulling primary, alternate or secondary values according
 * to the mode fixed at construction. A decode failure sets failed, which ends the enumeration;
 * primary and secondary then return PredictorUtil defaults, while alternate returns null.
 */
package com.zenbelia.wordwriter;

import java.util.Enumeration;

class ElementEnumerator implements Enumeration
{
	protected ElementSource source;
	protected int mode;

	protected static final int MODE_PRIMARY = 0;
	protected static final int MODE_ALTERNATE = 1;
	protected static final int MODE_SECONDARY = 2;
	
	protected boolean started = false;
	protected boolean failed = false;
	
	protected Object current;

	public ElementEnumerator(ElementSource source, int mode)
	{
		this.source = source;
		this.mode = mode;
	}

	public Object nextValue() 
	{
		started = true;
		if (mode == MODE_ALTERNATE)

			try
			{
				return source.nextAlternate();
			}
			catch (ImageDecodeException e)
			{
				failed = true;
				return null;
			}
		else if (mode == MODE_PRIMARY)
			try
			{
				return source.nextPrimary();
			}
			catch (ImageDecodeException e)
			{
				failed = true;				
				return PredictorUtil.defaultPrimary();
			}
		else if (mode == MODE_SECONDARY)
		{
			try
			{
				return source.nextSecondary();
			}
			catch (ImageDecodeException e)
			{
				failed = true;				            
				return PredictorUtil.defaultSecondary();
			}
		}
		else
			return null;
	}

    public boolean hasMoreElements() 
	{
		// Before the first call one element is always reported, even for an empty source; after
		// that source.hasMore decides until a failure occurs.
		return !failed && (! started || source.hasMore());		
	}
	
    public Object nextElement()
    {
        return nextValue();
    }
}
