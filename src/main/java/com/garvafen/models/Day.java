package com.garvafen.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A match day of a competition. Ids grow with the date, so the days read back in order. Equality is
 * the id alone.
 */
@DatabaseTable(tableName = "Day")
public class Day {

    @DatabaseField(id = true)
    int id;
    @DatabaseField
    String name;
    /**
     * Date of the day, e.g. "2015-05-10T21:00:00+0200".
     */
    @DatabaseField
    String date;
    @DatabaseField(foreign = true)
    Competition competition;

    public Day() {
    }

    public void setCompetition(Competition competition) {
        this.competition = competition;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * A day is past once the calendar day of its date is over. An unreadable date is not past.
     */
    public boolean isPast() {
        try {
            Date day = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(date);
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
            return dayFormat.format(day).compareTo(dayFormat.format(new Date())) < 0;
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return id == ((Day) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
