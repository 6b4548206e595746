/*
 * Reports the outcome of a network call about one article; the article id lets a subscriber match
 * the result to the article it shows.
 */
package com.garvafen.events.info;

public class InfoArticleEvent extends InfoEvent {

    private String idArticle;

    public InfoArticleEvent(boolean error, String idArticle) {
        super(error);
        this.idArticle = idArticle;
    }

    public InfoArticleEvent(boolean error, String idArticle, String errorMessage) {
        super(error, errorMessage);
        this.idArticle = idArticle;
    }

    public String getIdArticle() {
        return idArticle;
    }
}
