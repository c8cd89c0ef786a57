/*
 * Pairs one KeyField key with the KeyFields it maps to.
 */
package com.zenbelia.wordwriter;

class TypeMapping
{
  public KeyField key;
  public KeyField[] values;
  
  public TypeMapping(KeyField key, KeyField[] values)
  {
    this.key = key;
    this.values = values;
  }
}
