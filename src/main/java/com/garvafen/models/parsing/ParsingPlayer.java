/*
 * A player read from the backend; NetworkUtils turns each one into a stored Player linked to the
 * team asked for.
 */
package com.garvafen.models.parsing;

/**
 * A number of -1 means the player has none.
 */
public class ParsingPlayer
{

	String	id;
	String	first_name;
	String	last_name;
	int	number;
	String	position;
	String	image_url;

	public String getId()
	{
		return id;
	}

	public String getFirst_name()
	{
		return first_name;
	}

	public String getLast_name()
	{
		return last_name;
	}

	public int getNumber()
	{
		return number;
	}

	public String getPosition()
	{
		return position;
	}

	public String getImage_url()
	{
		return image_url;
	}
}
