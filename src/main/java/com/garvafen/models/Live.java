/*
 * Flattens a parsed live match into display strings once, when it is built, so the minute shown is
 * the one at construction time. The header joins the competition and day names and leaves out
 * either one when it is missing. The mark joins the two scores.
 */
package com.garvafen.models;

import com.garvafen.models.parsing.ParsingLive;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * A match of the day shown on the live card. It is not stored.
 */
public class Live {

    String clickUrl;
    String header;
    String clubHome;
    String clubAway;
    String clubHomeImageUrl;
    String clubAwayImageUrl;
    String status;
    String mark;
    String time;

    public Live(ParsingLive live) {
        clickUrl = live.getIdalgo_live_match_url();
        // With competition "Cup" and day "Day 3" this gives "Cup - Day 3"; with no competition it
        // gives " - Day 3", and with no day just "Cup".
        header = (live.getCompetition() == null ? "" : live.getCompetition().getName())
                + (live.getCompetition_day() == null ? "" : " - " + live.getCompetition_day().getName());
        // The parsed match must carry both teams; unlike the competition and the day, they are not
        // checked for null.
        clubHome = live.getHome_team().getName();
        clubAway = live.getAway_team().getName();
        clubHomeImageUrl = live.getHome_team().getLogo_url();
        clubAwayImageUrl = live.getAway_team().getLogo_url();
        status = live.getStatus();
        // The scores are joined as they come, so 2 and 1 give "2 - 1".
        mark = live.getHome_score() + " - " + live.getAway_score();
        time = playedMinutes(live.getDatetime());
    }

    /**
     * Minutes since the kick-off, e.g. "57'", at most 90; empty when the kick-off is unreadable.
     */
    private static String playedMinutes(String kickOff) {
        try {
            long start = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(kickOff).getTime();
            // Integer division rounds down, so a kick-off 57.5 minutes ago gives 57; a future
            // kick-off is clamped to 0 and anything past 90, extra time included, to 90.
            long minutes = (System.currentTimeMillis() - start) / 60000;
            return Math.max(0, Math.min(90, minutes)) + "'";
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getHeader() {
        return header;
    }

    public String getClubHome() {
        return clubHome;
    }

    public String getClubAway() {
        return clubAway;
    }

    public String getClubHomeImageUrl() {
        return clubHomeImageUrl;
    }

    public String getClubAwayImageUrl() {
        return clubAwayImageUrl;
    }

    public String getStatus() {
        return status;
    }

    public String getMark() {
        return mark;
    }

    public String getTime() {
        return time;
    }
}
