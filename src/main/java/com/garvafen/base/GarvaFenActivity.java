/*
 * Common base for the app's screens that ties each activity's lifecycle to push, analytics, ads
 * and location. onCreate sets the A4S push and in-app locks, starts Presage, locks portrait and
 * builds a location listener. onResume and onPause pair bus registration with A4S and Adjust
 * tracking, and onResume may load a wake-up interstitial. Ad views given to the two setters start
 * network location updates when their display state changes, stop them once hidden with no other
 * ad view left, and receive each fix through setLocation. A database helper is obtained lazily and
 * released in onDestroy.
 */
package com.garvafen.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.ad4screen.sdk.A4S;
import com.adjust.sdk.Adjust;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.garvafen.AdTag;
import com.garvafen.R;
import com.garvafen.activity.SplashScreen;
import com.garvafen.activity.VideoPlayerActivity;
import com.garvafen.events.EventManager;
import com.garvafen.events.info.InfoEvent;
import com.garvafen.models.utils.DatabaseReadUtils;
import com.garvafen.models.utils.GarvaFenSqliteOpenHelper;
import com.garvafen.network.NetworkUtils;
import com.garvafen.tools.CSSPrefs_;
import com.garvafen.tools.SendTag;
import com.garvafen.tools.Tag;
import com.garvafen.tools.UserPrefs_;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.SASInterstitialView;
import com.smartadserver.android.library.ui.SASAdView;
import com.smartadserver.android.library.ui.SASRotatingImageLoader;

import io.presage.Presage;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity
public abstract class GarvaFenActivity extends AppCompatActivity {

    /**
     * Minimum gap in milliseconds between the last pause and a resume before a wake-up
     * interstitial is loaded.
     */
    private static final long onPauseDelta = 2000;

    /**
     * Static, so every activity shares it, and moving from one screen to another counts as a pause
     * followed by a quick resume. It starts at 0, so the first resume after launch passes the time
     * check.
     */
    private static long onPauseTimeStamp = 0;

    private LocationManager mLocationManager;

    private LocationListener mLocationListener;

    /**
     * Last known fix, static so a newly created activity can hand it to its ad views before its
     * own listener reports anything.
     */
    private static Location sLocation;

    private SASBannerView mBannerInternalView;

    private SASInterstitialView mInterstitialInternalView;

    private SASInterstitialView mWakeUpView;

    /**
     * Set only by getDataBaseHelper, so this activity holds at most one helper reference, which
     * onDestroy releases.
     */
    private GarvaFenSqliteOpenHelper mDatabaseHelper = null;

    private A4S mA4S;

    /**
     * Read once in onCreate, so setLockOrientation changes nothing unless a subclass calls it
     * before this class's onCreate runs.
     */
    private boolean mLockOrientation = true;

    @Bean
    protected EventManager mEventManager;

    @Bean
    protected Tag mTag;

    @Bean
    protected SendTag mSendTag;

    @Pref
    protected UserPrefs_ mUserPrefs;

    @Bean
    protected DatabaseReadUtils mDBReadUtils;

    @Pref
    protected CSSPrefs_ mCssPrefs;

    @Bean
    protected NetworkUtils mNetworkUtils;

    public GarvaFenActivity() {
        super();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so later getIntent calls see the newest intent rather than
        // the one that started the activity.
        setIntent(intent);
    }

    public A4S getA4S() {
        // The instance is looked up on every call and cached, so onCreate, onResume and onPause
        // all use what A4S returns for this context.
        mA4S = A4S.get(this);
        return mA4S;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mA4S = getA4S();

        Presage.getInstance().setContext(getBaseContext());
        Presage.getInstance().start();

        // The splash screen holds back push notifications and in-app messages. Every other screen
        // releases them and enables GCM only if the user accepted push in the preferences.
        if (this instanceof SplashScreen) {
            mA4S.setPushNotificationLocked(true);
            mA4S.setInAppDisplayLocked(true);
        } else {
            mA4S.setPushNotificationLocked(false);
            mA4S.setInAppDisplayLocked(false);
            mA4S.setGCMEnabled(mUserPrefs.hasAcceptedPush().get());
        }

        if (mLockOrientation) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        // If database helper was not released
        if (mDatabaseHelper != null) {
            OpenHelperManager.releaseHelper();
            mDatabaseHelper = null;
        }

        // The listener is only created here. Updates are requested and removed by the ad state
        // listeners and by onDestroy.
        mLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location loc) {
                setLocation(loc);
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {
                // NC
            }

            @Override
            public void onProviderEnabled(String s) {
                // NC
            }

            @Override
            public void onProviderDisabled(String s) {
                // NC
            }
        };
        mLocationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
    }

    @UiThread
    public void setLocation(Location location) {
        sLocation = location;
        if (mInterstitialInternalView != null) {
            mInterstitialInternalView.setLocation(location);
        }
        if (mBannerInternalView != null) {
            mBannerInternalView.setLocation(location);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates started by this activity's ads end with it.
        mLocationManager.removeUpdates(mLocationListener);

        if (mDatabaseHelper != null) {
            OpenHelperManager.releaseHelper();
            mDatabaseHelper = null;
        }
    }

    /**
     * ORMLite's OpenHelperManager counts getHelper calls. Caching the helper keeps a single
     * acquisition here, matched by the single releaseHelper in onDestroy.
     */
    public GarvaFenSqliteOpenHelper getDataBaseHelper() {
        if (mDatabaseHelper == null) {
            mDatabaseHelper = OpenHelperManager.getHelper(this, GarvaFenSqliteOpenHelper.class);
        }
        return mDatabaseHelper;
    }

    @Override
    protected void onResume() {
        super.onResume();

        mEventManager.registerToBus(this);
        getA4S().startActivity(this);
        Adjust.onResume();

        SASAdView.setBaseUrl(getString(R.string.url_sas));
        // Loads a wake-up ad only when more than two seconds have passed since any activity
        // paused, and never on the splash or video screens. Example: pause at 10000 ms, then
        // resume at 11500; 11500 > 12000 is false, so no ad. A resume at 12500 loads one.
        if (System.currentTimeMillis() > (onPauseTimeStamp + onPauseDelta) && !(this instanceof SplashScreen) && !(this instanceof VideoPlayerActivity)) {
            // The previous wake-up interstitial is released before a new one is made.
            if (mWakeUpView != null) mWakeUpView.onDestroy();
            mWakeUpView = new SASInterstitialView(this);
            View loader = new SASRotatingImageLoader(this);
            loader.setBackgroundColor(Color.WHITE);
            mWakeUpView.setLoaderView(loader);
            // Do not display for abonnes
            if (!mUserPrefs.abo().get()) {
                mWakeUpView.loadAd(AdTag.SITE_ID, AdTag.INTERSTITIAL_PAGE_ID, AdTag.INTERSTITIAL_FORMAT_ID, false, AdTag.INTERSTITIAL_TARGET, null);
                // Registering it as the internal interstitial ties location updates to its display
                // state.
                setInterstitialInternalView(mWakeUpView);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        mEventManager.unRegisterToBus(this);
        getA4S().stopActivity(this);
        Adjust.onPause();
        // Read by the next onResume of any activity, since the timestamp is static.
        onPauseTimeStamp = System.currentTimeMillis();
    }

    /**
     * Empty here; subclasses may override it to act on InfoEvent.
     */
    public void onEventMainThread(InfoEvent info) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;
        switch (item.getItemId()) {
            // The home button closes this screen; other items get the default handling.
            case android.R.id.home:
                this.finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    protected void setLockOrientation(boolean value) {
        mLockOrientation = value;
    }

    /**
     * Sends the banner the last fix, then starts network updates on the event of type 1. When the
     * banner is hidden, the reference is dropped and updates stop unless an interstitial is still
     * attached.
     */
    public void setBannerInternalView(SASBannerView bannerInternalView) {
        mBannerInternalView = bannerInternalView;

        mBannerInternalView.setLocation(sLocation);

        mBannerInternalView.addStateChangeListener(new SASAdView.OnStateChangeListener() {
            @Override
            public void onStateChanged(SASAdView.StateChangeEvent stateChangeEvent) {
                if (stateChangeEvent.getType() == SASAdView.StateChangeEvent.VIEW_HIDDEN) {
                    mBannerInternalView = null;
                    if (mInterstitialInternalView == null) {
                        mLocationManager.removeUpdates(mLocationListener);
                    }
                } else if (stateChangeEvent.getType() == 1) {
                    // Uses the network provider, at most every 10000 ms, with no minimum distance.
                    mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 0, mLocationListener);
                }
            }
        });
    }

    /**
     * Same scheme as setBannerInternalView, but updates start on VIEW_DEFAULT. Hiding clears the
     * reference and stops updates only when no banner remains.
     */
    public void setInterstitialInternalView(SASInterstitialView interstitialInternalView) {
        mInterstitialInternalView = interstitialInternalView;

        mInterstitialInternalView.setLocation(sLocation);

        mInterstitialInternalView.addStateChangeListener(new SASAdView.OnStateChangeListener() {
            @Override
            public void onStateChanged(SASAdView.StateChangeEvent stateChangeEvent) {
                if (stateChangeEvent.getType() == SASAdView.StateChangeEvent.VIEW_HIDDEN) {
                    mInterstitialInternalView = null;
                    if (mBannerInternalView == null) {
                        mLocationManager.removeUpdates(mLocationListener);
                    }
                } else if (stateChangeEvent.getType() == SASAdView.StateChangeEvent.VIEW_DEFAULT) {
                    mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 0, mLocationListener);
                }
            }
        });
    }
}
