/*
 * Stores the link between a numeric team id, a section id and a slug in the "Team" table, built
 * from a parsed team-section entry; the team id is the primary key and the only basis of equality.
 */
package com.garvafen.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garvafen.models.parsing.ParsingTeamRubrique;

/**
 * Definis une team
 *
 */
@DatabaseTable(tableName = "Team")
public class Team {
    @DatabaseField(id = true)
    int id;
    @DatabaseField
    String teamRubrique;
    @DatabaseField
    String slug;

    public Team() {
    }

    public Team(ParsingTeamRubrique teamRubrique) {
        // The key comes from the feed rather than being generated, so entries with the same team
        // id map to one row and compare equal.
        this.id =  teamRubrique.getLequipe_team_id();
        this.teamRubrique = teamRubrique.getRubrique_id();
        this.slug = teamRubrique.getSlug();
    }

    

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTeamRubrique() {
        return teamRubrique;
    }


    public String getSlug() {
        return slug;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Team team = (Team) o;

        if (id != team.id) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // The int id is its own hash, so id 42 hashes to 42; the no-arg constructor leaves it at
        // 0.
        return id;
    }

    @Override
    public String toString() {
        return "Team{" +
                "id=" + id +
                ", teamRubrique='" + teamRubrique + '\'' +
                ", slug='" + slug + '\'' +
                '}';
    }
}
