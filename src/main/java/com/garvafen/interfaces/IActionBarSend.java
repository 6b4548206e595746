package com.garvafen.interfaces;

/**
 * The action of the bar's right button (send, team card).
 */
public interface IActionBarSend {
    void onSendClick();
}
