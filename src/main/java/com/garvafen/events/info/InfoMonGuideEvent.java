/*
 * Info event tying the error flag and an optional message to an idMonguide value, which
 * setIdMonguide can change after construction.
 */
package com.garvafen.events.info;

public class InfoMonGuideEvent extends InfoEvent {
	
	private String idMonguide;
	
	public InfoMonGuideEvent(boolean error, String idMonguide) {
		super(error);
		this.idMonguide = idMonguide;
	}
	public InfoMonGuideEvent(boolean error, String errorMessage, String idMonguide) {
		super(error, errorMessage);
		this.idMonguide = idMonguide;
	}
	public String getIdMonguide() {
		return idMonguide;
	}
	public void setIdMonguide(String idMonguide) {
		this.idMonguide = idMonguide;
	}
	
	

}
