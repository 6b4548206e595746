/*
 * Lists players in a RecyclerView, either flat or split into four sections with a heading row
 * before each. setPlayers groups players by comparing each one's position to localized strings and
 * rebuilds the list with heading rows mixed in. getItemViewType then tells headings from players
 * by a null id. Player rows open a details screen for the id and display name stored on their
 * holder at bind time, while heading rows are plain colored text with no click.
 */
package com.garvafen.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvafen.R;
import com.garvafen.activity.PlayerDetailsActivity_;
import com.garvafen.models.Player;
import com.garvafen.widget.ViewPlayer;
import com.garvafen.widget.ViewPlayer_;

import fr.obrerex.text.StringUtils;
import fr.obrerex.widgets.FontTextView;

import java.util.ArrayList;
import java.util.List;

public class PlayerListAdapter extends RecyclerView.Adapter<PlayerListAdapter.ViewHolder> {

    private static final int VIEW_TYPE_PLAYER = 0;
    private static final int VIEW_TYPE_SECTION = 1;

    private Context mCtx;
    private List<Player> mPlayers;
    /**
     * Decides both whether setPlayers groups the list and whether id-less rows are drawn as
     * headings.
     */
    private boolean mWithSection;

    public PlayerListAdapter(Context ctx, List<Player> players, boolean withSection) {
        this.mCtx = ctx;
        this.mPlayers = players;
        this.mWithSection = withSection;
    }

    /**
     * With sections the order is fixed: attackers, midfielders, defenders, goalkeepers, each after
     * its heading even when empty, so the list has at least four rows; players whose position
     * matches none of the four strings are dropped. Neither branch notifies the RecyclerView.
     */
    public void setPlayers(List<Player> playerList) {
        final List<Player> attackers = new ArrayList<Player>();
        final List<Player> midfielders = new ArrayList<Player>();
        final List<Player> defenders = new ArrayList<Player>();
        final List<Player> goalkeepers = new ArrayList<Player>();

        if(mWithSection && playerList != null) {
            for(Player player : playerList) {
                if(player.getPosition().equals(mCtx.getString(R.string.player_position_attacker))) {
                    attackers.add(player);
                } else if(player.getPosition().equals(mCtx.getString(R.string.player_position_midfielder))) {
                    midfielders.add(player);
                } else if(player.getPosition().equals(mCtx.getString(R.string.player_position_defender))) {
                    defenders.add(player);
                } else if(player.getPosition().equals(mCtx.getString(R.string.player_position_goalkeeper))) {
                    goalkeepers.add(player);
                }
            }

            // Clears and refills the list held since construction in place, so whoever passed that
            // list sees the new content too.
            mPlayers.clear();
            // Heading rows are Player objects built with null fields around the heading text.
            mPlayers.add(new Player(null, null, null, null, mCtx.getString(R.string.player_position_attackers)));
            mPlayers.addAll(attackers);
            mPlayers.add(new Player(null, null, null, null, mCtx.getString(R.string.player_position_midfielders)));
            mPlayers.addAll(midfielders);
            mPlayers.add(new Player(null, null, null, null, mCtx.getString(R.string.player_position_defenders)));
            mPlayers.addAll(defenders);
            mPlayers.add(new Player(null, null, null, null, mCtx.getString(R.string.player_position_goalkeepers)));
            mPlayers.addAll(goalkeepers);
        } else {
            // Without sections, the given list replaces mPlayers as is; no list is an empty one.
            mPlayers = playerList != null ? playerList : new ArrayList<Player>();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        switch (viewType){
            // Headings are a full-width cyan text view, and their holder gets no click listener.
            case VIEW_TYPE_SECTION:
                FontTextView tv = new FontTextView(mCtx);
                tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setBackgroundColor(mCtx.getResources().getColor(R.color.color_cyan));
                tv.setTextColor(mCtx.getResources().getColor(R.color.color_white));
         	    int leftPadding = mCtx.getResources().getDimensionPixelSize(R.dimen.margin_medium);
         	    int topPadding = mCtx.getResources().getDimensionPixelSize(R.dimen.margin_xxsmall);
             	tv.setPadding(leftPadding, topPadding, leftPadding, topPadding);
                viewHolder = new ViewHolder(mCtx, tv, false);
                break;

            case VIEW_TYPE_PLAYER:
            default:
                // Player holders take clicks.
                viewHolder = new ViewHolder(mCtx, ViewPlayer_.build(mCtx), true);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    	
        switch (getItemViewType(position)){
            case VIEW_TYPE_PLAYER:
                // Id and display name are stored on the holder, so a click opens details for the
                // row it was last bound to.
                holder.id = mPlayers.get(position).getId();
                String firstName = mPlayers.get(position).getFirstName();
                String lastName = mPlayers.get(position).getLastName();
                // First name "a" and last name "b" give "a B"; a missing first name gives "B" with
                // no leading space; both missing give "".
                holder.name = (StringUtils.isNullOrEmpty(firstName) ? "" : (firstName + " ")) + (StringUtils.isNullOrEmpty(lastName) ? "" : lastName.toUpperCase());
                // A separator only when the next row exists and is a player: in [heading, p1, p2,
                // heading], p1 gets one and p2 does not.
                boolean withSeparator = (position + 1 < mPlayers.size()) && (mPlayers.get(position + 1) != null) && (getItemViewType(position + 1) == VIEW_TYPE_PLAYER);
                ((ViewPlayer) holder.itemView).bindPlayer(mPlayers.get(position), withSeparator );
                break;

            case VIEW_TYPE_SECTION:
                ((TextView) holder.itemView).setText(mPlayers.get(position).getPosition());
                break;

            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mPlayers.size();
    }
    
    /**
     * Without sections every row is a player row, with or without an id.
     */
    @Override
    public int getItemViewType(int position) {
        // With sections on, the headings are the rows without an id.
        return mWithSection && mPlayers.get(position).getId() == null ? VIEW_TYPE_SECTION : VIEW_TYPE_PLAYER;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        Context mCtx;
        View itemView;
        String id;
        String name;

        public ViewHolder(Context ctx, View itemView, boolean withClick) {
            super(itemView);
            mCtx = ctx;
            this.itemView = itemView;
            if(withClick)
                this.itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // id and name are whatever the last onBindViewHolder set on this holder.
            PlayerDetailsActivity_.intent(mCtx).mArgPlayerId(id).mArgPlayerName(name).start();
        }
    }

}
