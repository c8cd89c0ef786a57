/*
 * Describes an item by name and whether it is stream or storage.
 */
package com.zenbelia.wordwriter;

interface Storable {
	boolean isStream();

	boolean isStorage();

	String getName();
}
