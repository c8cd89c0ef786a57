/*
 * Shared driver for rewriting a set of CP-indexed plexes after the text has changed. A subclass's
 * parseTables fills plexEntries, indexed by slot, and fileOffsets from the FIB's offsets and
 * lengths, all read from the table stream. applyTo then uses a CpMapper to move every entry's
 * positions. Entries made by setComplexEntry are rebuilt as new records appended to the table
 * storage, and their new size and offset go back to the FIB through the subclass's slot switches.
 * Other entries are written back at their existing offset. parseTables must run before applyTo;
 * otherwise applyTo does nothing.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;
import java.io.InputStream;

abstract class PlexBuilderBase
{
    // ---------------------------------------------------------------------------
    protected FixablePlexOfCPs[] plexEntries = null;
    /**
     * applyTo reads its baseOffset, so it must be set whenever plexEntries is.
     */
    protected BuildableFieldPlex fileOffsets = null;

    protected OleStorage mainDocSource = null;
    protected OleStorage tableSource = null;
    protected InputStream stream = null;
    protected FileInformationBlock fib = null;
    
    // ---------------------------------------------------------------------------
    protected PlexBuilderBase(OleStorage mainDoc, OleStorage table, FileInformationBlock fibInstance)
    {
        mainDocSource = mainDoc;
        tableSource = table;
        stream = tableSource.getInputStream();
        fib = fibInstance;
    } // PlexBuilderBase()

    // ---------------------------------------------------------------------------
    abstract void parseTables() throws WriterException, IOException;
    protected abstract long getPlexSize()
                            throws WriterException;
    protected abstract void setPlexSize( long newSize )
                                            throws WriterException;

    // ---------------------------------------------------------------------------
    BuildableFieldPlex getFileOffsets()
    {
        return fileOffsets;
    } // getFileOffsets()

    // ---------------------------------------------------------------------------
    void applyTo(CpMapper cpMapper) throws WriterException
    {
        int cpOffset;
        int subsequent;
        BuildableFixablePlexOfCPs plex;
        ChainedBuffer table;

        if (plexEntries != null)
        {
            // cpOffset is the shift at the base position, so entries move relative to it. A base
            // of 0 gives 0 without asking the mapper.
            cpOffset = ((fileOffsets.baseOffset == 0) ? 0 : cpMapper.getCpAdjustment(fileOffsets.baseOffset));
            for (int i = 0; i < plexEntries.length; i++)
            {
                FixablePlexOfCPs current = plexEntries[i];
                if (current != null)
                {
                    if (current instanceof BuildableFixablePlexOfCPs)
                    {
                        current.adjustPositions(cpMapper, fileOffsets.baseOffset, cpOffset);
                        plex = (BuildableFixablePlexOfCPs)current;
                        table = plex.toRecord();
                        // When the record is null, nothing is appended and the FIB entries for
                        // this slot are left unchanged.
                        if (table != null)
                        {
                            setSizeForPlex(i, table.getRecSize());
                            // The size is set before the offset, and appendRecord returns the
                            // offset where the record was placed.
                            setOffsetForPlex(i, tableSource.appendRecord(table));
                        }
                    }
                    else
                    {
                        // Written back at its original offset before its positions are adjusted.
                        tableSource.writeAt(current.getRecordOffset(), current);
                        current.adjustPositions(cpMapper, fileOffsets.baseOffset, cpOffset);
                    }
                }
            }

            long plexSize = getPlexSize();
            // The new size is the old size plus the shift at the end of the range minus the shift
            // at its start. For example, size 100 at base 500, with a shift of 12 at 600 and 5 at
            // 500, gives 107.
            subsequent = (int)(plexSize + fileOffsets.baseOffset);
            setPlexSize(plexSize + (cpMapper.getCpAdjustment(subsequent) - cpOffset));
        }
    } // applyTo()

    // ---------------------------------------------------------------------------
    protected void setOffsetEntry( int offsetSlot, long length, int recordSize,
                                   long offset ) throws WriterException, IOException
    {
        FixablePlexOfCPs entry;

        // A length of 0 or less leaves the slot null, so applyTo skips it.
        if (length > 0)
        {
            entry = null;
            entry = new FixablePlexOfCPs(length, recordSize, stream, offset);
            plexEntries[offsetSlot] = entry;
        }
    } // setOffsetEntry()

    // ---------------------------------------------------------------------------
    protected void setComplexEntry( int offsetSlot, long length, int recordSize,
                                    long offset, boolean hasGrpprls)
                                            throws WriterException, IOException
    {
        FixablePlexOfCPs entry;

        if (length > 0)
        {
            entry = null;
            // Buildable entries are the ones applyTo writes out again and moves to a new offset.
            entry = new BuildableFixablePlexOfCPs(length, recordSize, stream, offset, hasGrpprls);
            plexEntries[offsetSlot] = entry;
        }
    } // setComplexEntry()

    // ---------------------------------------------------------------------------
    void setOffsetForPlex( int offsetSlot, long fileOffset ) throws WriterException
    {
        // Slot not handled by the subclass.
        throw new InternalException("0101: setOffsetForPLex not fully implemented");
    } // setOffsetForPlex()

    // ---------------------------------------------------------------------------
    void setSizeForPlex( int offsetSlot, long size ) throws WriterException
    {
        // Slot not handled by the subclass.
        throw new InternalException("0102: setSizeForPLex not fully implemented");
    } // setSizeForPlex()
    
} // class PlexBuilderBase
//=====================================================================================
