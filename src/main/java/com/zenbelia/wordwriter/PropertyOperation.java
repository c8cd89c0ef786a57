package com.zenbelia.wordwriter;

/**
 * One property operation (sprm) of a grpprl: its 16-bit code and its operand bytes.
 */
class PropertyOperation
{
    private final int code;
    private final byte[] grpprl;
    private final int operandOffset;
    private final int operandSize;

    /**
     * The grpprl array is kept by reference, so getOperand reads the array's bytes as they are
     * when it is called.
     */
    PropertyOperation(int code, byte[] grpprl, int operandOffset, int operandSize)
    {
        this.code = code;
        this.grpprl = grpprl;
        this.operandOffset = operandOffset;
        this.operandSize = operandSize;
    }

    /**
     * The low byte of the sprm code, e.g. 0x03 for sprmCPicLocation (0x6A03).
     */
    byte getOperation()
    {
        return (byte)(code & 0xff);
    }

    /**
     * The operand read as a little-endian number of up to four bytes; a variable-length operand
     * gives its first four bytes after the length byte.
     */
    int getOperand()
    {
        int offset = operandOffset;
        int size = Math.min(operandSize, 4);
        if (((code >> 13) & 7) == 6)
        {
            offset++;
            size = Math.min(operandSize - 1, 4);
        }
        int result = 0;
        // Bytes are little-endian: 34 12 gives 0x1234. Reading stops at the array's end, so
        // missing high bytes stay zero.
        for (int i = 0; i < size && offset + i < grpprl.length; i++)
        {
            result |= (grpprl[offset + i] & 0xff) << (8 * i);
        }
        return result;
    }
}
