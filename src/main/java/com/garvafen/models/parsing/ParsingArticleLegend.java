/*
 * Carries three strings, an absolute image URL, a signature and a text, each behind a plain getter
 * and setter with no checks, so any unset one stays null.
 */
package com.garvafen.models.parsing;

public class ParsingArticleLegend
{

	String	imageUrlAbsolue;
	String	signature;
	String	texte;

	public String getImageUrlAbsolue()
	{
		return imageUrlAbsolue;
	}

	public void setImageUrlAbsolue( String imageUrlAbsolue )
	{
		this.imageUrlAbsolue = imageUrlAbsolue;
	}

	public String getTexte()
	{
		return texte;
	}

	public void setTexte( String texte )
	{
		this.texte = texte;
	}

	public String getSignature()
	{
		return signature;
	}

	public void setSignature( String signature )
	{
		this.signature = signature;
	}
}
