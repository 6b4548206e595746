/*
 * Holds shared string keys for menu entries and the team rubrique, plus int flags that select a
 * rubrique screen.
 */
package com.garvafen;

public class Constants {
    public static final String RUBRIQUE_ID_PSG = "psg";

    public static final String MENU_PSG_NEWS_LABEL = "Actualités";
    public static final String MENU_PSG_NEWS = "actualites-psg";
    public static final String MENU_PSG_VIDEOS = "psg:videos";
    public static final String MENU_PSG_PHOTOS = "psg:diaporama";
    public static final String MENU_A_PROPOS = "a-propos";
    public static final String MENU_PLAYERS = "fiches-joueurs";
    public static final String MENU_TEAM = "fiche-equipe";
    public static final String MENU_GARVAFEN_NATIONAL = "le-parisien-national";
    public static final String MENU_GARVAFEN_MAVILLE = "le-parisien-ma-ville";

    /**
     * The four rubrique flags are distinct consecutive values from 0 to 3, so code that switches
     * on them can treat them as positions.
     */
    public static final int FLAG_RUBRIQUE_HOME = 0;
    public static final int FLAG_RUBRIQUE_CALENDAR = 1;
    public static final int FLAG_RUBRIQUE_RANKING = 2;
    public static final int FLAG_RUBRIQUE_LIVE = 3;
}
