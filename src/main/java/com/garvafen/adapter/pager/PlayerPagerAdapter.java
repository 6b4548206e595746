/*
 * Splits a squad into four position pages: attackers, midfielders, defenders and goalkeepers.
 * setPlayers groups the players into a map keyed by their position text, and getItem looks up each
 * page's list with a localised position string, so the grouping only reaches a page when the
 * player's position equals that string exactly.
 */
package com.garvafen.adapter.pager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garvafen.R;
import com.garvafen.fragment.PlayerListFragment;
import com.garvafen.fragment.PlayerListFragment_;
import com.garvafen.models.Player;

import fr.obrerex.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Keyed by the player's raw position text, with one list per distinct value.
     */
    private Map<String, List<Player>> mPlayerMap;
    private List<Player> mPlayerList;

    private Context mCtx;

    public PlayerPagerAdapter(Context ctx, FragmentManager fm, List<Player> players) {
        super(fm);
        mCtx = ctx;
        setPlayers(players);
    }

    public List<Player> getPlayers() {
        return mPlayerList;
    }

    public void setPlayers(List<Player> players) {
        mPlayerList = players;
        // A null list leaves the previous grouping in place, and at construction it leaves the map
        // null.
        if (mPlayerList != null) {
            // Group the players by their position
            mPlayerMap = new HashMap<String, List<Player>>();
            for (Player p : mPlayerList) {
                // Players with a null or empty position are left out: [A attacker, B empty, C
                // attacker] gives {attacker: [A, C]}, so B appears on no page.
                if (!StringUtils.isNullOrEmpty(p.getPosition())) {
                    List<Player> list = mPlayerMap.get(p.getPosition());
                    if (list == null) {
                        list = new ArrayList<Player>();
                        mPlayerMap.put(p.getPosition(), list);
                    }
                    list.add(p);
                }
            }
        }
    }

    @Override
    public Fragment getItem(int position) {

        // The fragment gets its players through a setter after the build; a position with no
        // players hands it null.
        PlayerListFragment f = PlayerListFragment_.builder().build();
        switch (position) {
            case 0:
                // The map keys are compared with the singular position strings, while the page
                // titles use the separate plural strings.
                f.setPlayers(mPlayerMap.get(mCtx.getString(R.string.player_position_attacker)));
                break;
            case 1:
                f.setPlayers(mPlayerMap.get(mCtx.getString(R.string.player_position_midfielder)));
                break;
            case 2:
                f.setPlayers(mPlayerMap.get(mCtx.getString(R.string.player_position_defender)));
                break;
            case 3:
                f.setPlayers(mPlayerMap.get(mCtx.getString(R.string.player_position_goalkeeper)));
                break;
            // Any position past 3 returns the fragment with no players set.
            default:
                break;
        }
        return f;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title;
        switch (position) {
            case 0:
                title = mCtx.getString(R.string.player_position_attackers);
                break;
            case 1:
                title = mCtx.getString(R.string.player_position_midfielders);
                break;
            case 2:
                title = mCtx.getString(R.string.player_position_defenders);
                break;
            case 3:
            // Positions past 3 get the goalkeepers title, the same as page 3.
            default:
                title = mCtx.getString(R.string.player_position_goalkeepers);
                break;
        }

        return title;
    }

    /**
     * All four position pages show once there are players, a page without players staying empty.
     */
    @Override
    public int getCount() {
        return mPlayerMap.isEmpty() ? 0 : 4;
    }
}
