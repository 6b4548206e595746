/*
 * Builds a player row either from plain strings or from parsed data, and the parsed path also sets
 * the image URL and the team. The number becomes text through String.valueOf, so a parsed -1 is
 * stored as "-1". The team is a foreign column refreshed on read, so getTeam returns a loaded team
 * rather than one holding only its id.
 */
package com.garvafen.models;

import com.garvafen.models.parsing.ParsingPlayer;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A player of a team. The number "-1" means none; the position is one of the position strings.
 */
@DatabaseTable(tableName = "Player")
public class Player {

    @DatabaseField(id = true)
    String id;
    @DatabaseField
    String firstName;
    @DatabaseField
    String lastName;
    @DatabaseField
    String number;
    @DatabaseField
    String position;
    @DatabaseField
    String imageUrl;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    Team team;

    public Player() {
    }

    /**
     * Leaves imageUrl and team null.
     */
    public Player(String id, String firstName, String lastName, String number, String position) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.number = number;
        this.position = position;
    }

    public Player(ParsingPlayer player, Team team) {
        this(player.getId(), player.getFirst_name(), player.getLast_name(), String.valueOf(player.getNumber()),
                player.getPosition());
        imageUrl = player.getImage_url();
        this.team = team;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNumber() {
        return number;
    }

    public String getPosition() {
        return position;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Team getTeam() {
        return team;
    }
}
