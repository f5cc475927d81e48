/*
 * Posts device and app statistics with a year and update time to the holiday server as a form and
 * returns the JSON text it sends back. post gathers phone ids, model and version into a statistic
 * JSON object, puts it beside the year and updatetime fields, and hands the map to connection.
 * connection form-encodes the map as UTF-8, sends it through a fresh client from getHttpClient,
 * and wraps body and status in a WebContent. post returns the body only on status 200, else an
 * empty string, including when the Context is null.
 */
package com.zenlalio.android.calendar.httpservice;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zenlalio.android.feature.FeatureConfig;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpConnectUtil {
	private static final String TAG = "HOLIDAY";
    public static final String HOLIDAY_URL = "http://action-collect.example/astrocrawler_web/public/holiday.php";
	private static final String ENCODING = "utf-8";

	/**
	 * Both timeouts are 60 seconds in milliseconds: one for opening the connection, one for
	 * waiting on data.
	 */
	private static final int CONNECTION_TIMEOUT = 60 * 1000;
	private static final int SO_TIMEOUT = 60 * 1000;

	/**
	 * A non-static inner class, so a static method can only create it through an HttpConnectUtil
	 * instance, as connection does.
	 */
	private class WebContent {
		String content;
		int status;

		WebContent(String c, int s) {
			content = c;
			status = s;
		}

		@Override
		public String toString() {
			return content + ":" + status;
		}
	}

	public static String post(int year, long updatetime, Context c) throws JSONException {
		final String url = HOLIDAY_URL;
		String sJson = "";
		if (c != null) {
			// ==============1.post data==================
			TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
	        String imei = null, imsi = null, meid = null;
	        try { // since API 29 only privileged apps may read these ids
	        // The JSON keys follow these variables: imei carries getSimSerialNumber, imsi
	        // getSubscriberId and meid getDeviceId.
	        imei = tm.getSimSerialNumber();//SIM卡序列号
		    imsi =  tm.getSubscriberId();  //取出IMSI
		    meid = tm.getDeviceId();      // 取出MEID
	        } catch (SecurityException e) {
	            // Any id not read before the exception stays null, and Android's JSONObject.put
	            // removes a key whose value is null, so the statistic then lacks that key.
	            Log.w(TAG, "phone ids not readable");
	        }
		    String product = Build.MODEL;
		    String appname = "calendar";
		    //获取当前版本号
		    String appversion = FeatureConfig.getValue("version");
			JSONObject statistic = new JSONObject();
			statistic.put("imei", imei);
		    statistic.put("imsi", imsi);
		    statistic.put("meid", meid);
			statistic.put("product", product);
			statistic.put("appname", appname);
		    statistic.put("appversion", appversion);
			Map<String, String> hashdata = new HashMap<String, String>();
			hashdata.put("statistic", statistic.toString());
			hashdata.put("year", String.valueOf(year));
			hashdata.put("updatetime", String.valueOf(updatetime));
			// connection never returns null; after a network failure its status stays 0, so post
			// falls through to the empty string.
			WebContent webContent = connection(hashdata, url);
			int statusCode = webContent.status;
			Log.d("Calendar", "ConstellationActivity StatusCode:" + statusCode);

			if (statusCode == HttpStatus.SC_OK) {
				sJson = webContent.content;
			}

		}

		return sJson;
	}

	/**
	 * 以表单方式post数据到url,返回内容和状态码
	 */
	static WebContent connection(Map<String, String> contentMap, String url) {
		String content = "";
		int status = 0;

		// This outer instance exists only so the inner WebContent can be built; it starts as empty
		// content with status 0.
		HttpConnectUtil httpConnect = new HttpConnectUtil();
		WebContent wContent = httpConnect.new WebContent(content, status);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		for (String name : contentMap.keySet()) {
			nameValuePairs.add(new BasicNameValuePair(name, contentMap.get(name)));
		}
		try {
			UrlEncodedFormEntity httpEntity = new UrlEncodedFormEntity(nameValuePairs, ENCODING);
			// Sends the form with a fixed length instead of chunked transfer.
			httpEntity.setChunked(false);
			HttpPost httpPost = new HttpPost(ServerSetting.resolve(url));
			httpPost.setEntity(httpEntity);

			// =======2.post and get back data===========
			HttpResponse httpResponse = getHttpClient().execute(httpPost);
			int res = httpResponse.getStatusLine().getStatusCode();

			// Only 200, 404 and 500 are recorded; any other code, or a 200 without an entity,
			// leaves status at 0.
			if (res == HttpStatus.SC_OK) {
				HttpEntity entity = httpResponse.getEntity();
				if (entity != null) {
					String info = EntityUtils.toString(entity);

					Log.d(TAG, "info = " + info);

					wContent.content = info;
					wContent.status = HttpStatus.SC_OK;
				}
			} else if (res == HttpStatus.SC_NOT_FOUND) {
				wContent.status = HttpStatus.SC_NOT_FOUND;
			} else if (res == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
				wContent.status = HttpStatus.SC_INTERNAL_SERVER_ERROR;
			}

		} catch (UnknownHostException e) {
			Log.e(TAG, e.getMessage() == null ? "" : e.getMessage());
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, e.getMessage() == null ? "" : e.getMessage());
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			Log.e(TAG, e.getMessage() == null ? "" : e.getMessage());
			e.printStackTrace();
			// Unlike the other caught failures, which leave status 0, a protocol error sets this
			// custom code; post treats it like any other non-200 result.
			wContent.status = 900; // 表示服务器无返回
		} catch (IOException e) {
			Log.e(TAG, e.getMessage() == null ? "" : e.getMessage());
			e.printStackTrace();
		}
		return wContent;
	}

	/**
	 * Builds a new client on each call with both 60-second timeouts; no client is reused between
	 * requests.
	 */
	private static HttpClient getHttpClient() {
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
		HttpClient client = new DefaultHttpClient(httpParams);
		return client;
	}
}
