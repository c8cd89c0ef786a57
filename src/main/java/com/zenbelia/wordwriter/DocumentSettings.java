/*
 * Declares, with package-private access, the document-level settings that DocumentWrapper reads
 * and writes on a document model. These are flags and formatting choices with getter and setter
 * pairs, read-only dates and statistics, nested settings objects, bookmark and style lookups, and
 * factories for formatting property objects.
 */
package com.zenbelia.wordwriter;

import java.util.Date;

/**
 * The document-level settings and factories a document model offers DocumentWrapper, apart from
 * the element methods every DocumentElement has.
 */
interface DocumentSettings {
    Document.Autoformat getAutoformatType();

    void setAutoformatType(Document.Autoformat autoformat);

    boolean getBackupWhenSaved();

    void setBackupWhenSaved(boolean backupWhenSaved);

    WordChangeTracking getChangeTracking();

    /**
     * The created, printed and revised dates and the counts below are read-only here, since none
     * of them has a setter.
     */
    Date getDateCreated();

    Date getDatePrinted();

    Date getDateRevised();

    int getDefaultTabWidth();

    void setDefaultTabWidth(int defaultTabWidth);

    Document.Gutter getGutterPosition();

    void setGutterPosition(Document.Gutter gutterPos);

    WordHyphenSettings getHyphenSettings();

    boolean getMergeStylesFromTemplate();

    void setMergeStylesFromTemplate(boolean mergeStylesFromTemplate);

    int getNumCharacters();

    int getNumPagesOnLastOpen();

    int getNumParagraphs();

    int getNumWords();

    boolean getPrintDataInFormFields();

    void setPrintDataInFormFields(boolean printDataInFormFields);

    boolean getPrintFacingPages();

    void setPrintFacingPages(boolean printBackToBack);

    boolean getSaveDataInFormField();

    void setSaveDataInFormField(boolean fSaveData);

    boolean getUseWidowControl();

    void setUseWidowControl(boolean useWidowControl);

    WordViewSettings getViewSettings();

    /**
     * Looks up a bookmark by its name, and is the only method in this interface that takes a
     * lookup key.
     */
    BookmarkRange getBookmark(String name);

    StyleSheet getStyles();

    /**
     * The create methods are the factories named in the interface description, one for each kind
     * of property object: data import, character font, paragraph formatting and table formatting.
     */
    DataImportProperties createDataImportProperties();

    CharacterProperties createFont();

    SafeProperties createParagraphFormatting();

    TableProperties createTableFormatting();
}
