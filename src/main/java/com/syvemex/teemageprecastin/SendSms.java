package com.syvemex.teemageprecastin;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends a text message through the SMS gateway over HTTP. The gateway's address is the setting
 * teemage.sms.url (a Java system property), the app server's SendSms by default.
 */
public class SendSms {

    public void SendOnlineSms(String mobileNo, String message) {
        try {
            String url = System.getProperty("teemage.sms.url", APIUtils.BASE_URL + "SendSms")
                    + "?mobile=" + URLEncoder.encode(String.valueOf(mobileNo), "UTF-8")
                    + "&message=" + URLEncoder.encode(String.valueOf(message), "UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            connection.disconnect();
            Log.d("sms", mobileNo + " " + code);
        } catch (Exception e) {
            Log.e("sms", String.valueOf(e.getMessage()));
        }
    }
}
