/*
 * Plain holder of a parsed article: its fields are package-private, with getters only, and
 * Article, ArticleMini and ArticleImage copy from it. The nested rubrique and the image legends
 * stay parsed objects, so a copier has to check them for null, as Article does for the rubrique.
 */
package com.garvafen.models.parsing;

import java.util.List;

/**
 * Article as listed or rendered; the list gives only the id, title, text, image and type.
 */
public class ParsingArticle
{

	String	id;
	String	titre;
	String	chapeau;
	String	texte;
	/**
	 * Kept apart from texte; Article turns it into the truncated page.
	 */
	String	texteTronque;
	String	dateCreation;
	String	dateModification;
	String	source;
	String	type;
	String	idVideo;
	String	urlAbsolue;
	String	imageUrlAbsolue;
	String	imageLegende;
	String	imageSignature;
	ParsingArticleRubrique	rubriquePrincipale;
	List<ParsingArticleLegend>	images;

	public String getId()
	{
		return id;
	}

	public String getTitre()
	{
		return titre;
	}

	public String getChapeau()
	{
		return chapeau;
	}

	public String getTexte()
	{
		return texte;
	}

	public String getTexteTronque()
	{
		return texteTronque;
	}

	public String getDateCreation()
	{
		return dateCreation;
	}

	public String getDateModification()
	{
		return dateModification;
	}

	public String getSource()
	{
		return source;
	}

	public String getType()
	{
		return type;
	}

	public String getIdVideo()
	{
		return idVideo;
	}

	public String getUrlAbsolue()
	{
		return urlAbsolue;
	}

	public String getImageUrlAbsolue()
	{
		return imageUrlAbsolue;
	}

	public String getImageLegende()
	{
		return imageLegende;
	}

	public String getImageSignature()
	{
		return imageSignature;
	}

	public ParsingArticleRubrique getRubriquePrincipale()
	{
		return rubriquePrincipale;
	}

	public List<ParsingArticleLegend> getImages()
	{
		return images;
	}
}
