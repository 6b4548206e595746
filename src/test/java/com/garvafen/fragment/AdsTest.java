/*
 * Checks that ad placements and the wake-up view follow the subscription flag stored in
 * UserPrefs_. Both tests start from feedThenSecondTab, which launches the app, waits for the feed
 * and moves the feed's pager to its second tab. interstitial then reads private fields of the home
 * activity saved by that launch, so it only works after feedThenSecondTab has run. The subscriber
 * test writes the flag before launching, so the app reads it from the start.
 */
package com.garvafen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.garvafen.AppCase;
import com.garvafen.R;
import com.garvafen.activity.HomeActivity;
import com.garvafen.base.GarvaFenActivity;
import com.garvafen.tools.UserPrefs_;

import org.junit.Test;

import java.lang.reflect.Field;

/**
 * Ads for non-subscribers only: banners in the feed and the pagers, and the wake-up interstitial
 * after a pause (job 33).
 */
public class AdsTest extends AppCase {

    /**
     * Set by feedThenSecondTab and read by interstitial.
     */
    private HomeActivity home;

    private View feedThenSecondTab() {
        home = launchApp();
        View feed = home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        // Waiting for a known title means the feed has loaded before the pager is moved.
        until("the feed", () -> shows(feed, "Le PSG s'impose face à Monaco"));
        ((ViewPager) feed.findViewById(R.id.pager)).setCurrentItem(1);
        idleFor(500);
        return feed;
    }

    private Object interstitial(String field) throws Exception {
        // The fields are looked up on GarvaFenActivity because getDeclaredField only finds fields
        // declared by that exact class, not inherited ones.
        Field view = GarvaFenActivity.class.getDeclaredField(field);
        view.setAccessible(true);
        return view.get(home);
    }

    @Test
    public void nonSubscriberSeesBannersAndTheWakeUpInterstitialAfterAPause() throws Exception {
        View feed = feedThenSecondTab();
        View pagerBanner = feed.findViewById(R.id.adFrameContent);
        assertEquals(View.VISIBLE, pagerBanner.getVisibility());
        until("the pager's banner", () -> shows(pagerBanner, "Publicité"));
        assertTrue(shows(feed.findViewById(R.id.recycler_view), "Publicité"));

        // The wake-up view is absent before any pause and after the short one, and appears only
        // after the longer one.
        assertNull(interstitial("mWakeUpView"));
        awayFor(500);
        assertNull(interstitial("mWakeUpView"));
        awayFor(2500);
        assertNotNull(interstitial("mWakeUpView"));
        // For a non-subscriber the wake-up view is the same object as the internal interstitial.
        assertSame(interstitial("mWakeUpView"), interstitial("mInterstitialInternalView"));
    }

    @Test
    public void subscriberSeesNoAd() throws Exception {
        new UserPrefs_(app).edit().abo().put(true).apply();
        View feed = feedThenSecondTab();
        idleFor(500);
        assertFalse(shows(feed, "Publicité"));
        // The banner is collapsed to zero height rather than merely left empty.
        assertEquals(0, feed.findViewById(R.id.banner).getLayoutParams().height);

        awayFor(2500);
        assertNotNull(interstitial("mWakeUpView"));
        // A subscriber still gets the wake-up view, but no interstitial inside it.
        assertNull(interstitial("mInterstitialInternalView"));
    }
}
