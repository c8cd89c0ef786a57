package com.zenbelia.wordwriter;

import java.util.ArrayList;

import org.apache.poi.util.LittleEndian;

/**
 * The stories of the header sub-document (PlcfHdd): six footnote and endnote separator stories,
 * then six for each section (even header, odd header, even footer, odd footer, first-page header,
 * first-page footer), then the end. Positions are relative to the start of the header text.
 */
class HeaderFooterTable {
    private static final int SEPARATOR_STORIES = 6;
    private static final int STORIES_PER_SECTION = 6;

    private final SubDocumentTable subDocumentTable;
    /**
     * Story start positions. Story i ends where story i + 1 starts, and the last entry is the end
     * of the header text.
     */
    private ArrayList cps = new ArrayList();
    private DocumentModel listeningTo;
    /**
     * Stays -1 until a story has been asked for.
     */
    private int lastStory = -1;

    HeaderFooterTable(byte[] tableStream, int fc, int lcb, SubDocumentTable subDocumentTable) {
        this.subDocumentTable = subDocumentTable;
        // Any 1 to 3 trailing bytes of lcb are ignored; lcb 0 leaves the list empty.
        for (int i = 0; i < lcb / 4; i++) {
            cps.add(Integer.valueOf(LittleEndian.getInt(tableStream, fc + i * 4)));
        }
    }

    private int cp(int index) {
        return ((Integer) cps.get(index)).intValue();
    }

    /**
     * The header or footer of the given type (0 to 5, as above) of a section. A story the file
     * does not have is an empty element at the end of the header text.
     */
    public DocumentElement getHeaderFooter(DocumentModel document, SectionProperties2 section, int type) {
        listenTo(document);
        int sectionIndex = document.sections.indexOf(section);
        // For section 1 and type 2 this is 6 + 6 + 2 = 14, so the story runs from cp(14) to
        // cp(15).
        int story = SEPARATOR_STORIES + sectionIndex * STORIES_PER_SECTION + type;
        // Padding must come before the cp lookups, which would otherwise read past the list for
        // sections the file has no stories for.
        ensureStories(document.sections.size());
        // Remembered so that an edit at this story's end, or any edit of it while it is empty, is
        // credited to it.
        lastStory = story;
        int base = subDocumentTable.getStart(SubDocumentTable.HEADER);
        return new HeaderFooterElement(base + cp(story), base + cp(story + 1), document, section, type);
    }

    /**
     * Makes room for the stories of every section, empty ones at the end of the header text.
     */
    private void ensureStories(int sectionCount) {
        // For 2 sections this is 20 entries. Added entries repeat the last position, so they are
        // empty stories.
        int needed = SEPARATOR_STORIES + sectionCount * STORIES_PER_SECTION + 2;
        // With no plex read, the padding sits at position 0.
        int end = cps.isEmpty() ? 0 : cp(cps.size() - 1);
        while (cps.size() < needed) {
            cps.add(Integer.valueOf(end));
        }
    }

    /**
     * A new section at sectionIndex takes the stories of the section it was split from; that
     * section, now after it, gets empty stories, which show the headers of the section before.
     */
    public void sectionInserted(int sectionIndex) {
        if (cps.isEmpty()) {
            return;
        }
        // For sectionIndex 0 this is 12, the first story of the section now at index 1; past the
        // end it is clamped to the last entry.
        int index = Math.min(SEPARATOR_STORIES + (sectionIndex + 1) * STORIES_PER_SECTION, cps.size() - 1);
        Integer position = (Integer) cps.get(index);
        for (int i = 0; i < STORIES_PER_SECTION; i++) {
            // Six equal entries give six empty stories and leave every other story's length
            // unchanged.
            cps.add(index, position);
        }
    }

    /**
     * Registers once for the document's text changes, which move the stories after the one
     * being edited.
     */
    private void listenTo(DocumentModel document) {
        // Only the latest document is tracked; asking again with the same one adds no second
        // listener.
        if (listeningTo == document) {
            return;
        }
        listeningTo = document;
        document.addChangeListener(new TextChangeListener() {
            public void textInserted(int startCp, int length, DocumentElement source) {
                storyChanged(startCp, length, source);
            }

            public void textDeleted(int startCp, int length, DocumentElement source) {
                storyChanged(startCp, -length, source);
            }

            public void paragraphInserted(int startCp, int length, DocumentElement source) {
                storyChanged(startCp, length, source);
            }

            public void sectionInserted(int startCp, int length, int sectionIndex, DocumentElement source) {
            }
        });
    }

    /**
     * Grows or shrinks the story being edited and moves the ones after it. That is the story asked
     * for last when cp lies in it or at its end, else the story holding cp.
     */
    private void storyChanged(int cp, int delta, DocumentElement source) {
        // Only edits in the header sub-document move these positions, and an empty list has none
        // to move.
        if (source.getSubDocType() != SubDocumentTable.HEADER || cps.isEmpty()) {
            return;
        }
        int relative = cp - subDocumentTable.getStart(SubDocumentTable.HEADER);
        int story = -1;
        // The closed range lets the story asked for last grow at its end. The half-open search
        // below gives an end position to the next story and never matches an empty one.
        if (lastStory >= 0 && lastStory + 1 < cps.size() && cp(lastStory) <= relative
                && relative <= cp(lastStory + 1)) {
            story = lastStory;
        }
        for (int i = 0; story < 0 && i + 1 < cps.size(); i++) {
            if (cp(i) <= relative && relative < cp(i + 1)) {
                story = i;
            }
        }
        // A position past the last entry moves nothing.
        if (story < 0) {
            return;
        }
        // The story's own start stays put. Each later entry moves, so inserting 5 into a story
        // from 40 to 50 moves 50 to 55.
        for (int i = story + 1; i < cps.size(); i++) {
            int position = cp(i);
            if (delta > 0) {
                position += delta;
            } else {
                // Deleted positions collapse to the deletion start: deleting 20 at 45 moves 50 to
                // 45, not 30, and 80 to 60.
                position = Math.max(relative, position + delta);
            }
            cps.set(i, Integer.valueOf(position));
        }
    }

    /**
     * The plex; nothing when there is no header text.
     */
    public byte[] toByteArray() {
        // A last entry of 0 means the header text is empty, so no plex is written even after
        // padding.
        if (cps.isEmpty() || cp(cps.size() - 1) == 0) {
            return new byte[0];
        }
        byte[] bytes = new byte[cps.size() * 4];
        for (int i = 0; i < cps.size(); i++) {
            LittleEndian.putInt(bytes, i * 4, cp(i));
        }
        return bytes;
    }
}
