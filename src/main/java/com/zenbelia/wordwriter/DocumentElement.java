package com.zenbelia.wordwriter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A range of character positions in a loaded document, and the base of every element. start and
 * end are character positions in the document's whole text (main text first, then the
 * sub-documents), end exclusive. The text itself, the character runs, paragraphs and sections are
 * held by the document in the lists below; every edit goes through this class, which updates those
 * lists and then tells the document's change listeners.
 */
class DocumentElement implements Cloneable {
    // Special characters of the Word text stream.
    static final char PARAGRAPH_MARK = '\r';
    static final char CELL_MARK = '\u0007';
    static final char SECTION_MARK = '\u000C';
    static final char FIELD_BEGIN = '\u0013';
    static final char FIELD_SEPARATOR = '\u0014';
    static final char FIELD_END = '\u0015';
    static final char PICTURE = '\u0001';

    // Paragraph sprms read while walking the paragraph list.
    private static final int SPRM_P_IN_TABLE = 0x2416;
    private static final int SPRM_P_TTP = 0x2417;
    private static final int SPRM_P_ILVL = 0x260A;
    private static final int SPRM_P_ILFO = 0x460B;
    private static final int SPRM_C_FBOLD = 0x0835;
    private static final int SPRM_C_FSPEC = 0x0855;
    private static final int SPRM_C_FDATA = 0x0806;
    private static final int SPRM_C_PIC_LOCATION = 0x6A03;

    protected DocumentModel document;
    protected DocumentElement parent;
    protected DocumentElement textSource;
    protected int start;
    protected int end;
    protected int subDocType;
    protected int changeCount;
    protected int level;
    protected int rangeId = -1;

    // Document-wide lists; the document assigns them, every element reads its document's.
    protected java.util.List sections;
    protected java.util.List paragraphs;
    protected java.util.List textRuns;
    protected java.util.List textPieces;
    protected java.util.List sectionList;

    private ArrayList changeListeners;

    protected DocumentElement() {
    }

    public DocumentElement(int start, int end, DocumentElement parent) {
        this(start, end, parent.getDocument(), parent.getSubDocType(), 0);
        this.parent = parent;
    }

    public DocumentElement(int start, int end, DocumentModel doc, int subDocType, int flags) {
        this.start = start;
        this.end = end;
        this.document = doc;
        this.textSource = doc;
        this.subDocType = subDocType;
        this.sectionList = doc.sections;
        this.parent = doc;
    }

    public DocumentElement(int start, int end, int flags, DocumentElement parent) {
        this(start, end, parent.getDocument(), parent.getSubDocType(), flags);
        this.parent = parent;
    }

    // ------------------------------------------------------------------ positions and text

    public DocumentModel getDocument() {
        return document;
    }

    public int getSubDocType() {
        return subDocType;
    }

    public int getStart() {
        return start;
    }

    public int getStartInternal() {
        return start;
    }

    public int getEndInternal() {
        return end;
    }

    public int getLength() {
        return end - start;
    }

    /**
     * The raw text of the range, special characters included.
     */
    public String text() {
        return textSource.getText(start, getLastIndex());
    }

    /**
     * The raw text between two character positions of the whole document.
     */
    public String getText(int from, int to) {
        return document.getTextTable().getText(from, to);
    }

    public String getText() {
        return prettyText();
    }

    /**
     * The text as a reader sees it: field codes are left out, field results kept.
     */
    public String prettyText() {
        String raw = text();
        StringBuffer result = new StringBuffer();
        // depth of open fields, and whether each open field is still in its code part
        java.util.Stack inCode = new java.util.Stack();
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c == FIELD_BEGIN) {
                inCode.push(Boolean.TRUE);
            } else if (c == FIELD_SEPARATOR && !inCode.isEmpty()) {
                inCode.pop();
                inCode.push(Boolean.FALSE);
            } else if (c == FIELD_END && !inCode.isEmpty()) {
                inCode.pop();
            } else if (!inCode.contains(Boolean.TRUE)) {
                result.append(c);
            }
        }
        return result.toString();
    }

    /**
     * Length of the part of the element that positions count in.
     */
    protected int contentsLength() {
        return end - start;
    }

    protected int toDocumentPosition(int contentPosition) {
        return start + contentPosition;
    }

    protected int getLastIndex() {
        return end;
    }

    public DocumentElement subRange(int from, int to) {
        if (from < 0 || to < from || to > contentsLength()) {
            throw new IndexOutOfBoundsException("The range " + from + " to " + to
                    + " is outside the element (length " + contentsLength() + ")");
        }
        return new DocumentElement(toDocumentPosition(from), toDocumentPosition(to), this);
    }

    public InsertionPoint getPosition(int location) {
        if (location < 0 || location > contentsLength()) {
            throw new IndexOutOfBoundsException("The position " + location
                    + " is outside the element (length " + contentsLength() + ")");
        }
        return new InsertionPoint(toDocumentPosition(location), this);
    }

    public Element getInterface() {
        return new ElementWrapper(this);
    }

    public Element.Type getElementType() {
        return null;
    }

    protected boolean isContainer() {
        return false;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    // ------------------------------------------------------------------ walking

    public SectionElement[] getSections() {
        java.util.List list = document.sections;
        ArrayList found = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            SectionProperties2 sep = (SectionProperties2) list.get(i);
            if (sep.getEnd() > start && sep.getStart() < end
                    || (sep.getStart() == start && start == end)) {
                found.add(new SectionElement(sep, document));
            }
        }
        return (SectionElement[]) found.toArray(new SectionElement[found.size()]);
    }

    public DocumentElement[] getChildren() {
        return getInlineElements();
    }

    /**
     * Every element of the given type inside this one, found by walking the children down.
     */
    public DocumentElement[] getElements(Element.Type type) {
        ArrayList found = new ArrayList();
        collectElements(this, type, found);
        return (DocumentElement[]) found.toArray(new DocumentElement[found.size()]);
    }

    private static void collectElements(DocumentElement element, Element.Type type, ArrayList found) {
        DocumentElement[] children = element.getChildren();
        if (children == null) {
            return;
        }
        for (int i = 0; i < children.length; i++) {
            DocumentElement child = children[i];
            if (child.getElementType() == type) {
                found.add(child);
            }
            if (child.getElementType() != Element.Type.CharacterRun) {
                collectElements(child, type, found);
            }
        }
    }

    /**
     * Paragraphs, tables and lists that start inside this range.
     */
    protected DocumentElement[] getBlockElements() {
        ArrayList result = new ArrayList();
        java.util.List paras = document.paragraphs;
        int i = 0;
        while (i < paras.size()) {
            Paragraph2 paragraph = (Paragraph2) paras.get(i);
            if (paragraph.getEnd() <= start || paragraph.getStart() >= end) {
                i++;
                continue;
            }
            byte[] grpprl = paragraph.getSuperGrpprl();
            if (!isContainer() || this instanceof SectionElement || this instanceof HeaderFooterElement) {
                if (getSprm(grpprl, 2, SPRM_P_IN_TABLE) > 0 && !(this instanceof TableCellElement)) {
                    int first = i;
                    while (i < paras.size()
                            && getSprm(((Paragraph2) paras.get(i)).getSuperGrpprl(), 2, SPRM_P_IN_TABLE) > 0) {
                        i++;
                    }
                    result.add(new TableElement(this, paras.subList(first, i)).register());
                    continue;
                }
                int ilfo = getSprm(grpprl, 2, SPRM_P_ILFO);
                if (ilfo > 0 && document.getListTables() != null) {
                    ArrayList entries = new ArrayList();
                    ListElement list = new ListElement(this, document.getListTables(), ilfo, entries);
                    while (i < paras.size()) {
                        Paragraph2 entry = (Paragraph2) paras.get(i);
                        if (getSprm(entry.getSuperGrpprl(), 2, SPRM_P_ILFO) != ilfo
                                || entry.getStart() >= end) {
                            break;
                        }
                        entries.add(new ListEntryElement(entry, list,
                                Math.max(0, getSprm(entry.getSuperGrpprl(), 2, SPRM_P_ILVL))).register());
                        i++;
                    }
                    list.start = ((DocumentElement) entries.get(0)).getStartInternal();
                    list.end = ((DocumentElement) entries.get(entries.size() - 1)).getEndInternal();
                    result.add(list.register());
                    continue;
                }
            }
            result.add(new ParagraphElement(paragraph, this).register());
            i++;
        }
        return (DocumentElement[]) result.toArray(new DocumentElement[result.size()]);
    }

    /**
     * Character runs, fields and images inside this range. A field is one element from its
     * begin mark to its end mark; runs are cut at the range's edges.
     */
    protected DocumentElement[] getInlineElements() {
        ArrayList result = new ArrayList();
        String raw = getText(start, end);
        java.util.List runs = document.textRuns;
        int cp = start;
        while (cp < end) {
            char c = raw.charAt(cp - start);
            if (c == FIELD_BEGIN) {
                int[] marks = findFieldMarks(cp);
                if (marks != null && marks[2] < end) {
                    result.add(FieldDefinition.readField(this, createFieldBoundaries(marks)).register());
                    cp = marks[2] + 1;
                    continue;
                }
            }
            // a picture character whose run points at a picture in the Data stream is an image
            if (c == '\u0001') {
                int fcPic = -1;
                for (int r = 0; r < runs.size(); r++) {
                    CharacterPropertyEntry run = (CharacterPropertyEntry) runs.get(r);
                    if (run.getStart() <= cp && cp < run.getEnd()) {
                        fcPic = getSprm(run.getGrpprl(), 0, 0x6A03);
                        break;
                    }
                }
                if (fcPic >= 0) {
                    result.add(new InlineImageElement(cp, this, fcPic).register());
                    cp++;
                    continue;
                }
            }
            if (c == PICTURE) {
                byte[] grpprl = runGrpprlAt(cp);
                int fcPic = getSprm(grpprl, 0, SPRM_C_PIC_LOCATION);
                if (getSprm(grpprl, 0, SPRM_C_FSPEC) > 0 && fcPic >= 0) {
                    result.add(new InlineImageElement(cp, this, fcPic).register());
                    cp++;
                    continue;
                }
            }
            // the run holding cp, cut at the next field begin, picture or the range end
            int runEnd = end;
            for (int r = 0; r < runs.size(); r++) {
                CharacterPropertyEntry run = (CharacterPropertyEntry) runs.get(r);
                if (run.getStart() <= cp && cp < run.getEnd()) {
                    runEnd = Math.min(run.getEnd(), end);
                    break;
                }
            }
            int fieldBegin = raw.indexOf(FIELD_BEGIN, cp - start + 1);
            if (fieldBegin >= 0 && start + fieldBegin < runEnd) {
                runEnd = start + fieldBegin;
            }
            int picture = raw.indexOf(PICTURE, cp - start + 1);
            if (picture >= 0 && start + picture < runEnd) {
                runEnd = start + picture;
            }
            result.add(new CharacterRunElement(cp, runEnd, this).register());
            cp = runEnd;
        }
        return (DocumentElement[]) result.toArray(new DocumentElement[result.size()]);
    }

    /**
     * Begin, separator and end positions of the field that begins at cp, or null when the text
     * holds no end for it. Without a separator the middle is -1.
     */
    private int[] findFieldMarks(int cp) {
        String raw = getText(cp, document.getTotalLength());
        int depth = 0;
        int middle = -1;
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c == FIELD_BEGIN) {
                depth++;
            } else if (c == FIELD_SEPARATOR && depth == 1 && middle < 0) {
                middle = cp + i;
            } else if (c == FIELD_END) {
                depth--;
                if (depth == 0) {
                    return new int[] {cp, middle, cp + i};
                }
            }
        }
        return null;
    }

    private FieldBoundaries createFieldBoundaries(int[] marks) {
        int fieldType = 0;
        FieldTable fields = document.getFields(subDocType == 2 ? 2 : 0);
        if (fields != null) {
            for (int i = 0; i < fields.size(); i++) {
                if (fields.cpAt(i) == marks[0]) {
                    fieldType = fields.charAt(i).getFieldType();
                    break;
                }
            }
        }
        if (fieldType == 0) {
            // no plex entry: take the type from the field code's keyword
            String code = getText(marks[0] + 1, marks[1] >= 0 ? marks[1] : marks[2]).trim();
            if (code.startsWith("MERGEFIELD")) {
                fieldType = FieldDescriptor.MERGE_FIELD;
            } else if (code.startsWith("HYPERLINK")) {
                fieldType = FieldDescriptor.HYPERLINK;
            }
        }
        return newFieldBoundaries(marks[0], marks[1], marks[2], fieldType);
    }

    private static FieldBoundaries newFieldBoundaries(int begin, int middle, int fieldEnd, int fieldType) {
        return new FieldBoundaries(
                new FieldMark(begin, new FieldDescriptor((byte) FieldDescriptor.BT_START, (byte) fieldType)),
                middle >= 0 ? new FieldMark(middle, new FieldDescriptor((byte) FieldDescriptor.BT_MIDDLE, (byte) 0xFF)) : null,
                new FieldMark(fieldEnd, new FieldDescriptor((byte) FieldDescriptor.BT_END, (byte) 0)));
    }

    // ------------------------------------------------------------------ change listeners

    public void addChangeListener(TextChangeListener listener) {
        if (changeListeners == null) {
            changeListeners = new ArrayList();
        }
        changeListeners.add(listener);
    }

    private java.util.List listeners() {
        DocumentElement root = document;
        return root.changeListeners != null ? root.changeListeners : new ArrayList();
    }

    /**
     * Clears what an element caches from the document's lists; called after every edit.
     */
    public void refresh() {
        changeCount++;
    }

    public void adjustForTextInsert(int startCp, int length, DocumentElement source) {
        if (source == this) {
            return;
        }
        boolean holdsSource = isParentOf(source);
        if (start > startCp || (start == startCp && !holdsSource && end > start)) {
            start += length;
            end += length;
        } else if (end > startCp || (end == startCp && holdsSource)) {
            end += length;
        }
    }

    public void adjustForTextDelete(int startCp, int length, DocumentElement source) {
        int deleteEnd = startCp + length;
        start = adjustPositionForDelete(start, startCp, deleteEnd);
        end = adjustPositionForDelete(end, startCp, deleteEnd);
    }

    public void adjustForParagraphInsert(int startCp, int length, DocumentElement source) {
        adjustForTextInsert(startCp, length, source);
    }

    public void adjustForSectionInsert(int startCp, int length, DocumentElement source) {
        adjustForTextInsert(startCp, length, source);
    }

    /**
     * Moves the whole range by the inserted length.
     */
    protected void bumpForInsert(int length) {
        start += length;
        end += length;
    }

    private boolean isParentOf(DocumentElement element) {
        for (DocumentElement e = element; e != null; e = e.parent) {
            if (e == this) {
                return true;
            }
        }
        return false;
    }

    private static int adjustPositionForDelete(int position, int deleteStart, int deleteEnd) {
        if (position <= deleteStart) {
            return position;
        }
        if (position >= deleteEnd) {
            return position - (deleteEnd - deleteStart);
        }
        return deleteStart;
    }

    // ------------------------------------------------------------------ edit rules

    protected boolean allowsTextEdits() {
        return parent != null ? parent.allowsTextEdits() : false;
    }

    protected boolean allowsParagraphEdits() {
        return parent != null ? parent.allowsParagraphEdits() : false;
    }

    protected boolean allowsSectionEdits() {
        return parent != null ? parent.allowsSectionEdits() : false;
    }

    private void checkEdit(boolean allowed, String what) {
        if (!allowed) {
            throw new IllegalStateException("This " + (getElementType() != null ? getElementType().toString() : "element")
                    + " does not allow " + what + " to be inserted next to it.");
        }
    }

    // ------------------------------------------------------------------ low-level edits

    /**
     * Inserts text at cp: into the text piece holding cp, as a new character run with the given
     * grpprl, growing the paragraph and section around it. The change listeners are told after.
     */
    protected CharacterRunElement insertTextAt(int cp, String text, byte[] grpprl) {
        int length = text.length();
        if (length == 0) {
            return new CharacterRunElement(cp, cp, this);
        }
        insertIntoPieces(cp, text);
        insertRun(cp, length, grpprl);
        growContaining(document.paragraphs, cp, length);
        growContaining(document.sections, cp, length);
        growChain(cp, length, cp == start && cp != textInsertAfter());
        fireTextInserted(cp, length);
        return (CharacterRunElement) new CharacterRunElement(cp, cp + length, this).register();
    }

    private void insertIntoPieces(int cp, String text) {
        document.getTextTable().insertText(cp, text);
    }

    /**
     * Splits the run holding cp, places a new run for the inserted text and moves later runs.
     */
    private void insertRun(int cp, int length, byte[] grpprl) {
        java.util.List runs = document.textRuns;
        int index = runs.size();
        for (int i = 0; i < runs.size(); i++) {
            CharacterPropertyEntry run = (CharacterPropertyEntry) runs.get(i);
            if (run.getStart() >= cp) {
                index = Math.min(index, i);
                run.setStart(run.getStart() + length);
                run.setEnd(run.getEnd() + length);
            } else if (run.getEnd() > cp) {
                // cp falls inside: the part after cp becomes a run of its own
                CharacterPropertyEntry tail = new CharacterPropertyEntry(cp + length, run.getEnd() + length,
                        run.getGrpprl());
                run.setEnd(cp);
                runs.add(i + 1, tail);
                index = i + 1;
                i++;
            }
        }
        runs.add(index, new CharacterPropertyEntry(cp, cp + length, grpprl));
    }

    /**
     * Grows the node holding cp and moves the later ones. A cp at the very end of the last node
     * grows that node.
     */
    private static void growContaining(java.util.List nodes, int cp, int length) {
        for (int i = 0; i < nodes.size(); i++) {
            PropertyNode node = (PropertyNode) nodes.get(i);
            boolean last = i == nodes.size() - 1;
            if (node.getStart() > cp) {
                node.setStart(node.getStart() + length);
                node.setEnd(node.getEnd() + length);
            } else if (node.getEnd() > cp || (last && node.getEnd() == cp)) {
                node.setEnd(node.getEnd() + length);
            }
        }
    }

    /**
     * Puts a paragraph or section mark at cp and splits the paragraph list there: the text before
     * cp in its paragraph becomes a new paragraph ending in the mark, with the given grpprl.
     */
    private Paragraph2 insertMarkAt(int cp, char mark, byte[] superGrpprl) {
        insertIntoPieces(cp, String.valueOf(mark));
        insertRun(cp, 1, runGrpprlAt(cp));
        java.util.List paras = document.paragraphs;
        int index = paras.size();
        int paragraphStart = cp;
        for (int i = 0; i < paras.size(); i++) {
            Paragraph2 paragraph = (Paragraph2) paras.get(i);
            if (paragraph.getStart() >= cp) {
                index = Math.min(index, i);
                paragraph.setStart(paragraph.getStart() + 1);
                paragraph.setEnd(paragraph.getEnd() + 1);
            } else if (paragraph.getEnd() > cp) {
                index = i;
                paragraphStart = paragraph.getStart();
                paragraph.setStart(cp + 1);
                paragraph.setEnd(paragraph.getEnd() + 1);
            }
        }
        Paragraph2 created = new Paragraph2(paragraphStart, cp + 1, superGrpprl);
        paras.add(index, created);
        return created;
    }

    /**
     * Inserts a paragraph mark at cp. The text before cp in its paragraph becomes the new
     * paragraph (ending in the new mark) with the given grpprl; the rest stays the old paragraph.
     */
    protected ParagraphElement insertParagraphAt(int cp, byte[] superGrpprl) {
        checkEdit(allowsParagraphEdits(), "paragraphs");
        Paragraph2 created = insertMarkAt(cp, PARAGRAPH_MARK, superGrpprl);
        growContaining(document.sections, cp, 1);
        growChain(cp, 1, cp == start && cp != end);
        java.util.List listeners = listeners();
        for (int i = 0; i < listeners.size(); i++) {
            ((TextChangeListener) listeners.get(i)).paragraphInserted(cp, 1, this);
        }
        return (ParagraphElement) new ParagraphElement(created, blockHolder()).register();
    }

    /**
     * The section, cell, header or footer that holds this element's paragraphs: a paragraph, list
     * or table inserted next to this element belongs to it, not to this element.
     */
    protected DocumentElement blockHolder() {
        boolean holds = this instanceof SectionElement || this instanceof HeaderFooterElement
                || this instanceof TableCellElement;
        return holds || parent == null ? this : parent.blockHolder();
    }

    /**
     * Inserts a paragraph with the given properties after this range. With a list id, the
     * paragraph becomes an entry of that list at the given level.
     */
    public ParagraphElement insertAfter(ParagraphFormatProperties properties, int styleIndex) {
        ParagraphElement paragraph = insertParagraphAt(end, paragraphGrpprl(styleIndex, -1, -1));
        paragraph.setFormatting(properties);
        return paragraph;
    }

    public ListEntryElement insertAfter(ParagraphFormatProperties properties, int listId, int level, int styleIndex) {
        int ilfo = document.getListTables().getOverrideIndex(listId);
        ParagraphElement paragraph = insertParagraphAt(end, paragraphGrpprl(styleIndex, ilfo, level));
        paragraph.setFormatting(properties);
        return (ListEntryElement) new ListEntryElement(paragraph.getParagraph(), this, level).register();
    }

    /**
     * istd followed by the list sprms when a list override is given.
     */
    private static byte[] paragraphGrpprl(int styleIndex, int ilfo, int level) {
        byte[] grpprl = new byte[ilfo > 0 ? 2 + 5 + 3 : 2];
        grpprl[0] = (byte) styleIndex;
        grpprl[1] = (byte) (styleIndex >> 8);
        if (ilfo > 0) {
            // the level goes first: readers take the list's level when they meet its ilfo
            grpprl[2] = (byte) SPRM_P_ILVL;
            grpprl[3] = (byte) (SPRM_P_ILVL >> 8);
            grpprl[4] = (byte) level;
            grpprl[5] = (byte) SPRM_P_ILFO;
            grpprl[6] = (byte) (SPRM_P_ILFO >> 8);
            grpprl[7] = (byte) ilfo;
            grpprl[8] = (byte) (ilfo >> 8);
            // pad to an even length
            grpprl = java.util.Arrays.copyOf(grpprl, 9);
        }
        return grpprl;
    }

    private byte[] runGrpprlAt(int cp) {
        java.util.List runs = document.textRuns;
        for (int i = 0; i < runs.size(); i++) {
            CharacterPropertyEntry run = (CharacterPropertyEntry) runs.get(i);
            if (run.getStart() <= cp && cp < run.getEnd()) {
                return run.getGrpprl();
            }
        }
        return new byte[0];
    }

    /**
     * Removes the range's text. A paragraph or section whose mark is removed joins the one after
     * it.
     */
    public void delete() {
        int length = end - start;
        if (length <= 0) {
            return;
        }
        int deleteStart = start;
        int deleteEnd = end;
        document.getTextTable().deleteText(deleteStart, length);
        deleteFromNodes(document.textRuns, deleteStart, deleteEnd, false);
        deleteFromNodes(document.paragraphs, deleteStart, deleteEnd, true);
        deleteFromNodes(document.sections, deleteStart, deleteEnd, true);

        for (DocumentElement e = parent; e != null && e != document; e = e.parent) {
            if (e.rangeId < 0) {
                e.start = adjustPositionForDelete(e.start, deleteStart, deleteEnd);
                e.end = adjustPositionForDelete(e.end, deleteStart, deleteEnd);
            }
        }
        java.util.List listeners = listeners();
        for (int i = 0; i < listeners.size(); i++) {
            ((TextChangeListener) listeners.get(i)).textDeleted(deleteStart, length, this);
        }
        end = start;
    }

    private static void deleteFromNodes(java.util.List nodes, int deleteStart, int deleteEnd, boolean marked) {
        int joinStart = -1;
        for (Iterator iter = nodes.iterator(); iter.hasNext();) {
            PropertyNode node = (PropertyNode) iter.next();
            int nodeStart = node.getStart();
            int nodeEnd = node.getEnd();
            boolean markDeleted = marked && nodeEnd - 1 >= deleteStart && nodeEnd - 1 < deleteEnd;
            int newStart = adjustPositionForDelete(nodeStart, deleteStart, deleteEnd);
            int newEnd = adjustPositionForDelete(nodeEnd, deleteStart, deleteEnd);
            if (markDeleted || newEnd <= newStart) {
                if (joinStart < 0 && newEnd > newStart || joinStart < 0 && marked && newStart < deleteStart) {
                    joinStart = newStart;
                }
                if (nodes.size() > 1) {
                    iter.remove();
                    continue;
                }
            }
            node.setStart(joinStart >= 0 ? Math.min(joinStart, newStart) : newStart);
            node.setEnd(newEnd);
            joinStart = -1;
        }
    }

    /**
     * Moves or grows this element and its parents for an insert at cp. An insert before this
     * element moves it; otherwise the elements that hold cp grow. Registered elements are left to the
     * document, which adjusts them when it is told of the insert.
     */
    private void growChain(int cp, int length, boolean before) {
        for (DocumentElement e = this; e != null && e != document; e = e.parent) {
            if (e != this && e.rangeId >= 0) {
                continue;
            }
            if (e.start > cp || (e == this && before)) {
                e.start += length;
                e.end += length;
            } else if (e.end > cp || (e != this && e.end == cp)) {
                e.end += length;
            }
        }
    }

    /**
     * Has the document keep this element's positions up to date across later edits.
     */
    protected DocumentElement register() {
        if (rangeId < 0) {
            rangeId = document.registerRange(this);
        }
        return this;
    }

    private void fireTextInserted(int cp, int length) {
        java.util.List listeners = listeners();
        for (int i = 0; i < listeners.size(); i++) {
            ((TextChangeListener) listeners.get(i)).textInserted(cp, length, this);
        }
    }

    // ------------------------------------------------------------------ public edits

    public void deleteElement() {
        checkEdit(parent == null || parent.allowsTextEdits(), "deleting");
        delete();
    }

    /**
     * Where text inserted before and after this element goes.
     */
    protected int textInsertBefore() {
        return start;
    }

    protected int textInsertAfter() {
        return isContainer() ? getLastIndex() : end;
    }

    public CharacterRunElement insertTextBefore(String text, boolean bold) {
        checkEdit(allowsTextEdits(), "text");
        return insertTextAt(textInsertBefore(), text, boldGrpprl(bold));
    }

    public CharacterRunElement insertTextAfter(String text, boolean bold) {
        checkEdit(allowsTextEdits(), "text");
        return insertTextAt(textInsertAfter(), text, boldGrpprl(bold));
    }

    public CharacterRunElement insertTextBefore(String text, FontProperties font) {
        checkEdit(allowsTextEdits(), "text");
        return insertTextAt(textInsertBefore(), text, fontGrpprl(font));
    }

    public CharacterRunElement insertTextAfter(String text, FontProperties font) {
        checkEdit(allowsTextEdits(), "text");
        return insertTextAt(textInsertAfter(), text, fontGrpprl(font));
    }

    private static byte[] boldGrpprl(boolean bold) {
        if (!bold) {
            return new byte[0];
        }
        return new byte[] {(byte) SPRM_C_FBOLD, (byte) (SPRM_C_FBOLD >> 8), 1};
    }

    private byte[] fontGrpprl(FontProperties font) {
        if (font == null) {
            return new byte[0];
        }
        // the compressor writes the first properties' values where they differ from the second's
        return CharacterPropertyCompressor.compressCharacterProperty((CharacterProperties) font,
                document.createFont());
    }

    public void insertBreakBefore(Element.BreakType breakType) {
        insertBreakAt(textInsertBefore(), breakType);
    }

    public void insertBreakAfter(Element.BreakType breakType) {
        insertBreakAt(textInsertAfter(), breakType);
    }

    private void insertBreakAt(int cp, Element.BreakType breakType) {
        checkEdit(allowsTextEdits(), "breaks");
        insertTextAt(cp, String.valueOf(breakCharacter(breakType)), new byte[0]);
    }

    /**
     * A break's value is the character that stands for it in the text.
     */
    private static char breakCharacter(Element.BreakType breakType) {
        return (char) breakType.getValue();
    }

    public ParagraphElement insertParagraphBefore(StyleModel style) {
        return insertParagraphAt(paragraphInsertBefore(), styleGrpprl(style));
    }

    public ParagraphElement insertParagraphAfter(StyleModel style) {
        return insertParagraphAt(paragraphInsertAfter(), styleGrpprl(style));
    }

    public ParagraphElement insertParagraphBefore(StyleModel style, ParagraphFormatting formatting) {
        ParagraphElement paragraph = insertParagraphBefore(style);
        applyFormatting(paragraph, formatting);
        return paragraph;
    }

    public ParagraphElement insertParagraphAfter(StyleModel style, ParagraphFormatting formatting) {
        ParagraphElement paragraph = insertParagraphAfter(style);
        applyFormatting(paragraph, formatting);
        return paragraph;
    }

    private static void applyFormatting(ParagraphElement paragraph, ParagraphFormatting formatting) {
        if (formatting != null) {
            paragraph.setFormatting(((ParagraphFormattingWrapper) formatting).getModel());
        }
    }

    /**
     * A new paragraph goes at the start of the paragraph holding this element, or after the
     * paragraph holding its end.
     */
    protected int paragraphInsertBefore() {
        Paragraph2 paragraph = paragraphAt(start);
        return paragraph != null ? paragraph.getStart() : start;
    }

    protected int paragraphInsertAfter() {
        if (end > start) {
            Paragraph2 paragraph = paragraphAt(end - 1);
            if (paragraph != null) {
                return paragraph.getEnd();
            }
        }
        return end;
    }

    protected Paragraph2 paragraphAt(int cp) {
        java.util.List paras = document.paragraphs;
        for (int i = 0; i < paras.size(); i++) {
            Paragraph2 paragraph = (Paragraph2) paras.get(i);
            if (paragraph.getStart() <= cp && cp < paragraph.getEnd()) {
                return paragraph;
            }
        }
        return null;
    }

    private byte[] styleGrpprl(StyleModel style) {
        int istd = style != null ? document.getStyles().indexOf(style) : 0;
        return paragraphGrpprl(Math.max(istd, 0), -1, -1);
    }

    public SectionElement createSectionBefore() {
        return insertSectionAt(paragraphInsertBefore());
    }

    public SectionElement createSectionAfter() {
        return insertSectionAt(paragraphInsertAfter());
    }

    /**
     * Ends the section holding cp with a section mark; the text before cp becomes a new section
     * with a copy of that section's properties.
     */
    protected SectionElement insertSectionAt(int cp) {
        checkEdit(allowsSectionEdits(), "sections");
        java.util.List secs = document.sections;
        int index = 0;
        for (int i = 0; i < secs.size(); i++) {
            SectionProperties2 sep = (SectionProperties2) secs.get(i);
            if (sep.getStart() <= cp && (cp < sep.getEnd() || i == secs.size() - 1)) {
                index = i;
                break;
            }
        }
        SectionProperties2 holder = (SectionProperties2) secs.get(index);
        Paragraph2 paragraph = paragraphAt(Math.max(cp - 1, 0));
        byte[] superGrpprl = paragraph != null && paragraph.getEnd() == cp
                ? paragraph.getSuperGrpprl() : paragraphGrpprl(0, -1, -1);

        insertMarkAt(cp, SECTION_MARK, superGrpprl);

        SectionProperties2 created = holder.copy(holder.getStart(), cp + 1);
        holder.setStart(cp + 1);
        holder.setEnd(holder.getEnd() + 1);
        for (int i = index + 1; i < secs.size(); i++) {
            SectionProperties2 sep = (SectionProperties2) secs.get(i);
            sep.setStart(sep.getStart() + 1);
            sep.setEnd(sep.getEnd() + 1);
        }
        secs.add(index, created);
        growChain(cp, 1, cp == start && cp != end);

        java.util.List listeners = listeners();
        for (int i = 0; i < listeners.size(); i++) {
            ((TextChangeListener) listeners.get(i)).sectionInserted(cp, 1, index, this);
        }
        return (SectionElement) new SectionElement(created, document).register();
    }

    /**
     * A merge field: begin mark, code, separator, the result shown in guillemets, end mark.
     */
    public MergeFieldElement insertMergeFieldBefore(String name, String defaultValue) throws Exception {
        return (MergeFieldElement) insertFieldAt(textInsertBefore(),
                new FieldDefinition(name, defaultValue != null ? defaultValue : name, FieldDescriptor.MERGE_FIELD));
    }

    public MergeFieldElement insertMergeFieldAfter(String name, String defaultValue) throws Exception {
        return (MergeFieldElement) insertFieldAt(textInsertAfter(),
                new FieldDefinition(name, defaultValue != null ? defaultValue : name, FieldDescriptor.MERGE_FIELD));
    }

    public HyperlinkElement insertHyperlinkBefore(String url, String displayName) throws Exception {
        return (HyperlinkElement) insertFieldAt(textInsertBefore(),
                new FieldDefinition(url, displayName, FieldDescriptor.HYPERLINK));
    }

    public HyperlinkElement insertHyperlinkAfter(String url, String displayName) throws Exception {
        return (HyperlinkElement) insertFieldAt(textInsertAfter(),
                new FieldDefinition(url, displayName, FieldDescriptor.HYPERLINK));
    }

    private FieldElement insertFieldAt(int cp, FieldDefinition definition) throws Exception {
        checkEdit(allowsTextEdits(), "fields");
        String code = " " + definition.getFieldCode() + " "
                + (definition.hasSpecial() ? definition.getSpecialString() : "");
        String result = definition.getResultString();
        String fieldText = FIELD_BEGIN + code + FIELD_SEPARATOR + result + FIELD_END;
        insertTextAt(cp, fieldText, new byte[0]);
        int middle = cp + 1 + code.length();
        int fieldEnd = middle + 1 + result.length();
        // the marks are special characters (sprmCFSpec)
        int[] marks = {cp, middle, fieldEnd};
        for (int i = 0; i < marks.length; i++) {
            new CharacterRunElement(marks[i], marks[i] + 1, this)
                    .setGrpprl(new byte[] {(byte) SPRM_C_FSPEC, (byte) (SPRM_C_FSPEC >> 8), 1});
        }
        // a hyperlink's 0x01 points at its data in the Data stream, marked as data (sprmCFData)
        if (definition.hasSpecial()) {
            CharacterRunElement data = new CharacterRunElement(middle - 1, middle, this);
            data.setGrpprl(new byte[] {(byte) SPRM_C_FDATA, (byte) (SPRM_C_FDATA >> 8), 1});
            data.setFcPic(definition.writeSpecial(document));
        }
        FieldTable fields = document.getFields(subDocType == 2 ? 2 : 0);
        if (fields != null) {
            fields.insertField(cp, middle, fieldEnd, definition.getStart().getFieldType());
        }
        return (FieldElement) FieldDefinition.readField(this,
                newFieldBoundaries(cp, middle, fieldEnd, definition.getStart().getFieldType())).register();
    }

    public void createBookmark(String name) {
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("A bookmark needs a name.");
        }
        createBookmarkInternal(name);
    }

    public void createBookmarkInternal(String name) {
        document.getBookmarks().insertNewBookmark(name, start, end, 0, 0);
    }

    // ------------------------------------------------------------------ lists, tables, images

    public ListElement insertListBefore(boolean ordered) {
        return insertListAt(new DocumentElement(paragraphInsertBefore(), paragraphInsertBefore(), this), ordered);
    }

    public ListElement insertListAfter(boolean ordered) {
        return insertListAt(new DocumentElement(paragraphInsertAfter(), paragraphInsertAfter(), this), ordered);
    }

    private ListElement insertListAt(DocumentElement anchor, boolean ordered) {
        checkEdit(allowsParagraphEdits(), "lists");
        ListTable lists = document.getListTables();
        int overrideIndex = lists.addList(ordered);
        ListElement list = new ListElement(anchor, lists, overrideIndex, new ArrayList());
        // entries inserted at the anchor belong to the list
        anchor.parent = list;
        return (ListElement) list.register();
    }

    public TableElement insertTableBefore(int rows, int columns) {
        return insertTableBefore(rows, columns, document.createTableFormatting());
    }

    public TableElement insertTableAfter(int rows, int columns) {
        return insertTableAfter(rows, columns, document.createTableFormatting());
    }

    public TableElement insertTableBefore(int rows, int columns, TableProperties properties) {
        return insertTableAt(paragraphInsertBefore(), rows, columns, properties);
    }

    public TableElement insertTableAfter(int rows, int columns, TableProperties properties) {
        return insertTableAt(paragraphInsertAfter(), rows, columns, properties);
    }

    /**
     * Each cell is an empty paragraph ending in a cell mark; each row ends with a row mark paragraph
     * that carries the table properties.
     */
    protected TableElement insertTableAt(int cp, int rows, int columns, TableProperties properties) {
        checkEdit(allowsParagraphEdits(), "tables");
        if (rows < 1 || columns < 1) {
            throw new IllegalArgumentException("A table needs at least one row and one column.");
        }
        byte[] cellGrpprl = TableElement.cellParagraphGrpprl();
        int tableStart = cp;
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column <= columns; column++) {
                boolean rowEnd = column == columns;
                byte[] grpprl = rowEnd ? TableElement.rowEndGrpprl(properties, columns) : cellGrpprl;
                insertParagraphAt(cp, grpprl);
                // the paragraph mark of a cell or row end is a cell mark
                setCharacter(cp, CELL_MARK);
                cp++;
            }
        }
        // Word's format needs a paragraph after a table: one that would end the text gets one
        if (cp == document.characterLength()) {
            insertParagraphAt(cp, paragraphGrpprl(0, -1, -1));
        }
        java.util.List paras = document.paragraphs;
        int first = 0;
        while (((Paragraph2) paras.get(first)).getStart() < tableStart) {
            first++;
        }
        return (TableElement) new TableElement(blockHolder(),
                new ArrayList(paras.subList(first, first + rows * (columns + 1)))).register();
    }

    /**
     * Replaces one character in place (same length, so no position changes).
     */
    protected void setCharacter(int cp, char c) {
        java.util.List pieces = document.textPieces;
        for (int i = 0; i < pieces.size(); i++) {
            TextPiece piece = (TextPiece) pieces.get(i);
            if (piece.getStart() <= cp && cp < piece.getEnd()) {
                piece.getStringBuffer().setCharAt(cp - piece.getStart(), c);
                return;
            }
        }
    }

    /**
     * Text put into a table cell goes before the cell mark.
     */
    public CharacterRunElement insertAfterForTable(FontProperties font, String text) {
        return insertTextAt(end - 1, text, fontGrpprl(font));
    }

    public TableElement importData(Object[][] data) {
        return importData(data, null, null);
    }

    public TableElement importData(Object[][] data, String[] columnNames, DataImportProperties importProperties) {
        try {
            DataImportOptions options = importProperties != null
                    ? ((DataImportPropertiesAdapter) importProperties).getModel() : null;
            if (columnNames == null) {
                columnNames = new String[data.length > 0 ? data[0].length : 0];
                for (int i = 0; i < columnNames.length; i++) {
                    columnNames[i] = "Column" + (i + 1);
                }
            }
            return importData(new ObjectArrayTable(new ArrayDataSource(data, true), columnNames), options);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    /**
     * A table with one row per data row (and a header row with the column names when the options
     * ask for it), inserted after this element. A cursor that cannot rewind is read into memory
     * first, since the rows are counted before the table is made.
     */
    public TableElement importData(DataCursor cursor, DataImportOptions options) throws Exception {
        int columns = cursor.getColumnCount();
        if (!cursor.isRewindable()) {
            String[] names = new String[columns];
            for (int c = 0; c < columns; c++) {
                names[c] = cursor.getColumnName(c);
            }
            ArrayList rows = new ArrayList();
            // a cursor stands on its current row until next() moves it past the last
            for (; !cursor.isAfterLast(); cursor.next()) {
                Object[] row = new Object[columns];
                for (int c = 0; c < columns; c++) {
                    row[c] = cursor.getObject(c);
                }
                rows.add(row);
            }
            cursor = new ObjectArrayTable(new ArrayDataSource((Object[][]) rows.toArray(new Object[rows.size()][]), true), names);
        }
        int dataRows = 0;
        for (cursor.rewind(); !cursor.isAfterLast(); cursor.next()) {
            dataRows++;
        }
        // a limit of 0 means none
        int maxRows = options != null ? options.getMaxRows() : 0;
        if (maxRows > 0 && dataRows > maxRows) {
            dataRows = maxRows;
        }
        int[] sourceColumns = TableElement.importColumns(cursor, options);
        boolean header = options != null && options.getUseColumnNames();
        TableElement table = insertTableAfter(Math.max(dataRows + (header ? 1 : 0), 1), Math.max(sourceColumns.length, 1));
        table.fill(cursor, sourceColumns, dataRows, header, options);
        return table;
    }

    public InlineImageElement insertImageBefore(String filename) throws Exception {
        return InlineImageElement.insert(this, textInsertBefore(), new java.io.FileInputStream(filename));
    }

    public InlineImageElement insertImageAfter(String filename) throws Exception {
        return InlineImageElement.insert(this, textInsertAfter(), new java.io.FileInputStream(filename));
    }

    public InlineImageElement insertImageBefore(InputStream image) throws Exception {
        return InlineImageElement.insert(this, textInsertBefore(), image);
    }

    public InlineImageElement insertImageAfter(InputStream image) throws Exception {
        return InlineImageElement.insert(this, textInsertAfter(), image);
    }

    // ------------------------------------------------------------------ sprm reading

    /**
     * The grpprl from offset on without the sprms of the given codes, the first offset bytes (an
     * istd) kept in front.
     */
    static java.io.ByteArrayOutputStream withoutSprms(byte[] grpprl, int offset, int[] codes) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.write(grpprl, 0, Math.min(offset, grpprl.length));
        int i = offset;
        while (i + 2 <= grpprl.length) {
            int code = (grpprl[i] & 0xFF) | ((grpprl[i + 1] & 0xFF) << 8);
            int size = 2 + sprmOperandSize(code, grpprl, i + 2);
            boolean keep = true;
            for (int c = 0; c < codes.length; c++) {
                if (codes[c] == code) {
                    keep = false;
                }
            }
            if (keep) {
                out.write(grpprl, i, Math.min(size, grpprl.length - i));
            }
            i += size;
        }
        return out;
    }

    /**
     * Appends one sprm with a size-byte little-endian operand.
     */
    static void writeSprm(java.io.ByteArrayOutputStream out, int sprm, int value, int size) {
        out.write(sprm);
        out.write(sprm >> 8);
        for (int b = 0; b < size; b++) {
            out.write(value >> (8 * b));
        }
    }

    /**
     * The operand of the first sprm with the given code in grpprl from offset, or -1.
     */
    static int getSprm(byte[] grpprl, int offset, int sprm) {
        int i = offset;
        while (grpprl != null && i + 2 <= grpprl.length) {
            int code = (grpprl[i] & 0xFF) | ((grpprl[i + 1] & 0xFF) << 8);
            int size = sprmOperandSize(code, grpprl, i + 2);
            if (code == sprm) {
                int value = 0;
                for (int b = 0; b < Math.min(size, 4) && i + 2 + b < grpprl.length; b++) {
                    value |= (grpprl[i + 2 + b] & 0xFF) << (8 * b);
                }
                return value;
            }
            i += 2 + size;
        }
        return -1;
    }

    static int sprmOperandSize(int sprm, byte[] grpprl, int operand) {
        switch ((sprm >> 13) & 7) {
            case 0:
            case 1:
                return 1;
            case 2:
            case 4:
            case 5:
                return 2;
            case 3:
                return 4;
            case 7:
                return 3;
            default:
                if (operand >= grpprl.length) {
                    return 0;
                }
                if (sprm == 0xD608 || sprm == 0xD606) {
                    // table definitions hold a two-byte length that counts itself less one
                    return ((grpprl[operand] & 0xFF) | ((grpprl[operand + 1] & 0xFF) << 8)) + 1;
                }
                return (grpprl[operand] & 0xFF) + 1;
        }
    }
}
