/*
 * Reads the list tables from a table stream into the lists and overrides it inherits, and writes
 * them back in the same order. The constructor reads SttbListNames, then PlfLst with the levels
 * that follow all LSTFs, then PlfLfo with the LFOData that follows all LFOs. Each part has its own
 * write method; nothing is written for an empty part.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;

import org.apache.poi.util.LittleEndian;

/**
 * The lists of a document as the table stream holds them: PlfLst (a count and the LSTFs, with
 * all levels right after it), PlfLfo (a count, the LFOs and their LFOData) and SttbListNames.
 */
class ListTable extends ListDefinitionTable {
    private StringTable listNames = new StringTable();

    /**
     * A document without lists.
     */
    ListTable() {
    }

    /**
     * Each fc is a byte offset into tableStream; only the names table also needs its byte count.
     */
    ListTable(byte[] tableStream, int fcSttbListNames, int lcbSttbListNames, int fcPlfLst,
            int fcPlfLfo) {
        listNames = new StringTable(tableStream, fcSttbListNames, lcbSttbListNames);
        // The list count is a 2-byte value, unlike the 4-byte override count below.
        int count = LittleEndian.getShort(tableStream, fcPlfLst);
        // Levels start after every LSTF, not after each one: with two lists the first level is at
        // fcPlfLst + 2 + 2 * LSTF_SIZE.
        int levelOffset = fcPlfLst + 2 + count * LSTF_SIZE;
        for (int i = 0; i < count; i++) {
            ListDefinition list = new ListDefinition();
            list.lstf = new byte[LSTF_SIZE];
            System.arraycopy(tableStream, fcPlfLst + 2 + i * LSTF_SIZE, list.lstf, 0, LSTF_SIZE);
            // fSimpleList: one level instead of nine
            list.levels = new ListLevelDefinition[(list.lstf[26] & 0x01) != 0 ? 1 : 9];
            for (int j = 0; j < list.levels.length; j++) {
                list.levels[j] = new ListLevelDefinition(tableStream, levelOffset);
                // A level's size depends on its grpprls and number text, so the offset moves by
                // what the level reports.
                levelOffset += list.levels[j].getSize();
            }
            lists.add(list);
        }

        // The LFOData of every override follows all the LFOs, so its offset starts past the last
        // one.
        int lfoCount = LittleEndian.getInt(tableStream, fcPlfLfo);
        int dataOffset = fcPlfLfo + 4 + lfoCount * LFO_SIZE;
        for (int i = 0; i < lfoCount; i++) {
            ListOverride override = new ListOverride();
            override.lfo = new byte[LFO_SIZE];
            System.arraycopy(tableStream, fcPlfLfo + 4 + i * LFO_SIZE, override.lfo, 0, LFO_SIZE);
            // Byte 12 of the LFO gives how many 8-byte level entries follow in this override's
            // LFOData.
            int levels = LittleEndian.getUByte(override.lfo, 12);
            // The 4 bytes that begin each LFOData; with two entries and no formatting flag, size
            // is 4 + 8 + 8 = 20.
            int size = 4;
            for (int j = 0; j < levels; j++) {
                // The flags are the second 4 bytes of the 8-byte entry that starts at dataOffset +
                // size.
                int flags = LittleEndian.getInt(tableStream, dataOffset + size + 4);
                size += 8;
                if ((flags & 0x20) != 0) {
                    // fFormatting: a whole LVL follows
                    size += new ListLevelDefinition(tableStream, dataOffset + size).getSize();
                }
            }
            // The whole LFOData, entries and any LVLs, is kept as raw bytes and written back
            // unchanged.
            override.lfoData = new byte[size];
            System.arraycopy(tableStream, dataOffset, override.lfoData, 0, size);
            dataOffset += size;
            overrides.add(override);
        }
    }

    /**
     * Writes PlfLst and then the levels of every list. Returns the size of PlfLst alone, which is
     * what the FIB records.
     */
    public int writeListDataTo(DataStreamWriter writer) throws IOException {
        // With no lists nothing is written, not even the count, and the FIB gets size 0.
        if (lists.isEmpty()) {
            return 0;
        }
        byte[] plfLst = new byte[2 + lists.size() * LSTF_SIZE];
        LittleEndian.putShort(plfLst, 0, (short) lists.size());
        for (int i = 0; i < lists.size(); i++) {
            System.arraycopy(((ListDefinition) lists.get(i)).lstf, 0, plfLst, 2 + i * LSTF_SIZE, LSTF_SIZE);
        }
        writer.write(plfLst);
        for (int i = 0; i < lists.size(); i++) {
            ListLevelDefinition[] levels = ((ListDefinition) lists.get(i)).levels;
            for (int j = 0; j < levels.length; j++) {
                writer.write(levels[j].toByteArray());
            }
        }
        return plfLst.length;
    }

    /**
     * Writes the 4-byte count, then every LFO, then every LFOData, the order the constructor reads
     * them in.
     */
    public void writeListOverridesTo(DataStreamWriter writer) throws IOException {
        if (overrides.isEmpty()) {
            return;
        }
        byte[] count = new byte[4];
        LittleEndian.putInt(count, 0, overrides.size());
        writer.write(count);
        for (int i = 0; i < overrides.size(); i++) {
            writer.write(((ListOverride) overrides.get(i)).lfo);
        }
        for (int i = 0; i < overrides.size(); i++) {
            writer.write(((ListOverride) overrides.get(i)).lfoData);
        }
    }

    /**
     * An empty names table writes no bytes at all.
     */
    public void writeListNamesTo(DataStreamWriter writer) throws IOException {
        if (listNames.size() > 0) {
            writer.write(listNames.toByteArray());
        }
    }
}
