package com.garvafen.network;

import com.garvafen.models.parsing.ParsingDMRefreshState;

import retrofit.Callback;
import retrofit.http.EncodedPath;
import retrofit.http.GET;

/**
 * The path is encoded, so a progress path keeps its slashes and query string unescaped.
 */
public interface DailymotionRefreshUploadRetrofitService {

    /**
     * Return state of video upload
     *
     * @param progressUrl Url de progression de l'upload
     * @param callback    CallBack
     */
    @GET("/{path}")
    void refreshState(@EncodedPath("path") String progressUrl, Callback<ParsingDMRefreshState> callback);

}
