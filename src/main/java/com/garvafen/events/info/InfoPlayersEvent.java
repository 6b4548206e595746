/*
 * Info event carrying a team and its player list along with the error flag; both constructors take
 * the list, so it is available even on error.
 */
package com.garvafen.events.info;

import com.garvafen.models.Player;
import com.garvafen.models.Team;

import java.util.List;

public class InfoPlayersEvent extends InfoEvent {

    private List<Player> playerList;
    private Team team;

    public InfoPlayersEvent(boolean error, Team team, List<Player> playerList) {
        super(error);
        this.playerList = playerList;
        this.team = team;
    }

    /**
     * Here the error message comes last.
     */
    public InfoPlayersEvent(boolean error, Team team, List<Player> playerList, String errorMessage) {
        super(error, errorMessage);
        this.playerList = playerList;
        this.team = team;
    }

    public List<Player> getPlayerList() {
        return playerList;
    }

    public Team getTeam() {
        return team;
    }


}
