/*
 * Describes a whole Word document as one element: its sections, settings objects, counts and
 * dates, plus factories for fonts and formatting. Two nested EnumeratedValue types, Gutter and
 * Autoformat, give the fixed choices for two settings. Each builds its constants privately and
 * maps a stored number back to a constant through findByValue.
 */
package com.zenbelia.wordwriter;

import java.util.Date;

/**
 * A whole Word document, and its document-wide settings.
 */
public interface Document extends Element
{
    Section[] getSections();
    WordViewSettings getViewSettings();
    CompatibilitySettings getCompatibilitySettings();
    WordHyphenSettings getHyphenSettings();
    WordChangeTracking getChangeTracking();
    boolean getPrintFacingPages();
    void setPrintFacingPages(boolean printFacingPages);
    boolean getUseWidowControl();
    void setUseWidowControl(boolean useWidowControl);
    boolean getMergeStylesFromTemplate();
    void setMergeStylesFromTemplate(boolean mergeStylesFromTemplate);
    int getDefaultTabWidth();
    void setDefaultTabWidth(int defaultTabWidth);
    /**
     * The three dates and the four counts below have only getters, so callers can read them
     * through this interface but not set them.
     */
    Date getDateCreated();
    Date getDateRevised();
    Date getDatePrinted();
    int getNumWords();
    int getNumCharacters();
    int getNumParagraphs();
    int getNumPagesOnLastOpen();
    boolean getPrintDataInFormFields();
    void setPrintDataInFormFields(boolean printDataInFormFields);
    boolean getSaveDataInFormField();
    void setSaveDataInFormField(boolean saveDataInFormField);
    /**
     * Gutter position and AutoFormat type are passed as the nested enumerations rather than as raw
     * numbers.
     */
    Gutter getGutterPosition();
    void setGutterPosition(Gutter gutterPosition);
    Autoformat getAutoformatType();
    void setAutoformatType(Autoformat autoformatType);
    DocumentProtection getDocumentProtection();
    Styles getStyles();
    DocumentProperties getDocumentProperties();
    Bookmark getBookmark(String name);
    DataImportProperties createDataImportProperties();
    Font createFont();
    ParagraphFormatting createParagraphFormatting();
    TableFormatting createTableFormatting();

    /**
     * Where the gutter goes (DOP iGutterPos).
     */
    public static class Gutter extends EnumeratedValue
    {
        /** Gutter on the left. */
        public static final Gutter Left = new Gutter("Left", 0);
        /** Gutter at the top. */
        public static final Gutter Top = new Gutter("Top", 1);

        /**
         * The private constructor limits the constants to the two declared here.
         */
        private Gutter(String name, int value)
        {
            super(name, value);
        }

        /**
         * Passing Gutter.class keeps the search to Gutter's own constants, so 1 gives Top.
         */
        public static Gutter findByValue(int value)
        {
            return (Gutter) lookup(Gutter.class, value);
        }
    }

    /**
     * Kind of document AutoFormat treats this as (DOP adt).
     */
    public static class Autoformat extends EnumeratedValue
    {
        /** No special type. */
        public static final Autoformat Normal = new Autoformat("Normal", 0);
        public static final Autoformat Letter = new Autoformat("Letter", 1);
        public static final Autoformat Email = new Autoformat("Email", 2);

        /**
         * Private, so Normal, Letter and Email, valued 0 to 2, are the only Autoformat constants.
         */
        private Autoformat(String name, int value)
        {
            super(name, value);
        }

        /**
         * Stored numbers map back through lookup, for example 2 to Email.
         */
        public static Autoformat findByValue(int value)
        {
            return (Autoformat) lookup(Autoformat.class, value);
        }
    }
}
