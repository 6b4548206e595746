/*
 * A video of the club's list; NetworkUtils builds one stored Video from each, and ParsingDMVideo
 * reuses these fields for the Dailymotion list.
 */
package com.garvafen.models.parsing;

public class ParsingVideo
{

	String	id;
	String	created_time;
	String	thumbnail_480_url;
	String	title;

	public String getId()
	{
		return id;
	}

	public String getCreated_time()
	{
		return created_time;
	}

	public String getThumbnail_480_url()
	{
		return thumbnail_480_url;
	}

	public String getTitle()
	{
		return title;
	}
}
