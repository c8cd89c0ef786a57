/*
 * Declares a field that exposes the name of its merge field.
 */
package com.zenbelia.wordwriter;

public interface MergeField
extends Field {
	public String getFieldName();
}
