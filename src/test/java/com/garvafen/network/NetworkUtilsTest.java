/*
 * Drives NetworkUtils calls against `backend` and checks, for each call, the Info event it posts
 * and what it leaves in the SQLite database or the user preferences. Each test makes a network
 * call, blocks on events.await for its Info event, then, where data is stored, asks
 * DatabaseReadUtils for the matching Data event and inspects it. All tests share the helper,
 * reader and prefs built in setUp. Several calls depend on earlier ones: a team must be loaded
 * before its competitions, a competition before its days, and a day before its matches or
 * rankings. Error cases change the backend's state, by revoking tokens or stopping it, and check
 * the message the event carries.
 */
package com.garvafen.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvafen.AppCase;
import com.garvafen.R;
import com.garvafen.events.data.DataArticleEvent;
import com.garvafen.events.data.DataArticlesEvent;
import com.garvafen.events.data.DataCommentaryEvent;
import com.garvafen.events.data.DataCompetitionsEvent;
import com.garvafen.events.data.DataDaysEvent;
import com.garvafen.events.data.DataMatchesEvent;
import com.garvafen.events.data.DataMenuEvent;
import com.garvafen.events.data.DataRankingsEvent;
import com.garvafen.events.data.DataVideosEvent;
import com.garvafen.events.info.InfoArticleEvent;
import com.garvafen.events.info.InfoArticlesEvent;
import com.garvafen.events.info.InfoCSSLoaded;
import com.garvafen.events.info.InfoCommentPostedEvent;
import com.garvafen.events.info.InfoCommentaryEvent;
import com.garvafen.events.info.InfoCompetitionListEvent;
import com.garvafen.events.info.InfoDMVideosEvent;
import com.garvafen.events.info.InfoDaysEvent;
import com.garvafen.events.info.InfoLivesEvent;
import com.garvafen.events.info.InfoMarkersEvent;
import com.garvafen.events.info.InfoMatchesEvent;
import com.garvafen.events.info.InfoMenuEvent;
import com.garvafen.events.info.InfoMeteredEvent;
import com.garvafen.events.info.InfoPlayerCardEvent;
import com.garvafen.events.info.InfoRankingsEvent;
import com.garvafen.events.info.InfoTeamEvent;
import com.garvafen.events.info.InfoUserAreaUrl;
import com.garvafen.events.info.InfoUserEvent;
import com.garvafen.events.info.InfoVideosEvent;
import com.garvafen.models.Competition;
import com.garvafen.models.Day;
import com.garvafen.models.Live;
import com.garvafen.models.Ranking;
import com.garvafen.models.Team;
import com.garvafen.models.Video;
import com.garvafen.models.utils.DatabaseReadUtils;
import com.garvafen.models.utils.DatabaseReadUtils_;
import com.garvafen.models.utils.GarvaFenSqliteOpenHelper;
import com.garvafen.tools.CSSPrefs_;
import com.garvafen.tools.Tag;
import com.garvafen.tools.UserPrefs_;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

/**
 * The app's NetworkUtils against the backend stand-in: what each call stores and the event it
 * posts, in success and in error.
 */
public class NetworkUtilsTest extends AppCase {

    /**
     * The NetworkUtils singleton under test; its calls report only through posted events, which is
     * why each one is followed by events.await.
     */
    private NetworkUtils network;
    /**
     * Reads back what the network calls stored; its reads also answer through Data events, except
     * getTeam, which returns the Team directly.
     */
    private DatabaseReadUtils reader;
    /**
     * One helper is passed to both the network and the read calls, so writes and reads go through
     * the same database.
     */
    private GarvaFenSqliteOpenHelper helper;
    /**
     * Preferences written by the metered, marker and user calls; the tests read them to see what a
     * call stored.
     */
    private UserPrefs_ prefs;

    @Before
    public void setUp() {
        // Both singletons come from their generated getInstance_ factories, built on the app
        // context.
        network = NetworkUtils_.getInstance_(app);
        reader = DatabaseReadUtils_.getInstance_(app);
        helper = helper();
        prefs = new UserPrefs_(app);
    }

    /**
     * Loads the team list and then reads the "psg" team back from the database. Waiting for
     * InfoTeamEvent first ensures the rows exist before getTeam runs. Competitions, matches,
     * rankings and lives are all asked for with this Team.
     */
    private Team psg() {
        network.getTeamRubrique(helper);
        events.await(InfoTeamEvent.class);
        return reader.getTeam(helper, "psg");
    }

    @Test
    public void splashCallsFillTheDatabaseAndThePreferences() {
        // Runs the splash calls in turn: menu, metered, articles, teams, markers, then CSS and
        // script.
        network.getMenu(helper);
        InfoMenuEvent menu = events.await(InfoMenuEvent.class);
        assertFalse(menu.isError());
        assertEquals("psg", menu.getIdRubrique());
        assertEquals("Actualités", menu.getLabelRubrique());
        assertEquals("PSG", menu.getLabelRubriqueParent());
        // The info event carries only the selected rubrique's labels; the parent and child entries
        // (5 and 6 here) must be read back from the database.
        reader.getMenu(app, helper, 0);
        DataMenuEvent stored = events.await(DataMenuEvent.class);
        assertEquals(5, stored.getParents().size());
        assertEquals(6, stored.getChildrens().size());

        // getMetered takes no helper because it writes to preferences; here it sets the article
        // limit to 5.
        network.getMetered();
        assertFalse(events.await(InfoMeteredEvent.class).isError());
        assertEquals(5, (int) prefs.articles_limit().get());

        network.getArticles(helper, "psg");
        assertFalse(events.await(InfoArticlesEvent.class).isError());
        reader.getArticles(helper, "psg");
        assertEquals(10, events.await(DataArticlesEvent.class).getArticles().size());

        // Two teams come back; the second is looked up by its short id "red-star" but is stored
        // with its full slug "sports:foot:red-star".
        network.getTeamRubrique(helper);
        assertEquals(2, events.await(InfoTeamEvent.class).getTeamList().size());
        assertEquals("sports:foot:red-star", reader.getTeam(helper, "red-star").getSlug());

        // Markers go into preferences and also set the site id that Tag exposes through a static
        // getter.
        network.getMarkers();
        assertFalse(events.await(InfoMarkersEvent.class).isError());
        assertTrue(prefs.markers().get().contains("equipe-actus"));
        assertEquals(81140, Tag.getSiteId());

        // CSS and script land in their own CSSPrefs_ store, not in UserPrefs_.
        network.getCSSAndScript(helper);
        assertFalse(events.await(InfoCSSLoaded.class).isError());
        CSSPrefs_ css = new CSSPrefs_(app);
        assertTrue(css.CSS().get().startsWith("body {"));
        assertTrue(css.JS().get().contains("function inc()"));
    }

    @Test
    public void typedRubriqueAsksForItsTypeAndIsStoredUnderItsWholeId() {
        // A rubrique id with a ":type" suffix: the event and the stored rows keep the whole id, so
        // the read back below must use "psg:diaporama" as well. Both stored articles carry the
        // type "DIA".
        network.getArticles(helper, "psg:diaporama");
        assertEquals("psg:diaporama", events.await(InfoArticlesEvent.class).getIdRubrique());

        reader.getArticles(helper, "psg:diaporama");
        List<com.garvafen.models.ArticleMini> slideshows = events.await(DataArticlesEvent.class).getArticles();
        assertEquals(2, slideshows.size());
        assertEquals("DIA", slideshows.get(0).getType());
    }

    @Test
    public void failuresPostTheErrorEventWithAReadableMessage() {
        network.getMetered();
        events.await(InfoMeteredEvent.class);

        // After the tokens are revoked, the next article request fails and its event carries the
        // backend's message and the rubrique id. The repeated call just below succeeds with
        // nothing done in between, so the client recovers from the refusal on its own.
        backend.revokeTokens();
        network.getArticles(helper, "psg");
        InfoArticlesEvent refused = events.await(InfoArticlesEvent.class);
        assertTrue(refused.isError());
        assertEquals("psg", refused.getIdRubrique());
        assertEquals("Jeton invalide", refused.getErrorMessage());
        network.getArticles(helper, "psg");
        assertFalse(events.await(InfoArticlesEvent.class).isError());

        // A wrong password passes the backend's message through unchanged, and isConnected stays
        // false.
        network.connect(helper, "supporter", "mauvais");
        InfoUserEvent wrong = events.await(InfoUserEvent.class);
        assertTrue(wrong.isError());
        assertEquals("Identifiant ou mot de passe incorrect", wrong.getErrorMessage());
        assertFalse(prefs.isConnected().get());

        // With the server stopped there is no response to read a message from, so the event
        // carries the app's own R.string.error_network text.
        backend.stop();
        network.getMenu(helper);
        InfoMenuEvent down = events.await(InfoMenuEvent.class);
        assertTrue(down.isError());
        assertEquals(app.getString(R.string.error_network), down.getErrorMessage());
    }

    @Test
    public void connectStoresTheUserAndNoUserNeedsNoCall() {
        // The login stored is "supporter", the value the backend returns, not the e-mail typed in;
        // abo false marks a user who is not a subscriber.
        network.connect(helper, "supporter@example.com", "allezparis");
        assertFalse(events.await(InfoUserEvent.class).isError());
        assertTrue(prefs.isConnected().get());
        assertEquals("u1", prefs.userId().get());
        assertEquals("supporter", prefs.login().get());
        assertEquals("Jean Dupont", prefs.fullName().get());
        assertFalse(prefs.abo().get());

        // The request count is taken before getUser with a null id and is the same afterwards, so
        // a null user is answered with a non-error event without contacting the backend.
        int calls = backend.requests.size();
        network.getUser(helper, null);
        assertFalse(events.await(InfoUserEvent.class).isError());
        assertEquals(calls, backend.requests.size());

        // The area URL is the server address joined with "/mpp/area/" and the user id.
        network.getAboUserUrl(helper, "u1");
        assertEquals("http://localhost:8765/mpp/area/u1", events.await(InfoUserAreaUrl.class).getUrl());
    }

    @Test
    public void postedCommentComesBackInTheList() {
        // Posts a comment on article "1", then lists that article's comments to find it.
        network.postCommentForArticle(helper, "1", "lecteur", "lecteur@example.com", "Allez Paris");
        InfoCommentPostedEvent posted = events.await(InfoCommentPostedEvent.class);
        assertFalse(posted.isError());

        network.getCommentaryForArticle(helper, "1");
        assertEquals("1", events.await(InfoCommentaryEvent.class).getIdArticle());
        reader.getCommentary(helper, "1");
        DataCommentaryEvent comments = events.await(DataCommentaryEvent.class);
        // Two comments already exist, and the posted one comes back third, at index 2.
        assertEquals(3, comments.getCommentaries().size());
        assertEquals("lecteur", comments.getCommentaries().get(2).getPseudo());
        assertEquals("Allez Paris", comments.getCommentaries().get(2).getTexte());
    }

    /**
     * Fetches an article under rubrique "psg", waits until it is stored, then returns the stored
     * row's isReadable flag.
     */
    private boolean readable(String idArticle) {
        network.getArticle(helper, "psg", idArticle);
        assertFalse(events.await(InfoArticleEvent.class).isError());
        reader.getArticle(helper, idArticle);
        return events.await(DataArticleEvent.class).getArticle().isReadable();
    }

    @Test
    public void rightsCheckMarksArticlesReadableOnlyForASubscriber() {
        // The three steps are anonymous, connected without a subscription, and connected as a
        // subscriber; only the last one sees a readable article.
        assertFalse(readable("1"));

        network.connect(helper, "supporter", "allezparis");
        events.await(InfoUserEvent.class);
        assertFalse(readable("1"));

        network.connect(helper, "abonne", "parisestmagique");
        events.await(InfoUserEvent.class);
        assertTrue(readable("2"));
    }

    @Test
    public void footballDataIsStoredForTheTeam() {
        // Every football call below needs the stored Team and a Competition from the database, so
        // the order of the steps matters.
        Team psg = psg();
        network.getCompetitions(helper, psg);
        List<Competition> competitions = events.await(InfoCompetitionListEvent.class).getCompetitions();
        assertEquals(2, competitions.size());
        reader.getCompetitions(helper, psg, true);
        Competition league = events.await(DataCompetitionsEvent.class).getCompetitions().get(0);
        assertEquals("Ligue 1", league.getName());

        network.getCompetitionDays(helper, league);
        events.await(InfoDaysEvent.class);
        reader.getDays(helper, league);
        // Four days are stored; index 1 is past and index 2 is not, so matches are asked for the
        // upcoming day and rankings for the last past one.
        List<Day> days = events.await(DataDaysEvent.class).getDays();
        assertEquals(4, days.size());
        assertTrue(days.get(1).isPast());
        assertFalse(days.get(2).isPast());

        network.getMatches(helper, league, days.get(2), psg);
        events.await(InfoMatchesEvent.class);
        reader.getMatches(helper, league, days.get(2), psg);
        assertEquals(2, events.await(DataMatchesEvent.class).getMatches().size());

        network.getRankings(helper, league, days.get(1), psg);
        events.await(InfoRankingsEvent.class);
        reader.getRankings(helper, league, days.get(1), psg);
        List<Ranking> table = events.await(DataRankingsEvent.class).getRankings();
        assertEquals(7, table.size());
        // Rank and points are read as strings, so they are compared with "1" and "6".
        assertEquals("1", table.get(0).getRank());
        assertEquals("Paris-SG", table.get(0).getClubName());
        assertEquals("6", table.get(0).getPoints());

        // Lives are not read back from the database; the list comes in the event itself.
        network.getLives(helper, psg);
        List<Live> lives = events.await(InfoLivesEvent.class).getLives();
        assertEquals(1, lives.size());
        assertEquals("En cours", lives.get(0).getStatus());
        assertEquals("2 - 1", lives.get(0).getMark());
        assertEquals("Ligue 1 - Journée 37", lives.get(0).getHeader());

        // The tab number sent is echoed back in the event along with the card's HTML.
        network.getPlayerCard(helper, "p6", 1);
        InfoPlayerCardEvent card = events.await(InfoPlayerCardEvent.class);
        assertEquals(1, card.getTab());
        assertTrue(card.getHtmlContent().contains("Buts : 19"));
    }

    @Test
    public void bothVideoListsAreStoredNewestFirst() {
        // The two video lists are fetched by separate calls but read back as one list, newest
        // first: here the newest is not a DM video and the next one is.
        network.getDMVideos(helper);
        assertFalse(events.await(InfoDMVideosEvent.class).isError());
        network.getVideos(helper);
        assertFalse(events.await(InfoVideosEvent.class).isError());

        reader.getVideos(helper);
        List<Video> videos = events.await(DataVideosEvent.class).getVideos();
        assertEquals(4, videos.size());
        assertEquals("x2r1a2d", videos.get(0).getId());
        assertFalse(videos.get(0).isDM());
        assertTrue(videos.get(1).isDM());
    }

    @Test
    public void accountIsCreatedUpdatedAndSubscribed() {
        // A login already in use fails with the backend's message. The arguments after the
        // password are left blank here.
        network.createUser(helper, "supporter", "autre@example.com", "secret1", "", "", "", "", "", "", "", "", "", "");
        InfoUserEvent taken = events.await(InfoUserEvent.class);
        assertTrue(taken.isError());
        assertEquals("Ce pseudo est déjà utilisé", taken.getErrorMessage());

        network.createUser(helper, "nouveau", "nouveau@example.com", "secret1", "Léa", "Petit", "", "", "", "", "", "", "", "");
        assertFalse(events.await(InfoUserEvent.class).isError());
        assertTrue(prefs.isConnected().get());
        assertEquals("nouveau", prefs.login().get());
        // The id is assigned by the backend and read from preferences after creation, because
        // updateUser needs it.
        String id = prefs.userId().get();

        // fullName is rebuilt from first and last name, so changing the last name to "Grand" gives
        // "Léa Grand".
        network.updateUser(helper, id, "nouveau", "nouveau@example.com", "", "Léa", "Grand", "", "", "Paris", "", "", "", "", "");
        assertFalse(events.await(InfoUserEvent.class).isError());
        assertEquals("Léa Grand", prefs.fullName().get());

        // postSubscription takes no arguments and acts on the connected user; its success posts an
        // InfoUserEvent and sets abo.
        network.postSubscription();
        assertFalse(events.await(InfoUserEvent.class).isError());
        assertTrue(prefs.abo().get());
    }
}
