/*
 * Runs the main screen: a navigation drawer that holds MenuFragment, and a content frame whose
 * fragment is chosen from a section id (rubrique). buildView takes the starting section from
 * intent extras. Later sections come from setRubrique, which stores the swap in mPendingRunnable
 * and closes the drawer so that onDrawerClose can post it through mHandler, or, on resume, from a
 * sticky InfoClickMenu or the static POPULATE_RUBRIQUE. populateFragment routes an id to a pager,
 * a media list or the home pager, and the display methods swap in the account, subscription,
 * notification and about screens. For users without a subscription, buildView also chains
 * interstitial ad requests, moving to the next provider when one has no ad or fails.
 */
package com.garvafen.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garvafen.AdTag;
import com.garvafen.Constants;
import com.garvafen.R;
import com.garvafen.base.GarvaFenActivity;
import com.garvafen.events.info.InfoClickMenu;
import com.garvafen.events.info.InfoUserLoggedInEvent;
import com.garvafen.fragment.AProposFragment;
import com.garvafen.fragment.AProposFragment_;
import com.garvafen.fragment.AdFragment;
import com.garvafen.fragment.HomePagerFragment;
import com.garvafen.fragment.HomePagerFragment_;
import com.garvafen.fragment.MediaListFragment_;
import com.garvafen.fragment.MediaVideoListFragment_;
import com.garvafen.fragment.MenuFragment;
import com.garvafen.fragment.MenuFragment_;
import com.garvafen.fragment.MyAccountFragment;
import com.garvafen.fragment.MyAccountFragment_;
import com.garvafen.fragment.NotificationsFragment;
import com.garvafen.fragment.NotificationsFragment_;
import com.garvafen.fragment.PlayersPagerFragment_;
import com.garvafen.fragment.SubscriptionFragment;
import com.garvafen.fragment.SubscriptionFragment_;
import com.garvafen.fragment.TeamPagerFragment_;
import com.garvafen.models.Rubrique;
import com.garvafen.tools.AdInternalListener;
import com.garvafen.tools.Tag;
import com.garvafen.widget.FABButton;
import com.garvafen.widget.actionbar.CustomActionBar;
import com.garvafen.widget.actionbar.DrawerToggleWithArrow;
import com.smartadserver.android.library.SASInterstitialView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;
import com.smartadserver.android.library.ui.SASRotatingImageLoader;

import fr.obrerex.logs.LogObreRex;
import fr.obrerex.text.StringUtils;
import fr.obrerex.ui.UiUtils;

import io.presage.Presage;
import io.presage.utils.IADHandler;

import evvovo.EvvoVo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_home)
public class HomeActivity extends GarvaFenActivity {

    private static final String TAG = HomeActivity.class.getName();

    public static final String EXTRA_ID_RUBRIQUE = "EXTRA_ID_RUBRIQUE";
    public static final String EXTRA_LABEL_RUBRIQUE = "EXTRA_LABEL_RUBRIQUE";
    public static final String EXTRA_LABEL_RUBRIQUE_PARENT = "EXTRA_LABEL_RUBRIQUE_PARENT";

    /**
     * Static, so every instance shares them: the current section id and label, written by
     * buildView, setRubrique and populateRubrique and compared in onStickyEvent.
     */
    public static String ID_RUBRIQUE;
    public static String LABEL_RUBRIQUE;
    /**
     * A one-shot section request; populateRubrique shows it and then sets it back to null, so it
     * is applied only once.
     */
    public static Rubrique POPULATE_RUBRIQUE = null;

    @ViewById(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @ViewById(R.id.left_drawer)
    FrameLayout mDrawer;

    @ViewById(R.id.fab)
    FABButton mFab;

    @ViewById(R.id.customActionBar)
    CustomActionBar mCustomActionBar;

    @ViewById(R.id.toggle)
    DrawerToggleWithArrow mToggle;

    @Extra(EXTRA_ID_RUBRIQUE)
    String mIdRubrique;

    @Extra(EXTRA_LABEL_RUBRIQUE)
    String mLabelRubrique;

    @Extra(EXTRA_LABEL_RUBRIQUE_PARENT)
    String mLabelRubriqueParent;

    /**
     * The section most recently routed by populateFragment with a non-null id.
     */
    String mLastIdRubrique;
    String mLastLabelRubrique;
    String mLastLabelRubriqueParent;

    /**
     * A fragment swap waiting for the drawer to close; setRubrique replaces any earlier one, and
     * onDrawerClose runs it and clears it.
     */
    private Runnable mPendingRunnable;

    private Handler mHandler;

    private MenuFragment mMenuFragment;

    private AdFragment mAdFragment;


    @Override
    protected void onResume() {
        super.onResume();
        // On resume the screen picks up a menu click stored as a sticky event; with none, a
        // pending POPULATE_RUBRIQUE is shown instead.
        onStickyEvent(mEventManager.getSticky(InfoClickMenu.class));
    }

    public void onStickyEvent(InfoClickMenu infoClickMenu) {
        if (infoClickMenu != null) {
            // A click on the section already shown only clears the event. Passing true makes
            // setRubrique call onDrawerClose at once, so the swap is posted without waiting for a
            // drawer callback.
            if (!ID_RUBRIQUE.equals(infoClickMenu.getId()))
                setRubrique(infoClickMenu.getId(), infoClickMenu.getLabel(), infoClickMenu.getParentLabel(), true);
            // Removing the sticky event keeps the next onResume from handling the same click
            // again.
            mEventManager.removeStickyEvent(infoClickMenu);
        } else {
            populateRubrique();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open end-side drawer; only when that drawer is closed does the
        // activity handle back normally.
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    public void populateRubrique() {
        // Shows the requested section, updates the static id and label, clears the request and
        // refreshes the menu highlight; nothing happens when no request is pending.
        if (POPULATE_RUBRIQUE != null) {
            populateFragment(POPULATE_RUBRIQUE.getIdRubrique(), POPULATE_RUBRIQUE.getLabel(), POPULATE_RUBRIQUE.getRubriqueParentLabel());
            ID_RUBRIQUE = POPULATE_RUBRIQUE.getIdRubrique();
            LABEL_RUBRIQUE = POPULATE_RUBRIQUE.getLabel();
            POPULATE_RUBRIQUE = null;
            mMenuFragment.refreshSectionSelection();
        }
    }


    @AfterViews
    public void buildView() {

        // Created before the subscription check, so the field is set whether or not an ad is
        // requested.
        mInterstitialView = new SASInterstitialView(this);
        //on verifie si l'utilisateur n'est pas abonné
        if (!mUserPrefs.abo().get()) {
            //premier interstitiel presage
            Presage.getInstance().adToServe("interstitial", new IADHandler() {
                // The SASInterstitialView loads its own ad only when Presage reports no
                // interstitial, and it shows a rotating loader on a white background while
                // loading.
                @Override
                public void onAdNotFound() {

                    //si pas d'interstitiel presage, deuxieme interstitiel smartadserver
                    //int a rotating sign
                    SASRotatingImageLoader myLoader = new SASRotatingImageLoader(HomeActivity.this);
                    myLoader.setBackgroundColor(Color.WHITE);

                    //set the loading view for the interstitial ad
                    mInterstitialView.setLoaderView(myLoader);
                    mInterstitialView.loadAd(AdTag.SITE_ID, AdTag.INTERSTITIAL_PAGE_ID, AdTag.INTERSTITIAL_FORMAT_ID, false, AdTag.INTERSTITIAL_TARGET, new SASAdView.AdResponseHandler() {
                        @Override
                        public void adLoadingCompleted(SASAdElement sasAdElement) {

                        }

                        @Override
                        public void adLoadingFailed(Exception exception) {
                            // When the SAS load fails, the interstitial view and the
                            // adFrameContent layout are handed to EvvoVo.failoverFromSAStoMoPub.
                            EvvoVo myEvvoVo = EvvoVo.getEvvoVo();

                            myEvvoVo.failoverFromSAStoMoPub(mInterstitialView, (LinearLayout) findViewById(R.id.adFrameContent),
                                    new AdInternalListener() {
                                        @Override
                                        public void onFail() {

                                        }
                                    });

                        }
                    });

                    // The view is handed to setInterstitialInternalView right after loadAd starts,
                    // not after the load completes.
                    setInterstitialInternalView(mInterstitialView);
                }

                @Override
                public void onAdFound() {
                    LogObreRex.i("PRESAGE", "ad found");
                }

                @Override
                public void onAdDisplayed() {

                }

                @Override
                public void onAdClosed() {

                    LogObreRex.i("PRESAGE", "ad closed");

                }

                @Override
                public void onAdError(int errorCode) {

                }
            });
        }

        // The extras seed the static section state before the first populateFragment call below.
        ID_RUBRIQUE = mIdRubrique;
        LABEL_RUBRIQUE = mLabelRubrique;
        // Created on the main thread here; onDrawerClose later posts pending swaps to it.
        mHandler = new Handler();

        // Set FAB color
        mFab.setFabColor(getResources().getColor(R.color.color_light_grey));
        mFab.setDirection(6);

        // The action bar's own toggle is hidden and the separate mToggle is bound to this activity
        // in its place; the title starts empty.
        if (mCustomActionBar != null) {
            mCustomActionBar.getToggle().setVisibility(View.GONE);
            mToggle.bind(this);
            resetActionBar(null);
        }

        // Initiate Navigation Drawer menu
        mMenuFragment = new MenuFragment_();
        // mMenuFragment must be assigned before populateFragment runs, because populateFragment
        // calls refreshSectionSelection on it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.left_drawer, mMenuFragment);
        transaction.commitAllowingStateLoss();

        populateFragment(mIdRubrique, mLabelRubrique, mLabelRubriqueParent);

        // Set translucent status padding
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (UiUtils.isTranslucentDecorEnabled(this)) {
                // Make the content appear beneath the system bars
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    private SASInterstitialView mInterstitialView;


    public void setTitleRubrique(String title) {
        resetActionBar(null);
    }

    public void resetActionBar(Rubrique rubrique) {
        if (mCustomActionBar != null) {
            mCustomActionBar.setTitle("");
        }
    }

    public void setActionBarMyAccount() {
        mCustomActionBar.setTitle(getString(R.string.menu_my_account));
    }

    public void setActionBarAbout() {
        mCustomActionBar.setTitle(getString(R.string.menu_about));
    }

    public void setActionBarNotification() {
        mCustomActionBar.setTitle(getString(R.string.menu_my_notifications));
    }

    public void setSelectedPageLabel(String label) {
        mCustomActionBar.setTitle(label);
    }

    /**
     * Toggle the RightDrawer to be shown depending on its current state.
     *
     * @return whether the RightDrawer is now shown
     */
    private boolean toggleRightDrawer() {
        boolean result;
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
            result = false;
        } else {
            mDrawerLayout.openDrawer(Gravity.END);
            result = true;
        }

        return result;
    }

    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    /**
     * Sends the close tag, then posts any pending swap to mHandler and clears it, so each swap
     * runs once.
     */
    public void onDrawerClose() {
        mSendTag.sendTag(this, Tag.ACTION_MENU_CLOSE);
        if (mPendingRunnable != null) {
            mHandler.post(mPendingRunnable);
            mPendingRunnable = null;
        }
    }

    public void onDrawerOpen() {
        // Each time the drawer opens, the open tag is sent and the menu's read counter is
        // refreshed.
        mSendTag.sendTag(this, Tag.ACTION_MENU_OPEN);
        mMenuFragment.updateReadCounter();
    }

    /**
     * With onDrawerClosed true, the pending swap is posted right away instead of waiting for the
     * drawer.
     */
    public void setRubrique(final String id, final String label, final String labelParent, boolean onDrawerClosed) {
        setRubrique(id, label, labelParent);
        if (onDrawerClosed) {
            onDrawerClose();
        }
    }

    public void setRubrique(final String id, final String label, final String labelParent) {

        // The static section state changes at once, while the content swap waits in
        // mPendingRunnable.
        ID_RUBRIQUE = id;
        LABEL_RUBRIQUE = label;

        mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                populateFragment(id, label, labelParent);
            }
        };

        // close drawer
        mDrawerLayout.closeDrawer(Gravity.START);


    }

    /**
     * A null id changes nothing, not even the menu highlight. Otherwise the id is saved as the
     * last section and matched in order: ids containing MENU_PLAYERS, then MENU_TEAM, then the
     * videos and photos ids ignoring case; anything else goes to the home pager. An id that
     * contains both the players and the team marker therefore opens the players pager.
     */
    private void populateFragment(String id, String label, String labelParent) {
        if (id != null) {
            mLastIdRubrique = id;
            mLastLabelRubrique = label;
            mLastLabelRubriqueParent = labelParent;


            if (id.contains(Constants.MENU_PLAYERS)) {
                populateFragment(PlayersPagerFragment_.builder().mTeamRubrique(Constants.RUBRIQUE_ID_PSG).build());
            } else if (id.contains(Constants.MENU_TEAM)) {
                populateFragment(TeamPagerFragment_.builder().mArgTeam(Constants.RUBRIQUE_ID_PSG).build());
            } else if (id.equalsIgnoreCase(Constants.MENU_PSG_VIDEOS)) {
                populateFragment(MediaVideoListFragment_.builder().mArgIdRubrique(id).mArgLabelRubrique(label).mArgLabelRubriqueParent(labelParent).build());
            } else if (id.equalsIgnoreCase(Constants.MENU_PSG_PHOTOS)) {
                populateFragment(MediaListFragment_.builder().mArgIdRubrique(id).mArgLabelRubrique(label).mArgLabelRubriqueParent(labelParent).build());
            } else {
                // For the news section the label replaces the id given to the home pager, so id
                // MENU_PSG_NEWS with label "X" gives the pager rubrique "X".
                if (id.equals(Constants.MENU_PSG_NEWS)) {
                    id = label;
                }
                // An existing home pager, found by its tag, is updated in place rather than
                // rebuilt; the tag it is created with is what lets this lookup find it next time.
                HomePagerFragment fragment = (HomePagerFragment) getSupportFragmentManager().findFragmentByTag(HomePagerFragment.TAG);

                if (fragment != null) {
                    fragment.updateRubrique(id, label);
                } else {
                    populateFragment(HomePagerFragment_.builder().mRubriqueId(id).mRubriqueLabel(label).build(), HomePagerFragment.TAG);
                }
            }
            mMenuFragment.refreshSectionSelection();
        }
    }

    private void populateFragment(Fragment fragment) {
        populateFragment(fragment, null, false);
    }

    private void populateFragment(Fragment fragment, String tag) {
        populateFragment(fragment, tag, false);
    }

    /**
     * Replaces whatever content_frame holds. The tag is attached only when it is non-empty, and
     * the back stack is used only on request, which only displaySubscription makes.
     * commitAllowingStateLoss lets the commit go through even after the activity state has been
     * saved, where commit would throw, at the cost of the change possibly being lost on restore.
     */
    private void populateFragment(Fragment fragment, String tag, boolean addToBackstack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (StringUtils.isNullOrEmpty(tag))
            transaction.replace(R.id.content_frame, fragment);
        else
            transaction.replace(R.id.content_frame, fragment, tag);
        if (addToBackstack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    public void setFabVisibility(boolean visible) {
        if (visible)
            mFab.show();
        else
            mFab.hide();
    }

    /**
     * Display my account page
     *
     * @param withGoTo whether a user logged in event is posted first
     */
    public void displayMyAccount(boolean withGoTo) {
        if (withGoTo) {
            mEventManager.postToBus(new InfoUserLoggedInEvent());
        }
        MyAccountFragment fragment = MyAccountFragment_.builder().build();
        populateFragment(fragment);
        // Like the other display methods, this clears the menu's section highlight and closes
        // every drawer after swapping the content.
        mMenuFragment.removeSectionSelection();
        closeDrawer();
    }

    public void displaySubscription() {
        SubscriptionFragment fragment = SubscriptionFragment_.builder().build();
        // The "subscription" entry goes on the back stack, so back returns to the content shown
        // before.
        populateFragment(fragment, "subscription", true);
        mMenuFragment.removeSectionSelection();
        closeDrawer();
    }

    public void displayNotification() {
        NotificationsFragment fragment = NotificationsFragment_.builder().build();
        populateFragment(fragment);
        mMenuFragment.removeSectionSelection();
        closeDrawer();
    }

    public void displayAbout() {
        AProposFragment fragment = AProposFragment_.builder().build();
        populateFragment(fragment);
        mMenuFragment.removeSectionSelection();
        closeDrawer();
    }

    public void launchGarvaFenNational() {
        Intent i;
        try {
            PackageManager manager = this.getPackageManager();
            // Launches the installed app by the package name in app_garvafen_nationale; any
            // exception from the lookup or the launch falls back to viewing the URI in
            // market_garvafen_nationale.
            i = manager.getLaunchIntentForPackage(getString(R.string.app_garvafen_nationale));

            startActivity(i);
        } catch (Exception e) {
            i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(getString(R.string.market_garvafen_nationale)));

            startActivity(i);
        }
    }

    public void launchGarvaFenCity() {
        Intent i = null;

        try {
            PackageManager manager = this.getPackageManager();
            // Same fallback as launchGarvaFenNational, using the local app's package and market
            // strings.
            i = manager.getLaunchIntentForPackage(getString(R.string.app_garvafen_local));

            startActivity(i);
        } catch (Exception e) {
            i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(getString(R.string.market_garvafen_local)));

            startActivity(i);
        }
    }

    public void closeDrawer() {
        // Closes every open drawer, on either side.
        mDrawerLayout.closeDrawers();
    }
}
