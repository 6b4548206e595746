package com.dailymotion.websdk;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Stand-in for the Dailymotion player view (Dailymotion's site can't be had here): a WebView that
 * loads the embed page of a video from the Dailymotion API address of the app's settings
 * (string url_dailymotion_api), which the backend stand-in serves.
 */
public class DMWebVideoView extends WebView {

    public DMWebVideoView(Context context) {
        super(context);
    }

    public DMWebVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoId(String videoId, boolean autoPlay) {
        getSettings().setJavaScriptEnabled(true);
        int setting = getResources().getIdentifier("url_dailymotion_api", "string", getContext().getPackageName());
        loadUrl(getResources().getString(setting) + "/embed/video/" + videoId + (autoPlay ? "?autoplay=1" : ""));
    }

    /**
     * Back leaves the player.
     */
    public boolean handleBackPress(Activity activity) {
        activity.finish();
        return true;
    }
}
