/*
 * Row of the SpecialBloc table; its only constructor leaves every field unset, so the values come
 * from the database read. It points at an article by id and exposes the fields a block shows, but
 * it has no getter for idRubrique.
 */
package com.garvafen.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A highlighted block of a rubrique. idRubrique holds the quoted rubrique ids, e.g. ["psg"].
 */
@DatabaseTable(tableName = "SpecialBloc")
public class SpecialBloc {

    @DatabaseField(id = true)
    String id;
    @DatabaseField
    String idRubrique;
    @DatabaseField
    String idArticle;
    @DatabaseField
    String head;
    @DatabaseField
    String titre;
    @DatabaseField
    String description;
    @DatabaseField
    String image;

    public SpecialBloc() {
    }

    public String getIdArticle() {
        return idArticle;
    }

    public String getHead() {
        return head;
    }

    public String getTitre() {
        return titre;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
