/*
 * Holds the message text of a backend answer; NetworkUtils ignores its content.
 */
package com.garvafen.models.parsing;

public class ParsingMessage
{

	String	message;

	public String getMessage()
	{
		return message;
	}
}
