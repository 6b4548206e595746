/*
 * Info event for a menu click, holding the clicked item's id, label and parent label along with
 * the error flag and an optional message.
 */
package com.garvafen.events.info;

public class InfoClickMenu extends InfoEvent{
	
	private String label;
	private String id;
	private String parentLabel;
	
	/**
	 * In both constructors the id comes before the label.
	 */
	public InfoClickMenu(boolean error, String id, String label, String parentLabel) {
		super(error);
		this.label = label;
		this.id = id;
		this.parentLabel = parentLabel;
	}
	public InfoClickMenu(boolean error, String errorMessage, String id, String label, String parentLabel) {
		super(error, errorMessage);
		this.label = label;
		this.id = id;
		this.parentLabel = parentLabel;
	}
	public String getId() {
		return id;
	}
	public String getLabel() {
		return label;
	}
	public String getParentLabel() {
		return parentLabel;
	}
}
