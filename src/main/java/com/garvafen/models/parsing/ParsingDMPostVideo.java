/*
 * Holds only the id value of a parsed response.
 */
package com.garvafen.models.parsing;

public class ParsingDMPostVideo
{

	String	id;

	public String getId()
	{
		return id;
	}
}
