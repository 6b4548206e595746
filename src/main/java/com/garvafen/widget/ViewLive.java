/*
 * Fills a live-match card from a Live model: a header, both club names and crests, and a state
 * block whose layout depends on the status string. bindLive is the only entry point. Each status
 * branch sets the visibility of all four state views, so a card reused for another item shows only
 * the fields for its new status. The view fields stay null until ViewLive_ has inflated the
 * layout, so bindLive must run after that.
 */
package com.garvafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvafen.R;
import com.garvafen.activity.WebViewActivity_;
import com.garvafen.models.Live;

import fr.obrerex.image.ObreRexImageView;
import fr.obrerex.text.StringUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_live)
public class ViewLive extends FrameLayout {

    @ViewById(R.id.live_club_home_label)
    TextView mHomeLabel;
    @ViewById(R.id.live_match_mark)
    TextView mMark;
    @ViewById(R.id.live_club_home_image)
    ObreRexImageView mHomeImage;
    @ViewById(R.id.live_club_away_image)
    ObreRexImageView mAwayImage;
    @ViewById(R.id.live_club_away_label)
    TextView mAwayLabel;
    @ViewById(R.id.live_state)
    TextView mState;
    @ViewById(R.id.live_matchstart_time)
    TextView mMatchStartTime;
    @ViewById(R.id.live_match_currenttime)
    TextView mCurrentTime;
    @ViewById(R.id.live_league_day)
    TextView mHeader;

    @ViewById(R.id.live_matchstart)
    TextView mMatchStart;
    /**
     * Recomputed from the click URL on every bind; true means the card opens that URL when tapped.
     */
    private boolean mIsClickable = false;

    public ViewLive(Context context) {
        super(context);
    }

    public ViewLive(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewLive(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bindLive(final Live live) {

        // The card gets a tap action only when StringUtils.isNullOrEmpty returns false for the
        // click URL.
        mIsClickable = !StringUtils.isNullOrEmpty(live.getClickUrl());
        if (mIsClickable) {
            // The listener captures this item, so a tap opens the URL of the most recently bound
            // item. The else branch removes a listener left by an earlier item when the card is
            // reused.
            setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Starts WebViewActivity_ with the click URL and the live-section string as
                    // its label.
                    WebViewActivity_.intent(getContext()).mUrl(live.getClickUrl()).mLabel(getContext().getString(R.string.home_rubrique_live)).start();

                }
            });
        } else {
            setOnClickListener(null);
        }

        // The header must be non-null, since toUpperCase is called on it directly.
        mHeader.setText(live.getHeader().toUpperCase());
        mHomeLabel.setText(live.getClubHome());
        mAwayLabel.setText(live.getClubAway());

        mHomeImage.loadView(live.getClubHomeImageUrl(), R.drawable.club_placeholer_300px);
        mAwayImage.loadView(live.getClubAwayImageUrl(), R.drawable.club_placeholer_300px);

        // The literal is the receiver, so a null status does not throw; it fails both tests and
        // reaches the last branch. Case is ignored, so "EN COURS" also selects the live layout.
        if ("En cours".equalsIgnoreCase(live.getStatus())) {
            mState.setText(getContext().getString(R.string.live_islive).toUpperCase());
            mState.setBackgroundResource(R.drawable.bg_corner_red);
            mMatchStart.setVisibility(View.GONE);
            mMatchStartTime.setVisibility(View.GONE);
            mMark.setVisibility(View.VISIBLE);
            mCurrentTime.setVisibility(View.VISIBLE);
            mMark.setText(live.getMark());
            mCurrentTime.setText(live.getTime());
        } else if ("Terminé".equalsIgnoreCase(live.getStatus())) {
            mState.setText(getContext().getString(R.string.live_today).toUpperCase());
            mState.setBackgroundResource(R.drawable.bg_corner_red);
            // The final score shows in place of the start time.
            mMatchStart.setVisibility(View.GONE);
            mMatchStartTime.setVisibility(View.GONE);
            mMark.setVisibility(View.VISIBLE);
            mCurrentTime.setVisibility(View.GONE);
            mMark.setTextColor(getResources().getColor(R.color.color_white));

            mMark.setText(live.getMark());
        } else {
            // Any other status, null included, counts as not yet started: a blue badge, the start
            // labels shown, and the status string itself written into the start-time field.
            mState.setText(getContext().getString(R.string.live_today).toUpperCase());
            mState.setBackgroundResource(R.drawable.bg_corner_blue);
            mMatchStart.setVisibility(View.VISIBLE);
            mMatchStartTime.setVisibility(View.VISIBLE);
            mMark.setVisibility(View.GONE);
            mCurrentTime.setVisibility(View.GONE);

            mMatchStartTime.setText(live.getStatus());
        }
    }
}
