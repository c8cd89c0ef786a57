/*
 * Declares the read-write view of one document section: each setting is a getter and setter pair
 * typed as boolean, int or one of the nested code classes, while headers, footers and page borders
 * are fetched per kind or per side. The nested classes BreakType, Orientation, LineNumbering,
 * NumberFormat, BorderArea and HeaderFooterType each hold a fixed set of constants pairing a
 * display name with an int code, and turn a code back into a constant through findByValue. Nothing
 * here holds state; an implementer keeps the values and decides how they are stored.
 */
package com.zenbelia.wordwriter;

/**
 * A section of a document: page setup, line numbers, page borders, headers and footers.
 */
public interface Section extends Element
{
    /**
     * Header and footer come back as Element, the same base type this interface extends, so they
     * can be handled as nested content; the type argument picks which of the four variants is
     * meant.
     */
    Element getHeader(HeaderFooterType type);
    Element getFooter(HeaderFooterType type);
    /**
     * The break setting takes a BreakType constant rather than its raw code; findByValue converts
     * a stored code into one.
     */
    BreakType getBreak();
    void setBreak(BreakType value);
    boolean getHasTitlePage();
    void setHasTitlePage(boolean value);
    NumberFormat getPageNumberFormat();
    void setPageNumberFormat(NumberFormat value);
    boolean getUnlocked();
    void setUnlocked(boolean value);
    boolean getRestartPageNum();
    void setRestartPageNum(boolean value);
    LineNumbering getLineNumbering();
    void setLineNumbering(LineNumbering value);
    boolean getLinesBetween();
    void setLinesBetween(boolean value);
    Orientation getPageOrientation();
    void setPageOrientation(Orientation value);
    Orientation getFirstPageOrientation();
    void setFirstPageOrientation(Orientation value);
    /**
     * The int settings from here to getNumColumns are plain numbers whose units this interface
     * does not fix; setters take any int, and range checks, if any, rest with the implementer.
     */
    int getLineNumModulus();
    void setLineNumModulus(int value);
    int getLineNumberX();
    void setLineNumberX(int value);
    int getFirstPageNum();
    void setFirstPageNum(int value);
    int getFirstLineNum();
    void setFirstLineNum(int value);
    int getPageWidth();
    void setPageWidth(int value);
    int getPageHeight();
    void setPageHeight(int value);
    int getLeftMargin();
    void setLeftMargin(int value);
    int getRightMargin();
    void setRightMargin(int value);
    int getTopMargin();
    void setTopMargin(int value);
    int getBottomMargin();
    void setBottomMargin(int value);
    int getGutterWidth();
    void setGutterWidth(int value);
    int getHeaderY();
    void setHeaderY(int value);
    int getFooterY();
    void setFooterY(int value);
    int getNumColumns();
    void setNumColumns(int value);
    /**
     * Page border on one side: Top, Left, Bottom or Right.
     */
    Border getBorder(Border.Location location);
    BorderArea getBorderAppliedTo();
    void setBorderAppliedTo(BorderArea value);
    boolean getBorderAlwaysInFront();
    void setBorderAlwaysInFront(boolean value);
    boolean getBorderOffsetsFromPage();
    void setBorderOffsetsFromPage(boolean value);

    /**
     * How the section starts (SEP bkc).
     */
    public static class BreakType extends EnumeratedValue
    {
        /**
         * Codes run 0 through 4 in the order listed; since the constructor is private, these five
         * are the only BreakType instances.
         */
        public static final BreakType Continuous = new BreakType("Continuous", 0);
        public static final BreakType NewColumn = new BreakType("NewColumn", 1);
        public static final BreakType NewPage = new BreakType("NewPage", 2);
        public static final BreakType EvenPage = new BreakType("EvenPage", 3);
        public static final BreakType OddPage = new BreakType("OddPage", 4);

        private BreakType(String name, int value)
        {
            super(name, value);
        }

        /**
         * Passes the class along with the code to lookup and casts the result, so a code is
         * matched only among BreakType's own constants; every findByValue below works the same way
         * for its class.
         */
        public static BreakType findByValue(int value)
        {
            return (BreakType) lookup(BreakType.class, value);
        }
    }

    /**
     * Page orientation (SEP dmOrientPage).
     */
    public static class Orientation extends EnumeratedValue
    {
        /**
         * Codes start at 1, so 0 names no Orientation, unlike the other classes here whose first
         * code is 0.
         */
        public static final Orientation Portrait = new Orientation("Portrait", 1);
        public static final Orientation Landscape = new Orientation("Landscape", 2);

        private Orientation(String name, int value)
        {
            super(name, value);
        }

        public static Orientation findByValue(int value)
        {
            return (Orientation) lookup(Orientation.class, value);
        }
    }

    /**
     * When line numbers restart (SEP lnc).
     */
    public static class LineNumbering extends EnumeratedValue
    {
        /**
         * Continuous shares its name with BreakType.Continuous but has code 2, not 0; names and
         * codes only mean something within their own class.
         */
        public static final LineNumbering RestartEachPage = new LineNumbering("RestartEachPage", 0);
        public static final LineNumbering RestartEachSection = new LineNumbering("RestartEachSection", 1);
        public static final LineNumbering Continuous = new LineNumbering("Continuous", 2);

        private LineNumbering(String name, int value)
        {
            super(name, value);
        }

        public static LineNumbering findByValue(int value)
        {
            return (LineNumbering) lookup(LineNumbering.class, value);
        }
    }

    /**
     * Page number format (SEP nfcPgn).
     */
    public static class NumberFormat extends EnumeratedValue
    {
        /**
         * The upper-case forms take the odd codes 1 and 3, and each lower-case form takes the next
         * even code.
         */
        public static final NumberFormat Arabic = new NumberFormat("Arabic", 0);
        public static final NumberFormat RomanUpper = new NumberFormat("RomanUpper", 1);
        public static final NumberFormat RomanLower = new NumberFormat("RomanLower", 2);
        public static final NumberFormat LetterUpper = new NumberFormat("LetterUpper", 3);
        public static final NumberFormat LetterLower = new NumberFormat("LetterLower", 4);

        private NumberFormat(String name, int value)
        {
            super(name, value);
        }

        public static NumberFormat findByValue(int value)
        {
            return (NumberFormat) lookup(NumberFormat.class, value);
        }
    }

    /**
     * Pages the page borders apply to (SEP pgbApplyTo).
     */
    public static class BorderArea extends EnumeratedValue
    {
        /**
         * AllPages is code 0; FirstPage and AllButFirstPage, codes 1 and 2, split the pages
         * between them.
         */
        public static final BorderArea AllPages = new BorderArea("AllPages", 0);
        public static final BorderArea FirstPage = new BorderArea("FirstPage", 1);
        public static final BorderArea AllButFirstPage = new BorderArea("AllButFirstPage", 2);

        private BorderArea(String name, int value)
        {
            super(name, value);
        }

        public static BorderArea findByValue(int value)
        {
            return (BorderArea) lookup(BorderArea.class, value);
        }
    }

    /**
     * Which header or footer of the section: all pages, odd, even or the first page.
     */
    public static class HeaderFooterType extends EnumeratedValue
    {
        /**
         * All is code 0 and FirstPage code 3, with Odd and Even at 1 and 2 between them; getHeader
         * and getFooter each accept any of the four.
         */
        public static final HeaderFooterType All = new HeaderFooterType("All", 0);
        public static final HeaderFooterType Odd = new HeaderFooterType("Odd", 1);
        public static final HeaderFooterType Even = new HeaderFooterType("Even", 2);
        public static final HeaderFooterType FirstPage = new HeaderFooterType("FirstPage", 3);

        private HeaderFooterType(String name, int value)
        {
            super(name, value);
        }

        public static HeaderFooterType findByValue(int value)
        {
            return (HeaderFooterType) lookup(HeaderFooterType.class, value);
        }
    }
}
