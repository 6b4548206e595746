/*
 * Builds a listing row from a parsed article and a rubrique name. Both id and idArticle start as
 * the article id. setId is the only way the key can take another value, while getIdArticle always
 * leads to the full Article row.
 */
package com.garvafen.models;

import com.garvafen.models.parsing.ParsingArticle;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An article as listed in a rubrique. The id gets the rubrique as prefix when stored; idArticle
 * keeps the article's own id.
 */
@DatabaseTable(tableName = "ArticleMini")
public class ArticleMini {

    /**
     * Primary key; two rows for the same article in different rubriques need different values
     * here, and the constructor alone gives both the same one.
     */
    @DatabaseField(id = true)
    String id;
    @DatabaseField
    String idArticle;
    @DatabaseField
    String rubrique;
    @DatabaseField
    String titre;
    @DatabaseField
    String texte;
    @DatabaseField
    String imageUrlAbsolue;
    @DatabaseField
    String type;

    public ArticleMini() {
    }

    public ArticleMini(ParsingArticle article, String rubrique) {
        id = article.getId();
        idArticle = article.getId();
        this.rubrique = rubrique;
        titre = article.getTitre();
        // The parsed text is copied as given; nothing is trimmed or stripped here.
        texte = article.getTexte();
        imageUrlAbsolue = article.getImageUrlAbsolue();
        type = article.getType();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdArticle() {
        return idArticle;
    }

    public String getTitre() {
        return titre;
    }

    public String getTexte() {
        return texte;
    }

    public String getImageUrlAbsolue() {
        return imageUrlAbsolue;
    }

    public String getType() {
        return type;
    }
}
