package com.atinternet.tag;

/**
 * Stand-in for the AT Internet hit parameters: the kinds of click.
 */
public class ATParams {

    public enum clicType {
        action, navigation, exit, download
    }
}
