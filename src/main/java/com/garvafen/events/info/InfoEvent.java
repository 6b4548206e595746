package com.garvafen.events.info;

/**
 * Base of every Info event: the result of a network call, ok or in error.
 */
public class InfoEvent {

    private boolean error;

    private String errorMessage;

    public InfoEvent(boolean error) {
        this.error = error;
    }

    public InfoEvent(boolean error, String errorMessage) {
        this.error = error;
        this.errorMessage = errorMessage;
    }

    public boolean isError() {
        return error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
