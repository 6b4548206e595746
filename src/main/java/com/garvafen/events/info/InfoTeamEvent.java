/*
 * Info event carrying a team list along with the error flag; both constructors take the list, and
 * the second takes the error message last.
 */
package com.garvafen.events.info;

import com.garvafen.models.Team;

import java.util.List;

public class InfoTeamEvent extends InfoEvent {

    private List<Team> teamList;


    public InfoTeamEvent(boolean error, List<Team> teamList) {
        super(error);
        this.teamList = teamList;
    }

    public InfoTeamEvent(boolean error, List<Team> teamList, String errorMessage) {
        super(error, errorMessage);
        this.teamList = teamList;
    }

    public List<Team> getTeamList() {
        return teamList;
    }
}
