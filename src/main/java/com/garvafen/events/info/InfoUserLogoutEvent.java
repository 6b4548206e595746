/*
 * Signals a logout; it is always built with no error.
 */
package com.garvafen.events.info;

public class InfoUserLogoutEvent extends InfoEvent {

    public InfoUserLogoutEvent() {
        super(false);
    }
}
