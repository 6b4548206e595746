/*
 * Info event carrying a team and its list of lives along with the error flag.
 */
package com.garvafen.events.info;

import com.garvafen.models.Live;
import com.garvafen.models.Team;

import java.util.List;

public class InfoLivesEvent extends InfoEvent {

	private Team team;
	private List<Live> lives;

	public InfoLivesEvent(boolean error, List<Live> lives, Team team) {
		super(error);
		this.team = team;
		this.lives = lives;
	}
	/**
	 * This form takes no list, so getLives returns null for events built with it.
	 */
	public InfoLivesEvent(boolean error, String errorMessage, Team team) {
		super(error, errorMessage);
		this.team = team;
	}
	public Team getTeam() {
		return team;
	}
	public List<Live> getLives() {
		return lives;
	}
	
}
