package com.zenbelia.wordwriter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * The document elements a document keeps up to date across edits, each under the id add returned.
 * Iterators walk a copy, so ranges added or removed during a walk do not disturb it.
 */
class RangeList {
    /**
     * Insertion order is kept, so iterators walk ranges in the order they were added.
     */
    private LinkedHashMap ranges = new LinkedHashMap();
    private int nextId = 0;

    public int add(DocumentElement range) {
        // Ids are never reused, even after remove; removing an unknown id does nothing.
        int id = nextId++;
        ranges.put(Integer.valueOf(id), range);
        return id;
    }

    public void remove(int rangeId) {
        ranges.remove(Integer.valueOf(rangeId));
    }

    public int size() {
        return ranges.size();
    }

    public RangeIterator iterator() {
        // The copy is taken now, so later add or remove calls do not show in this iterator.
        return new RangeIterator(new ArrayList(ranges.values()));
    }

    /**
     * Walks a copy of the ranges taken when it was made; cleanup drops the copy.
     */
    static class RangeIterator implements Iterator {
        private ArrayList copy;
        private int index = 0;

        RangeIterator(ArrayList copy) {
            this.copy = copy;
        }

        public boolean hasNext() {
            // After cleanup the walk reports no more elements.
            return copy != null && index < copy.size();
        }

        public Object next() {
            return copy.get(index++);
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }

        public void cleanup() {
            copy = null;
        }
    }
}
