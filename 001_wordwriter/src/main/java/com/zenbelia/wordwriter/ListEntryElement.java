package com.zenbelia.wordwriter;

/**
 * A paragraph that is an entry of a list, at one of the list's levels.
 */
class ListEntryElement extends ParagraphElement
{
    private static final int SPRM_P_ILVL = 0x260A;

    private int level;

    public ListEntryElement(Paragraph2 paragraph, DocumentElement parent, int level)
    {
        super(paragraph, parent);
        this.level = level;
    }

    public Element getInterface()
    {
        return new ListEntryAdapter(this);
    }

    public int getLevelNum()
    {
        return level;
    }

    /**
     * Rewrites the level sprm of the paragraph.
     */
    public void setLevelNum(int level)
    {
        byte[] grpprl = paragraph.getSuperGrpprl();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.write(grpprl, 0, Math.min(2, grpprl.length));
        int i = 2;
        while (i + 2 <= grpprl.length)
        {
            int code = (grpprl[i] & 0xFF) | ((grpprl[i + 1] & 0xFF) << 8);
            int size = 2 + sprmOperandSize(code, grpprl, i + 2);
            if (code != SPRM_P_ILVL)
                out.write(grpprl, i, Math.min(size, grpprl.length - i));
            i += size;
        }
        writeSprm(out, SPRM_P_ILVL, level, 1);
        paragraph.setSuperGrpprl(out.toByteArray());
        this.level = level;
    }

    /**
     * The bullet or number text of the entry's level, as the level definition holds it.
     */
    public String getBulletText()
    {
        ListElement list = parent instanceof ListElement ? (ListElement)parent : null;
        if (list == null)
            return "";
        return list.getLevel(level).getNumberText();
    }
}
