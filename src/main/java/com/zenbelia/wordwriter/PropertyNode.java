package com.zenbelia.wordwriter;

/**
 * A run of character positions [start, end) and the data that goes with it: text, a grpprl or a
 * section's properties. Runs of a table are kept sorted by start.
 */
class PropertyNode implements Comparable, Cloneable {
    protected Object buffer;
    protected int start;
    protected int end;

    protected PropertyNode(int start, int end, Object buffer) {
        this.start = start;
        this.end = end;
        this.buffer = buffer;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int length() {
        return end - start;
    }

    /**
     * Text inserted at cp moves a run that starts after cp and widens a run that holds cp.
     */
    public void adjustForInsert(int cp, int length) {
        // A run that starts exactly at cp keeps its start and grows by length, so text inserted at
        // a run's start joins that run. A run ending at cp is left as it is.
        if (start > cp) {
            start += length;
        }
        if (end > cp) {
            end += length;
        }
    }

    /**
     * Removes [cp, cp + length) from the run: the run shrinks by its overlap and moves down by the
     * part deleted before it.
     */
    public void adjustForDelete(int cp, int length) {
        int deleteEnd = cp + length;
        start = shiftForDelete(start, cp, deleteEnd);
        end = shiftForDelete(end, cp, deleteEnd);
    }

    private static int shiftForDelete(int position, int deleteStart, int deleteEnd) {
        // For a delete of [10, 15): 20 becomes 15, 12 becomes 10, and 8 stays 8.
        if (position >= deleteEnd) {
            return position - (deleteEnd - deleteStart);
        }
        if (position > deleteStart) {
            return deleteStart;
        }
        return position;
    }

    public int compareTo(Object o) {
        // Order depends on start alone, so two runs with the same start compare as equal.
        return start - ((PropertyNode) o).start;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
