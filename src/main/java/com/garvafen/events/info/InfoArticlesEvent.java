/*
 * Info event reporting the outcome for one rubrique's articles: an error flag, an optional error
 * message and the rubrique id, which can be changed later.
 */
package com.garvafen.events.info;

public class InfoArticlesEvent extends InfoEvent{

    private String idRubrique;

    public InfoArticlesEvent(boolean error, String idRubrique) {
        super(error);
        this.idRubrique = idRubrique;
    }

    public InfoArticlesEvent(boolean error, String idRubrique, String errorMessage) {
        super(error, errorMessage);
        this.idRubrique = idRubrique;
    }

    public String getIdRubrique() {
        return idRubrique;
    }

    public void setIdRubrique(String idRubrique) {
        this.idRubrique = idRubrique;
    }
}
