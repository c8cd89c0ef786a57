package com.zenbelia.wordwriter;

/**
 * The operand of the sprms that set a value for a range of cells (CSSA): the first cell, the
 * limit cell, the sides it applies to (grfbrc: 1 top, 2 left, 4 bottom, 8 right), and a width
 * with its unit.
 */
class TableCellDescriptor
{
    byte _itcFirst;
    byte _itcLim;
    byte _grfbrc;
    byte _ftsWidth;
    short _wWidth;

    public byte[] toByteArray()
    {
        byte[] b = new byte[6];
        b[0] = _itcFirst;
        b[1] = _itcLim;
        b[2] = _grfbrc;
        b[3] = _ftsWidth;
        ByteReader.putShort(b, 4, _wWidth);
        return b;
    }
}
