package com.garvafen.models.parsing;

/**
 * One competition a team plays in; order sorts them, rankable ones have a ranking.
 */
public class ParsingTeamCompetitionsItem
{

	int	id;
	String	name;
	int	order;
	boolean	rankable;

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public int getOrder()
	{
		return order;
	}

	public boolean isRankable()
	{
		return rankable;
	}
}
