package com.zenbelia.wordwriter;

import java.nio.charset.Charset;

import org.apache.poi.hwpf.sprm.SprmOperation;
import org.apache.poi.util.LittleEndian;

/**
 * One level of a list (LVL): the 28-byte LVLF, the paragraph and character grpprls and the
 * number text. The level is its own ListLevel view.
 */
class ListLevelDefinition implements ListLevel {
    /**
     * Two bytes per character. The stored count is in characters, not bytes.
     */
    private static final Charset UNICODE = Charset.forName("UTF-16LE");
    /**
     * cbChpx sits at byte 24 and cbPapx at byte 25, one byte each, so each grpprl can be at most
     * 255 bytes.
     */
    private static final int LVLF_SIZE = 28;
    private static final short SPRM_DXA_LEFT = (short) 0x840F;
    private static final short SPRM_DXA_LEFT1 = (short) 0x8411;
    /** The forms Word 2000 and later write, which readers prefer. */
    private static final short SPRM_DXA_LEFT_2000 = (short) 0x845E;
    private static final short SPRM_DXA_LEFT1_2000 = (short) 0x8460;

    private byte[] lvlf = new byte[LVLF_SIZE];
    private byte[] grpprlPapx;
    private byte[] grpprlChpx;
    private String numberText;
    private int size;

    /**
     * Reads the level at offset; getSize tells how many bytes it took.
     */
    ListLevelDefinition(byte[] tableStream, int offset) {
        // On disk the paragraph grpprl comes before the character grpprl, even though the
        // character count is stored first; toByteArray keeps the same order.
        System.arraycopy(tableStream, offset, lvlf, 0, LVLF_SIZE);
        int cbChpx = LittleEndian.getUByte(lvlf, 24);
        int cbPapx = LittleEndian.getUByte(lvlf, 25);
        int position = offset + LVLF_SIZE;
        grpprlPapx = new byte[cbPapx];
        System.arraycopy(tableStream, position, grpprlPapx, 0, cbPapx);
        position += cbPapx;
        grpprlChpx = new byte[cbChpx];
        System.arraycopy(tableStream, position, grpprlChpx, 0, cbChpx);
        position += cbChpx;
        int cch = LittleEndian.getUShort(tableStream, position);
        numberText = new String(tableStream, position + 2, cch * 2, UNICODE);
        // Bytes used by the level. For example, cbPapx 12, cbChpx 0 and cch 2 give 28 + 12 + 0 + 2
        // + 4 = 46.
        size = position + 2 + cch * 2 - offset;
    }

    /**
     * A new level: a bullet, or a decimal number followed by a period, indented by level.
     */
    ListLevelDefinition(int level, boolean numbered) {
        // Start at 1.
        LittleEndian.putInt(lvlf, 0, 1);
        lvlf[4] = (byte) (numbered ? WordNumberFormat.Arabic.getValue()
                : WordNumberFormat.Bullet.getValue());
        if (numbered) {
            // the level placeholder is character 0 of the number text
            lvlf[6] = 1;
            numberText = (char) level + ".";
        } else {
            numberText = "\u2022";
        }
        grpprlPapx = new byte[0];
        grpprlChpx = new byte[0];
        // The indent is in twips and grows 720 per level: level 0 gets 720 and level 2 gets 2160.
        // The first line hangs 360 to the left of it. Because the grpprl starts empty, only the
        // Word 97 sprm forms are added.
        setIndent(720 * (level + 1));
        setNumberIndent(-360);
    }

    public int getSize() {
        return size;
    }

    public int getStartAt() {
        return LittleEndian.getInt(lvlf, 0);
    }

    public String getNumberText() {
        return numberText;
    }

    public byte[] getGrpprlPapx() {
        return grpprlPapx;
    }

    public byte[] getGrpprlChpx() {
        return grpprlChpx;
    }

    public ListLevel getInterface() {
        return this;
    }

    public void setBulletText(String bulletText) {
        numberText = bulletText;
    }

    public WordNumberFormat getNumberFormat() {
        // The format code is the unsigned byte at offset 4.
        return WordNumberFormat.findByValue(LittleEndian.getUByte(lvlf, 4));
    }

    public void setNumberFormat(WordNumberFormat format) {
        lvlf[4] = (byte) format.getValue();
    }

    /**
     * The first-line indent of the level's paragraphs, relative to the indent.
     */
    public int getNumberIndent() {
        return getSprm(SPRM_DXA_LEFT1, SPRM_DXA_LEFT1_2000);
    }

    public void setNumberIndent(int numberIndent) {
        setSprm(SPRM_DXA_LEFT1, SPRM_DXA_LEFT1_2000, numberIndent);
    }

    public int getIndent() {
        return getSprm(SPRM_DXA_LEFT, SPRM_DXA_LEFT_2000);
    }

    public void setIndent(int indent) {
        setSprm(SPRM_DXA_LEFT, SPRM_DXA_LEFT_2000, indent);
    }

    /**
     * The operand of a 2-byte paragraph sprm in grpprlPapx, in its Word 2000 or Word 97 form; 0
     * when absent.
     */
    private int getSprm(short sprm, short sprm2000) {
        // The Word 2000 form wins when both forms are present.
        int offset = findSprm(sprm2000);
        if (offset < 0) {
            offset = findSprm(sprm);
        }
        // The operand is a signed 16-bit value right after the 2-byte opcode.
        return offset < 0 ? 0 : LittleEndian.getShort(grpprlPapx, offset + 2);
    }

    /**
     * Sets every form of the sprm the grpprl has; one without either gets the Word 97 form.
     */
    private void setSprm(short sprm, short sprm2000, int value) {
        // Both forms are updated, so a reader that picks either one sees the same value.
        int offset2000 = findSprm(sprm2000);
        if (offset2000 >= 0) {
            LittleEndian.putShort(grpprlPapx, offset2000 + 2, (short) value);
        }
        int offset = findSprm(sprm);
        // If only the Word 2000 form is present, no Word 97 form is added.
        if (offset < 0 && offset2000 >= 0) {
            return;
        }
        if (offset < 0) {
            // Appends 4 bytes: the opcode and a 2-byte operand. The value is cast to short, so it
            // must fit in -32768 to 32767.
            byte[] longer = new byte[grpprlPapx.length + 4];
            System.arraycopy(grpprlPapx, 0, longer, 0, grpprlPapx.length);
            offset = grpprlPapx.length;
            grpprlPapx = longer;
            LittleEndian.putShort(grpprlPapx, offset, sprm);
        }
        LittleEndian.putShort(grpprlPapx, offset + 2, (short) value);
    }

    private int findSprm(short sprm) {
        int offset = 0;
        // A sprm needs at least 2 bytes for its opcode. Each step skips one whole sprm by the size
        // SprmOperation reports.
        while (offset + 1 < grpprlPapx.length) {
            short opcode = LittleEndian.getShort(grpprlPapx, offset);
            if (opcode == sprm) {
                return offset;
            }
            offset += new SprmOperation(grpprlPapx, offset).size();
        }
        return -1;
    }

    public byte[] toByteArray() {
        byte[] text = numberText.getBytes(UNICODE);
        // Only the low byte of each length is stored, so both grpprls must stay at most 255 bytes.
        lvlf[24] = (byte) grpprlChpx.length;
        lvlf[25] = (byte) grpprlPapx.length;
        byte[] bytes = new byte[LVLF_SIZE + grpprlPapx.length + grpprlChpx.length + 2 + text.length];
        System.arraycopy(lvlf, 0, bytes, 0, LVLF_SIZE);
        int offset = LVLF_SIZE;
        System.arraycopy(grpprlPapx, 0, bytes, offset, grpprlPapx.length);
        offset += grpprlPapx.length;
        System.arraycopy(grpprlChpx, 0, bytes, offset, grpprlChpx.length);
        offset += grpprlChpx.length;
        // The count is in UTF-16 units, so the byte length is halved.
        LittleEndian.putUShort(bytes, offset, text.length / 2);
        System.arraycopy(text, 0, bytes, offset + 2, text.length);
        return bytes;
    }
}
