/*
 * Holds a single token string behind a plain getter and setter.
 */
package com.garvafen.models.parsing;

public class ParsingToken {

    String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
