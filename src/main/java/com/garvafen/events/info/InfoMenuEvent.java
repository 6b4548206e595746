/*
 * Info event about a menu rubrique: its id, its label and its parent's label, with the error flag
 * and an optional message. All three strings can be replaced after construction.
 */
package com.garvafen.events.info;

public class InfoMenuEvent extends InfoEvent {
	
	private String idRubrique;
	private String labelRubrique;
	private String labelRubriqueParent;
	
	public InfoMenuEvent(boolean error, String idRubrique, String labelRubrique, String labelRubriqueParent) {
		super(error);
		this.idRubrique = idRubrique;
		this.labelRubrique = labelRubrique;
		this.labelRubriqueParent = labelRubriqueParent;
	}
	/**
	 * Here the error message is the last argument, after the three rubrique strings, unlike most
	 * other info events, which take it second.
	 */
	public InfoMenuEvent(boolean error, String idRubrique, String labelRubrique, String labelRubriqueParent,String errorMessage) {
		super(error, errorMessage);
		this.idRubrique = idRubrique;
		this.labelRubrique = labelRubrique;
		this.labelRubriqueParent = labelRubriqueParent;
	}
	public String getIdRubrique() {
		return idRubrique;
	}
	public void setIdRubrique(String idRubrique) {
		this.idRubrique = idRubrique;
	}
	public String getLabelRubrique() {
		return labelRubrique;
	}
	public void setLabelRubrique(String labelRubrique) {
		this.labelRubrique = labelRubrique;
	}
	public String getLabelRubriqueParent() {
		return labelRubriqueParent;
	}
	public void setLabelRubriqueParent(String labelRubriqueParent) {
		this.labelRubriqueParent = labelRubriqueParent;
	}
	
	
}
