/*
 * Holds one parsed comment; it has no article id, which Commentary adds when it copies these
 * fields.
 */
package com.garvafen.models.parsing;

public class ParsingCommentary
{

	String	id;
	String	pseudo;
	String	titre;
	String	texte;
	String	created_at;

	public String getId()
	{
		return id;
	}

	public String getPseudo()
	{
		return pseudo;
	}

	public String getTitre()
	{
		return titre;
	}

	public String getTexte()
	{
		return texte;
	}

	public String getCreated_at()
	{
		return created_at;
	}
}
