/*
 * Declares Retrofit endpoints: two multipart uploads of a single file part to "PostUserImage" and
 * "PostUserAudio", each answering with a FileInfo, plus a version check.
 */
package com.syvemex.teemageprecastin;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface FileService {
    @Multipart
    @POST("PostUserImage")
    Call<FileInfo> upload(
            @Part MultipartBody.Part file
    );

    @Multipart
    @POST("PostUserAudio")
    Call<FileInfo> uploadAudio(
            @Part MultipartBody.Part file
    );

    /**
     * Takes no parameters and returns the response body as a String.
     */
    @POST("CheckPRODUCTIONVersion")
    Call<String> CheckPRODUCTIONVersion();
}
