package com.zenbelia.wordwriter;

import java.util.ArrayList;
import java.util.Iterator;

//This creates the list of Property objects from a byte array of SPRMS (document property modifiers)

class PropertyParser
{
    /**
     * Reads numOfProperties fixed 6-byte records from startingIndex, then the complex data packed
     * after them. A zero or negative count gives an empty list.
     */
    public java.util.List createProperties(byte byteArray[], int startingIndex, short numOfProperties)
    {
        java.util.List linkedList = new ArrayList();
        int index = startingIndex;
        int byteDataSize = 0;
        for(int currentProperty = 0; currentProperty < numOfProperties; currentProperty++)
        {

            // Each record is a 2-byte mask followed by a 4-byte value. The low 14 bits of the mask
            // are the SPRM.
            short mask = ByteReader.getShort(byteArray, index);
            int getInt = ByteReader.getInt(byteArray, index + 2);
            short SPRM = (short)(mask & 0x3fff);
            // The short is sign-extended, so this is true exactly when the mask's top bit is set.
            boolean SPRMw = (mask & 0xffff8000) != 0;
            boolean flag1 = (mask & 0x4000) != 0;
            if(SPRMw)
                byteDataSize = getInt;
            else
                byteDataSize = 0;
            byte propertyType = PropertyTypes.getPropertyType(SPRM);
            if(propertyType == 1)
                linkedList.add(new OneByteProperty(SPRM, getInt));
            else
            if(propertyType == 2)
                linkedList.add(new TwoByteProperty(SPRM, getInt));
            else
            if(propertyType == 3)
                linkedList.add(new FourByteProperty(SPRM, getInt));
            else
            if(!SPRMw)
                linkedList.add(new FlagProperty(SPRM, SPRMw, flag1, getInt));
            else
            if(propertyType == 5)
                linkedList.add(new ComplexArrayProperty(mask, new byte[getInt]));
            else
                linkedList.add(new ComplexProperty(mask, new byte[getInt]));
            index += 6;
        }

        // Complex data follows the records in record order, so this walk must keep the list's
        // order. For example, three records starting at index 10 end at 28, where the first block
        // begins.
        for(Iterator iterator = linkedList.iterator(); iterator.hasNext();)
        {
            Property property = (Property)iterator.next();
            if(!(property instanceof ComplexProperty))
                continue;
            if(property instanceof ComplexArrayProperty)
            {
                index += ((ComplexArrayProperty)property).setArrayData(byteArray, index);
                continue;
            }
            byte byteArray2[] = ((ComplexProperty)property).getComplexData();
            // The block length comes from the record's value. If the array is too short, this
            // throws IndexOutOfBoundsException.
            System.arraycopy(byteArray, index, byteArray2, 0, byteArray2.length);
            index += byteArray2.length;
        }

        return linkedList;
    }
}
