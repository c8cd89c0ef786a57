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
        // The old level sprm is stripped before the new one is written, so the grpprl holds
        // exactly one. The field is updated only after the grpprl is stored.
        byte[] grpprl = paragraph.getSuperGrpprl();
        java.io.ByteArrayOutputStream out = withoutSprms(grpprl, 2, new int[] {SPRM_P_ILVL});
        writeSprm(out, SPRM_P_ILVL, level, 1);
        paragraph.setSuperGrpprl(out.toByteArray());
        this.level = level;
    }

    /**
     * The bullet or number text of the entry's level, as the level definition holds it.
     */
    public String getBulletText()
    {
        // An entry whose parent is not a list gets empty bullet text.
        ListElement list = parent instanceof ListElement ? (ListElement)parent : null;
        if (list == null)
            return "";
        return list.getLevel(level).getNumberText();
    }
}
