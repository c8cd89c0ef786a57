/*
 * Presents protection settings stored in a ViewSettingsRecord through the DocumentProtection
 * interface, forwarding each get and set to the record. The protection level travels as a
 * ProtectionLevel value; the remaining settings are booleans.
 */
package com.zenbelia.wordwriter;

class DocumentProtectionAdapter implements DocumentProtection {

	/**
	 * The same record type backs the compatibility, change-tracking and hyphenation adapters, so
	 * one record instance can serve all of them.
	 */
	protected ViewSettingsRecord model;

	public DocumentProtectionAdapter(ViewSettingsRecord model)
	{
		this.model = model;
	}

	public ViewSettingsRecord getModel() { return model; }
	
	public ProtectionLevel getDocumentProtected() {
		return model.getDocumentProtected();
	}

	public void setDocumentProtected(ProtectionLevel value) {
		model.setDocumentProtected(value);
	}

	public boolean getAnnotationsLocked() {
		return model.getAnnotationsLocked();
	}

	public void setAnnotationsLocked(boolean value) {
		model.setAnnotationsLocked(value);
	}

	public boolean getSelectOnlyFormFields() {
		return model.getSelectOnlyFormFields();
	}

	public void setSelectOnlyFormFields(boolean value) {
		model.setSelectOnlyFormFields(value);
	}

	public boolean getStylesLocked() {
		return model.getStylesLocked();
	}

	public void setStylesLocked(boolean value) {
		model.setStylesLocked(value);
	}

	public boolean getAutoFormatOverride() {
		return model.getAutoFormatOverride();
	}

	public void setAutoFormatOverride(boolean value) {
		model.setAutoFormatOverride(value);
	}

	public boolean getEnforceDocumentProtection() {
		return model.getEnforceDocumentProtection();
	}

	public void setEnforceDocumentProtection(boolean value) {
		model.setEnforceDocumentProtection(value);
	}
}
