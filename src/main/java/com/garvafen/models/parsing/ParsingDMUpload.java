/*
 * Holds only the url value of a parsed response.
 */
package com.garvafen.models.parsing;

public class ParsingDMUpload
{

	String	url;

	public String getUrl()
	{
		return url;
	}
}
