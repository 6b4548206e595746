/*
 * Info event carrying a player's HTML card content, its base URL, the player id and a tab index
 * along with the error flag.
 */
package com.garvafen.events.info;

public class InfoPlayerCardEvent extends InfoEvent {

    private String htmlContent;
    private int tab;
    private String playerId;
    private String baseUrl;

    public InfoPlayerCardEvent(boolean error, String baseUrl, String htmlContent, String playerId, int tab) {
        super(error);
        this.baseUrl = baseUrl;
        this.htmlContent = htmlContent;
        this.playerId = playerId;
        this.tab = tab;
    }

    /**
     * The error form sets only the player id and tab, leaving htmlContent and baseUrl null.
     */
    public InfoPlayerCardEvent(boolean error, String errorMessage, String playerId, int tab) {
        super(error, errorMessage);
        this.playerId = playerId;
        this.tab = tab;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public int getTab() {
        return tab;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
