/*
 * Holds one match as read from a feed: the two teams, the competition and matchday, kickoff
 * datetime, status and winner, and the scores. Scores, penalty scores, status, winner and datetime
 * are kept as raw strings, so callers parse or compare them themselves. Two booleans say whether
 * extra time or penalties occurred. ParsingLive extends this class with a live URL, so a change
 * here also changes that type.
 */
package com.garvafen.models.parsing;

public class ParsingMatch
{

	/**
	 * Scores are strings, not ints, so an absent or non-numeric value arrives as it is and the
	 * caller decides how to show or parse it.
	 */
	String away_penalty_score;

	String away_score;
	ParsingMatchTeam away_team;
	ParsingMatchCompetition competition;
	ParsingMatchCompetitionDay competition_day;
	String datetime;
	/**
	 * The two booleans default to false, so a match whose data omits them reads as having no extra
	 * time and no penalties.
	 */
	boolean extra_time;
	String home_penalty_score;

	String home_score;
	ParsingMatchTeam home_team;

	/**
	 * The id is a string, so two ids compare with equals rather than ==.
	 */
	String id;

	boolean penalties;
	String status;
	String winner;

	public String getId()
	{
		return id;
	}

	public void setId( String id )
	{
		this.id = id;
	}

	public ParsingMatchCompetition getCompetition()
	{
		return competition;
	}

	public void setCompetition( ParsingMatchCompetition competition )
	{
		this.competition = competition;
	}

	public ParsingMatchTeam getHome_team()
	{
		return home_team;
	}

	public void setHome_team( ParsingMatchTeam home_team )
	{
		this.home_team = home_team;
	}

	public ParsingMatchTeam getAway_team()
	{
		return away_team;
	}

	public void setAway_team( ParsingMatchTeam away_team )
	{
		this.away_team = away_team;
	}

	public String getHome_score()
	{
		return home_score;
	}

	public void setHome_score( String home_score )
	{
		this.home_score = home_score;
	}

	public String getWinner()
	{
		return winner;
	}

	public void setWinner( String winner )
	{
		this.winner = winner;
	}

	public String getAway_score()
	{
		return away_score;
	}

	public void setAway_score( String away_score )
	{
		this.away_score = away_score;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus( String status )
	{
		this.status = status;
	}

	public ParsingMatchCompetitionDay getCompetition_day()
	{
		return competition_day;
	}

	public void setCompetition_day( ParsingMatchCompetitionDay competition_day )
	{
		this.competition_day = competition_day;
	}

	public String getDatetime()
	{
		return datetime;
	}

	public void setDatetime( String datetime )
	{
		this.datetime = datetime;
	}

	public String getAway_penalty_score()
	{
		return away_penalty_score;
	}

	public void setAway_penalty_score( String away_penalty_score )
	{
		this.away_penalty_score = away_penalty_score;
	}

	/**
	 * The booleans use has-prefixed getters rather than is or get, so code expecting bean-style
	 * names will not find them.
	 */
	public boolean hasExtra_time()
	{
		return this.extra_time;
	}

	public void setExtra_time( boolean extra_time )
	{
		this.extra_time = extra_time;
	}

	public String getHome_penalty_score()
	{
		return home_penalty_score;
	}

	public void setHome_penalty_score( String home_penalty_score )
	{
		this.home_penalty_score = home_penalty_score;
	}

	public boolean hasPenalties()
	{
		return this.penalties;
	}

	public void setPenalties( boolean penalties )
	{
		this.penalties = penalties;
	}
}
