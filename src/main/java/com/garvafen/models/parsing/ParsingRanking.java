/*
 * Holds one row of a league table: the team, rank, points, games played, won, drawn and lost, and
 * goal difference. There are only getters, so values come from whatever fills the package-private
 * fields directly, and an unset int reads as 0.
 */
package com.garvafen.models.parsing;

public class ParsingRanking
{
	int drawn;
	int goals_difference;
	String id;
	int lost;
	int played;
	int points;
	int rank;
	ParsingMatchTeam team;
	int won;

	public int getDrawn()
	{
		return drawn;
	}

	public int getGoals_difference()
	{
		return goals_difference;
	}

	public String getId()
	{
		return id;
	}

	public int getLost()
	{
		return lost;
	}

	public int getPlayed()
	{
		return played;
	}

	public int getPoints()
	{
		return points;
	}

	public int getRank()
	{
		return rank;
	}

	public ParsingMatchTeam getTeam()
	{
		return team;
	}

	public int getWon()
	{
		return won;
	}
}
