/*
 * Parses the STSH from the table stream into one StyleModel per STD. It works out each style's
 * character and paragraph properties lazily: it applies the style's own UPX on top of its base
 * style's properties, recursing up the base chain and caching the result per istd. Each result is
 * also snapshotted when first built. writeTo compares the live properties with those snapshots and
 * re-encodes only the STDs whose properties changed, as differences from the base style; every
 * other STD is copied byte for byte.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.poi.hwpf.sprm.SprmOperation;
import org.apache.poi.util.LittleEndian;

/**
 * The style sheet of the table stream (STSH): the STSHI header and one STD a style. It is
 * written back as read but for the styles whose properties were changed; the character and
 * paragraph properties of each style are worked out on first use from the style and the styles
 * it is based on.
 */
class StyleSheet2 {
    /**
     * Also used as the key for the default character properties: unless the sheet holds that many
     * styles, style() finds nothing there and the defaults are built.
     */
    private static final int ISTD_NIL = 0x0FFF;
    private static final short SPRM_P_JC = 0x2403;
    private static final short SPRM_P_KEEP = 0x2405;
    private static final short SPRM_P_KEEP_FOLLOW = 0x2406;
    private static final short SPRM_P_PAGE_BREAK_BEFORE = 0x2407;
    private static final short SPRM_P_WIDOW_CONTROL = 0x2431;
    /**
     * The cast is needed because 0x840E is above Short.MAX_VALUE. The resulting short is negative,
     * which is why the sprm lists mask these with 0xFFFF before comparing them as ints.
     */
    private static final short SPRM_P_DXA_RIGHT = (short) 0x840E;
    private static final short SPRM_P_DXA_LEFT = (short) 0x840F;
    private static final short SPRM_P_DXA_LEFT1 = (short) 0x8411;
    private static final short SPRM_P_DYA_BEFORE = (short) 0xA413;
    private static final short SPRM_P_DYA_AFTER = (short) 0xA414;
    /** The sprms applyPapx reads, which writePapx writes. */
    private static final int[] PAPX_SPRMS = {SPRM_P_JC, SPRM_P_KEEP, SPRM_P_KEEP_FOLLOW,
        SPRM_P_PAGE_BREAK_BEFORE, SPRM_P_WIDOW_CONTROL, SPRM_P_DXA_RIGHT & 0xFFFF,
        SPRM_P_DXA_LEFT & 0xFFFF, SPRM_P_DXA_LEFT1 & 0xFFFF, SPRM_P_DYA_BEFORE & 0xFFFF,
        SPRM_P_DYA_AFTER & 0xFFFF};
    /** The character sprms ChpxDecoder reads and CharacterPropertyCompressor writes. */
    private static final int[] CHPX_SPRMS = {0x0800, 0x0801, 0x0802, 0x6A03, 0x4804, 0x6805, 0x0806,
        0x6A09, 0x080A, 0x2A0C, 0x680E, 0x4A30, 0x0835, 0x0836, 0x0837, 0x0838, 0x0839, 0x083A,
        0x083B, 0x083C, 0x2A3E, 0x8840, 0x2A42, 0x4A43, 0x4845, 0x484B, 0x484E, 0x4A4F, 0x4A50,
        0x4A51, 0x6877, 0x0875, 0x2A53, 0x0854, 0x0855, 0x0856, 0x0858, 0x2859, 0x2A48, 0x6870,
        0x4852, 0x6865, 0xCA72, 0x4866, 0xCA71};

    private final FontTable fontTable;
    private final StringTable authors;
    private final byte[] stsh;
    private final int defaultFont;
    /**
     * Indexed by istd, empty slots included, and handed uncopied to the StyleSheet view.
     */
    private ArrayList styles = new ArrayList();
    private StyleSheet styleView;
    /**
     * Caches keyed by istd. An entry is put before recursing into the base style, so a base chain
     * that loops back finds that entry and stops.
     */
    private HashMap characterStyles = new HashMap();
    private HashMap paragraphStyles = new HashMap();
    /** Copies of the properties as worked out from the style sheet, to tell which were changed. */
    private HashMap characterStylesRead = new HashMap();
    /**
     * Holds getSafeProps snapshots rather than clones of SafeProperties.
     */
    private HashMap paragraphStylesRead = new HashMap();

    StyleSheet2(FontTable fontTable, StringTable authors, byte[] tableStream, int fc) {
        this.fontTable = fontTable;
        this.authors = authors;
        // The header starts with cbStshi, then cstd and cbStdBase. The word 12 bytes into the
        // STSHI is taken as the default font only when cbStshi says the header reaches that far.
        int cbStshi = LittleEndian.getUShort(tableStream, fc);
        int cstd = LittleEndian.getUShort(tableStream, fc + 2);
        int cbStdBase = LittleEndian.getUShort(tableStream, fc + 4);
        defaultFont = cbStshi >= 14 ? LittleEndian.getUShort(tableStream, fc + 2 + 12) : 0;
        // The STDs start after the two-byte cbStshi and the header. Each is a two-byte cbStd
        // followed by that many bytes, so a cbStd of 0 yields an empty slot.
        int offset = fc + 2 + cbStshi;
        for (int i = 0; i < cstd; i++) {
            int cbStd = LittleEndian.getUShort(tableStream, offset);
            byte[] std = new byte[cbStd];
            System.arraycopy(tableStream, offset + 2, std, 0, cbStd);
            styles.add(new StyleModel(this, i, std, cbStdBase));
            offset += 2 + cbStd;
        }
        // Keeps the bytes from fc to the end of the last STD, but writeTo copies only the header
        // from them.
        stsh = new byte[offset - fc];
        System.arraycopy(tableStream, fc, stsh, 0, stsh.length);
    }

    public StyleSheet getStyles() {
        // Built once and reused, so all callers share one view.
        if (styleView == null) {
            styleView = new StyleSheet(styles);
        }
        return styleView;
    }

    private StyleModel style(int istd) {
        // Gives null both for an istd out of range and for an empty slot, so callers treat the two
        // alike.
        if (istd < 0 || istd >= styles.size()) {
            return null;
        }
        StyleModel style = (StyleModel) styles.get(istd);
        return style.isEmpty() ? null : style;
    }

    /**
     * The character properties of a style: those of its base style with its own CHPX on top.
     * An unknown style gives the defaults.
     */
    public CharacterProperties getCharacterStyle(int istd) {
        Integer key = Integer.valueOf(istd);
        CharacterProperties properties = (CharacterProperties) characterStyles.get(key);
        if (properties != null) {
            return properties;
        }
        StyleModel style = style(istd);
        // A missing style, or one based on itself, gets the defaults with the default font; for
        // example, istd 0 with istdBase 0 never recurses.
        if (style == null || style.getIstdBase() == istd) {
            properties = new CharacterProperties(fontTable, authors);
            properties.setFtcAscii(defaultFont);
        } else {
            // a style whose base chain comes back to it ends at the defaults
            characterStyles.put(key, getCharacterStyle(ISTD_NIL));
            properties = ChpxDecoder.uncompressCHP(this, (short) style.getIstdBase(), style.getChpx(), 0);
        }
        characterStyles.put(key, properties);
        try {
            // A clone is kept as read, so changedStd can later detect changes made to the returned
            // object.
            characterStylesRead.put(key, properties.clone());
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        return properties;
    }

    /**
     * The paragraph properties of a style: those of its base style with the justification,
     * spacing, indents, keep rules and SafeProperties' other settings of its own PAPX on top.
     */
    public SafeProperties getParagraphStyle(int istd) {
        Integer key = Integer.valueOf(istd);
        SafeProperties properties = (SafeProperties) paragraphStyles.get(key);
        if (properties != null) {
            return properties;
        }
        StyleModel style = style(istd);
        // A placeholder under this key, for base chains that loop back; it is replaced below.
        paragraphStyles.put(key, new SafeProperties());
        properties = new SafeProperties();
        if (style != null && style.getIstdBase() != istd) {
            try {
                // Cloned so that applying this style's PAPX leaves the base style's cached object
                // untouched; if cloning fails, the defaults are used.
                properties = (SafeProperties) getParagraphStyle(style.getIstdBase()).clone();
            } catch (CloneNotSupportedException e) {
                // the defaults stay
            }
            // The PAPX starts with the istd, so both readers begin at offset 2. applyPapx sets the
            // ten sprms it knows, then SafeProperties applies the same grpprl.
            applyPapx(properties, style.getPapx());
            properties.applySprms(style.getPapx(), 2);
        }
        paragraphStyles.put(key, properties);
        paragraphStylesRead.put(key, properties.getSafeProps());
        return properties;
    }

    private static void applyPapx(SafeProperties properties, byte[] papx) {
        int offset = 2;
        // Runs while a two-byte opcode remains. Each step skips the whole sprm, so unknown opcodes
        // pass untouched.
        while (offset + 2 <= papx.length) {
            short sprm = LittleEndian.getShort(papx, offset);
            // SprmOperation's size includes the opcode. For 0x2403 the size is 3, which leaves a
            // one-byte operand, and offset moves from 2 to 5.
            int size = new SprmOperation(papx, offset).size() - 2;
            int operand = offset + 2;
            switch (sprm) {
                case SPRM_P_JC:
                    properties.setTextJustification(
                            ParagraphFormatting.Justification.findByValue(papx[operand]));
                    break;
                case SPRM_P_KEEP:
                    properties.setKeepLinesTogether(papx[operand] != 0);
                    break;
                case SPRM_P_KEEP_FOLLOW:
                    properties.setKeepWithNext(papx[operand] != 0);
                    break;
                case SPRM_P_PAGE_BREAK_BEFORE:
                    properties.setPageBreakBefore(papx[operand] != 0);
                    break;
                case SPRM_P_WIDOW_CONTROL:
                    properties.setWidowControl(papx[operand] != 0);
                    break;
                case SPRM_P_DXA_LEFT:
                    // Indents are read as signed shorts (bytes EC FF give -20), while the spacing
                    // below is read unsigned.
                    properties.setIndent(LittleEndian.getShort(papx, operand),
                            ParagraphFormatting.IndentLocation.Left);
                    break;
                case SPRM_P_DXA_RIGHT:
                    properties.setIndent(LittleEndian.getShort(papx, operand),
                            ParagraphFormatting.IndentLocation.Right);
                    break;
                case SPRM_P_DXA_LEFT1:
                    properties.setIndent(LittleEndian.getShort(papx, operand),
                            ParagraphFormatting.IndentLocation.FirstLine);
                    break;
                case SPRM_P_DYA_BEFORE:
                    properties.setSpaceBefore(LittleEndian.getUShort(papx, operand));
                    break;
                case SPRM_P_DYA_AFTER:
                    properties.setSpaceAfter(LittleEndian.getUShort(papx, operand));
                    break;
                default:
                    break;
            }
            offset = operand + size;
        }
    }

    /**
     * Writes the justification, keep rules, indents and spacing of properties that differ from
     * those of base.
     */
    static void writePapx(java.io.ByteArrayOutputStream out, SafeProperties properties,
            SafeProperties base) {
        ParagraphFormatting.Justification jc = properties.getTextJustification();
        // A null justification is never written, even when the base style has one.
        if (jc != null && jc != base.getTextJustification()) {
            DocumentElement.writeSprm(out, SPRM_P_JC, jc.getValue(), 1);
        }
        if (properties.getKeepLinesTogether() != base.getKeepLinesTogether()) {
            // Booleans take a one-byte operand of 0 or 1.
            DocumentElement.writeSprm(out, SPRM_P_KEEP, properties.getKeepLinesTogether() ? 1 : 0, 1);
        }
        if (properties.getKeepWithNext() != base.getKeepWithNext()) {
            DocumentElement.writeSprm(out, SPRM_P_KEEP_FOLLOW, properties.getKeepWithNext() ? 1 : 0, 1);
        }
        if (properties.getPageBreakBefore() != base.getPageBreakBefore()) {
            DocumentElement.writeSprm(out, SPRM_P_PAGE_BREAK_BEFORE, properties.getPageBreakBefore() ? 1 : 0, 1);
        }
        if (properties.getWidowControl() != base.getWidowControl()) {
            DocumentElement.writeSprm(out, SPRM_P_WIDOW_CONTROL, properties.getWidowControl() ? 1 : 0, 1);
        }
        // These two arrays pair by position and must stay in the same order. For example, a Left
        // indent of 720 against a base of 0 writes SPRM_P_DXA_LEFT with the two-byte operand 720.
        ParagraphFormatting.IndentLocation[] locations = {ParagraphFormatting.IndentLocation.Right,
            ParagraphFormatting.IndentLocation.Left, ParagraphFormatting.IndentLocation.FirstLine};
        short[] indentSprms = {SPRM_P_DXA_RIGHT, SPRM_P_DXA_LEFT, SPRM_P_DXA_LEFT1};
        for (int i = 0; i < locations.length; i++) {
            if (properties.getIndent(locations[i]) != base.getIndent(locations[i])) {
                DocumentElement.writeSprm(out, indentSprms[i], properties.getIndent(locations[i]), 2);
            }
        }
        if (properties.getSpaceBefore() != base.getSpaceBefore()) {
            DocumentElement.writeSprm(out, SPRM_P_DYA_BEFORE, properties.getSpaceBefore(), 2);
        }
        if (properties.getSpaceAfter() != base.getSpaceAfter()) {
            DocumentElement.writeSprm(out, SPRM_P_DYA_AFTER, properties.getSpaceAfter(), 2);
        }
    }

    /**
     * The STD of a style whose font or paragraph formatting was changed since it was worked out,
     * with that UPX written anew as what differs from its base style; null for an unchanged style.
     */
    private byte[] changedStd(StyleModel style) {
        Integer key = Integer.valueOf(style.getIndex());
        // A null cache entry means the style's properties were never worked out, so they cannot
        // have been changed.
        CharacterProperties font = (CharacterProperties) characterStyles.get(key);
        SafeProperties paragraph = (SafeProperties) paragraphStyles.get(key);
        byte[] chpx = style.getChpx();
        byte[] papx = style.getPapx();
        // Any difference from the read snapshot counts as a change. The CHPX is then rebuilt from
        // the read bytes without the CHPX_SPRMS opcodes, followed by what differs from the base
        // style.
        if (font != null && CharacterPropertyCompressor.compressCharacterProperty(font,
                (CharacterProperties) characterStylesRead.get(key)).length > 0) {
            java.io.ByteArrayOutputStream out = DocumentElement.withoutSprms(chpx, 0, CHPX_SPRMS);
            byte[] differences = CharacterPropertyCompressor.compressCharacterProperty(font,
                    getCharacterStyle(style.getIstdBase()));
            out.write(differences, 0, differences.length);
            chpx = out.toByteArray();
        }
        if (paragraph != null) {
            SafeProperties read = (SafeProperties) paragraphStylesRead.get(key);
            java.io.ByteArrayOutputStream changes = new java.io.ByteArrayOutputStream();
            writePapx(changes, paragraph, read);
            // A difference from the snapshot in either the ten PAPX settings or the SafeProperties
            // sprms triggers a rebuild.
            if (changes.size() > 0 || paragraph.writeSprms(new byte[0], 0, read).length > 0) {
                SafeProperties base = getParagraphStyle(style.getIstdBase());
                // Offset 2 keeps the istd at the front. The known settings are stripped and
                // rewritten against the base style, then SafeProperties appends its own
                // differences.
                java.io.ByteArrayOutputStream out = DocumentElement.withoutSprms(papx, 2, PAPX_SPRMS);
                writePapx(out, paragraph, base);
                papx = paragraph.writeSprms(out.toByteArray(), 2, base);
            }
        }
        // Reference comparison works because the arrays are replaced only when rebuilt, so an
        // unchanged style keeps its STD exactly as read.
        if (chpx == style.getChpx() && papx == style.getPapx()) {
            return null;
        }
        return style.toStd(papx, chpx);
    }

    /**
     * The STSHI as read, then each STD (cbStd and its bytes): as read, or written anew where the
     * style's font or paragraph formatting was changed.
     */
    public void writeTo(DataStreamWriter writer) throws IOException {
        // The header length is the stored cbStshi plus its own two bytes.
        int offset = 2 + LittleEndian.getUShort(stsh, 0);
        writer.write(stsh, 0, offset);
        for (int i = 0; i < styles.size(); i++) {
            StyleModel style = (StyleModel) styles.get(i);
            // Empty slots are never re-encoded; their length and bytes are written as read.
            byte[] std = style.isEmpty() ? null : changedStd(style);
            if (std == null) {
                std = style.getStd();
            }
            // cbStd is written low byte first.
            writer.write(std.length);
            writer.write(std.length >> 8);
            writer.write(std);
        }
    }
}
