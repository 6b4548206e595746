package com.smartadserver.android.library.ui;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smartadserver.android.library.model.SASAdElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Smart AdServer ad view (the ad network can't be had here). An ad asked for a
 * site and a page shows itself as a plain grey box saying "Publicité" and is reported loaded; an ad with no
 * page is reported failed, as the ad server would answer. A new load replaces the ad shown. State
 * listeners hear it shown (0) and hidden (2). Subclasses may answer no ad at all.
 */
public class SASAdView extends RelativeLayout {

    public interface OnStateChangeListener {
        void onStateChanged(StateChangeEvent stateChangeEvent);
    }

    public interface AdResponseHandler {
        void adLoadingCompleted(SASAdElement adElement);

        void adLoadingFailed(Exception exception);
    }

    public static class StateChangeEvent {
        public static final int VIEW_DEFAULT = 0;
        public static final int VIEW_HIDDEN = 2;
        private final int mType;

        StateChangeEvent(int type) {
            mType = type;
        }

        public int getType() {
            return mType;
        }
    }

    private static String sBaseUrl;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<OnStateChangeListener> mListeners = new ArrayList<>();
    private View mLoaderView;
    private Location mLocation;
    private SASAdElement mAdElement;

    public SASAdView(Context context) {
        super(context);
    }

    public SASAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
    }

    public void setLocation(Location location) {
        mLocation = location;
    }

    public void addStateChangeListener(OnStateChangeListener listener) {
        mListeners.add(listener);
    }

    public void setLoaderView(View loaderView) {
        mLoaderView = loaderView;
    }

    public void loadAd(final int siteId, final String pageId, final int formatId, boolean master, final String target,
                       final AdResponseHandler handler) {
        reset();
        if (mLoaderView != null) {
            addView(mLoaderView);
        }
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                if (!hasAd(siteId, pageId)) {
                    if (handler != null) {
                        handler.adLoadingFailed(new Exception("No ad for site " + siteId + ", page " + pageId));
                    }
                    return;
                }
                mAdElement = new SASAdElement(pageId, formatId);
                addView(placeholder(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                fireStateChanged(StateChangeEvent.VIEW_DEFAULT);
                if (handler != null) {
                    handler.adLoadingCompleted(mAdElement);
                }
            }
        });
    }

    protected boolean hasAd(int siteId, String pageId) {
        return siteId != 0 && pageId != null && !pageId.isEmpty();
    }

    private View placeholder() {
        TextView box = new TextView(getContext());
        box.setText("Publicité");
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(Color.rgb(204, 204, 204));
        box.setTextColor(Color.rgb(51, 51, 51));
        return box;
    }

    private void fireStateChanged(int type) {
        for (OnStateChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onStateChanged(new StateChangeEvent(type));
        }
    }

    public void executeOnUIThread(Runnable runnable) {
        mHandler.post(runnable);
    }

    /** Removes the ad shown, if any. */
    public void reset() {
        removeAllViews();
        mAdElement = null;
    }

    public void onDestroy() {
        boolean shown = mAdElement != null;
        reset();
        if (shown) {
            fireStateChanged(StateChangeEvent.VIEW_HIDDEN);
        }
        mListeners.clear();
    }
}
