package com.garvafen.events.data;

import com.garvafen.models.Article;

/**
 * Article read from the database, null when it is not stored.
 */
public class DataArticleEvent extends DataEvent {

    private Article article;

    public DataArticleEvent(Article article) {
        this.article = article;
    }

    public Article getArticle() {
        return article;
    }
}
