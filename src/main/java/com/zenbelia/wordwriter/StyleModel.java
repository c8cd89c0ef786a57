package com.zenbelia.wordwriter;

import org.apache.poi.util.LittleEndian;

/**
 * One style of the style sheet (an STD): its name, built-in identifier, kind, base style and the
 * paragraph and character grpprls (UPXs) it sets.
 */
class StyleModel {
    private static final int STI_USER = 0x0FFE;
    private static final int ISTD_NIL = 0x0FFF;

    private final StyleSheet2 styleSheet;
    private final int istd;
    private int sti = STI_USER;
    private int stk = 0;
    private int istdBase = ISTD_NIL;
    private String name = "";
    private byte[] papx = new byte[0];
    private byte[] chpx = new byte[0];
    private final byte[] std;
    private int cupx;
    private int upxOffset;

    /**
     * Reads the STD; an empty one (no bytes) is an unused slot.
     */
    StyleModel(StyleSheet2 styleSheet, int istd, byte[] std, int cbStdBase) {
        this.styleSheet = styleSheet;
        this.istd = istd;
        this.std = std;
        // A slot too short for the base and a name length keeps the defaults, so stk stays 0 and
        // isEmpty is true.
        if (std.length < cbStdBase + 2) {
            return;
        }
        // sti is the low 12 bits of the first word. The second word holds stk in its low 4 bits
        // and istdBase in its upper 12.
        sti = LittleEndian.getUShort(std, 0) & 0x0FFF;
        stk = LittleEndian.getUShort(std, 2) & 0x000F;
        istdBase = LittleEndian.getUShort(std, 2) >> 4;
        // cupx is the low 4 bits of the third word, so there are at most 15 UPXs.
        cupx = LittleEndian.getUShort(std, 4) & 0x000F;
        int cch = LittleEndian.getUShort(std, cbStdBase);
        name = new String(std, cbStdBase + 2, cch * 2, java.nio.charset.StandardCharsets.UTF_16LE);
        // The name is cch UTF-16 units followed by a two-byte terminator, and the UPXs start after
        // it.
        int offset = cbStdBase + 2 + cch * 2 + 2;
        upxOffset = offset;
        for (int i = 0; i < cupx; i++) {
            // UPXs start at even offsets within the STD, so an offset of 13 moves to 14.
            offset += offset % 2;
            // Reading stops at the end of a short STD, and later UPXs keep their empty defaults.
            if (offset + 2 > std.length) {
                break;
            }
            int size = LittleEndian.getUShort(std, offset);
            byte[] upx = new byte[size];
            System.arraycopy(std, offset + 2, upx, 0, size);
            offset += 2 + size;
            if (upxIsPapx(i)) {
                papx = upx;
            } else if (upxIsChpx(i, cupx)) {
                chpx = upx;
            }
        }
    }

    /**
     * Paragraph styles hold a PAPX and then a CHPX, table styles a TAPX first, character styles
     * only a CHPX and list styles only a PAPX.
     */
    private boolean upxIsPapx(int index) {
        // Table styles (stk 3) hold the TAPX at index 0 and the PAPX at index 1. Paragraph and
        // list styles (stk 1 and 4) hold the PAPX at index 0.
        return (stk == 1 || stk == 4) && index == 0 || stk == 3 && index == 1;
    }

    private boolean upxIsChpx(int index, int cupx) {
        // The CHPX is the last UPX, except in list styles, which have none.
        return stk != 4 && index == cupx - 1;
    }

    /**
     * The STD as read.
     */
    byte[] getStd() {
        // The stored array itself, not a copy.
        return std;
    }

    /**
     * The STD with the given PAPX and CHPX in place of its own: each UPX its two-byte length and
     * bytes, padded to an even offset; the header, name and other UPXs stay as read.
     */
    byte[] toStd(byte[] newPapx, byte[] newChpx) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // Everything before the first UPX is copied unchanged.
        out.write(std, 0, upxOffset);
        int offset = upxOffset;
        for (int i = 0; i < cupx; i++) {
            offset += offset % 2;
            if (offset + 2 > std.length) {
                break;
            }
            int size = LittleEndian.getUShort(std, offset);
            byte[] upx = java.util.Arrays.copyOfRange(std, offset + 2, offset + 2 + size);
            offset += 2 + size;
            if (upxIsPapx(i)) {
                upx = newPapx;
            } else if (upxIsChpx(i, cupx)) {
                upx = newChpx;
            }
            if (out.size() % 2 != 0) {
                out.write(0);
            }
            // The length goes out as two bytes, low byte first. write(int) keeps only the low 8
            // bits of each call.
            out.write(upx.length);
            out.write(upx.length >> 8);
            out.write(upx, 0, upx.length);
        }
        offset += offset % 2;
        if (out.size() % 2 != 0) {
            out.write(0);
        }
        // Bytes after the last UPX are kept.
        if (offset < std.length) {
            out.write(std, offset, std.length - offset);
        }
        return out.toByteArray();
    }

    public int getIndex() {
        return istd;
    }

    public String getName() {
        return name;
    }

    public boolean isEmpty() {
        // stk 0 marks an unused slot.
        return stk == 0;
    }

    public int getIstdBase() {
        return istdBase;
    }

    /**
     * The istd in the first two bytes, then the grpprl.
     */
    public byte[] getPapx() {
        return papx;
    }

    public byte[] getChpx() {
        return chpx;
    }

    /**
     * Null for a user-defined style.
     */
    public NamedStyle.BuiltIn getBuiltInStyleName() {
        // sti is masked to 12 bits, so only 0x0FFE and 0x0FFF count as user-defined.
        return sti >= STI_USER ? null : NamedStyle.BuiltIn.findByValue(sti);
    }

    /**
     * Null for an unused slot.
     */
    public NamedStyle.Type getStyleType() {
        return isEmpty() ? null : NamedStyle.Type.findByValue(stk);
    }

    public CharacterProperties getFont() {
        return styleSheet.getCharacterStyle(istd);
    }

    public ParagraphFormatProperties getParagraphFormatting() {
        return styleSheet.getParagraphStyle(istd);
    }

    public TableProperties getTableFormatting() {
        return new TableProperties();
    }

    public NamedStyle getInterface() {
        return new StyleAdapter(this);
    }
}
