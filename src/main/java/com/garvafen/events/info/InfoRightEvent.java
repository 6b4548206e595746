/*
 * Info event carrying an article id and a boolean right value along with the error flag; both
 * fields can be changed after construction through setters.
 */
package com.garvafen.events.info;

public class InfoRightEvent extends InfoEvent {

	private String idArticle;
	private boolean right;
	
	public InfoRightEvent(boolean error, String idArticle, boolean right) {
		super(error);
		this.idArticle = idArticle;
		this.right = right;
	}
	public InfoRightEvent(boolean error, String errorMessage, String idArticle, boolean right) {
		super(error, errorMessage);
		this.idArticle = idArticle;
		this.right = right;
	}
	public String getIdArticle() {
		return idArticle;
	}
	public void setIdArticle(String idArticle) {
		this.idArticle = idArticle;
	}
	public boolean isRight() {
		return right;
	}
	public void setRight(boolean right) {
		this.right = right;
	}

}
