/*
 * Carries only the error flag and an optional error message about markers.
 */
package com.garvafen.events.info;

public class InfoMarkersEvent extends InfoEvent{

    public InfoMarkersEvent(boolean error) {
        super(error);
    }

    public InfoMarkersEvent(boolean error, String errorMessage) {
        super(error, errorMessage);
    }
}
