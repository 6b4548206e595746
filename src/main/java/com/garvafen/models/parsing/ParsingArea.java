/*
 * Holds one url string behind a plain getter and setter, with no checks.
 */
package com.garvafen.models.parsing;

public class ParsingArea
{

	String url;

	public String getUrl()
	{
		return this.url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}
}
