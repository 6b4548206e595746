/*
 * Outcome of a video call, with an optional message when it failed.
 */
package com.garvafen.events.info;

public class InfoVideosEvent extends InfoEvent {

    public InfoVideosEvent(boolean error) {
        super(error);
    }

    public InfoVideosEvent(boolean error, String errorMessage) {
        super(error, errorMessage);
    }
}
