/*
 * Signals a login; it is always built with no error.
 */
package com.garvafen.events.info;

public class InfoUserLoggedInEvent extends InfoEvent {

    public InfoUserLoggedInEvent() {
        super(false);
    }
}
