/*
 * Lists a team's players in a RecyclerView, optionally grouped into sections. Players can be
 * pushed in through setPlayers, or, in section mode, loaded by the fragment itself. In section
 * mode, afterViews looks up the team, reads its players from the database and starts a network
 * fetch. A successful InfoPlayersEvent for the same team triggers another database read. Each
 * DataPlayersEvent list goes to setPlayers. An analytics tag is sent when the page becomes visible
 * and the team is known.
 */
package com.garvafen.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.garvafen.R;
import com.garvafen.adapter.recycler.PlayerListAdapter;
import com.garvafen.base.GarvaFenFragment;
import com.garvafen.events.data.DataPlayersEvent;
import com.garvafen.events.info.InfoPlayersEvent;
import com.garvafen.models.Player;
import com.garvafen.models.Team;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_player_list)
public class PlayerListFragment extends GarvaFenFragment {

    public static final String ARG_TEAM = "ARG_TEAM";
    public static final String ARG_WITH_SECTION = "ARG_WITH_SECTION";

    @FragmentArg(ARG_TEAM)
    String mArgTeam;

    @FragmentArg(ARG_WITH_SECTION)
    boolean withSections = false;

    @ViewById(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private List<Player> mPlayers;
    private Team mTeam;
    private PlayerListAdapter mAdapter;

    @AfterViews
    public void afterViews() {
        mRecyclerView.setHasFixedSize(false);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Players set before the views exist are used here; otherwise the list starts empty.
        mAdapter = new PlayerListAdapter(getActivity(), (mPlayers != null ? mPlayers : new ArrayList<Player>()), withSections);

        mRecyclerView.setAdapter(mAdapter);

        if (withSections) {
            loadTeam();
        }
    }

    public void setPlayers(List<Player> players) {
        mPlayers = players;
        // Without sections a later list is only stored, and it reaches the screen only if the
        // views are built after it; with sections the adapter is refreshed at once.
        if (mAdapter != null && withSections) {
            mAdapter.setPlayers(mPlayers);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void loadTeam() {
        // The team is looked up once and then cached; a missing argument or an unknown team skips
        // both loads.
        if (mTeam == null && mArgTeam != null) {
            mTeam = mDBReadUtils.getTeam(getDataBaseHelper(), mArgTeam);
        }
        if (mTeam != null) {
            // Local data is requested first so stored players can appear before the network
            // result.
            loadElements();
            startLoading();
        }
    }

    @UiThread
    public void loadElements() {
        mDBReadUtils.getPlayers(getDataBaseHelper(), mTeam);
    }

    private void startLoading() {
        mNetworkUtils.getPlayers(getDataBaseHelper(), mTeam);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(final InfoPlayersEvent event) {
        // Teams are matched by id, so events for other teams are ignored; on success the database
        // is read again for the updated players.
        if (mTeam != null && event.getTeam() != null && mTeam.getId() == event.getTeam().getId()) {
            if (!event.isError()) {
                mDBReadUtils.getPlayers(getDataBaseHelper(), mTeam);
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(DataPlayersEvent event) {
        // A list that arrives before the adapter exists is dropped.
        if (event.getPlayerList() != null && mAdapter != null) {
            setPlayers(event.getPlayerList());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The tag is sent only once the page is visible and the team has been loaded.
        if (isVisibleToUser) {
            if (mTeam != null) {
                mSendTag.sendTag(getActivity(), mTag.getEquipe_fiche_equipe_effectifs(mTeam.getSlug()));
            }
        }
    }
}
