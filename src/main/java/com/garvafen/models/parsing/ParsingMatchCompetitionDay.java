/*
 * Holds the name of one competition day, read only through its getter.
 */
package com.garvafen.models.parsing;

public class ParsingMatchCompetitionDay
{

	String	name;

	public String getName()
	{
		return name;
	}
}
