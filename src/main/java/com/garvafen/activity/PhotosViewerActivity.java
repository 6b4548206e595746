/*
 * Full-screen host for the photo viewer. Before the base onCreate runs, it hides the status and
 * navigation bars. Once views are bound, it places a new PhotosViewerFragment in layoutRoot. The
 * article id, rubrique id and load flag arrive as intent extras and are read back through the
 * public getters. On Jelly Bean, bars the user brings back are hidden again 2.5 seconds later by
 * mRunnable, which the visibility listener posts through mHandler.
 */
package com.garvafen.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.garvafen.R;
import com.garvafen.base.GarvaFenActivity;
import com.garvafen.fragment.PhotosViewerFragment;
import com.garvafen.fragment.PhotosViewerFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_photos_viewer)
public class PhotosViewerActivity extends GarvaFenActivity  {


    public static final String EXTRA_LABEL_RUBRIQUE = "EXTRA_LABEL_RUBRIQUE";


    @ViewById(R.id.layoutRoot)
    ViewGroup mLayoutRoot;

    @Extra("articleId")
    String mArticleId;

    @Extra("EXTRA_ID_RUBRIQUE")
    String mArgIdRubrique;

    @Extra(EXTRA_LABEL_RUBRIQUE)
    String mLabelRubrique;

    @Extra("needToLoad")
    boolean mNeedToLoad;

    private Handler mHandler;

    private Runnable mRunnable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLockOrientation(false);
        changeUIVisibility();

        super.onCreate(savedInstanceState);

        //set listener to redisplay UI after 2.5 seconds
        mHandler = new Handler();
        // The listener registered by changeUIVisibility reads mHandler and mRunnable only when a
        // visibility change arrives, so it is enough to assign them here, after that call.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                changeUIVisibility();
            }
        };


    }

    /**
     * Picks flags by API level. On KitKat and later, immersive sticky mode lets bars swiped in by
     * the user hide again by themselves, so no listener is set. On Jelly Bean the flags are
     * cleared once the user touches the screen, so a listener re-applies them. Below Jelly Bean
     * nothing is changed.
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
                            // visibility equals SYSTEM_UI_FLAG_VISIBLE (0) only when every flag is
                            // cleared, for example after a tap brings both bars back. The bars are
                            // then hidden again 2500 ms later, and any other value posts nothing.
                            switch(visibility) {
                                case View.SYSTEM_UI_FLAG_VISIBLE:
                                    mHandler.postDelayed(mRunnable, 2500);
                            }
                        }
                    });

        }

    }


    @AfterViews
    void afterViews() {
        // Replaces whatever sits in layoutRoot with a fragment built without arguments.
        // commitAllowingStateLoss lets the commit run even after the activity state has been
        // saved.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        PhotosViewerFragment pvf = PhotosViewerFragment_.builder().build();
        ft.replace(R.id.layoutRoot, pvf);
        ft.commitAllowingStateLoss();
    }

    public String getArticleId() {
        return mArticleId;
    }

    public String getRubriqueId() {
        return mArgIdRubrique;
    }

    public boolean isNeedToLoad() {
        return mNeedToLoad;
    }
}
