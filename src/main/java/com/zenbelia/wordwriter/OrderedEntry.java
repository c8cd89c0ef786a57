package com.zenbelia.wordwriter;

/**   Object that has a sorting key that is an integer.
 *  e.g. this class can be used to store trees of character file offsets,
 *  in conjunction with a sorted collection.
 *
 */
class OrderedEntry implements Comparable
{
    protected int value = 0;

    OrderedEntry(int key)
    {
        value = key;
    }

    int getValue()
    {
        return value;
    }

    void setValue(int key)
    {
        value = key;
    }

    /**  Compares this object to another object, to establish
     *  which one is greater. Returns an integer negative if
     *  this has a smaller sorting key than the parameter.
     *  0 if equal. Positive if this has a bigger key.
     */
    public int compareTo(Object obj)
    {
        if ((obj instanceof OrderedEntry))
        {
            OrderedEntry other = (OrderedEntry) obj;
            // Subtraction can overflow when keys lie more than 2^31 apart, giving the wrong sign.
            return value - other.value;
        }
        // Any non-OrderedEntry compares as smaller, so the order is not symmetric for mixed types.
        return 1;
    }

}
