/*
 * Info event reporting the outcome of loading matches for a competition, day and team, with an
 * optional error message; the team is read back through getTeam.
 */
package com.garvafen.events.info;

import com.garvafen.models.Competition;
import com.garvafen.models.Day;
import com.garvafen.models.Team;

public class InfoMatchesEvent extends InfoEvent {
	
	private Competition competition;
	private Day day;
	private Team team;
	
	public InfoMatchesEvent(boolean error, Competition competition, Day day, Team team) {
		super(error);
		this.competition = competition;
		this.day = day;
		this.team = team;
	}
	public InfoMatchesEvent(boolean error, String errorMessage, Competition competition, Day day, Team team) {
		super(error, errorMessage);
		this.competition = competition;
		this.day = day;
		this.team = team;
	}
	public Team getTeam() {
		return team;
	}
	
	

}
