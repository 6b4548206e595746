/*
 * Holds only the access_token value of a parsed response.
 */
package com.garvafen.models.parsing;

public class ParsingDMOauth
{

	String	access_token;

	public String getAccess_token()
	{
		return access_token;
	}
}
