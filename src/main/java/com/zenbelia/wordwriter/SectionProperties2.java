/*
 * Holds one section's character range and its grpprl, a byte run of sprms each made of a 2-byte
 * code and an operand. getSectionProperties decodes the grpprl twice on first call: one result is
 * handed out for editing, the other, loaded, records the values as last written. getGrpprl
 * compares the two, rewrites only the sprms whose values differ, brings loaded up to date and
 * stores the new bytes back in buffer, so a repeat call with no edits returns the same array.
 * Sprms this class does not know pass through untouched.
 */
package com.zenbelia.wordwriter;

import org.apache.poi.hwpf.sprm.SprmOperation;
import org.apache.poi.util.LittleEndian;

/**
 * One section of the main text: its character positions and its SEPX grpprl. The section
 * properties are decoded from the grpprl on first use; when written, the sprms of the properties
 * that changed since then are put into the grpprl, and all others are kept as read.
 */
class SectionProperties2 extends PropertyNode {
    /** The sprms this class decodes and encodes, with their operand sizes. */
    private static final int[][] SPRMS = {
        {0x3009, 1}, {0x300A, 1}, {0x500B, 2}, {0x300E, 1}, {0xB00F, 2}, {0xB010, 2},
        {0x3011, 1}, {0x3013, 1}, {0x5015, 2}, {0x9016, 2}, {0xB017, 2}, {0xB018, 2},
        {0x3019, 1}, {0x501B, 2}, {0x501C, 2}, {0x301D, 1}, {0xB01F, 2}, {0xB020, 2},
        {0xB021, 2}, {0xB022, 2}, {0x9023, 2}, {0x9024, 2}, {0xB025, 2}, {0x3006, 1},
        {0x3001, 1}, {0x522F, 2}, {0x3000, 1}};
    /** The page borders top, left, bottom and right: the Word 97 form, then the newer one. */
    private static final int[][] BORDER_SPRMS = {{0x702B, 0xD234}, {0x702C, 0xD235}, {0x702D, 0xD236},
        {0x702E, 0xD237}};

    /**
     * Null until getSectionProperties first runs; while null, getGrpprl returns the raw bytes
     * unchanged.
     */
    private SectionProperties sectionProperties;
    /**
     * Baseline for change detection: after each getGrpprl it holds what the grpprl says for every
     * known sprm and border.
     */
    private SectionProperties loaded;

    SectionProperties2(int start, int end, byte[] grpprl) {
        super(start, end, grpprl);
    }

    /**
     * A section with the same grpprl and a copy of these properties.
     */
    public SectionProperties2 copy(int start, int end) {
        SectionProperties2 copy = new SectionProperties2(start, end, getGrpprl());
        try {
            // Calling getSectionProperties first decodes if needed, which also fills loaded before
            // it is cloned on the next line.
            copy.sectionProperties = (SectionProperties) getSectionProperties().clone();
            copy.loaded = (SectionProperties) loaded.clone();
        } catch (CloneNotSupportedException e) {
            // the copy decodes the grpprl itself
            copy.sectionProperties = null;
        }
        return copy;
    }

    public SectionProperties getSectionProperties() {
        if (sectionProperties == null) {
            // Decoded twice into separate objects so edits to sectionProperties do not also change
            // loaded.
            sectionProperties = decode((byte[]) buffer);
            loaded = decode((byte[]) buffer);
        }
        return sectionProperties;
    }

    /**
     * The grpprl with the sprms of every changed property set to its new value.
     */
    public byte[] getGrpprl() {
        byte[] grpprl = (byte[]) buffer;
        if (sectionProperties == null) {
            return grpprl;
        }
        // Each entry pairs a sprm with its operand size; get reads the matching field from both
        // objects, so only differing fields are rewritten. Example: if only setDxaLeft changed,
        // only sprm 0xB021 is put and every other sprm keeps its bytes.
        for (int i = 0; i < SPRMS.length; i++) {
            int value = get(sectionProperties, SPRMS[i][0]);
            if (value != get(loaded, SPRMS[i][0])) {
                grpprl = putSprm(grpprl, SPRMS[i][0], SPRMS[i][1], value);
                set(loaded, SPRMS[i][0], value);
            }
        }
        // Index i is the side: 0 top, 1 left, 2 bottom, 3 right, matching getBorder and setBorder.
        for (int i = 0; i < BORDER_SPRMS.length; i++) {
            KhtBorderModel border = getBorder(sectionProperties, i);
            if (!border.equals(getBorder(loaded, i))) {
                // A changed border is written in both forms; the newer one's operand is a length
                // byte holding BorderRecord.SIZE followed by the record.
                grpprl = putSprm(grpprl, BORDER_SPRMS[i][0], border.toByteArray97());
                byte[] operand = new byte[1 + BorderRecord.SIZE];
                operand[0] = (byte) BorderRecord.SIZE;
                border.serialize2K3(operand, 1);
                grpprl = putSprm(grpprl, BORDER_SPRMS[i][1], operand);
                // loaded gets a fresh model built from the written bytes rather than the same
                // reference, so it never shares an object with sectionProperties.
                setBorder(loaded, i, new KhtBorderModel(border.toByteArray2K3(), 0));
            }
        }
        buffer = grpprl;
        return grpprl;
    }

    private static SectionProperties decode(byte[] grpprl) {
        SectionProperties properties = new SectionProperties();
        int offset = 0;
        // Stops when fewer than 2 bytes remain, so a trailing single byte is ignored; an empty
        // grpprl yields default properties.
        while (offset + 2 <= grpprl.length) {
            int sprm = LittleEndian.getUShort(grpprl, offset);
            // size() counts the 2-byte code too, hence the subtraction; the step at the end of the
            // loop adds the 2 back.
            int size = new SprmOperation(grpprl, offset).size() - 2;
            for (int i = 0; i < SPRMS.length; i++) {
                if (SPRMS[i][0] == sprm) {
                    // One-byte operands are read unsigned, two-byte ones as signed shorts, so
                    // bytes FF FF decode to -1.
                    int value = SPRMS[i][1] == 1 ? LittleEndian.getUByte(grpprl, offset + 2)
                            : LittleEndian.getShort(grpprl, offset + 2);
                    set(properties, sprm, value);
                }
            }
            for (int i = 0; i < BORDER_SPRMS.length; i++) {
                if (BORDER_SPRMS[i][0] == sprm) {
                    setBorder(properties, i, new KhtBorderModel(
                            BorderRecord.from97Bytes(grpprl, offset + 2).toByteArray2K3(), 0));
                } else if (BORDER_SPRMS[i][1] == sprm) {
                    // The newer border form starts its operand with a length byte, so the record
                    // begins one byte later, at offset + 3.
                    setBorder(properties, i, new KhtBorderModel(grpprl, offset + 3));
                }
            }
            offset += 2 + size;
        }
        return properties;
    }

    /**
     * Sets the operand of the sprm where the grpprl has it, else appends it.
     */
    private static byte[] putSprm(byte[] grpprl, int sprm, int size, int value) {
        int offset = 0;
        // Steps by each sprm's full size until the code matches or the data runs out; only the
        // first occurrence is found.
        while (offset + 2 <= grpprl.length && LittleEndian.getUShort(grpprl, offset) != sprm) {
            offset += new SprmOperation(grpprl, offset).size();
        }
        if (offset + 2 > grpprl.length) {
            // Not found: append 2 bytes of code plus the operand. Example: a 10-byte grpprl and a
            // 2-byte operand give a 14-byte array with the code at offset 10.
            byte[] longer = new byte[grpprl.length + 2 + size];
            System.arraycopy(grpprl, 0, longer, 0, grpprl.length);
            offset = grpprl.length;
            grpprl = longer;
            LittleEndian.putUShort(grpprl, offset, sprm);
        } else {
            // Found: work on a copy so the array passed in, which copy() can leave shared by two
            // sections, stays unchanged.
            grpprl = grpprl.clone();
        }
        if (size == 1) {
            grpprl[offset + 2] = (byte) value;
        } else {
            LittleEndian.putShort(grpprl, offset + 2, (short) value);
        }
        return grpprl;
    }

    /**
     * Sets the whole operand of the sprm where the grpprl has it, else appends the sprm.
     */
    private static byte[] putSprm(byte[] grpprl, int sprm, byte[] operand) {
        int offset = 0;
        while (offset + 2 <= grpprl.length && LittleEndian.getUShort(grpprl, offset) != sprm) {
            offset += new SprmOperation(grpprl, offset).size();
        }
        // end marks where the old sprm stops, or the array end when absent; the bytes from offset
        // to end are swapped for the new code and operand, so the array can grow or shrink.
        // Example: a 10-byte grpprl with a 5-byte sprm at 4 and a 3-byte operand gives 10 - 5 + 2
        // + 3 = 10 bytes.
        int end = offset + 2 > grpprl.length ? grpprl.length : offset + new SprmOperation(grpprl, offset).size();
        // Clamps offset when the scan stepped past the end, so an absent sprm is appended right
        // after the existing bytes.
        offset = Math.min(offset, grpprl.length);
        byte[] changed = new byte[grpprl.length - (end - offset) + 2 + operand.length];
        System.arraycopy(grpprl, 0, changed, 0, offset);
        LittleEndian.putUShort(changed, offset, sprm);
        System.arraycopy(operand, 0, changed, offset + 2, operand.length);
        System.arraycopy(grpprl, end, changed, offset + 2 + operand.length, grpprl.length - end);
        return changed;
    }

    private static KhtBorderModel getBorder(SectionProperties p, int side) {
        // Side 3 and any other value fall through to the right border.
        return side == 0 ? p.getBrcTop() : side == 1 ? p.getBrcLeft() : side == 2 ? p.getBrcBottom() : p.getBrcRight();
    }

    private static void setBorder(SectionProperties p, int side, KhtBorderModel border) {
        if (side == 0) {
            p.setBrcTop(border);
        } else if (side == 1) {
            p.setBrcLeft(border);
        } else if (side == 2) {
            p.setBrcBottom(border);
        } else {
            p.setBrcRight(border);
        }
    }

    /**
     * Booleans read as 1 or 0; 0x3000, the one SPRMS entry without its own case, reaches the
     * default and reads cnsPgn, as would any unlisted code.
     */
    private static int get(SectionProperties p, int sprm) {
        switch (sprm) {
            case 0x3009: return p.getBkc();
            case 0x300A: return p.getFTitlePage() ? 1 : 0;
            case 0x500B: return p.getCcolM1();
            case 0x300E: return p.getNfcPgn();
            case 0xB00F: return p.getDxaPgn();
            case 0xB010: return p.getDyaPgn();
            case 0x3011: return p.getFPgnRestart() ? 1 : 0;
            case 0x3013: return p.getLnc();
            case 0x5015: return p.getNLnnMod();
            case 0x9016: return p.getDxaLnn();
            case 0xB017: return p.getDyaHdrTop();
            case 0xB018: return p.getDyaHdrBottom();
            case 0x3019: return p.getFLBetween() ? 1 : 0;
            case 0x501B: return p.getLnnMin();
            case 0x501C: return p.getPgnStart();
            case 0x301D: return p.getDmOrientPage();
            case 0xB01F: return p.getXaPage();
            case 0xB020: return p.getYaPage();
            case 0xB021: return p.getDxaLeft();
            case 0xB022: return p.getDxaRight();
            case 0x9023: return p.getDyaTop();
            case 0x9024: return p.getDyaBottom();
            case 0xB025: return p.getDzaGutter();
            case 0x3006: return p.getFUnlocked() ? 1 : 0;
            case 0x3001: return p.getIHeadingPgn();
            // Three page-border fields share one operand: applyTo in bits 0-2, page depth from bit
            // 3, offset-from from bit 5. Example: applyTo 1 and offset-from 1 give 1 | 32 = 33.
            case 0x522F: return p.getPgbApplyTo() | p.getPgbPageDepth() << 3 | p.getPgbOffsetFrom() << 5;
            default: return p.getCnsPgn();
        }
    }

    private static void set(SectionProperties p, int sprm, int v) {
        switch (sprm) {
            case 0x3009: p.setBkc((byte) v); break;
            case 0x300A: p.setFTitlePage(v != 0); break;
            case 0x500B: p.setCcolM1(v); break;
            case 0x300E: p.setNfcPgn((byte) v); break;
            case 0xB00F: p.setDxaPgn(v); break;
            case 0xB010: p.setDyaPgn(v); break;
            case 0x3011: p.setFPgnRestart(v != 0); break;
            case 0x3013: p.setLnc((byte) v); break;
            case 0x5015: p.setNLnnMod(v); break;
            case 0x9016: p.setDxaLnn(v); break;
            case 0xB017: p.setDyaHdrTop(v); break;
            case 0xB018: p.setDyaHdrBottom(v); break;
            case 0x3019: p.setFLBetween(v != 0); break;
            case 0x501B: p.setLnnMin(v); break;
            case 0x501C: p.setPgnStart(v); break;
            case 0x301D: p.setDmOrientPage((byte) v); break;
            case 0xB01F: p.setXaPage(v); break;
            case 0xB020: p.setYaPage(v); break;
            case 0xB021: p.setDxaLeft(v); break;
            case 0xB022: p.setDxaRight(v); break;
            case 0x9023: p.setDyaTop(v); break;
            case 0x9024: p.setDyaBottom(v); break;
            case 0xB025: p.setDzaGutter(v); break;
            case 0x3006: p.setFUnlocked(v != 0); break;
            case 0x3001: p.setIHeadingPgn((byte) v); break;
            case 0x522F:
                // Unpacks with the layout get uses: 33 gives applyTo 33 & 7 = 1, depth (33 >> 3) &
                // 3 = 0, offset-from (33 >> 5) & 7 = 1.
                p.setPgbApplyTo((byte) (v & 7));
                p.setPgbPageDepth((byte) ((v >> 3) & 3));
                p.setPgbOffsetFrom((byte) ((v >> 5) & 7));
                break;
            default: p.setCnsPgn((byte) v); break;
        }
    }
}
