/*
 * Renders one row of a ranking table: rank, club crest, club name, points, games played, wins,
 * draws, losses and balance. bindRanking fills every field from a Ranking and then styles the row.
 * The club named by PARIS gets a dark background, white text and a click that opens a team screen
 * through HomeActivity. Every other club gets grey text on a transparent background.
 */
package com.garvafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvafen.Constants;
import com.garvafen.R;
import com.garvafen.activity.HomeActivity;
import com.garvafen.models.Ranking;

import fr.obrerex.image.ObreRexImageView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_ranking)
public class ViewRanking extends FrameLayout
{
    /**
     * Compared ignoring case, so any casing of this name gets the highlighted style.
     */
    private static final String PARIS = "Paris-SG";

    @ViewById(R.id.ranking_rank)
    TextView mRank;

    @ViewById(R.id.ranking_club_image)
    ObreRexImageView mClubImage;

    @ViewById(R.id.ranking_club_label)
    TextView mClub;

    @ViewById(R.id.ranking_points)
    TextView mPoints;

    @ViewById(R.id.ranking_played)
    TextView mPlayed;

    @ViewById(R.id.ranking_wins)
    TextView mWins;

    @ViewById(R.id.ranking_draws)
    TextView mDraws;

    @ViewById(R.id.ranking_loses)
    TextView mLoses;

    @ViewById(R.id.ranking_balance)
    TextView mBalance;

    public ViewRanking(Context context)
    {
        super(context);
    }

    public ViewRanking(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ViewRanking(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The layout must already be inflated, because the text views and image are used without null
     * checks.
     */
    public void bindRanking(Ranking ranking)
    {
        mRank.setText(ranking.getRank());
        mClubImage.loadView(ranking.getClubNameImageUrl(), R.drawable.club_placeholer);
        mClub.setText(ranking.getClubName());
        mPoints.setText(ranking.getPoints());
        mPlayed.setText(ranking.getPlayed());
        mWins.setText(ranking.getWins());
        mDraws.setText(ranking.getDraws());
        mLoses.setText(ranking.getLosses());
        mBalance.setText(ranking.getBalance());

        // Set in one of the two branches and then applied to all eight text columns, so a reused
        // row drops the previous club's text colors.
        int color;

        if (ranking.getClubName().equalsIgnoreCase(PARIS))
        {
            color = getResources().getColor(R.color.color_white);
            setBackgroundResource(R.drawable.selector_general_dark_grey);

            // Opens the PSG team info screen
            setOnClickListener(new OnClickListener()
            {
                // The view's context must be a HomeActivity, or the cast in onClick throws
                // ClassCastException when the row is tapped.
                @Override
                public void onClick(View v)
                {
                    ((HomeActivity) getContext()).setRubrique(Constants.MENU_TEAM, Constants.RUBRIQUE_ID_PSG, null, true);
                }
            });
        }
        else
        {
            color = getResources().getColor(R.color.color_grey);
            setBackgroundColor(getResources().getColor(R.color.transparent));
        }

        mRank.setTextColor(color);
        mClub.setTextColor(color);
        mPoints.setTextColor(color);
        mPlayed.setTextColor(color);
        mWins.setTextColor(color);
        mDraws.setTextColor(color);
        mLoses.setTextColor(color);
        mBalance.setTextColor(color);
    }
}
