/*
 * Wraps an ArrayList of ParsingDMVideo items; the getter hands back the stored list itself, so
 * callers share and can change it.
 */
package com.garvafen.models.parsing;

import java.util.ArrayList;

public class ParsingDMVideos
{

	ArrayList<ParsingDMVideo> list;

	public ArrayList<ParsingDMVideo> getList()
	{
		return list;
	}

	public void setList( ArrayList<ParsingDMVideo> list )
	{
		this.list = list;
	}
}
