/*
 * Exposes a parsed DocumentModel through the public Document interface by delegation.
 * Document-wide settings, statistics and dates are read or set directly on the model. Sections,
 * styles, document properties, bookmarks, fonts and formatting are returned as their interface
 * objects. Element operations such as inserting text or tables come from ElementWrapper, which
 * holds the same model as its base element.
 */
package com.zenbelia.wordwriter;

import java.util.Date;

class DocumentWrapper extends ElementWrapper implements Document {
    public DocumentWrapper(DocumentModel documentModel) {
        super(documentModel);
        // Keeps a second, DocumentModel-typed reference to the object the base class stores, so
        // document-level calls need no cast.
        this.documentModel = documentModel;
    }

    /**
     * Builds an array the same length as the model's sections. Each slot holds that section's
     * interface object, in the model's order.
     */
    public Section[] getSections() {
        SectionElement[] sectionModels = documentModel.getSections();
        SectionInterface[] sections = new SectionInterface[sectionModels.length];

        for (int i = 0; i < sectionModels.length; i++) {
            sections[i] = (SectionInterface) sectionModels[i].getInterface();
        }

        return sections;
    }

    /**
     * This getter and the other settings getters return the model's objects directly rather than
     * through getInterface, so changes to them act on the model.
     */
    public WordViewSettings getViewSettings() {
        return documentModel.getViewSettings();
    }


    public CompatibilitySettings getCompatibilitySettings() {
        return documentModel.getCompatibilitySettings();
    }


    public WordHyphenSettings getHyphenSettings() {
        return documentModel.getHyphenSettings();
    }

    public WordChangeTracking getChangeTracking() {
        return documentModel.getChangeTracking();
    }

    public boolean getPrintFacingPages() {
        return documentModel.getPrintFacingPages();
    }

    public void setPrintFacingPages(boolean printFacingPages) {
        documentModel.setPrintFacingPages(printFacingPages);
    }

    public boolean getUseWidowControl() {
        return documentModel.getUseWidowControl();
    }

    public void setUseWidowControl(boolean useWidowControl) {
        documentModel.setUseWidowControl(useWidowControl);
    }

    public boolean getMergeStylesFromTemplate() {
        return documentModel.getMergeStylesFromTemplate();
    }

    public void setMergeStylesFromTemplate(boolean mergeStylesFromTemplate) {
        documentModel.setMergeStylesFromTemplate(mergeStylesFromTemplate);
    }

    public int getDefaultTabWidth() {
        return documentModel.getDefaultTabWidth();
    }

    public void setDefaultTabWidth(int defaultTabWidth) {
        documentModel.setDefaultTabWidth(defaultTabWidth);
    }

    public Date getDateCreated() {
        return documentModel.getDateCreated();
    }

    public Date getDateRevised() {
        return documentModel.getDateRevised();
    }

    public Date getDatePrinted() {
        return documentModel.getDatePrinted();
    }

    public int getNumWords() {
        return documentModel.getNumWords();
    }

    public int getNumCharacters() {
        return documentModel.getNumCharacters();
    }

    public int getNumParagraphs() {
        return documentModel.getNumParagraphs();
    }

    public int getNumPagesOnLastOpen() {
        return documentModel.getNumPagesOnLastOpen();
    }

    public boolean getPrintDataInFormFields() {
        return documentModel.getPrintDataInFormFields();
    }

    public void setPrintDataInFormFields(boolean printDataInFormFields) {
        documentModel.setPrintDataInFormFields(printDataInFormFields);
    }

    public boolean getSaveDataInFormField() {
        return documentModel.getSaveDataInFormField();
    }

    public void setSaveDataInFormField(boolean saveDataInFormField) {
        documentModel.setSaveDataInFormField(saveDataInFormField);
    }

    public Gutter getGutterPosition() {
        return documentModel.getGutterPosition();
    }

    public void setGutterPosition(Gutter gutterPosition) {
        documentModel.setGutterPosition(gutterPosition);
    }

    public Autoformat getAutoformatType() {
        return documentModel.getAutoformatType();
    }

    public void setAutoformatType(Autoformat autoformatType) {
        documentModel.setAutoformatType(autoformatType);
    }

    public DocumentProtection getDocumentProtection() {
        return documentModel.getDocumentProtection();
    }

    /**
     * Styles and document properties are model objects, so their interface views are returned
     * instead.
     */
    public Styles getStyles() {
        return documentModel.getStyles().getInterface();
    }

    public DocumentProperties getDocumentProperties() {
        return documentModel.getDocumentProperties().getInterface();
    }

    /**
     * Looks the bookmark up by name on the model and returns its interface, cast to Bookmark.
     */
    public Bookmark getBookmark(String name) {
        return (Bookmark) documentModel.getBookmark(name).getInterface();
    }

    public DataImportProperties createDataImportProperties() {
        return documentModel.createDataImportProperties();
    }

    /**
     * Creates a fresh font model and returns its interface. Passing it to the insertText overloads
     * later unwraps it back to the model.
     */
    public Font createFont() {
        return documentModel.createFont().getFontInterface();
    }

    public ParagraphFormatting createParagraphFormatting() {
        return documentModel.createParagraphFormatting().getFormattingInterface();
    }

    public TableFormatting createTableFormatting() {
        return documentModel.createTableFormatting().getFormattingInterface();
    }

    /**
     * The same object as the inherited model field.
     */
    protected DocumentModel documentModel;
}
