package com.garvafen.network;

import com.garvafen.models.parsing.ParsingDMOauth;
import com.garvafen.models.parsing.ParsingDMPostVideo;
import com.garvafen.models.parsing.ParsingDMUrlUpload;
import com.garvafen.models.parsing.ParsingDMVideos;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * getToken is synchronous and blocks its thread. Every other call here is asynchronous and reports
 * through its Callback.
 */
public interface DailymotionRetrofitService {

    /**
     * Return token for Dailymotion API
     *
     * @param grantType    type verification "password" pour un utilisateur connecté
     * @param clientId     identifiant garvafen
     * @param clientSecret mot de passe pour valider identifiant
     * @param username     identifiant de l'utilisateur connecté
     * @param password     mot de passe de l'utilisateur connecté
     * @return Objet ParsingDMOauth contenant le token
     */
    @FormUrlEncoded
    @POST("/oauth/token")
    ParsingDMOauth getToken(@Field("grant_type") String grantType,
                            @Field("client_id") String clientId,
                            @Field("client_secret") String clientSecret,
                            @Field("username") String username,
                            @Field("password") String password);


    /**
     * The access token travels as a query parameter, not as a header.
     */
    @GET("/file/upload")
    void getUrlUpload(@Query("access_token") String accessToken, Callback<ParsingDMUrlUpload> callback);

    /**
     * The published and private flags are sent as form booleans. The video source goes in the url
     * field.
     */
    @FormUrlEncoded
    @POST("/videos")
    void postVideo(@Field("access_token") String accessToken,
                   @Field("url") String url,
                   @Field("tags") String tags,
                   @Field("channel") String channel,
                   @Field("published") boolean publish,
                   @Field("private") boolean prive,
                   Callback<ParsingDMPostVideo> callback);

    /**
     * The video id fills the path. Every other value, including the access token, goes in the form
     * body.
     */
    @FormUrlEncoded
    @POST("/video/{id}")
    void updateInfo(@Field("access_token") String accessToken,
                    @Path("id") String idVideo,
                    @Field("title") String title,
                    @Field("description") String description,
                    @Field("taken_time") String takenTime,
                    @Field("channel") String channel,
                    @Field("tags") String tags, Callback<ParsingDMPostVideo> callback);

    /**
     * User, returned fields, limit of 20 and tag are fixed in the path. To change them, edit this
     * annotation.
     */
    @GET("/user/garvafen/videos?fields=created_time,id,thumbnail_480_url,title,&limit=20&tags=PSG")
    void getVideos(Callback<ParsingDMVideos> callback);
}
