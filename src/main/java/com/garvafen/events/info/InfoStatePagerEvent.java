package com.garvafen.events.info;

/**
 * Scroll state of the article pager.
 */
public class InfoStatePagerEvent extends InfoEvent {

    private int state;

    public InfoStatePagerEvent(boolean error, int state) {
        super(error);
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
