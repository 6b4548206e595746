/*
 * Shows one article page inside a pager. It reads the article and its comments from the local
 * database and falls back to a network request when the article is not stored. It then fills the
 * header, caption, comment preview and an HTML web view from the events that come back on the bus.
 * Each bus handler checks the article id from the fragment arguments, so events for other articles
 * are ignored. Reading rights are checked whenever the page becomes visible or the article
 * arrives; without rights the web view gets a truncated text and a metered popup may appear.
 * Text-size steps live in static fields shared by every instance and are replayed into the web
 * view through page JavaScript, while a scroll listener fades and slides the overlay toolbar.
 */
package com.garvafen.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.atinternet.tag.ATParams;
import com.garvafen.R;
import com.garvafen.activity.CommentaryListActivity_;
import com.garvafen.activity.PhotosViewerActivity_;
import com.garvafen.activity.SubscriptionActivity_;
import com.garvafen.activity.VideoPlayerActivity_;
import com.garvafen.base.GarvaFenFragment;
import com.garvafen.events.data.DataArticleEvent;
import com.garvafen.events.data.DataCommentaryEvent;
import com.garvafen.events.info.InfoArticleEvent;
import com.garvafen.events.info.InfoCommentaryEvent;
import com.garvafen.events.info.InfoRefreshSizeArticleEvent;
import com.garvafen.events.info.InfoStatePagerEvent;
import com.garvafen.models.Article;
import com.garvafen.models.Commentary;
import com.garvafen.widget.FABButton;
import com.garvafen.widget.ViewCommentary;
import com.garvafen.widget.ViewCommentary_;
import com.garvafen.widget.ViewHeaderCommentary;
import com.garvafen.widget.actionbar.CustomArrow;
import com.garvafen.widget.scrollview.ScrollViewWithDetector;
import com.garvafen.widget.webview.VideoEnabledWebChromeClient;
import com.garvafen.widget.webview.VideoEnabledWebView;

import fr.obrerex.image.ObreRexImageView;
import fr.obrerex.text.StringUtils;

import java.text.SimpleDateFormat;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Built through AndroidAnnotations: the generated subclass injects the views and the fragment
 * arguments keyed by the constants below, then calls buildView.
 */
@EFragment(R.layout.fragment_article_detail)
public class ArticleDetailFragment extends GarvaFenFragment {

    public static final String ARG_ID_ARTICLE = "ARG_ID_ARTICLE";

    public static final String ARG_ID_RUBRIQUE = "ARG_ID_CLUB";

    public static final String ARG_IS_SELECTED = "ARG_IS_SELECTED";

    public static final String ARG_TEAM_SLUG = "ARG_TEAM_SLUG";

    public static final long DELAY = 3000;

    public static final String TOKEN_RUNNABLE = "FAB";

    public static final String LOCAL_SUBSCRIPTION_URL = "http://google.fr";

    /**
     * Gestionnaire de video
     */
    private VideoEnabledWebChromeClient mWebChromeClient;

    /**
     * Current text size step
     */
    public static int delta = 0;

    /**
     * Rubrique text size
     */
    public static float rubriqueTextSize = 0;

    /**
     * Text size step applied to the webview
     */
    private int mDelta = 0;

    /**
     * Arg id of the article
     */
    @FragmentArg("ARG_ID_ARTICLE")
    String mArgIdArticle;

    /**
     * Arg id of the rubrique
     */
    @FragmentArg("ARG_ID_CLUB")
    String mArgIdRubrique;

    /**
     * Arg true if the page is selected
     */
    @FragmentArg("ARG_IS_SELECTED")
    boolean mArgIsSelected;

    /**
     * Arg slug of the team
     */
    @FragmentArg("ARG_TEAM_SLUG")
    String mTeamSlug;

    /**
     * Text fragment
     */
    @ViewById(R.id.text)
    TextView mText;

    /**
     * Text fragment
     */
    @ViewById(R.id.chapeautext)
    TextView mChapeauText;

    /**
     * Text fragment
     */
    @ViewById(R.id.titretext)
    TextView mTitreText;

    /**
     * Type image
     */
    @ViewById(R.id.type)
    ImageView mType;

    /**
     * Date fragment
     */
    @ViewById(R.id.datetext)
    TextView mDateText;

    /**
     * Hidden Text if fragment
     */
    @ViewById(R.id.hiddentext)
    TextView mHiddenText;

    /**
     * Image fragment
     */
    @ViewById(R.id.image)
    ObreRexImageView mImage;

    /**
     * Webview fragment
     */
    @ViewById(R.id.webview)
    VideoEnabledWebView mWebView;

    /**
     * Refresh layout
     */
    @ViewById(R.id.swipe_container)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * The scroll container
     */
    @ViewById(R.id.scroll)
    ScrollViewWithDetector mScroll;

    /**
     * All the commentary view
     */
    @ViewById(R.id.commentary)
    View mCommentary;

    /**
     * Fab button loading
     */
    @ViewById(R.id.fabloading)
    FABButton mFabLoading;

    /**
     * Header commentary
     */
    @ViewById(R.id.headercommentary)
    ViewHeaderCommentary mHeaderCommentary;

    /**
     * Container of commentary
     */
    @ViewById(R.id.content_commentary)
    LinearLayout mContentCommentary;

    /**
     * Footer commentary
     */
    @ViewById(R.id.footercommentary)
    View mFooterCommentary;

    /**
     * Count text
     */
    @ViewById(R.id.commentary_count)
    TextView mCommentaryCount;

    /**
     * Content container
     */
    @ViewById(R.id.contentContainer)
    ViewGroup mContentContainer;

    /**
     * Toolbar layout
     */
    @ViewById(R.id.my_toolbar)
    LinearLayout mToolbar;

    /**
     * Up button
     */
    @ViewById(R.id.article_toolbar_toggle)
    CustomArrow mUpButton;

    /**
     * If the user is on the screen
     */
    private boolean mIsVisible = false;

    /**
     * If the user access to the article
     */
    private boolean mIsOkay = false;

    /**
     * If a tag need to be sent
     */
    private boolean mNeedToSendTag = false;

    /**
     * Article
     */
    private Article mArticle;

    /**
     * Title text size
     */
    static float titreTextSize;

    /**
     * Credit text size
     */
    static float creditTextSize;

    /**
     * Chapeau text size
     */
    static float chapeauTextSize;

    /**
     * False once the article has been received from the network
     */
    private boolean mFabLoadingVisibility;

    /**
     * True if commentary loaded
     */
    private boolean mVisibilityCommentary;

    /**
     * Layout shown outside of fullscreen video
     */
    @ViewById(R.id.nonVideoLayout)
    ViewGroup mNonVideoLayout;

    /**
     * Layout for fullscreen video
     */
    @ViewById(R.id.videoLayout)
    ViewGroup mVideoLayout;

    /**
     * Toolbar background drawable
     */
    private Drawable mToolBarBackgroundDrawable;

    /**
     * View builder
     */
    @AfterViews
    public void buildView() {
        // Runs once views are injected. mFabLoadingVisibility starts true, so hideLoadingFab keeps
        // the loading button on screen until an InfoArticleEvent reports that a network answer has
        // been stored.
        mFabLoading.setFabColor(getResources().getColor(R.color.color_light_grey));
        mFabLoading.setDirection(6);
        mFabLoadingVisibility = true;

        // For a page created already selected, visibility and the analytics tag are set here; with
        // mArticle still null, setSelected only flags the tag for the DataArticleEvent handler.
        if (mArgIsSelected) {
            mIsVisible = true;
            setSelected();
        }
        // Reads the stored article; the article is expected back as a DataArticleEvent, whose
        // handler fills the page.
        mDBReadUtils.getArticle(getDataBaseHelper(), mArgIdArticle);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once and progress is shown by the loading button
                // instead; a forced refresh skips the database check and always goes to the
                // network.
                mRefreshLayout.setRefreshing(false);
                launchRefresh(true);
            }
        });

        // Only the front layer of the toolbar background is faded. mutate() gives it its own
        // state, so changing its alpha does not affect other drawables loaded from the same
        // resource. It starts fully transparent.
        LayerDrawable toolbarBackgroundDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.article_toolbar_background);
        mToolBarBackgroundDrawable = toolbarBackgroundDrawable.findDrawableByLayerId(R.id.atb_front_drawable);
        mToolBarBackgroundDrawable = mToolBarBackgroundDrawable.mutate();
        mToolBarBackgroundDrawable.setAlpha(0);
        mToolbar.setBackgroundDrawable(toolbarBackgroundDrawable);

        mScroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mScroll.setOnScrollChangedListener(new ScrollViewWithDetector.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                try {
                    // Alpha follows how far the header has scrolled under the toolbar: t is
                    // clamped to 0..headerHeight and scaled to 0..205, so the toolbar never
                    // becomes fully opaque. With a 500 px header and a 100 px toolbar,
                    // headerHeight is 400, and t = 200 gives ratio 0.5 and alpha 102. Failures
                    // while reading the views are caught and logged so the translation below still
                    // runs.
                    int headerHeight = getView().findViewById(R.id.aspectContainer).getHeight()
                            - mToolbar.getHeight();
                    float ratio = (float) Math.min(Math.max(t, 0), headerHeight) / headerHeight;
                    int newAlpha = (int) (ratio * 205);
                    mToolBarBackgroundDrawable.setAlpha(newAlpha);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This local delta is the scroll distance in pixels and shadows the static
                // text-size step. Scrolling down slides the toolbar up by the same amount until it
                // is fully hidden at -height; scrolling up slides it back until translation 0.
                // With a 100 px toolbar at -30, a 50 px scroll down gives -80, and another gives
                // -130, clamped to -100.
                float delta = t - oldt;
                if (delta > 0) {
                    if (mToolbar.getTranslationY() > -mToolbar.getHeight()) {
                        float transY = mToolbar.getTranslationY() - delta;
                        if (transY < -mToolbar.getHeight()) {
                            transY = -mToolbar.getHeight();
                        }
                        mToolbar.setTranslationY(transY);
                    }
                } else {
                    if (mToolbar.getTranslationY() < 0) {
                        float transY = mToolbar.getTranslationY() - delta;
                        if (transY > 0) {
                            transY = 0;
                        }
                        mToolbar.setTranslationY(transY);
                    }
                }
            }
        });
        mUpButton.setArrowColorRes(R.color.color_white);
        mUpButton.bind(getActivity());
    }

    /**
     * Event if a pager state change
     *
     * @param event
     */
    public void onEventMainThread(InfoStatePagerEvent event) {
        // Any pager state other than 0 removes the toolbar from layout; returning to 0 shows it
        // again.
        if (event.getState() == 0)
            mToolbar.setVisibility(View.VISIBLE);
        else
            mToolbar.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        // The web view is resumed with the fragment. Comments are then refreshed from the database
        // when the article is stored, and from the network otherwise.
        super.onResume();
        mWebView.onResume();
        launchRefresh(false);
    }

    /**
     * Read and launch commentary refresh from database
     */
    @Background
    public void launchRefresh(boolean forceRefresh) {
        // Runs on a background thread. When forceRefresh is true the database check is skipped and
        // load() always runs; otherwise a stored article only triggers a re-read of its comments.
        boolean isArticleInDatabase = forceRefresh ? false : mDBReadUtils.isArticleLoaded(getDataBaseHelper(), mArgIdArticle);
        if (isArticleInDatabase)
            mDBReadUtils.getCommentary(getDataBaseHelper(), mArgIdArticle);
        else
            load();
    }

    /**
     * Show the loading fab and request the article
     */
    @UiThread
    void load() {
        // load() is posted to the UI thread because it touches views; the network answer is
        // handled by the InfoArticleEvent handler.
        mFabLoading.show();
        mHeaderCommentary.setFabCommentaryVisibility(true);
        mNetworkUtils.getArticle(getDataBaseHelper(), mArgIdRubrique, mArgIdArticle);
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        // Page selection arrives through menu visibility: a visible page sends its tag and
        // rechecks rights. The null check skips the rights check while mUserPrefs is not yet set.
        super.setMenuVisibility(visible);
        mIsVisible = visible;
        if (mIsVisible) {
            setSelected();
        }

        if (mUserPrefs != null) {
            checkRightsForPaidArticle();
        }
    }

    /**
     * Send the article tag
     */
    public void setSelected() {
        // The tag needs the article title and creation date. Without mArticle the send is deferred
        // through mNeedToSendTag and replayed by the DataArticleEvent handler.
        mNeedToSendTag = false;
        if (mArgIdArticle != null) {
            if (mArticle == null)
                mNeedToSendTag = true;
            else {
                // The stored yyyy-MM-dd HH:mm:ss date is rewritten as ddMMyyyy for the tag; if
                // parsing fails, the tag is still sent with an empty date.
                SimpleDateFormat datetime = new SimpleDateFormat("ddMMyyyy");
                SimpleDateFormat base = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String dateCreation = "";
                try {
                    dateCreation = datetime.format(base.parse(mArticle.getDateCreation()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mSendTag.sendTag(getActivity(), mTag.getEquipe_articles(mTeamSlug, mArticle.getTitre(), dateCreation,
                        mArticle.getId(), mUserPrefs.abo().get()));
            }
        }
    }

    /**
     * Info article event
     *
     * @param event
     */
    public void onEventMainThread(InfoArticleEvent event) {
        // The id comparison is case-insensitive here but case-sensitive in the data handlers.
        if (mArgIdArticle.equalsIgnoreCase(event.getIdArticle())) {
            // An error is shown only if nothing is on screen yet; when a title or hidden text is
            // already set, the stored copy is re-read instead. Clearing mFabLoadingVisibility lets
            // hideLoadingFab work and tells the DataArticleEvent handler to fetch comments from
            // the network.
            if (!event.isError() || !StringUtils.isNullOrEmpty(mHiddenText.getText().toString())
                    || !StringUtils.isNullOrEmpty(mTitreText.getText().toString())) {
                mFabLoadingVisibility = false;
                mDBReadUtils.getArticle(getDataBaseHelper(), mArgIdArticle);
            } else {
                onNetworkError(event.getErrorMessage());
            }
        }
    }

    /**
     * Info comment event
     *
     * @param event
     */
    public void onEventMainThread(InfoCommentaryEvent event) {
        if (mArgIdArticle.equalsIgnoreCase(event.getIdArticle())) {
            // Clearing the flag makes the next DataCommentaryEvent hide the comment button in the
            // header once.
            mVisibilityCommentary = false;
            mDBReadUtils.getCommentary(getDataBaseHelper(), mArgIdArticle);
        }
    }

    /**
     * Data commentary event
     *
     * @param event
     */
    public void onEventMainThread(DataCommentaryEvent event) {
        if (event.getIdArticle().equals(mArgIdArticle)) {
            // A null list marks a failed read, not an empty one. The header and count show the
            // full total, but only the first five comments are built: with 8 comments the count
            // shows 8 and views numbered 1 to 5 are added. The container is emptied first so
            // repeated events do not stack views.
            if (event.getCommentaries() != null) {
                if (!mVisibilityCommentary) {
                    mVisibilityCommentary = true;
                    mHeaderCommentary.setFabCommentaryVisibility(false);
                }
                mFooterCommentary.setVisibility(View.VISIBLE);
                mHeaderCommentary.setCount(event.getCommentaries().size());
                mHeaderCommentary.setArticleId(mArgIdArticle);
                mCommentaryCount.setText("" + event.getCommentaries().size());
                mContentCommentary.removeAllViews();
                for (int i = 0; i < (event.getCommentaries().size() > 5 ? 5 : event.getCommentaries().size()); i++) {
                    ViewCommentary viewCommentary = ViewCommentary_.build(getActivity());
                    viewCommentary.bindCommentary((Commentary) event.getCommentaries().get(i), i + 1);
                    mContentCommentary.addView(viewCommentary);
                }
            } else
                hideCommentsOnError();

            // The loading button is hidden directly on each comment result, whether it succeeded
            // or not.
            mFabLoading.hide();
        }
    }

    /**
     * Data Article event
     *
     * @param event
     */
    public void onEventMainThread(DataArticleEvent event) {
        // Empty results and results for other articles are ignored.
        if (event.getArticle() == null || !event.getArticle().getId().equals(mArgIdArticle))
            return;

        // Taken only after a network answer: the comments are then fetched from the network.
        // Setting mVisibilityCommentary stops the DataCommentaryEvent handler from hiding the
        // header button again.
        if (!mFabLoadingVisibility) {
            mVisibilityCommentary = true;
            hideLoadingFab();
            mNetworkUtils.getCommentaryForArticle(getDataBaseHelper(), mArgIdArticle);
        }

        // mArticle must be set before setSelected replays a deferred tag, since the tag reads its
        // title, id and date.
        mArticle = event.getArticle();
        if (mNeedToSendTag)
            setSelected();

        Article article = event.getArticle();
        // Resetting mDelta means changeTextSize, run when the page finishes loading, replays every
        // step of the shared delta from zero on the fresh page.
        mDelta = 0;
        mImage.loadView(article.getImageUrlAbsolue(), R.drawable.image_loading);
        // Manage the logos
        if (isArticleVideo(article)) {
            if (mArticle.getIdVideo() != null && !TextUtils.isEmpty(mArticle.getIdVideo()))
                mType.setImageResource(R.drawable.ic_video);
        } else if (isArticleDiapo(article)) {
            if (mArticle.getImages() != null && !mArticle.getImages().isEmpty())
                mType.setImageResource(R.drawable.ic_picture);
        }

        mTitreText.setText(article.getTitre());
        // Creation and update dates are shown as day, short month, year and time with an 'h'
        // separator. A date that fails to parse appears as an empty string in the credits.
        SimpleDateFormat datetime = new SimpleDateFormat("dd MMM yyyy, HH'h'mm");
        SimpleDateFormat base = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateCreation = "";
        try {
            dateCreation = datetime.format(base.parse(article.getDateCreation()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String dateUpdate = "";
        try {
            dateUpdate = datetime.format(base.parse(article.getDateModification()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        mDateText.setText(getString(R.string.article_credits, article.getSource(), dateCreation, dateUpdate));
        // The chapeau may carry HTML markup; a null chapeau is shown empty.
        mChapeauText.setText(Html.fromHtml(article.getChapeau() == null ? "" : article.getChapeau()));

        // Create the loading view
        final View loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.view_loading_video, null);

        // Rights are checked before the web view is filled. Only a reader with rights gets the
        // full text; for others, checkRightsForPaidArticle shows the truncated text when the page
        // is visible.
        checkRightsForPaidArticle();
        if (mIsOkay && article != null)
            initWebview(article, loadingView);

        // Restores the header sizes stored by registerTextSize, so a new page keeps the size
        // chosen on another page.
        changeHeaderTextSize();

        // The caption is the image legend followed by the signature in bold, with null parts shown
        // empty. The hidden text gets the same caption, and the InfoArticleEvent handler checks it
        // to tell that content is already shown.
        if (article.getImageLegende() != null) {
            String texte = (article.getImageLegende() == null ? "" : article.getImageLegende()) + " <b>" + (article.getImageSignature() == null ? "" : article.getImageSignature()) + "</b>";
            mText.setText(Html.fromHtml(texte));
            mHiddenText.setText(Html.fromHtml(texte));
        } else {
            mText.setText("");
            mHiddenText.setText("");
        }

        // An empty caption removes both caption views from layout.
        if (TextUtils.isEmpty(mText.getText())) {
            mText.setVisibility(View.GONE);
            mHiddenText.setVisibility(View.GONE);
        }
    }

    /**
     * @param article
     * @return True if the article is a video
     */
    private boolean isArticleVideo(Article article) {
        // A plain, case-sensitive substring test on the type code; a null type is neither video
        // nor slideshow.
        return article.getType() != null && article.getType().contains("VID");
    }

    /**
     * @param article
     * @return True if the article is a slideshow
     */
    private boolean isArticleDiapo(Article article) {
        return article.getType() != null && article.getType().contains("DIA");
    }

    /**
     * Info refresh size article event
     *
     * @param event
     */
    public void onEventMainThread(InfoRefreshSizeArticleEvent event) {
        // The text size buttons post this event, so each receiving page applies the shared delta
        // to its own header and web view.
        changeTextSize();
    }

    /**
     * Check the rights for a given article
     */
    private void checkRightsForPaidArticle() {
        // Subscribers always have rights. For others, the per-article right is checked only while
        // the page is visible, so an off-screen page keeps mIsOkay false and nothing is shown or
        // truncated for it.
        mIsOkay = mUserPrefs.abo().get();
        boolean hasRight = mIsOkay ? mIsOkay : false;

        if (mIsVisible && !mIsOkay) {
            hasRight = hasRightForArticle(mArgIdArticle);
            mIsOkay = hasRight;
        }

        // hideLoadingFab keeps the loading button while a network load is still pending.
        if (hasRight) {
            mWebView.setVisibility(View.VISIBLE);
            mCommentary.setVisibility(View.VISIBLE);
            hideLoadingFab();
        } else {
            if (mIsVisible) {
                manageKO();
            }
        }

        // Non-subscribers get the metered popup with the number of articles left: a limit of 10
        // with 7 seen gives 3. displayPopupMetered shows it only on a visible page, once per
        // fragment.
        if (!mUserPrefs.abo().get()) {
            displayPopupMetered(mUserPrefs.articles_limit().get() - mUserPrefs.nbArticleSeen().get());
        }
    }

    /**
     * The user doesn't have the right to open the article
     * We display the truncated text
     */
    private void manageKO() {
        // Runs only while the web view is still gone, so a page already showing content is not
        // replaced. The client reveals the web view and hides the loading button once the
        // truncated page has loaded, and sends link taps through shouldOverrideUrl.
        if (mWebView.getVisibility() == View.GONE) {
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    try {
                        mWebView.setVisibility(View.VISIBLE);
                        mFabLoading.hide();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return shouldOverrideUrl(url);
                }
            });

            // Troncate the text
            String errorMessage = mArticle.getTroncatedTexte(mCssPrefs);
            // The paywall display tag is sent each time the truncated text is loaded.
            mWebView.loadData(errorMessage, "text/html; charset=UTF-8", null);
            mSendTag.sendTag(getActivity(), mTag.getPaywall_affichage());
        }
    }

    /**
     * Override the url
     *
     * @param url
     * @return True if the url is managed
     */
    private boolean shouldOverrideUrl(String url) {
        try {
            // Links to the subscription URL open the in-app subscription screen, and any other
            // link opens in an outside viewer. Failures such as a missing app are logged. True is
            // returned in every case, so the web view itself never navigates away from the
            // article.
            if (url.contains(getString(R.string.url_abo)))
                SubscriptionActivity_.intent(getActivity()).start();
            else
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Init the webview
     *
     * @param article
     * @param loadingView
     */
    private void initWebview(final Article article, View loadingView) {
        // The chrome client swaps the web view between mNonVideoLayout and mVideoLayout for
        // fullscreen video and shows loadingView meanwhile. Progress and fullscreen changes get no
        // extra handling, and page console messages are logged and consumed.
        mWebChromeClient = new VideoEnabledWebChromeClient(mNonVideoLayout, mVideoLayout, loadingView, mWebView) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Log.d("Lutetia", cm.message() + " -- From line " + cm.lineNumber());
                return true;
            }
        };
        mWebChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Once the page has loaded, comments become visible if the article is free to read
                // or rights were already granted. changeTextSize then sends the inc()/dec() steps
                // the page is missing, which needs the page script to be loaded.
                if (article.isReadable() || hasAlreadyReceiveRightForArticle(article.getId()))
                    mCommentary.setVisibility(View.VISIBLE);
                changeTextSize();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return shouldOverrideUrl(url);
            }
        });

        mWebView.setWebChromeClient(mWebChromeClient);
        // Exposes this fragment to the page's JavaScript as Android, so the page can call
        // resizeWebview with its content height.
        mWebView.addJavascriptInterface(this, "Android");

        // The article HTML is built with the stored CSS preferences and loaded as UTF-8 data
        // rather than from a URL.
        mWebView.loadData(article.getTexte(mCssPrefs), "text/html; charset=UTF-8", null);
    }

    /**
     * Hide the fab loading
     */
    public void hideLoadingFab() {
        // Before a network answer the flag is still true, so the button stays visible while load()
        // is pending.
        if (!mFabLoadingVisibility) {
            mFabLoading.hide();
        }
    }

    /**
     * Called when the btn share is clicked
     */
    @Click(R.id.share_social)
    public void onShareClicked() {
        // The click is tagged before sharing. The shared text is the article's absolute URL, and
        // any failure while starting the share is ignored.
        mSendTag.sendEvent(getActivity(), mTag.getClic_detail_share(ArticleListFragment.LABEL_RUBRIQUE_PARENT,
                ArticleListFragment.LABEL_RUBRIQUE, mArgIdArticle), ATParams.clicType.action);

        try {
            String toshare = mArticle.getUrlAbsolue();
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, toshare);
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        } catch (Exception e) {
            /*
             * Ignore
             */
        }
    }

    /**
     * Called when the commentary is clicked
     */
    @Click(R.id.commentary)
    public void onCommentaryClicked() {
        // Both comment entries send the same page tag and open the full comment list for this
        // article.
        mSendTag.sendTag(getActivity(), mTag.getAffichage_page_commentaire(
                ArticleListFragment.LABEL_RUBRIQUE_PARENT, ArticleListFragment.LABEL_RUBRIQUE,
                mArgIdArticle));
        CommentaryListActivity_.intent(getActivity()).mIdArticle(mArgIdArticle).start();
    }

    /**
     * Called when the footer commentary is clicked
     */
    @Click(R.id.footercommentary)
    public void onFooterCommentaryClicked() {
        mSendTag.sendTag(getActivity(), mTag.getAffichage_page_commentaire(
                ArticleListFragment.LABEL_RUBRIQUE_PARENT, ArticleListFragment.LABEL_RUBRIQUE,
                mArgIdArticle));
        CommentaryListActivity_.intent(getActivity()).mIdArticle(mArgIdArticle).start();
    }

    /**
     * Increase text size
     */
    @Click(R.id.action_textplus)
    public void onIncTextSizeClicked() {
        // The shared step is limited to -6..6 because the check runs before incrementing: from 5,
        // one more click reaches 6 and the next is refused. Header sizes change by one pixel per
        // step and are stored in the static fields. The posted event makes each page's web view
        // catch up.
        if (delta <= 5) {
            mSendTag.sendEvent(getActivity(), mTag.getClic_detail_type_big(
                            ArticleListFragment.LABEL_RUBRIQUE_PARENT, ArticleListFragment.LABEL_RUBRIQUE, mArgIdArticle),
                    ATParams.clicType.action);

            // Increase the size manually
            mTitreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitreText.getTextSize() + 1);
            mDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDateText.getTextSize() + 1);
            mChapeauText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mChapeauText.getTextSize() + 1);
            delta++;
            registerTextSize();
            mEventManager.postToBus(new InfoRefreshSizeArticleEvent(false));
        }
    }

    /**
     * Decrease text size
     */
    @Click(R.id.action_textminus)
    public void onDecTextSizeClicked() {
        // Mirrors the increase: from -5, one more click reaches -6 and further clicks are refused.
        if (delta >= -5) {
            mSendTag.sendEvent(getActivity(), mTag.getClic_detail_type_small(
                            ArticleListFragment.LABEL_RUBRIQUE_PARENT, ArticleListFragment.LABEL_RUBRIQUE, mArgIdArticle),
                    ATParams.clicType.action);
            // Decrease the size manually
            mTitreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitreText.getTextSize() - 1);
            mDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDateText.getTextSize() - 1);
            mChapeauText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mChapeauText.getTextSize() - 1);
            delta--;
            registerTextSize();
            mEventManager.postToBus(new InfoRefreshSizeArticleEvent(false));
        }
    }

    /**
     * When the user press on subscription button
     */
    @Click(R.id.subscription_button)
    void onSubscriptionButtonClick() {
        try {
            // Opens the subscription URL outside the app; a missing viewer is ignored.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_abo))));
        } catch (ActivityNotFoundException ignored) {
            /**
             * Action intent from end-user, but the target app might not be installed
             */
        }
    }

    /**
     * When the user click on the image type
     */
    @Click({R.id.image, R.id.type})
    void onImageTypeClick() {
        // Nothing happens before the article has loaded.
        if (mArticle == null)
            return;

        // Non-video articles with images open the photo viewer, reset to its first picture through
        // the shared POS_PAGER. Video articles open the player only when a video id is set.
        if (!isArticleVideo(mArticle) && mArticle.getImages() != null && !mArticle.getImages().isEmpty()) {
            PhotosViewerFragment.POS_PAGER = 0;
            PhotosViewerActivity_.intent(getActivity()).mLabelRubrique(mArticle.getRubriquePrincipale())
                    .mArticleId(mArticle.getId()).mArgIdRubrique(mArgIdRubrique).start();
        } else if (isArticleVideo(mArticle)) {
            if (mArticle.getIdVideo() != null && !TextUtils.isEmpty(mArticle.getIdVideo())) {
                VideoPlayerActivity_.intent(getActivity()).mLabelRubrique(mArticle.getRubriquePrincipale())
                        .mVideoId(mArticle.getIdVideo()).start();
            }
        }
    }

    /**
     * Memorize the text size
     */
    public void registerTextSize() {
        // Stored in static fields, so every instance and every later page reuses the size chosen
        // here.
        titreTextSize = mTitreText.getTextSize();
        creditTextSize = mDateText.getTextSize();
        chapeauTextSize = mChapeauText.getTextSize();
    }

    /**
     * Apply the memorized header text sizes
     */
    private synchronized void changeHeaderTextSize() {
        // Stored sizes are applied only while rubriqueTextSize is non-zero; otherwise the layout
        // sizes stay.
        if (mWebView != null && rubriqueTextSize != 0) {
            mTitreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titreTextSize);
            mDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, creditTextSize);
            mChapeauText.setTextSize(TypedValue.COMPLEX_UNIT_PX, chapeauTextSize);
        }
    }

    /**
     * Change the text size according to the index
     */
    private synchronized void changeTextSize() {
        // The difference between the shared delta and the steps already applied to this web view
        // is replayed as page calls. With mDelta 0 and delta -2, dec() runs twice and mDelta
        // becomes -2, so a second call does nothing.
        if (mWebView != null) {
            changeHeaderTextSize();

            // Increase/Decrease the size for the webview
            if (mDelta != delta) {
                if ((delta - mDelta) < 0) {
                    for (int i = 0 ; i < -(delta - mDelta) ; i++)
                        mWebView.loadUrl("javascript:dec()");
                } else {
                    for (int i = 0 ; i < (delta - mDelta) ; i++)
                        mWebView.loadUrl("javascript:inc()");
                }
            }

            mDelta = delta;
        }
    }

    /**
     * Called by the page's script; AndroidAnnotations runs it on the UI thread. The height arrives
     * in dp and is converted to pixels, so 300 at a density of 2 gives 600 px. A fragment with no
     * activity is skipped.
     */
    @JavascriptInterface
    @UiThread
    public void resizeWebview(final float newHeight) {
        if (getActivity() != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mWebView.getLayoutParams();
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, newHeight, getResources()
                    .getDisplayMetrics());
            mWebView.requestLayout();
        }
    }

    /**
     * Called when the network result to an error
     */
    private void onNetworkError(String message) {
        // The hidden text view also serves as the error display, centred on white in the large
        // text size, and the loading button is hidden.
        mHiddenText.setText(message);
        mHiddenText.setVisibility(View.VISIBLE);
        mHiddenText.setBackgroundResource(R.color.color_white);
        mHiddenText.setGravity(Gravity.CENTER);
        mHiddenText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_large));
        mFabLoading.hide();
    }

    /**
     * Hide comments on error
     */
    private void hideCommentsOnError() {
        // Used when the comment list is null: the header button and the footer are removed.
        mHeaderCommentary.setFabCommentaryVisibility(false);
        mFooterCommentary.setVisibility(View.GONE);
    }

    /**
     * Per instance, so each fragment shows the metered popup at most once.
     */
    private boolean mMeteredPopupShown = false;

    /**
     * Display the popup if needed
     */
    private void displayPopupMetered(int remaining) {
        // The popup needs a visible page and neither hide preference set. Zero remaining shows the
        // no-more message; otherwise the count is prefixed to the message. OK only closes it,
        // while the other button stores hidePopupMetered so the popup is not shown again.
        if (!mMeteredPopupShown
                && mIsVisible
                && !mUserPrefs.hidePopupMetered().get()
                && !mUserPrefs.hidePopupMeteredEver().get()) {

            mMeteredPopupShown = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            if (remaining == 0)
                builder.setMessage(R.string.article_metered_dialog_message_nomore);
            else
                builder.setMessage(remaining + " " + getString(R.string.article_metered_dialog_message));
            builder.setPositiveButton(R.string.dialog_ok, null);
            builder.setNegativeButton(R.string.article_metered_dialog_hide,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mUserPrefs.hidePopupMetered().put(true);
                        }
                    });
            builder.create().show();
        }
    }

    /** Check the rights when the page becomes visible */
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mWebView is null before views are injected, so early calls are skipped. When rights are
        // granted and the article is loaded, the full text is reloaded, replacing a truncated page
        // shown earlier.
        if (isVisibleToUser && mWebView != null) {
            checkRightsForPaidArticle();

            if (mIsOkay && mArticle != null) {
                // The page is reloaded at its default size, so the steps are replayed from zero.
                mDelta = 0;
                final View loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.view_loading_video, null);
                initWebview(mArticle, loadingView);
            }
        }
    }
}
