/*
 * Calls the club backend and the Dailymotion API, converts the answers into the app's models and
 * hands them on. Most public methods start an anonymous ApiCall: it first gets the shared token
 * through getToken, then sends the Retrofit request, converts the answer in onResult and passes it
 * to a @Background store method, which writes through DatabaseWriteUtils before posting the
 * success event on the EventManager bus. Some answers go to shared preferences or straight into an
 * event instead, getDMVideos skips the token, and failures become readable text through
 * errorMessage. buildServices must have run first, since the service fields are null before it.
 */
package com.garvafen.network;

import android.content.Context;

import com.garvafen.R;
import com.garvafen.events.EventManager;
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
import com.garvafen.events.info.InfoPlayersEvent;
import com.garvafen.events.info.InfoRankingsEvent;
import com.garvafen.events.info.InfoRightEvent;
import com.garvafen.events.info.InfoTeamCardEvent;
import com.garvafen.events.info.InfoTeamEvent;
import com.garvafen.events.info.InfoUserAreaUrl;
import com.garvafen.events.info.InfoUserEvent;
import com.garvafen.events.info.InfoVideosEvent;
import com.garvafen.models.Article;
import com.garvafen.models.ArticleImage;
import com.garvafen.models.ArticleMini;
import com.garvafen.models.Commentary;
import com.garvafen.models.Competition;
import com.garvafen.models.Day;
import com.garvafen.models.Live;
import com.garvafen.models.Match;
import com.garvafen.models.Player;
import com.garvafen.models.Ranking;
import com.garvafen.models.Rubrique;
import com.garvafen.models.Team;
import com.garvafen.models.TeamCompetition;
import com.garvafen.models.Video;
import com.garvafen.models.parsing.ParsingArea;
import com.garvafen.models.parsing.ParsingArticle;
import com.garvafen.models.parsing.ParsingArticleLegend;
import com.garvafen.models.parsing.ParsingCommentary;
import com.garvafen.models.parsing.ParsingDMVideo;
import com.garvafen.models.parsing.ParsingDMVideos;
import com.garvafen.models.parsing.ParsingError;
import com.garvafen.models.parsing.ParsingLive;
import com.garvafen.models.parsing.ParsingMarkers;
import com.garvafen.models.parsing.ParsingMatch;
import com.garvafen.models.parsing.ParsingMenu;
import com.garvafen.models.parsing.ParsingMessage;
import com.garvafen.models.parsing.ParsingMetered;
import com.garvafen.models.parsing.ParsingPlayer;
import com.garvafen.models.parsing.ParsingRanking;
import com.garvafen.models.parsing.ParsingRight;
import com.garvafen.models.parsing.ParsingSuccess;
import com.garvafen.models.parsing.ParsingTeamCompetitionsItem;
import com.garvafen.models.parsing.ParsingTeamRubrique;
import com.garvafen.models.parsing.ParsingToken;
import com.garvafen.models.parsing.ParsingUser;
import com.garvafen.models.parsing.ParsingVideo;
import com.garvafen.models.utils.DatabaseWriteUtils;
import com.garvafen.models.utils.GarvaFenSqliteOpenHelper;
import com.garvafen.tools.CSSPrefs_;
import com.garvafen.tools.Tag;
import com.garvafen.tools.UserPrefs_;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.squareup.okhttp.OkHttpClient;

import fr.obrerex.logs.LogObreRex;
import okio.Okio;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

/**
 * Every call to the backend: it gets a token, calls the API, stores the result through
 * DatabaseWriteUtils and only then posts its Info event. Every call posts exactly one event, in
 * error with a readable message when anything failed.
 */
@EBean(scope = EBean.Scope.Singleton)
public class NetworkUtils {

    /**
     * Sent as the device argument of each single-article request.
     */
    private static final String DEVICE = "android";
    /**
     * Type value passed both when reading and when posting comments.
     */
    private static final String COMMENT_TYPE = "article";
    /**
     * Tag filter sent with the club's own video list; the Dailymotion list is requested without
     * it.
     */
    private static final String VIDEO_TAGS = "psg";
    /**
     * Maximum count sent with each article list request.
     */
    private static final int ARTICLES_LIMIT = 20;
    /**
     * Local time with a numeric zone offset: a midnight in a zone one hour ahead of UTC ends in
     * T00:00:00+0100. getLives formats both ends of its window with it.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    /**
     * Gives the endpoints, the API key and secret, the app id and the error texts; it is injected
     * before buildServices runs.
     */
    @RootContext
    Context mContext;

    /**
     * Bus on which every result and error of this class is posted.
     */
    @Bean
    EventManager mEventManager;

    /**
     * Performs the SQLite writes; the store methods call it before posting their event, so
     * listeners find the new rows.
     */
    @Bean
    DatabaseWriteUtils mDBWriteUtils;

    /**
     * Holds the connected user, the article limit and the markers; storeArticle reads isConnected
     * and userId from it to decide on the rights check.
     */
    @Pref
    UserPrefs_ mUserPrefs;

    /**
     * Holds the article stylesheet and script, written together by getCSSAndScript.
     */
    @Pref
    CSSPrefs_ mCssPrefs;

    /**
     * Parses the elements of raw JSON arrays one by one and serialises the markers for storage.
     */
    private final Gson mGson = new Gson();

    /**
     * Backend service; null until buildServices runs.
     */
    private GarvaFenRetrofitService mService;
    /**
     * The three Dailymotion services are created from one adapter, so they share its endpoint and
     * HTTP client.
     */
    DailymotionRetrofitService mDailymotionService;
    DailymotionUploadRetrofitService mDailymotionUploadService;
    DailymotionRefreshUploadRetrofitService mDailymotionRefreshUploadService;

    /**
     * Token shared by all calls; null means the next call asks for a new one, which happens at
     * first use and after a 401 answer.
     */
    private String mToken;
    /**
     * Text of the last token failure; it is set just before onFail reads it.
     */
    private String mTokenError;

    @AfterInject
    void buildServices() {
        // One OkHttp client serves both adapters, so backend and Dailymotion requests share its
        // connection pool.
        OkClient client = new OkClient(new OkHttpClient());
        mService = new RestAdapter.Builder().setEndpoint(mContext.getString(R.string.url_api)).setClient(client)
                .build().create(GarvaFenRetrofitService.class);
        RestAdapter dailymotion = new RestAdapter.Builder().setEndpoint(mContext.getString(R.string.url_dailymotion_api))
                .setClient(client).build();
        mDailymotionService = dailymotion.create(DailymotionRetrofitService.class);
        mDailymotionUploadService = dailymotion.create(DailymotionUploadRetrofitService.class);
        mDailymotionRefreshUploadService = dailymotion.create(DailymotionRefreshUploadRetrofitService.class);
    }

    /**
     * One call of the API: it waits for the token, then reports the result or one error.
     */
    private abstract class ApiCall<T> implements CallbackToken, Callback<T> {

        /**
         * Sends the request with the given token, passing this object as the Retrofit callback so
         * that success and failure come back here.
         */
        abstract void call(String token);

        /**
         * Converts the answer and stores or posts it; a RuntimeException it throws on this thread
         * is turned into a server error by success.
         */
        abstract void onResult(T result);

        /**
         * Posts the call's own error event with a readable message.
         */
        abstract void onError(String message);

        /**
         * Entry point of each call: with a cached token, call runs at once on the caller's thread;
         * otherwise it runs when the token request answers.
         */
        void start() {
            getToken(this);
        }

        /**
         * Reads mToken only now, after getToken has set it.
         */
        @Override
        public void onSuccess() {
            call(mToken);
        }

        /**
         * Reports the token failure as the call's own error, so the request itself is never sent.
         */
        @Override
        public void onFail() {
            onError(mTokenError);
        }

        @Override
        public void success(T result, Response response) {
            try {
                onResult(result);
            } catch (RuntimeException e) {
                LogObreRex.e("Unreadable answer", e);
                onError(mContext.getString(R.string.error_server));
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // getResponse is null for network failures, so the status is read only when a response
            // exists. The call is not retried after a 401; it still posts its error.
            if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                // The token was refused: the next call asks for a new one.
                mToken = null;
            }
            onError(errorMessage(error));
        }
    }

    /**
     * Calls back at once when a token is cached. Otherwise it asks the backend with the app's key
     * and secret; calls that arrive while that request is pending each send their own, and each
     * success overwrites mToken.
     */
    private void getToken(final CallbackToken callback) {
        if (mToken != null) {
            callback.onSuccess();
            return;
        }
        mService.getToken(mContext.getString(R.string.api_key), mContext.getString(R.string.api_secret),
                new Callback<ParsingToken>() {
                    @Override
                    public void success(ParsingToken token, Response response) {
                        // Stored before the callback, since onSuccess reads mToken instead of
                        // receiving it.
                        mToken = token.getToken();
                        callback.onSuccess();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Stored before onFail, which reads it from the field.
                        mTokenError = errorMessage(error);
                        callback.onFail();
                    }
                });
    }

    /**
     * The messages of an error body in the ParsingError shape, or a plain network or server
     * message.
     */
    String errorMessage(RetrofitError error) {
        // HTTP means the server answered with an error status; every other kind, including an
        // answer that could not be converted, gives the network message.
        if (error.getKind() == RetrofitError.Kind.HTTP) {
            try {
                // getBodyAs converts the error body with the adapter's converter; a body that does
                // not fit ParsingError throws and falls back to the server message.
                ParsingError parsingError = (ParsingError) error.getBodyAs(ParsingError.class);
                // An error body without messages also falls back to the server message.
                if (parsingError != null && parsingError.getErrors() != null && !parsingError.getErrors().isEmpty()) {
                    StringBuilder message = new StringBuilder();
                    // The messages of all keys are joined one per line, in the map's own order:
                    // errors {email: [taken], password: [too short]} give taken, a newline, then
                    // too short.
                    for (List<String> messages : parsingError.getErrors().values()) {
                        for (String text : messages) {
                            // The newline goes only between messages, never before the first one.
                            message.append(message.length() == 0 ? "" : "\n").append(text);
                        }
                    }
                    return message.toString();
                }
            } catch (RuntimeException e) {
                LogObreRex.e("Unreadable error body", e);
            }
            return mContext.getString(R.string.error_server);
        }
        return mContext.getString(R.string.error_network);
    }

    /**
     * Reads the whole body as UTF-8 text; an IOException is rethrown unchecked, so ApiCall.success
     * reports it as a server error.
     */
    private static String readBody(Response response) {
        try {
            return Okio.buffer(Okio.source(response.getBody().in())).readUtf8();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    //region Menu, metered rules, markers, CSS

    public void getMenu(final GarvaFenSqliteOpenHelper helper) {
        new ApiCall<List<ParsingMenu>>() {
            void call(String token) {
                mService.getMenu(mContext.getString(R.string.api_app_id), token, this);
            }

            void onResult(List<ParsingMenu> menus) {
                storeMenu(helper, menus);
            }

            // The error event carries no rubrique id, label or parent label.
            void onError(String message) {
                mEventManager.postToBus(new InfoMenuEvent(true, null, null, null, message));
            }
        }.start();
    }

    /**
     * Two levels are kept: each child knows its parent's key and label. The first child (or
     * parent) is the rubrique to open.
     */
    @Background
    void storeMenu(GarvaFenSqliteOpenHelper helper, List<ParsingMenu> menus) {
        // level1 takes each top entry in answer order; level2 takes each child, in the order of
        // its parent and then its own place.
        List<Rubrique> level1 = new ArrayList<>();
        List<Rubrique> level2 = new ArrayList<>();
        for (ParsingMenu menu : menus) {
            Rubrique parent = new Rubrique(menu);
            level1.add(parent);
            // getEnfants must be non-null; only this one level of children is read, and the
            // children's own children are not visited.
            for (ParsingMenu child : menu.getEnfants()) {
                Rubrique rubrique = new Rubrique(child);
                // The child keeps the parent's getId value and its label.
                rubrique.setRubriqueParentId(parent.getId());
                rubrique.setRubriqueParentLabel(parent.getLabel());
                level2.add(rubrique);
            }
        }
        // Written before the event so listeners read the new menu.
        mDBWriteUtils.writeMenu(helper, level1, level2);
        // Parents A with no children and B with children B1, B2 give level2 = [B1, B2], so B1 is
        // opened; with no children at all, A would be opened, and an empty answer gives a blank
        // Rubrique.
        Rubrique first = !level2.isEmpty() ? level2.get(0) : level1.isEmpty() ? new Rubrique() : level1.get(0);
        mEventManager.postToBus(new InfoMenuEvent(false, first.getIdRubrique(), first.getLabel(), first.getRubriqueParentLabel()));
    }

    public void getMetered() {
        new ApiCall<ParsingMetered>() {
            void call(String token) {
                mService.getMetered(token, this);
            }

            void onResult(ParsingMetered metered) {
                // The limit is written before the event; apply updates the in-memory preferences
                // at once and saves to disk later.
                mUserPrefs.edit().articles_limit().put(metered.getArticle_limit()).apply();
                mEventManager.postToBus(new InfoMeteredEvent(false));
            }

            void onError(String message) {
                mEventManager.postToBus(new InfoMeteredEvent(true, message));
            }
        }.start();
    }

    public void getMarkers() {
        new ApiCall<ParsingMarkers>() {
            void call(String token) {
                mService.getMarkers(token, this);
            }

            void onResult(ParsingMarkers markers) {
                // Saved as JSON text so the markers can be read back from the preferences, while
                // Tag gets the parsed object directly.
                mUserPrefs.edit().markers().put(mGson.toJson(markers)).apply();
                Tag.setSource(markers);
                mEventManager.postToBus(new InfoMarkersEvent(false));
            }

            void onError(String message) {
                mEventManager.postToBus(new InfoMarkersEvent(true, message));
            }
        }.start();
    }

    /**
     * The stylesheet, then the script; both are stored before the event.
     */
    public void getCSSAndScript(GarvaFenSqliteOpenHelper helper) {
        new ApiCall<Response>() {
            void call(String token) {
                mService.getArticleCSS(token, this);
            }

            void onResult(final Response css) {
                // The stylesheet is read now but is kept only in this variable until the script
                // has also arrived.
                final String stylesheet = readBody(css);
                // The second call reuses the cached token; if it fails, nothing is stored and only
                // its own error event is posted.
                new ApiCall<Response>() {
                    void call(String token) {
                        mService.getArticleJS(token, this);
                    }

                    void onResult(Response js) {
                        // Both values go through one editor, so they are saved together.
                        mCssPrefs.edit().CSS().put(stylesheet).JS().put(readBody(js)).apply();
                        mEventManager.postToBus(new InfoCSSLoaded(false));
                    }

                    void onError(String message) {
                        mEventManager.postToBus(new InfoCSSLoaded(true, message));
                    }
                }.start();
            }

            // A failed stylesheet request skips the script request entirely.
            void onError(String message) {
                mEventManager.postToBus(new InfoCSSLoaded(true, message));
            }
        }.start();
    }
    //endregion

    //region Articles and comments

    /**
     * A rubrique "x:y" (e.g. "psg:diaporama") asks rubrique x for the articles of type y; they are
     * stored under the whole id.
     */
    public void getArticles(final GarvaFenSqliteOpenHelper helper, final String idRubrique) {
        // Only the first colon splits: "actu" gives rubrique actu and sends null as the type,
        // while "a:b:c" gives rubrique a with type b:c.
        final int colon = idRubrique.indexOf(':');
        new ApiCall<JsonElement>() {
            void call(String token) {
                mService.getArticles(token, colon < 0 ? idRubrique : idRubrique.substring(0, colon), ARTICLES_LIMIT, 0,
                        colon < 0 ? null : idRubrique.substring(colon + 1), this);
            }

            void onResult(JsonElement result) {
                List<ArticleMini> articles = new ArrayList<>();
                // The answer must be a JSON array; anything else throws and becomes a server
                // error.
                for (JsonElement element : result.getAsJsonArray()) {
                    // Each ArticleMini is given the whole idRubrique, type part included.
                    articles.add(new ArticleMini(mGson.fromJson(element, ParsingArticle.class), idRubrique));
                }
                storeArticles(helper, articles, idRubrique);
            }

            void onError(String message) {
                mEventManager.postToBus(new InfoArticlesEvent(true, idRubrique, message));
            }
        }.start();
    }

    @Background
    void storeArticles(GarvaFenSqliteOpenHelper helper, List<ArticleMini> articles, String idRubrique) {
        // Rows are written under the whole idRubrique, which the event also carries to name the
        // list that was updated.
        mDBWriteUtils.writeArticles(helper, articles, idRubrique);
        mEventManager.postToBus(new InfoArticlesEvent(false, idRubrique));
    }

    /**
     * The rubrique serves as the slug. For a connected user, the article is then marked readable
     * when the rights check grants it.
     */
    public void getArticle(final GarvaFenSqliteOpenHelper helper, final String idRubrique, final String idArticle) {
        new ApiCall<ParsingArticle>() {
            void call(String token) {
                mService.getArticle(idArticle, token, DEVICE, idRubrique, this);
            }

            void onResult(ParsingArticle result) {
                Article article = new Article(result);
                List<ArticleImage> images = new ArrayList<>();
                // An article without images gets an empty list.
                if (result.getImages() != null) {
                    for (ParsingArticleLegend legend : result.getImages()) {
                        // images.size() before each add gives the images their positions 0, 1, 2
                        // in answer order.
                        images.add(new ArticleImage(legend, article, images.size()));
                    }
                }
                storeArticle(helper, article, images);
            }

            void onError(String message) {
                mEventManager.postToBus(new InfoArticleEvent(true, idArticle, message));
            }
        }.start();
    }

    @Background
    void storeArticle(final GarvaFenSqliteOpenHelper helper, Article article, List<ArticleImage> images) {
        // The article is stored before the rights check, so it is in the database even when that
        // check fails.
        mDBWriteUtils.writeArticle(helper, article, images);
        final String idArticle = article.getId();
        final String userId = mUserPrefs.userId().get();
        // A user who is not connected, or is connected with an empty userId, gets the article
        // event at once with no rights check.
        if (!mUserPrefs.isConnected().get() || userId.isEmpty()) {
            mEventManager.postToBus(new InfoArticleEvent(false, idArticle));
            return;
        }
        // This nested call gets the token through its own start; the article event waits for its
        // answer.
        new ApiCall<ParsingRight>() {
            void call(String token) {
                mService.checkArticleForMPPUser(userId, idArticle, token, this);
            }

            void onResult(ParsingRight right) {
                storeRight(helper, idArticle, right.isRight());
            }

            // On failure two events go out: the rights error, then the article event without
            // error.
            void onError(String message) {
                mEventManager.postToBus(new InfoRightEvent(true, message, idArticle, false));
                mEventManager.postToBus(new InfoArticleEvent(false, idArticle));
            }
        }.start();
    }

    @Background
    void storeRight(GarvaFenSqliteOpenHelper helper, String idArticle, boolean right) {
        // Only a granted right is written; a refusal leaves the stored article as it is.
        if (right) {
            mDBWriteUtils.writeReadable(helper, idArticle);
        }
        // The rights event comes before the article event, both as successes.
        mEventManager.postToBus(new InfoRightEvent(false, idArticle, right));
        mEventManager.postToBus(new InfoArticleEvent(false, idArticle));
    }

    public void getCommentaryForArticle(final GarvaFenSqliteOpenHelper helper, final String idArticle) {
        new ApiCall<List<ParsingCommentary>>() {
            void call(String token) {
                mService.getComments(idArticle, token, COMMENT_TYPE, this);
            }

            void onResult(List<ParsingCommentary> result) {
                List<Commentary> comments = new ArrayList<>();
                for (ParsingCommentary commentary : result) {
                    // Each comment is tied to the idArticle that was requested.
                    comments.add(new Commentary(commentary, idArticle));
                }
                storeCommentary(helper, idArticle, comments);
            }

            void onError(String message) {
                mEventManager.postToBus(new InfoCommentaryEvent(true, idArticle, message));
            }
        }.start();
    }

    @Background
    void storeCommentary(GarvaFenSqliteOpenHelper helper, String idArticle, List<Commentary> comments) {
        // Comments are written before the event that names the article.
        mDBWriteUtils.writeCommentary(helper, idArticle, comments);
        mEventManager.postToBus(new InfoCommentaryEvent(false, idArticle));
    }

    public void postCommentForArticle(GarvaFenSqliteOpenHelper helper, final String idArticle, final String pseudo,
                                      final String email, final String content) {
        new ApiCall<ParsingSuccess>() {
            void call(String token) {
                mService.postComment(idArticle, token, COMMENT_TYPE, pseudo, email, content, this);
            }

            void onResult(ParsingSuccess success) {
                // The success flag from the answer goes into the event; nothing is stored and the
                // comment list is not read again.
                mEventManager.postToBus(new InfoCommentPostedEvent(false, success.getSuccess()));
            }

            void onError(String message) {
                // The error event has null in place of the success flag.
                mEventManager.postToBus(new InfoCommentPostedEvent(true, message, null));
            }
        }.start();
    }
    //endregion

    //region Videos

    public void getDMVideos(final GarvaFenSqliteOpenHelper helper) {
        // The Dailymotion list needs no token, so a plain Retrofit callback is used and the
        // ApiCall handling of tokens and of exceptions in conversion does not apply.
        mDailymotionService.getVideos(new Callback<ParsingDMVideos>() {
            @Override
            public void success(ParsingDMVideos result, Response response) {
                List<Video> videos = new ArrayList<>();
                for (ParsingDMVideo video : result.getList()) {
                    videos.add(new Video(video));
                }
                // true marks these as Dailymotion videos, both for storage and for the event type.
                storeVideos(helper, videos, true);
            }

            @Override
            public void failure(RetrofitError error) {
                mEventManager.postToBus(new InfoDMVideosEvent(true, errorMessage(error)));
            }
        });
    }

    public void getVideos(final GarvaFenSqliteOpenHelper helper) {
        new ApiCall<List<ParsingVideo>>() {
            void call(String token) {
                mService.getVideos(token, VIDEO_TAGS, this);
            }

            void onResult(List<ParsingVideo> result) {
                List<Video> videos = new ArrayList<>();
                for (ParsingVideo video : result) {
                    videos.add(new Video(video));
                }
                // false keeps the club's videos apart from the Dailymotion ones.
                storeVideos(helper, videos, false);
            }

            void onError(String message) {
                mEventManager.postToBus(new InfoVideosEvent(true, message));
            }
        }.start();
    }

    @Background
    void storeVideos(GarvaFenSqliteOpenHelper helper, List<Video> videos, boolean dailymotion) {
        // The flag decides both how writeVideos stores the list and which of the two events is
        // posted.
        mDBWriteUtils.writeVideos(helper, videos, dailymotion);
        mEventManager.postToBus(dailymotion ? new InfoDMVideosEvent(false) : new InfoVideosEvent(false));
    }
    //endregion

    //region User

    public void connect(GarvaFenSqliteOpenHelper helper, final String login, final String password) {
        new ApiCall<ParsingUser>() {
            void call(String token) {
                // Checks login and password against the backend; the answer is the full user.
                mService.checkPassword(token, login, password, this);
            }

            // storeUser is not @Background, so it runs on the thread of the Retrofit callback.
            void onResult(ParsingUser user) {
                storeUser(user);
            }

            void onError(String message) {
                mEventManager.postToBus(new InfoUserEvent(true, message));
            }
        }.start();
    }

    /**
     * Without a user id there is nothing to refresh, and the event comes at once.
     */
    public void getUser(GarvaFenSqliteOpenHelper helper, final String userId) {
        // A null id is treated like an empty one.
        if (userId == null || userId.isEmpty()) {
            mEventManager.postToBus(new InfoUserEvent(false));
            return;
        }
        new ApiCall<ParsingUser>() {
            void call(String token) {
                mService.getUser(userId, token, this);
            }

            void onResult(ParsingUser user) {
                storeUser(user);
            }

            void onError(String message) {
                mEventManager.postToBus(new InfoUserEvent(true, message));
            }
        }.start();
    }

    private void storeUser(ParsingUser user) {
        // One editor writes each field and sets isConnected, so all values are applied together;
        // the username is stored twice, as username and as login.
        mUserPrefs.edit().isConnected().put(true).userId().put(user.getId()).userinfoid().put(user.getUserInfosId())
                .email().put(user.getEmail()).username().put(user.getUsername()).login().put(user.getUsername())
                .firstname().put(user.getFirstname()).lastname().put(user.getLastname()).fullName().put(user.getFullname())
                .title().put(user.getTitle()).address().put(user.getAddress()).city().put(user.getCity())
                .zip().put(user.getZip()).country().put(user.getCountry()).birthday().put(user.getBirthday())
                .job().put(user.getJob()).company().put(user.getCompany()).avatar().put(user.getAvatar())
                .facebookid().put(user.getFacebookId()).googleid().put(user.getGoogleId()).abo().put(user.isAbo())
                .cguAgreement().put(user.isCguAgreement()).oneclick().put(user.isOneclick()).apply();
        // Posted only after the edit is applied.
        mEventManager.postToBus(new InfoUserEvent(false));
    }

    /**
     * A new account is authenticated at once, so it becomes the connected user.
     */
    public void createUser(final GarvaFenSqliteOpenHelper helper, final String username, final String email,
                           final String password, final String firstname, final String lastname, final String address,
                           final String zip, final String city, final String country, final String birthday,
                           final String job, final String company, final String profile) {
        new ApiCall<ParsingMessage>() {
            void call(String token) {
                mService.createUser(token, username, email, password, firstname, lastname, address, zip, city, country,
                        birthday, job, company, profile, null, this);
            }

            // The answer's message is ignored; connecting with the same username and password
            // makes the user events come from connect, so a failed login after a successful
            // creation posts an error.
            void onResult(ParsingMessage message) {
                connect(helper, username, password);
            }

            void onError(String message) {
                mEventManager.postToBus(new InfoUserEvent(true, message));
            }
        }.start();
    }

    /**
     * An empty password leaves it unchanged. The user is read again once updated.
     */
    public void updateUser(final GarvaFenSqliteOpenHelper helper, final String userId, final String username,
                           final String email, final String password, final String firstname, final String lastname,
                           final String address, final String zip, final String city, final String country,
                           final String birthday, final String job, final String company, final String profile) {
        new ApiCall<ParsingMessage>() {
            void call(String token) {
                // password must be non-null, since isEmpty is called on it; an empty one is sent
                // as null.
                mService.updateUser(userId, token, username, email, password.isEmpty() ? null : password, firstname,
                        lastname, address, zip, city, country, birthday, job, company, profile, null, this);
            }

            void onResult(ParsingMessage message) {
                // Reads the user again by id so the preferences match the update; that read posts
                // the user event.
                getUser(helper, userId);
            }

            void onError(String message) {
                mEventManager.postToBus(new InfoUserEvent(true, message));
            }
        }.start();
    }

    /**
     * Tells the backend that the connected user bought the subscription in the app, then reads the
     * user again.
     */
    public void postSubscription() {
        // The id is read when the method is called, not when the request is sent.
        final String userId = mUserPrefs.userId().get();
        new ApiCall<Object>() {
            void call(String token) {
                mService.postSubscription(token, userId, mContext.getString(R.string.api_app_id), this);
            }

            void onResult(Object result) {
                // getUser does not use the helper, so null is passed; an empty stored id ends in a
                // success event with no request.
                getUser(null, userId);
            }

            void onError(String message) {
                mEventManager.postToBus(new InfoUserEvent(true, message));
            }
        }.start();
    }

    public void getAboUserUrl(GarvaFenSqliteOpenHelper helper, final String userId) {
        new ApiCall<ParsingArea>() {
            void call(String token) {
                mService.getMPPUserArea(userId, token, this);
            }

            void onResult(ParsingArea area) {
                // The area URL is only passed in the event; nothing is stored.
                mEventManager.postToBus(new InfoUserAreaUrl(false, area.getUrl()));
            }

            void onError(String message) {
                mEventManager.postToBus(new InfoUserAreaUrl(true, message, null));
            }
        }.start();
    }
    //endregion

    //region Football

    public void getTeamRubrique(final GarvaFenSqliteOpenHelper helper) {
        new ApiCall<List<ParsingTeamRubrique>>() {
            void call(String token) {
                mService.getTeamRubrique(token, this);
            }

            void onResult(List<ParsingTeamRubrique> result) {
                List<Team> teams = new ArrayList<>();
                for (ParsingTeamRubrique team : result) {
                    teams.add(new Team(team));
                }
                // The event posted by storeTeams carries this same list.
                storeTeams(helper, teams);
            }

            void onError(String message) {
                // The error event carries null in place of the team list.
                mEventManager.postToBus(new InfoTeamEvent(true, null, message));
            }
        }.start();
    }

    @Background
    void storeTeams(GarvaFenSqliteOpenHelper helper, List<Team> teams) {
        mDBWriteUtils.writeTeams(helper, teams);
        mEventManager.postToBus(new InfoTeamEvent(false, teams));
    }

    public void getPlayers(final GarvaFenSqliteOpenHelper helper, final Team team) {
        new ApiCall<List<ParsingPlayer>>() {
            void call(String token) {
                mService.getPlayers(team.getId(), token, this);
            }

            void onResult(List<ParsingPlayer> result) {
                List<Player> players = new ArrayList<>();
                for (ParsingPlayer player : result) {
                    // Each Player is linked to the team that was asked for.
                    players.add(new Player(player, team));
                }
                storePlayers(helper, team, players);
            }

            void onError(String message) {
                mEventManager.postToBus(new InfoPlayersEvent(true, team, null, message));
            }
        }.start();
    }

    @Background
    void storePlayers(GarvaFenSqliteOpenHelper helper, Team team, List<Player> players) {
        mDBWriteUtils.writePlayers(helper, players);
        // Players are written first; the event then carries both the team and the list.
        mEventManager.postToBus(new InfoPlayersEvent(false, team, players));
    }

    public void getCompetitions(final GarvaFenSqliteOpenHelper helper, final Team team) {
        new ApiCall<JsonArray>() {
            void call(String token) {
                mService.getCompetitions(team.getId(), token, this);
            }

            // Each element is parsed separately with Gson; one unreadable element fails the whole
            // list as a server error, unlike matches and rankings.
            void onResult(JsonArray result) {
                List<Competition> competitions = new ArrayList<>();
                for (JsonElement element : result) {
                    competitions.add(new Competition(mGson.fromJson(element, ParsingTeamCompetitionsItem.class)));
                }
                storeCompetitions(helper, team, competitions);
            }

            void onError(String message) {
                mEventManager.postToBus(new InfoCompetitionListEvent(true, message, null, team));
            }
        }.start();
    }

    @Background
    void storeCompetitions(GarvaFenSqliteOpenHelper helper, Team team, List<Competition> competitions) {
        // One TeamCompetition link per competition, tying each to this team.
        List<TeamCompetition> links = new ArrayList<>();
        for (Competition competition : competitions) {
            links.add(new TeamCompetition(team, competition));
        }
        // Competitions are written before the links that refer to them.
        mDBWriteUtils.writeCompetitions(helper, competitions);
        mDBWriteUtils.writeTeamCompetitions(helper, links);
        mEventManager.postToBus(new InfoCompetitionListEvent(false, competitions, team));
    }

    public void getCompetitionDays(final GarvaFenSqliteOpenHelper helper, final Competition competition) {
        new ApiCall<JsonElement>() {
            void call(String token) {
                // The numeric id is sent as text.
                mService.getCompetition(String.valueOf(competition.getId()), token, this);
            }

            void onResult(JsonElement result) {
                List<Day> days = new ArrayList<>();
                for (JsonElement element : result.getAsJsonArray()) {
                    // Days are parsed straight into the Day model and then given the competition
                    // that was asked for.
                    Day day = mGson.fromJson(element, Day.class);
                    day.setCompetition(competition);
                    days.add(day);
                }
                storeDays(helper, competition, days);
            }

            void onError(String message) {
                mEventManager.postToBus(new InfoDaysEvent(true, message, competition));
            }
        }.start();
    }

    @Background
    void storeDays(GarvaFenSqliteOpenHelper helper, Competition competition, List<Day> days) {
        // Days are written before the event that names the competition.
        mDBWriteUtils.writeDays(helper, days);
        mEventManager.postToBus(new InfoDaysEvent(false, competition));
    }

    public void getMatches(final GarvaFenSqliteOpenHelper helper, final Competition competition, final Day day, final Team team) {
        new ApiCall<List<ParsingMatch>>() {
            void call(String token) {
                mService.getCalendar(String.valueOf(competition.getId()), String.valueOf(day.getId()), token, this);
            }

            void onResult(List<ParsingMatch> result) {
                List<Match> matches = new ArrayList<>();
                for (ParsingMatch parsingMatch : result) {
                    // Each match is converted on its own: one that throws is logged with its id
                    // and skipped, so of ten matches with one unreadable, nine are stored and the
                    // event is a success.
                    try {
                        Match match = new Match(parsingMatch);
                        match.setCompetition(competition);
                        match.setDay(day);
                        matches.add(match);
                    } catch (RuntimeException e) {
                        LogObreRex.e("Unreadable match " + parsingMatch.getId(), e);
                    }
                }
                storeMatches(helper, competition, day, team, matches);
            }

            void onError(String message) {
                mEventManager.postToBus(new InfoMatchesEvent(true, message, competition, day, team));
            }
        }.start();
    }

    @Background
    void storeMatches(GarvaFenSqliteOpenHelper helper, Competition competition, Day day, Team team, List<Match> matches) {
        // Matches are written before the event that names competition, day and team.
        mDBWriteUtils.writeMatches(helper, matches);
        mEventManager.postToBus(new InfoMatchesEvent(false, competition, day, team));
    }

    /**
     * Without a day, the server answers the latest ranking.
     */
    public void getRankings(final GarvaFenSqliteOpenHelper helper, final Competition competition, final Day day, final Team team) {
        new ApiCall<JsonArray>() {
            void call(String token) {
                mService.getRankings(String.valueOf(competition.getId()), day == null ? null : String.valueOf(day.getId()),
                        token, this);
            }

            void onResult(JsonArray result) {
                List<Ranking> rankings = new ArrayList<>();
                for (JsonElement element : result) {
                    // Each ranking is converted on its own; an unreadable one is logged with its
                    // JSON and skipped.
                    try {
                        Ranking ranking = new Ranking(mGson.fromJson(element, ParsingRanking.class));
                        ranking.setCompetition(competition);
                        // day may be null here, so rankings fetched without a day are stored
                        // without one.
                        ranking.setDay(day);
                        rankings.add(ranking);
                    } catch (RuntimeException e) {
                        LogObreRex.e("Unreadable ranking " + element, e);
                    }
                }
                storeRankings(helper, competition, day, team, rankings);
            }

            void onError(String message) {
                mEventManager.postToBus(new InfoRankingsEvent(true, message, competition, day, team));
            }
        }.start();
    }

    @Background
    void storeRankings(GarvaFenSqliteOpenHelper helper, Competition competition, Day day, Team team, List<Ranking> rankings) {
        // Rankings are written before the event, which carries the same possibly null day.
        mDBWriteUtils.writeRankings(helper, rankings);
        mEventManager.postToBus(new InfoRankingsEvent(false, competition, day, team));
    }

    /**
     * The team's matches of today; they are not stored.
     */
    public void getLives(GarvaFenSqliteOpenHelper helper, final Team team) {
        // The window runs from local midnight today to the next midnight: at 15:42 the start is
        // today at 00:00:00 and the end tomorrow at 00:00:00, both with the local zone offset.
        // Milliseconds are not reset, but the format does not print them.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        final String after = format.format(day.getTime());
        // Adding one day rolls over the ends of months and years.
        day.add(Calendar.DAY_OF_MONTH, 1);
        final String before = format.format(day.getTime());
        new ApiCall<List<ParsingLive>>() {
            void call(String token) {
                mService.getLives(team.getId(), token, after, before, this);
            }

            void onResult(List<ParsingLive> result) {
                List<Live> lives = new ArrayList<>();
                for (ParsingLive live : result) {
                    lives.add(new Live(live));
                }
                // The lives go straight into the event; nothing is stored.
                mEventManager.postToBus(new InfoLivesEvent(false, lives, team));
            }

            void onError(String message) {
                mEventManager.postToBus(new InfoLivesEvent(true, message, team));
            }
        }.start();
    }

    public void getTeamCard(GarvaFenSqliteOpenHelper helper, final String teamId, final int tab) {
        new ApiCall<Response>() {
            void call(String token) {
                mService.getTeamCard(token, teamId, tab, this);
            }

            void onResult(Response response) {
                // The raw body text is posted together with the API base URL, the team id and the
                // tab asked for.
                mEventManager.postToBus(new InfoTeamCardEvent(false, mContext.getString(R.string.url_api), readBody(response),
                        teamId, tab));
            }

            void onError(String message) {
                // The error event carries the same team id and tab as a success.
                mEventManager.postToBus(new InfoTeamCardEvent(true, message, teamId, tab));
            }
        }.start();
    }

    public void getPlayerCard(GarvaFenSqliteOpenHelper helper, final String playerId, final int tab) {
        new ApiCall<Response>() {
            void call(String token) {
                mService.getPlayerCard(token, playerId, tab, this);
            }

            void onResult(Response response) {
                // The raw body text is posted together with the API base URL, the player id and
                // the tab asked for.
                mEventManager.postToBus(new InfoPlayerCardEvent(false, mContext.getString(R.string.url_api), readBody(response),
                        playerId, tab));
            }

            void onError(String message) {
                // The error event carries the same player id and tab as a success.
                mEventManager.postToBus(new InfoPlayerCardEvent(true, message, playerId, tab));
            }
        }.start();
    }
    //endregion
}
