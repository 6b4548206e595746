/*
 * Checks the application's start-up and the app's wrappers around outside SDKs. These are billing
 * through BillingUtils, the failover of banner and interstitial ads from SASAdView to MoPub
 * through EvvoVo, and page tags sent through SendTag to ATTag. Each test lets asynchronous work
 * finish with EventRecorder.idle, until or events.await, then inspects toasts, preferences,
 * backend requests or recorded hits.
 */
package com.garvafen.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;

import com.adjust.sdk.Adjust;
import com.android.vending.billing.PaidStore;
import com.atinternet.tag.ATTag;
import com.garvafen.AppCase;
import com.garvafen.EventRecorder;
import com.garvafen.R;
import com.garvafen.base.GarvaFenApplication;
import com.garvafen.events.info.InfoUserEvent;
import com.garvafen.network.NetworkUtils_;
import com.mopub.mobileads.MoPubView;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.SASInterstitialView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;

import evvovo.EvvoVo;
import fr.obrerex.widgets.FontTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app's Application, billing, ad failover and tags, on the outside SDKs' stand-ins.
 */
public class SdksTest extends AppCase {

    @Test
    public void applicationSetsItsFontPingsTheAudienceServerAndStartsAdjust() {
        assertTrue(app instanceof GarvaFenApplication);
        assertEquals("DejaVuSans.ttf", FontTextView.getDefaultFont());
        // The audience ping is sent asynchronously, so until polls backend.requests instead of
        // asserting straight away.
        until("the audience ping", () -> backend.requests.contains("GET /mediametrie"));
        assertTrue(Adjust.isEnabled());
    }

    /**
     * BillingUtils sets itself up asynchronously; this idles up to 100 times and fails the test if
     * it is still not ready, so every billing test starts from a ready instance.
     */
    private BillingUtils billing(Activity activity) {
        BillingUtils billing = BillingUtils_.getInstance_(activity);
        for (int i = 0; i < 100 && !billing.isInit(); i++) {
            EventRecorder.idle();
        }
        assertTrue(billing.isInit());
        return billing;
    }

    @Test
    public void unpaidPurchaseLeavesTheUserWithoutSubscription() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingUtils billing = billing(activity);

        // Without PaidStore.install the purchase is not paid. The toast reports it, restore finds
        // nothing to restore, and abo stays false.
        billing.subscribe(activity);
        EventRecorder.idle();
        assertEquals(app.getString(R.string.billing_not_paid), ShadowToast.getTextOfLatestToast());
        billing.restore();
        EventRecorder.idle();
        assertEquals(app.getString(R.string.billing_nothing_to_restore), ShadowToast.getTextOfLatestToast());
        assertFalse(new UserPrefs_(app).abo().get());
    }

    @Test
    public void paidPurchaseMakesASubscriberAndReachesTheBackend() {
        // PaidStore.install makes the purchase paid. The user connects first, with a null helper,
        // so the subscription is posted for user u1.
        PaidStore.install();
        NetworkUtils_.getInstance_(app).connect(null, "supporter", "allezparis");
        events.await(InfoUserEvent.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // A paid purchase goes through the network layer: it posts an InfoUserEvent, sets abo, and
        // reaches the backend as POST /user/u1/androidinappsubscribe.
        billing(activity).subscribe(activity);
        assertFalse(events.await(InfoUserEvent.class).isError());
        assertTrue(new UserPrefs_(app).abo().get());
        assertTrue(backend.requests.contains("POST /user/u1/androidinappsubscribe"));
        assertEquals(app.getString(R.string.billing_subscribed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedBannerOrInterstitialFallsOverToMoPubThenToTheCallersFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final LinearLayout frame = new LinearLayout(activity);
        final SASBannerView banner = new SASBannerView(activity);
        frame.addView(banner);
        // Set by the caller's onFail, which runs only once the MoPub fallback has failed too.
        final AtomicBoolean folded = new AtomicBoolean();

        // The banner load fails and the handler passes the banner and its frame to
        // failoverFromSAStoMoPub. Afterwards the frame holds exactly one child, a MoPubView, so
        // the banner was replaced in the frame rather than joined by a second view.
        banner.loadAd(81140, null, 7285, true, "", new SASAdView.AdResponseHandler() {
            @Override
            public void adLoadingCompleted(SASAdElement adElement) {
            }

            @Override
            public void adLoadingFailed(Exception exception) {
                EvvoVo.getEvvoVo().failoverFromSAStoMoPub(banner, frame, new AdInternalListener() {
                    @Override
                    public void onFail() {
                        folded.set(true);
                    }
                });
            }
        });
        EventRecorder.idle();

        assertTrue(folded.get());
        assertEquals(1, frame.getChildCount());
        assertTrue(frame.getChildAt(0) instanceof MoPubView);

        // The interstitial takes the same failover path; for it only the caller's onFail is
        // checked.
        final SASInterstitialView interstitial = new SASInterstitialView(activity);
        final AtomicBoolean failed = new AtomicBoolean();
        interstitial.loadAd(81140, "577363", 7284, false, "", new SASAdView.AdResponseHandler() {
            @Override
            public void adLoadingCompleted(SASAdElement adElement) {
            }

            @Override
            public void adLoadingFailed(Exception exception) {
                EvvoVo.getEvvoVo().failoverFromSAStoMoPub(interstitial, frame, new AdInternalListener() {
                    @Override
                    public void onFail() {
                        failed.set(true);
                    }
                });
            }
        });
        EventRecorder.idle();
        assertTrue(failed.get());
    }

    @Test
    public void tagsReachAtInternetWithTheLabelsTagBuilds() {
        Tag tag = Tag_.getInstance_(app);
        SendTag sendTag = SendTag_.getInstance_(app);
        // The generated factory and SendTag's static getInstance return the same object.
        assertSame(sendTag, SendTag.getInstance());

        sendTag.sendTag(app, tag.getCompte_mon_compte());
        // The label is built as rubrique::section::title. In the title, the accent is dropped,
        // ":", "$" and "!" are removed and spaces become dashes, so "Vidéos : le $ du PSG !"
        // becomes "Videos-le-du-PSG".
        sendTag.sendTag(app, tag.getEquipe_videos("psg", "Vidéos : le $ du PSG !"));

        // The last two recorded hits are the two tags just sent, in order.
        java.util.List<String> hits = ATTag.getInstance(app).getHits();
        assertEquals("s2=2&p=Compte::Mon-compte", hits.get(hits.size() - 2));
        assertEquals("s2=2&p=psg::Videos::Videos-le-du-PSG", hits.get(hits.size() - 1));
    }
}
