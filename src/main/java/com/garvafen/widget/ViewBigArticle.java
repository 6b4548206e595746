/*
 * A large article card showing an article's title and image plus, chosen from its type, an
 * optional video or picture icon. The first bindArticle fills the views; the second also makes the
 * whole card open the article detail screen with the surrounding list of article ids and this
 * article's index. Its child views are bound by the generated ViewBigArticle_ subclass, so a bind
 * before inflation does nothing.
 */
package com.garvafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvafen.R;
import com.garvafen.activity.ArticleDetailActivity_;
import com.garvafen.models.ArticleMini;

import fr.obrerex.image.ObreRexImageView;
import fr.obrerex.text.StringUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_bigarticle)
public class ViewBigArticle extends FrameLayout {

    @ViewById(R.id.image)
    public ObreRexImageView mImage;

    @ViewById(R.id.category)
    public TextView mCategory;

    @ViewById(R.id.category_image)
    public ImageView mCategoryImage;

    @ViewById(R.id.title)
    public TextView mTitle;

    public ViewBigArticle(Context context) {
        super(context);
    }

    public ViewBigArticle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewBigArticle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindArticle(final ArticleMini articleMini) {
        // Returns quietly before the views are bound; the category views are not checked and are
        // used below without a null check.
        if(mTitle == null || mImage == null) {
            return;
        }
        mTitle.setText(articleMini.getTitre());
        mImage.loadView(articleMini.getImageUrlAbsolue(), R.drawable.image_loading);

        // With a null or empty type, the icon is hidden and the category visibility keeps whatever
        // it was last set to.
        String type = articleMini.getType();
        if (!StringUtils.isNullOrEmpty(type)) {
            // -1 marks that no icon matched.
            int iconRes = -1;
            // Matches by substring: any type containing VID gets the video icon, and VID is tested
            // first, so a type containing both gets the video icon too.
            if (type.contains("VID")) {
                iconRes = R.drawable.ic_video;
            } else if (type.contains("DIA")) {
                iconRes = R.drawable.ic_picture;
            }
            if (iconRes != -1) {
                mCategoryImage.setImageResource(iconRes);
                mCategoryImage.setVisibility(View.VISIBLE);
            } else {
                mCategoryImage.setVisibility(View.GONE);
            }
            // The category text is hidden for every non-empty type, with or without an icon.
            mCategory.setVisibility(View.GONE);
        } else {
            mCategoryImage.setVisibility(View.GONE);
        }
    }

    public void bindArticle(final ArticleMini articleMini, final String rubriqueId, final ArrayList<String> listArticleMiniId, final String teamSlug, final int index) {
        bindArticle(articleMini);
        // Replaces any earlier listener, so rebinding a recycled card points it at the new
        // article.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the team slug, the whole id list, the rubrique id and the index to the
                // detail activity builder.
                ArticleDetailActivity_.intent(getContext()).mTeamSlug(teamSlug).mIdArticle(listArticleMiniId).mArgIdRubrique(rubriqueId).mIndex(index).start();
            }
        });

    }
}
