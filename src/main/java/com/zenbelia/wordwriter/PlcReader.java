package com.zenbelia.wordwriter;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads in arrays whose elements contain an index and a value
 *    0*4 bytes                      start_CP .. index to the lowest CP for the range
 *    :   :  :                       :        contains offsets (and data) for the indices
 *    N*4 bytes                     limit_CP  index to the highest CP from all stores
 *
 * Whose data elements size is different based on what kind of PLC it is
 */
class PlcReader
{
    /**
     * Returns the correct type of PLC entry
     * @param buffer The buffer containing the plc array
     * @param offset The offset in the buffer where the plc starts
     * @param count The number of entries in the plc
     * @return A list of entries containing the desired plc data.
     */
    public List parseEntries(byte[] buffer, int offset, short count)
    {
        List entries = new ArrayList();

        // Each index record is 6 bytes, so after the first loop this points at the data block,
        // e.g. offset 10 and count 3 give 28.
        int updatedOffset = offset;
        int maxDataSize = 0;
        // This determines size based on the plc type
        for (int i = 0; i< count; i++)
        {
            // Only the first 14 bits determine the PLC type
            short rawSprmVal = LittleEndianReader.readShort(buffer,updatedOffset);
            // If there is data the next 4 bytes are a count of how many extra bytes to get
            int rawDataSize = LittleEndianReader.readInt(buffer,updatedOffset + 2);
            // The low 14 bits are the id and the top two are flags, e.g. raw 0xC005 gives id 5
            // with both hasData and hasSprm set.
            short sprmVal = (short)(rawSprmVal & 0x3fff);
            // True if the high order bit is set
            boolean hasData = (rawSprmVal & 0x8000) != 0;
            // True if the second highest bit is set
            boolean hasSprm = (rawSprmVal & 0x4000) != 0;
            int dataSize;
            if (hasData)
            {
                dataSize = rawDataSize;
            }
            else
            {
                dataSize = 0;
            }
            // A PLC can contain different kinds of data objects based on
            // how large its data field is.
            //  Certain PLC objects contain nested PLC objects and have their
            //  data portions reparsed to get more array information
            byte type = TypeCodes.getType(sprmVal);
            // Types 1 to 3 are tested before hasData, so they never get a data block even when the
            // data flag is set.
            if (type == 1)
            {
                PlcEntry entry = new ValueEntry(
                    sprmVal,
                    rawDataSize);
                entries.add(entry);
            }
            else if (type == 2)
            {
                PlcEntry entry = new PairEntry(
                    sprmVal,
                    rawDataSize);
                entries.add(entry);
            }
            else if (type == 3)
            {
                PlcEntry entry = new TripleEntry(
                    sprmVal,
                    rawDataSize);
                entries.add(entry);
            }
            else if (!hasData)
            {
                PlcEntry entry = new FlaggedEntry(
                    sprmVal,
                    hasData,
                    hasSprm,
                    rawDataSize);
                entries.add(entry);
            }
            else if (type == 5)
            {
                // The raw value is passed with its flag bits, unlike the entries above.
                PlcEntry entry = new VarDataEntry(
                    rawSprmVal,newDataBlock(buffer,rawDataSize));
                entries.add(entry);
            }
            else
            {
                PlcEntry entry = new RawDataEntry(
                    rawSprmVal,newDataBlock(buffer,rawDataSize));
                entries.add(entry);
            }
            updatedOffset += 6;
        }
        // The data block is located immediately after the index array
        for (PlcEntry o : (List<PlcEntry>) entries)
        {
            // Data blocks are read back to back in index order, so a block of the wrong length
            // shifts every later one.
            if (!(o instanceof RawDataEntry))
            {
                // Not a plc entry with data
                continue;
            }
            else if (o instanceof VarDataEntry)
            {
                // A VarData entry has a raw byte count + a variable
                // data block following it; it reads its own data and
                // returns the number of bytes consumed.
                VarDataEntry vde = (VarDataEntry)o;
                updatedOffset += vde.readData(buffer,updatedOffset);
            }
            else
            {
                // just read the data block into the array
                RawDataEntry rde = (RawDataEntry)o;

                byte[] dataBuffer = rde.data;

                // Throws IndexOutOfBoundsException if the block runs past the end of the buffer.
                System.arraycopy(buffer,
                    updatedOffset,
                    dataBuffer,
                    0 ,
                    dataBuffer.length);
                // MUST update the offset after each one
                updatedOffset += dataBuffer.length;
            }
        }
        return entries;
    }

    /**
     * Allocates a data block whose size was read from the buffer, making sure
     * the size can be held by the buffer it comes from.
     * @param buffer The buffer containing the plc array
     * @param size The data size read from the buffer
     * @return A new array of the given size
     */
    private static byte[] newDataBlock(byte[] buffer, int size)
    {
        // The size is checked against the whole buffer, not what remains after the offset. A
        // negative size would otherwise fail with NegativeArraySizeException.
        if (size < 0 || size > buffer.length)
        {
            throw new IndexOutOfBoundsException(
                "PLC data size out of range: " + size);
        }
        return new byte[size];
    }
}
