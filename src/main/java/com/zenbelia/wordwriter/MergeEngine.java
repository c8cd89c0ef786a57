package com.zenbelia.wordwriter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Relates the merge fields of the main text to its bookmarks: the names of all fields, of all
 * bookmarks (the possible repeat blocks), of the fields inside one bookmark, and the field list of
 * each bookmark.
 */
class MergeEngine
{
    private TextStream bookmarks;
    private FieldList fields;
    private FieldList[] blockFields;

    /**
     * Each bookmark scans every field, so the cost is bookmarks times fields. A field inside
     * nested or overlapping bookmarks is listed under each of them.
     */
    MergeEngine(TextStream bookmarks, FieldList fields)
    {
        this.bookmarks = bookmarks;
        this.fields = fields;

        // A field belongs to a bookmark when it starts inside it.
        blockFields = new FieldList[bookmarks.getCount()];
        for (int i = 0; i < blockFields.length; i++)
        {
            blockFields[i] = new FieldList();
            Iterator markers = fields.markerIterator();
            while (markers.hasNext())
            {
                AbstractMarker marker = (AbstractMarker) markers.next();
                // The range is half-open: a field starting exactly at endOf(i) is not in bookmark
                // i.
                if (marker.startOffset >= bookmarks.startOf(i) && marker.startOffset < bookmarks.endOf(i))
                {
                    blockFields[i].addMarker(marker);
                }
            }
        }
    }

    /**
     * Only FieldMarker entries yield names. Other markers are skipped, and duplicate names are
     * kept.
     */
    private static String[] namesOf(FieldList list)
    {
        ArrayList names = new ArrayList();
        Iterator markers = list.markerIterator();
        while (markers.hasNext())
        {
            Object marker = markers.next();
            if (marker instanceof FieldMarker)
            {
                names.add(((FieldMarker) marker).getFieldName());
            }
        }
        return (String[]) names.toArray(new String[names.size()]);
    }

    String[] getFieldNames()
    {
        return namesOf(fields);
    }

    String[] getRepeatBlockNames()
    {
        String[] names = new String[bookmarks.getCount()];
        for (int i = 0; i < names.length; i++)
        {
            names[i] = bookmarks.getName(i);
        }
        return names;
    }

    /**
     * An unknown bookmark has no fields.
     */
    String[] getFieldNamesFor(String repeatBlockName)
    {
        int index = bookmarks.findIndex(repeatBlockName);
        if (index == -1)
        {
            return new String[0];
        }
        return namesOf(blockFields[index]);
    }

    /**
     * index must be a valid bookmark index, because an unknown name's -1 is not handled here.
     */
    FieldList getFieldList(int index)
    {
        return blockFields[index];
    }
}
