/*
 * Holds an int article limit, which is 0 if never set, and an expiration string.
 */
package com.garvafen.models.parsing;

public class ParsingMetered
{

	int articles_limit;
	String expiration;

	/**
	 * The accessors say article_limit but read and write the field articles_limit.
	 */
	public int getArticle_limit()
	{
		return this.articles_limit;
	}

	public void setArticle_limit( int article_limit )
	{
		this.articles_limit = article_limit;
	}

	public String getExpiration()
	{
		return expiration;
	}

	public void setExpiration( String expiration )
	{
		this.expiration = expiration;
	}
}
