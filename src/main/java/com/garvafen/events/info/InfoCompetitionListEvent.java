/*
 * Info event carrying a competition list and its team along with the error flag.
 */
package com.garvafen.events.info;

import com.garvafen.models.Competition;
import com.garvafen.models.Team;

import java.util.List;

public class InfoCompetitionListEvent extends InfoEvent {

    private List<Competition> competitions;
    private Team team;


    public InfoCompetitionListEvent(boolean error, List<Competition> competitions, Team team) {
        super(error);
        this.competitions = competitions;
        this.team = team;
    }

    /**
     * The error-message form also takes the list and team, so subscribers can read both whichever
     * constructor was used.
     */
    public InfoCompetitionListEvent(boolean error, String errorMessage, List<Competition> competitions, Team team) {
        super(error, errorMessage);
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
