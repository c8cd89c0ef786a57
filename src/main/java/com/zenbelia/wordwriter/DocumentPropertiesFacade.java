package com.zenbelia.wordwriter;

import java.io.IOException;
import java.util.Date;

/**
 * The DocumentPropertiesFacade class provides the implementation
 * to view and manipulate document meta data in Word documents.
 *
 * @see DocumentPropertiesAdapter
 *
 */
class DocumentPropertiesFacade {

    /**
     * Construct a new DocumentProperties instance based on the
     * given DocumentSource. 
     *
     * @param doc               the source document
     */
    public DocumentPropertiesFacade(DocumentSource doc) {
        // Each facade owns its own container; the property streams are read from the source
        // lazily, when a section is first requested.
        propertySets = new PropertySetContainer(doc);
    }

    /**
     * Returns the {@link DocumentProperties} interface view of
     * the property set container.
     *
     * @return DocumentProperties interface
     */
    public DocumentProperties getInterface() {
        // The adapter is created on the first call and cached, so every caller shares one view
        // bound to this facade.
        if (documentPropertiesView != null) {
            return documentPropertiesView;
        } else {
            documentPropertiesView = new DocumentPropertiesAdapter(this);
            return documentPropertiesView;
        }
    }

    /**
     * Writes the property set streams to the sink.
     *
     * @param doc The Word document sink.
     *
     * @throws IOException If an error writting to the sink occurs.
     */
    public void write(DocumentSink doc) throws IOException {
        propertySets.write(doc);
    }

    /**
     * Gets the application of the document. This is one of the few read-only
     * properties.
     *
     * @return String
     */
    public String getApplication() {
        // The cast assumes the stored value is a String; any other type stored under this id
        // surfaces here as a ClassCastException.
        return (String) propertySets.getSummaryInformationSection().getProperty(
            PropertySetContainer.APPLICATION).getValue();
    }

    /**
     * Gets the author of the document.
     * 
     * @return String
     */
    public String getAuthor() {
        return (String) propertySets.getSummaryInformationSection().getProperty(
            PropertySetContainer.AUTHOR).getValue();
    }

    /**
     * Sets the author of the document.
     *
     * @param value Author value.
     */
    public void setAuthor(String value) {
        propertySets.getSummaryInformationSection().getProperty(
            PropertySetContainer.AUTHOR).setValue(value);
    }

    /**
     * Gets the category of the document.
     * 
     * @return String
     */
    public String getCategory() {
        return (String) propertySets.getDocumentSummaryInfoSection().getProperty(
            PropertySetContainer.CATEGORY).getValue();
    }

    /**
     * Sets the category of the document.
     *
     * @param value Category value.
     */
    public void setCategory(String value) {
        propertySets.getDocumentSummaryInfoSection().getProperty(
            PropertySetContainer.CATEGORY).setValue(value);
    }

    /**
     * Gets the title of the document.
     *
     * @return String
     */
    public String getTitle() {
        return (String) propertySets.getSummaryInformationSection().getProperty(
            PropertySetContainer.TITLE).getValue();
    }

    /**
     * Sets the title of the document.
     *
     * @param value Title value.
     */
    public void setTitle(String value) {
        propertySets.getSummaryInformationSection().getProperty(
            PropertySetContainer.TITLE).setValue(value);
    }

    /**
     * Gets whether to update links on document load.
     *
     * @return boolean
     */
    public boolean getLinksUpToDate() {
        // Unboxing assumes the stored value is a non-null Boolean; an absent value makes this
        // throw a NullPointerException.
        return ((Boolean) propertySets.getDocumentSummaryInfoSection()
                                     .getProperty(PropertySetContainer.LINKS_UP_TO_DATE)
                                     .getValue()
        ).booleanValue();
    }

    /**
     * Sets whether to update links on document load.
     *
     * @param value 
     */
    public void setLinksUpToDate(boolean value) {
        // The value is boxed because the section stores values as Objects; the getter unboxes it
        // again.
        propertySets.getDocumentSummaryInfoSection().getProperty(
            PropertySetContainer.LINKS_UP_TO_DATE).setValue(new Boolean(value));
    }

    /**
     * Gets the document comments.
     *
     * @return String
     */
    public String getComments() {
        return (String) propertySets.getSummaryInformationSection().getProperty(
            PropertySetContainer.COMMENTS).getValue();
    }

    /**
     * Sets the document comments.
     *
     * @param value 
     */
    public void setComments(String value) {
        propertySets.getSummaryInformationSection().getProperty(PropertySetContainer.COMMENTS).setValue(
                value);
    }

    /**
     * Gets the company of the document.
     *
     * @return String
     */
    public String getCompany() {
        return (String) propertySets.getDocumentSummaryInfoSection().getProperty(
            PropertySetContainer.COMPANY).getValue();
    }

    /**
     * Sets the company of the document.
     *
     * @param value 
     */
    public void setCompany(String value) {
        propertySets.getDocumentSummaryInfoSection().getProperty(PropertySetContainer.COMPANY).setValue(
                value);
    }

    /**
     * Gets the creation date of the document.
     *
     * @return Date
     */
    public Date getCreationDate() {
        return (Date) propertySets.getSummaryInformationSection().getProperty(
            PropertySetContainer.CREATED_DATE).getValue();
    }

    /**
     * Sets the creation date of the document.
     *
     * @param date 
     */
    public void setCreationDate(Date date) {
        propertySets.getSummaryInformationSection().getProperty(
            PropertySetContainer.CREATED_DATE).setValue(date);
    }

    /**
     * Gets the keywords of the document.
     *
     * @return String
     */
    public String getKeywords() {
        return (String) propertySets.getSummaryInformationSection().getProperty(
            PropertySetContainer.KEYWORDS).getValue();
    }

    /**
     * Sets the keywords of the document.
     *
     * @param value 
     */
    public void setKeywords(String value) {
        propertySets.getSummaryInformationSection().getProperty(PropertySetContainer.KEYWORDS).setValue(
                value);
    }

    /**
     * Gets the date that the document was last saved.
     *
     * @return Date
     */
    public Date getLastSavedDate() {
        return (Date) propertySets.getSummaryInformationSection().getProperty(
            PropertySetContainer.LAST_SAVED_DATE).getValue();
    }

    /**
     * Sets the date that the document was last saved.
     *
     * @param date 
     */
    public void setLastSavedDate(Date date) {
        propertySets.getSummaryInformationSection().getProperty(
            PropertySetContainer.LAST_SAVED_DATE).setValue(date);
    }

    /**
     * Gets who last saved the document.
     *
     * @return String
     */
    public String getLastSavedBy() {
        return (String) propertySets.getSummaryInformationSection().getProperty(
            PropertySetContainer.LAST_AUTHOR).getValue();
    }

    /**
     * Sets who last saved the document.
     *
     * @param value Last saved by value.
     */
    public void setLastSavedBy(String value) {
        propertySets.getSummaryInformationSection().getProperty(
            PropertySetContainer.LAST_AUTHOR).setValue(value);
    }

    /**
     * Gets the document manager.
     *
     * @return String
     */
    public String getManager() {
        return (String) propertySets.getDocumentSummaryInfoSection().getProperty(
            PropertySetContainer.MANAGER).getValue();
    }

    /**
     * Sets the document manager.
     *
     * @param value 
     */
    public void setManager(String value) {
        propertySets.getDocumentSummaryInfoSection().getProperty(PropertySetContainer.MANAGER).setValue(
                value);
    }

    /**
     * Gets the document revision number.
     *
     * @return String
     */
    public String getRevisionNumber() {
        return (String) propertySets.getSummaryInformationSection().getProperty(
            PropertySetContainer.REVISION_NUMBER).getValue();
    }

    /**
     * Sets the document revision number.
     *
     * @param value 
     */
    public void setRevisionNumber(String value) {
        propertySets.getSummaryInformationSection().getProperty(PropertySetContainer.REVISION_NUMBER).setValue(
                value);
    }

    /**
     * Gets the document whether to crop or scale thumbnail view.
     *
     * @return boolean
     */
    public boolean getScaleOrCrop() {
        // Unboxing assumes the stored value is a non-null Boolean, the same as in
        // getLinksUpToDate.
        return ((Boolean) propertySets.getDocumentSummaryInfoSection()
                                     .getProperty(PropertySetContainer.SCALE_CROP)
                                     .getValue()
        ).booleanValue();
    }

    /**
     * Sets the document scale or crop option.
     *
     * @param value 
     */
    public void setScaleOrCrop(boolean value) {
        propertySets.getDocumentSummaryInfoSection().getProperty(
            PropertySetContainer.SCALE_CROP).setValue(new Boolean(value));
    }

    /**
     * Gets the document subject.
     *
     * @return String
     */
    public String getSubject() {
        return (String) propertySets.getSummaryInformationSection().getProperty(
            PropertySetContainer.SUBJECT).getValue();
    }

    /**
     * Sets the document subject.
     *
     * @param value 
     */
    public void setSubject(String value) {
        propertySets.getSummaryInformationSection().getProperty(PropertySetContainer.SUBJECT).setValue(
                value);
    }

    /**
     * Adds or changes a custom property.
     *
     * @param name Custom property name.
     * @param value 
     *
     * @throws IllegalArgumentException If the object type is not a String, Integer,
     *                                  Boolean or Date.
     */
    public void setCustomProperty(String name, Object value) {
        // Only these four types are accepted; a null value fails every instanceof test and is
        // rejected as well.
        if (!(value instanceof Integer
                || value instanceof String
                || value instanceof Boolean
                || value instanceof Date)) {
            throw new IllegalArgumentException(
                    "The object value can only be of type String, Integer, Boolean or Date.");
        }

        // Custom properties go to the user section, which is the second section of the document
        // summary stream.
        propertySets.getUserPropertiesSection().getProperty(name).setValue(value);
    }

    /**
     * Gets the value of the specified custom property.
     *
     * @param name Custom property name.
     *
     * @return Object
     */
    public Object getCustomProperty(String name) {
        // No type check is made on read, so callers must cast to whichever of the four types was
        // stored.
        return propertySets.getUserPropertiesSection().getProperty(name).getValue();
    }

    /**
     * Clears the property sections and restores the default code page
     * and the creation and last saved dates.
     */
    public void restoreDefaults() {
        propertySets.restoreDefaults();
    }

    /**
     * Clears the property streams.
     */
    public void clear() {
        propertySets.clear();
    }

    /**
     *
     * Gets the value of the specified built-in property.
     *
     * @param property The built-in property of which the value will be retrieved.
     *
     * @return Object The object value.
     *
     * @see com.zenbelia.wordwriter.DocumentProperties.BuiltInProperty
     *
     */
    public Object getProperty(DocumentProperties.BuiltInProperty property) {
        // Built-in ids encode their section: a non-negative id belongs to the summary information
        // section, and a negative id to the document summary section.
        int i = property.getPropertyId();

        // a negative id marks a property of the document summary section
        if (i >= 0) {
            return propertySets.getSummaryInformationSection().getProperty(i).getValue();
        }

        // The mask clears the high bits that mark the id as negative. For example,
        // Integer.MIN_VALUE + 2 masks to 2.
        return propertySets.getDocumentSummaryInfoSection().getProperty(i & 0xFFFFFFF).getValue();
    }

    /**
     *
     * Sets the value of the specified built-in property.
     *
     * @param property The built-in property of which the value will be set.
     * @param value The value that will be set.
     *
     * @see com.zenbelia.wordwriter.DocumentProperties.BuiltInProperty
     */
    public void setProperty(DocumentProperties.BuiltInProperty property, Object value) {
        // The same sign encoding is used here as in getProperty: a negative id selects the
        // document summary section.
        int i = property.getPropertyId();

        if (i >= 0) {
            propertySets.getSummaryInformationSection().getProperty(i).setValue(value);
        } else {
            // The mask removes the sign-marker bits before the id is used to look up the property.
            propertySets.getDocumentSummaryInfoSection().getProperty(i & 0xFFFFFFF).setValue(value);
        }
    }

    /**
     * Gets the value of the property specified by name.
     *
     * @param name The name of the property.
     *
     * @return Object The object value.
     */
    public Object getProperty(String name) {
        // The section is chosen by name. A name that is in neither built-in list falls through to
        // the custom properties section.
        return propertySets.findPropertySetForPropertyName(name).getProperty(name).getValue();
    }

    /**
     * Sets the value of the property specified by the given
     * name.
     *
     * @param name The name of the property.
     * @param value The object to be setted.
     */
    public void setProperty(String name, Object value) {
        // Because unknown names fall through to the user section, a misspelt built-in name creates
        // a custom property instead of failing.
        propertySets.findPropertySetForPropertyName(name).getProperty(name).setValue(value);
    }

    private PropertySetContainer propertySets;
    private DocumentProperties documentPropertiesView;
}
