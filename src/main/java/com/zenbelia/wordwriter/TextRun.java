/*
 * Abstract run of document text with a CP position, a CP length, its text and a file index;
 * subclasses supply apply and getParts.
 */
package com.zenbelia.wordwriter;

import java.util.ArrayList;

//
// A run of text found in the WWD
//
abstract class TextRun extends BufferNode {
    protected abstract void apply(DataReader wwd, DataSource props, Record exception) throws Exception;

    String text = null;
    int offset = 0;
    int length = 0;
    int cp = 0;
    int length2 = 0;
    // file position of the text
    int index;

    boolean isSpecial = false;

    TextRun(int cp, int cpLength, String aT, boolean isSpecial) {
        super(null, 0);
        this.cp = cp;
        this.length2 = cpLength;
        // Special runs get a length of 0; otherwise length is the text length, so aT must not be
        // null.
        this.length = ((isSpecial == true) ? (0) : (aT.length()));
        offset = 0;
        this.isSpecial = isSpecial;
        text = aT;
    }

    public abstract ArrayList getParts();

}
