/*
 * Outcome of a user call; the account form toasts its message on error and closes on success.
 */
package com.garvafen.events.info;

public class InfoUserEvent extends InfoEvent {

    public InfoUserEvent(boolean error) {
        super(error);
    }

    public InfoUserEvent(boolean error, String errorMessage) {
        super(error, errorMessage);
    }
}
