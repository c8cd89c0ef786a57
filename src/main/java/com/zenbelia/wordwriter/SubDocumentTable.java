package com.zenbelia.wordwriter;

/**
 * The character counts of the sub-documents, in the order their text follows each other: main
 * text (0), footnotes (1), headers (2), macros (3), annotations (4), endnotes (5), text boxes (6)
 * and header text boxes (7). Type 8 stands for the text after all of them.
 */
class SubDocumentTable {
    /**
     * These are indices into ccp. Their order is the order of the text.
     */
    static final int MAIN = 0;
    static final int HEADER = 2;
    static final int AFTER_ALL = 8;

    private final int[] ccp = new int[8];

    SubDocumentTable(int ccpText, int ccpFtn, int ccpHdd, int ccpMcr, int ccpAtn, int ccpEdn,
            int ccpTxbx, int ccpHdrTxbx) {
        ccp[0] = ccpText;
        ccp[1] = ccpFtn;
        ccp[2] = ccpHdd;
        ccp[3] = ccpMcr;
        ccp[4] = ccpAtn;
        ccp[5] = ccpEdn;
        ccp[6] = ccpTxbx;
        ccp[7] = ccpHdrTxbx;
    }

    public int getCcpText() { return ccp[0]; }
    public int getCcpFtn() { return ccp[1]; }
    public int getCcpHdd() { return ccp[2]; }

    public int getCcp(int subDocType) {
        // Types 8 and over have no count and give 0.
        return subDocType < ccp.length ? ccp[subDocType] : 0;
    }

    /**
     * The character position where the sub-document's text starts.
     */
    public int getStart(int subDocType) {
        int start = 0;
        for (int i = 0; i < subDocType && i < ccp.length; i++) {
            start += ccp[i];
        }
        return start;
    }

    public int getTotalDocLength() {
        return getStart(ccp.length);
    }

    /**
     * True when any text follows the main text; such a document ends with one more paragraph
     * mark after all sub-documents.
     */
    public boolean containsSubDocuments() {
        return getTotalDocLength() > ccp[0];
    }

    /**
     * The sub-document that holds cp; a cp past all of them gives 0 when there are none, else 8.
     */
    public int getSubDocType(int cp) {
        int end = 0;
        for (int i = 0; i < ccp.length; i++) {
            end += ccp[i];
            // A cp on a boundary belongs to the next sub-document.
            if (cp < end) {
                return i;
            }
        }
        return containsSubDocuments() ? AFTER_ALL : MAIN;
    }

    public void textInserted(int subDocType, int length) {
        // Type 8 has no count to change, so it is ignored.
        if (subDocType < ccp.length) {
            ccp[subDocType] += length;
        }
    }

    public void textDeleted(int subDocType, int length) {
        if (subDocType < ccp.length) {
            ccp[subDocType] -= length;
        }
    }
}
