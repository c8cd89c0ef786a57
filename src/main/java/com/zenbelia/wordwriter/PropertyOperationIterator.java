package com.zenbelia.wordwriter;

/**
 * Walks the property operations (sprms) of a grpprl from a start offset to the end of the array.
 * The operand size of each sprm comes from its spra bits (13-15).
 */
class PropertyOperationIterator
{
    private final byte[] grpprl;
    private int position;

    PropertyOperationIterator(byte[] grpprl, int start)
    {
        this.grpprl = grpprl;
        this.position = start;
    }

    boolean hasNext()
    {
        return (grpprl != null) && (position + 2 <= grpprl.length);
    }

    PropertyOperation next()
    {
        int code = (grpprl[position] & 0xff) | ((grpprl[position + 1] & 0xff) << 8);
        int operandOffset = position + 2;
        int size;
        // For example, 0x6A03 has spra 3, which gives a four-byte operand.
        switch ((code >> 13) & 7)
        {
            case 0:
            case 1:
                size = 1;
                break;
            case 2:
            case 4:
            case 5:
                size = 2;
                break;
            case 3:
                size = 4;
                break;
            case 7:
                size = 3;
                break;
            default:
                // Variable length: a length byte, then that many bytes (sprmTDefTable
                // carries a 2-byte length).
                if (code == 0xD608)
                {
                    // A stored length of 10 gives an operand of 11 bytes, counting the two length
                    // bytes.
                    size = 2 + (((grpprl[operandOffset] & 0xff) | ((grpprl[operandOffset + 1] & 0xff) << 8)) - 1);
                }
                else
                {
                    // A length byte of 5 gives size 6, with the length byte included.
                    size = 1 + (grpprl[operandOffset] & 0xff);
                }
                break;
        }
        // next reads without bounds checks, so callers must test hasNext first. The position may
        // pass the array's end, which ends the walk.
        position = operandOffset + size;
        return new PropertyOperation(code, grpprl, operandOffset, size);
    }
}
