/*
 * Reports the outcome of posting a comment: the error flag, an optional error message and a
 * success string kept as given.
 */
package com.garvafen.events.info;

public class InfoCommentPostedEvent extends InfoEvent {
	
	private String mSuccess;
	
	public InfoCommentPostedEvent(boolean error, String success) {
		super(error);
		this.mSuccess = success;
	}
	public InfoCommentPostedEvent(boolean error, String errorMessage, String success) {
		super(error, errorMessage);
		this.mSuccess = success;
	}
	
	public String getSuccess() {
		return mSuccess;
	}
}
