/*
 * Shows one article image in a zoomable view, with its legend rendered from HTML and its credits.
 * The image can be set before or after the views are bound. afterViews fills the views from
 * whatever image is stored, and setArticleImage runs it again once the view already exists.
 */
package com.garvafen.fragment;

import android.text.Html;
import android.widget.TextView;

import com.garvafen.R;
import com.garvafen.base.GarvaFenFragment;
import com.garvafen.models.ArticleImage;
import com.squareup.picasso.Picasso;

import fr.obrerex.text.StringUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import uk.co.senab.photoview.PhotoView;

@EFragment(R.layout.fragment_photo_viewer)
public class PhotoViewerFragment extends GarvaFenFragment {

    @ViewById(R.id.zoomableImageView)
    PhotoView mPhotoView;

    @ViewById(R.id.photoLegend)
    TextView mPhotoLegend;

    @ViewById(R.id.photoCredits)
    TextView mPhotoCredits;

    private ArticleImage mArticleImage;

    @AfterViews
    void afterViews() {
        if (mArticleImage != null) {
            if (mPhotoLegend != null) {
                // The legend text may contain html markup
                mPhotoLegend.setText(Html.fromHtml(mArticleImage.getTexte()));
            }
            mPhotoCredits.setText(mArticleImage.getSignature());
            // A null or empty path loads the bundled loading drawable instead of a URL.
            if (StringUtils.isNullOrEmpty(mArticleImage.getPath())) {
                Picasso.with(getActivity()).load(R.drawable.image_loading).into(mPhotoView);
            } else {
                Picasso.with(getActivity()).load(mArticleImage.getPath()).into(mPhotoView);
            }
        }
    }

    public void setArticleImage(ArticleImage articleImage) {
        mArticleImage = articleImage;
        // Before the view exists the image is only stored, and afterViews applies it once the
        // views are injected.
        if (getView() != null) {
            afterViews();
        }
    }

}
