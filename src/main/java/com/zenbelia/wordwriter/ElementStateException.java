/*
 * ImageDecodeException subtype offering only the two standard constructors.
 */
package com.zenbelia.wordwriter;

class ElementStateException extends ImageDecodeException 
{
    public ElementStateException() 
	{
        super();
	}
	
    public ElementStateException(String message) 
	{
        super(message);
	}			
}
