/*
 * Tests the article pager opened from a feed card: page content, refresh, media icons, the metered
 * paywall, text size steps and sharing. openFromFeed must run first, because it stores the started
 * ArticleDetailActivity that page, showPage, body and pageFinished all work on. page polls the
 * fragment manager for the ArticleDetailFragment with the wanted id, since pager pages only exist
 * once the pager has built them. body reads the HTML passed to the web view's loadData through the
 * Robolectric shadow. pageFinished calls the client's onPageFinished directly.
 */
package com.garvafen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.atinternet.tag.ATTag;
import com.garvafen.AppCase;
import com.garvafen.R;
import com.garvafen.activity.ArticleDetailActivity;
import com.garvafen.activity.HomeActivity;
import com.garvafen.activity.PhotosViewerActivity_;
import com.garvafen.activity.SubscriptionActivity_;
import com.garvafen.activity.VideoPlayerActivity_;
import com.garvafen.tools.UserPrefs_;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;


/**
 * The article screen opened from the feed: the article, the metered paywall, the text size and the
 * share (jobs 5 to 8).
 */
public class ArticleScreenTest extends AppCase {

    /**
     * Set by openFromFeed and read by every other helper.
     */
    private ArticleDetailActivity articles;

    /** The article screen as a card of the feed opens it, on the card of this title. */
    private ArticleDetailActivity openFromFeed(String title) {
        HomeActivity home = launchApp();
        View root = home.getWindow().getDecorView();
        until("the feed", () -> shows(root, title));
        tap(text(root, title));
        // The intent that the tap made Home start is turned into a running activity here.
        articles = start(nextStarted(home));
        return articles;
    }

    private ArticleDetailFragment page(String idArticle) {
        // A one-element array lets the lambda hand back the fragment it finds, because a lambda
        // can only capture effectively final locals.
        ArticleDetailFragment[] page = new ArticleDetailFragment[1];
        until("the page of article " + idArticle, () -> {
            for (Fragment fragment : articles.getSupportFragmentManager().getFragments()) {
                // A page whose view is still null is skipped, so callers can use getView() on the
                // result at once.
                if (fragment instanceof ArticleDetailFragment && idArticle.equals(((ArticleDetailFragment) fragment).mArgIdArticle)
                        && fragment.getView() != null) {
                    page[0] = (ArticleDetailFragment) fragment;
                    return true;
                }
            }
            return false;
        });
        return page[0];
    }

    private void showPage(int index) {
        ((ViewPager) articles.findViewById(R.id.pager)).setCurrentItem(index);
        // Gives the pager time to build the newly selected page.
        idleFor(500);
    }

    /** The page that the article's web view shows, once it has loaded one. */
    private static String body(ArticleDetailFragment page) {
        // Waits until loadData has been called at least once, so data below is never read from a
        // null result.
        until("the article's body", () -> shadowOf(page.mWebView).getLastLoadData() != null);
        return shadowOf(page.mWebView).getLastLoadData().data;
    }

    private static void pageFinished(ArticleDetailFragment page) {
        shadowOf(page.mWebView).getWebViewClient().onPageFinished(page.mWebView, "data:");
    }

    @Test
    public void articleShowsItsHeaderBodyAndCommentsAndItsIconOpensTheMedia() throws Exception {
        openFromFeed("Le PSG s'impose face à Monaco");
        ArticleDetailFragment first = page("1");
        View view = first.getView();
        until("the title", () -> shows(view, "Le PSG s'impose face à Monaco"));
        assertTrue(((TextView) view.findViewById(R.id.datetext)).getText().toString().startsWith("Par La rédaction, le "));
        assertTrue(shows(view, "Les Parisiens ont dominé le match de bout en bout."));
        String body = body(first);
        assertTrue(body.contains("<p>Paris a livré une prestation solide au stade Louis-II.</p>"));
        // The page must carry the inc() script, because the text-size buttons later load
        // "javascript:inc()".
        assertTrue(body.contains("function inc()"));
        until("the two comments", () -> "2".contentEquals(((TextView) view.findViewById(R.id.commentary_count)).getText()));
        assertEquals(2, ((LinearLayout) view.findViewById(R.id.content_commentary)).getChildCount());

        // Requests are counted before the pull, so the search below only looks at requests made
        // after it; the first load of the same address would otherwise match.
        int loads = backend.requests.size();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        pullToRefresh(refresh);
        until("the article asked again", () -> backend.requests.subList(loads, backend.requests.size())
                .contains("GET /article/rendered/1/android/psg"));

        // Index 2 holds article "3" and index 3 holds article "4" in this feed's order.
        showPage(2);
        ImageView type = (ImageView) page("3").getView().findViewById(R.id.type);
        until("the video icon", () -> type.getDrawable() != null);
        // getCreatedFromResId checks which resource the icon was built from.
        assertEquals(R.drawable.ic_video, shadowOf(type.getDrawable()).getCreatedFromResId());
        type.performClick();
        Intent player = nextStarted(articles);
        assertEquals(VideoPlayerActivity_.class.getName(), player.getComponent().getClassName());
        assertEquals("x2q7m1a", player.getStringExtra("VideoID"));

        showPage(3);
        ArticleDetailFragment slideshow = page("4");
        until("the slideshow icon", () -> ((ImageView) slideshow.getView().findViewById(R.id.type)).getDrawable() != null);
        slideshow.getView().findViewById(R.id.image).performClick();
        Intent photos = nextStarted(articles);
        assertEquals(PhotosViewerActivity_.class.getName(), photos.getComponent().getClassName());
        assertEquals("4", photos.getStringExtra("articleId"));
    }

    @Test
    public void nonSubscriberReadsTheLimitThenTheTruncatedText() {
        UserPrefs_ prefs = new UserPrefs_(app);
        // Seeds four seen articles and a count of 4. Opening article 1 raises the count to 5,
        // which is where the "nomore" pop-up message appears.
        prefs.edit().articleSeen().put(",12,2,3,4").nbArticleSeen().put(4).apply();
        openFromFeed("Le PSG s'impose face à Monaco");

        ArticleDetailFragment first = page("1");
        assertTrue(body(first).contains("Louis-II"));
        assertEquals(5, (int) prefs.nbArticleSeen().get());
        until("the metered pop-up", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.article_metered_dialog_message_nomore), shadowOf(popup).getMessage().toString());
        // The negative button stores hidePopupMetered, so the pop-up is not offered again.
        tap(popup.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(prefs.hidePopupMetered().get());

        showPage(5);
        // Article 6 is not in the seen list, so at a count of 5 it gets the truncated text with
        // the subscribe link instead of its end.
        ArticleDetailFragment refused = page("6");
        String truncated = body(refused);
        assertTrue(truncated.contains("Je m'abonne"));
        assertTrue(truncated.contains(app.getString(R.string.url_abo)));
        assertFalse(truncated.contains("Il devrait être de retour"));
        pageFinished(refused);
        // The web view is only expected to be visible once onPageFinished has run.
        assertEquals(View.VISIBLE, refused.mWebView.getVisibility());
        assertTrue(ATTag.getInstance(app).getHits().contains("s2=2&p=Paywall::Affichage"));
        // A refused article is not counted, so the count stays at 5.
        assertEquals(5, (int) prefs.nbArticleSeen().get());
        // Loading the subscription address inside the article opens SubscriptionActivity_ instead
        // of following the link.
        shadowOf(refused.mWebView).getWebViewClient().shouldOverrideUrlLoading(refused.mWebView, app.getString(R.string.url_abo));
        assertEquals(SubscriptionActivity_.class.getName(), nextStarted(articles).getComponent().getClassName());

        showPage(0);
        // Article 1 was already counted, so it still shows in full after the limit.
        assertTrue(body(page("1")).contains("Louis-II"));

        // Once subscribed, article 7 shows in full and the count stays at 5, so subscribers are
        // not metered.
        prefs.edit().abo().put(true).apply();
        showPage(6);
        assertTrue(body(page("7")).contains("Revivez la soirée en photos."));
        assertEquals(5, (int) prefs.nbArticleSeen().get());
    }

    @Test
    public void textSizeStepsAreBoundedSharedAndReplayedInEveryPage() {
        openFromFeed("Le PSG s'impose face à Monaco");
        ArticleDetailFragment first = page("1");
        ArticleDetailFragment next = page("2");
        body(first);
        pageFinished(first);
        float size = first.mTitreText.getTextSize();

        // Eight steps up still leave delta at 6, which shows the upper bound. The title grows by
        // the same 6, measured from the size read before the clicks.
        for (int i = 0; i < 8; i++) {
            first.getView().findViewById(R.id.action_textplus).performClick();
        }
        idleFor(100);
        assertEquals(6, ArticleDetailFragment.delta);
        assertEquals(size + 6, first.mTitreText.getTextSize(), 0.01);
        assertEquals("javascript:inc()", shadowOf(first.mWebView).getLastLoadedUrl());
        // delta is static, so the neighbouring page also replays the step through its own web
        // view.
        assertEquals("javascript:inc()", shadowOf(next.mWebView).getLastLoadedUrl());

        // Fourteen steps down from +6 stop at -6, which is two steps more than the twelve needed
        // to reach the lower bound. The first page gets "dec()" even though the clicks were on the
        // other page.
        for (int i = 0; i < 14; i++) {
            next.getView().findViewById(R.id.action_textminus).performClick();
        }
        idleFor(100);
        assertEquals(-6, ArticleDetailFragment.delta);
        assertEquals("javascript:dec()", shadowOf(first.mWebView).getLastLoadedUrl());
    }

    @Test
    public void shareSendsTheArticlesAddress() {
        openFromFeed("Le PSG s'impose face à Monaco");
        ArticleDetailFragment article = page("1");
        body(article);

        article.getView().findViewById(R.id.share_social).performClick();
        Intent share = nextStarted(articles);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text is the article's address on the local test backend.
        assertEquals("http://localhost:8765/article/1", share.getStringExtra(Intent.EXTRA_TEXT));
        List<String> hits = ATTag.getInstance(app).getHits();
        // Only the last tracking hit is checked, so it has to be the share event.
        assertTrue(hits.get(hits.size() - 1).contains("p=psg::Actualites::1::share"));
    }
}
