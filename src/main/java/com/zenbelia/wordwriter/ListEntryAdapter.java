package com.zenbelia.wordwriter;

//Convenience wrapper for a List Entry model. By wrapping the model we shield the model from unintended changes to it
class ListEntryAdapter extends ParagraphAdapter
    implements ListEntry
{

    /**
     * The wrapped entry is also kept as a ListEntryElement, so the level methods need no cast.
     */
    public ListEntryAdapter(ListEntryElement listEntry)
    {
        super(listEntry);
        this.listEntry = listEntry;
    }

    public int getLevelNum()
    {
        return listEntry.getLevelNum();
    }

    public void setLevelNum(int levelNum)
    {
        listEntry.setLevelNum(levelNum);
    }

    public String getBulletText()
    {
        return listEntry.getBulletText();
    }

    protected ListEntryElement listEntry;
}
