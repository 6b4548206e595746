/*
 * Represents a menu section stored in the "Rubrique" table and built from a parsed menu entry. The
 * constructor derives the primary key from the section code and the title's hash, copies the
 * label, url, image and two page ids, and records only whether the entry had children, not the
 * children themselves. Parent id and parent label are filled only through their setters. Equality
 * and hashing use the derived id alone.
 */
package com.garvafen.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garvafen.models.parsing.ParsingMenu;

/**
 * Définis une rubrique
 * 
 */
@DatabaseTable(tableName = "Rubrique")
public class Rubrique {
	@DatabaseField(id = true)
	String      id;	           // Identifiant unique du menu : rubrique + "_" + hash du titre
	@DatabaseField
	String      idRubrique;        // (ex : "SOC")
	@DatabaseField
	String      url;               // Url de la rubrique (ex: /accueil/sante/)
	@DatabaseField
	String      label;             // Titre du menu (ex: Santé)
	@DatabaseField
	String      rubriqueParentId;  // Identifiant du parent (ex: SOC) (optionnel)
	@DatabaseField
	String      rubriqueParentLabel; 	 // Libellé du parent (ex: actualités) (optionnel)
    @DatabaseField
    String      image;
    @DatabaseField
    String      mobile_art_page_id;
    @DatabaseField
    String      mobile_rub_page_id;
    @DatabaseField
    boolean hasChidren;

    public Rubrique() {
    }

	public Rubrique(ParsingMenu rubrique) {
		// The key is the section code, an underscore, then String.hashCode of the title, which can
		// be negative: code "SOC" with a title hashing to -42 gives "SOC_-42". Two titles with
		// equal hashes under one code give the same key, and a null title throws
		// NullPointerException.
		this.id                     = rubrique.getRubrique() +"_" + rubrique.getTitre().hashCode();
		this.idRubrique 	        = rubrique.getRubrique();
		this.label                  = rubrique.getTitre();
		this.url                    = rubrique.getUrl();
        this.image                  = rubrique.getUrl_image();
        this.mobile_art_page_id     = rubrique.getMobile_art_page_id();
        this.mobile_rub_page_id     = rubrique.getMobile_rub_page_id();
        // Stores only a flag; getEnfants() must return a non-null list, and an empty list stores
        // false.
        this.hasChidren = rubrique.getEnfants().size() != 0;

	}


    public String getMobile_art_page_id() {
        return mobile_art_page_id;
    }

    public void setMobile_art_page_id(String mobile_art_page_id) {
        this.mobile_art_page_id = mobile_art_page_id;
    }

    public String getMobile_rub_page_id() {
        return mobile_rub_page_id;
    }

    public void setMobile_rub_page_id(String mobile_rub_page_id) {
        this.mobile_rub_page_id = mobile_rub_page_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIdRubrique() {
        return idRubrique;
    }

    public void setIdRubrique(String idRubrique) {
        this.idRubrique = idRubrique;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    /**
     * Changing the id also changes hashCode and equality, so an instance already held in a
     * hash-based collection should not get a new id.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getRubriqueParentId() {
        return rubriqueParentId;
    }

    public void setRubriqueParentId(String rubriqueParentId) {
        this.rubriqueParentId = rubriqueParentId;
    }

    public String getRubriqueParentLabel() {
        return rubriqueParentLabel;
    }

    public void setRubriqueParentLabel(String rubriqueParentLabel) {
        this.rubriqueParentLabel = rubriqueParentLabel;
    }

    public boolean hasChildren() {
        return hasChidren;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Rubrique rubrique = (Rubrique) o;

        // Equal when both ids are null or both match; label, url and the other fields are ignored,
        // so two entries with the same derived key count as one section.
        if (id != null ? !id.equals(rubrique.id) : rubrique.id != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Rubrique{" +
                "id='" + id + '\'' +
                ", idRubrique='" + idRubrique + '\'' +
                ", url='" + url + '\'' +
                ", label='" + label + '\'' +
                ", rubriqueParentId='" + rubriqueParentId + '\'' +
                '}';
    }
}
