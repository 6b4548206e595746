/*
 * Shows one player's details: once views are bound, it puts a PlayerDetailsPagerFragment into
 * R.id.content and hands it the player id and name received as intent extras.
 */
package com.garvafen.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.garvafen.R;
import com.garvafen.base.GarvaFenActivity;
import com.garvafen.fragment.PlayerDetailsPagerFragment;
import com.garvafen.fragment.PlayerDetailsPagerFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_player_details)
public class PlayerDetailsActivity extends GarvaFenActivity {

    public static final String ARG_PLAYER_ID = "arg_player_id";

    public static final String ARG_PLAYER_NAME = "arg_player_name";

    @Extra(ARG_PLAYER_ID)
    String mArgPlayerId;

    @Extra(ARG_PLAYER_NAME)
    String mArgPlayerName;

    @AfterViews
    public void buildView() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Both extras are passed through unchanged. commitAllowingStateLoss lets the replace run
        // even after state has been saved.
        PlayerDetailsPagerFragment pdpf =
                PlayerDetailsPagerFragment_.builder().mArgPlayerId(mArgPlayerId).mArgPlayerName(mArgPlayerName).build();
        ft.replace(R.id.content, pdpf);
        ft.commitAllowingStateLoss();
    }
}
