/*
 * Holds one integer option, JPG Quality, which defaults to 75 within the range 0 to 100 and is
 * registered as this set's only option.
 */
package com.zenbelia.wordwriter;

class JpegQualityOption extends OptionSet
{
	protected IntParameter quality =
			new IntParameter(
					"JPG Quality", 
					"Quality of JPEG image between 0 and 100 (higher is better quality)",
					75,0,100);
	
	public JpegQualityOption()
	{
		setOptions(new Option[]{quality});
	}
	
	public int getQuality() {
		return quality.value;
	}

	public void setQuality(int quality) throws ElementStateException {
		this.quality.setValue(quality);
	}	
}
