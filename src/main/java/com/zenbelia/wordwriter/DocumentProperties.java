/*
 * Declares how a document's summary and custom properties are read and written. It offers typed
 * getters and setters for common fields, generic get and set keyed by a BuiltInProperty constant
 * or a String name, a separate pair of methods for custom properties, and two reset operations.
 * BuiltInProperty lists the built-in property ids, and the sign bit of each id tells which
 * property section it belongs to.
 */
package com.zenbelia.wordwriter;

import java.util.Date;

/**
 * Summary and custom properties of the document.
 */
public interface DocumentProperties
{
    /**
     * Read-only through this interface, because unlike the other string fields it has no setter.
     */
    String getApplication();
    String getAuthor();
    void setAuthor(String value);
    String getTitle();
    void setTitle(String value);
    String getComments();
    void setComments(String value);
    String getCompany();
    void setCompany(String value);
    String getKeywords();
    void setKeywords(String value);
    String getManager();
    void setManager(String value);
    String getSubject();
    void setSubject(String value);
    Date getCreationDate();
    void setCreationDate(Date date);
    Date getLastSavedDate();
    void setLastSavedDate(Date date);
    /**
     * Built-in values are addressed here either by a BuiltInProperty constant or by a String name,
     * while getCustomProperty and setCustomProperty form a separate pair keyed only by name.
     */
    Object getProperty(BuiltInProperty property);
    Object getProperty(String name);
    void setProperty(BuiltInProperty property, Object value);
    void setProperty(String name, Object value);
    Object getCustomProperty(String name);
    void setCustomProperty(String name, Object value);
    void restoreDefaults();
    void clear();

    /**
     * Built-in document properties by property id (PID); ids of the document summary
     * information section carry the sign bit.
     */
    public static class BuiltInProperty extends EnumeratedValue
    {
        /**
         * Ids 2 through 19 are summary information ids and are stored as they are, with a positive
         * value.
         */
        public static final BuiltInProperty Title = new BuiltInProperty("Title", 2);
        public static final BuiltInProperty Subject = new BuiltInProperty("Subject", 3);
        public static final BuiltInProperty Author = new BuiltInProperty("Author", 4);
        public static final BuiltInProperty Keywords = new BuiltInProperty("Keywords", 5);
        public static final BuiltInProperty Comments = new BuiltInProperty("Comments", 6);
        public static final BuiltInProperty Template = new BuiltInProperty("Template", 7);
        public static final BuiltInProperty LastAuthor = new BuiltInProperty("LastAuthor", 8);
        public static final BuiltInProperty RevisionNumber = new BuiltInProperty("RevisionNumber", 9);
        public static final BuiltInProperty EditTime = new BuiltInProperty("EditTime", 10);
        public static final BuiltInProperty LastPrinted = new BuiltInProperty("LastPrinted", 11);
        public static final BuiltInProperty CreationDate = new BuiltInProperty("CreationDate", 12);
        public static final BuiltInProperty LastSavedDate = new BuiltInProperty("LastSavedDate", 13);
        public static final BuiltInProperty PageCount = new BuiltInProperty("PageCount", 14);
        public static final BuiltInProperty WordCount = new BuiltInProperty("WordCount", 15);
        public static final BuiltInProperty CharacterCount = new BuiltInProperty("CharacterCount", 16);
        public static final BuiltInProperty ApplicationName = new BuiltInProperty("ApplicationName", 18);
        public static final BuiltInProperty Security = new BuiltInProperty("Security", 19);
        /**
         * Integer.MIN_VALUE + 2 is 0x80000002, which is the sign bit plus low bits of 2, so
         * Category has the same raw id as Title but stays a distinct constant; masking with
         * Integer.MAX_VALUE gets the 2 back.
         */
        public static final BuiltInProperty Category = new BuiltInProperty("Category", Integer.MIN_VALUE + 2);
        public static final BuiltInProperty PresentationFormat = new BuiltInProperty("PresentationFormat", Integer.MIN_VALUE + 3);
        public static final BuiltInProperty ByteCount = new BuiltInProperty("ByteCount", Integer.MIN_VALUE + 4);
        public static final BuiltInProperty LineCount = new BuiltInProperty("LineCount", Integer.MIN_VALUE + 5);
        public static final BuiltInProperty ParagraphCount = new BuiltInProperty("ParagraphCount", Integer.MIN_VALUE + 6);
        public static final BuiltInProperty SlideCount = new BuiltInProperty("SlideCount", Integer.MIN_VALUE + 7);
        public static final BuiltInProperty NoteCount = new BuiltInProperty("NoteCount", Integer.MIN_VALUE + 8);
        public static final BuiltInProperty HiddenCount = new BuiltInProperty("HiddenCount", Integer.MIN_VALUE + 9);
        public static final BuiltInProperty MultimediaClipCount = new BuiltInProperty("MultimediaClipCount", Integer.MIN_VALUE + 10);
        public static final BuiltInProperty Manager = new BuiltInProperty("Manager", Integer.MIN_VALUE + 14);
        public static final BuiltInProperty Company = new BuiltInProperty("Company", Integer.MIN_VALUE + 15);

        /**
         * Private, so callers get instances only through the constants above or findByValue, and
         * each name and value pair is handed to EnumeratedValue.
         */
        private BuiltInProperty(String name, int value)
        {
            super(name, value);
        }

        /**
         * The property id in its section: a summary information id as it is, a document summary
         * information id with the sign bit set.
         */
        public int getPropertyId()
        {
            // The id is returned with its sign bit, so Company gives Integer.MIN_VALUE + 15, a
            // negative int, and a caller who needs the id within its section must clear bit 31.
            return getValue();
        }

        /**
         * Maps a raw id back to a constant through EnumeratedValue.lookup, keyed by this class.
         * Pass the signed value: Integer.MIN_VALUE + 14 finds Manager, but 14 alone matches
         * PageCount.
         */
        public static BuiltInProperty findByValue(int value)
        {
            return (BuiltInProperty) lookup(BuiltInProperty.class, value);
        }
    }
}
