package com.zenbelia.wordwriter;

import java.io.IOException;

/**
 * The PropertySetContainer class is a container class for the summary information
 * and document summary information property streams. It facilities the title, author
 * revision number, etc. metadata contained in Word documents.
 */
class PropertySetContainer {

    /**
     * These ids are used in the summary information section. Ids 2 to 16 below overlap them, so an
     * id only has meaning together with its section.
     */
    public static final int CODE_PAGE = 1;
    public static final int TITLE = 2;
    public static final int SUBJECT = 3;
    public static final int AUTHOR = 4;
    public static final int KEYWORDS = 5;
    public static final int COMMENTS = 6;
    public static final int TEMPLATE = 7;
    public static final int LAST_AUTHOR = 8;
    public static final int REVISION_NUMBER = 9;
    public static final int EDIT_TIME = 10;
    public static final int LAST_PRINTED_DATE = 11;
    public static final int CREATED_DATE = 12;
    public static final int LAST_SAVED_DATE = 13;
    public static final int PAGE_COUNT = 14;
    public static final int WORD_COUNT = 15;
    public static final int CHARACTER_COUNT = 16;
    public static final int THUMBNAIL = 17;
    public static final int APPLICATION = 18;
    public static final int DOCUMENT_SECURITY = 19;

    /**
     * These ids are used in the document summary section. The same numbers mean different
     * properties in the summary section.
     */
    public static final int CATEGORY = 2;
    public static final int PRESENTATION_TARGET = 3;
    public static final int BYTES = 4;
    public static final int LINES = 5;
    public static final int PARAGRAPHS = 6;
    public static final int SLIDES = 7;
    public static final int NOTES = 8;
    public static final int HIDDEN_SLIDES = 9;
    public static final int MM_CLIPS = 10;
    public static final int SCALE_CROP = 11;
    public static final int HEADING_PAIRS = 12;
    public static final int TITLES_OF_PARTS = 13;
    public static final int MANAGER = 14;
    public static final int COMPANY = 15;
    public static final int LINKS_UP_TO_DATE = 16;

    /**
     * These ids are negative, which marks them as document summary ids. They reach the section
     * only after the sign bits are masked off.
     */
    public static final int LOCALE = Integer.MIN_VALUE;
    public static final int MODIFY_TIME = Integer.MIN_VALUE + 1;
    public static final int SECURITY = Integer.MIN_VALUE + 2;

    /**
     * Creates a new property set container with the two
     * property streams given the Word document.
     *
     * @param doc The underlying Word document.
     */
    public PropertySetContainer(DocumentSource doc) {
        // Neither stream is read here; each one hydrates itself on its first getSection call.
        summaryInformationSet = new PropertySetStream(doc, PropertySetStream.SUMMARY_PROPERTY_SET);
        documentSummarySet = new PropertySetStream(doc, PropertySetStream.DOCUMENT_SUMMARY_PROPERTY_SET);
    }

    /**
     * Gets the summary information section of the summary information
     * property set stream.
     *
     * @return The summary information section.
     */
    public PropertySetStream2 getSummaryInformationSection() {
        // SUMMARY_SECTION is 0, so this is the first and only section of the summary stream.
        return summaryInformationSet.getSection(PropertySetStream.SUMMARY_SECTION);
    }

    /**
     * Gets the document summary information section of the document
     * summary information property set stream.
     *
     * @return The document summary information section.
     */
    public PropertySetStream2 getDocumentSummaryInfoSection() {
        // Index 0 of the document summary stream holds the built-in document summary properties.
        return documentSummarySet.getSection(0);
    }

    /**
     * Gets the custom properties section of the document summary
     * information property set stream.
     *
     * @return The custom properties section.
     */
    public PropertySetStream2 getUserPropertiesSection() {
        // Index 1 holds the custom properties. If the stored stream had only one section,
        // getSection creates this one on demand.
        return documentSummarySet.getSection(1);
    }

    /**
     * Writes the property set streams to the sink.
     *
     * @param doc The Word document sink.
     * @throws IOException If an error occurs while writing the sink.
     */
    public void write(DocumentSink doc) throws IOException {
        summaryInformationSet.write(doc);
        documentSummarySet.write(doc);
    }

    /**
     * Clears the property sections and restores the default code page
     * and the creation and last saved dates.
     */
    public void restoreDefaults() {
        // The sections are cleared first so that only the defaults set below remain.
        clear();
        // Every section gets the same code page, 1252, which is stored as a Short.
        summaryInformationSet.getSection(PropertySetStream.SUMMARY_SECTION).getProperty(PropertySetContainer.CODE_PAGE).setValue(new Short((short) 1252));
        summaryInformationSet.getSection(PropertySetStream.SUMMARY_SECTION).getProperty(PropertySetContainer.CREATED_DATE).setValue(new java.util.Date());
        summaryInformationSet.getSection(PropertySetStream.SUMMARY_SECTION).getProperty(PropertySetContainer.LAST_SAVED_DATE).setValue(new java.util.Date());
        // The code page is set separately in both document summary sections, because each section
        // carries its own code page property.
        documentSummarySet.getSection(0).getProperty(PropertySetContainer.CODE_PAGE).setValue(new Short((short) 1252));
        documentSummarySet.getSection(1).getProperty(PropertySetContainer.CODE_PAGE).setValue(new Short((short) 1252));
    }

    /**
     * Clears the property streams.
     */
    public void clear() {
        summaryInformationSet.clear();
        documentSummarySet.clear();
    }

    /**
     * Finds the property set (property stream) for the given property name
     * based on whether ot not the property belongs to the summary information
     * format ID or the document summary information format ID.
     *
     * @param name The property name.
     *
     * @return The property set.
     */
    public PropertySetStream2 findPropertySetForPropertyName(String name) {
        // The document summary names are checked before the summary names, so a name that appears
        // in both lists resolves to the document summary section.
        if (SummaryProperty.belongsToDocumentSummary(name)) {
            return getDocumentSummaryInfoSection();
        } else if (SummaryProperty.belongsToSummaryInfo(name)) {
            return getSummaryInformationSection();
        } else {
            return getUserPropertiesSection();
        }
    }

    /**
     * Gets the total numbers of properties present.
     *
     * @return The total numbers of properties.
     */
    public int getPropertyCount() {
        return getDocumentSummaryInfoSection().getPropertyCount()
                + getSummaryInformationSection().getPropertyCount()
                + getUserPropertiesSection().getPropertyCount();
    }

    /**
     * Gets an object array of the values of the properties.
     *
     * @return Object[] The property values.
     */
    public Object[] getPropertyValues() {
        // The array is sized from the three section counts, so it matches the three copies below
        // only if getProperties returns exactly getPropertyCount entries.
        Object[] temp = new Object[getPropertyCount() ];
        
        int offset = 0;

        // The copy order is summary, then document summary, then user properties. This differs
        // from the order of the sums in getPropertyCount, but the total is the same.
        Object[] summarySectionProperties = getSummaryInformationSection().getProperties();
        System.arraycopy(summarySectionProperties, 0, temp, offset, summarySectionProperties.length);
        offset = summarySectionProperties.length;

        Object[] documentSummarySectionProperties = getDocumentSummaryInfoSection().getProperties();
        System.arraycopy(documentSummarySectionProperties, 0, temp, offset, documentSummarySectionProperties.length);
        offset += documentSummarySectionProperties.length;

        Object[] userSectionProperties =   getUserPropertiesSection().getProperties();
        System.arraycopy(userSectionProperties, 0, temp, offset, userSectionProperties.length);

        return temp;
    }

    private PropertySetStream summaryInformationSet;
    private PropertySetStream documentSummarySet;
}
