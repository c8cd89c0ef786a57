package com.zenbelia.wordwriter;

import java.util.ArrayList;

import org.apache.poi.hwpf.sprm.SprmOperation;

/**
 * A grpprl that sprms can be changed in: updateSprm replaces the operand of the sprm with that
 * opcode, or appends the sprm when the grpprl has none. The sprms start at a given offset of the
 * buffer; with a count prefix, the byte before them holds their length and is kept in step.
 */
class SprmBuffer implements Cloneable
{
    private byte[] buf;
    private int start;
    private boolean countPrefix;

    public SprmBuffer(byte[] grpprl)
    {
        this(grpprl, 0, false);
    }

    public SprmBuffer(byte[] buf, int start, boolean countPrefix)
    {
        this.buf = buf;
        this.start = start;
        this.countPrefix = countPrefix;
    }

    /**
     * Offset of the sprm with this opcode, or -1.
     */
    private int findSprm(short opcode)
    {
        // Stops one byte short of the end so an opcode always has two bytes to read.
        for (int offset = start; offset < buf.length - 1; )
        {
            SprmOperation operation = new SprmOperation(buf, offset);
            // Compared as shorts, so an opcode with the top bit set must be passed as its negative
            // short value.
            if (ByteReader.getShort(buf, offset) == opcode)
            {
                return offset;
            }
            offset += operation.size();
        }
        return -1;
    }

    /**
     * Sets the operand of a fixed-size sprm, sized by its opcode.
     */
    public void updateSprm(short opcode, int operand)
    {
        ArrayList sprm = new ArrayList();
        // The list starts empty, so the one sprm built is at index 0.
        SprmBuilder.addSprm(opcode, operand, null, sprm);
        replace(opcode, (byte[]) sprm.get(0));
    }

    /**
     * Sets the operand of a variable-size sprm; the count byte is added here.
     */
    public void updateSprm(short opcode, byte[] operand)
    {
        ArrayList sprm = new ArrayList();
        SprmBuilder.addSprm(opcode, 0, operand, sprm);
        replace(opcode, (byte[]) sprm.get(0));
    }

    private void replace(short opcode, byte[] sprm)
    {
        int offset = findSprm(opcode);
        // An absent sprm has an old size of 0 and is appended at the end.
        int oldSize = offset < 0 ? 0 : new SprmOperation(buf, offset).size();
        if (offset < 0)
        {
            offset = buf.length;
        }
        byte[] newBuf = new byte[buf.length - oldSize + sprm.length];
        System.arraycopy(buf, 0, newBuf, 0, offset);
        System.arraycopy(sprm, 0, newBuf, offset, sprm.length);
        System.arraycopy(buf, offset + oldSize, newBuf, offset + sprm.length, buf.length - offset - oldSize);
        buf = newBuf;
        if (countPrefix)
        {
            // The count byte just before start holds the length of the sprms, so a count-prefixed
            // buffer needs start of at least 1.
            buf[start - 1] = (byte) (buf.length - start);
        }
    }

    public byte[] toByteArray()
    {
        return buf;
    }

    public Object clone()
    {
        try
        {
            SprmBuffer copy = (SprmBuffer) super.clone();
            // The copy gets its own array, so the copy and the original do not share bytes.
            copy.buf = buf.clone();
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
