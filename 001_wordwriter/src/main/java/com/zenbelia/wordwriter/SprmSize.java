package com.zenbelia.wordwriter;

import org.apache.poi.util.LittleEndian;

/**
 * The operand size of a Word 97 sprm, from the spra bits (13-15) of its opcode: 1, 1, 2, 4, 2,
 * 2, variable (a size byte first) or 3 bytes. sprmTDefTable and sprmPChgTabs carry a 2-byte or
 * special size.
 */
final class SprmSize {
    private static final int[] FIXED = {1, 1, 2, 4, 2, 2, -1, 3};

    private SprmSize() {
    }

    /**
     * The number of operand bytes of the sprm whose opcode is at offset.
     */
    static int operandSize(byte[] grpprl, int offset) {
        int opcode = LittleEndian.getUShort(grpprl, offset);
        int size = FIXED[opcode >> 13];
        if (size >= 0) {
            return size;
        }
        if (opcode == 0xD608 || opcode == 0xD606) {
            // sprmTDefTable, sprmTDefTable10: a 2-byte size that counts itself
            return LittleEndian.getUShort(grpprl, offset + 2) + 1;
        }
        if (opcode == 0xC615 && LittleEndian.getUByte(grpprl, offset + 2) == 255) {
            // sprmPChgTabs with a long operand
            int deletions = LittleEndian.getUByte(grpprl, offset + 3);
            int additions = LittleEndian.getUByte(grpprl, offset + 4 + deletions * 4);
            return 1 + 1 + deletions * 4 + 1 + additions * 3;
        }
        return LittleEndian.getUByte(grpprl, offset + 2) + 1;
    }
}
