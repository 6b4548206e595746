/*
 * Wraps a list of ParsingTeamCompetitionsItem; the accessors are named CompetitionsItems but use
 * the field competitions.
 */
package com.garvafen.models.parsing;

import java.util.List;

public class ParsingTeamCompetitions
{

	List<ParsingTeamCompetitionsItem> competitions;

	public List<ParsingTeamCompetitionsItem> getCompetitionsItems()
	{
		return this.competitions;
	}

	public void setCompetitionsItems( List<ParsingTeamCompetitionsItem> competitionsItems )
	{
		this.competitions = competitionsItems;
	}
}
