/*
 * Keeps each stored CHP value in its own private field. Each getter returns its field as it is,
 * and each setter stores its argument unchanged. No setter checks a range or keeps fields
 * consistent with one another, and no value is derived from another. A new instance has every flag
 * false, every number 0 and every object field null, so callers must set what they need before
 * reading it.
 */
package com.zenbelia.wordwriter;

/**
 * The stored s of a character property set (CHP, MS-DOC 2.9.30), under their Word names:
 * font indexes (ftc*), sizes in half points (hps*), color as a palette index (ico) and as a
 * COLORREF (ico24), revision marks and the run's shading and border. CharacterProperties turns them
 * into the values callers see; the sprms that set them are CharacterPropertyCompressor's.
 */
class CharacterPropertyBase
{
    /**
     * Every flag is independent: setting one, such as fRMarkDel, changes no other field. Fields
     * with matching names, like ibstRMarkDel and dttmRMarkDel, must be set by the caller as well.
     */
    private boolean fBold;
    private boolean fItalic;
    private boolean fRMarkDel;
    private boolean fOutline;
    private boolean fFldVanish;
    private boolean fSmallCaps;
    private boolean fCaps;
    private boolean fVanish;
    private boolean fRMark;
    private boolean fSpec;
    private boolean fStrike;
    private boolean fObj;
    private boolean fShadow;
    private boolean fLowerCase;
    private boolean fData;
    private boolean fOle2;
    private boolean fEmboss;
    private boolean fImprint;
    private boolean fDStrike;
    private boolean fUsePgsuSettings;
    private boolean fHighlight;
    private boolean fNoProof;
    private boolean fPropRMark;
    private boolean fDispFldRMark;
    /**
     * Numbers start at 0, and no setter rejects a value. A field that was never set therefore
     * reads the same as one set to 0, and negative or oversized values are kept exactly as given.
     */
    private int istd;
    private int ftcAscii;
    private int ftcFE;
    private int ftcOther;
    private int ftcSym;
    private int xchSym;
    /**
     * The value is in half points, so 24 stands for 12-point text and 21 for 10.5 points.
     */
    private int hps;
    private int hpsPos;
    private int hpsKern;
    private int dxaSpace;
    /**
     * ico24 and ico are stored separately. Setting one leaves the other as it was, so a caller
     * that changes the colour must update both if both are later read.
     */
    private int ico24;
    private int cvUl;
    private int fcPic;
    private int fcObj;
    private int lidDefault;
    private int lidFE;
    private int wCharScale;
    private int ysr;
    private int ibstRMark;
    private int ibstRMarkDel;
    private int ibstPropRMark;
    private int ibstDispFldRMark;
    /**
     * These are Java's signed bytes: storing (byte) 200 reads back as -56. A reader that wants 0
     * to 255 must mask with 0xFF, and -56 & 0xFF gives 200.
     */
    private byte iss;
    private byte kul;
    private byte ico;
    private byte icoHighlight;
    private byte sfxtText;
    /**
     * A signed 16-bit value, so it holds -32768 to 32767. A wider int must be cast by the caller,
     * and the cast keeps only its low 16 bits.
     */
    private short pctCharWidth;
    /**
     * The date-time fields are null until set. They hold the very object they were given, so later
     * changes to that object show through the getters.
     */
    private DateTime dttmRMark;
    private DateTime dttmRMarkDel;
    private DateTime dttmPropRMark;
    private DateTime dttmDispFldRMark;
    /**
     * Keeps the array that was passed in, not a copy. Writing into that array after
     * setXstDispFldRMark, or into the one getXstDispFldRMark returns, changes this object's value.
     */
    private byte[] xstDispFldRMark;
    /**
     * The shading and border are shared references and start as null. If the same model is given
     * to two property sets, an edit made through one is seen by the other.
     */
    private ShadingModel shd;
    private BorderModel brc;

    /**
     * Like every getter here, this only reads its field and has no side effect.
     */
    public boolean isFBold()
    {
        return fBold;
    }

    public void setFBold(boolean value)
    {
        fBold = value;
    }

    public boolean isFItalic()
    {
        return fItalic;
    }

    public void setFItalic(boolean value)
    {
        fItalic = value;
    }

    public boolean isFRMarkDel()
    {
        return fRMarkDel;
    }

    public void setFRMarkDel(boolean value)
    {
        fRMarkDel = value;
    }

    public boolean isFOutline()
    {
        return fOutline;
    }

    public void setFOutline(boolean value)
    {
        fOutline = value;
    }

    public boolean isFFldVanish()
    {
        return fFldVanish;
    }

    public void setFFldVanish(boolean value)
    {
        fFldVanish = value;
    }

    public boolean isFSmallCaps()
    {
        return fSmallCaps;
    }

    public void setFSmallCaps(boolean value)
    {
        fSmallCaps = value;
    }

    public boolean isFCaps()
    {
        return fCaps;
    }

    public void setFCaps(boolean value)
    {
        fCaps = value;
    }

    public boolean isFVanish()
    {
        return fVanish;
    }

    public void setFVanish(boolean value)
    {
        fVanish = value;
    }

    public boolean isFRMark()
    {
        return fRMark;
    }

    public void setFRMark(boolean value)
    {
        fRMark = value;
    }

    public boolean isFSpec()
    {
        return fSpec;
    }

    public void setFSpec(boolean value)
    {
        fSpec = value;
    }

    public boolean isFStrike()
    {
        return fStrike;
    }

    public void setFStrike(boolean value)
    {
        fStrike = value;
    }

    public boolean isFObj()
    {
        return fObj;
    }

    public void setFObj(boolean value)
    {
        fObj = value;
    }

    public boolean isFShadow()
    {
        return fShadow;
    }

    public void setFShadow(boolean value)
    {
        fShadow = value;
    }

    public boolean isFLowerCase()
    {
        return fLowerCase;
    }

    public void setFLowerCase(boolean value)
    {
        fLowerCase = value;
    }

    public boolean isFData()
    {
        return fData;
    }

    public void setFData(boolean value)
    {
        fData = value;
    }

    public boolean isFOle2()
    {
        return fOle2;
    }

    public void setFOle2(boolean value)
    {
        fOle2 = value;
    }

    public boolean isFEmboss()
    {
        return fEmboss;
    }

    public void setFEmboss(boolean value)
    {
        fEmboss = value;
    }

    public boolean isFImprint()
    {
        return fImprint;
    }

    public void setFImprint(boolean value)
    {
        fImprint = value;
    }

    public boolean isFDStrike()
    {
        return fDStrike;
    }

    public void setFDStrike(boolean value)
    {
        fDStrike = value;
    }

    public boolean isFUsePgsuSettings()
    {
        return fUsePgsuSettings;
    }

    public void setFUsePgsuSettings(boolean value)
    {
        fUsePgsuSettings = value;
    }

    public boolean isFHighlight()
    {
        return fHighlight;
    }

    public void setFHighlight(boolean value)
    {
        fHighlight = value;
    }

    public boolean isFNoProof()
    {
        return fNoProof;
    }

    public void setFNoProof(boolean value)
    {
        fNoProof = value;
    }

    public boolean isFPropRMark()
    {
        return fPropRMark;
    }

    public void setFPropRMark(boolean value)
    {
        fPropRMark = value;
    }

    public boolean isFDispFldRMark()
    {
        return fDispFldRMark;
    }

    public void setFDispFldRMark(boolean value)
    {
        fDispFldRMark = value;
    }

    /**
     * Returns 0 when setIstd was never called, which looks the same as an explicit index of 0.
     */
    public int getIstd()
    {
        return istd;
    }

    public void setIstd(int value)
    {
        istd = value;
    }

    public int getFtcAscii()
    {
        return ftcAscii;
    }

    public void setFtcAscii(int value)
    {
        ftcAscii = value;
    }

    public int getFtcFE()
    {
        return ftcFE;
    }

    public void setFtcFE(int value)
    {
        ftcFE = value;
    }

    public int getFtcOther()
    {
        return ftcOther;
    }

    public void setFtcOther(int value)
    {
        ftcOther = value;
    }

    public int getFtcSym()
    {
        return ftcSym;
    }

    public void setFtcSym(int value)
    {
        ftcSym = value;
    }

    public int getXchSym()
    {
        return xchSym;
    }

    public void setXchSym(int value)
    {
        xchSym = value;
    }

    /**
     * Returns 0 until set; a stored 20 means 10 points.
     */
    public int getHps()
    {
        return hps;
    }

    public void setHps(int value)
    {
        hps = value;
    }

    public int getHpsPos()
    {
        return hpsPos;
    }

    public void setHpsPos(int value)
    {
        hpsPos = value;
    }

    public int getHpsKern()
    {
        return hpsKern;
    }

    public void setHpsKern(int value)
    {
        hpsKern = value;
    }

    public int getDxaSpace()
    {
        return dxaSpace;
    }

    public void setDxaSpace(int value)
    {
        dxaSpace = value;
    }

    public int getIco24()
    {
        return ico24;
    }

    public void setIco24(int value)
    {
        ico24 = value;
    }

    public int getCvUl()
    {
        return cvUl;
    }

    public void setCvUl(int value)
    {
        cvUl = value;
    }

    public int getFcPic()
    {
        return fcPic;
    }

    public void setFcPic(int value)
    {
        fcPic = value;
    }

    public int getFcObj()
    {
        return fcObj;
    }

    public void setFcObj(int value)
    {
        fcObj = value;
    }

    public int getLidDefault()
    {
        return lidDefault;
    }

    public void setLidDefault(int value)
    {
        lidDefault = value;
    }

    public int getLidFE()
    {
        return lidFE;
    }

    public void setLidFE(int value)
    {
        lidFE = value;
    }

    public int getWCharScale()
    {
        return wCharScale;
    }

    public void setWCharScale(int value)
    {
        wCharScale = value;
    }

    public int getYsr()
    {
        return ysr;
    }

    public void setYsr(int value)
    {
        ysr = value;
    }

    public int getIbstRMark()
    {
        return ibstRMark;
    }

    public void setIbstRMark(int value)
    {
        ibstRMark = value;
    }

    public int getIbstRMarkDel()
    {
        return ibstRMarkDel;
    }

    public void setIbstRMarkDel(int value)
    {
        ibstRMarkDel = value;
    }

    public int getIbstPropRMark()
    {
        return ibstPropRMark;
    }

    public void setIbstPropRMark(int value)
    {
        ibstPropRMark = value;
    }

    public int getIbstDispFldRMark()
    {
        return ibstDispFldRMark;
    }

    public void setIbstDispFldRMark(int value)
    {
        ibstDispFldRMark = value;
    }

    /**
     * Returns the signed byte as stored, so a value above 127 comes back negative unless it is
     * masked with 0xFF.
     */
    public byte getIss()
    {
        return iss;
    }

    public void setIss(byte value)
    {
        iss = value;
    }

    public byte getKul()
    {
        return kul;
    }

    public void setKul(byte value)
    {
        kul = value;
    }

    /**
     * Returns only this palette index; it is not kept in step with getIco24.
     */
    public byte getIco()
    {
        return ico;
    }

    public void setIco(byte value)
    {
        ico = value;
    }

    public byte getIcoHighlight()
    {
        return icoHighlight;
    }

    public void setIcoHighlight(byte value)
    {
        icoHighlight = value;
    }

    public byte getSfxtText()
    {
        return sfxtText;
    }

    public void setSfxtText(byte value)
    {
        sfxtText = value;
    }

    public short getPctCharWidth()
    {
        return pctCharWidth;
    }

    public void setPctCharWidth(short value)
    {
        pctCharWidth = value;
    }

    public DateTime getDttmRMark()
    {
        return dttmRMark;
    }

    public void setDttmRMark(DateTime value)
    {
        dttmRMark = value;
    }

    public DateTime getDttmRMarkDel()
    {
        return dttmRMarkDel;
    }

    public void setDttmRMarkDel(DateTime value)
    {
        dttmRMarkDel = value;
    }

    public DateTime getDttmPropRMark()
    {
        return dttmPropRMark;
    }

    public void setDttmPropRMark(DateTime value)
    {
        dttmPropRMark = value;
    }

    public DateTime getDttmDispFldRMark()
    {
        return dttmDispFldRMark;
    }

    public void setDttmDispFldRMark(DateTime value)
    {
        dttmDispFldRMark = value;
    }

    /**
     * Returns the stored array itself, or null if none was set.
     */
    public byte[] getXstDispFldRMark()
    {
        return xstDispFldRMark;
    }

    public void setXstDispFldRMark(byte[] value)
    {
        xstDispFldRMark = value;
    }

    /**
     * Returns null until setShd is called; otherwise it returns the same ShadingModel that was
     * stored.
     */
    public ShadingModel getShd()
    {
        return shd;
    }

    public void setShd(ShadingModel value)
    {
        shd = value;
    }

    /**
     * Returns null until setBrc is called. The model returned is the stored one, so changing it
     * changes this object's border.
     */
    public BorderModel getBrc()
    {
        return brc;
    }

    public void setBrc(BorderModel value)
    {
        brc = value;
    }

}
