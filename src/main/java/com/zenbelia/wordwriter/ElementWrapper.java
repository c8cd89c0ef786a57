/*
 * Adapts one DocumentElement to the public Element interface. Each method forwards to the model
 * and turns any model result back into an interface object through getInterface. Fonts, table
 * formatting, named styles and ResultSet import properties go the other way: they are cast to
 * their implementation classes and unwrapped, so they must be objects this library created.
 */
package com.zenbelia.wordwriter;

import java.io.InputStream;
import java.sql.ResultSet;

class ElementWrapper implements Element {
    public ElementWrapper(DocumentElement model) {
        // Shared with subclasses through the protected field; every call delegates to this
        // element.
        this.model = model;
    }

    public DocumentElement getModel() {
        return model;
    }

    public int getStart() {
        return model.getStart();
    }


    public String getText() {
        return model.getText();
    }

    public int getLength() {
        return model.getLength();
    }

    /**
     * A null children array from the model is treated as empty, giving a zero-length result.
     */
    public Element[] getChildren() {
        DocumentElement[] children = model.getChildren();
        Element[] returnValue = new Element[children != null ? children.length : 0];

        for (int i = 0; i < returnValue.length; i++) {
            returnValue[i] = children[i].getInterface();
        }

        return returnValue;
    }

    /**
     * Same null-to-empty handling as getChildren, over the elements of the given type.
     */
    public Element[] getElements(Type tagName) {
        DocumentElement[] found = model.getElements(tagName);
        Element[] returnValue = new Element[found != null ? found.length : 0];

        for (int i = 0; i < returnValue.length; i++) {
            returnValue[i] = found[i].getInterface();
        }

        return returnValue;
    }

    public Element.Type getElementType() {
        return model.getElementType();
    }


    /**
     * Returns the interface for the model's sub-range between the two positions.
     */
    public Element subElement(int start, int end) {
        return model.subRange(start, end).getInterface();
    }

    public Position getPosition(int location) {
        return model.getPosition(location).getPositionInterface();
    }

    public void insertBreakBefore(BreakType breakType) {
        model.insertBreakBefore(breakType);
    }

    public void insertBreakAfter(BreakType breakType) {
        model.insertBreakAfter(breakType);
    }

    /**
     * A null style passes through toStyleModel as null.
     */
    public Paragraph insertParagraphBefore(NamedStyle style) {
        return (Paragraph) model.insertParagraphBefore(toStyleModel(style)).getInterface();
    }

    public Paragraph insertParagraphAfter(NamedStyle style) {
        return (Paragraph) model.insertParagraphAfter(toStyleModel(style)).getInterface();
    }

    /**
     * The paragraph formatting is passed to the model as given, without unwrapping.
     */
    public Paragraph insertParagraphBefore(NamedStyle style, ParagraphFormatting formatting) {
        return (Paragraph) model.insertParagraphBefore(toStyleModel(style), formatting).getInterface();
    }

    public Paragraph insertParagraphAfter(NamedStyle style, ParagraphFormatting formatting) {
        return (Paragraph) model.insertParagraphAfter(toStyleModel(style), formatting).getInterface();
    }

    public Section createSectionBefore() {
        return (Section) model.createSectionBefore().getInterface();
    }

    public Section createSectionAfter() {
        return (Section) model.createSectionAfter().getInterface();
    }

    public CharacterRun insertTextBefore(String text, boolean formatting) {
        return (CharacterRun) model.insertTextBefore(text, formatting).getInterface();
    }

    public CharacterRun insertTextAfter(String text, boolean formatting) {
        return (CharacterRun) model.insertTextAfter(text, formatting).getInterface();
    }

    /**
     * Throws ClassCastException unless the font is a FontImpl.
     */
    public CharacterRun insertTextBefore(String s, Font f) {
        return (CharacterRun) model.insertTextBefore(s, ((FontImpl) f).getModel()).getInterface();
    }

    public CharacterRun insertTextAfter(String s, Font f) {
        return (CharacterRun) model.insertTextAfter(s, ((FontImpl) f).getModel()).getInterface();
    }

    public List insertListBefore(boolean ordered) {
        return (List) model.insertListBefore(ordered).getInterface();
    }

    public List insertListAfter(boolean s) {
        return (List) model.insertListAfter(s).getInterface();
    }

    public Table insertTableBefore(int rows, int cols) {
        return (Table) model.insertTableBefore(rows, cols).getInterface();
    }

    public Table insertTableAfter(int rows, int cols) {
        return (Table) model.insertTableAfter(rows, cols).getInterface();
    }

    /**
     * The table formatting must be a TableFormattingImpl, whose model is passed on.
     */
    public Table insertTableBefore(int rows, int cols, TableFormatting f) {
        return (Table) model.insertTableBefore(rows, cols, ((TableFormattingImpl) f).getModel()).getInterface();
    }

    public Table insertTableAfter(int rows, int cols, TableFormatting f) {
        return (Table) model.insertTableAfter(rows, cols, ((TableFormattingImpl) f).getModel()).getInterface();
    }

    /**
     * These inserters propagate any checked exception from the model.
     */
    public MergeField insertMergeFieldBefore(String name, String defaultValue) throws Exception {
        return (MergeField) model.insertMergeFieldBefore(name, defaultValue).getInterface();
    }

    public MergeField insertMergeFieldAfter(String name, String defaultValue) throws Exception {
        return (MergeField) model.insertMergeFieldAfter(name, defaultValue).getInterface();
    }

    public Hyperlink insertHyperlinkBefore(String url, String displayName) throws Exception {
        return (Hyperlink) model.insertHyperlinkBefore(url, displayName).getInterface();
    }

    public Hyperlink insertHyperlinkAfter(String url, String displayName) throws Exception {
        return (Hyperlink) model.insertHyperlinkAfter(url, displayName).getInterface();
    }

    public InlineImage insertImageBefore(String filename) throws Exception {
        return (InlineImage) model.insertImageBefore(filename).getInterface();
    }

    public InlineImage insertImageAfter(String filename) throws Exception {
        return (InlineImage) model.insertImageAfter(filename).getInterface();
    }

    /**
     * The stream variants pass the caller's stream straight to the model.
     */
    public InlineImage insertImageBefore(InputStream inputStream) throws Exception {
        return (InlineImage) model.insertImageBefore(inputStream).getInterface();
    }

    public InlineImage insertImageAfter(InputStream inputStream) throws Exception {
        return (InlineImage) model.insertImageAfter(inputStream).getInterface();
    }

    public void createBookmark(String text) {
        model.createBookmark(text);
    }

    public void deleteElement() {
        model.deleteElement();
    }

    public Table importData(Object[][] data) {
        return (Table) model.importData(data).getInterface();
    }

    /**
     * Unlike the ResultSet variant, the properties object is passed to the model without
     * unwrapping.
     */
    public Table importData(Object[][] data, String[] columns , DataImportProperties dataImportProperties) {
        return (Table) model.importData(data,columns,dataImportProperties).getInterface();
    }

    public Table importData(ResultSet rs) throws Exception {
        // Wraps the ResultSet in a cursor and imports with null properties.
        ResultSetCursor cursor = new ResultSetCursor(rs);
        return (Table) model.importData(cursor,null).getInterface();
    }

    public Table importData(ResultSet rs, DataImportProperties dataImportProperties) throws Exception {
        ResultSetCursor cursor = new ResultSetCursor(rs);
        // The properties must be a DataImportPropertiesAdapter; its model is passed on.
        return (Table) model.importData(cursor,((DataImportPropertiesAdapter) dataImportProperties).getModel()).getInterface();
    }

    /**
     * Maps a public style to its model, keeping null as null; any other non-null style type throws
     * ClassCastException.
     */
    protected StyleModel toStyleModel(NamedStyle style) {
        return style != null ? ((StyleAdapter) style).getModel() : null;
    }

    protected DocumentElement model;
}
