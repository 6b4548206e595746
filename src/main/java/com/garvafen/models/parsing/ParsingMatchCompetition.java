package com.garvafen.models.parsing;

public class ParsingMatchCompetition
{

	String	id;
	String	name;

	public String getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}
}
