/*
 * Holds one optin_newsletter value, stored as a string rather than a boolean, behind a plain
 * getter and setter.
 */
package com.garvafen.models.parsing;

public class ParsingUserData {

    String optin_newsletter;

    public String getOptin_newsletter() {
        return optin_newsletter;
    }

    public void setOptin_newsletter(String optin_newsletter) {
        this.optin_newsletter = optin_newsletter;
    }
}
