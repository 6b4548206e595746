/*
 * Turns one parsed legend into a row tied to its article. The id is the article id, an underscore
 * and the given index, so article "42" with index 3 gives "42_3". Building the same slideshow
 * again yields the same ids.
 */
package com.garvafen.models;

import com.garvafen.models.parsing.ParsingArticleLegend;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One image of an article's slideshow, keyed by the article id and its rank.
 */
@DatabaseTable(tableName = "ArticleImage")
public class ArticleImage {

    @DatabaseField(id = true)
    String id;
    /**
     * Foreign column: ORMLite stores the article's id here, not the whole article.
     */
    @DatabaseField(foreign = true)
    Article idArticle;
    @DatabaseField
    String path;
    @DatabaseField
    String texte;
    @DatabaseField
    String signature;

    public ArticleImage() {
    }

    public ArticleImage(ParsingArticleLegend legend, Article article, int index) {
        id = article.getId() + "_" + index;
        idArticle = article;
        path = legend.getImageUrlAbsolue();
        texte = legend.getTexte();
        signature = legend.getSignature();
    }

    public String getPath() {
        return path;
    }

    public String getTexte() {
        return texte;
    }

    public String getSignature() {
        return signature;
    }
}
