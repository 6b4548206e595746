/*
 * Exercises DatabaseWriteUtils and DatabaseReadUtils on the SQLite helper from AppCase: data is
 * built from JSON through the app's parsing models, stored with the writer and read back with the
 * reader. Most reads answer only by posting an event the test waits for; getRubrique, getTeam,
 * getPlayer and isArticleLoaded return their result directly. The private builders cover menus,
 * article lists, articles with images, comments, teams, competitions and days, and every builder
 * uses the helper, writer and reader fields that setUp fills before each test.
 */
package com.garvafen.models.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garvafen.AppCase;
import com.garvafen.events.data.DataArticleEvent;
import com.garvafen.events.data.DataArticlesEvent;
import com.garvafen.events.data.DataCommentaryEvent;
import com.garvafen.events.data.DataCompetitionsEvent;
import com.garvafen.events.data.DataDaysEvent;
import com.garvafen.events.data.DataMatchesEvent;
import com.garvafen.events.data.DataMenuEvent;
import com.garvafen.events.data.DataPlayersEvent;
import com.garvafen.events.data.DataRankingsEvent;
import com.garvafen.models.Article;
import com.garvafen.models.ArticleImage;
import com.garvafen.models.ArticleMini;
import com.garvafen.models.Commentary;
import com.garvafen.models.Competition;
import com.garvafen.models.Day;
import com.garvafen.models.Match;
import com.garvafen.models.Player;
import com.garvafen.models.Ranking;
import com.garvafen.models.Rubrique;
import com.garvafen.models.Team;
import com.garvafen.models.TeamCompetition;
import com.garvafen.models.parsing.ParsingArticle;
import com.garvafen.models.parsing.ParsingCommentary;
import com.garvafen.models.parsing.ParsingMatch;
import com.garvafen.models.parsing.ParsingMenu;
import com.garvafen.models.parsing.ParsingPlayer;
import com.garvafen.models.parsing.ParsingRanking;
import com.garvafen.models.parsing.ParsingTeamCompetitionsItem;
import com.garvafen.models.parsing.ParsingTeamRubrique;
import com.garvafen.tools.CSSPrefs_;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The app's own helper, writer and reader on a real SQLite database, with the events the reader posts.
 */
public class DatabaseUtilsTest extends AppCase {

    /**
     * One shared Gson instance parses all the test JSON into the parsing models.
     */
    private static final Gson GSON = new Gson();

    private GarvaFenSqliteOpenHelper helper;
    private DatabaseWriteUtils writer;
    private DatabaseReadUtils reader;

    @Before
    public void setUp() {
        helper = helper();
        writer = DatabaseWriteUtils_.getInstance_(app);
        reader = DatabaseReadUtils_.getInstance_(app);
    }

    /**
     * Every single quote becomes a double quote before parsing, which keeps the JSON readable
     * inside Java strings; as a result no test value can contain an apostrophe.
     */
    private static <T> T parse(String json, Class<T> type) {
        return GSON.fromJson(json.replace('\'', '"'), type);
    }

    /** The menu as NetworkUtils stores it: parents, then children that know their parent. */
    private void writeMenu(String json) {
        // The writer takes the top level and the second level as separate lists; grandchildren are
        // never collected, so only two levels of the JSON are stored.
        List<Rubrique> level1 = new ArrayList<>();
        List<Rubrique> level2 = new ArrayList<>();
        for (ParsingMenu menu : parse(json, ParsingMenu[].class)) {
            Rubrique parent = new Rubrique(menu);
            level1.add(parent);
            for (ParsingMenu child : menu.getEnfants()) {
                Rubrique rubrique = new Rubrique(child);
                // Parent id and label are copied onto each child before writing, since the menu
                // read checks children against both.
                rubrique.setRubriqueParentId(parent.getId());
                rubrique.setRubriqueParentLabel(parent.getLabel());
                level2.add(rubrique);
            }
        }
        writer.writeMenu(helper, level1, level2);
    }

    /**
     * Two parents, the first with two children and the second with none; the purge test cuts the
     * string just before the second parent to build a menu without it.
     */
    private static final String MENU = "[{'rubrique':'psg','titre':'PSG','url':'psg','enfants':["
            + "{'rubrique':'psg','titre':'Actualités','url':'actualites-psg','enfants':[]},"
            + "{'rubrique':'psg:videos','titre':'Vidéos','url':'psg:videos','enfants':[]}]},"
            + "{'rubrique':'red-star','titre':'Red Star','url':'red-star','enfants':[]}]";

    private void writeArticles(String rubrique, String... ids) {
        List<ArticleMini> list = new ArrayList<>();
        for (String id : ids) {
            // Each mini article takes its id and title from the given id, has type ART and is tied
            // to the rubrique it is listed under.
            list.add(new ArticleMini(parse("{'id':'" + id + "','titre':'Titre " + id + "','type':'ART'}",
                    ParsingArticle.class), rubrique));
        }
        writer.writeArticles(helper, list, rubrique);
    }

    private Article writeArticle(String id, String... images) {
        Article article = new Article(parse("{'id':'" + id + "','titre':'Titre','texte':'<p>Corps</p>',"
                + "'texteTronque':'<p>Début</p>','rubriquePrincipale':{'titre':'PSG'}}", ParsingArticle.class));
        List<ArticleImage> list = new ArrayList<>();
        for (int i = 0; i < images.length; i++) {
            // Images are numbered by their place in the arguments, from 0 upward.
            list.add(new ArticleImage(parse("{'imageUrlAbsolue':'" + images[i] + "','texte':'Légende'}",
                    com.garvafen.models.parsing.ParsingArticleLegend.class), article, i));
        }
        writer.writeArticle(helper, article, list);
        return article;
    }

    private List<ArticleMini> readArticles(String rubrique) {
        reader.getArticles(helper, rubrique);
        // Filtering on the rubrique id keeps a leftover event from another rubrique's read from
        // being taken for this one.
        return events.await(DataArticlesEvent.class, e -> e.getRubriqueId().equals(rubrique)).getArticles();
    }

    private Article readArticle(String id) {
        reader.getArticle(helper, id);
        // Unfiltered, the next article event is taken, so article reads must run one at a time.
        return events.await(DataArticleEvent.class).getArticle();
    }

    @Test
    public void menuIsReadBackAsParentsAndTheirChildren() {
        writeMenu(MENU);

        // The caller id given here must come back unchanged on the event.
        reader.getMenu(app, helper, 1000);
        DataMenuEvent menu = events.await(DataMenuEvent.class);

        assertEquals(1000, menu.getCallerId());
        assertEquals(2, menu.getParents().size());
        assertEquals(2, menu.getChildrens().size());
        // Parent order is not assumed, so the first parent rubrique is picked by its id.
        Rubrique psg = menu.getParents().get(0).getIdRubrique().equals("psg")
                ? menu.getParents().get(0) : menu.getParents().get(1);
        for (Rubrique child : menu.getChildrens()) {
            assertEquals(psg.getId(), child.getRubriqueParentId());
            assertEquals("PSG", child.getRubriqueParentLabel());
        }
        assertTrue(psg.hasChildren());
        // A direct lookup by id and label returns an object equal to the parent delivered by the
        // event.
        assertEquals(psg, reader.getRubrique(helper, "psg", "PSG", ""));
    }

    @Test
    public void newMenuPurgesTheArticlesOfVanishedRubriques() {
        writeMenu(MENU);
        writeArticles("red-star", "7");
        writeArticle("7");
        writeArticles("psg", "1");

        // The rewritten menu keeps only the first parent, with both of its children.
        writeMenu(MENU.substring(0, MENU.indexOf(",{'rubrique':'red-star'")) + "]");

        // Dropping a rubrique from the menu removes its article list, the full article stored
        // under it and the rubrique itself, while the kept rubrique still lists its one article.
        assertTrue(readArticles("red-star").isEmpty());
        assertFalse(reader.isArticleLoaded(helper, "7"));
        assertEquals(1, readArticles("psg").size());
        assertNull(reader.getRubrique(helper, "red-star"));
    }

    @Test
    public void articlesOfARubriqueKeepTheirOrderAndLoseTheStaleOnes() {
        writeArticles("psg", "3", "1", "2");
        writeArticle("2");

        List<ArticleMini> read = readArticles("psg");
        // Articles come back in write order, 3, 1, 2, not sorted by id.
        assertEquals(Arrays.asList("3", "1", "2"), Arrays.asList(read.get(0).getIdArticle(),
                read.get(1).getIdArticle(), read.get(2).getIdArticle()));
        // A mini article's own id joins the rubrique id and the article id.
        assertEquals("psg3", read.get(0).getId());

        // Rewriting the list with 4 and 3 drops 1 and 2, and article 2's full copy is deleted with
        // it since it is no longer listed.
        writeArticles("psg", "4", "3");
        read = readArticles("psg");
        assertEquals(2, read.size());
        assertEquals("4", read.get(0).getIdArticle());
        assertFalse(reader.isArticleLoaded(helper, "2"));
        // A rubrique never written reads as an empty list, not null.
        assertTrue(readArticles("psg:videos").isEmpty());
    }

    @Test
    public void articleIsReadWithExactlyItsLastImages() {
        writeArticle("5", "http://a/1.png", "http://a/2.png", "http://a/3.png");
        // Writing the same article again replaces its three images with the single new one rather
        // than adding to them.
        writeArticle("5", "http://a/9.png");

        Article article = readArticle("5");
        // The main rubrique is stored as the title of the nested rubriquePrincipale object.
        assertEquals("PSG", article.getRubriquePrincipale());
        assertEquals(1, article.getImages().size());
        assertEquals("http://a/9.png", article.getImages().iterator().next().getPath());
        // An unknown id still posts an article event, one that carries null.
        assertNull(readArticle("unknown"));
    }

    @Test
    public void readableMarkIsSetPerArticleAndClearedAtLogout() {
        writeArticle("5");
        writeArticle("6");

        writer.writeReadable(helper, "5");
        assertTrue(readArticle("5").isReadable());
        assertFalse(readArticle("6").isReadable());

        // Logging out clears the readable mark that was set on article 5.
        writer.deconnect(helper);
        assertFalse(readArticle("5").isReadable());
    }

    @Test
    public void articlePagesCarryTheStoredStyleAndScript() {
        CSSPrefs_ prefs = new CSSPrefs_(app);
        // The CSS and JS are stored in the generated preferences, which getTexte and
        // getTroncatedTexte read when they build the page.
        prefs.edit().CSS().put("body{width:100%}").JS().put("function inc(){}").apply();
        Article article = writeArticle("5");

        String page = article.getTexte(prefs);
        // The % in the stored CSS comes out as %25, so the page text is percent-encoded, and a
        // check for the raw CSS would fail.
        assertTrue(page.contains("<style>body{width:100%25}</style>"));
        assertTrue(page.contains("<script>function inc(){}</script>"));
        assertTrue(page.contains("<body><p>Corps</p></body>"));
        String truncated = article.getTroncatedTexte(prefs);
        // The truncated page wraps the start text in the same body and still carries the script.
        assertTrue(truncated.contains("<body><p>Début</p></body>"));
        assertTrue(truncated.contains("function inc(){}"));
    }

    private List<Commentary> comments(String idArticle, String... ids) {
        List<Commentary> list = new ArrayList<>();
        for (String id : ids) {
            list.add(new Commentary(parse("{'id':'" + id + "','pseudo':'toto','texte':'Allez',"
                    + "'created_at':'2015-05-10 21:00:00'}", ParsingCommentary.class), idArticle));
        }
        return list;
    }

    @Test
    public void commentsOfAnArticleAreReplacedByTheLastList() {
        writer.writeCommentary(helper, "5", comments("5", "c1", "c2"));
        writer.writeCommentary(helper, "6", comments("6", "c3"));
        // The last list for article 5 replaces the earlier one, leaving only c2; article 6's
        // comment is kept apart and never returned.
        writer.writeCommentary(helper, "5", comments("5", "c2"));

        reader.getCommentary(helper, "5");
        DataCommentaryEvent read = events.await(DataCommentaryEvent.class);
        assertEquals("5", read.getIdArticle());
        assertEquals(1, read.getCommentaries().size());
        assertEquals("toto", read.getCommentaries().get(0).getPseudo());
    }

    private Team team() {
        // The team is written as soon as it is built, so reads by team and lookups by rubrique
        // find it stored.
        Team team = new Team(parse("{'lequipe_team_id':1,'rubrique_id':'psg','slug':'psg'}", ParsingTeamRubrique.class));
        writer.writeTeams(helper, Arrays.asList(team));
        return team;
    }

    /**
     * order is the sort key, and rankable decides whether the competition passes the rankable-only
     * read.
     */
    private Competition competition(int id, int order, boolean rankable) {
        return new Competition(parse("{'id':" + id + ",'name':'C" + id + "','order':" + order + ",'rankable':"
                + rankable + "}", ParsingTeamCompetitionsItem.class));
    }

    private Day day(Competition competition, int id, String date) {
        // Days are parsed straight into the model, then linked to their competition before
        // writing.
        Day day = parse("{'id':" + id + ",'name':'Journée " + id + "','date':'" + date + "'}", Day.class);
        day.setCompetition(competition);
        return day;
    }

    @Test
    public void competitionsOfATeamComeThroughItsLinksSortedByOrderWithTheirDays() {
        Team team = team();
        Competition cup = competition(2, 2, false);
        Competition league = competition(1, 1, true);
        Competition other = competition(3, 0, true);
        writer.writeCompetitions(helper, Arrays.asList(cup, league, other));
        // Only cup and league are linked to the team; other has the lowest order, 0, and would
        // come first if the read ignored the links.
        writer.writeTeamCompetitions(helper, Arrays.asList(new TeamCompetition(team, cup), new TeamCompetition(team, league)));
        writer.writeDays(helper, Arrays.asList(day(league, 10, "2015-05-02T21:00:00+0200"), day(league, 11, "2015-05-09T21:00:00+0200")));

        reader.getCompetitions(helper, team);
        List<Competition> all = events.await(DataCompetitionsEvent.class).getCompetitions();
        // Sorted by order, league (1) comes before cup (2) even though the cup was written first,
        // and league carries both of its days.
        assertEquals(Arrays.asList(league, cup), all);
        assertEquals(2, all.get(0).getDays().size());

        // The extra true keeps only rankable competitions, so the cup drops out.
        reader.getCompetitions(helper, team, true);
        assertEquals(Arrays.asList(league), events.await(DataCompetitionsEvent.class).getCompetitions());

        reader.getDays(helper, league);
        List<Day> days = events.await(DataDaysEvent.class).getDays();
        // Day 10 comes before day 11, which is both their write order and their id order.
        assertEquals("Journée 10", days.get(0).getName());
        assertEquals("Journée 11", days.get(1).getName());
    }

    @Test
    public void dayIsPastOnlyOnceItsCalendarDayIsOver() {
        // The pattern matches the days' date form, with a numeric zone offset.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        long now = System.currentTimeMillis();
        // One day back (86400000 ms) is past, while the current moment and one day ahead are not,
        // since a day only turns past once its calendar day is over.
        assertTrue(day(null, 1, format.format(new Date(now - 86400000L))).isPast());
        assertFalse(day(null, 2, format.format(new Date(now))).isPast());
        assertFalse(day(null, 3, format.format(new Date(now + 86400000L))).isPast());
        // A date that cannot be parsed never counts as past.
        assertFalse(day(null, 4, "bientôt").isPast());
    }

    @Test
    public void matchesAndRankingsAreReadByCompetitionAndDay() {
        Team team = team();
        Competition league = competition(1, 1, true);
        Day day10 = day(league, 10, "2015-05-02T21:00:00+0200");
        Day day11 = day(league, 11, "2015-05-09T21:00:00+0200");
        // Both matches share the same clubs and winner, so only their day link tells them apart.
        String clubs = "'home_team':{'id':'1','name':'Paris-SG'},'away_team':{'id':'2','name':'Lyon'},'winner':'home'";
        List<Match> matches = new ArrayList<>();
        for (String json : new String[]{"{'id':'m1'," + clubs + "}", "{'id':'m2'," + clubs + "}"}) {
            matches.add(new Match(parse(json, ParsingMatch.class)));
        }
        matches.get(0).setCompetition(league);
        matches.get(0).setDay(day10);
        matches.get(1).setCompetition(league);
        matches.get(1).setDay(day11);
        writer.writeMatches(helper, matches);
        Ranking ranking = new Ranking(parse("{'id':'1-10-1','rank':1,'team':{'id':'1','name':'Paris-SG'},"
                + "'played':36,'won':25,'drawn':8,'points':83}", ParsingRanking.class));
        ranking.setCompetition(league);
        ranking.setDay(day10);
        writer.writeRankings(helper, Arrays.asList(ranking));

        // Reading day 11 returns only m2, and the event carries back the team passed in.
        reader.getMatches(helper, league, day11, team);
        DataMatchesEvent read = events.await(DataMatchesEvent.class);
        assertEquals(1, read.getMatches().size());
        assertEquals("m2", read.getMatches().get(0).getId());
        assertEquals(team, read.getTeam());

        reader.getRankings(helper, league, day10, team);
        List<Ranking> rankings = events.await(DataRankingsEvent.class).getRankings();
        assertEquals(1, rankings.size());
        // Losses are not in the JSON: 36 played minus 25 won minus 8 drawn gives 3, returned as a
        // string.
        assertEquals("3", rankings.get(0).getLosses());
        reader.getRankings(helper, league, day11, team);
        // The only ranking is linked to day 10, so day 11 reads as empty.
        assertTrue(events.await(DataRankingsEvent.class).getRankings().isEmpty());
    }

    @Test
    public void playersAreReadPerTeamWithTheirWholeTeam() {
        Team team = team();
        Team other = new Team(parse("{'lequipe_team_id':2,'rubrique_id':'red-star','slug':'sports:foot:red-star'}",
                ParsingTeamRubrique.class));
        // A second team gives the per-team player read a player it must leave out.
        writer.writeTeams(helper, Arrays.asList(other));
        writer.writePlayers(helper, Arrays.asList(
                new Player(parse("{'id':'p1','last_name':'Sirigu','number':1,'position':'Gardien'}", ParsingPlayer.class), team),
                new Player(parse("{'id':'p2','last_name':'Autre','number':-1}", ParsingPlayer.class), other)));

        reader.getPlayers(helper, team);
        DataPlayersEvent read = events.await(DataPlayersEvent.class);
        assertEquals(1, read.getPlayerList().size());
        // Numbers come back as strings: 1 becomes "1", and -1 is kept as "-1" instead of being
        // dropped.
        assertEquals("1", read.getPlayerList().get(0).getNumber());

        Player player = reader.getPlayer(helper, "p2");
        assertEquals("-1", player.getNumber());
        // getPlayer fills in the player's team, whose rubrique is the rubrique_id from the team
        // JSON, not its slug.
        assertEquals("red-star", player.getTeam().getTeamRubrique());
        // Teams are found by rubrique id.
        assertEquals(team, reader.getTeam(helper, "psg"));
    }
}
