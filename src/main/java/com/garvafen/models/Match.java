/*
 * Maps a parsed match feed entry onto an ORMLite row in the "Match" table, keeping scores and the
 * kickoff time as raw strings. The ParsingMatch constructor copies both teams' ids, names, logos
 * and scores, and turns the winner text into the Winner enum. Competition and day are foreign
 * references attached afterwards through their setters. Display helpers turn a missing score into
 * "0" once the status equals the literal they check, and convert the stored timestamp to epoch
 * milliseconds and to a French day label. Equality and hashing rest on id alone.
 */
package com.garvafen.models;

import android.util.Log;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garvafen.models.parsing.ParsingMatch;

import fr.obrerex.text.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@DatabaseTable(tableName = "Match")
public class Match {

    /**
     * Primary key taken as-is from the feed; it is also the only field that equals and hashCode
     * read.
     */
    @DatabaseField(id = true)
    String id;
    @DatabaseField
    String clubHomeId;
    @DatabaseField
    String clubHome;
    @DatabaseField
    String clubHomeImageUrl;
    @DatabaseField
    String clubHomeScore;
    @DatabaseField
    String clubAwayId;
    @DatabaseField
    String clubAway;
    @DatabaseField
    String clubAwayImageUrl;
    @DatabaseField
    String clubAwayScore;
    /**
     * Timestamp text that getDateLong parses with the pattern yyyy-MM-dd'T'HH:mm:ssZ, where the
     * zone is an offset such as +0200.
     */
    @DatabaseField
    String datetime;
    @DatabaseField
    String status;
    @DatabaseField
    Winner winner;

    @DatabaseField
    boolean penalties;
    @DatabaseField
    boolean extraTime;
    @DatabaseField
    String clubHomeScorePenalty;
    @DatabaseField
    String clubAwayScorePenalty;

    /**
     * Foreign reference: ORMLite stores the referenced object's id in this table, and the
     * ParsingMatch constructor leaves it null until setCompetition is called.
     */
    @DatabaseField(foreign = true)
    Competition competition;

    /**
     * Stays null until setDay is called, like competition.
     */
    @DatabaseField(foreign = true)
    Day day;

    /**
     * No-arg constructor that ORMLite needs to build instances when reading rows.
     */
    public Match() {
    }

    public Match(ParsingMatch match) {
        id = match.getId();
        clubHomeId = match.getHome_team().getId();
        clubHome = match.getHome_team().getName();
        clubHomeImageUrl = match.getHome_team().getLogo_url();
        clubHomeScore = match.getHome_score();
        clubAwayId = match.getAway_team().getId();
        clubAway = match.getAway_team().getName();
        clubAwayImageUrl = match.getAway_team().getLogo_url();
        clubAwayScore = match.getAway_score();
        datetime = match.getDatetime();
        status = match.getStatus();
        // The feed text is upper-cased before the enum lookup, so "home" maps to HOME. Any value
        // other than home, away or draw, in any case, throws IllegalArgumentException, and a null
        // winner throws NullPointerException.
        winner = Winner.valueOf(match.getWinner().toUpperCase());
        penalties = match.hasPenalties();
        extraTime = match.hasExtra_time();
        clubHomeScorePenalty = match.getHome_penalty_score();
        clubAwayScorePenalty = match.getAway_penalty_score();

    }

    public Competition getCompetition() {
        return competition;
    }

    public String getClubHome() {
        return clubHome;
    }

    public String getClubHomeImageUrl() {
        return clubHomeImageUrl;
    }

    public String getClubHomeScore() {
        // Substitutes "0" only when the score is null or empty and status equals the literal
        // checked here exactly. For any other status an empty score is returned unchanged, so such
        // a match shows no score.
        return (StringUtils.isNullOrEmpty(clubHomeScore) && "Termin\u00e9".equals(status)) ? "0" : clubHomeScore;
    }

    public String getClubAway() {
        return clubAway;
    }

    public String getClubAwayImageUrl() {
        return clubAwayImageUrl;
    }

    public String getClubAwayScore() {
        // Same rule as getClubHomeScore, applied to the away side.
        return (StringUtils.isNullOrEmpty(clubAwayScore) && "Termin\u00e9".equals(status)) ? "0" : clubAwayScore;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getStatus() {
        return status;
    }

    public Winner getWinner() {
        return winner;
    }

    public Day getDay() {
        return day;
    }

    public void setDay(Day day) {
        this.day = day;
    }

    /**
     * Sets only datetime and leaves id null, so equals treats every such instance as equal to any
     * other Match whose id is null.
     */
    public Match(String dateString) {
        datetime = dateString;
    }

    public void setCompetition(Competition competition) {
        this.competition = competition;
    }

    public String getClubAwayId() {
        return clubAwayId;
    }

    public String getClubHomeId() {
        return clubHomeId;
    }

    public boolean hasExtraTime() {
        return extraTime;
    }

    public String getId() {
        return id;
    }

    public boolean hasPenalties() {
        return penalties;
    }

    public String getClubHomeScorePenalty() {
        return clubHomeScorePenalty;
    }

    public String getClubAwayScorePenalty() {
        return clubAwayScorePenalty;
    }

    /**
     * Returns the epoch milliseconds of datetime, or 0 after logging when parsing fails; a new
     * formatter is built on each call. Only ParseException is caught, so datetime must not be
     * null.
     */
    public long getDateLong() {
        long toReturn = 0;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            Date createDate = formatter.parse(datetime);
            toReturn = createDate.getTime();
        } catch (ParseException e) {
            Log.e(getClass().getSimpleName(), "Error when parsing date.", e);
        }
        return toReturn;
    }

    /**
     * Formats getDateLong() as weekday name, day of month and month name in French, since Locale
     * normalises the arguments to language fr and country FR. A datetime that failed to parse
     * gives 0, so the label shows the epoch start in the device's time zone.
     */
    public String getMatchDayAsString() {
        SimpleDateFormat format = new SimpleDateFormat("EEEE d MMMM", new Locale("FR", "fr"));
        return format.format(getDateLong());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Match match = (Match) o;

        // Two matches are equal when both ids are null or the ids are equal; no other field is
        // compared, so two copies of one row loaded at different times compare equal.
        if (id != null ? !id.equals(match.id) : match.id != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which keeps hashCode consistent with equals.
        return id != null ? id.hashCode() : 0;
    }

    /**
     * Looked up by name in the ParsingMatch constructor, so renaming a constant changes which feed
     * text is accepted.
     */
    public enum Winner {
        HOME, AWAY, DRAW
    }

    @Override
    public String toString() {
        return "Match{" +
                "clubAway='" + clubAway + '\'' +
                ", id='" + id + '\'' +
                ", clubHomeId='" + clubHomeId + '\'' +
                ", clubHome='" + clubHome + '\'' +
                ", clubHomeImageUrl='" + clubHomeImageUrl + '\'' +
                ", clubHomeScore='" + clubHomeScore + '\'' +
                ", clubAwayId='" + clubAwayId + '\'' +
                ", clubAwayImageUrl='" + clubAwayImageUrl + '\'' +
                ", clubAwayScore='" + clubAwayScore + '\'' +
                ", datetime='" + datetime + '\'' +
                ", status='" + status + '\'' +
                ", winner=" + winner +
                ", extraTime=" + extraTime +
                ", penalties=" + penalties +
                ", competition=" + competition +
                ", day=" + day +
                '}';
    }
}
