/*
 * Holds a parsed state string with an integer progress value.
 */
package com.garvafen.models.parsing;

public class ParsingDMRefreshState
{

	String	state;
	int	progress;

	public String getState()
	{
		return state;
	}

	public int getProgress()
	{
		return progress;
	}
}
