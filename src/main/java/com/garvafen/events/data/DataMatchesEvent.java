/*
 * Data event carrying the matches loaded for a competition, day and team; all four values are
 * fixed once built.
 */
package com.garvafen.events.data;

import com.garvafen.models.Competition;
import com.garvafen.models.Day;
import com.garvafen.models.Match;
import com.garvafen.models.Team;

import java.util.List;

public class DataMatchesEvent extends DataEvent {
	
	private Competition competition;
	private Day day;
	private List<Match> matches;
	private Team team;
	
	/**
	 * Team comes before the match list in the arguments, while the fields declare matches first.
	 */
	public DataMatchesEvent(Competition competition, Day day, Team team, List<Match> matches) {
		this.competition = competition;
		this.day = day;
		this.team = team;
		this.matches = matches;
	}
	
	public Competition getCompetition() {
		return competition;
	}
	public Day getDay() {
		return day;
	}
	public List<Match> getMatches() {
		return matches;
	}
	public Team getTeam() {
		return team;
	}

	
}
