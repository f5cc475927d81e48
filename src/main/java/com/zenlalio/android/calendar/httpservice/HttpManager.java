/*
 * Talks to the banner server over form-encoded HTTP POST. getDataforMaps requests the banner list,
 * stores the server's flag and parses the list into mHttpBeanMaps keyed by feature name, while
 * upload reports a record and ignores the reply. Both go through the private post, which returns
 * the response body or null. getmHttpBeanMaps and getFlag only hold server data after
 * getDataforMaps has run; downloadFileAndCheckMd5 delegates to HttpUtils.
 */
package com.zenlalio.android.calendar.httpservice;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {
	private static final String TAG = "HttpManager";
	/**
	 * Never cleared by getDataforMaps: each call adds or replaces entries per feature name, so
	 * features from earlier responses stay in the map.
	 */
	private Map<String, List<HttpBean>> mHttpBeanMaps = new HashMap<String, List<HttpBean>>();
	// 0,表示无数据;1,表示此次的数据有更新;2,表示本地的数据仍为最新
	private int flag = 0;

	/**
	 * 请求数据并按feature解析到mHttpBeanMaps,服务器返回的状态存入flag
	 */
	public boolean getDataforMaps(String url, String app, String feature, String date, int width, int height,
			String product) {
		boolean result = false;
		// A null url, app or feature returns false before any request is sent.
		if (url == null || app == null || feature == null) {
			return false;
		}
		Map<String, String> postContent = new HashMap<String, String>();

		// ==============1.post data==================
		postContent.put("app", URLEncoder.encode(app));
		postContent.put("feature", URLEncoder.encode(feature));
		postContent.put("date", URLEncoder.encode(date));
		postContent.put("width", URLEncoder.encode(String.valueOf(width)));
		postContent.put("height", URLEncoder.encode(String.valueOf(height)));
		postContent.put("product", URLEncoder.encode(product));

		// =======2.post and get back data===========
		String jsonStr = post(url, "utf-8", postContent);
		Log.d(TAG, "getDataforMaps: " + jsonStr);

		// ===========3.json 解析=====================
		if (TextUtils.isEmpty(jsonStr)) {
			return false;
		}
		JSONObject res;
		try {
			res = new JSONObject(jsonStr);

			// flag is stored before data is parsed, so it keeps the new value even if parsing then
			// fails.
			flag = res.getInt("flag");
			// Flags 1 and 2 parse the same structure; any other flag, such as 0, skips parsing and
			// still returns true.
			if (flag == 1) {
				JSONArray data = res.getJSONArray("data");

				if (data.length() == 0) {
					// 如果无广告的话,数据为空
					return true;
				}
				// Example:
				// {"flag":1,"data":[{"feature":"F","content":[{start,end,md5,picurl,action}]}]}
				// puts key F with a one-bean list. A missing key throws JSONException, and
				// features put before it remain in the map.
				for (int i = 0; i < data.length(); i++) {
					JSONObject featureObj = data.getJSONObject(i);

					String featureName = featureObj.getString("feature");

					JSONArray billArray = featureObj.getJSONArray("content");

					List<HttpBean> billList = new ArrayList<HttpBean>();

					int len = billArray.length();
					for (int k = 0; k < len; k++) {
						JSONObject billObj = billArray.getJSONObject(k);
						HttpBean bill = new HttpBean(billObj.getLong("start"), billObj.getLong("end"),
								billObj.getString("md5"), billObj.getString("picurl"), billObj.getString("action"));
						billList.add(bill);
					}
					mHttpBeanMaps.put(featureName, billList);
				}
			} else if (2 == flag) {
				// 本地的数据版本为最新
				JSONArray data = res.getJSONArray("data");

				if (data.length() == 0) {
					// 如果无广告的话,数据为空
					return true;
				}
				// Same parsing as for flag 1, so the map is refilled from the response here too.
				for (int i = 0; i < data.length(); i++) {
					JSONObject featureObj = data.getJSONObject(i);

					String featureName = featureObj.getString("feature");

					JSONArray billArray = featureObj.getJSONArray("content");

					List<HttpBean> billList = new ArrayList<HttpBean>();

					for (int k = 0; k < billArray.length(); k++) {
						JSONObject billObj = billArray.getJSONObject(k);

						HttpBean bill = new HttpBean(billObj.getLong("start"), billObj.getLong("end"),
								billObj.getString("md5"), billObj.getString("picurl"), billObj.getString("action"));
						billList.add(bill);
					}

					mHttpBeanMaps.put(featureName, billList);
				}
			}
			result = true;
		} catch (JSONException e) {
			e.printStackTrace();
			// A malformed body or missing key returns false; flag and any map entries already set
			// remain.
			result = false;
		}

		return result;
	}

	/**
	 * http post请求
	 */
	private String post(String url, String charset, Map<String, String> params) {
		// Returns null on any non-200 status, a missing entity or an IOException; the IOException
		// is dropped without logging.
		String htmlContent = null;
		// A new client with default settings per call, without the 60-second timeouts used in
		// HttpConnectUtil.
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpost = new HttpPost(ServerSetting.resolve(url));
		// 封装post请求参数
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		Set<String> keySet = params.keySet();
		for (String key : keySet) {
			nvps.add(new BasicNameValuePair(key, params.get(key)));
		}

		try {
			// If the charset is unsupported the entity is never set, and the request below still
			// goes out with no body.
			httpost.setEntity(new UrlEncodedFormEntity(nvps, charset));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			HttpResponse response = httpClient.execute(httpost);
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					// The body is decoded with the same charset used for the form.
					htmlContent = EntityUtils.toString(entity, charset);
				}
			}

		} catch (IOException e) {
		}

		return htmlContent;
	}

	/**
	 * 下载并存储,md5检查
	 */
	public boolean downloadFileAndCheckMd5(HttpBean bean, String dirPath) {
		// Download, saving and the md5 check are all done by HttpUtils.downAndSaveFile; its result
		// is returned unchanged.
		return HttpUtils.downAndSaveFile(bean, dirPath);
	}

	/**
	 * 上传信息
	 */
	public void upload(String url, String product, String app, String feature, String md5, String meid, String nettype) {
		Map<String, String> postContent = new HashMap<String, String>();

		// ==============1.post data==================
		postContent.put("app", URLEncoder.encode(app == null ? "" : app));
		postContent.put("feature", URLEncoder.encode(feature == null ? "" : feature));
		postContent.put("md5", URLEncoder.encode(md5 == null ? "" : md5));
		postContent.put("product", URLEncoder.encode(product == null ? "" : product));
		postContent.put("meid", URLEncoder.encode(meid == null ? "" : meid));
		postContent.put("nettype", URLEncoder.encode(nettype == null ? "" : nettype));

		// =======2.post data===========
		post(url, "utf-8", postContent);
	}

	/**
	 * Returns the live map, not a copy, so changes by the caller alter this manager's state.
	 */
	public Map<String, List<HttpBean>> getmHttpBeanMaps() {
		return mHttpBeanMaps;
	}

	public void setmHttpBeanMaps(Map<String, List<HttpBean>> mHttpBeanMaps) {
		this.mHttpBeanMaps = mHttpBeanMaps;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

}
