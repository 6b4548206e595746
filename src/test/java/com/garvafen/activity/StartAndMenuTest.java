/*
 * Tests of the app's start, its drawer menu and Home's feed. Each test begins from the fresh
 * process state that AppCase sets up, then reaches Home either through the launcher intent or
 * through a direct intent. They check the default rubrique and its pager, what a start shows from
 * stored data when the backend is stopped, the network error dialog, the drawer's expandable menu,
 * the sister-app entry, and the feed's cards and ad rows. Most checks wait with until on something
 * shown, because data only lands once the main looper has been idled.
 */
package com.garvafen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;

import com.atinternet.tag.ATTag;
import com.garvafen.AppCase;
import com.garvafen.R;
import com.garvafen.fragment.HomePagerFragment;
import com.garvafen.fragment.MediaVideoListFragment;
import com.garvafen.models.ArticleMini;
import com.garvafen.models.Rubrique;
import com.garvafen.models.parsing.ParsingArticle;
import com.garvafen.models.utils.DatabaseWriteUtils_;
import com.garvafen.widget.ViewAd;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.j256.ormlite.stmt.DeleteBuilder;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * The app's start, its drawer menu and the news feed of Home (jobs 1, 2, 3 and 35).
 */
public class StartAndMenuTest extends AppCase {

    /**
     * A title from the backend's article data; seeing it shows the feed got its articles, whether
     * fetched now or stored by an earlier launch.
     */
    private static final String FIRST_TITLE = "Le PSG s'impose face à Monaco";

    /**
     * The drawer swaps this fragment, so it is looked up again on each call; a reference kept from
     * before a swap would be stale.
     */
    private static Fragment content(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Precondition: the content fragment's view exists and holds recycler_view, otherwise the
     * lookup or the cast throws.
     */
    private static RecyclerView feed(HomeActivity home) {
        return (RecyclerView) content(home).getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void launchOpensHomeOnTheDefaultRubriqueWithItsThreeTabs() {
        HomeActivity home = launchApp();

        // ID_RUBRIQUE is static state that follows the rubrique on screen; a launch with no extra
        // lands on the default one.
        assertEquals("psg", HomeActivity.ID_RUBRIQUE);
        HomePagerFragment pager = (HomePagerFragment) content(home);
        ViewPager tabs = (ViewPager) pager.getView().findViewById(R.id.pager);
        assertEquals(3, tabs.getAdapter().getCount());
        assertEquals("Calendrier", tabs.getAdapter().getPageTitle(1));
        View root = home.getWindow().getDecorView();
        // The pager shows before its articles arrive, so this polls rather than checking once.
        until("the feed shows its articles", () -> shows(root, FIRST_TITLE));
        assertTrue(shows(root, "EN DIRECT"));
    }

    @Test
    public void launchWithoutBackendOpensHomeFromTheStoredMenuAndShowsStoredArticles() throws Exception {
        // A first launch with the backend up stores the menu and the articles; finishing it lets
        // the next start() destroy that activity.
        launchApp().finish();
        // With the server stopped, the next launch can only show what the first one stored.
        backend.stop();

        HomeActivity home = launchApp();
        assertEquals("psg", HomeActivity.ID_RUBRIQUE);
        View root = home.getWindow().getDecorView();
        until("the stored articles show", () -> shows(root, FIRST_TITLE));

        home.finish();
        // Deleting every rubrique whose rubriqueParentId is not null leaves only top-level rows,
        // and the start must still settle on the default rubrique.
        DeleteBuilder<Rubrique, String> children = helper().getRubriqueDao().deleteBuilder();
        children.where().isNotNull("rubriqueParentId");
        children.delete();
        launchApp();
        assertEquals("psg", HomeActivity.ID_RUBRIQUE);
    }

    @Test
    public void launchWithNothingStoredAndNoBackendShowsTheErrorAndOkClosesTheApp() {
        backend.stop();
        // Started by hand rather than with launchApp: with nothing stored the splash never starts
        // Home, so nextStarted would time out.
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        until("the error dialog", () -> ShadowDialog.getLatestDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.error_network), shadowOf(dialog).getMessage().toString());
        // tap idles the looper, so the button's handler has run before the checks below.
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(splash.isFinishing());
        // The splash finishes without starting Home, so the app closes instead of going on.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * Climbs from the label's TextView up to the list's direct child, the row view that
     * performClick and getPositionForView work with.
     */
    private static View row(ExpandableListView menu, String label) {
        View row = text(menu, label);
        while (row.getParent() != menu) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Rows of groups without children, recycled or not, show no arrow and leave the click to the list. */
    private static void assertSingleGroupsToggleNothing(ExpandableListView menu) {
        // Only the rows attached now are checked: the list reuses row views, so a row first bound
        // to a group with children may now show one without.
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            // Rows without a Rubrique tag, or without an indicator view, are skipped.
            if (row.getTag() instanceof Rubrique && !((Rubrique) row.getTag()).hasChildren() && row.findViewById(R.id.indicator) != null) {
                assertFalse(((Rubrique) row.getTag()).getLabel() + " toggles a group", row.hasOnClickListeners());
                assertEquals(View.GONE, row.findViewById(R.id.indicator).getVisibility());
            }
        }
    }

    @Test
    public void drawerMenuOpensOneGroupAtATimeAndSwapsTheContentOnceClosed() {
        HomeActivity home = launchApp();
        DrawerLayout drawer = home.getDrawerLayout();
        // Opened through the action bar toggle rather than openDrawer, so the app's own
        // menu-opening hit is sent.
        content(home).getView().findViewById(R.id.action_bar_toggle).performClick();
        // settle runs the slide frame by frame; without it isDrawerOpen would still be false.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        List<String> hits = ATTag.getInstance(app).getHits();
        assertTrue(hits.get(hits.size() - 1).endsWith("p=Menu::Ouverture-menu"));

        ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.expandableListView);
        // Group rows with children handle clicks themselves; expanding the second group must
        // collapse the first, so only one group is open at a time.
        row(menu, "PSG").performClick();
        idleFor(100);
        assertTrue(menu.isGroupExpanded(0));
        row(menu, "Red Star").performClick();
        idleFor(100);
        assertFalse(menu.isGroupExpanded(0));
        assertTrue(menu.isGroupExpanded(1));
        assertSingleGroupsToggleNothing(menu);
        // Reopening the first group collapses the second and rebinds the rows, so the check runs
        // again on the new set.
        row(menu, "PSG").performClick();
        idleFor(100);
        assertSingleGroupsToggleNothing(menu);

        View videos = row(menu, "Vidéos");
        // A single group leaves the click to the list, so it goes through performItemClick with
        // the row's position rather than through a row listener.
        menu.performItemClick(videos, menu.getPositionForView(videos), 0);
        // Right after the click the pager is still shown: the content is swapped only once the
        // drawer has finished closing.
        assertTrue(content(home) instanceof HomePagerFragment);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertTrue(content(home) instanceof MediaVideoListFragment);
        assertEquals("psg:videos", HomeActivity.ID_RUBRIQUE);
    }

    @Test
    public void sisterAppEntryOpensTheInstalledAppOrElseItsStorePage() {
        HomeActivity home = launchApp();
        ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.expandableListView);
        View national = row(menu, "Le Parisien");

        // With the sister app not installed, the entry falls back to a view intent on the app's
        // store address.
        menu.performItemClick(national, menu.getPositionForView(national), 0);
        Intent store = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(app.getString(R.string.market_garvafen_nationale), store.getDataString());

        // Registering a main launcher activity for the sister package makes the same entry start
        // that app instead.
        ComponentName launcher = new ComponentName("com.garvafen.national", "com.garvafen.national.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);
        menu.performItemClick(national, menu.getPositionForView(national), 0);
        assertEquals(launcher, nextStarted(home).getComponent());
    }

    @Test
    public void feedShowsStoredCardsFirstThenTheBackendsAndEachCardOpensItsArticle() throws Exception {
        // An article built from minimal JSON and written for the default rubrique; with the server
        // stopped just after, it is the only card that can show.
        ArticleMini stored = new ArticleMini(new Gson().fromJson("{\"id\":\"99\",\"titre\":\"Article gardé\"}",
                ParsingArticle.class), "psg");
        DatabaseWriteUtils_.getInstance_(app).writeArticles(helper(), Arrays.asList(stored), "psg");
        backend.stop();
        // Home is started directly with the rubrique extra, with no splash before it.
        Intent intent = new Intent(app, HomeActivity_.class).putExtra(HomeActivity.EXTRA_ID_RUBRIQUE, "psg");
        HomeActivity home = start(intent);
        View root = home.getWindow().getDecorView();
        until("the stored card", () -> shows(root, "Article gardé"));

        // A new server is started and the field reassigned, so the @After hook stops this one
        // rather than the stopped one.
        backend = BackendServer.start();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) feed(home).getParent();
        // pullToRefresh calls the layout's listener directly, as a finished pull would.
        pullToRefresh(refresh);
        until("the backend's cards", () -> shows(root, FIRST_TITLE));
        // Refreshed cards replace the stored one rather than being added to it.
        assertFalse(shows(root, "Article gardé"));
        RecyclerView feed = feed(home);
        // Ten served articles and two ad rows give 12 adapter items.
        until("all ten cards and their two ads", () -> feed.getAdapter().getItemCount() == 12);

        tap(text(root, FIRST_TITLE));
        Intent article = nextStarted(home);
        assertEquals(ArticleDetailActivity_.class.getName(), article.getComponent().getClassName());
        // The article screen gets the ids of the ten cards, ads left out, and index 0 because the
        // first card was tapped.
        List<String> ids = article.getStringArrayListExtra(ArticleDetailActivity.EXTRA_LIST_ID_ARTICLE);
        assertEquals(10, ids.size());
        assertEquals(0, article.getIntExtra(ArticleDetailActivity.EXTRA_INDEX, -1));
    }

    @Test
    public void feedShowsItsLastCardAfterTheAdRowsThatEachHoldOneBanner() throws Exception {
        // served hands back the server's own array, so removing indexes 9 down to 6 leaves six
        // articles for every later request; going downward keeps the lower indexes valid while
        // removing.
        JsonArray articles = served("articles");
        for (int i = 9; i >= 6; i--) {
            articles.remove(i);
        }
        HomeActivity home = launchApp();
        View root = home.getWindow().getDecorView();
        until("the feed and its live card", () -> shows(root, FIRST_TITLE) && shows(root, "EN DIRECT"));

        RecyclerView feed = feed(home);
        // Each poll scrolls 100 px more; the sixth card only comes after the second ad row.
        until("the sixth card, after the second ad row", () -> {
            feed.scrollBy(0, 100);
            return shows(feed, "Thiago Silva forfait pour Lyon");
        });
        // Every ad row attached now must hold exactly one banner.
        for (int i = 0; i < feed.getChildCount(); i++) {
            if (feed.getChildAt(i) instanceof ViewAd) {
                assertEquals(1, ((ViewAd) feed.getChildAt(i)).getMainView().getChildCount());
            }
        }
    }
}
