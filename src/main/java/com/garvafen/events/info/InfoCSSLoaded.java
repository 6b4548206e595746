/*
 * Reports the outcome of CSS loading through the error flag and an optional message only.
 */
package com.garvafen.events.info;

/**
 * InfoEvent for CSS loading action
 */
public class InfoCSSLoaded extends InfoEvent{
    public InfoCSSLoaded(boolean error) {
        super(error);
    }

    public InfoCSSLoaded(boolean error, String errorMessage) {
        super(error, errorMessage);
    }
}
