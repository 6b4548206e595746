package com.garvafen.network;

/**
 * Callback pour les webservices de token
 */
public interface CallbackToken {

    /**
     * Called when the token request succeeds.
     */
    void onSuccess();

    /**
     * Called when the token request fails.
     */
    void onFail();
}
