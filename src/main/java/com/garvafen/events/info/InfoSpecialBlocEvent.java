/*
 * Carries only the error flag and an optional error message, with no bloc data.
 */
package com.garvafen.events.info;

public class InfoSpecialBlocEvent extends InfoEvent {

    public InfoSpecialBlocEvent(boolean error) {
        super(error);
    }

    public InfoSpecialBlocEvent(boolean error, String errorMessage) {
        super(error, errorMessage);
    }
}
