/*
 * Holds nothing beyond the error flag and the optional error message passed to InfoEvent.
 */
package com.garvafen.events.info;

/**
 * Interaction with meter done
 */
public class InfoMeteredEvent extends InfoEvent
{
    public InfoMeteredEvent(boolean error)
    {
        super(error);
    }

    public InfoMeteredEvent(boolean error, String errorMessage)
    {
        super(error, errorMessage);
    }
}
