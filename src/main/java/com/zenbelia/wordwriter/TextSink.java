/*
 * Accepts a TextRun together with two boolean options for storing it.
 */
package com.zenbelia.wordwriter;

interface TextSink {
    void addText(TextRun newText, boolean unicode, boolean special) throws Exception;

}
