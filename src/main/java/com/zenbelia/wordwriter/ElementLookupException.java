/*
 * ImageDecodeException subtype with no state of its own, optionally carrying a message.
 */
package com.zenbelia.wordwriter;

class ElementLookupException extends ImageDecodeException 
{
    public ElementLookupException() 
	{
        super();
	}
    public ElementLookupException(String message) 
	{
        super(message);
	}			
}
