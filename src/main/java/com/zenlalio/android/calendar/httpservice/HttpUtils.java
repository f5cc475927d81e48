/*
 * Static helpers used by the banner service. They download an image into a file, format the
 * current or a given time as year-month or year-month-day strings used for folder names, test
 * whether a file exists, and read the active network's state and type. None of them keep state.
 * The network helpers catch exceptions and return "not connected" or an empty type instead of
 * throwing.
 */
package com.zenlalio.android.calendar.httpservice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

    /**
     * Fetches the bean's picture URL, resolved through ServerSetting, and writes the whole
     * response body to fileName. Returns true only when bytes were written; if the file already
     * exists, nothing is fetched and false is returned.
     */
    public static boolean downAndSaveFile(HttpBean bean, String fileName) {
        // init the dir
        File dir = new File(android.os.Environment.getExternalStorageDirectory() + "/CoolPad/calendar/"
                + HttpUtils.getNowYearMonth(), ".nomedia");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(fileName);
        boolean success = false;
        if (!file.exists()) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(ServerSetting.resolve(bean.getPicurl()));
            // Reads the whole entity into memory; a response without an entity gives null, which
            // later counts as failure.
            ResponseHandler<byte[]> responseHandler = new ResponseHandler<byte[]>() {
                @Override
                public byte[] handleResponse(HttpResponse response)
                        throws ClientProtocolException, IOException {
                    HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        return EntityUtils.toByteArray(entity);
                    } else {
                        return null;
                    }
                }
            };
            // Stays null if the request throws, so the write step is skipped.
            byte[] responseBody = null;
            try {
                responseBody = httpclient.execute(httpget, responseHandler);
            } catch (ClientProtocolException e) {
                Log.v("HttpService","downAndSaveFile ClientProtocolException");
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileOutputStream fos = null;
            try {
                if (responseBody != null) {
                    fos = new FileOutputStream(file);
                    fos.write(responseBody);
                    success = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {  
                if (fos != null) { 
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Removes any partly written file so the exists check does not block a later call.
            if (!success) {
                file.delete();
            }
        }
        return success;
    }

    /**
     * Calendar months start at 0, hence the +1. The month is padded to two digits: month 3 becomes
     * "03" and month 11 stays "11", appended right after the year.
     */
    public static String getNowYearMonth() {
        StringBuilder date = new StringBuilder();
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        date.append(year).append(
                month < 10 ? "0" + month : (Integer) month);
        return date.toString();
    }
    
    /**
     * Same format as getNowYearMonth, for any epoch time in the default time zone.
     */
    public static String getYearMonth(long millis) {
        StringBuilder date = new StringBuilder();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        date.append(year).append(
                month < 10 ? "0" + month : (Integer) month);
        return date.toString();
    }

    /**
     * Adds a two-digit day after the year and month, so day 5 is written as "05".
     */
    public static String getYearMonthDay(long millis) {
        StringBuilder date = new StringBuilder();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        date.append(year).append(month < 10 ? "0" + month : (Integer) month)
                .append(day < 10 ? "0" + day : (Integer) day);
        return date.toString();
    }

    /**
     * Joins path and md5 with no separator, so path must already end with one.
     */
    public static boolean checkFileIsLoaded(String path,
            String md5) {
        File file = new File(path + md5);
        return file.exists();
    }

    /**
     * Returns "wifi", "notwifi" for mobile data, or an empty string when no network is connected,
     * the type is any other kind, or an exception occurs.
     */
    public static String getNetType(Context context) {
        String netWorkType = "";
        try {        	  
              ConnectivityManager conn = (ConnectivityManager) context
                      .getSystemService(Context.CONNECTIVITY_SERVICE);
              if (conn != null) {
                  NetworkInfo conntInfo = conn.getActiveNetworkInfo();
                  if (conntInfo != null) {
                      if (conntInfo.isConnected()) {
                          int netType = conntInfo.getType();
                          if (netType == ConnectivityManager.TYPE_MOBILE)
                              netWorkType = "notwifi";

                          if (netType == ConnectivityManager.TYPE_WIFI)
                              netWorkType = "wifi";
                      }

                  }
              }

        } catch (Exception e) {
        }
        return netWorkType;
    }

    /**
     * True only when an active network exists, reports itself connected and is in the CONNECTED
     * state; a missing service or any exception gives false.
     */
    public static boolean isNetConnect(Context context){
        try {
            ConnectivityManager conn = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conn != null) {
                NetworkInfo conntInfo = conn.getActiveNetworkInfo();
                if (conntInfo != null && conntInfo.isConnected()) {
                    if (conntInfo.getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        } catch (Exception e) {
            Log.v("HttpService", "HttpUtils isNetConnect"+e.getMessage());
        }
        return false;
    }
}
