/*
 * Exposes the CompatibilitySettings interface over a ViewSettingsRecord by passing each boolean
 * flag straight through to the matching getter or setter on the record. The adapter keeps no state
 * of its own, so every read reflects the record's current value and every write changes the record
 * at once. Any other adapter built on the same record instance sees those changes.
 */
package com.zenbelia.wordwriter;

class CompatibilitySettingsAdapter implements CompatibilitySettings {
	
	/**
	 * Shared backing record; nothing in this class replaces it after construction, and a null
	 * record makes every accessor throw a NullPointerException.
	 */
	protected ViewSettingsRecord model;
	
	public CompatibilitySettingsAdapter(ViewSettingsRecord model) {
		this.model = model;
	}
	
	/**
	 * Hands back the live record itself, so callers can read or write settings this interface does
	 * not cover.
	 */
	public ViewSettingsRecord getModel() { return model; }
	
	/*
	 *  Adaptor methods for each of the methods in the interface
	 */

	public boolean getSuppressSpacingLike5() {
		// Each getter reports the record's flag as stored, with no default or caching applied
		// here.
		return model.getSuppressSpacingLike5();
	}

	public void setSuppressSpacingLike5(boolean value) {
		// Each setter writes through without validation or change notification in this class; a
		// later getter returns whatever the record then holds.
		model.setSuppressSpacingLike5(value);
	}

	public boolean getSuppressSpacingLikeWP() {
		return model.getSuppressSpacingLikeWP();
	}

	public void setSuppressSpacingLikeWP(boolean value) {
		model.setSuppressSpacingLikeWP(value);
	}

	public boolean getLineWrapLike6() {
		return model.getLineWrapLike6();
	}

	public void setLineWrapLike6(boolean value) {
		model.setLineWrapLike6(value);
	}

	public boolean getBorderRulesLike6() {
		return model.getBorderRulesLike6();
	}

	public void setBorderRulesLike6(boolean value) {
		model.setBorderRulesLike6(value);
	}

	public boolean getExactOnTop() {
		return model.getExactOnTop();
	}

	public void setExactOnTop(boolean value) {
		model.setExactOnTop(value);
	}

	public boolean getSuppressExtraAfter() {	
		return model.getSuppressExtraAfter();
	}

	public void setSuppressExtraAfter(boolean value) {
		model.setSuppressExtraAfter(value);
	}

	public boolean getSpaceLikeWP5() {
		return model.getSpaceLikeWP5();
	}

	public void setSpaceLikeWP5(boolean value) {
		model.setSpaceLikeWP5(value);
	}

	public boolean getJustifyLikeWP6() {
		return model.getJustifyLikeWP6();
	}

	public void setJustifyLikeWP6(boolean value) {
		model.setJustifyLikeWP6(value);
	}

	public boolean getUsePrinterMetrics() {
		return model.getUsePrinterMetrics();
	}

	public void setUsePrinterMetrics(boolean value) {
		model.setUsePrinterMetrics(value);
	}

	public boolean getShapesLike97() {
		return model.getShapesLike97();
	}

	public void setShapesLike97(boolean value) {
		model.setShapesLike97(value);
	}

	public boolean getFootnotesLike97() {
		return model.getFootnotesLike97();
	}

	public void setFootnotesLike97(boolean value) {
		model.setFootnotesLike97(value);
	}

	public boolean getAdjustTableLineHeight() {
		return model.getAdjustTableLineHeight();
	}

	public void setAdjustTableLineHeight(boolean value) {
		model.setAdjustTableLineHeight(value);
	}

	public boolean getAutospaceLike95() {
		return model.getAutospaceLike95();
	}

	public void setAutospaceLike95(boolean value) {
		model.setAutospaceLike95(value);
	}

	public boolean getAlignRowsIndependent() {
		return model.getAlignRowsIndependent();
	}

	public void setAlignRowsIndependent(boolean value) {
		model.setAlignRowsIndependent(value);
	}

	public boolean getUseTableRawWidth() {
		return model.getUseTableRawWidth();
	}

	public void setUseTableRawWidth(boolean value) {
		model.setUseTableRawWidth(value);
	}

	public boolean getTableRowsApart() {
		return model.getTableRowsApart();
	}

	public void setTableRowsApart(boolean value) {
		model.setTableRowsApart(value);
	}

	public boolean getLineBreaksLike97() {
		return model.getLineBreaksLike97();
	}

	public void setLineBreaksLike97(boolean value) {
		model.setLineBreaksLike97(value);
	}

	public boolean getAllowTableBreaks() {
		return model.getAllowTableBreaks();
	}

	public void setAllowTableBreaks(boolean value) {
		model.setAllowTableBreaks(value);
	}

	public boolean getAllowSnapInCells() {
		return model.getAllowSnapInCells();
	}

	public void setAllowSnapInCells(boolean value) {
		model.setAllowSnapInCells(value);
	}

	public boolean getApplyBreakingRules() {
		return model.getApplyBreakingRules();
	}

	public void setApplyBreakingRules(boolean value) {
		model.setApplyBreakingRules(value);
	}

	public boolean getWrapTextWithPunct() {
		return model.getWrapTextWithPunct();
	}

	public void setWrapTextWithPunct(boolean value) {
		model.setWrapTextWithPunct(value);
	}

	public boolean getUseAsianBreakingRules() {
		return model.getUseAsianBreakingRules();
	}

	public void setUseAsianBreakingRules(boolean value) {
		model.setUseAsianBreakingRules(value);
	}

	public boolean getUseTableStylesLike2002() {
		return model.getUseTableStylesLike2002();
	}

	public void setUseTableStylesLike2002(boolean value) {
		model.setUseTableStylesLike2002(value);
	}

	public boolean getGrowTableAutoFit() {
		return model.getGrowTableAutoFit();
	}

	public void setGrowTableAutoFit(boolean value) {
		model.setGrowTableAutoFit(value);
	}

	public boolean getNoTabForIndent() {
		return model.getNoTabForIndent();
	}

	public void setNoTabForIndent(boolean value) {
		model.setNoTabForIndent(value);
	}

	public boolean getNoSpaceForRaisedLower() {
		return model.getNoSpaceForRaisedLower();
	}

	public void setNoSpaceForRaisedLower(boolean value) {
		model.setNoSpaceForRaisedLower(value);
	}

	public boolean getSuppressSpaceAfterPageBreak() {
		return model.getSuppressSpaceAfterPageBreak();
	}

	public void setSuppressSpaceAfterPageBreak(boolean value) {
		model.setSuppressSpaceAfterPageBreak(value);
	}

	public boolean getWrapTrailingSpaces() {
		return model.getWrapTrailingSpaces();
	}

	public void setWrapTrailingSpaces(boolean value) {
		model.setWrapTrailingSpaces(value);
	}

	public boolean getMapPrintColor() {
		return model.getMapPrintColor();
	}

	public void setMapPrintColor(boolean value) {
		model.setMapPrintColor(value);
	}

	public boolean getBalanceColumns() {		
		return model.getBalanceColumns();
	}

	public void setBalanceColumns(boolean value) {
		model.setBalanceColumns(value);
	}

	public boolean getSupressTopSpacing() {
		return model.getSupressTopSpacing();
	}

	public void setSupressTopSpacing(boolean value) {
		model.setSupressTopSpacing(value);
	}

	public boolean getSwapBorders() {
		return model.getSwapBorders();
	}

	public void setSwapBorders(boolean value) {
		model.setSwapBorders(value);
	}

	public boolean getAllowLeading() {
		return model.getAllowLeading();
	}

	public void setAllowLeading(boolean value) {
		model.setAllowLeading(value);
	}

	public boolean getMirrorMargins() {
		return model.getMirrorMargins();
	}

	public void setMirrorMargins(boolean value) {
		model.setMirrorMargins(value);
	}

	public boolean getSnapPageBorder() {
		return model.getSnapPageBorder();
	}

	public void setSnapPageBorder(boolean value) {
		model.setSnapPageBorder(value);
	}

	public boolean getShowBreaksInFrames() {
		return model.getShowBreaksInFrames();
	}

	public void setShowBreaksInFrames(boolean value) {
		model.setShowBreaksInFrames(value);
	}

	public boolean getConvertMailMergeEsc() {
		return model.getConvertMailMergeEsc();
	}

	public void setConvertMailMergeEsc(boolean value) {
		model.setConvertMailMergeEsc(value);
	}

	public boolean getLeaveBackslashAlone() {
		return model.getLeaveBackslashAlone();
	}

	public void setLeaveBackslashAlone(boolean value) {
		model.setLeaveBackslashAlone(value);
	}

	public boolean getExpandShiftReturn() {
		return model.getExpandShiftReturn();
	}

	public void setExpandShiftReturn(boolean value) {
		model.setExpandShiftReturn(value);
	}

	public boolean getUnderlineTrailingSpaces() {
		return model.getUnderlineTrailingSpaces();
	}

	public void setUnderlineTrailingSpaces(boolean value) {
		model.setUnderlineTrailingSpaces(value);
	}

	public boolean getUseLargerSmallCaps() {
		return model.getUseLargerSmallCaps();
	}

	public void setUseLargerSmallCaps(boolean value) {
		model.setUseLargerSmallCaps(value);
	}

	public boolean getTruncateFontHeight() {
		return model.getTruncateFontHeight();
	}

	public void setTruncateFontHeight(boolean value) {
		model.setTruncateFontHeight(value);
	}

	public boolean getSubBasedOnSize() {
		return model.getSubBasedOnSize();
	}

	public void setSubBasedOnSize(boolean value) {
		model.setSubBasedOnSize(value);
	}
}
