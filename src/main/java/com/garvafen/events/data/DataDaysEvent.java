/*
 * Data event carrying the days of one competition; the competition and the list are fixed at
 * construction and only read through getters.
 */
package com.garvafen.events.data;

import com.garvafen.models.Competition;
import com.garvafen.models.Day;

import java.util.List;

public class DataDaysEvent extends DataEvent {
	
	private Competition competition;
	private List<Day> days;
	
	public DataDaysEvent(Competition competition, List<Day> days) {
		this.competition = competition;
		this.days = days;
	}

	public Competition getCompetition() {
		return competition;
	}

	public List<Day> getDays() {
		return days;
	}

}
