/*
 * Sends a form-encoded POST of the given key/value pairs to a fixed endpoint and reports the
 * result as a status code. A successful response body is kept and can be read with getWebContent
 * afterwards. Each call builds its own client with one-minute timeouts.
 */
package com.zenlalio.android.calendar.toolbox;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.zenlalio.android.calendar.httpservice.ServerSetting;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpConnect {
	
	private static final String TAG="CONSTELLATION";
	private static final int CONNECTION_TIMEOUT = 1000 * 60;
	private static final int SO_TIMEOUT = 1000 * 60;
	private static final String URL = "http://astro.example/astrocrawler/public/index.php";
	private static final String ENCODING = "utf-8";
	/**
	 * Only replaced on a 200 response with a body; after any other outcome it still holds the
	 * previous response, or null.
	 */
	private String webContent;

	/**
	 * Returns 200, 404 or 500 to match the response, and 900 for a protocol error. Any other code,
	 * a 200 with no body, or a network, encoding or I/O failure returns 0.
	 */
	public int connection(Map<String,String> contentMap) {

		int status = 0;

		//设置参数
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// One form field per map entry, in the map's key order; an empty map posts an empty form.
		for (String type : contentMap.keySet()) {
			nameValuePairs.add(new BasicNameValuePair(type, contentMap.get(type)));
 		}
        
		try {
			// The UTF-8 form entity is sent with a fixed length rather than chunked.
			HttpEntity httpEntity = new UrlEncodedFormEntity(nameValuePairs, ENCODING);//具体参数实体
			((UrlEncodedFormEntity) httpEntity).setChunked(false);
			
			// The fixed address goes through ServerSetting.resolve before use.
			HttpPost httpPost = new HttpPost(ServerSetting.resolve(URL));
			httpPost.setEntity(httpEntity);
			HttpClient httpClient = getHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpPost);
			int res = httpResponse.getStatusLine().getStatusCode();
			Log.d(TAG,"res = "+res);
			if (res == HttpStatus.SC_OK) {
				HttpEntity resultEntity = httpResponse.getEntity();
				if (resultEntity != null) {
					String info = EntityUtils.toString(resultEntity);
					setWebContent(info);
					status = HttpStatus.SC_OK;
				}
			} else if (res == HttpStatus.SC_NOT_FOUND) {
				status = HttpStatus.SC_NOT_FOUND;
			} else if (res == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
				status = HttpStatus.SC_INTERNAL_SERVER_ERROR;
			}
		} catch (UnknownHostException e) {
			Log.e(TAG, e.getMessage() == null? "" : e.getMessage());
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, e.getMessage() == null? "" : e.getMessage());
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			Log.e(TAG, e.getMessage() == null? "" : e.getMessage());
			e.printStackTrace();
			// Only a protocol error gets its own code; the other caught failures leave status at
			// 0.
			status = 900;
		} catch (IOException e) {
			Log.e(TAG, e.getMessage() == null? "" : e.getMessage());
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * A fresh client per request, with both the connect and the read timeout set to 60 seconds.
	 */
	private  HttpClient getHttpClient() {
		BasicHttpParams httpParams = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(httpParams,
				CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);

		HttpClient client = new DefaultHttpClient(httpParams);

		return client;
	}

	public String getWebContent() {
		return webContent;
	}

	public void setWebContent(String webContent) {
		this.webContent = webContent;
	}
}
