/*
 * Data event that carries a team list, set once in the constructor.
 */
package com.garvafen.events.data;

import com.garvafen.models.Team;

import java.util.List;

public class DataTeamEvent extends DataEvent {

	private List<Team> teamList;
	
	public DataTeamEvent(List<Team> teamList) {
		this.teamList = teamList;
	}
	
	public List<Team> getTeamList() {
		return teamList;
	}
	
}
