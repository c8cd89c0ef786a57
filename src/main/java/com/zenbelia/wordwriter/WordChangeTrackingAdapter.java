/*
 * Presents revision-tracking settings held in a ViewSettingsRecord through the WordChangeTracking
 * interface. Each boolean get and set forwards to the record, so the adapter holds no state and
 * reflects the record's current values.
 */
package com.zenbelia.wordwriter;

class WordChangeTrackingAdapter implements WordChangeTracking {

	/**
	 * Supplied by the caller and never replaced in this class; getModel returns it unchanged.
	 */
	protected ViewSettingsRecord model;

	public WordChangeTrackingAdapter(ViewSettingsRecord model) { this.model = model; }

	public ViewSettingsRecord getModel() { return model; }
	
	/**
	 * Getters report the stored flag with no defaulting here; a null record makes each call throw
	 * a NullPointerException.
	 */
	public boolean getLockRevisionMarkingState() {
		return model.getLockRevisionMarkingState();
	}

	public void setLockRevisionMarkingState(boolean value) {
		model.setLockRevisionMarkingState(value);
	}

	public boolean getTrackChanges() {
		return model.getTrackChanges();
	}

	/**
	 * Each setter makes one call on the record and changes nothing else in the adapter.
	 */
	public void setTrackChanges(boolean value) {
		model.setTrackChanges(value);
	}

	public boolean getDisplayRevisions() {
		return model.getDisplayRevisions();
	}

	public void setDisplayRevisions(boolean value) {
		model.setDisplayRevisions(value);
	}

	public boolean getPrintRevisions() {
		return model.getPrintRevisions();
	}

	public void setPrintRevisions(boolean value) {
		model.setPrintRevisions(value);
	}

	public boolean getShowMarkupRevisions() {
		return model.getShowMarkupRevisions();
	}

	public void setShowMarkupRevisions(boolean value) {
		model.setShowMarkupRevisions(value);
	}

	public boolean getShowAnnotationRevisions() {
		return model.getShowAnnotationRevisions();
	}

	public void setShowAnnotationRevisions(boolean value) {
		model.setShowAnnotationRevisions(value);
	}

	public boolean getShowInsertDeleteRevisions() {
		return model.getShowInsertDeleteRevisions();
	}

	public void setShowInsertDeleteRevisions(boolean value) {
		model.setShowInsertDeleteRevisions(value);
	}

	public boolean getShowFormattingRevisions() {
		return model.getShowFormattingRevisions();
	}

	public void setShowFormattingRevisions(boolean value) {
		model.setShowFormattingRevisions(value);
	}

	public boolean getShowInkRevisions() {
		return model.getShowInkRevisions();
	}

	public void setShowInkRevisions(boolean value) {
		model.setShowInkRevisions(value);
	}
}
