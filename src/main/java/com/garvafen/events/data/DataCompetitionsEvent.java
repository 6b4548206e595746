/*
 * Data event pairing a list of competitions with the team they relate to; both are set once in the
 * constructor and can only be read afterwards.
 */
package com.garvafen.events.data;

import com.garvafen.models.Competition;
import com.garvafen.models.Team;

import java.util.List;

public class DataCompetitionsEvent extends DataEvent {

    private List<Competition> competitions;
    private Team team;

    public DataCompetitionsEvent(List<Competition> competitions, Team team) {
        this.competitions = competitions;
        this.team = team;
    }

    public List<Competition> getCompetitions() {
        return competitions;
    }

    public Team getTeam() {
        return team;
    }
}
