/*
 * Maps the Article table and turns a parsed article into a row, copying each field and keeping
 * only the title of its main rubrique. The images are an eager foreign collection, so they load
 * with the row from the ArticleImage rows that point at it. The body is served as a full HTML page
 * built from the stored CSS and JS prefs. Equality and hashCode use the id alone.
 */
package com.garvafen.models;

import com.garvafen.models.parsing.ParsingArticle;
import com.garvafen.tools.CSSPrefs_;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of the Article table: the rendered article with its images.
 */
@DatabaseTable(tableName = "Article")
public class Article {

    /**
     * Primary key, taken from the parsed article; ArticleImage ids are built from it.
     */
    @DatabaseField(id = true)
    String id;
    @DatabaseField
    String titre;
    @DatabaseField
    String chapeau;
    @DatabaseField
    String texte;
    @DatabaseField
    String texteTronque;
    @DatabaseField
    String dateCreation;
    @DatabaseField
    String dateModification;
    @DatabaseField
    String source;
    @DatabaseField
    String type;
    @DatabaseField
    String idVideo;
    @DatabaseField
    String urlAbsolue;
    @DatabaseField
    String imageUrlAbsolue;
    @DatabaseField
    String imageLegende;
    @DatabaseField
    String imageSignature;
    @DatabaseField
    String rubriquePrincipale;
    /**
     * Set by the rights check of a connected user, cleared at logout.
     */
    @DatabaseField
    boolean isReadable;

    /**
     * Filled by ORMLite when the row is read; it stays null on an article built from a parsed one.
     */
    @ForeignCollectionField(eager = true)
    ForeignCollection<ArticleImage> images;

    /**
     * ORMLite needs this no-argument constructor to build the rows it reads.
     */
    public Article() {
    }

    /**
     * The parsed images are not copied here; ArticleImage builds its rows from the parsed legends.
     */
    public Article(ParsingArticle article) {
        id = article.getId();
        titre = article.getTitre();
        chapeau = article.getChapeau();
        texte = article.getTexte();
        texteTronque = article.getTexteTronque();
        dateCreation = article.getDateCreation();
        dateModification = article.getDateModification();
        source = article.getSource();
        type = article.getType();
        idVideo = article.getIdVideo();
        urlAbsolue = article.getUrlAbsolue();
        imageUrlAbsolue = article.getImageUrlAbsolue();
        imageLegende = article.getImageLegende();
        imageSignature = article.getImageSignature();
        // A parsed article with no main rubrique stores null here instead of failing.
        rubriquePrincipale = article.getRubriquePrincipale() == null ? null : article.getRubriquePrincipale().getTitre();
    }

    public String getId() {
        return id;
    }

    public String getTitre() {
        return titre;
    }

    public String getChapeau() {
        return chapeau;
    }

    public String getDateCreation() {
        return dateCreation;
    }

    public String getDateModification() {
        return dateModification;
    }

    public String getSource() {
        return source;
    }

    public String getType() {
        return type;
    }

    public String getIdVideo() {
        return idVideo;
    }

    public String getUrlAbsolue() {
        return urlAbsolue;
    }

    public String getImageUrlAbsolue() {
        return imageUrlAbsolue;
    }

    public String getImageLegende() {
        return imageLegende;
    }

    public String getImageSignature() {
        return imageSignature;
    }

    public String getRubriquePrincipale() {
        return rubriquePrincipale;
    }

    public ForeignCollection<ArticleImage> getImages() {
        return images;
    }

    public boolean isReadable() {
        return isReadable;
    }

    public void setReadable(boolean readable) {
        isReadable = readable;
    }

    public void resetIsReadable() {
        isReadable = false;
    }

    /**
     * The whole body as a page carrying the stored CSS and JS.
     */
    public String getTexte(CSSPrefs_ prefs) {
        return toPage(texte, prefs);
    }

    /**
     * The beginning of the body with the subscription link, shown past the metered limit.
     */
    public String getTroncatedTexte(CSSPrefs_ prefs) {
        return toPage(texteTronque, prefs);
    }

    /**
     * The page goes to WebView.loadData, which reads it as a URL: '%' and '#' are escaped there.
     */
    private static String toPage(String body, CSSPrefs_ prefs) {
        // A null body gives an empty body element; the CSS and JS prefs are read on each call, so
        // a change shows on the next render.
        String page = "<html><head><meta charset=\"utf-8\"/><style>" + prefs.CSS().get() + "</style><script>"
                + prefs.JS().get() + "</script></head><body>" + (body == null ? "" : body) + "</body></html>";
        // '%' must be escaped first, or the "%23" made for '#' would turn into "%2523"; for
        // example "50% #1" becomes "50%25 %231".
        return page.replace("%", "%25").replace("#", "%23");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Article article = (Article) o;
        // Two articles with null ids are equal, which matches hashCode giving 0 for a null id.
        return id != null ? id.equals(article.id) : article.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
