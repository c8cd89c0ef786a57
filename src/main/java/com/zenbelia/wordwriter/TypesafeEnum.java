package com.zenbelia.wordwriter;

/**
 * A marker interface.
 */
public interface TypesafeEnum {
}
