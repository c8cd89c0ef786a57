/*
 * Holds an integer option whose setter rejects any value outside min to max; the constructor
 * stores the default without that check.
 */
package com.zenbelia.wordwriter;

/**
 * An integer option with a default and an allowed range.
 */
class IntParameter extends Option
{
    public int value;
    public final int min;
    public final int max;

    public IntParameter(String name, String description, int defaultValue, int min, int max)
    {
        super(name, description);
        this.value = defaultValue;
        this.min = min;
        this.max = max;
    }

    public void setValue(int newValue) throws ElementStateException
    {
        // Both bounds are inclusive: with min 1 and max 10, a value of 10 is stored but 11 throws.
        if (newValue < min || newValue > max)
        {
            throw new ElementStateException(name + " must be between " + min + " and " + max + ": " + newValue);
        }
        value = newValue;
    }
}
