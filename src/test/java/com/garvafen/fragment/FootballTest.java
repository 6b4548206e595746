/*
 * Drives Home's tabs and menu screens to check the live card, calendar, ranking, filter, players,
 * player card and team card against the local backend's served JSON. launch must run first, since
 * every helper uses home or root. menu switches Home's content through setRubrique and re-reads
 * root. screen returns the view of the first shown fragment of a class and fails with an
 * AssertionError when there is none. cards joins the HTML loaded into SimpleWebViewFragment pages.
 * Several tests edit served JSON before launch, stop the backend or delete stored rows to reach
 * edge cases.
 */
package com.garvafen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvafen.AppCase;
import com.garvafen.R;
import com.garvafen.activity.FilterActivity;
import com.garvafen.activity.HomeActivity;
import com.garvafen.activity.PlayerDetailsActivity;
import com.garvafen.activity.WebViewActivity;
import com.garvafen.events.EventManager_;
import com.garvafen.events.data.DataDaysEvent;
import com.garvafen.events.info.InfoDaysEvent;
import com.garvafen.events.info.InfoPlayersEvent;
import com.garvafen.events.info.InfoRankingsEvent;
import com.garvafen.network.NetworkUtils_;
import com.google.gson.JsonArray;

import org.junit.Test;

/**
 * Live card, calendar, ranking, filter, players, player card and team card (jobs 4 and 11 to 16).
 */
public class FootballTest extends AppCase {

    private HomeActivity home;
    /**
     * Re-read by menu after each switch of screen.
     */
    private View root;

    private void launch() {
        home = launchApp();
        root = home.getWindow().getDecorView();
    }

    private Fragment content() {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The view of the fragment of this class that Home shows. */
    private View screen(Class<?> type) {
        // All fragments are searched because tab pages are not the fragment in content_frame.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private void homeTab(int tab) {
        ((ViewPager) content().getView().findViewById(R.id.pager)).setCurrentItem(tab);
        idleFor(500);
    }

    /** Opens a screen of Home as the menu does. */
    private void menu(String id, String label) {
        home.setRubrique(id, label, "PSG", true);
        idleFor(500);
        root = home.getWindow().getDecorView();
    }

    /** The pages that the screen's HTML tabs show, once this many have loaded. */
    private static String cards(android.support.v4.app.FragmentActivity activity, int count) {
        StringBuilder pages = new StringBuilder();
        until(count + " cards", () -> {
            // Cleared on each poll, so pages from an earlier failed attempt don't pile up.
            pages.setLength(0);
            int loaded = 0;
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof SimpleWebViewFragment && fragment.getView() != null) {
                    WebView web = (WebView) fragment.getView().findViewById(R.id.webview);
                    // Pages whose web view has not received data yet are left out of both the text
                    // and the count.
                    if (shadowOf(web).getLastLoadDataWithBaseURL() != null) {
                        pages.append(shadowOf(web).getLastLoadDataWithBaseURL().data);
                        loaded++;
                    }
                }
            }
            // The count must match exactly, so more loaded pages than expected also keeps waiting.
            return loaded == count;
        });
        return pages.toString();
    }

    @Test
    public void liveCardOfTheFeedOpensTheMatchPage() {
        launch();
        until("the live card", () -> shows(root, "EN DIRECT"));
        assertTrue(shows(root, "2 - 1"));
        tap(text(root, "EN DIRECT"));

        Activity page = start(nextStarted(home));
        assertTrue(page instanceof WebViewActivity);
        // The live card opens WebViewActivity on the match's address on the local backend.
        assertEquals("http://localhost:8765/live/m1031", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(shows(page.getWindow().getDecorView(), "Direct"));
    }

    @Test
    public void calendarShowsTheComingDayAndTheFilterChoosesAnother() {
        launch();
        homeTab(1);
        View calendar = screen(CalendarFragment.class);
        until("the day's matches", () -> shows(calendar, "Journée 37") && shows(calendar, "en cours"));
        assertTrue(shows(calendar, "LIGUE 1"));
        TextView paris = text(calendar, "Paris-SG");
        // Paris-SG's row is drawn in white and the Bordeaux row in cyan.
        assertEquals(app.getResources().getColor(R.color.color_white), paris.getCurrentTextColor());
        TextView coming = text(calendar, "Bordeaux");
        assertEquals(app.getResources().getColor(R.color.color_cyan), coming.getCurrentTextColor());

        tap(calendar.findViewById(R.id.calendar_filter_fab));
        Intent filterIntent = nextStarted(home);
        // The filter is opened with the day the calendar currently shows.
        assertEquals("Journée 37", filterIntent.getStringExtra(FilterActivity.EXTRA_FILTER_DAY));
        Activity filter = start(filterIntent);
        Spinner competitions = (Spinner) filter.findViewById(R.id.filter_spinner_competition);
        // Competitions load asynchronously, so the test waits for both before selecting.
        until("the competitions", () -> competitions.getAdapter().getCount() == 2);
        select(competitions, 1);
        Spinner days = (Spinner) filter.findViewById(R.id.filter_spinner_day);
        // The second competition offers three days, and the last one is chosen.
        assertEquals(3, days.getAdapter().getCount());
        select(days, 2);
        tap(filter.findViewById(R.id.filter_validate));
        assertTrue(filter.isFinishing());

        back();
        // Back on Home, the calendar reloads for the chosen cup day, which has no matches.
        until("the empty day", () -> shows(calendar, app.getString(R.string.calendar_empty)));
        assertTrue(shows(calendar, "COUPE DE FRANCE"));
        assertTrue(shows(calendar, "Finale"));
    }

    private static void select(Spinner spinner, int position) {
        // After idling, the selection is asserted so that a spinner which rejects the position
        // fails here.
        spinner.setSelection(position);
        idleFor(100);
        assertEquals(position, spinner.getSelectedItemPosition());
    }

    @Test
    public void rankingShowsTheLastDayPlayedAndTheClubsRowOpensTheTeamCard() {
        launch();
        homeTab(2);
        View ranking = screen(RankingFragment.class);
        until("the ranking", () -> shows(ranking, "Journée 36") && shows(ranking, "Lyon"));
        TextView paris = text(ranking, "Paris-SG");
        // The row is the grandparent of the club's name. It must span the list's full width and
        // hold rank 1 with 6 points.
        View row = (View) paris.getParent().getParent();
        assertEquals("the row spans the list", ((View) row.getParent()).getWidth(), row.getWidth());
        assertEquals("1", ((TextView) row.findViewById(R.id.ranking_rank)).getText().toString());
        assertEquals("6", ((TextView) row.findViewById(R.id.ranking_points)).getText().toString());

        // Tapping a club replaces Home's content with the team card, which has five tabs, the last
        // being the honours tab, and two loaded HTML cards.
        tap(paris);
        idleFor(500);
        assertTrue(content() instanceof TeamPagerFragment);
        ViewPager tabs = (ViewPager) content().getView().findViewById(R.id.pager);
        assertEquals(5, tabs.getAdapter().getCount());
        assertEquals("Palmarès", tabs.getAdapter().getPageTitle(4));
        String cards = cards(home, 2);
        assertTrue(cards.contains("Stade : Parc des Princes"));
        assertTrue(cards.contains("<li>Coupe des coupes 1996</li>"));
    }

    @Test
    public void rankingOfAnEndedSeasonShowsItsLastDayAndADayThatCantBeHadEndsTheLoading() throws Exception {
        JsonArray ligue1Days = served("competitions").get(0).getAsJsonObject().getAsJsonArray("days");
        // The higher index is removed first, so removing it does not shift the other one. With two
        // days fewer, the ranking shows the last day played, 36.
        ligue1Days.remove(3);
        ligue1Days.remove(2);
        launch();
        homeTab(2);
        View ranking = screen(RankingFragment.class);
        until("the last day's ranking", () -> shows(ranking, "Journée 36") && shows(ranking, "Lyon"));

        // With the backend stopped, the day chosen next cannot be fetched.
        backend.stop();
        tap(ranking.findViewById(R.id.ranking_filter_fab));
        Activity filter = start(nextStarted(home));
        Spinner days = (Spinner) filter.findViewById(R.id.filter_spinner_day);
        until("the days", () -> days.getAdapter().getCount() == 2);
        select(days, 0);
        tap(filter.findViewById(R.id.filter_validate));
        // Events are cleared here, so only those caused by the new filter are counted.
        events.events.clear();
        back();
        idleFor(1000);
        // Exactly one ranking event for day 35 is expected, and the refresh indicator must have
        // stopped even though the fetch failed.
        assertEquals(1, events.events.stream().filter(e -> e instanceof InfoRankingsEvent
                && "Journée 35".equals(((InfoRankingsEvent) e).getDay().getName())).count());
        assertFalse(((SwipeRefreshLayout) ranking.findViewById(R.id.swipe_container)).isRefreshing());
    }

    @Test
    public void daysOfThePreviousCompetitionOrOfAnUnrankedOneAreDroppedAfterATeamChange() {
        launch();
        homeTab(2);
        until("the ranking", () -> shows(screen(RankingFragment.class), "Lyon"));
        // Keeps the days event from the first load and builds an unranked days event for
        // competition 2. Both are then posted again after the team argument changes.
        DataDaysEvent previousDays = events.await(DataDaysEvent.class);
        InfoDaysEvent unrankedDays = new InfoDaysEvent(false, helper().getCompetitionDao().queryForId(2));
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CalendarFragment) {
                ((CalendarFragment) fragment).setArgTeam("psg");
            } else if (fragment instanceof RankingFragment) {
                ((RankingFragment) fragment).setArgTeam("psg");
            }
        }
        EventManager_.getInstance_(app).postToBus(previousDays);
        EventManager_.getInstance_(app).postToBus(unrankedDays);
        idleFor(100);
        // Checks that no event handler threw while handling the old or unranked days.
        assertNoHandlerFailed();
        until("the ranking again", () -> shows(screen(RankingFragment.class), "Lyon"));
        tap(screen(RankingFragment.class).findViewById(R.id.ranking_filter_fab));
        // After the team change the filter still offers Ligue 1.
        assertEquals("Ligue 1", nextStarted(home).getStringExtra(FilterActivity.EXTRA_FILTER_COMPET));
    }

    @Test
    public void filterOfATeamWithoutStoredCompetitionsOffersNone() throws Exception {
        launch();
        homeTab(1);
        View calendar = screen(CalendarFragment.class);
        until("the day's matches", () -> shows(calendar, "Journée 37"));
        backend.stop();
        // All team-competition rows are deleted after the backend stops, so the filter has nothing
        // to offer and cannot fetch more.
        helper().getTeamCompetitionDao().deleteBuilder().delete();

        tap(calendar.findViewById(R.id.calendar_filter_fab));
        Activity filter = start(nextStarted(home));
        idleFor(500);
        assertEquals(0, ((Spinner) filter.findViewById(R.id.filter_spinner_competition)).getAdapter().getCount());
        assertEquals(0, ((Spinner) filter.findViewById(R.id.filter_spinner_day)).getAdapter().getCount());
    }

    @Test
    public void playersAndTeamCardOfATeamNotStoredStayOpen() {
        launch();
        // Deleting team 1 leaves the players and team screens without their stored team.
        helper().getTeamDao().deleteById(1);
        menu("fiches-joueurs", "psg");
        // Players are fetched for team 2 while the players screen is open, and handling the result
        // must not fail.
        NetworkUtils_.getInstance_(app).getPlayers(helper(), helper().getTeamDao().queryForId(2));
        events.await(InfoPlayersEvent.class);
        assertNoHandlerFailed();

        menu("fiche-equipe", "psg");
        ViewPager tabs = (ViewPager) content().getView().findViewById(R.id.pager);
        tabs.setCurrentItem(4);
        // Moving to the last tab and back must keep the team card in place.
        tabs.setCurrentItem(0);
        idleFor(500);
        assertTrue(content() instanceof TeamPagerFragment);
    }

    @Test
    public void playersOfATeamWithoutAttackersNorMidfieldersShowUnderTheirPositions() throws Exception {
        JsonArray players = served("players");
        // The loop runs backwards so that remove(i) never shifts an element that has not been
        // checked yet.
        for (int i = players.size() - 1; i >= 0; i--) {
            String position = players.get(i).getAsJsonObject().get("position").getAsString();
            if (position.equals("Attaquant") || position.equals("Milieu")) {
                players.remove(i);
            }
        }
        launch();
        menu("fiches-joueurs", "psg");
        ViewPager positions = (ViewPager) content().getView().findViewById(R.id.pager);
        // The pager still has four position pages, with defenders and goalkeepers listed under
        // their own.
        until("the defenders and goalkeepers", () -> positions.getAdapter().getCount() == 4 && shows(root, "SILVA") && shows(root, "SIRIGU"));
    }

    @Test
    public void playersByPositionOpenTheirCardWhoseTeamActionOpensTheTeamCard() {
        launch();
        menu("fiches-joueurs", "psg");
        ViewPager positions = (ViewPager) content().getView().findViewById(R.id.pager);
        until("the players", () -> positions.getAdapter().getCount() == 4 && shows(root, "IBRAHIMOVIC"));
        assertEquals("Attaquants", positions.getAdapter().getPageTitle(0));
        assertEquals("Gardiens", positions.getAdapter().getPageTitle(3));

        tap(text(root, "IBRAHIMOVIC"));
        Intent card = nextStarted(home);
        // The player card is opened with the player's id extra.
        assertEquals("p6", card.getStringExtra(PlayerDetailsActivity.ARG_PLAYER_ID));
        Activity player = start(card);
        View view = player.getWindow().getDecorView();
        ViewPager tabs = (ViewPager) view.findViewById(R.id.pager);
        assertEquals("Statistiques", tabs.getAdapter().getPageTitle(0));
        assertEquals("Fiche", tabs.getAdapter().getPageTitle(1));
        // The player card is expected to load three HTML cards, holding the statistics and the
        // profile.
        String cards = cards((android.support.v4.app.FragmentActivity) player, 3);
        assertTrue(cards.contains("Buts : 19"));
        assertTrue(cards.contains("Nationalité : Suède"));

        tap(view.findViewById(R.id.action_bar_team_file));
        // The team action closes the player card, so going back shows Home with the team card.
        assertTrue(player.isFinishing());
        back();
        idleFor(500);
        assertTrue(content() instanceof TeamPagerFragment);
    }
}
