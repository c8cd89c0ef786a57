package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;

/**
 * Extends BuildableFixablePlexOfCPs: used for plexes that act as field lookup
 * tables (PLCFFLDMOM, PlCFFLDHDR, etc).
 *
 */
class BuildableFieldPlex extends BuildableFixablePlexOfCPs
{

    /**
     * -1 means the count was not given; only the stream constructor sets it.
     */
    int fieldCount = -1;
    int mergeStart = -1;
    int baseOffset = 0;

    /**
     * Constructor.
     */
    BuildableFieldPlex(long size, int base) throws WriterException
    {
        // Field plex data is 2 bytes per CP, which holds the 16-bit field descriptor.
        super((int) size, 2, false);
        baseOffset = base;
    }

    BuildableFieldPlex(long size, InputStream in, long offset, int base,
            int count) throws WriterException, IOException
    {
        super(size, 2, in, offset, false);
        baseOffset = base;
        fieldCount = count;
    }

    /**
     * Returns the base offset for the field plex type.
     */
    int getBaseOffset()
    {
        return baseOffset;
    }

    /**
     * Deletes all the merge fields from the main plex field.
     */
    public void removeAllMergeFields() throws WriterException
    {
        // A merge field starts with a type-0x13 character whose parameter byte equals MERGE_FIELD;
        // every CP up to and including the next type-0x15 character is deleted.
        for (int i = 0; i < cpCount; i++)
        {
            int fc = getFieldCode(i);
            // check if this is the merge field
            if ((fc & 0x1f) == FieldDescriptor.BT_START
                    && (((fc & 0x0000ff00) >> 8) == FieldCodes.MERGE_FIELD))
            {
                int level = 1;
                do
                {
                    // Deleting CPs only marks them, so the indexes of later entries do not move
                    // while the loop runs.
                    deleteCP(i);
                    ++i;
                    fc = getFieldCode(i);
                    if ((fc & 0x1f) == FieldDescriptor.BT_START) level++;
                } while ((fc & 0x1f) != FieldDescriptor.BT_END || --level > 0);
                // Now delete the last fieldcode
                deleteCP(i);
            }
        }
        modified = true;
    }

    /**
     * Returns the 16-bit field descriptor stored for the given CP index.
     */
    int getFieldCode(int index) throws WriterException
    {
        // Descriptors follow the (cpCount+1) 4-byte CPs and take 2 bytes each; with cpCount 3,
        // index 1 is read at 18.
        int scratchIndex = (cpCount + 1) * 4;
        scratchIndex += index * 2;
        return getUInt16(scratchIndex);
    }
}
