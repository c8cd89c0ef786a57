/*
 * Declares a run of characters with a settable style and font. It also exposes revision data:
 * deleted and new flags, and who made each kind of change and when.
 */
package com.zenbelia.wordwriter;

import java.util.Date;

public interface CharacterRun
extends Element {
	public NamedStyle getStyle();
	public void setStyle(NamedStyle aStyle);
	public boolean getDeleted();
	public boolean getNew();
	public String getDeletedBy();
	public Date getDeletedTime();
	public String getModifiedBy();
	public Date getModifiedTime();
	public String getPropertiesChangedBy();
	public Date getPropertiesChangedTime();
	public Font getFont();
	public void setFont(Font aFont);
}
