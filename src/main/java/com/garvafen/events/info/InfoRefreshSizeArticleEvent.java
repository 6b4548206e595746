package com.garvafen.events.info;

/**
 * Event sent to refresh the reading size of article.
 * @see InfoRubriqueUpdateEvent
 */
public class InfoRefreshSizeArticleEvent extends InfoEvent
{

    public InfoRefreshSizeArticleEvent(boolean error)
    {
        super(error);
    }
}
