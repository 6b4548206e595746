/*
 * The WebView calls onShowCustomView with the video view, which is put in the video layout while
 * the page layout is hidden. onHideCustomView undoes this, tells the WebView through its callback,
 * and clears the stored pair. The optional ToggledFullscreenCallback hears true or false after
 * each switch, so the host can change system UI or orientation. getVideoLoadingProgressView hands
 * the WebView the loading view given at construction.
 */
package com.garvafen.widget.webview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Plays a page's video full screen: the video goes into the video layout, which covers the rest of
 * the screen, until the page or the user leaves full screen.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private final View mNonVideoLayout;
    private final ViewGroup mVideoLayout;
    private final View mLoadingView;
    /**
     * Set only between show and hide; null means no video is full screen.
     */
    private View mVideoView;
    private CustomViewCallback mVideoViewCallback;
    private ToggledFullscreenCallback mToggledFullscreenCallback;

    public VideoEnabledWebChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView,
                                       VideoEnabledWebView webView) {
        mNonVideoLayout = nonVideoLayout;
        mVideoLayout = videoLayout;
        mLoadingView = loadingView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        mToggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        mVideoView = view;
        mVideoViewCallback = callback;
        // INVISIBLE keeps the page layout's size and place, so it comes back without a new layout
        // pass.
        mNonVideoLayout.setVisibility(View.INVISIBLE);
        // The video fills the whole video layout.
        mVideoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mVideoLayout.setVisibility(View.VISIBLE);
        if (mToggledFullscreenCallback != null) {
            mToggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // A hide with no video shown, or a second hide in a row, does nothing.
        if (mVideoView == null) {
            return;
        }
        mVideoLayout.setVisibility(View.INVISIBLE);
        mVideoLayout.removeView(mVideoView);
        mNonVideoLayout.setVisibility(View.VISIBLE);
        if (mVideoViewCallback != null) {
            // Lets the WebView know the custom view is gone.
            mVideoViewCallback.onCustomViewHidden();
        }
        // Cleared so a later hide is ignored and the next show starts fresh.
        mVideoView = null;
        mVideoViewCallback = null;
        if (mToggledFullscreenCallback != null) {
            mToggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        return mLoadingView;
    }
}
