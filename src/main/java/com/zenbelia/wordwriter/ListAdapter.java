package com.zenbelia.wordwriter;

class ListAdapter extends ElementWrapper
    implements List
{

    public ListAdapter(ListElement list)
    {
        super(list);
        this.list = list;
    }

    public int getNumEntries()
    {
        return list.getNumEntries();
    }

    public ListEntry getEntry(int index)
    {
        // The cast assumes every entry exposes a ListEntry interface; anything else throws
        // ClassCastException.
        return (ListEntry)list.getEntry(index).getInterface();
    }

    public ListLevel getLevel(int index)
    {
        return list.getLevel(index).getInterface();
    }

    public ListEntry insertEntry(int listEntryIndex, int ilvl)
    {
        return (ListEntry)list.insertEntry(listEntryIndex, ilvl).getInterface();
    }

    /**
     * Unlike insertEntry, this takes only the level and no entry index.
     */
    public ListEntry addEntry(int ilvl)
    {
        return (ListEntry)list.addEntry(ilvl).getInterface();
    }

    protected ListElement list;
}
