/*
 * Data event that carries a list of article summaries and the id of the rubrique they were loaded
 * for; both values can be replaced later through the setters.
 */
package com.garvafen.events.data;

import com.garvafen.models.ArticleMini;

import java.util.List;

public class DataArticlesEvent extends DataEvent {

    private List<ArticleMini> articles;
    private String rubriqueId;

    /**
     * The list reference is kept as given, not copied.
     */
    public DataArticlesEvent(List<ArticleMini> articles, String rubriqueId) {
        this.articles = articles;
        this.rubriqueId = rubriqueId;
    }

    public List<ArticleMini> getArticles() {
        return articles;
    }

    public void setArticles(List<ArticleMini> articles) {
        this.articles = articles;
    }

    public String getRubriqueId() {
        return rubriqueId;
    }

    public void setRubriqueId(String rubriqueId) {
        this.rubriqueId = rubriqueId;
    }
}
