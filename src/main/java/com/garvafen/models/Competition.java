/*
 * Builds a competition row from a parsed team competition item, copying its id, name, order and
 * rankable flag. Its days come from Day rows whose competition column points at it, read eagerly
 * with the row. Equality and hashCode use only the id, so two copies with different names count as
 * one in a set.
 */
package com.garvafen.models;

import com.garvafen.models.parsing.ParsingTeamCompetitionsItem;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A league or cup; its days are loaded with it. Equality is the id alone.
 */
@DatabaseTable(tableName = "Competition")
public class Competition {

    @DatabaseField(id = true)
    int id;
    @DatabaseField
    String name;
    @DatabaseField
    int order;
    @DatabaseField
    boolean rankable;

    /**
     * Null on a competition built from parsed data; only a read through ORMLite fills it.
     */
    @ForeignCollectionField(eager = true)
    ForeignCollection<Day> days;

    public Competition() {
    }

    public Competition(ParsingTeamCompetitionsItem competition) {
        id = competition.getId();
        name = competition.getName();
        order = competition.getOrder();
        rankable = competition.isRankable();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public boolean isRankable() {
        return rankable;
    }

    public ForeignCollection<Day> getDays() {
        return days;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return id == ((Competition) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
