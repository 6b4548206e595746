/*
 * Data event carrying rankings loaded for a competition, day and team, all set once and read
 * through getters.
 */
package com.garvafen.events.data;

import com.garvafen.models.Competition;
import com.garvafen.models.Day;
import com.garvafen.models.Ranking;
import com.garvafen.models.Team;

import java.util.List;

public class DataRankingsEvent extends DataEvent {
	
	private Competition competition;
	private Day day;
	private List<Ranking> rankings;
	private Team team;
	
	/**
	 * As in DataMatchesEvent, the team argument comes before the list even though the list field
	 * is declared before it.
	 */
	public DataRankingsEvent(Competition competition, Day day, Team team, List<Ranking> rankings) {
		this.competition = competition;
		this.day = day;
		this.team = team;
		this.rankings = rankings;
	}
	
	public Competition getCompetition() {
		return competition;
	}
	public Day getDay() {
		return day;
	}
	public List<Ranking> getRankings() {
		return rankings;
	}
	public Team getTeam() {
		return team;
	}
	
}
