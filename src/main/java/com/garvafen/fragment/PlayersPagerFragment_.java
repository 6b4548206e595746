/*
 * Subclass that wires PlayersPagerFragment into the AndroidAnnotations runtime: it injects
 * preferences, helpers and the rubrique argument in onCreate, binds the views and the click
 * listener once the view exists, and then calls buildView. The order onCreate, onCreateView,
 * onViewCreated matters. init_ registers this fragment as a view-change listener, and
 * onViewCreated fires that listener, which binds the fields that buildView reads. The two
 * @UiThread methods are re-routed through a main-looper Handler, and a nested builder creates
 * instances with their argument bundle.
 */
package com.garvafen.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvafen.R;
import com.garvafen.events.EventManager_;
import com.garvafen.models.utils.DatabaseReadUtils_;
import com.garvafen.network.NetworkUtils_;
import com.garvafen.tools.CSSPrefs_;
import com.garvafen.tools.SendTag_;
import com.garvafen.tools.Tag_;
import com.garvafen.tools.UserPrefs_;
import com.garvafen.widget.FABButton;
import com.garvafen.widget.actionbar.CustomActionBar;
import com.smartadserver.android.library.SASBannerView;
import com.viewpagerindicator.TitlePageIndicator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlayersPagerFragment_ extends PlayersPagerFragment implements HasViews, OnViewChangedListener {

    /**
     * Same key as PlayersPagerFragment.ARG_TEAM_RUBRIQUE, so builder arguments end up in
     * mTeamRubrique.
     */
    public static final String M_TEAM_RUBRIQUE_ARG = "EXTRA_TEAM_RUBRIQUE";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so every posted task runs on the UI thread whichever thread posts
     * it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The class-wide notifier is swapped for this fragment's own while init_ registers the
        // listener, then restored, so the registration lands on onViewChangedNotifier_ alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the injected fields and the argument are set before the
        // base class's onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so view lookups outside that
        // window give null.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating fragment_pager, unattached, when the superclass supplies no
        // view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_pager, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass runs, and the superclass then destroys the banner.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        mUserPrefs = new UserPrefs_(getActivity());
        mCssPrefs = new CSSPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills mTeamRubrique only when the key is present; otherwise the field keeps its prior
        // value.
        injectFragmentArguments_();
        mNetworkUtils = NetworkUtils_.getInstance_(getActivity());
        mEventManager = EventManager_.getInstance_(getActivity());
        mDBReadUtils = DatabaseReadUtils_.getInstance_(getActivity());
        mTag = Tag_.getInstance_(getActivity());
        mSendTag = SendTag_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This triggers onViewChanged, so view binding and buildView run on every view creation,
        // not once per fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PlayersPagerFragment_.FragmentBuilder_ builder() {
        return new PlayersPagerFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mProgressLayout = hasViews.findViewById(R.id.progress_layout);
        mTitleIndicator = (TitlePageIndicator) hasViews.findViewById(R.id.pager_title_indicator);
        mErrorMessage = (TextView) hasViews.findViewById(R.id.errorMessage);
        mProgress = (FABButton) hasViews.findViewById(R.id.progress_loading);
        mPager = (ViewPager) hasViews.findViewById(R.id.pager);
        mActionBar = (CustomActionBar) hasViews.findViewById(R.id.homeCustomActionBar);
        mBannerView = (SASBannerView) hasViews.findViewById(R.id.banner);
        // The retry click is attached only if the layout has an errorMessage view.
        if (mErrorMessage != null) {
            mErrorMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlayersPagerFragment_.this.onErrorMessageClick();
                }
            });
        }
        // Runs after all fields are bound, since buildView dereferences them.
        buildView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(M_TEAM_RUBRIQUE_ARG)) {
                mTeamRubrique = args_.getString(M_TEAM_RUBRIQUE_ARG);
            }
        }
    }

    @Override
    public void loadElements() {
        // Always posted, even from the main thread, so the read runs after the caller returns; in
        // loadTeam this means startLoading's network request is issued before the database read.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                PlayersPagerFragment_.super.loadElements();
            }
        });
    }

    @Override
    public void resetAdLayoutParams() {
        // Posted the same way, so in buildView the banner collapse happens after the pager is set
        // up.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                PlayersPagerFragment_.super.resetAdLayoutParams();
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<PlayersPagerFragment_.FragmentBuilder_, PlayersPagerFragment> {

        @Override
        public PlayersPagerFragment build() {
            // Builds the subclass so the wiring above is in place, and attaches the accumulated
            // argument bundle.
            PlayersPagerFragment_ fragment_ = new PlayersPagerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public PlayersPagerFragment_.FragmentBuilder_ mTeamRubrique(String mTeamRubrique) {
            // Stored under the same key that injectFragmentArguments_ reads.
            args.putString(M_TEAM_RUBRIQUE_ARG, mTeamRubrique);
            return this;
        }

    }

}
