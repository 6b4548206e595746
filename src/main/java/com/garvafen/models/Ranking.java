/*
 * Converts a parsed standings entry into a row of the "Ranking" table, storing every count as
 * text. The ParsingRanking constructor copies the team's name, logo and numeric id and derives
 * losses from the other counts. Competition and day are foreign references set afterwards. Most
 * getters return "0" for a null or empty stored value, so rows with blank columns still show a
 * number, while getRank returns the stored value as is.
 */
package com.garvafen.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garvafen.models.parsing.ParsingRanking;

import fr.obrerex.text.StringUtils;

@DatabaseTable(tableName = "Ranking")
public class Ranking {

    @DatabaseField(id = true)
    String id;
    @DatabaseField
    String clubName;
    @DatabaseField
    String clubNameImageUrl;
    /**
     * Parsed from the team id text with Integer.parseInt, so a non-numeric or out-of-range id
     * throws NumberFormatException in the constructor.
     */
    @DatabaseField
    int clubId;
    @DatabaseField
    String played;
    @DatabaseField
    String points;
    @DatabaseField
    String rank;
    @DatabaseField
    String wins;
    @DatabaseField
    String draws;
    @DatabaseField
    String losses;
    @DatabaseField
    String balance;

    @DatabaseField(foreign = true)
    Competition competition;

    @DatabaseField(foreign = true)
    Day day;

    public Ranking() {
    }

    public Ranking(ParsingRanking ranking) {
        id = ranking.getId();
        clubName = ranking.getTeam().getName();
        clubNameImageUrl = ranking.getTeam().getLogo_url();
        clubId = Integer.parseInt(ranking.getTeam().getId());
        played = String.valueOf(ranking.getPlayed());
        points = String.valueOf(ranking.getPoints());
        rank = String.valueOf(ranking.getRank());
        wins = String.valueOf(ranking.getWon());
        draws = String.valueOf(ranking.getDrawn());
        // Losses are not read from the feed but computed as played minus drawn minus won: 10
        // played, 3 drawn and 4 won gives "3".
        losses = String.valueOf(ranking.getPlayed() - ranking.getDrawn() - ranking.getWon());
        balance = String.valueOf(ranking.getGoals_difference());
    }

    public void setCompetition(Competition competition) {
        this.competition = competition;
    }

    public void setDay(Day day) {
        this.day = day;
    }

    public String getClubName() {
        return clubName;
    }

    public String getClubNameImageUrl() {
        return clubNameImageUrl;
    }

    public String getBalance() {
        // The "0" default applies only to null or empty text; any other string, including
        // non-numeric text, is returned as stored.
        return StringUtils.isNullOrEmpty(balance) ? "0" : balance;
    }

    public int getClubId() {
        return clubId;
    }

    public String getDraws() {
        return StringUtils.isNullOrEmpty(draws) ? "0" : draws;
    }

    public String getLosses() {
        return StringUtils.isNullOrEmpty(losses) ? "0" : losses;
    }

    public String getPlayed() {
        return StringUtils.isNullOrEmpty(played) ? "0" : played;
    }

    public String getPoints() {
        return StringUtils.isNullOrEmpty(points) ? "0" : points;
    }

    /**
     * Unlike the other counts, no "0" default is applied here, so a missing rank comes back null
     * or empty.
     */
    public String getRank() {
        return rank;
    }

    public String getWins() {
        return StringUtils.isNullOrEmpty(wins) ? "0" : wins;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "Ranking{" +
                "clubName='" + clubName + '\'' +
                ", clubNameImageUrl='" + clubNameImageUrl + '\'' +
                ", points=" + points +
                ", played=" + played +
                ", wins=" + wins +
                ", draws=" + draws +
                ", losses=" + losses +
                ", balance=" + balance +
                ", rank=" + rank +
                '}';
    }
}
