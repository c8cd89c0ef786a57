/*
 * Wraps one view-settings record. The constructor copies the record bytes into a buffer that the
 * base class parses with fillFields, and each getter/setter pair then maps a readable setting onto
 * one or more base-class fields. The version passed in decides what many getters read. Below
 * VERSION_2K they return a fixed default or read an older flag; at or above it they read the flag
 * with the 2K suffix. Setters for settings that have both an old and a 2K flag write both, so the
 * value reads back under either version; other setters write only the 2K flag. The protection
 * accessors tie the stored protection level to the enforcement flag.
 */
package com.zenbelia.wordwriter;

/**
 * Where a getter negates a stored "Dont" or "No" flag, its setter negates too. A set followed by a
 * get therefore returns the value passed in, except where a version default overrides it.
 */
class ViewSettingsRecord extends ViewSettingsRecordBase {
  /**
   * Set only in the constructor and compared against VERSION_2K by the version-dependent getters;
   * no setter reads it.
   */
  private int version;
  private static final int VERSION_2K = 0xd9;

  /**
   * contents must hold at least offset + size bytes, and size must not be negative, or
   * System.arraycopy throws IndexOutOfBoundsException before any field is parsed.
   */
  public ViewSettingsRecord(int version, byte[] contents, int offset, int size) {
    // The buffer is never smaller than the record's fixed size, so short input is zero-padded.
    byte[] data = new byte[Math.max(getSize(), size)];
    System.arraycopy(contents, offset, data, 0, size);
    // Parsing reads the private copy from index 0, so the caller's array and offset play no
    // further part once construction finishes.
    fillFields(data, 0);
    this.version = version;
  }

  public int getDisplayedOutlineLevels() {
    return getLvl();
  }

  public void setDisplayedOutlineLevels(int value) {
    // The cast keeps only the low 8 bits, so a value outside the byte range wraps; for example
    // setDisplayedOutlineLevels(300) stores 44.
    setLvl((byte) value);
  }

  public boolean getDisplayFieldResults() {
    return isFPagResults();
  }

  public void setDisplayFieldResults(boolean value) {
    setFPagResults(value);
  }

  public boolean getDisplayHidden() {
    return isFPagHidden();
  }

  public void setDisplayHidden(boolean value) {
    setFPagHidden(value);
  }

  public WordViewSettings.ViewType getDocumentView() {
    // The stored byte is turned back into a ViewType by value lookup, so the result depends on
    // findByValue for codes it does not list.
    return WordViewSettings.ViewType.findByValue(getWvkSaved());
  }

  public void setDocumentView(WordViewSettings.ViewType value) {
    // The enum's numeric value is narrowed to a byte; passing null throws NullPointerException at
    // value.getValue().
    setWvkSaved((byte) value.getValue());
  }

  public boolean getEnvelopeVisible() {
    return isFEnvelopeVis();
  }

  public void setEnvelopeVisible(boolean value) {
    setFEnvelopeVis(value);
  }

  public boolean getIncludeFooterInBorder() {
    return isFIncludeFooter();
  }

  public void setIncludeFooterInBorder(boolean value) {
    setFIncludeFooter(value);
  }

  public boolean getIncludeHeaderInBorder() {
    return isFIncludeHeader();
  }

  public void setIncludeHeaderInBorder(boolean value) {
    setFIncludeHeader(value);
  }

  public boolean getShadeFormFields() {
    return isFShadeFormData();
  }

  public void setShadeFormFields(boolean value) {
    setFShadeFormData(value);
  }

  public int getZoomPercentage() {
    return getWScaleSaved();
  }

  public void setZoomPercentage(int value) {
    // Narrowing to short wraps large values; 70000 becomes 70000 - 65536 = 4464.
    setWScaleSaved((short) value);
  }

  public WordViewSettings.ZoomType getZoom() {
    return WordViewSettings.ZoomType.findByValue(getZkSaved());
  }

  public void setZoom(WordViewSettings.ZoomType value) {
    setZkSaved((byte) value.getValue());
  }

  public boolean getAdjustTableLineHeight() {
    // Below VERSION_2K the 2K flag is not consulted and the setting reports true. From VERSION_2K
    // on, the stored flag records the opposite, so it is negated.
    if (version < VERSION_2K) return true;
    return !isFDontAdjustLineHeightInTable2K();
  }

  public void setAdjustTableLineHeight(boolean value) {
    // Writes the flag whatever the version, so on a record older than VERSION_2K the getter keeps
    // returning true after this call.
    setFDontAdjustLineHeightInTable2K(!value);
  }

  public boolean getAlignRowsIndependent() {
    // Same version rule with a false default. Every getter that returns a fixed false below
    // VERSION_2K follows this shape, and its setter writes only the 2K flag.
    if (version < VERSION_2K) return false;
    return isFAlignTablesRowByRow2K();
  }

  public void setAlignRowsIndependent(boolean value) {
    setFAlignTablesRowByRow2K(value);
  }

  public boolean getAllowLeading() {
    // Unlike the fixed-default getters, an older record falls back to its own pre-2K flag, so this
    // setting is readable under both versions.
    if (version < VERSION_2K) return !isFNoLeading();
    return !isFNoExtLeading2K();
  }

  public void setAllowLeading(boolean value) {
    // Both flags are written so the value reads back whichever flag the version selects.
    // setAllowLeading(false) sets FNoLeading and FNoExtLeading2K to true, and getAllowLeading
    // returns false for old and new records alike.
    setFNoLeading(!value);
    setFNoExtLeading2K(!value);
  }

  public boolean getAllowSnapInCells() {
    if (version < VERSION_2K) return true;
    return !isFDontSnapToGridInCell2K();
  }

  public void setAllowSnapInCells(boolean value) {
    setFDontSnapToGridInCell2K(!value);
  }

  public boolean getAllowTableBreaks() {
    if (version < VERSION_2K) return true;
    return !isFDontBreakWrappedTables2K();
  }

  public void setAllowTableBreaks(boolean value) {
    setFDontBreakWrappedTables2K(!value);
  }

  public boolean getApplyBreakingRules() {
    if (version < VERSION_2K) return false;
    return isFApplyBreakingRules2K();
  }

  public void setApplyBreakingRules(boolean value) {
    setFApplyBreakingRules2K(value);
  }

  public boolean getAutospaceLike95() {
    if (version < VERSION_2K) return false;
    return isFUseAutospaceForFullWidthAlpha2K();
  }

  public void setAutospaceLike95(boolean value) {
    setFUseAutospaceForFullWidthAlpha2K(value);
  }

  public boolean getBalanceColumns() {
    // Same two-flag fallback as getAllowLeading, negating the older column-balance flag below
    // VERSION_2K.
    if (version < VERSION_2K) return ! isFNoColumnBalance();
    return !isFNoColumnBalance2K();
  }

  public void setBalanceColumns(boolean value) {
    // Writing both negated flags keeps the old and 2K readings in step.
    setFNoColumnBalance(!value);
    setFNoColumnBalance2K(!value);
  }

  public boolean getBorderRulesLike6() {
    if (version < VERSION_2K) return false;
    return isFWW6BorderRules2K();
  }

  public void setBorderRulesLike6(boolean value) {
    setFWW6BorderRules2K(value);
  }

  public boolean getConvertMailMergeEsc() {
    // Below VERSION_2K this reads the older flag, while the setter writes only the 2K flag.
    if (version < VERSION_2K) return isFConvMailMergeEsc();
    return isFConvMailMergeEsc2K();
  }

  public void setConvertMailMergeEsc(boolean value) {
    setFConvMailMergeEsc2K(value);
  }

  public boolean getExactOnTop() {
    if (version < VERSION_2K) return false;
    return isFExactOnTop2K();
  }

  public void setExactOnTop(boolean value) {
    setFExactOnTop2K(value);
  }

  public boolean getExpandShiftReturn() {
    if (version < VERSION_2K) return false;
    return isFExpShRtn2K();
  }

  public void setExpandShiftReturn(boolean value) {
    setFExpShRtn2K(value);
  }

  public boolean getFootnotesLike97() {
    if (version < VERSION_2K) return false;
    return isFFtnLayoutLikeWW82K();
  }

  public void setFootnotesLike97(boolean value) {
    setFFtnLayoutLikeWW82K(value);
  }

  public boolean getGrowTableAutoFit() {
    if (version < VERSION_2K) return false;
    return isFGrowAutoFit2K();
  }

  public void setGrowTableAutoFit(boolean value) {
    setFGrowAutoFit2K(value);
  }

  public boolean getJustifyLikeWP6() {
    if (version < VERSION_2K) return false;
    return isFWPJust2K();
  }

  public void setJustifyLikeWP6(boolean value) {
    setFWPJust2K(value);
  }

  public boolean getLeaveBackslashAlone() {
    if (version < VERSION_2K) return false;
    return isFLeaveBackSlashAlone2K();
  }

  public void setLeaveBackslashAlone(boolean value) {
    setFLeaveBackSlashAlone2K(value);
  }

  public boolean getLineBreaksLike97() {
    if (version < VERSION_2K) return false;
    return isFUseWord97LineBreakingRules2K();
  }

  public void setLineBreaksLike97(boolean value) {
    setFUseWord97LineBreakingRules2K(value);
  }

  public boolean getLineWrapLike6() {
    if (version < VERSION_2K) return false;
    return  isFLineWrapLikeWord62K();
  }

  public void setLineWrapLike6(boolean value) {
    setFLineWrapLikeWord62K(value);
  }

  public boolean getMapPrintColor() {
    // Two-flag pattern without negation: the version only chooses which of the two stored flags is
    // read.
    if (version < VERSION_2K) return isFMapPrintTextColor();
    return isFMapPrintTextColor2K();
  }

  public void setMapPrintColor(boolean value) {
    // Both flags get the same value, so getMapPrintColor returns it under either version.
    setFMapPrintTextColor(value);
    setFMapPrintTextColor2K(value);
  }

  public boolean getMirrorMargins() {
    return isFMirrorMargins();
  }

  public void setMirrorMargins(boolean value) {
    setFMirrorMargins(value);
  }

  public boolean getNoSpaceForRaisedLower() {
    if (version < VERSION_2K) return isFNoSpaceRaiseLower();
    return isFNoSpaceRaiseLower2K();
  }

  public void setNoSpaceForRaisedLower(boolean value) {
    setFNoSpaceRaiseLower(value);
    setFNoSpaceRaiseLower2K(value);
  }

  public boolean getNoTabForIndent() {
    if (version < VERSION_2K) return isFNoTabForInd();
    return isFNoTabForInd2K();
  }

  public void setNoTabForIndent(boolean value) {
    setFNoTabForInd(value);
    setFNoTabForInd2K(value);
  }

  public boolean getShapesLike97() {
    if (version < VERSION_2K) return false;
    return isFSpLayoutLikeWW82K();
  }

  public void setShapesLike97(boolean value) {
    setFSpLayoutLikeWW82K(value);
  }

  public boolean getShowBreaksInFrames() {
    if (version < VERSION_2K) return isFShowBreaksInFrames();
    return isFShowBreaksInFrames2K();
  }

  public void setShowBreaksInFrames(boolean value) {
    setFShowBreaksInFrames(value);
    setFShowBreaksInFrames2K(value);
  }

  public boolean getSnapPageBorder() {
    return isFSnapBorder();
  }

  public void setSnapPageBorder(boolean value) {
    setFSnapBorder(value);
  }

  public boolean getSpaceLikeWP5() {
    if (version < VERSION_2K) return false;
    return isFWPSpace2K();
  }

  public void setSpaceLikeWP5(boolean value) {
    setFWPSpace2K(value);
  }

  public boolean getSubBasedOnSize() {
    if (version < VERSION_2K) return false;
    return isFSubOnSize2K();
  }

  public void setSubBasedOnSize(boolean value) {
    setFSubOnSize2K(value);
  }

  public boolean getSuppressExtraAfter() {
    if (version < VERSION_2K) return false;
    return isFExtraAfter2K();
  }

  public void setSuppressExtraAfter(boolean value) {
    setFExtraAfter2K(value);
  }

  public boolean getSuppressSpaceAfterPageBreak() {
    // The older and 2K flags have different names here but play the same role, read by version as
    // in the other two-flag settings.
    if (version < VERSION_2K) return isFSupressSpdfAfterPageBreak();
    return isFSuppressSpBfAfterPgBrk2K();
  }

  public void setSuppressSpaceAfterPageBreak(boolean value) {
    // Both flags are written, as in the other two-flag setters, so the value survives a version
    // switch either way.
    setFSuppressSpBfAfterPgBrk2K(value);
    setFSupressSpdfAfterPageBreak(value);
  }

  public boolean getSuppressSpacingLike5() {
    if (version < VERSION_2K) return isFSuppressTopSPacingMac5();
    return isFSuppressTopSpacingMac52K();
  }

  public void setSuppressSpacingLike5(boolean value) {
    setFSuppressTopSpacingMac52K(value);
    setFSuppressTopSPacingMac5(value);
  }

  public boolean getSuppressSpacingLikeWP() {
    if (version < VERSION_2K) return false;
    return isF2ptExtLeadingOnly2K();
  }

  public void setSuppressSpacingLikeWP(boolean value) {
    setF2ptExtLeadingOnly2K(value);
  }

  public boolean getSupressTopSpacing() {
    if (version < VERSION_2K) return isFSupressTopSpacing();
    return isFSuppressTopSpacing2K();
  }

  public void setSupressTopSpacing(boolean value) {
    setFSuppressTopSpacing2K(value);
    setFSupressTopSpacing(value);
  }

  public boolean getSwapBorders() {
    if (version < VERSION_2K) return isFSwapBordersFacingPgs();
    return isFSwapBordersFacingPgs2K();
  }

  public void setSwapBorders(boolean value) {
    setFSwapBordersFacingPgs2K(value);
    setFSwapBordersFacingPgs(value);
  }

  public boolean getTableRowsApart() {
    if (version < VERSION_2K) return false;
    return isFLayoutTableRowsApart2K();
  }

  public void setTableRowsApart(boolean value) {
    setFLayoutTableRowsApart2K(value);
  }

  public boolean getTruncateFontHeight() {
    if (version < VERSION_2K) return false;
    return isFTruncFontHeight2K();
  }

  public void setTruncateFontHeight(boolean value) {
    setFTruncFontHeight2K(value);
  }

  public boolean getUnderlineTrailingSpaces() {
    // Stored inverted as a "Dnt" flag; older records report the true default.
    if (version < VERSION_2K) return true;
    return !isFDntULTrlSpc2K();
  }

  public void setUnderlineTrailingSpaces(boolean value) {
    // The negation mirrors the getter, so setUnderlineTrailingSpaces(false) stores true in
    // FDntULTrlSpc2K.
    setFDntULTrlSpc2K(!value);
  }

  public boolean getUseAsianBreakingRules() {
    if (version < VERSION_2K) return true;
    return !isFDontUseAsianBreakRules2K();
  }

  public void setUseAsianBreakingRules(boolean value) {
    setFDontUseAsianBreakRules2K(!value);
  }

  public boolean getUseLargerSmallCaps() {
    // Older records read the pre-2K small-caps flag, newer ones the 2K flag; the setter fills
    // both.
    if (version < VERSION_2K) return isFMWSmallCaps();
    return isFMWSmallCaps2K();
  }

  public void setUseLargerSmallCaps(boolean value) {
    setFMWSmallCaps2K(value);
    setFMWSmallCaps(value);
  }

  public boolean getUsePrinterMetrics() {
    if (version < VERSION_2K) return false;
    return isFPrintMet2K();
  }

  public void setUsePrinterMetrics(boolean value) {
    setFPrintMet2K(value);
  }

  public boolean getUseTableRawWidth() {
    if (version < VERSION_2K) return false;
    return isFLayoutRawTableWidth2K();
  }

  public void setUseTableRawWidth(boolean value) {
    setFLayoutRawTableWidth2K(value);
  }

  public boolean getUseTableStylesLike2002() {
    if (version < VERSION_2K) return false;
    return isFUseWord2002TableStyleRules2K();
  }

  public void setUseTableStylesLike2002(boolean value) {
    setFUseWord2002TableStyleRules2K(value);
  }

  public boolean getWrapTextWithPunct() {
    // Inverted like the other "Dont" flags, with true as the default below VERSION_2K.
    if (version < VERSION_2K) return true;
    return !isFDontWrapTextWithPunct2K();
  }

  public void setWrapTextWithPunct(boolean value) {
    setFDontWrapTextWithPunct2K(!value);
  }

  public boolean getWrapTrailingSpaces() {
    // Two-flag fallback without negation; the setter below writes both flags.
    if (version < VERSION_2K) return isFWrapTrailSpaces();
    return isFWrapTrailSpaces2K();
  }

  public void setWrapTrailingSpaces(boolean value) {
    setFWrapTrailSpaces(value);
    setFWrapTrailSpaces2K(value);
  }

  public int getAllowedConsecutiveHyphens() {
    // Passed through as an int with no conversion, unlike the byte and short settings above.
    return getCConsecHypLim();
  }

  public void setAllowedConsecutiveHyphens(int value) {
    setCConsecHypLim(value);
  }

  public boolean getAutoHyphen() {
    return isFAutoHyphen();
  }

  public void setAutoHyphen(boolean value) {
    setFAutoHyphen(value);
  }

  public boolean getCapitalHyphenation() {
    return isFHyphCapitals();
  }

  public void setCapitalHyphenation(boolean value) {
    setFHyphCapitals(value);
  }

  public int getHyphenationWidth() {
    // Returned exactly as stored in DxaHotz; no unit conversion happens here.
    return getDxaHotz();
  }

  public void setHyphenationWidth(int value) {
    setDxaHotz(value);
  }

  public boolean getDisplayRevisions() {
    return isFRMView();
  }

  public void setDisplayRevisions(boolean value) {
    setFRMView(value);
  }

  public boolean getLockRevisionMarkingState() {
    return isFLockRev();
  }

  public void setLockRevisionMarkingState(boolean value) {
    setFLockRev(value);
  }

  public boolean getPrintRevisions() {
    return isFRMPrint();
  }

  public void setPrintRevisions(boolean value) {
    setFRMPrint(value);
  }

  public boolean getShowAnnotationRevisions() {
    return isFAcetateShowAtn();
  }

  public void setShowAnnotationRevisions(boolean value) {
    setFAcetateShowAtn(value);
  }

  public boolean getShowFormattingRevisions() {
    // Maps straight to FHidFcc with no negation.
    return isFHidFcc();
  }

  public void setShowFormattingRevisions(boolean value) {
    setFHidFcc(value);
  }

  public boolean getShowInkRevisions() {
    return isFAcetateShowInkAtn();
  }

  public void setShowInkRevisions(boolean value) {
    setFAcetateShowInkAtn(value);
  }

  public boolean getShowInsertDeleteRevisions() {
    return isFAcetateShowInsDel();
  }

  public void setShowInsertDeleteRevisions(boolean value) {
    setFAcetateShowInsDel(value);
  }

  public boolean getShowMarkupRevisions() {
    return isFAcetateShowMarkup();
  }

  public void setShowMarkupRevisions(boolean value) {
    setFAcetateShowMarkup(value);
  }

  public boolean getTrackChanges() {
    return isFRevMarking();
  }

  public void setTrackChanges(boolean value) {
    setFRevMarking(value);
  }

  public boolean getAnnotationsLocked() {
    return isFLockAtn();
  }

  public void setAnnotationsLocked(boolean value) {
    setFLockAtn(value);
  }

  public boolean getAutoFormatOverride() {
    return isFAutoFmtOverride();
  }

  public void setAutoFormatOverride(boolean value) {
    setFAutoFmtOverride(value);
  }

  public DocumentProtection.ProtectionLevel getDocumentProtected() {
    // The stored level counts only while enforcement is on. With FEnforceDocProt false,
    // getDocumentProtected returns None even if IDocCurProt holds another level.
    if (isFEnforceDocProt()) {
      return DocumentProtection.ProtectionLevel.findByValue(getIDocCurProt());
    }
    else
    {
      return DocumentProtection.ProtectionLevel.None;
    }
  }

  public void setDocumentProtected(DocumentProtection.ProtectionLevel value) {
    // Choosing None also switches enforcement and the enabled flag off, so later reads report
    // None.
    if (value == DocumentProtection.ProtectionLevel.None) {
      setFEnforceDocProt(false);
      setFProtEnabled(false);
    }

    // The level is stored for every value, None included. For a level other than None, enforcement
    // is left as it was, so setEnforceDocumentProtection(true) must also be called before
    // getDocumentProtected reports that level.
    setIDocCurProt((byte) value.getValue());
  }

  public boolean getEnforceDocumentProtection() {
    return isFEnforceDocProt();
  }

  public void setEnforceDocumentProtection(boolean value) {
    // Enforcement and the enabled flag always change together here. The getter reads only
    // FEnforceDocProt.
    setFEnforceDocProt(value);
    setFProtEnabled(value);
  }

  public boolean getSelectOnlyFormFields() {
    return isFDispFormFldSel();
  }

  public void setSelectOnlyFormFields(boolean value) {
    // Direct mapping onto FDispFormFldSel, with no version check or negation.
    setFDispFormFldSel(value);
  }

  public boolean getStylesLocked() {
    return isFStyleLock();
  }

  public void setStylesLocked(boolean value) {
    // Direct mapping onto FStyleLock; like the other unversioned settings, it reads the same under
    // every version.
    setFStyleLock(value);
  }
}
