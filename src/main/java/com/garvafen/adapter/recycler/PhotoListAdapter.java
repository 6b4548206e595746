/*
 * Feeds a RecyclerView a list of article rows with one ad banner row in front of them. Row 0 is
 * the banner, and every later position p shows article p - 1, so binding, clicks and the item
 * count all shift by that one row. A single SASBannerView and its frame are built lazily on the
 * first banner bind and kept in fields. That frame is moved into whichever FrameLayout holder
 * binds row 0, and onResume destroys and forgets the banner so the next bind builds a new one.
 * managePadding sets spacing by position after every bind, and a parallel list of article ids is
 * rebuilt whenever the article list is set.
 */
package com.garvafen.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garvafen.AdTag;
import com.garvafen.R;
import com.garvafen.base.GarvaFenActivity;
import com.garvafen.fragment.MediaListFragment;
import com.garvafen.models.ArticleMini;
import com.garvafen.tools.AdInternalListener;
import com.garvafen.widget.ViewMediaArticle;
import com.garvafen.widget.ViewMediaArticle_;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;
import com.smartadserver.android.library.ui.SASRotatingImageLoader;

import java.util.ArrayList;
import java.util.List;

import evvovo.EvvoVo;

public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.ViewHolder> {

    /**
     * Host activity, used to build views, read resources, post layout changes to the UI thread and
     * register the loaded banner.
     */
    private GarvaFenActivity mCtx;
    private List<ArticleMini> listArticleMini;

    /**
     * Ids of listArticleMini in the same order, rebuilt by buildListIds each time the list is set.
     */
    private List<String> listArticleMiniId;

    /**
     * Frame holding the banner; this one view is moved between holders, so at most one holder
     * shows it at a time.
     */
    private View mFrameBannerView;

    /**
     * Top padding in pixels given to row 0 by managePadding.
     */
    private int offset;
    private MediaListFragment mFragment;
    private SASBannerView mBannerView;

    /**
     * When false the banner is never requested and is collapsed to zero height instead.
     */
    private boolean loadAd;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View mView;

        public ViewHolder(View v) {
            super(v);
            mView = v;
        }
    }

    /**
     * Keeps the caller's list itself, so later changes to it reach the rows, but the id list only
     * follows them after setListArticleMini.
     */
    public PhotoListAdapter(GarvaFenActivity context, MediaListFragment mediaListFragment, List<ArticleMini> listArticleMini, int offset, boolean loadAd) {
        this.mCtx = context;
        this.listArticleMini = listArticleMini;
        this.offset = offset;
        this.mFragment = mediaListFragment;
        this.loadAd = loadAd;
        buildListIds();
    }

    private void buildListIds() {
        listArticleMiniId = new ArrayList<String>();
        for(ArticleMini articleMini : listArticleMini) {
            listArticleMiniId.add(articleMini.getIdArticle());
        }
    }

    public List<String> getListArticleMiniId() {
        return listArticleMiniId;
    }

    public List<ArticleMini> getListArticleMini() {
        return listArticleMini;
    }

    /**
     * Replaces the list and rebuilds the ids without notifying the RecyclerView, so the rows
     * change only after a notify call.
     */
    public void setListArticleMini(List<ArticleMini> listArticleMini) {
        this.listArticleMini = listArticleMini;
        buildListIds();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        // Type 0 is an article row; any other type gets an empty FrameLayout that later receives
        // the shared banner frame.
        if(viewType == 0) {
            view = ViewMediaArticle_.build(mCtx);
        } else {
            view = new FrameLayout(mCtx);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {

        if(getItemViewType(position) == 0){

            int index = position;
            // The banner holds position 0, so later positions shift down by one: position 3 shows
            // listArticleMini.get(2).
            if(getBannerPosition() < position)
                index -= 1;

            ((ViewMediaArticle) viewHolder.itemView).bindArticle(listArticleMini.get(index));
            // The click hands the fragment the list index, not the adapter position.
            final int fIndex = index;
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFragment.onClickArticle(fIndex);
                }
            });

        } else {
            // Built once; later banner binds reuse it until onResume clears the field.
            if(mBannerView == null){

                View view = LayoutInflater.from(mCtx).inflate(R.layout.view_ad, null);

                mBannerView = (SASBannerView) view.findViewById(R.id.banner);

                mFrameBannerView = view.findViewById(R.id.adFrameContent);

                //Give SASBannerView a BaseView (progress view)
                View progressView = new SASRotatingImageLoader(mCtx);
                mBannerView.setLoaderView(progressView);

                SASAdView.AdResponseHandler bannerResponseHandler = new SASAdView.AdResponseHandler() {

                    @Override
                    public void adLoadingCompleted(SASAdElement sasAdElement) {
                    }

                    @Override
                    public void adLoadingFailed(Exception e) {
                        // On failure EvvoVo, when present, gets the banner and its frame to fill;
                        // if it also fails, or is absent, the banner collapses to zero height.
                        EvvoVo myEvvoVo = EvvoVo.getEvvoVo();
                        if(myEvvoVo != null && mBannerView != null) {
                            myEvvoVo.failoverFromSAStoMoPub(mBannerView, (LinearLayout) mFrameBannerView, new AdInternalListener() {
                                @Override
                                public void onFail() {
                                    resetAdLayoutParams();
                                }
                            });
                        } else {
                            resetAdLayoutParams();
                        }

                    }
                };

                // The banner is registered with the activity only when an ad is actually
                // requested.
                if(loadAd) {
                    mBannerView.loadAd(AdTag.SITE_ID, AdTag.HOME_PAGE_ID, AdTag.HOME_FORMAT_ID, true, AdTag.HOME_TARGET, bannerResponseHandler);
                    mCtx.setBannerInternalView(mBannerView);
                } else
                    resetAdLayoutParams();
            }



            // Moves the shared frame only when it is not already in this holder; a view that has a
            // parent cannot be added elsewhere, so it is first detached from its old holder.
            if(mBannerView != null && (mFrameBannerView.getParent() == null || mFrameBannerView.getParent() != viewHolder.itemView)){

                if(mFrameBannerView.getParent() != null) {
                    FrameLayout view = (FrameLayout) mFrameBannerView.getParent();
                    view.removeView(mFrameBannerView);
                }

                // A recycled holder may still hold the frame of a banner dropped at a resume.
                ((FrameLayout) viewHolder.itemView).removeAllViews();
                ((FrameLayout) viewHolder.itemView).addView(mFrameBannerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

        }
        // Runs for both row types, so a recycled view always gets the padding of its new position.
        managePadding(viewHolder.itemView, position);
    }

    public void resetAdLayoutParams() {
        // Layout changes belong on the UI thread; posting lets the ad callbacks call this whatever
        // thread they run on.
        mCtx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A resume may have dropped the banner by now.
                if (mBannerView != null)
                    mBannerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            }
        });
    }

    /**
     * Destroys and forgets the banner so the next bind of its row builds and loads a new one.
     */
    public void onResume() {
        // Order matters: the old banner is destroyed before the field is cleared, and
        // notifyDataSetChanged then rebinds row 0, which builds and loads a new banner.
        onDestroy();
        mBannerView = null;
        notifyDataSetChanged();
    }

    /**
     * Does nothing when no banner has been built yet.
     */
    public void onDestroy() {
        if(mBannerView != null)
            mBannerView.onDestroy();
    }

    public void managePadding(View view, int position){
        // One dp in pixels. The int cast comes before the division: at density 1.5 marginsimple is
        // 1 and marginhalf 0; at density 3 they are 3 and 1.
        float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, mCtx.getResources().getDisplayMetrics());
        int marginsimple = (int) margin;
        int marginhalf = (int) margin / 2;

		// Row 0 (the banner) gets the top offset; rows 1 and 2 get a half margin on their right
		// and left; row 3 only a bottom margin; after that even positions get a right half margin
		// and odd ones a left, e.g. 6 right, 7 left. Every row gets a bottom margin.
		if (position == 0){
            view.setPadding(0, offset, 0, marginsimple);
        } else if (position == 1){
            view.setPadding(0, 0, marginhalf, marginsimple);
        } else if (position == 2){
            view.setPadding(marginhalf, 0 ,0, marginsimple);
        } else if (position == 3){
            view.setPadding(0, 0, 0, marginsimple);
        } else if (position % 2 == 0){
            view.setPadding(0, 0, marginhalf, marginsimple);
        } else  {
            view.setPadding(marginhalf, 0 ,0, marginsimple);
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Only the banner position is type 1; all others are article rows.
        return position == getBannerPosition() ? 1 : 0;
    }

    public int getBannerPosition() {
        return 0;
    }

    @Override
    public int getItemCount() {
        // getBannerPosition is 0, so the size is never below it and the count is always size + 1;
        // an empty list still yields one row, the banner.
        return listArticleMini.size() < getBannerPosition() ? listArticleMini.size() : listArticleMini.size() + 1;
    }
}
