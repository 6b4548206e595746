package com.garvafen.models.parsing;

public class ParsingMatchCompetitionDay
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
