package com.garvafen.network;

import com.garvafen.models.parsing.ParsingDMUpload;

import retrofit.Callback;
import retrofit.http.EncodedPath;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

/**
 * The upload path is inserted unescaped, and the video is sent as the multipart part named file.
 */
public interface DailymotionUploadRetrofitService {

    /**
     * Upload video
     *
     * @param file     Fichier video
     * @param urlUpoad Url d'upload
     * @param callback CallBack
     */
    @Multipart
    @POST("/{path}")
    void uploadFile(@Part("file") TypedFile file, @EncodedPath("path") String urlUpoad, Callback<ParsingDMUpload> callback);
}
