/*
 * Collects named repeat blocks. Once setTextStream is given the bookmarks, it turns each name into
 * a CP range, drops empty ones, orders the rest by start, and throws if two neighbouring blocks
 * nest or cross. Ranges are only known after resolve, so sort and checkOverlaps give meaningful
 * results only after that step.
 */
package com.zenbelia.wordwriter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds the repeat blocks set for a merge; setTextStream resolves their bookmarks, drops empty
 * ones, sorts them and rejects nested or crossing blocks.
 */
class ProgressHandler
{
    ArrayList requests;

    ProgressHandler()
    {
        requests = new ArrayList();
    }

    void addBlock(String name, int maxRows, DataCursor cursor)
    {
        requests.add(new RunRequest(name, maxRows, cursor));
    }

    private boolean overlapsNested(RunRequest r1, RunRequest r2)
    {
        // Equal ranges count as nested both ways.
        return isNested(r1, r2) || isNested(r2, r1);
    }

    /**
     * True only when the blocks cross without either containing the other; equal start or end
     * points do not count here.
     */
    private boolean partiallyOverlaps(RunRequest r1, RunRequest r2)
    {
        // E.g. r1 [10,20) and r2 [15,30) match the second test; [10,20) and [20,30) match neither,
        // so blocks that only touch pass.
        if (r2.startCp < r1.startCp && r2.endCp > r1.startCp && r2.endCp < r1.endCp)
            return true;

        if (r1.startCp < r2.startCp && r1.endCp > r2.startCp && r1.endCp < r2.endCp)
            return true;

        return false;
    }

    private boolean isNested(RunRequest r1, RunRequest r2)
    {
        return r1.startCp >= r2.startCp && r1.endCp <= r2.endCp;
    }

    void setTextStream(TextStream bookmarks) throws WriterException
    {
        Iterator iter = requests.iterator();
        while (iter.hasNext())
        {
            RunRequest request = (RunRequest) iter.next();
            // resolve throws for a name with no bookmark, which ends the whole call.
            request.resolve(bookmarks);

            // Removal goes through the iterator, so the walk over requests stays valid.
            if (request.isEmpty())
                iter.remove();
        }

        sort();
        checkOverlaps();
    }

    /**
     * Orders the blocks by start position; equal starts keep their order.
     */
    void sort()
    {
        RunRequest temp, r1, r2;

        // A bubble sort: each pass carries the later-starting block toward the end, and equal
        // starts are never swapped, which keeps their order.
        for (int i = requests.size() - 1; i > 0; i--)
        {
            r1 = (RunRequest) requests.get(0);

            for (int j = 0; j < i; j++)
            {
                r2 = (RunRequest) requests.get(j + 1);

                if (r1.startsAfter(r2))
                {
                    temp = r1;
                    requests.set(j, r2);
                    requests.set(j + 1, temp);
                    r1 = temp;
                }
                else
                    r1 = r2;
            }
        }
    }

    void checkOverlaps() throws WriterException
    {
        RunRequest r1 = null;
        RunRequest r2;
        int size = requests.size();

        if (size > 0)
            r1 = (RunRequest) requests.get(0);

        // Only neighbours in start order are compared, so the list must be sorted first.
        for (int i = 0; i < size - 1; i++)
        {
            r2 = (RunRequest) requests.get(i + 1);

            if (overlapsNested(r1, r2))
                throw new WriterException(WordWriterMessages.getNestedRangesException() + r1.name
                        + WordWriterMessages.getNamesCommaSeparator() + r2.name);

            if (partiallyOverlaps(r1, r2))
                throw new WriterException(WordWriterMessages.getOverlappingRangesException() + r1.name
                        + WordWriterMessages.getNamesCommaSeparator() + r2.name);

            r1 = r2;
        }
    }
}
