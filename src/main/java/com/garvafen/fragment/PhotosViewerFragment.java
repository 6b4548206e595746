/*
 * Shows an article's images in a swipeable pager with a "current/total" counter, hosted by
 * PhotosViewerActivity, which supplies the article and rubric ids. afterViews reads the local copy
 * of the article, and when the host asks for it, also starts a network fetch while the loading
 * button stays visible. Each DataArticleEvent rebuilds the pager from the article's images.
 * InfoArticleEvent marks the end of the network fetch: it either closes the screen on an error
 * with nothing shown, or re-reads the database. The selected page is kept in a static field and
 * restored on each rebuild.
 */
package com.garvafen.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.garvafen.R;
import com.garvafen.activity.PhotosViewerActivity;
import com.garvafen.adapter.pager.PhotosPagerAdapter;
import com.garvafen.base.GarvaFenFragment;
import com.garvafen.events.data.DataArticleEvent;
import com.garvafen.events.info.InfoArticleEvent;
import com.garvafen.models.Article;
import com.garvafen.models.ArticleImage;
import com.garvafen.widget.FABButton;

import fr.obrerex.ui.UiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_photos_viewer)
public class PhotosViewerFragment extends GarvaFenFragment {

    @ViewById(R.id.fabloading)
    FABButton mFabLoading;

    @ViewById(R.id.pager)
    ViewPager mPager;

    @ViewById(R.id.pagerIndicator)
    TextView mPagerIndicator;

    /**
     * Static and public, so one selected position is shared by all instances and reapplied every
     * time the pager is rebuilt.
     */
    public static int POS_PAGER = 0;

    private String mArticleId;

    private String mRubId;

    private List<ArticleImage> mListArticleImages;

    private boolean mNeedToLoad;

    /**
     * True while the network fetch started in afterViews has not reported back; while true, a
     * loaded article leaves the loading button on screen.
     */
    private boolean fabVisibility;

    @AfterViews
    void afterViews() {

        mFabLoading.setFabColor(getResources().getColor(R.color.color_light_grey));
        mFabLoading.setDirection(6);

        mArticleId = ((PhotosViewerActivity) getActivity()).getArticleId();

        mRubId = ((PhotosViewerActivity) getActivity()).getRubriqueId();

        mNeedToLoad = ((PhotosViewerActivity) getActivity()).isNeedToLoad();

        // The local copy is read first so stored images can appear before any network result.
        mDBReadUtils.getArticle(getDataBaseHelper(), mArticleId);

        fabVisibility = false;

        if (mNeedToLoad) {
            fabVisibility = true;
            mNeedToLoad = false;
            mNetworkUtils.getArticle(getDataBaseHelper(), mRubId, mArticleId);
        }
    }

    @SuppressWarnings("unused")
    public synchronized void onEventMainThread(DataArticleEvent event) {
        onArticleLoaded(event.getArticle());
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(InfoArticleEvent event) {
        // The fetch has ended, so the next loaded article may hide the loading button.
        fabVisibility = false;
        // An error only closes the screen when no image is shown yet; otherwise the database is
        // read again, for example to pick up images saved by a successful fetch.
        if (event.isError() && (mListArticleImages == null || mListArticleImages.isEmpty())) {
            UiUtils.toast(getActivity(), event.getErrorMessage());
            getActivity().finish();
        } else {
            mDBReadUtils.getArticle(getDataBaseHelper(), mArticleId);
        }
    }

    private void onArticleLoaded(Article article) {

        if (article != null && article.getImages() != null) {
            if (!fabVisibility) {
                mFabLoading.hide();
            }
            // Builds a new ArrayList from the images, so the adapter holds its own list rather
            // than the article's collection.
            mListArticleImages = new ArrayList<>(Arrays.asList(article.getImages()
                    .toArray(new ArticleImage[article.getImages().size()])));
            PhotosPagerAdapter pagerAdapter = new PhotosPagerAdapter(getChildFragmentManager(), getActivity(), mListArticleImages);
            mPager.setAdapter(pagerAdapter);
            // Restores the last selected page; the listener below keeps POS_PAGER in step with
            // later swipes.
            mPager.setCurrentItem(POS_PAGER);
            mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    POS_PAGER = position;
                    updatePagerIndicator();
                }
            });

            updatePagerIndicator();

            // With zero or one image the counter is hidden.
            mPagerIndicator.setVisibility(mListArticleImages.size() <= 1 ? View.GONE : View.VISIBLE);
        }
    }

    private void updatePagerIndicator() {
        // The counter is 1-based, e.g. item 2 of an adapter with 5 images shows "3/5".
        mPagerIndicator.setText((mPager.getCurrentItem() + 1) + "/" + mPager.getAdapter().getCount());
    }

    @Click(R.id.close)
    void onCloseClick() {
        getActivity().finish();
    }

}
