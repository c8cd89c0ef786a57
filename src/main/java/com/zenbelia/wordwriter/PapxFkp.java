/*
 * Reads and writes 512-byte pages that link file positions to paragraph property groups (grpprls)
 * and paragraph heights. The second constructor parses an existing page into Paragraph2 objects
 * with CP bounds, then drops the page bytes. For writing, fill supplies the paragraph list and a
 * start index. Each buildFormattedPage call packs as many paragraphs from that index as fit and
 * advances the index, so repeated calls yield consecutive pages. Oversized grpprls and table row
 * ends also append data to the caller's buffer writer and store that buffer offset in the page.
 */
package com.zenbelia.wordwriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

class PapxFkp extends FormattedDiskPage2
{
    /**
     * Paragraph2 objects in document order; a parsed page fills it, and writers replace it through
     * fill.
     */
    private java.util.List papxs = new ArrayList();
    /**
     * Index in papxs of the next paragraph to write; buildFormattedPage advances it by the number
     * placed on each page.
     */
    private int firstIndex = 0;
    FcCpMapper fcCpMapper;
    private byte[] data;
    private static final int FC_SIZE = 4;
    /**
     * Each entry in the array after the FCs is one byte holding the grpprl's word offset, followed
     * by the paragraph height data.
     */
    private static final int BX_SIZE = 13;

    public PapxFkp(FcCpMapper fcCpMapper, byte[] data)
    {
        this.data = data;
        this.fcCpMapper = fcCpMapper;
    }

    public PapxFkp(FcCpMapper fcCpMapper, byte[] bytes, byte[] data, int offset)
    {
        super(bytes, offset);
        for (int i = 0; i < super.count; i++)
        {
            int fcs = fcCpMapper.FCtoCPStart(readFcStart(i));
            int fce = fcCpMapper.FCtoCPEnd(readFcEnd(i));
            papxs.add(new Paragraph2(fcs, fce, readGrpprl(i),readParagraphHeight(i),data));
        }
        // Released once all entries are parsed, so readGrpprl and readParagraphHeight cannot be
        // used after this constructor.
        super.bytes = null;
        this.data = data;
    }

    public void fill(java.util.List papxs, int firstIndex)
    {
        // Keeps the caller's list itself, so later changes to that list are seen here.
        this.papxs = papxs;
        this.firstIndex = firstIndex;
    }

    int getFirstIndex()
    {
        return firstIndex;
    }

    public Paragraph2 getPAPX(int index)
    {
        return (Paragraph2)papxs.get(index);
    }

    protected byte[] readGrpprl(int index)
    {
        int offset = super.offset;
        // First byte of entry index, in the array that follows the count+1 four-byte FCs; doubled,
        // it is the grpprl's byte offset in the page. With count 2, entry 1 sits at offset 25, and
        // a value of 64 means byte 128.
        int current = 2 * ByteReader.getUnsignedByte(super.bytes, offset + ((super.count + 1) * FC_SIZE) + index * BX_SIZE);
        int last = 2 * ByteReader.getUnsignedByte(super.bytes, offset + current);
        int length;
        // A nonzero byte b gives length 2b-1 with the data right after it (b = 5 gives 9 bytes); a
        // zero byte is padding, and the next byte b gives length 2b (b = 5 gives 10 bytes).
        if (last == 0)
        {
            current++;
            length = 2 * ByteReader.getUnsignedByte(super.bytes, offset + current);
        }
        else
        {
            length = last - 1;
        }
        byte[] result = new byte[length];
        System.arraycopy(super.bytes, offset + current + 1, result, 0, length);
        return result;
    }

    protected byte[] buildFormattedPage(int dataFc, DataStreamWriter bufferWriter) throws IOException
    {
        byte[] bytes = new byte[512];
        int papxCount = papxs.size();

        int rgIndex = 0;
        int bxIndex = 0;
        int fcOffset = 0;
        byte[] lastGrpprl = new byte[0];
        int curGrpprlOffset = FC_SIZE;

        /*
         * Determine how many PAPXs to include in this PapxFkp.
         */
        int i;
        // This pass only measures how many paragraphs from firstIndex fit, applying the same size
        // changes that the second pass makes.
        for (i = 0; firstIndex + i < papxCount; i++)
        {
            Paragraph2 paragraph = (Paragraph2)papxs.get(firstIndex + i);

            byte[] curGrpprl = paragraph.getSuperGrpprl();
            int curGrpprlSize = curGrpprl.length;

            if (paragraph.isTableRowEnd())
            {
                // The second pass inserts six bytes into a table row end's grpprl.
                curGrpprlSize += 6;
            }

            if (curGrpprlSize > 488)
            {
                // The second pass replaces such a grpprl with an 8-byte one that points into the
                // buffer writer.
                curGrpprlSize = 8;
            }

            int grpprlOffset = 0;
            int placeholder;

            if (!Arrays.equals(curGrpprl, lastGrpprl))
            {
                placeholder = FC_SIZE + BX_SIZE + curGrpprlSize + 1;
            }
            else
            {
                // A grpprl equal to the previous one is shared, so only its FC and its entry take
                // space.
                placeholder = FC_SIZE + BX_SIZE;
            }

            curGrpprlOffset += placeholder;
            // Counting starts with the closing FC. A first paragraph with a 10-byte grpprl uses 4
            // + 4 + 13 + 10 + 1 = 32, then 2 padding bytes. The limit is 511 for even i and 512
            // for odd i.
            if (curGrpprlOffset > 511 + i % 2)
            {
                break;
            }

            curGrpprlOffset += (curGrpprlSize % 2 > 0 ? 1 : 2);
            lastGrpprl = curGrpprl;
        }
        // The last byte of the page holds the entry count.
        bytes[511] = (byte)i;

        Paragraph2 paragraph = null;
        // Entries begin after the i+1 FCs; grpprls are packed downward from byte 511.
        int bxSectionOffset = FC_SIZE * i + FC_SIZE;
        int grpprlEndOffset = 511;
        byte[] lastSuperGrpprl = new byte[0];
        for (int n = 0; n < i; n++)
        {
            paragraph = (Paragraph2)papxs.get(firstIndex + n);
            byte[] paraHeightData = paragraph.getParagraphHeight().toBytes();
            byte[] superGrpprl = paragraph.getSuperGrpprl();

            if (paragraph.isTableRowEnd())
            {
                // The offset is taken before writing, so it points at the length prefix that
                // follows.
                int fcDel = bufferWriter.getOffset();
                byte[] newGrpprl = new byte[superGrpprl.length + 6];
                System.arraycopy(superGrpprl, 2, newGrpprl, 8, superGrpprl.length - 2);
                System.arraycopy(superGrpprl, 0, newGrpprl, 0, 2);
                // The new grpprl keeps the original first two bytes, then holds 25707 and the
                // buffer offset, and carries the rest of the original from byte 8 on.
                ByteReader.putShort(newGrpprl, 2, (short)25707);
                ByteReader.putInt(newGrpprl, 4, fcDel);
                superGrpprl = newGrpprl;

                byte[] fcDelGrpprl = paragraph.getWord2K3Grpprl();
                byte[] fcDelLen = new byte[2];
                ByteReader.putShort(fcDelLen, (short)fcDelGrpprl.length);
                bufferWriter.write(fcDelLen);
                bufferWriter.write(fcDelGrpprl);
            }

            if (superGrpprl.length > 488)
            {
                // The grpprl minus its first two bytes goes to the buffer behind a two-byte
                // length. The page keeps an 8-byte grpprl holding the original first two bytes,
                // 26182 and that offset.
                int fcDel = bufferWriter.getOffset();
                byte[] newGrpprl = new byte[2];
                ByteReader.putShort(newGrpprl, (short)(superGrpprl.length - 2));
                bufferWriter.write(newGrpprl);
                bufferWriter.write(superGrpprl, 2, superGrpprl.length - 2);

                int tmp = ByteReader.getUShort(superGrpprl, 0);
                superGrpprl = new byte[8];
                ByteReader.putUShort(superGrpprl, 0, tmp);
                ByteReader.putUShort(superGrpprl, 2, 26182);
                ByteReader.putInt(superGrpprl, 4, fcDel);
            }

            boolean superGrpprlEqual = Arrays.equals(lastSuperGrpprl, superGrpprl);
            if (!superGrpprlEqual)
            {
                // Room below the previous grpprl covers the data, a count byte and, for even
                // lengths, a pad byte, then rounds down to even. From 511, length 9 gives 500 and
                // length 10 gives 498.
                int superGrpprlOffset = grpprlEndOffset - (superGrpprl.length + (2 - superGrpprl.length % 2));
                grpprlEndOffset = superGrpprlOffset - superGrpprlOffset % 2;
            }

            int fc = fcCpMapper.CPtoFC(paragraph.getStart());
            ByteReader.putInt(bytes, fcOffset, fc + dataFc);
            // Entries whose grpprl equals the previous one reuse the same word offset.
            bytes[bxSectionOffset] = (byte)(grpprlEndOffset / 2);
            System.arraycopy(paraHeightData, 0, bytes, bxSectionOffset + 1, paraHeightData.length);
            if (!superGrpprlEqual)
            {
                int grpprlOffset = grpprlEndOffset;
                // Length 9 writes count 5 at 500 with data from 501. Length 10 leaves 498 as a
                // zero pad, writes 5 at 499 and data from 500. readGrpprl decodes these back to 9
                // and 10.
                if (superGrpprl.length % 2 > 0)
                {
                    bytes[grpprlOffset++] = (byte)((superGrpprl.length + 1) / 2);
                }
                else
                {
                    grpprlOffset++;
                    bytes[grpprlOffset] = (byte)(superGrpprl.length / 2);
                    grpprlOffset++;
                }
                System.arraycopy(superGrpprl, 0, bytes, grpprlOffset, superGrpprl.length);
                lastSuperGrpprl = superGrpprl;
            }
            bxSectionOffset += BX_SIZE;
            fcOffset += 4;
        }
        // The next call starts with the first paragraph that did not fit.
        firstIndex += i;
        // The closing FC, in slot i, is the end of the last paragraph placed.
        ByteReader.putInt(bytes, fcOffset, fcCpMapper.CPtoFC(paragraph.getEnd()) + dataFc);

        return bytes;
    }
    
    private ParagraphHeight readParagraphHeight(int index)
    {
        int offset = super.offset + 1 + ((super.count + 1) * FC_SIZE + index * BX_SIZE);
        return new ParagraphHeight(super.bytes, offset);
    }
}
