package com.zenbelia.wordwriter;

/**
 * How Word shows the document when it opens.
 */
public interface WordViewSettings
{
    boolean getDisplayHidden();
    void setDisplayHidden(boolean value);
    boolean getDisplayFieldResults();
    void setDisplayFieldResults(boolean value);
    boolean getShadeFormFields();
    void setShadeFormFields(boolean value);
    boolean getIncludeHeaderInBorder();
    void setIncludeHeaderInBorder(boolean value);
    boolean getIncludeFooterInBorder();
    void setIncludeFooterInBorder(boolean value);
    boolean getEnvelopeVisible();
    void setEnvelopeVisible(boolean value);
    ViewType getDocumentView();
    void setDocumentView(ViewType view);
    /**
     * Takes effect only while getZoom() is ZoomType.None; the other zoom types choose the size
     * themselves.
     */
    int getZoomPercentage();
    void setZoomPercentage(int value);
    ZoomType getZoom();
    void setZoom(ZoomType zoom);
    int getDisplayedOutlineLevels();
    void setDisplayedOutlineLevels(int levels);

    /**
     * The view the document opens in (DOP wvkSaved).
     */
    public static class ViewType extends EnumeratedValue
    {
        /**
         * Each constant's value is the number stored in the file, so findByValue(v) returns the
         * constant built with v.
         */
        public static final ViewType None = new ViewType("None", 0);
        public static final ViewType PrintLayout = new ViewType("PrintLayout", 1);
        public static final ViewType Outline = new ViewType("Outline", 2);
        public static final ViewType MasterDocument = new ViewType("MasterDocument", 3);
        public static final ViewType Normal = new ViewType("Normal", 4);
        public static final ViewType WebLayout = new ViewType("WebLayout", 5);

        private ViewType(String name, int value)
        {
            super(name, value);
        }

        /**
         * [MS-DOC] DopBase defines 0 to 5; 6 and 7, which the 3-bit field can also hold (LibreOffice
         * writes 7), read as None, the application's default view.
         */
        public static ViewType findByValue(int value)
        {
            // Only values above 5 are remapped: 7 reads as None and 5 as WebLayout, while a
            // negative value reaches lookup unchanged.
            return (ViewType) lookup(ViewType.class, value > 5 ? 0 : value);
        }
    }

    /**
     * How the zoom is chosen (DOP zkSaved); None uses the zoom percentage.
     */
    public static class ZoomType extends EnumeratedValue
    {
        public static final ZoomType None = new ZoomType("None", 0);
        public static final ZoomType FullPage = new ZoomType("FullPage", 1);
        public static final ZoomType PageWidth = new ZoomType("PageWidth", 2);
        public static final ZoomType TextFit = new ZoomType("TextFit", 3);

        private ZoomType(String name, int value)
        {
            super(name, value);
        }

        /**
         * No value is remapped here, so anything outside 0 to 3 goes to lookup as it is.
         */
        public static ZoomType findByValue(int value)
        {
            return (ZoomType) lookup(ZoomType.class, value);
        }
    }
}
