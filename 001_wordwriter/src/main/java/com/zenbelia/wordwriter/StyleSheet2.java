package com.zenbelia.wordwriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.poi.hwpf.sprm.SprmOperation;
import org.apache.poi.util.LittleEndian;

/**
 * The style sheet of the table stream (STSH): the STSHI header and one STD a style. It is
 * written back as read; the character and paragraph properties of each style are worked out on
 * first use from the style and the styles it is based on.
 */
class StyleSheet2 {
    private static final int ISTD_NIL = 0x0FFF;
    private static final short SPRM_P_JC = 0x2403;
    private static final short SPRM_P_KEEP = 0x2405;
    private static final short SPRM_P_KEEP_FOLLOW = 0x2406;
    private static final short SPRM_P_PAGE_BREAK_BEFORE = 0x2407;
    private static final short SPRM_P_WIDOW_CONTROL = 0x2431;
    private static final short SPRM_P_DXA_RIGHT = (short) 0x840E;
    private static final short SPRM_P_DXA_LEFT = (short) 0x840F;
    private static final short SPRM_P_DXA_LEFT1 = (short) 0x8411;
    private static final short SPRM_P_DYA_BEFORE = (short) 0xA413;
    private static final short SPRM_P_DYA_AFTER = (short) 0xA414;

    private final FontTable fontTable;
    private final StringTable authors;
    private final byte[] stsh;
    private final int defaultFont;
    private ArrayList styles = new ArrayList();
    private StyleSheet styleView;
    private HashMap characterStyles = new HashMap();
    private HashMap paragraphStyles = new HashMap();

    StyleSheet2(FontTable fontTable, StringTable authors, byte[] tableStream, int fc) {
        this.fontTable = fontTable;
        this.authors = authors;
        int cbStshi = LittleEndian.getUShort(tableStream, fc);
        int cstd = LittleEndian.getUShort(tableStream, fc + 2);
        int cbStdBase = LittleEndian.getUShort(tableStream, fc + 4);
        defaultFont = cbStshi >= 14 ? LittleEndian.getUShort(tableStream, fc + 2 + 12) : 0;
        int offset = fc + 2 + cbStshi;
        for (int i = 0; i < cstd; i++) {
            int cbStd = LittleEndian.getUShort(tableStream, offset);
            byte[] std = new byte[cbStd];
            System.arraycopy(tableStream, offset + 2, std, 0, cbStd);
            styles.add(new StyleModel(this, i, std, cbStdBase));
            offset += 2 + cbStd;
        }
        stsh = new byte[offset - fc];
        System.arraycopy(tableStream, fc, stsh, 0, stsh.length);
    }

    public StyleSheet getStyles() {
        if (styleView == null) {
            styleView = new StyleSheet(styles);
        }
        return styleView;
    }

    private StyleModel style(int istd) {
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
        if (style == null || style.getIstdBase() == istd) {
            properties = new CharacterProperties(fontTable, authors);
            properties.setFtcAscii(defaultFont);
        } else {
            // a style whose base chain comes back to it ends at the defaults
            characterStyles.put(key, getCharacterStyle(ISTD_NIL));
            properties = ChpxDecoder.uncompressCHP(this, (short) style.getIstdBase(), style.getChpx(), 0);
        }
        characterStyles.put(key, properties);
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
        paragraphStyles.put(key, new SafeProperties());
        properties = new SafeProperties();
        if (style != null && style.getIstdBase() != istd) {
            try {
                properties = (SafeProperties) getParagraphStyle(style.getIstdBase()).clone();
            } catch (CloneNotSupportedException e) {
                // the defaults stay
            }
            applyPapx(properties, style.getPapx());
            properties.applySprms(style.getPapx(), 2);
        }
        paragraphStyles.put(key, properties);
        return properties;
    }

    private static void applyPapx(SafeProperties properties, byte[] papx) {
        int offset = 2;
        while (offset + 2 <= papx.length) {
            short sprm = LittleEndian.getShort(papx, offset);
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

    public void writeTo(DataStreamWriter writer) throws IOException {
        writer.write(stsh);
    }
}
