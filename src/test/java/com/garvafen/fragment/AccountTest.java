/*
 * Tests of the account side of the app. Most open Home through the launcher and then reach a
 * screen from the drawer: the account screen when logged out and logged in, the create and update
 * form with its field checks and avatar choices, logout, the in-app purchase, web pages that carry
 * a login cookie, the push switch and the about page. The home, root and prefs fields are filled
 * by openFromMenu, while the last test sets only home, so helpers that read these fields must run
 * after one of those. Tests that need a logged-in user log in through the network singleton before
 * opening any screen, so the form is not involved.
 */
package com.garvafen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;

import com.ad4screen.sdk.A4S;
import com.android.vending.billing.PaidStore;
import com.atinternet.tag.ATTag;
import com.garvafen.AppCase;
import com.garvafen.R;
import com.garvafen.activity.AccountCreateUpdateActivity;
import com.garvafen.activity.HomeActivity;
import com.garvafen.activity.WebViewActivity;
import com.garvafen.events.data.DataArticleEvent;
import com.garvafen.events.info.InfoArticleEvent;
import com.garvafen.events.info.InfoUserEvent;
import com.garvafen.models.utils.DatabaseReadUtils_;
import com.garvafen.models.utils.DatabaseWriteUtils_;
import com.garvafen.network.NetworkUtils_;
import com.garvafen.tools.UserPrefs_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * My account, the account form and its avatar, logout, subscription, the account's web pages,
 * notifications and the about page (jobs 21 and 23 to 31).
 */
public class AccountTest extends AppCase {

    private HomeActivity home;
    private View root;
    private UserPrefs_ prefs;

    /**
     * Waits for the InfoUserEvent that the request posts; await also removes it from the recorder,
     * so a later await needs a newer one.
     */
    private void connect(String login, String password) {
        NetworkUtils_.getInstance_(app).connect(null, login, password);
        events.await(InfoUserEvent.class);
    }

    /** Home, then a screen of its menu's footer or header. */
    private void openFromMenu(String entry) {
        home = launchApp();
        root = home.getWindow().getDecorView();
        prefs = new UserPrefs_(app);
        // entry is the text shown for the menu item; tap climbs from it to the nearest clickable
        // parent.
        tap(text(openMenu(), entry));
        // Lets half a second of queued work run, so the chosen screen is in place before the test
        // reads it.
        idleFor(500);
    }

    /** Home's menu, opened and shown. */
    private View openMenu() {
        // openDrawer only starts the slide; settle runs it to the end, and the wait covers the
        // menu's entries being filled.
        home.getDrawerLayout().openDrawer(Gravity.START);
        settle(home.getDrawerLayout());
        View menu = home.findViewById(R.id.left_drawer);
        until("the menu", () -> shows(menu, "A propos"));
        return menu;
    }

    /**
     * Looked up on each call, since menu choices swap this fragment.
     */
    private Fragment content() {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The device's media store, as far as the camera needs it: it scans the file the photo goes to. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Answers every call, whatever the method and file, with a bundle whose EXTRA_STREAM is
         * one fixed media URI, which is all the camera path reads back.
         */
        @Override
        public Bundle call(String method, String file, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return scanned;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded; the other operations are not used by
            // these tests and return null or zero.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Every analytics hit sent so far; the tests check that a hit is there, not where it falls in
     * the list.
     */
    private List<String> hits() {
        return ATTag.getInstance(app).getHits();
    }

    @Test
    public void myAccountShowsTheUserOrTheWayToConnectAndPrefersTheLocalAvatar() {
        openFromMenu("Se connecter");
        assertTrue(content() instanceof MyAccountFragment);
        // Logged out: the connect panel shows, and restoring a subscription is hidden.
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_not_connected).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.restore_subscription).getVisibility());
        assertTrue(hits().contains("s2=2&p=Compte::Identification-creation-compte"));

        connect("supporter", "allezparis");
        // Logging in does not refresh the screen already shown, so the test redisplays the account
        // screen itself.
        home.displayMyAccount(false);
        until("the user", () -> shows(root, "Jean Dupont"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_connected).getVisibility());
        // The remote avatar is loaded from the backend, so its request in the server's log shows
        // it was fetched.
        until("the remote avatar", () -> backend.requests.contains("GET /images/avatar.png"));

        // Cleared so the next check sees only requests made by the next display.
        backend.requests.clear();
        // A local avatar, once set, is loaded in place of the remote one, which must not be
        // requested again.
        prefs.edit().avatarlocal().put("http://localhost:8765/images/player.png").apply();
        home.displayMyAccount(false);
        until("the local avatar", () -> backend.requests.contains("GET /images/player.png"));
        assertFalse(backend.requests.contains("GET /images/avatar.png"));
    }

    @Test
    public void accountFormChecksItsFieldsAndCreatesTheConnectedUser() {
        openFromMenu("Se connecter");
        tap(root.findViewById(R.id.account_create));
        AccountCreateUpdateActivity form = start(nextStarted(home));
        View view = form.getWindow().getDecorView();
        assertTrue(hits().contains("s2=2&p=Compte::Creation-compte"));
        View send = view.findViewById(R.id.action_bar_send);

        // Each send with one bad field shows one toast and stops there; the fields are checked in
        // order: pseudo first, then email, then password.
        tap(send);
        assertEquals(app.getString(R.string.account_error_pseudo_malformed), ShadowToast.getTextOfLatestToast());
        type(view, R.id.account_username, "supporter");
        // An address with no dot after the at sign is refused.
        type(view, R.id.account_email, "nouveau@example");
        tap(send);
        assertEquals(app.getString(R.string.comment_add_malformed_email), ShadowToast.getTextOfLatestToast());
        type(view, R.id.account_email, "nouveau@example.com");
        // A password of "123" is refused, and "secret1" is accepted below.
        type(view, R.id.account_password, "123");
        tap(send);
        assertEquals(app.getString(R.string.account_error_password), ShadowToast.getTextOfLatestToast());
        type(view, R.id.account_password, "secret1");
        tap(send);
        // Once the local checks pass, the server answers; its refusal of a pseudo already in use
        // is shown as a toast and the form stays open.
        until("the server's refusal", () -> "Ce pseudo est déjà utilisé".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());

        type(view, R.id.account_username, "nouveau");
        type(view, R.id.account_firstname, "Léa");
        tap(send);
        // Success closes the form and stores the new user as connected, with the typed pseudo and
        // first name.
        until("the form closes", form::isFinishing);
        assertTrue(prefs.isConnected().get());
        assertEquals("nouveau", prefs.login().get());
        assertEquals("Léa", prefs.firstname().get());
    }

    @Test
    public void informationIsUpdatedWithAnAvatarTakenPickedOrDeleted() {
        connect("supporter", "allezparis");
        openFromMenu("Jean Dupont");
        tap(root.findViewById(R.id.account_infos));
        AccountCreateUpdateActivity form = start(nextStarted(home));
        View view = form.getWindow().getDecorView();
        // For an update the form is filled from the logged-in user's profile.
        assertEquals("supporter", ((EditText) view.findViewById(R.id.account_username)).getText().toString());
        assertEquals("Paris", ((EditText) view.findViewById(R.id.account_city)).getText().toString());

        // The media authority is registered before the camera choice, which asks the provider for
        // a URI.
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(MediaScanner.class).create(media);
        tap(view.findViewById(R.id.account_avatar));
        // No avatar yet, so the delete choice is hidden.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.avatar_delete_picture).getVisibility());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.avatar_take_picture));
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);

        tap(view.findViewById(R.id.account_avatar));
        // The photo gave the form an avatar, so the delete choice now shows.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.avatar_delete_picture).getVisibility());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.avatar_pick_picture));
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The picked image's URI replaces the photo and is what the save stores as the local
        // avatar.
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));

        type(view, R.id.account_city, "Saint-Denis");
        tap(view.findViewById(R.id.action_bar_send));
        until("the form closes", form::isFinishing);
        assertEquals("Saint-Denis", prefs.city().get());
        // The birthday was not typed: it comes from the profile and survives the update unchanged.
        assertEquals("1980-05-12", prefs.birthday().get());
        assertEquals("content://media/1", prefs.avatarlocal().get());
        assertTrue(hits().contains("s2=2&p=Compte::Mes-informations"));

        // back returns to Home, whose content is still the account screen, so account_infos is
        // found again.
        back();
        tap(root.findViewById(R.id.account_infos));
        AccountCreateUpdateActivity again = start(nextStarted(home));
        tap(again.findViewById(R.id.account_avatar));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.avatar_delete_picture));
        tap(again.findViewById(R.id.action_bar_send));
        until("the form closes", again::isFinishing);
        // Deleting stores an empty string, not null.
        assertEquals("", prefs.avatarlocal().get());
    }

    @Test
    public void logoutForgetsTheUserAndItsReadableArticlesAndReturnsToTheFirstRubrique() {
        connect("abonne", "parisestmagique");
        // Article 2 is fetched while logged in as a subscriber, which stores it; after logout it
        // is read back from the database.
        NetworkUtils_.getInstance_(app).getArticle(helper(), "psg", "2");
        events.await(InfoArticleEvent.class);
        // A screen other than the first rubrique is opened, so the return to it after logout can
        // be seen.
        openFromMenu("Notifications");
        DrawerLayout drawer = home.getDrawerLayout();
        tap(text(openMenu(), "Se déconnecter"));
        settle(drawer);
        assertFalse(prefs.isConnected().get());
        assertFalse(prefs.abo().get());
        assertEquals("", prefs.userId().get());
        assertTrue(hits().contains("s2=2&p=Menu::Me-deconnecter&clic=action"));
        // The read answers with a DataArticleEvent rather than a return value, hence the await.
        DatabaseReadUtils_.getInstance_(app).getArticle(helper(), "2");
        // Logout leaves stored articles in place but makes them unreadable.
        assertFalse(events.await(DataArticleEvent.class).getArticle().isReadable());
        until("the first rubrique", () -> content() instanceof HomePagerFragment);
        assertEquals("psg", HomeActivity.ID_RUBRIQUE);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void billingAnswersUnpaidAndAPaidVisitorGoesOnToCreateAnAccountThenIsToldSo() {
        openFromMenu("Se connecter");
        // With no PaidStore installed, the purchase is refused with a toast and the subscription
        // flag stays off.
        tap(root.findViewById(R.id.buy_subscription));
        until("the refusal", () -> app.getString(R.string.billing_not_paid).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prefs.abo().get());

        // PaidStore accepts every payment and records the item as owned; the @After hook removes
        // it again.
        PaidStore.install();
        tap(root.findViewById(R.id.buy_subscription));
        // A visitor who pays without being logged in is sent on to the account form.
        assertTrue(start(nextStarted(home)) instanceof AccountCreateUpdateActivity);
        assertTrue(prefs.abo().get());
        assertTrue(hits().contains("s2=2&p=Compte::Creation-compte-apres-abonnement"));
        back();
        // The item is owned now, so a new purchase is refused as an existing subscription.
        tap(root.findViewById(R.id.buy_subscription));
        assertEquals(app.getString(R.string.subscription_already), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Checks that the started screen is the web view before reading the cookie set for its
     * address.
     */
    private static String cookie(Activity page, String url) {
        assertTrue(page instanceof WebViewActivity);
        return CookieManager.getInstance().getCookie(url);
    }

    @Test
    public void subscriptionsAndNewslettersOpenInTheWebViewWithTheUserCookie() {
        connect("supporter", "allezparis");
        openFromMenu("Mon compte");

        tap(root.findViewById(R.id.account_subscription));
        Intent area = nextStarted(home);
        String url = area.getStringExtra(WebViewActivity.EXTRA_WEBVIEW_URL);
        // The subscription area's address ends with the user's id.
        assertEquals("http://localhost:8765/mpp/area/u1", url);
        // The cookie carries the user's id as a JSON member.
        assertTrue(cookie(start(area), url).contains("\"userId\":\"u1\""));
        back();

        tap(root.findViewById(R.id.account_newsletter));
        Intent newsletter = nextStarted(home);
        assertEquals(app.getString(R.string.url_newsletter), newsletter.getStringExtra(WebViewActivity.EXTRA_WEBVIEW_URL));
        // The newsletter page gets a login cookie instead.
        assertTrue(cookie(start(newsletter), app.getString(R.string.url_newsletter)).startsWith("lp_connect="));
        back();

        // With the server stopped, the same entry shows the network error dialog instead of a web
        // view.
        backend.stop();
        tap(root.findViewById(R.id.account_subscription));
        until("the error", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(app.getString(R.string.error_network),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void notificationSwitchStoresTheChoiceAndTellsThePushSdk() {
        openFromMenu("Notifications");
        assertTrue(content() instanceof NotificationsFragment);
        // Each tap flips the stored choice and the push SDK's state together, and the two must
        // stay in step.
        tap(root.findViewById(R.id.notifswitch));
        assertTrue(prefs.hasAcceptedPush().get());
        assertTrue(A4S.get(app).isGCMEnabled());
        tap(root.findViewById(R.id.notifswitch));
        assertFalse(prefs.hasAcceptedPush().get());
        assertFalse(A4S.get(app).isGCMEnabled());
    }

    @Test
    public void aboutPageOpensFromTheMenuWithItsTerms() {
        home = launchApp();
        View menu = openMenu();
        // About is an item of the menu's list, so it is clicked through performItemClick as a list
        // item.
        android.widget.ExpandableListView list = (android.widget.ExpandableListView) menu.findViewById(R.id.expandableListView);
        View about = text(list, "A propos");
        // Climbs to the list's direct child, the row that getPositionForView can place.
        while (about.getParent() != list) {
            about = (View) about.getParent();
        }
        list.performItemClick(about, list.getPositionForView(about), 0);
        idleFor(500);
        assertTrue(content() instanceof AProposFragment);
        View page = content().getView();
        assertTrue(shows(page, app.getString(R.string.about_text)));
        // The terms button shows the terms block, and the terms page sends a hit of its own.
        tap(page.findViewById(R.id.about_terms_button));
        assertEquals(View.VISIBLE, page.findViewById(R.id.about_terms).getVisibility());
        assertTrue(hits().contains("s2=2&p=Autres::A-propos"));
        assertTrue(hits().contains("s2=2&p=Autres::CGU"));
    }
}
