/*
 * Turns a parsed comment into a row and adds the id of its article, which the parsed comment does
 * not carry.
 */
package com.garvafen.models;

import com.garvafen.models.parsing.ParsingCommentary;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One comment of an article; createdAt reads yyyy-MM-dd HH:mm:ss.
 */
@DatabaseTable(tableName = "Commentary")
public class Commentary {

    @DatabaseField(id = true)
    String id;
    @DatabaseField
    String idArticle;
    @DatabaseField
    String pseudo;
    @DatabaseField
    String createdAt;
    @DatabaseField
    String titre;
    @DatabaseField
    String texte;

    public Commentary() {
    }

    public Commentary(ParsingCommentary commentary, String idArticle) {
        id = commentary.getId();
        this.idArticle = idArticle;
        pseudo = commentary.getPseudo();
        // Kept as text; no date is parsed here, so a malformed value is stored as it came.
        createdAt = commentary.getCreated_at();
        titre = commentary.getTitre();
        texte = commentary.getTexte();
    }

    public String getPseudo() {
        return pseudo;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getTitre() {
        return titre;
    }

    public String getTexte() {
        return texte;
    }
}
