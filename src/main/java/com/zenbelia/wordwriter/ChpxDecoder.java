/*
 * Works out the character properties of one run by starting from a clone of style istd's
 * properties, decoding first the chpx of any character style a sprmCIstd in the grpprl names, then
 * walking the grpprl sprm by sprm. SprmOperation gives each sprm's length; apply handles sprms
 * whose operand is one number and applyBorderOrShading those read straight from the bytes. Toggle
 * values are resolved against the untouched style object, not against properties already changed.
 */
package com.zenbelia.wordwriter;

import org.apache.poi.hwpf.sprm.SprmOperation;
import org.apache.poi.util.LittleEndian;

/**
 * Applies a character grpprl (CHPX) to the character properties of a style, the reverse of
 * CharacterPropertyCompressor. Toggle sprms take 0 or 1, or 0x80 (as the style) and 0x81 (the
 * opposite of the style).
 */
final class ChpxDecoder {
    private ChpxDecoder() {
    }

    /**
     * The character properties of style istd with the sprms of grpprl from offset on applied to
     * a copy of them.
     */
    static CharacterProperties uncompressCHP(StyleSheet2 styleSheet, short istd, byte[] grpprl,
            int offset) {
        CharacterProperties style = styleSheet.getCharacterStyle(istd);
        CharacterProperties properties;
        try {
            properties = (CharacterProperties) style.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        // a run in a character style takes the style's own settings before its own
        StyleModel characterStyle = characterStyle(styleSheet, grpprl, offset);
        // The reference check stops the recursion when grpprl is itself that style's chpx;
        // otherwise the clone above is replaced by the result of decoding the character style's
        // chpx from its start.
        if (characterStyle != null && characterStyle.getChpx() != grpprl) {
            properties = uncompressCHP(styleSheet, istd, characterStyle.getChpx(), 0);
        }
        // At least the two opcode bytes must remain, so a single trailing byte is ignored.
        while (offset + 2 <= grpprl.length) {
            int sprm = LittleEndian.getUShort(grpprl, offset);
            int operand = offset + 2;
            // size() counts the two opcode bytes, so subtracting 2 leaves the operand length,
            // including variable-length operands.
            int size = new SprmOperation(grpprl, offset).size() - 2;
            // One byte is unsigned, two bytes signed, four or more read as an int from the first
            // four; a length of 0 or 3 gives 0. For example, sprm 0x4A43 with operand bytes 0x18
            // 0x00 gives 24.
            int value = size == 1 ? LittleEndian.getUByte(grpprl, operand)
                    : size == 2 ? LittleEndian.getShort(grpprl, operand)
                    : size >= 4 ? LittleEndian.getInt(grpprl, operand) : 0;
            // Every sprm goes through both switches; each ignores codes it has no case for.
            apply(properties, style, sprm, value);
            applyBorderOrShading(properties, sprm, grpprl, operand);
            offset = operand + size;
        }
        return properties;
    }

    /**
     * The style sprmCIstd names, if the grpprl has one and it is a used slot; else null.
     */
    private static StyleModel characterStyle(StyleSheet2 styleSheet, byte[] grpprl, int offset) {
        while (offset + 2 <= grpprl.length) {
            // The istd is read only when its two operand bytes lie inside the array.
            if (LittleEndian.getUShort(grpprl, offset) == 0x4A30 && offset + 4 <= grpprl.length) {
                int istd = LittleEndian.getUShort(grpprl, offset + 2);
                StyleSheet styles = styleSheet.getStyles();
                // Only the first sprmCIstd counts: an istd past the sheet or naming an empty slot
                // gives null without searching further.
                return istd < styles.length() && !styles.getStyle(istd).isEmpty() ? styles.getStyle(istd) : null;
            }
            // Skips the whole sprm, opcode and operand, to reach the next opcode.
            offset += new SprmOperation(grpprl, offset).size();
        }
        return null;
    }

    private static boolean toggle(int value, boolean styleValue) {
        // With a bold style, 0x80 gives true, 0x81 gives false, and any other nonzero value such
        // as 2 gives true.
        if (value == 0x80) {
            return styleValue;
        }
        if (value == 0x81) {
            return !styleValue;
        }
        return value != 0;
    }

    /**
     * sprmCBrc80 and sprmCShd80 in the Word 97 forms, sprmCBrc and sprmCShd after a count byte,
     * and the revision time and symbol, whose operands are more than a number.
     */
    private static void applyBorderOrShading(CharacterProperties p, int sprm, byte[] grpprl, int operand) {
        switch (sprm) {
            case 0x6865: p.setBrc(BorderRecord.from97Bytes(grpprl, operand)); break;
            // The first operand byte is the count byte, so the record starts one byte later.
            case 0xCA72: p.setBrc(new BorderRecord(grpprl, operand + 1)); break;
            case 0x4866: p.setShd(ShadingRecord.from97Bytes(grpprl, operand)); break;
            case 0xCA71: p.setShd(new ShadingRecord(grpprl, operand + 1)); break;
            case 0x6805: p.setDttmRMark(new DateTime(grpprl, operand)); break;
            case 0x6A09:
                // The symbol operand holds two 16-bit values: the font, then the character.
                p.setFtcSym(LittleEndian.getUShort(grpprl, operand));
                p.setXchSym(LittleEndian.getUShort(grpprl, operand + 2));
                break;
            default: break;
        }
    }

    private static void apply(CharacterProperties p, CharacterProperties style, int sprm, int value) {
        switch (sprm) {
            case 0x0835: p.setFBold(toggle(value, style.isFBold())); break;
            case 0x0836: p.setFItalic(toggle(value, style.isFItalic())); break;
            case 0x0837: p.setFStrike(toggle(value, style.isFStrike())); break;
            case 0x0838: p.setFOutline(toggle(value, style.isFOutline())); break;
            case 0x0839: p.setFShadow(toggle(value, style.isFShadow())); break;
            case 0x083A: p.setFSmallCaps(toggle(value, style.isFSmallCaps())); break;
            case 0x083B: p.setFCaps(toggle(value, style.isFCaps())); break;
            case 0x083C: p.setFVanish(toggle(value, style.isFVanish())); break;
            case 0x0875: p.setFNoProof(value != 0); break;
            case 0x2A53: p.setFDStrike(value != 0); break;
            case 0x0854: p.setFImprint(value != 0); break;
            case 0x0858: p.setFEmboss(value != 0); break;
            // Byte casts keep only the low eight bits of value.
            case 0x2A3E: p.setKul((byte) value); break;
            case 0x8840: p.setDxaSpace(value); break;
            case 0x2A42: p.setIco((byte) value); break;
            case 0x6870: p.setIco24(value); break;
            case 0x4A43: p.setHps(value); break;
            case 0x4845: p.setHpsPos(value); break;
            case 0x484B: p.setHpsKern(value); break;
            case 0x484E: p.setYsr(value); break;
            case 0x4A4F: p.setFtcAscii(value); break;
            case 0x2A48: p.setIss((byte) value); break;
            case 0x2859: p.setSfxtText((byte) value); break;
            // Both the highlight index and its flag are set, so 0 also turns highlighting off.
            case 0x2A0C: p.setIcoHighlight((byte) value); p.setFHighlight(value != 0); break;
            case 0x6877: p.setCvUl(value); break;
            case 0x4A30: p.setIstd(value); break;
            case 0x6A03: p.setFcPic(value); break;
            case 0x0800: p.setFRMarkDel(value != 0); break;
            case 0x0801: p.setFRMark(value != 0); break;
            case 0x0802: p.setFFldVanish(value != 0); break;
            case 0x0806: p.setFData(value != 0); break;
            case 0x080A: p.setFOle2(value != 0); break;
            case 0x0855: p.setFSpec(value != 0); break;
            case 0x0856: p.setFObj(value != 0); break;
            case 0x4804: p.setIbstRMark(value); break;
            case 0x680E: p.setFcObj(value); break;
            case 0x4A50: p.setFtcFE(value); break;
            case 0x4A51: p.setFtcOther(value); break;
            case 0x4852: p.setPctCharWidth((short) value); break;
            default: break;
        }
    }
}
