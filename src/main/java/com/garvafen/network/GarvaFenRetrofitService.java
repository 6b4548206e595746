/*
 * Declares the backend's REST endpoints for Retrofit 1, which generates the implementation at
 * runtime from the annotations. @Path fills a URL segment, @Query appends a query parameter, and
 * @Field adds a form-encoded body field on methods marked @FormUrlEncoded. A caller first obtains
 * a token through getToken with the app key and secret, then passes a token string to each other
 * call for menus, articles, videos, users, comments, subscriptions and football data. Methods
 * typed Object, JsonElement or JsonArray leave interpretation to the caller, and those typed
 * Response hand over the raw HTTP body.
 */
package com.garvafen.network;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.garvafen.models.parsing.ParsingArea;
import com.garvafen.models.parsing.ParsingArticle;
import com.garvafen.models.parsing.ParsingCommentary;
import com.garvafen.models.parsing.ParsingLive;
import com.garvafen.models.parsing.ParsingMarkers;
import com.garvafen.models.parsing.ParsingMatch;
import com.garvafen.models.parsing.ParsingMenu;
import com.garvafen.models.parsing.ParsingMessage;
import com.garvafen.models.parsing.ParsingMetered;
import com.garvafen.models.parsing.ParsingPlayer;
import com.garvafen.models.parsing.ParsingRight;
import com.garvafen.models.parsing.ParsingSuccess;
import com.garvafen.models.parsing.ParsingTeamRubrique;
import com.garvafen.models.parsing.ParsingToken;
import com.garvafen.models.parsing.ParsingUser;
import com.garvafen.models.parsing.ParsingVideo;

import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Package-private, so only com.garvafen.network can use it. Every call is asynchronous. All
 * except getToken send the token as the token query parameter.
 */
interface GarvaFenRetrofitService {

    /**
     * Return token
     *
     * @param key Nom de l'application
     * @param sec Mot de passe de l'application
     */
    @GET("/oauth/token")
    void getToken(@Query("key") String key,
                  @Query("secret") String sec,
                  Callback<ParsingToken> response);

    /**
     * Return rubriques
     *
     * @param token Token
     */
    @GET("/structure/menu/{id_app}")
    void getMenu(@Path("id_app") String idApp,
                 @Query("token") String token,
                 Callback<List<ParsingMenu>> response);

    /**
     * Return articles des rubriques
     *
     * @param token Token
     */
    @GET("/articles")
    void getArticles(@Query("token") String token,
                     @Query("rubriques") String rubriques,
                     @Query("limit") int limit,
                     @Query("offset") int offset,
                     @Query("types") String types,
                     Callback<JsonElement> response);

    /**
     * Return un article
     *
     * @param idArticle id de l'article
     * @param token     Token
     * @param userAgent type d'appareil
     * @param slug      slug de l'article
     */
    @GET("/article/rendered/{id}/{device}/{slug}")
    void getArticle(@Path("id") String idArticle,
                    @Query("token") String token,
                    @Path("device") String userAgent,
                    @Path("slug") String slug,
                    Callback<ParsingArticle> response);

    /**
     * Return article css
     *
     * @param token Token
     */
    @GET("/article/rendered/stylesheets")
    void getArticleCSS(@Query("token") String token, Callback<Response> response);
    /**
     * Paired with getArticleCSS: both take a raw Response, so the body skips the JSON converter
     * and the caller reads the script text from the body stream itself.
     */
    @GET("/article/rendered/scripts")
    void getArticleJS(@Query("token") String token, Callback<Response> response);

    /**
     * With Callback<Object>, Gson builds generic maps and lists, so the caller walks the keys
     * itself and numbers come back as Double; an id sent as 42 arrives as 42.0.
     */
    @GET("/videos/all")
    void getAllVideos(@Query("token") String token,
                      @Query("tags") String tags,
                      @Query("limit") int limit,
                      Callback<Object> response);

    /**
     * Unlike getAllVideos, this takes no limit and is parsed straight into ParsingVideo objects;
     * tags travels as a single query value.
     */
    @GET("/videos")
    void getVideos(@Query("token") String token,
                   @Query("tags") String tags,
                   Callback<List<ParsingVideo>> response);

    /**
     * Untyped result, read by the caller in the same way as getAllVideos.
     */
    @GET("/video/featured")
    void getVideoFeatured(@Query("token") String token, Callback<Object> response);

    /**
     * limit is sent as its decimal string, so 10 becomes limit=10 in the query.
     */
    @GET("/videos/most-visited")
    void getVideoMostVisited(@Query("token") String token,
                             @Query("limit") int limit,
                             Callback<Object> response);

    /**
     * Return video
     *
     * @param slug  Id de la vidéo
     * @param token Token
     */
    @GET("/video/{id}")
    void getVideo(@Path("id") String slug,
                  @Query("token") String token,
                  Callback<Object> response);

    /**
     * Get metered
     *
     * @param token Token
     */
    @GET("/metered/rules/psg")
    void getMetered(@Query("token") String token,
                    Callback<ParsingMetered> response);

    /**
     * The user id fills the path and the token rides in the query; the reply is mapped onto
     * ParsingUser, the same type checkPassword returns.
     */
    @GET("/user/{id}")
    void getUser(@Path("id") String id,
                 @Query("token") String token,
                 Callback<ParsingUser> response);

    /**
     * The token stays in the query while profile data goes in the form body. Parameter names
     * differ from the keys sent: pseudo goes as username, cityName as city, dateOfBirth as
     * birthday and refreshToken as flush. Retrofit 1 omits a field whose argument is null, so
     * passing null keeps that key out of the body.
     */
    @FormUrlEncoded
    @POST("/user/{id}/update")
    void updateUser(@Path("id") String id,
                    @Query("token") String token,
                    @Field("username") String pseudo,
                    @Field("email") String email,
                    @Field("plainPassword") String password,
                    @Field("firstname") String firstName,
                    @Field("lastname") String lastName,
                    @Field("address") String address,
                    @Field("zip") String zip,
                    @Field("city") String cityName,
                    @Field("country") String country,
                    @Field("birthday") String dateOfBirth,
                    @Field("job") String socioProfessionnalCategory,
                    @Field("company") String company,
                    @Field("profile") String socioDemographicalProfile,
                    @Field("flush") String refreshToken,
                    Callback<ParsingMessage> response);

    /**
     * The token comes before the id here, the reverse of updateUser. Arguments bind by declaration
     * order, not URL order, so callers must pass the token first.
     */
    @FormUrlEncoded
    @POST("/user/{id}/androidinappsubscribe")
    void postSubscription(@Query("token") String token,
                          @Path("id") String id,
                          @Field("app_slug") String appSlug,
                          Callback<Object> response);

    /**
     * Get commentary to an article
     *
     * @param idArticle id de l'article
     * @param token     Token
     * @param type      type d'élément conserné par le commentaire (exemple video)
     */
    @GET("/commentaires/{id}")
    void getComments(@Path("id") String idArticle,
                     @Query("token") String token,
                     @Query("type") String type,
                     Callback<List<ParsingCommentary>> response);

    /**
     * Both id lists travel as single query strings, and a null argument drops its parameter from
     * the URL, so a count for articles only can pass null for idsVideo.
     */
    @GET("/commentaires/count")
    void getCommentsCount(@Query("token") String token,
                          @Query("idsArticle") String idsArticle,
                          @Query("idsVideo") String idsVideo,
                          Callback<Object> response);

    /**
     * Uses the same path id and type query as getComments. The comment itself goes in the form
     * body under the keys pseudo, email and texte.
     */
    @FormUrlEncoded
    @POST("/commentaire/{id}")
    void postComment(@Path("id") String idArticle,
                     @Query("token") String token,
                     @Query("type") String type,
                     @Field("pseudo") String pseudo,
                     @Field("email") String email,
                     @Field("texte") String content,
                     Callback<ParsingSuccess> response);

    /**
     * Sends the same form keys as updateUser but has no user id in the path; the reply is parsed
     * into ParsingMessage.
     */
    @FormUrlEncoded
    @POST("/user/create")
    void createUser(@Query("token") String token,
                    @Field("username") String pseudo,
                    @Field("email") String email,
                    @Field("plainPassword") String password,
                    @Field("firstname") String firstName,
                    @Field("lastname") String lastName,
                    @Field("address") String address,
                    @Field("zip") String zip,
                    @Field("city") String city,
                    @Field("country") String country,
                    @Field("birthday") String birthday,
                    @Field("job") String job,
                    @Field("company") String company,
                    @Field("profile") String profile,
                    @Field("flush") String flush,
                    Callback<ParsingMessage> response);

    /**
     * CheckPassword
     *
     * @param token    Token
     * @param email    Email utilisateur
     * @param password Password utilisateur
     */
    @FormUrlEncoded
    @POST("/user/authenticate")
    void checkPassword(@Query("token") String token,
                       @Field("username") String email,
                       @Field("password") String password,
                       Callback<ParsingUser> response);

    /**
     * One value parameter carries the email or username being looked up; the untyped result is
     * left to the caller.
     */
    @GET("/user/email-username")
    void getUserByEmailOrPseudo(@Query("token") String token,
                                @Query("value") String value,
                                Callback<Object> response);

    /**
     * The user id fills the path; the reply is parsed into ParsingArea.
     */
    @GET("/mpp/users/{id}/area")
    void getMPPUserArea(@Path("id") String id,
                        @Query("token") String token,
                        Callback<ParsingArea> response);

    /**
     * Two path segments, the user id then the article id; the reply is parsed into ParsingRight.
     */
    @GET("/mpp/users/{id}/check/{idArticle}")
    void checkArticleForMPPUser(@Path("id") String idUser,
                                @Path("idArticle") String idArticle,
                                @Query("token") String token,
                                Callback<ParsingRight> response);

    /**
     * Competition and day ids are query parameters here, whereas getCompetition and getRankings
     * put the competition id in the path.
     */
    @GET("/football/competition/team/calendar")
    void getCalendar(@Query("competitionId") String idTable,
                     @Query("competitionDaysId") String idDay,
                     @Query("token") String token,
                     Callback<List<ParsingMatch>> response);

    /**
     * Returns a JsonElement, so the caller must check whether the body is an object or an array
     * before reading it.
     */
    @GET("/football/competition/days/{competitionId}")
    void getCompetition(@Path("competitionId") String idCompetition,
                        @Query("token") String token,
                        Callback<JsonElement> response);

    /**
     * The team id is an int that Retrofit writes as its decimal string, so 5 gives
     * /football/team/competitions/5.
     */
    @GET("/football/team/competitions/{teamId}")
    void getCompetitions(@Path("teamId") int idTeam,
                         @Query("token") String token,
                         Callback<JsonArray> response);

    /**
     * The competition id goes in the path and the day id goes in the query as daysId; a null idDay
     * leaves daysId out.
     */
    @GET("/football/competition/ranking/{competitionId}")
    void getRankings(@Path("competitionId") String idCompetition,
                     @Query("daysId") String idDay,
                     @Query("token") String token,
                     Callback<JsonArray> response);

    /**
     * The two datetime strings bound the window as afterMatchDatetime and beforeMatchDatetime.
     * Their format is whatever the caller passes, because no conversion happens here.
     */
    @GET("/football/team/direct/{teamId}")
    void getLives(@Path("teamId") int codeClub,
                  @Query("token") String token,
                  @Query("afterMatchDatetime") String after,
                  @Query("beforeMatchDatetime") String before,
                  Callback<List<ParsingLive>> response);

    /**
     * Returns a rendered card as a raw Response; tab is sent as a number, for example tab=1.
     */
    @GET("/football/rendered/team/card")
    void getTeamCard(@Query("token") String token,
                     @Query("teamId") String idTeam,
                     @Query("tab") int tab,
                     Callback<Response> response);

    /**
     * Same shape as getTeamCard, but keyed by playerId.
     */
    @GET("/football/rendered/player/card")
    void getPlayerCard(@Query("token") String token,
                       @Query("playerId") String playerId,
                       @Query("tab") int tab,
                       Callback<Response> response);

    /**
     * Only the token is sent; the reply is a list of ParsingTeamRubrique.
     */
    @GET("/football/team/rubrique")
    void getTeamRubrique(@Query("token") String token, Callback<List<ParsingTeamRubrique>> response);

    /**
     * The team id is an int path segment, as in getCompetitions.
     */
    @GET("/football/player/list/{idTeam}")
    void getPlayers(@Path("idTeam") int idTeam, @Query("token") String token, Callback<List<ParsingPlayer>> response);

    /**
     * Only the token is sent; the reply is parsed into ParsingMarkers.
     */
    @GET("/football/marker")
    void getMarkers(@Query("token") String token, Callback<ParsingMarkers> response);


}
