/*
 * Shows one player's first name, upper-cased last name, photo and shirt number, with an optional
 * bottom separator. The annotated fields are filled only after the layout is inflated.
 */
package com.garvafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvafen.R;
import com.garvafen.models.Player;

import fr.obrerex.image.ObreRexImageView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_player)
public class ViewPlayer extends FrameLayout
{

    @ViewById(R.id.player_image)
    ObreRexImageView mPlayerImage;

    @ViewById(R.id.player_number)
    TextView mPlayerNumber;

    @ViewById(R.id.player_firstname)
    TextView mPlayerFirstName;

    @ViewById(R.id.player_lastname)
    TextView mPlayerLastName;

    @ViewById(R.id.bottomSeparator)
    View separator;

    public ViewPlayer(Context context)
    {
        super(context);
    }

    public ViewPlayer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ViewPlayer(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * If any of the four views is still null, the text and image are skipped, but the separator
     * visibility is still applied.
     */
    public void bindPlayer(Player player, boolean withSeparator)
    {
        if (mPlayerFirstName != null && mPlayerLastName != null && mPlayerImage != null && mPlayerNumber != null)
        {
            mPlayerFirstName.setText(player.getFirstName());
            mPlayerLastName.setText(player.getLastName().toUpperCase());
            mPlayerImage.loadView(player.getImageUrl(), R.drawable.player_placeholder);
            // A number of "-1" shows as blank, while "10" is shown as is.
            mPlayerNumber.setText(player.getNumber().equals("-1") ? "" : player.getNumber());
        }

        // INVISIBLE rather than GONE keeps the separator's space, so rows stay the same height
        // with or without it.
        separator.setVisibility(withSeparator ? VISIBLE : INVISIBLE);
    }
}
