/*
 * Gives every Table a contains check built on the subclass's lookup.
 */
package com.zenbelia.wordwriter;

/**
 * 
 * Provides an abstract module that shares the lookups.
 *
 */
abstract class AbstractTable implements Table
{
  public abstract KeyField[] lookup(int t2, int t3);
  
  /**
   * Scans the pairs from lookup for one matching both f and w; an empty result returns false.
   */
  public boolean contains(int t2, int t3, int f, int w)
  {
    KeyField[] fws = lookup(t2, t3);
    for( int i = 0; i < fws.length; i++ )
    {
      if( fws[i].first == f && fws[i].second == w)
        return true;
    }
    
    return false;
  }
}
