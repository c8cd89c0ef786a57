package com.zenbelia.wordwriter;

/**
 *  Contains field code constants.
 */

class FieldCodes extends BitField
{

    /**
     * Field type of a MERGEFIELD; compared with bits 8-15 of a field descriptor.
     */
    static final int MERGE_FIELD = 0x3b;

    /**
     * Returns the low five bits of the field code, which hold the field
     * character type.
     */
    static int getFieldType(int fieldCode)
    {
        return BitField.getValue(fieldCode, 0x1f);
    }

    /**
     * if the fieldcode is 0x13 - it is a field char, and we can extract the
     * type
     */
    static int getFieldParam(int fieldCode)
    {
        if (getFieldType(fieldCode) == FieldDescriptor.BT_START)
        {
            // The parameter is in bits 8-15, read only for type-0x13 characters; every other type
            // gives 0.
            return BitField.getValue(fieldCode, 0xff00); // retrieve bit param
        } else
        {
            return 0;
        }
    }
}
