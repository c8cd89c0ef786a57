/*
 * Signals a null argument with a message naming the parameter.
 */
package com.zenbelia.wordwriter;

class NullParameterException extends NullPointerException
{
	public NullParameterException(String parameter)
	{
		super("Value cannot be null.\r\nParameter name: " + parameter);
	}
}
