/*
 * Video tile in the view_media layout: it shows a video's title and its 480 thumbnail and hides
 * both category views.
 */
package com.garvafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvafen.R;
import com.garvafen.models.Video;

import fr.obrerex.image.ObreRexImageView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_media)
public class ViewMediaVideo extends FrameLayout {

    @ViewById(R.id.category)
    public TextView mCategory;
    @ViewById(R.id.title)
    public TextView mTitle;
    @ViewById(R.id.image)
    public ObreRexImageView mImage;
    @ViewById(R.id.category_image)

    public ImageView mCategoryImage;

    public ViewMediaVideo(Context context) {
        super(context);
    }

    public ViewMediaVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewMediaVideo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bindVideo(Video video) {
        // Before inflation mTitle is null, and binding silently does nothing. Only mTitle is
        // checked, so the other three fields are assumed set whenever it is.
        if (mTitle != null) {
            mTitle.setText(video.getTitle());
            // Passes image_loading as the drawable alongside the thumbnail URL.
            mImage.loadView(video.getThumbnail_480_url(), R.drawable.image_loading);
            mCategoryImage.setVisibility(View.GONE);
            mCategory.setVisibility(View.GONE);
        }
    }
}
