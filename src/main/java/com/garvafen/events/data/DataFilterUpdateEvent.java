/*
 * Data event holding an int filter flag with a competition, day and team for filter components to
 * apply.
 */
package com.garvafen.events.data;

import com.garvafen.models.Competition;
import com.garvafen.models.Day;
import com.garvafen.models.Team;

/**
 * updates filter fragments components
 */
public class DataFilterUpdateEvent extends DataEvent {

    /**
     * The flag is stored and returned as given; no value is checked here.
     */
    private int mFilterFlag;
    private Competition mCompetition;
    private Day mDay;
    private Team mTeam;

    public DataFilterUpdateEvent(int filterFlag, Competition competition, Day day, Team team) {
        this.mFilterFlag = filterFlag;
        this.mCompetition = competition;
        this.mDay = day;
        this.mTeam = team;
    }

    public int getFilterFlag() {
        return mFilterFlag;
    }

    public Competition getCompetition() {
        return mCompetition;
    }

    public Day getDay() {
        return mDay;
    }

    public Team getTeam() {
        return mTeam;
    }

    /**
     * Day is the only field that can change after construction.
     */
    public void setDay(Day day) {
        this.mDay = day;
    }
}
