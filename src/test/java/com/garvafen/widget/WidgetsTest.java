/*
 * Builds each row or card with its generated _ builder inside a Robolectric activity, binds it to
 * a model parsed from JSON by the app's parsing classes, and checks texts, colors, visibility,
 * drawables and, for cards that open a page, the Intent that is started. Several tests bind the
 * same view twice to check that nothing set by an earlier bind stays behind.
 */
package com.garvafen.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvafen.AppCase;
import com.garvafen.R;
import com.garvafen.activity.ArticleDetailActivity;
import com.garvafen.activity.WebViewActivity;
import com.garvafen.models.ArticleMini;
import com.garvafen.models.Commentary;
import com.garvafen.models.Live;
import com.garvafen.models.Match;
import com.garvafen.models.Ranking;
import com.garvafen.models.parsing.ParsingArticle;
import com.garvafen.models.parsing.ParsingCommentary;
import com.garvafen.models.parsing.ParsingLive;
import com.garvafen.models.parsing.ParsingMatch;
import com.garvafen.models.parsing.ParsingRanking;
import com.google.gson.Gson;

import fr.obrerex.image.ObreRexImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's rows and cards bound to real models.
 */
public class WidgetsTest extends AppCase {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Turns every single quote into a double quote, so the JSON can be written inside Java
     * strings; as a result, test data cannot hold an apostrophe inside a value.
     */
    private static <T> T parse(String json, Class<T> type) {
        return new Gson().fromJson(json.replace('\'', '"'), type);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int shown(View view, int id) {
        return view.findViewById(id).getVisibility();
    }

    /**
     * The two clubs, spliced into several match and live payloads; Paris-SG is the home side.
     */
    private static final String CLUBS = "'home_team':{'id':'1','name':'Paris-SG'},'away_team':{'id':'3','name':'Lyon'}";

    @Test
    public void matchRowShowsTheScoreTheKickOffOrThePlayByStatus() {
        ViewMatch row = ViewMatch_.build(activity);
        // A 1-1 draw decided 3-4 on penalties: the penalty score shows, and with the away side
        // winning, the home label is white.
        row.bindMatch(new Match(parse("{'id':'m','status':'Terminé','home_score':'1','away_score':'1','winner':'away',"
                + "'penalties':true,'home_penalty_score':'3','away_penalty_score':'4'," + CLUBS + "}", ParsingMatch.class)));
        assertEquals("1-1", text(row, R.id.match_mark));
        assertEquals("3-4", text(row, R.id.match_mark_penalties));
        assertEquals(View.VISIBLE, shown(row, R.id.match_mark_penalties));
        assertEquals(activity.getResources().getColor(R.color.color_white),
                ((TextView) row.findViewById(R.id.match_club_home_label)).getCurrentTextColor());

        row = ViewMatch_.build(activity);
        // Extra time without penalties puts "ap" in the penalty slot; with the home side winning,
        // its label is grey.
        row.bindMatch(new Match(parse("{'id':'m','status':'Terminé','home_score':'2','away_score':'1','winner':'home',"
                + "'extra_time':true,'home_team':{'name':'Lyon'},'away_team':{'name':'Nantes'}}", ParsingMatch.class)));
        assertEquals("ap", text(row, R.id.match_mark_penalties));
        assertEquals(activity.getResources().getColor(R.color.color_grey),
                ((TextView) row.findViewById(R.id.match_club_home_label)).getCurrentTextColor());

        // An upcoming match shows its kick-off time in cyan. The hour depends on the device's time
        // zone, so only the minutes ":05" are checked.
        row.bindMatch(new Match(parse("{'id':'m','status':'A venir','datetime':'2015-05-10T21:05:00+0200','winner':'draw',"
                + "'home_team':{'name':'Lyon'},'away_team':{'name':'Nantes'}}", ParsingMatch.class)));
        assertTrue(text(row, R.id.match_mark).matches("\\d{1,2}:05"));
        assertEquals(activity.getResources().getColor(R.color.color_cyan),
                ((TextView) row.findViewById(R.id.match_mark)).getCurrentTextColor());

        // A match in play shows "en cours" in place of a score.
        row.bindMatch(new Match(parse("{'id':'m','status':'En cours','winner':'draw'," + CLUBS + "}", ParsingMatch.class)));
        assertEquals("en cours", text(row, R.id.match_mark));

        // The row is bound first with penalties and then with a plain result; the penalty line
        // goes back to GONE, so bindMatch resets what an earlier bind showed.
        ViewMatch reused = ViewMatch_.build(activity);
        reused.bindMatch(new Match(parse("{'id':'m','status':'Terminé','home_score':'1','away_score':'1','winner':'away',"
                + "'penalties':true,'home_penalty_score':'3','away_penalty_score':'4'," + CLUBS + "}", ParsingMatch.class)));
        reused.bindMatch(new Match(parse("{'id':'m','status':'Terminé','home_score':'2','away_score':'0','winner':'home',"
                + "'home_team':{'name':'Lyon'},'away_team':{'name':'Nantes'}}", ParsingMatch.class)));
        assertEquals("2-0", text(reused, R.id.match_mark));
        assertEquals(View.GONE, shown(reused, R.id.match_mark_penalties));
    }

    @Test
    public void rankingRowShowsItsComputedColumns() {
        ViewRanking row = ViewRanking_.build(activity);
        // Losses are not in the JSON but derived: played 10 − won 5 − drawn 3 = 2. The balance
        // comes from goals_difference, −2.
        row.bindRanking(new Ranking(parse("{'id':'r','rank':2,'team':{'id':'3','name':'Lyon'},'played':10,'won':5,"
                + "'drawn':3,'points':18,'goals_difference':-2}", ParsingRanking.class)));
        assertEquals("2", text(row, R.id.ranking_rank));
        assertEquals("2", text(row, R.id.ranking_loses));
        assertEquals("-2", text(row, R.id.ranking_balance));
        assertEquals(activity.getResources().getColor(R.color.color_grey),
                ((TextView) row.findViewById(R.id.ranking_club_label)).getCurrentTextColor());
    }

    /**
     * Builds a live model in which only the status varies; the score, date, competition, day and
     * page URL stay the same.
     */
    private static Live live(String status) {
        return new Live(parse("{'status':'" + status + "','home_score':'2','away_score':'1','datetime':'bientôt',"
                + "'competition':{'name':'Ligue 1'},'competition_day':{'name':'Journée 37'},"
                + "'idalgo_live_match_url':'http://localhost:8765/live/m'," + CLUBS + "}", ParsingLive.class));
    }

    @Test
    public void liveCardShowsThePlayOrTheKickOffAndOpensItsPage() {
        ViewLive card = ViewLive_.build(activity);
        // The header is the competition and day names upper-cased; in play, the card shows "EN
        // DIRECT" and the score, and hides the start time.
        card.bindLive(live("En cours"));
        assertEquals("LIGUE 1 - JOURNÉE 37", text(card, R.id.live_league_day));
        assertEquals("EN DIRECT", text(card, R.id.live_state));
        assertEquals("2 - 1", text(card, R.id.live_match_mark));
        assertEquals(View.GONE, shown(card, R.id.live_matchstart_time));

        // A status that is a time shows "AUJOURD'HUI" and that time, and hides the score.
        card.bindLive(live("21:00"));
        assertEquals("AUJOURD'HUI", text(card, R.id.live_state));
        assertEquals("21:00", text(card, R.id.live_matchstart_time));
        assertEquals(View.GONE, shown(card, R.id.live_match_mark));

        // A finished match shows the score again and hides the start time, so each bind sets both
        // visibilities.
        card.bindLive(live("Terminé"));
        assertEquals("2 - 1", text(card, R.id.live_match_mark));
        assertEquals(View.VISIBLE, shown(card, R.id.live_match_mark));
        assertEquals(View.GONE, shown(card, R.id.live_matchstart_time));

        // A click opens the live page: the Intent carries idalgo_live_match_url under
        // WebViewActivity's URL extra.
        card.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://localhost:8765/live/m", page.getStringExtra(WebViewActivity.EXTRA_WEBVIEW_URL));
    }

    @Test
    public void articleCardShowsItsTypeIconAndOpensTheArticleAtItsIndex() {
        ViewBigArticle card = ViewBigArticle_.build(activity);
        ArticleMini video = new ArticleMini(parse("{'id':'3','titre':'But','type':'VID'}", ParsingArticle.class), "psg");
        // The full bindArticle takes the list of article ids and this card's index, 1, which a
        // later click passes on; type "VID" shows ic_video.
        card.bindArticle(video, "psg", new ArrayList<>(Arrays.asList("1", "3")), "psg", 1);
        ImageView icon = (ImageView) card.findViewById(R.id.category_image);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(R.drawable.ic_video, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // The short bindArticle only rebinds the content: "DIA" shows ic_picture, "ART" hides the
        // icon, and the click below still uses the list and index from the first bind.
        card.bindArticle(new ArticleMini(parse("{'id':'4','titre':'Photos','type':'DIA'}", ParsingArticle.class), "psg"));
        assertEquals(R.drawable.ic_picture, shadowOf(icon.getDrawable()).getCreatedFromResId());
        card.bindArticle(new ArticleMini(parse("{'id':'5','titre':'Texte','type':'ART'}", ParsingArticle.class), "psg"));
        assertEquals(View.GONE, icon.getVisibility());

        card.performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, article.getIntExtra(ArticleDetailActivity.EXTRA_INDEX, -1));
        assertEquals(Arrays.asList("1", "3"), article.getStringArrayListExtra(ArticleDetailActivity.EXTRA_LIST_ID_ARTICLE));
    }

    @Test
    public void commentRowIsNumberedDatedAndAlternates() {
        ViewCommentary row = ViewCommentary_.build(activity);
        Commentary comment = new Commentary(parse("{'id':'c','pseudo':'titi','titre':'Bravo','texte':'Beau match',"
                + "'created_at':'2015-05-10 21:05:00'}", ParsingCommentary.class), "1");
        // The author reads "index- pseudo", and created_at is reformatted as "le dd/MM/yyyy à
        // HH:mm". An odd index gives a white background, an even one light grey.
        row.bindCommentary(comment, 3);
        assertEquals("3- titi", text(row, R.id.author));
        assertEquals("le 10/05/2015 à 21:05", text(row, R.id.date));
        assertEquals(activity.getResources().getColor(R.color.color_white),
                ((ColorDrawable) row.findViewById(R.id.content).getBackground()).getColor());
        row.bindCommentary(comment, 4);
        assertEquals(activity.getResources().getColor(R.color.color_light_grey),
                ((ColorDrawable) row.findViewById(R.id.content).getBackground()).getColor());

        // A created_at that is not in the full date-time form is shown as given.
        row.bindCommentary(new Commentary(parse("{'id':'d','pseudo':'toto','texte':'Allez',"
                + "'created_at':'10/05/2015'}", ParsingCommentary.class), "1"), 5);
        assertEquals("10/05/2015", text(row, R.id.date));
    }

    @Test
    public void slottedButtonClicksTheTouchedHalfUnlessTheGestureIsCancelled() {
        // The button is laid out 100 wide by 200 high. A touch at y=150, in the lower half, clicks
        // the bottom view; a touch at y=50 that is then cancelled clicks nothing.
        FABSlottedButton button = new FABSlottedButton(activity);
        button.layout(0, 0, 100, 200);
        TextView top = new TextView(activity);
        TextView bottom = new TextView(activity);
        int[] clicks = new int[2];
        top.setOnClickListener(v -> clicks[0]++);
        bottom.setOnClickListener(v -> clicks[1]++);
        button.initViews(top, bottom);

        button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 150, 0));
        button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 150, 0));
        assertEquals(1, clicks[1]);
        button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 50, 50, 0));
        assertEquals(0, clicks[0]);
    }

    @Test
    public void imageWithoutUrlShowsItsPlaceholder() {
        // An empty URL and a null URL both leave the placeholder that was passed in.
        ObreRexImageView image = new ObreRexImageView(activity);
        image.loadView("", R.drawable.club_placeholer);
        assertEquals(R.drawable.club_placeholer, shadowOf(image.getDrawable()).getCreatedFromResId());
        image.loadView(null, R.drawable.player_placeholder);
        assertEquals(R.drawable.player_placeholder, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
