/*
 * Outcome of a call that yields a URL, with its error flag.
 */
package com.garvafen.events.info;

public class InfoUserAreaUrl extends InfoEvent {

    private String url;

    public InfoUserAreaUrl(boolean error, String url) {
        super(error);
        this.url = url;
    }

    /**
     * Here the message comes before the URL, unlike the article events, where the id comes before
     * the message.
     */
    public InfoUserAreaUrl(boolean error, String errorMessage, String url) {
        super(error, errorMessage);
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
