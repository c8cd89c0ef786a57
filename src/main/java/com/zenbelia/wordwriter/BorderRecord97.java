package com.zenbelia.wordwriter;

/**
 * The Word 97 form of a shading (SHD80): two bytes holding the foreground color index (bits 0-4),
 * the background color index (bits 5-9) and the pattern (bits 10-15).
 */
class BorderRecord97
{
    private static final BitField2 icoForeMask = new BitField2(0x001F);
    private static final BitField2 icoBackMask = new BitField2(0x03E0);
    private static final BitField2 ipatMask = new BitField2(0xFC00);

    private int icoFore;
    private int icoBack;
    private int ipat;

    BorderRecord97(int icoFore, int icoBack, int ipat)
    {
        this.icoFore = icoFore;
        this.icoBack = icoBack;
        this.ipat = ipat;
    }

    public void serialize97(byte[] b, int offset)
    {
        // Each value is masked to its field, so icoFore 33 stores 1; higher bits are dropped, not
        // carried into the next field.
        int bits = icoForeMask.setValue(0, icoFore);
        bits = icoBackMask.setValue(bits, icoBack);
        bits = ipatMask.setValue(bits, ipat);
        // The three fields fill exactly 16 bits, written at offset.
        ByteReader.putUShort(b, offset, bits);
    }
}
