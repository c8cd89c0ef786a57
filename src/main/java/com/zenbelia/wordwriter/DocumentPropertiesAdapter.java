/*
 * Presents a DocumentPropertiesFacade through the DocumentProperties interface by forwarding every
 * call unchanged. Named fields such as author and title, lookups by BuiltInProperty or by name,
 * custom properties, and the restoreDefaults and clear operations all go to the facade, so their
 * results and rules are the facade's.
 */
package com.zenbelia.wordwriter;

import java.util.Date;

class DocumentPropertiesAdapter implements DocumentProperties {

	/**
	 * Kept for the adapter's life; getModel exposes the same instance.
	 */
	protected DocumentPropertiesFacade model;
	
	public DocumentPropertiesAdapter(DocumentPropertiesFacade model) {
		this.model = model;
	}
	
	public DocumentPropertiesFacade getModel() { return model; }

	/**
	 * Only a getter is forwarded for the application value.
	 */
	public String getApplication() {
		return model.getApplication();
	}
	
	public String getAuthor() {
		return model.getAuthor();
	}

	public void setAuthor(String author) {
		model.setAuthor(author);
	}

	public String getTitle() {
		return model.getTitle();
	}

	public void setTitle(String title) {
		model.setTitle(title);
	}

	public String getComments() {
		return model.getComments();
	}

	public void setComments(String comments) {
		model.setComments(comments);
	}

	public String getCompany() {
		return model.getCompany();
	}

	public void setCompany(String company) {
		model.setCompany(company);
	}

	/**
	 * Dates pass through as the same objects; this adapter makes no copies.
	 */
	public Date getCreationDate() {
		return model.getCreationDate();
	}

	public void setCreationDate(Date date) {
		model.setCreationDate(date);
	}

	public String getKeywords() {
		return model.getKeywords();
	}

	public void setKeywords(String keywords) {
		model.setKeywords(keywords);
	}

	public Date getLastSavedDate() {
		return model.getLastSavedDate();
	}

	public void setLastSavedDate(Date date) {
		model.setLastSavedDate(date);
	}

	public String getManager() {
		return model.getManager();
	}

	public void setManager(String manager) {
		model.setManager(manager);
	}

	public String getSubject() {
		return model.getSubject();
	}

	public void setSubject(String subject) {
		model.setSubject(subject);
	}

	/**
	 * Two lookup keys are offered, a BuiltInProperty constant or a name string, each passed to the
	 * facade's overload of the same type.
	 */
	public Object getProperty(BuiltInProperty builtIn) {
		return model.getProperty(builtIn);
	}

	public Object getProperty(String name) {
		return model.getProperty(name);
	}

	public void setProperty(BuiltInProperty builtIn, Object value) {
		model.setProperty(builtIn, value);
	}

	public void setProperty(String name, Object value) {
		model.setProperty(name, value);
	}

	/**
	 * Custom properties go through their own pair of calls rather than the getProperty overloads.
	 */
	public Object getCustomProperty(String name) {
		return model.getCustomProperty(name);
	}
	
	public void setCustomProperty(String name, Object value) {
		model.setCustomProperty(name, value);
	}

	public void restoreDefaults() {
		model.restoreDefaults();
	}

	public void clear() {
		model.clear();
	}

}
