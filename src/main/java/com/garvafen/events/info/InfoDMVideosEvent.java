/*
 * Carries only the error flag and an optional error message, with no other data.
 */
package com.garvafen.events.info;

public class InfoDMVideosEvent extends InfoEvent {
	
	public InfoDMVideosEvent(boolean error) {
		super(error);
	}
	public InfoDMVideosEvent(boolean error, String errorMessage) {
		super(error, errorMessage);
	}
}
