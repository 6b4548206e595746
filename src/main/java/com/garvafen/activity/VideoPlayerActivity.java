/*
 * Full-screen landscape player for one Dailymotion video, whose id arrives as the "VideoID" extra.
 * onCreate hides the system bars and requests sensor landscape. Once views are bound, the id is
 * handed to the DMWebVideoView, which also receives Back presses and the activity's pause and
 * resume. On Jelly Bean, bars the user brings back are hidden again after 2.5 seconds through
 * mHandler and mRunnable.
 */
package com.garvafen.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.dailymotion.websdk.DMWebVideoView;
import com.garvafen.R;
import com.garvafen.base.GarvaFenActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_video_player)
public class VideoPlayerActivity extends GarvaFenActivity  {

    @ViewById(R.id.dmWebVideoView)
    DMWebVideoView mVideoView;

    public static final String EXTRA_LABEL_RUBRIQUE = "EXTRA_LABEL_RUBRIQUE";

    @Extra("VideoID")
    String mVideoId;

    @Extra(EXTRA_LABEL_RUBRIQUE)
    String mLabelRubrique;


    private Handler mHandler;
    private Runnable mRunnable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLockOrientation(false);
        changeUIVisibility();
        super.onCreate(savedInstanceState);

        //set listener to redisplay UI after 2.5 seconds
        mHandler = new Handler();
        // Assigned after changeUIVisibility registers its listener; this works because the
        // listener reads these fields only when a visibility change arrives.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                changeUIVisibility();
            }
        };

        //set default orientation for video as landscape
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

    }

    /**
     * Same flag selection as the photo viewer. KitKat and later use immersive sticky mode with no
     * listener. Jelly Bean hides the bars and hides them again 2500 ms after they all become
     * visible (visibility 0). Older versions are left unchanged.
     */
    private void changeUIVisibility() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // STICKY
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Jelly Bean specific
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar

            //set listener to redisplay UI after 2.5 seconds
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener
                    (new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            // Only a visibility of exactly 0, with every flag cleared, schedules
                            // the re-hide.
                            switch(visibility) {
                                case View.SYSTEM_UI_FLAG_VISIBLE:
                                    mHandler.postDelayed(mRunnable, 2500);
                            }
                        }
                    });

        }

    }


    @AfterViews
    public void buildView () {

        mVideoView.setVideoId(mVideoId, true);

    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so whether Back closes the activity is left to the
        // video view.
        mVideoView.handleBackPress(this);

    }




    @Override
    protected void onPause() {
        super.onPause();

        // Forwarded to the video view only on API 11 and later, after the activity's own super
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mVideoView.onPause();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mVideoView.onResume();
        }

    }
}
