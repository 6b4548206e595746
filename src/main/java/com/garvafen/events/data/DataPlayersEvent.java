/*
 * Data event holding a team and its player list; the constructor takes the team first, and neither
 * value can be changed afterwards.
 */
package com.garvafen.events.data;

import com.garvafen.models.Player;
import com.garvafen.models.Team;

import java.util.List;

public class DataPlayersEvent extends DataEvent {

    private List<Player> playerList;
    private Team team;

    public DataPlayersEvent(Team team, List<Player> playerList) {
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
