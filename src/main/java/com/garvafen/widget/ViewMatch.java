/*
 * Binds a Match to a calendar row: club names, crests, and a central mark that shows a kick-off
 * time, a final score with an optional penalty or extra-time line, or an in-progress label. A row
 * where either club name equals PARIS, ignoring case, gets a dark background and white text, with
 * that side's label in bold. Other rows get a transparent background and grey text. Each call
 * first resets label styles, penalty visibility and mark size, so a reused row starts from those
 * defaults.
 */
package com.garvafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvafen.R;
import com.garvafen.models.Match;

import fr.obrerex.image.ObreRexImageView;
import fr.obrerex.text.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_calendar_match)
public class ViewMatch extends FrameLayout {

    @ViewById(R.id.match_club_home_label)
    TextView mHomeClub;
    @ViewById(R.id.match_mark)
    TextView mMark;
    @ViewById(R.id.match_mark_penalties)
    TextView mMarkPenalties;

    @ViewById(R.id.match_club_home_image)
    ObreRexImageView mHomeClubImage;
    @ViewById(R.id.match_club_away_label)
    TextView mAwayClub;
    @ViewById(R.id.match_club_away_image)
    ObreRexImageView mAwayClubImage;

    private final static String PARIS = "Paris-SG";

    public ViewMatch(Context context) {
        super(context);
    }

    public ViewMatch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewMatch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bindMatch(final Match match) {

        mHomeClub.setText(match.getClubHome());
        mAwayClub.setText(match.getClubAway());

        mHomeClubImage.loadView(match.getClubHomeImageUrl(), R.drawable.club_placeholer);
        mAwayClubImage.loadView(match.getClubAwayImageUrl(), R.drawable.club_placeholer);
        // Overwritten in every branch below.
        int color = 0;
        // Both club names must be non-null, since equalsIgnoreCase is called on them.
        boolean hasParisAsHome = match.getClubHome().equalsIgnoreCase(PARIS);
        boolean hasParisAsAway = match.getClubAway().equalsIgnoreCase(PARIS);
        // If the name matches both sides, away wins, and only that side's label is made bold. A
        // reused row starts with both labels normal.
        mHomeClub.setTextAppearance(getContext(), R.style.textNormal);
        mAwayClub.setTextAppearance(getContext(), R.style.textNormal);
        if (hasParisAsAway) {
            color = getResources().getColor(R.color.color_white);
            setBackgroundResource(R.drawable.selector_general_dark_grey);
            mAwayClub.setTextAppearance(getContext(), R.style.textBold);
        } else if (hasParisAsHome) {
            color = getResources().getColor(R.color.color_white);
            setBackgroundResource(R.drawable.selector_general_dark_grey);
            mHomeClub.setTextAppearance(getContext(), R.style.textBold);
        } else {
            setBackgroundColor(getResources().getColor(R.color.transparent));
            color = getResources().getColor(R.color.color_grey);
        }
        // One color for both labels and the mark; the status branches below may override it.
        mHomeClub.setTextColor(color);
        mAwayClub.setTextColor(color);
        mMark.setTextColor(color);
        // A reused row drops the previous match's penalties and in-progress text size.
        mMarkPenalties.setVisibility(View.GONE);
        // getTextSize returns pixels, hence COMPLEX_UNIT_PX. The mark takes the home label's size
        // unless the in-progress branch shrinks it.
        mMark.setTextSize(TypedValue.COMPLEX_UNIT_PX, mHomeClub.getTextSize());
        String markToPrint = null;
        // The status test is exact and case-sensitive. The datetime string only gates this branch;
        // the printed time comes from getDateLong.
        if ("A venir".equals(match.getStatus()) && !StringUtils.isNullOrEmpty(match.getDatetime())) {
            // "H:mm" prints the hour without a leading zero, so 9:05 shows as "9:05" and 21:00 as
            // "21:00", in the device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat("H:mm", new Locale("FR", "fr"));
            markToPrint = format.format(new Date(match.getDateLong()));
            // Cyan applies only to rows without the highlighted club; highlighted rows keep their
            // white text.
            if (!hasParisAsAway && !hasParisAsHome) {
                mHomeClub.setTextColor(getResources().getColor(R.color.color_cyan));
                mAwayClub.setTextColor(getResources().getColor(R.color.color_cyan));
                mMark.setTextColor(getResources().getColor(R.color.color_cyan));
            }
        } else if ("Terminé".equals(match.getStatus())) {
            // Home score first: scores 2 and 1 give "2-1".
            markToPrint = match.getClubHomeScore() + "-" + match.getClubAwayScore();

            // A penalty score takes precedence over the extra-time marker "ap". When neither
            // applies, the penalties view stays hidden.
            if (match.hasPenalties()) {
                mMarkPenalties.setVisibility(View.VISIBLE);
                mMarkPenalties.setText(match.getClubHomeScorePenalty() + "-" + match.getClubAwayScorePenalty());

            } else if (match.hasExtraTime()) {
                mMarkPenalties.setVisibility(View.VISIBLE);
                mMarkPenalties.setText("ap");
            }


        } else {
            // Any other status, null included, counts as in progress: a localized label at the
            // xsmall dimension, always cyan, even on a highlighted row.
            markToPrint = getContext().getString(R.string.match_currently_playing);
            mMark.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.text_size_xsmall));
            mMark.setTextColor(getResources().getColor(R.color.color_cyan));
        }
        mMark.setText(markToPrint);
        // The mark is bold in every state.
        mMark.setTextAppearance(getContext(), R.style.textBold);
    }

}
