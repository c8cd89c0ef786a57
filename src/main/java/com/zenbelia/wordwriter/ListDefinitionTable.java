package com.zenbelia.wordwriter;

import java.util.ArrayList;

import org.apache.poi.util.LittleEndian;

/**
 * The list definitions (LSTF with their levels) and the list overrides (LFO) that paragraphs
 * point at with sprmPIlfo. Overrides are numbered from 1, as the paragraphs number them.
 */
class ListDefinitionTable {
    /**
     * An LSTF is 28 bytes and an LFO is 16 bytes; ListTable reads and writes at offsets based on
     * these sizes.
     */
    static final int LSTF_SIZE = 28;
    static final int LFO_SIZE = 16;

    /** Each entry: the LSTF bytes and its levels. */
    protected ArrayList lists = new ArrayList();
    /**
     * Position i holds override number i+1, so removing or reordering entries would renumber every
     * paragraph's override reference.
     */
    protected ArrayList overrides = new ArrayList();

    /**
     * One list definition.
     */
    static class ListDefinition {
        byte[] lstf;
        ListLevelDefinition[] levels;

        /**
         * The lsid is the first 4 bytes of the LSTF, little-endian.
         */
        int getLsid() {
            return LittleEndian.getInt(lstf, 0);
        }
    }

    /**
     * One override: the LFO and the LFOData that follows the LFOs (cp and level overrides).
     */
    static class ListOverride {
        byte[] lfo;
        byte[] lfoData;

        public int getLsid() {
            return LittleEndian.getInt(lfo, 0);
        }
    }

    public ListOverride getOverride(int ilfo) {
        // ilfo 0 asks for index -1, which ArrayList rejects with IndexOutOfBoundsException.
        return (ListOverride) overrides.get(ilfo - 1);
    }

    /**
     * The override (numbered from 1) for the list, 0 when none refers to it.
     */
    public int getOverrideIndex(int lsid) {
        for (int i = 0; i < overrides.size(); i++) {
            // When several overrides share an lsid, the first one wins.
            if (((ListOverride) overrides.get(i)).getLsid() == lsid) {
                return i + 1;
            }
        }
        return 0;
    }

    public ListLevelDefinition getLevel(int lsid, int level) {
        for (int i = 0; i < lists.size(); i++) {
            ListDefinition list = (ListDefinition) lists.get(i);
            if (list.getLsid() == lsid) {
                // A level past the last one is clamped, so a one-level list returns its only level
                // for any level number.
                return list.levels[Math.min(level, list.levels.length - 1)];
            }
        }
        return null;
    }

    /**
     * A new nine-level list, bulleted or numbered, with an override for it. Returns the
     * override's number.
     */
    public int addList(boolean numbered) {
        // The new lsid is one more than the largest existing lsid, and at least 1: lists 3 and 7
        // give 8.
        int lsid = 1;
        for (int i = 0; i < lists.size(); i++) {
            lsid = Math.max(lsid, ((ListDefinition) lists.get(i)).getLsid() + 1);
        }
        ListDefinition list = new ListDefinition();
        list.lstf = new byte[LSTF_SIZE];
        LittleEndian.putInt(list.lstf, 0, lsid);
        LittleEndian.putInt(list.lstf, 4, lsid);
        for (int i = 0; i < 9; i++) {
            // no style for any level
            LittleEndian.putShort(list.lstf, 8 + i * 2, (short) 0x0FFF);
        }
        list.levels = new ListLevelDefinition[9];
        for (int i = 0; i < 9; i++) {
            list.levels[i] = new ListLevelDefinition(i, numbered);
        }
        lists.add(list);

        ListOverride override = new ListOverride();
        override.lfo = new byte[LFO_SIZE];
        LittleEndian.putInt(override.lfo, 0, lsid);
        // Four zero bytes with no level overrides, matching the 4-byte base that ListTable reads
        // when the LFO's level count is 0.
        override.lfoData = new byte[4];
        overrides.add(override);
        // The 1-based number, equal to the override count after adding.
        return overrides.size();
    }
}
