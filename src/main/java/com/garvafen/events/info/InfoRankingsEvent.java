/*
 * Info event reporting the outcome of loading rankings for a competition, day and team, each
 * readable through a getter.
 */
package com.garvafen.events.info;

import com.garvafen.models.Competition;
import com.garvafen.models.Day;
import com.garvafen.models.Team;

public class InfoRankingsEvent extends InfoEvent {
	
	private Competition competition;
	private Day day;
	private Team team;
	
	
	public InfoRankingsEvent(boolean error, Competition competition, Day day, Team team) {
		super(error);
		this.competition = competition;
		this.day = day;
		this.team = team;
	}
	public InfoRankingsEvent(boolean error, String errorMessage, Competition competition, Day day, Team team) {
		super(error, errorMessage);
		this.competition = competition;
		this.day = day;
		this.team = team;
	}
	public Competition getCompetition() {
		return competition;
	}
	public Day getDay() {
		return day;
	}
	public Team getTeam() {
		return team;
	}
	
	/**
	 * Builds a debug string from the three values and the error flag; the flag is appended
	 * unlabeled after a space, giving for example "... team=X true}".
	 */
	@Override
	public String toString() {
		return "InfoRankingsEvent{" +
				"competition=" + competition +
				", day=" + day +
				", team=" + team +
				" " + isError() + 
				'}';
	}
	
	
	
	

}
