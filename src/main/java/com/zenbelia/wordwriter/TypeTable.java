/*
 * Fixed table mapping a type pair to the KeyFields it covers, searched linearly by lookup.
 */
package com.zenbelia.wordwriter;

class TypeTable extends AbstractTable
{
  private static KeyField TYPE_2_4 = new KeyField(2, 4);
  private static KeyField TYPE_3_4 = new KeyField(3, 4);
  private static KeyField TYPE_6_1 = new KeyField(6, 1);
  private static KeyField TYPE_7_1 = new KeyField(7, 1);
  private static KeyField TYPE_10_1 = new KeyField(10, 1);
  private static KeyField TYPE_11_1 = new KeyField(11, 1);
  
  private static KeyField TYPE_2_5 = new KeyField(2, 5);
  private static KeyField TYPE_3_5 = new KeyField(3, 5);
  private static KeyField TYPE_10_2 = new KeyField(10, 2);
  private static KeyField TYPE_11_2 = new KeyField(11, 2);
  
  private static KeyField TYPE_6_2 = new KeyField(6, 2);
  private static KeyField TYPE_7_2 = new KeyField(7, 2);
  private static KeyField TYPE_12_1 = new KeyField(12, 1);
  
  /**
   * Each key appears once, so the order of entries does not change results. Expansion is one level
   * only: (11, 2) lists TYPE_12_1 itself, not the (3, 5) and (7, 2) that (12, 1) maps to.
   */
  private static TypeMapping[] MAPPINGS =
  {
    new TypeMapping(TYPE_2_4, new KeyField[] { TYPE_2_4 }),
    new TypeMapping(TYPE_3_4, new KeyField[] { TYPE_3_4 }),
    new TypeMapping(TYPE_6_1, new KeyField[] { TYPE_6_1 }),
    new TypeMapping(TYPE_10_1, new KeyField[] { TYPE_2_4, TYPE_6_1 }),
    new TypeMapping(TYPE_7_1, new KeyField[] { TYPE_7_1 }),
    new TypeMapping(TYPE_11_1, new KeyField[] { TYPE_3_4, TYPE_7_1 }),
    
    new TypeMapping(TYPE_2_5, new KeyField[] { TYPE_2_5 }),
    new TypeMapping(TYPE_3_5, new KeyField[] { TYPE_3_5 }),
    new TypeMapping(TYPE_6_2, new KeyField[] { TYPE_6_2 }),
    new TypeMapping(TYPE_10_2, new KeyField[] { TYPE_2_5, TYPE_6_2 }),
    new TypeMapping(TYPE_7_2, new KeyField[] { TYPE_7_2 }),
    new TypeMapping(TYPE_11_2, new KeyField[] { TYPE_3_5, TYPE_7_2, TYPE_12_1 }),
    
    new TypeMapping(TYPE_12_1, new KeyField[] { TYPE_3_5, TYPE_7_2 }),
    
  };
  
  /**
   * Matches t2 against first and t3 against second. For example, lookup(10, 1) returns {TYPE_2_4,
   * TYPE_6_1}, so contains(10, 1, 6, 1) is true. The array returned is the static one, not a copy.
   */
  public KeyField[] lookup(int t2, int t3)
  {
    for( int i = 0; i < MAPPINGS.length; i++ )
    {
      if( MAPPINGS[i].key.first == t2 && MAPPINGS[i].key.second == t3 )
        return MAPPINGS[i].values;
    }
    
    // An unknown pair gets an empty array, so contains returns false instead of failing.
    return new KeyField[0];
  }
}
