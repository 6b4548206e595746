/*
 * Info event that names a rubrique by id together with the error flag and an optional message; the
 * id is fixed once built.
 */
package com.garvafen.events.info;

public class InfoRubriqueUpdateEvent extends InfoEvent {
	
	private String rubriqueId;
		
	public InfoRubriqueUpdateEvent(boolean error, String rubriqueId) {
		super(error);
		this.rubriqueId = rubriqueId;
	}
	
	public InfoRubriqueUpdateEvent(boolean error, String errorMessage, String rubriqueId) {
		super(error, errorMessage);
		this.rubriqueId = rubriqueId;
	}
	
	public String getRubriqueId() {
		return rubriqueId;
	}

}
