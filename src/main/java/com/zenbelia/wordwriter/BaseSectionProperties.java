/*
 * Plain holder for the section values named in the class comment: every field is private, with a
 * getter that returns it and a setter that stores the argument unchanged, with no range check,
 * conversion or side effect. Nothing is set at construction, so numbers start at 0, flags at
 * false, and the four border models and the revision date at null until a setter runs. The class
 * is Cloneable and declares no clone of its own, so a super.clone copy is shallow and shares the
 * border and date objects with its source.
 */
package com.zenbelia.wordwriter;

/**
 * The stored s of a section property set (SEP, Word 97 SEP), under their Word names: break
 * code (bkc), page size and orientation (xaPage, yaPage, dmOrientPage), margins, gutter and header
 * distances in twips, line numbering (lnc, nLnnMod, dxaLnn, lnnMin), page numbers (nfcPgn,
 * pgnStart), page borders (brc*, pgb*) and columns (ccolM1, dxaColumns).
 */
class BaseSectionProperties implements Cloneable
{
    /**
     * The byte fields are signed Java bytes holding -128 to 127; a code above 127 passed in
     * through a cast comes back negative from its getter, so mask it with 0xFF when it must be
     * read unsigned.
     */
    private byte bkc;
    private byte dmOrientPage;
    private byte dmOrientFirst;
    private byte lnc;
    private byte nfcPgn;
    private byte cnsPgn;
    private byte iHeadingPgn;
    private byte pgbApplyTo;
    private byte pgbOffsetFrom;
    private byte pgbPageDepth;
    /**
     * The int fields accept any value, zero and negatives included; no relation between them, such
     * as margins fitting inside the page size, is enforced.
     */
    private int ccolM1;
    private int dxaColumns;
    private int dxaLeft;
    private int dxaRight;
    private int dyaTop;
    private int dyaBottom;
    private int dzaGutter;
    private int dxaPgn;
    private int dyaPgn;
    private int dyaHdrTop;
    private int dyaHdrBottom;
    private int dxaLnn;
    private int lnnMin;
    private int nLnnMod;
    private int pgnStart;
    private int xaPage;
    private int yaPage;
    /**
     * The NUp width and height are stored apart from xaPage and yaPage, and setting one pair never
     * changes the other.
     */
    private int xaPageNUp;
    private int yaPageNUp;
    /**
     * The flags start false and change only through their setters.
     */
    private boolean fTitlePage;
    private boolean fUnlocked;
    private boolean fPgnRestart;
    private boolean fLBetween;
    private boolean fEndNote;
    private boolean fEvenlySpaced;
    /**
     * The borders use KhtBorderModel, unlike the BorderModel of the table properties; each field
     * holds a reference that may be null.
     */
    private KhtBorderModel brcTop;
    private KhtBorderModel brcLeft;
    private KhtBorderModel brcBottom;
    private KhtBorderModel brcRight;
    /**
     * Null until setDttmPropRMark is called.
     */
    private DateTime dttmPropRMark;

    public byte getBkc()
    {
        return bkc;
    }

    /**
     * Stores the byte unchanged; no check limits it to any set of codes.
     */
    public void setBkc(byte value)
    {
        bkc = value;
    }

    public byte getDmOrientPage()
    {
        return dmOrientPage;
    }

    public void setDmOrientPage(byte value)
    {
        dmOrientPage = value;
    }

    public byte getDmOrientFirst()
    {
        return dmOrientFirst;
    }

    public void setDmOrientFirst(byte value)
    {
        dmOrientFirst = value;
    }

    public byte getLnc()
    {
        return lnc;
    }

    public void setLnc(byte value)
    {
        lnc = value;
    }

    public byte getNfcPgn()
    {
        return nfcPgn;
    }

    public void setNfcPgn(byte value)
    {
        nfcPgn = value;
    }

    public byte getCnsPgn()
    {
        return cnsPgn;
    }

    public void setCnsPgn(byte value)
    {
        cnsPgn = value;
    }

    public byte getIHeadingPgn()
    {
        return iHeadingPgn;
    }

    public void setIHeadingPgn(byte value)
    {
        iHeadingPgn = value;
    }

    public byte getPgbApplyTo()
    {
        return pgbApplyTo;
    }

    public void setPgbApplyTo(byte value)
    {
        pgbApplyTo = value;
    }

    public byte getPgbOffsetFrom()
    {
        return pgbOffsetFrom;
    }

    public void setPgbOffsetFrom(byte value)
    {
        pgbOffsetFrom = value;
    }

    public byte getPgbPageDepth()
    {
        return pgbPageDepth;
    }

    public void setPgbPageDepth(byte value)
    {
        pgbPageDepth = value;
    }

    /**
     * Stored without reference to dxaColumns; the two are set separately.
     */
    public int getCcolM1()
    {
        return ccolM1;
    }

    public void setCcolM1(int value)
    {
        ccolM1 = value;
    }

    public int getDxaColumns()
    {
        return dxaColumns;
    }

    public void setDxaColumns(int value)
    {
        dxaColumns = value;
    }

    public int getDxaLeft()
    {
        return dxaLeft;
    }

    public void setDxaLeft(int value)
    {
        dxaLeft = value;
    }

    public int getDxaRight()
    {
        return dxaRight;
    }

    public void setDxaRight(int value)
    {
        dxaRight = value;
    }

    public int getDyaTop()
    {
        return dyaTop;
    }

    public void setDyaTop(int value)
    {
        dyaTop = value;
    }

    public int getDyaBottom()
    {
        return dyaBottom;
    }

    public void setDyaBottom(int value)
    {
        dyaBottom = value;
    }

    public int getDzaGutter()
    {
        return dzaGutter;
    }

    public void setDzaGutter(int value)
    {
        dzaGutter = value;
    }

    public int getDxaPgn()
    {
        return dxaPgn;
    }

    public void setDxaPgn(int value)
    {
        dxaPgn = value;
    }

    public int getDyaPgn()
    {
        return dyaPgn;
    }

    public void setDyaPgn(int value)
    {
        dyaPgn = value;
    }

    public int getDyaHdrTop()
    {
        return dyaHdrTop;
    }

    public void setDyaHdrTop(int value)
    {
        dyaHdrTop = value;
    }

    public int getDyaHdrBottom()
    {
        return dyaHdrBottom;
    }

    public void setDyaHdrBottom(int value)
    {
        dyaHdrBottom = value;
    }

    public int getDxaLnn()
    {
        return dxaLnn;
    }

    public void setDxaLnn(int value)
    {
        dxaLnn = value;
    }

    public int getLnnMin()
    {
        return lnnMin;
    }

    public void setLnnMin(int value)
    {
        lnnMin = value;
    }

    public int getNLnnMod()
    {
        return nLnnMod;
    }

    public void setNLnnMod(int value)
    {
        nLnnMod = value;
    }

    public int getPgnStart()
    {
        return pgnStart;
    }

    /**
     * pgnStart is kept whatever fPgnRestart holds; nothing here links the two.
     */
    public void setPgnStart(int value)
    {
        pgnStart = value;
    }

    public int getXaPage()
    {
        return xaPage;
    }

    public void setXaPage(int value)
    {
        xaPage = value;
    }

    public int getYaPage()
    {
        return yaPage;
    }

    public void setYaPage(int value)
    {
        yaPage = value;
    }

    public int getXaPageNUp()
    {
        return xaPageNUp;
    }

    public void setXaPageNUp(int value)
    {
        xaPageNUp = value;
    }

    public int getYaPageNUp()
    {
        return yaPageNUp;
    }

    public void setYaPageNUp(int value)
    {
        yaPageNUp = value;
    }

    /**
     * The flag getters are named get rather than is, to match the field names.
     */
    public boolean getFTitlePage()
    {
        return fTitlePage;
    }

    public void setFTitlePage(boolean value)
    {
        fTitlePage = value;
    }

    public boolean getFUnlocked()
    {
        return fUnlocked;
    }

    public void setFUnlocked(boolean value)
    {
        fUnlocked = value;
    }

    public boolean getFPgnRestart()
    {
        return fPgnRestart;
    }

    public void setFPgnRestart(boolean value)
    {
        fPgnRestart = value;
    }

    public boolean getFLBetween()
    {
        return fLBetween;
    }

    public void setFLBetween(boolean value)
    {
        fLBetween = value;
    }

    public boolean getFEndNote()
    {
        return fEndNote;
    }

    public void setFEndNote(boolean value)
    {
        fEndNote = value;
    }

    public boolean getFEvenlySpaced()
    {
        return fEvenlySpaced;
    }

    public void setFEvenlySpaced(boolean value)
    {
        fEvenlySpaced = value;
    }

    public KhtBorderModel getBrcTop()
    {
        return brcTop;
    }

    /**
     * Keeps the passed reference itself, null included, so any later change to that object is seen
     * through getBrcTop; the other three border setters behave the same way.
     */
    public void setBrcTop(KhtBorderModel value)
    {
        brcTop = value;
    }

    public KhtBorderModel getBrcLeft()
    {
        return brcLeft;
    }

    public void setBrcLeft(KhtBorderModel value)
    {
        brcLeft = value;
    }

    public KhtBorderModel getBrcBottom()
    {
        return brcBottom;
    }

    public void setBrcBottom(KhtBorderModel value)
    {
        brcBottom = value;
    }

    public KhtBorderModel getBrcRight()
    {
        return brcRight;
    }

    public void setBrcRight(KhtBorderModel value)
    {
        brcRight = value;
    }

    /**
     * Returns the stored DateTime reference, not a copy.
     */
    public DateTime getDttmPropRMark()
    {
        return dttmPropRMark;
    }

    /**
     * Stores the reference as given; null clears the date.
     */
    public void setDttmPropRMark(DateTime value)
    {
        dttmPropRMark = value;
    }

}
