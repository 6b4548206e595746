/*
 * Shows an article teaser with a title, subtitle text, image and type icon. bindArticle copies
 * these from an ArticleMini and picks the icon from the article's type string.
 */
package com.garvafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvafen.R;
import com.garvafen.models.ArticleMini;

import fr.obrerex.image.ObreRexImageView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_smallarticle)
public class ViewSmallArticle extends FrameLayout
{

    @ViewById(R.id.title)
    public TextView mTitle;

    @ViewById(R.id.image)
    public ObreRexImageView mImage;

    @ViewById(R.id.subtitle)
    public TextView mSubtitle;

    @ViewById(R.id.type)
    public ImageView mType;

    public ViewSmallArticle(Context context)
    {
        super(context);
    }

    public ViewSmallArticle(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ViewSmallArticle(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void bindArticle(ArticleMini article)
    {
        // mTitle stands in for all four views here: if it is null, nothing is bound.
        if (mTitle == null)
        {
            return;
        }


        mTitle.setText(article.getTitre());
        mSubtitle.setText(article.getTexte());
        mImage.loadView(article.getImageUrlAbsolue(), R.drawable.image_loading);

        // Stays -1 when no icon matches, which hides the icon view below.
        int iconDrawableRes = -1;

        // Checked in order: a type containing "VID" gets the video icon even if it also contains
        // "DIA", and one containing only "DIA" gets the picture icon. Any other type hides mType
        // with GONE.
        if (article.getType().contains("VID"))
        {
            iconDrawableRes = R.drawable.ic_video;
        }
        else if (article.getType().contains("DIA"))
        {
            iconDrawableRes = R.drawable.ic_picture;
        }

        if (iconDrawableRes == -1)
        {
            mType.setVisibility(GONE);
        }
        else
        {
            mType.setImageResource(iconDrawableRes);
            mType.setVisibility(VISIBLE);
        }
    }
}
