/*
 * Sends GET and form-encoded POST requests through the Apache HttpClient API. Each call builds its
 * own DefaultHttpClient with 60-second connect and read timeouts, so nothing is shared or reused
 * between requests. Both public methods pass the URL through ServerSetting.resolve and hand the
 * request to execute. execute returns a string only when the status is 200 and an entity is
 * present. Any other status, a missing body, an IOException or an IllegalArgumentException gives
 * null, so callers must treat null as failure.
 */
package com.zenlalio.android.calendar.utils.constellation;

import android.util.Log;

import com.zenlalio.android.calendar.httpservice.ServerSetting;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * GET and form POST for the horoscope servers (reached as ServerSetting says). Both return the
 * body of a 200 reply, else null.
 */
public class HttpManager {
    private static final String TAG = "ConstellationHttp";
    private static final String ENCODING = "utf-8";
    /**
     * Milliseconds, as HttpConnectionParams expects.
     */
    private static final int CONNECTION_TIMEOUT = 60 * 1000;
    private static final int SO_TIMEOUT = 60 * 1000;

    public static String get(String url, String charset) {
        return execute(new HttpGet(ServerSetting.resolve(url)), charset);
    }

    public static String doPost(String url, Map<String, String> form) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // Pairs follow the key order of the map; each value is looked up again by its key.
        for (String name : form.keySet()) {
            nameValuePairs.add(new BasicNameValuePair(name, form.get(name)));
        }
        HttpPost httpPost = new HttpPost(ServerSetting.resolve(url));
        try {
            // Encodes the form as UTF-8. An unsupported-encoding error is an IOException, which
            // ends the call with null before any request is sent.
            UrlEncodedFormEntity httpEntity = new UrlEncodedFormEntity(nameValuePairs, ENCODING);
            // Without chunking, the body goes out with a Content-Length header.
            httpEntity.setChunked(false);
            httpPost.setEntity(httpEntity);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage() == null ? "" : e.getMessage());
            return null;
        }
        return execute(httpPost, ENCODING);
    }

    private static String execute(HttpUriRequest request, String charset) {
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
        HttpClient client = new DefaultHttpClient(httpParams);
        try {
            HttpResponse httpResponse = client.execute(request);
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = httpResponse.getEntity();
                if (entity != null) {
                    // The body is decoded with the charset the caller gave: the caller's for get,
                    // always UTF-8 for doPost.
                    return EntityUtils.toString(entity, charset);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage() == null ? "" : e.getMessage());
        } catch (IllegalArgumentException e) {
            Log.e(TAG, e.getMessage() == null ? "" : e.getMessage());
        }
        return null;
    }
}
