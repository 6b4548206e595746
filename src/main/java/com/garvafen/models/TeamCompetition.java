/*
 * Join-table row in "team_competition" linking one Team to one Competition; ORMLite generates the
 * row id and stores the id of each referenced object in its column.
 */
package com.garvafen.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "team_competition")
public class TeamCompetition {

    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField(foreign = true)
    Team team;
    @DatabaseField(foreign = true)
    Competition competition;

    public TeamCompetition() {
    }

    public TeamCompetition(Team team, Competition competition) {
        this.team = team;
        this.competition = competition;
    }
}
