/*
 * Interface for a range of a document's text: its position, text and children, and edits that put
 * breaks, paragraphs, sections, text, lists, tables, fields, hyperlinks, images, bookmarks or
 * imported data before or after it. The two nested enumerations build on EnumeratedValue. Each
 * constant registers under its class name plus value, so findByValue can map a number back to its
 * constant.
 */
package com.zenbelia.wordwriter;

import java.io.InputStream;
import java.sql.ResultSet;

/**
 * A range of a document: its text, its children and the edits made around it.
 */
public interface Element
{
    int getStart();
    String getText();
    int getLength();
    Element[] getChildren();
    /**
     * Every element of the given type inside this one.
     */
    Element[] getElements(Element.Type type);
    Element.Type getElementType();
    Element subElement(int start, int end);
    Position getPosition(int location);

    void insertBreakBefore(BreakType breakType);
    void insertBreakAfter(BreakType breakType);
    Paragraph insertParagraphBefore(NamedStyle style);
    Paragraph insertParagraphAfter(NamedStyle style);
    Paragraph insertParagraphBefore(NamedStyle style, ParagraphFormatting formatting);
    Paragraph insertParagraphAfter(NamedStyle style, ParagraphFormatting formatting);
    Section createSectionBefore();
    Section createSectionAfter();
    CharacterRun insertTextBefore(String text, boolean formatting);
    CharacterRun insertTextAfter(String text, boolean formatting);
    /**
     * The font must be one made by Document.createFont or taken from this document.
     */
    CharacterRun insertTextBefore(String text, Font font);
    CharacterRun insertTextAfter(String text, Font font);
    List insertListBefore(boolean ordered);
    List insertListAfter(boolean ordered);
    Table insertTableBefore(int rows, int cols);
    Table insertTableAfter(int rows, int cols);
    Table insertTableBefore(int rows, int cols, TableFormatting formatting);
    Table insertTableAfter(int rows, int cols, TableFormatting formatting);
    MergeField insertMergeFieldBefore(String name, String defaultValue) throws Exception;
    MergeField insertMergeFieldAfter(String name, String defaultValue) throws Exception;
    Hyperlink insertHyperlinkBefore(String url, String displayName) throws Exception;
    Hyperlink insertHyperlinkAfter(String url, String displayName) throws Exception;
    InlineImage insertImageBefore(String filename) throws Exception;
    InlineImage insertImageAfter(String filename) throws Exception;
    InlineImage insertImageBefore(InputStream inputStream) throws Exception;
    InlineImage insertImageAfter(InputStream inputStream) throws Exception;
    void createBookmark(String name);
    void deleteElement();
    Table importData(Object[][] data);
    Table importData(Object[][] data, String[] columns, DataImportProperties dataImportProperties);
    Table importData(ResultSet rs) throws Exception;
    Table importData(ResultSet rs, DataImportProperties dataImportProperties) throws Exception;

    /**
     * The kind of an element, as getElementType reports it.
     */
    public static class Type extends EnumeratedValue
    {
        /**
         * Values run from 0 to 13 with no gaps; findByValue with any other number throws a
         * RuntimeException from EnumeratedValue.lookup and never returns null.
         */
        public static final Type CharacterRun = new Type("CharacterRun", 0);
        public static final Type Document = new Type("Document", 1);
        public static final Type Field = new Type("Field", 2);
        public static final Type HeaderFooter = new Type("HeaderFooter", 3);
        public static final Type Hyperlink = new Type("Hyperlink", 4);
        public static final Type List = new Type("List", 5);
        public static final Type ListEntry = new Type("ListEntry", 6);
        public static final Type MergeField = new Type("MergeField", 7);
        public static final Type Paragraph = new Type("Paragraph", 8);
        public static final Type Section = new Type("Section", 9);
        public static final Type Table = new Type("Table", 10);
        public static final Type TableCell = new Type("TableCell", 11);
        public static final Type Bookmark = new Type("Bookmark", 12);
        public static final Type InlineImage = new Type("InlineImage", 13);

        /**
         * Private, so the constants above are the only instances; the super constructor registers
         * each one while Type initialises, e.g. Table under the class name followed by 10.
         */
        private Type(String name, int value)
        {
            super(name, value);
        }

        /**
         * Calling this static method initialises Type first, so the registry already holds its
         * constants; findByValue(8) gives Paragraph. The key includes the class, so numbers shared
         * with other enumerations do not clash: Type 11 is TableCell while BreakType 11 is Line.
         */
        public static Type findByValue(int value)
        {
            return (Type) lookup(Type.class, value);
        }
    }

    /**
     * A break inserted into the text; the value is the character that stands for it.
     */
    public static class BreakType extends EnumeratedValue
    {
        /** Line break (vertical tab). */
        public static final BreakType Line = new BreakType("Line", 11);
        /** Page break. */
        public static final BreakType Page = new BreakType("Page", 12);
        /** Column break. */
        public static final BreakType Column = new BreakType("Column", 14);

        /**
         * Each value is the character that stands for the break, which gives 11, 12 and 14; no
         * constant has 13.
         */
        private BreakType(String name, int value)
        {
            super(name, value);
        }

        /**
         * findByValue(14) gives Column, while 13 or any value other than 11, 12 and 14 throws a
         * RuntimeException.
         */
        public static BreakType findByValue(int value)
        {
            return (BreakType) lookup(BreakType.class, value);
        }
    }
}
