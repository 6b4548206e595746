/*
 * Holds a team-to-rubrique link: an int lequipe_team_id, a rubrique id string and a slug, each
 * exposed only through a plain getter and setter with no checks.
 */
package com.garvafen.models.parsing;

public class ParsingTeamRubrique {

    int lequipe_team_id;
    String rubrique_id;
    String slug;

    public int getLequipe_team_id() {
        return lequipe_team_id;
    }

    public void setLequipe_team_id(int lequipe_team_id) {
        this.lequipe_team_id = lequipe_team_id;
    }

    public String getRubrique_id() {
        return rubrique_id;
    }

    public void setRubrique_id(String rubrique_id) {
        this.rubrique_id = rubrique_id;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }
}
