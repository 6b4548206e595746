package com.garvafen.models.parsing;

/**
 * A club as nested in matches and rankings; the id is numeric text.
 */
public class ParsingMatchTeam
{

	String	id;
	String	name;
	String	logo_url;

	public String getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getLogo_url()
	{
		return logo_url;
	}
}
