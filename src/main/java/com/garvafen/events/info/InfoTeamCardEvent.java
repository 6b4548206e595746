/*
 * Info event carrying a team's HTML card content, its base URL, the team id and a tab index.
 */
package com.garvafen.events.info;

public class InfoTeamCardEvent extends InfoEvent {

    private String htmlContent;
    private int tab;
    private String teamId;
    private String baseUrl;

    public InfoTeamCardEvent(boolean error, String baseUrl, String htmlContent, String teamId, int tab) {
        super(error);
        this.baseUrl = baseUrl;
        this.htmlContent = htmlContent;
        this.teamId = teamId;
        this.tab = tab;
    }

    /**
     * The error form sets only the team id and tab, so getHtmlContent and getBaseUrl return null
     * for it.
     */
    public InfoTeamCardEvent(boolean error, String errorMessage, String teamId, int tab) {
        super(error, errorMessage);
        this.teamId = teamId;
        this.tab = tab;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public int getTab() {
        return tab;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
