package com.zenbelia.wordwriter;

/**
 * Looks up the key fields that belong to a pair of type codes.
 *
 */

interface Table
{
  /**
   * Returns the key fields mapped to the pair of type codes.
   */
  public KeyField[] lookup(int t2, int t3);
  public boolean contains(int t2, int t3, int f, int w);
}
