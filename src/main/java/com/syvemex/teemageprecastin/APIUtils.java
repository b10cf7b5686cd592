package com.syvemex.teemageprecastin;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the app server, which also serves the APK and the voice notes
 * under UserAudio/. Its base address is the setting teemage.api.url (a Java system property), the
 * device's server by default. Replies are handed to the main thread, as the screens' callbacks
 * touch their views.
 */
public class APIUtils {

    public static final String BASE_URL = System.getProperty("teemage.api.url", "http://203.0.113.10:1415/");

    public static FileService getFileService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        return retrofit.create(FileService.class);
    }
}
