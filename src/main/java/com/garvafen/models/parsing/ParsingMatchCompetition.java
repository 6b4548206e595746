/*
 * Holds the name of a competition, read only through its getter.
 */
package com.garvafen.models.parsing;

public class ParsingMatchCompetition
{

	String	name;

	public String getName()
	{
		return name;
	}
}
