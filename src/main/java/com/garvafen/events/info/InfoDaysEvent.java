/*
 * Info event reporting whether loading days for a competition failed, with an optional message and
 * the competition itself.
 */
package com.garvafen.events.info;

import com.garvafen.models.Competition;

public class InfoDaysEvent extends InfoEvent {

	private Competition competition;
	
	public InfoDaysEvent(boolean error, Competition competition) {
		super(error);
		this.competition = competition;
	}
	public InfoDaysEvent(boolean error, String errorMessage, Competition competition) {
		super(error, errorMessage);
		this.competition = competition;
	}
	public Competition getCompetition() {
		return competition;
	}
}
