package com.garvafen.events.data;

import com.garvafen.models.Commentary;

import java.util.List;

/**
 * Comments of one article; the list is null when the read failed.
 */
public class DataCommentaryEvent extends DataEvent {

    private List<Commentary> commentaries;
    private String idArticle;

    public DataCommentaryEvent(List<Commentary> commentaries, String idArticle) {
        this.commentaries = commentaries;
        this.idArticle = idArticle;
    }

    public List<Commentary> getCommentaries() {
        return commentaries;
    }

    public String getIdArticle() {
        return idArticle;
    }
}
