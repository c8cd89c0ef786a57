/*
 * A list kept as an ArrayList of entry elements. Its span runs from the parent's end to the last
 * entry's end, and its list id is read once from the chosen override in the definition table. To
 * insert an entry, the element just before the insertion point (the parent when inserting at index
 * 0) creates the new entry after itself. That entry is then recorded in entries and counted as a
 * single change.
 */
package com.zenbelia.wordwriter;

import java.util.ArrayList;

class ListElement extends DocumentElement {
    private ArrayList entries;
    private ListDefinitionTable listTable;
    private int listId;
    private int overrideIndex;

    private DocumentElement parent;

    ListElement(DocumentElement parent, ListDefinitionTable listTable, int overrideId, ArrayList entryList) {
        // With no entries, start and end are both the parent's end, which gives an empty span.
        super(parent.getEndInternal(), (entryList.size() > 0) ? ((DocumentElement) entryList.get(entryList.size() - 1)).getEndInternal() : parent.getEndInternal(), parent.getDocument());
        this.entries = entryList;
        this.listTable = listTable;
        // The lsid is captured here, and every later insertion and getLevel call uses this stored
        // value.
        this.listId = listTable.getOverride(overrideId).getLsid();
        this.overrideIndex = overrideId;
        this.parent = parent;
    }

    public Element getInterface() {
        return new ListAdapter(this);
    }

    public ListEntryElement addEntry(int level) {
        return insertEntryAt(entries.size(), level);
    }

    public ListEntryElement insertEntry(int index, int level) {
        return insertEntryAt(index, level);
    }

    private ListEntryElement insertEntryAt(int index, int level) {
        // changeCount is restored to old + 1 at the end, so whatever insertAfter does to it, one
        // insertion counts as exactly one change.
        int oldChangeCount = changeCount;

        DocumentElement after;
        // Example: index 2 inserts after entry 1. An index outside 0..size makes entries.get or
        // entries.add throw IndexOutOfBoundsException.
        if (index == 0) {
            after = parent;
        } else {
            after = (DocumentElement) entries.get(index - 1);
        }

        ListEntryElement newElem = after.insertAfter(new ParagraphPropertySet(), listId, level, 0);
        // The new entry is linked back to this list instead of the element it was inserted after.
        newElem.parent = this;

        entries.add(index, newElem);
        changeCount = oldChangeCount + 1;
        return newElem;
    }

    public ListEntryElement getEntry(int index) {
        return (ListEntryElement) entries.get(index);
    }

    public ListLevelDefinition getLevel(int level) {
        return listTable.getLevel(listId, level);
    }

    public int getNumEntries() {
        return entries.size();
    }

    public void setLevelStyle(int level, NamedStyle style) {
    }

    public DocumentElement[] getChildren() {
        return (ListEntryElement[]) entries.toArray(new ListEntryElement[0]);
    }

    public Element.Type getElementType() {
        return Element.Type.List;
    }

    protected boolean isList() {
        return true;
    }
}
