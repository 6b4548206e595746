package io.presage.utils;

/**
 * Stand-in for the Presage ad callbacks.
 */
public interface IADHandler {
    void onAdNotFound();

    void onAdFound();

    void onAdDisplayed();

    void onAdClosed();

    void onAdError(int code);
}
