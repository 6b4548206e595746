/*
 * Reports the outcome of a network call about one article's comments, tagged with that article's
 * id; the message is set only by the three-argument constructor.
 */
package com.garvafen.events.info;

public class InfoCommentaryEvent extends InfoEvent {

    private String idArticle;

    public InfoCommentaryEvent(boolean error, String idArticle) {
        super(error);
        this.idArticle = idArticle;
    }

    public InfoCommentaryEvent(boolean error, String idArticle, String errorMessage) {
        super(error, errorMessage);
        this.idArticle = idArticle;
    }

    public String getIdArticle() {
        return idArticle;
    }
}
