/*
 * Declares revision-tracking settings as boolean getter and setter pairs. They cover locking the
 * revision marking state, tracking changes, and displaying and printing revisions. They also cover
 * showing markup, annotation, insert and delete, formatting, and ink revisions.
 */
package com.zenbelia.wordwriter;

public interface WordChangeTracking {
	public boolean getLockRevisionMarkingState();
	public void setLockRevisionMarkingState(boolean aLock);
	public boolean getTrackChanges();
	public void setTrackChanges(boolean aTrackChanges);
	public boolean getDisplayRevisions();
	public void setDisplayRevisions(boolean aDisplayRevisions);
	public boolean getPrintRevisions();
	public void setPrintRevisions(boolean aPrintRevisions);
	public boolean getShowMarkupRevisions();
	public void setShowMarkupRevisions(boolean aShowMarkupRevisions);
	public boolean getShowAnnotationRevisions();
	public void setShowAnnotationRevisions(
					boolean aShowAnnotationRevisions);
	public boolean getShowInsertDeleteRevisions();
	public void setShowInsertDeleteRevisions(
				boolean aShowInsertDeleteRevisions);
	public boolean getShowFormattingRevisions();
	public void setShowFormattingRevisions(
			boolean aShowFormattingRevisions);
	public boolean getShowInkRevisions();
	public void setShowInkRevisions(boolean aShowInkRevisions);
}
