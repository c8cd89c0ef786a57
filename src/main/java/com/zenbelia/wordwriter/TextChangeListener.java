/*
 * Callbacks for text, paragraph and section edits, each given a start position, length and source
 * element; DocumentModel implements them.
 */
package com.zenbelia.wordwriter;

interface TextChangeListener {
    void textInserted(int startCp, int length, DocumentElement source);

    void textDeleted(int startCp, int length, DocumentElement source);

    void paragraphInserted(int startCp, int length, DocumentElement source);

    void sectionInserted(int startCp, int length, int sectionIndex, DocumentElement source);
}
