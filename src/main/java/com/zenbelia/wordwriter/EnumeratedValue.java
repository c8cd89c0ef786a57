package com.zenbelia.wordwriter;

import java.util.Hashtable;

/**
 * Common part of the enumerations nested in the public interfaces (Element.Type,
 * Section.BreakType, ...): a constant has a name and the value of the Word field it is stored in,
 * and is found again by that value. Like WordNumberFormat, constants register under their class
 * name plus value.
 */
abstract class EnumeratedValue implements TypesafeEnum
{
    /**
     * Filled by the constructors of the constants, as each class initialises its static fields.
     */
    private static Hashtable registry = new Hashtable();

    private String name;
    private int value;

    protected EnumeratedValue(String name, int value)
    {
        this.name = name;
        this.value = value;
        // The key joins the runtime class name and the value with no separator, for example "Type"
        // and 3 give "Type3". A second constant with the same class and value replaces the first
        // in the registry.
        registry.put(getClass().getName() + value, this);
    }

    public String toString()
    {
        return name;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * Never returns null: an unknown value throws an unchecked exception.
     */
    protected static EnumeratedValue lookup(Class cls, int value)
    {
        // A constant is found only after its class has set up its static fields; asking before
        // that throws below.
        EnumeratedValue found = (EnumeratedValue) registry.get(cls.getName() + value);
        if (found == null)
        {
            throw new RuntimeException("Unknown enumerated value: " + cls.getName() + value);
        }
        return found;
    }
}
