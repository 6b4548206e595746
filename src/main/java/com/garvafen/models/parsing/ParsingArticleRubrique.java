/*
 * Holds one titre string behind a plain getter and setter, with no checks.
 */
package com.garvafen.models.parsing;

public class ParsingArticleRubrique
{

	String titre;

	public String getTitre()
	{
		return titre;
	}

	public void setTitre( String titre )
	{
		this.titre = titre;
	}
}
