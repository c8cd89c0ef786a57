package com.zenbelia.wordwriter;

/**
* This class contains useful methods for manipulating boolean and binary conditions
*/
class FlagUtil
{

  public FlagUtil() {
  }

  /**
   * Returns true for a non-zero value and false for zero.
   */
  public static boolean getFlag(int flagBit) {
    // Any non-zero value, including negative values, counts as set.
    if (flagBit != 0)
      return(true);

    return(false);
  }
}
