/*
 * A background service fetches holiday data and banner images and reports download results to a
 * remote server. When it is created with a network connection, it starts a worker thread. That
 * thread first refreshes the current year's holiday data in shared preferences. It then downloads
 * the month's banner images to external storage, checks each one's md5 and posts a record for each
 * image that passes. Each start command that carries an md5 extra launches a separate upload
 * thread. Two flags shared by these threads make the service stop only after both kinds of work
 * have finished.
 */
package com.zenlalio.android.calendar.httpservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;

import com.zenlalio.android.calendar.bean.HolidayBean;
import com.zenlalio.android.calendar.bean.JiaInforBean;
import com.zenlalio.android.calendar.ui.HolidayPreferences;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;

/**
 * Its methods do blocking network work, so they run only on the threads started from onCreate and
 * onStartCommand.
 */
public class HttpService extends Service {
    private static final String TAG = "HttpService ";
    private Context mContext;
    /**
     * These flags start true so that stopHttpService can stop the service before any work has
     * begun. Each runnable clears its flag before working and sets it again afterwards.
     */
    private boolean downFinished = true;
    private boolean upFinished = true;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Either runnable may call this when it finishes. The service stops only if the other runnable
     * is not still running.
     */
    public void stopHttpService() { 
        if (downFinished && upFinished)
            this.stopSelf();
    }

    public void startDownLoad() {
        Log.d(TAG, "startDownLoad");
        
        // The display size is sent with the request. If no metrics are returned, it falls back to
        // 1080 by 1920.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        String url = "http://banner-service.example/activate/api/getlist";
        String app = "CP_Calendar";
        String feature = "CP_CalendarUI_banner";
        String date = HttpUtils.getNowYearMonth();
        int width = 1080;
        if (dm != null)
            width = dm.widthPixels;
        int height = 1920;
        if (dm != null)
            height = dm.heightPixels;
        String product = "Coolpad " + Build.MODEL;

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String meid = telephonyManager.getDeviceId();
        String nettype = HttpUtils.getNetType(getApplicationContext());
        Log.d(TAG, "dm:" + dm);
        Log.d(TAG, "url:" + url);
        Log.d(TAG, "feature:" + feature);
        Log.d(TAG, "date:" + date);
        Log.d(TAG, "width:" + width);
        Log.d(TAG, "height:" + height);
        loadData(url, app, feature, date, width, height, product, meid, nettype);
    }

    /**
     * An HttpManager flag of 0 means the list request returned nothing. Otherwise the list for
     * this feature is taken from the manager's map, and each bean is downloaded, checked and
     * reported in turn.
     */
    private void loadData(String url, String app, String feature, String date,
            int width, int height, String product, String meid, String nettype) {
        HttpManager manager = new HttpManager();
        manager.getDataforMaps(url, app, feature, date, width, height, product);
        if (manager.getFlag() == 0) {
            Log.d(TAG, "loadData: flag==0,no data!");
        } else {
            List<HttpBean> beanLists = manager.getmHttpBeanMaps().get(feature);
            if (beanLists == null || beanLists.size() == 0) {
                Log.d(TAG, "Content for feature " + feature + " is null!");
            }else{
                for (HttpBean bean : beanLists) {
                    Log.d(TAG, "loadData md5: " + bean.getMd5());
                    Log.d(TAG, "loadData start: " + bean.getStart());
                    Log.d(TAG, "loadData end: " + bean.getEnd());
                    Log.d(TAG, "loadData picUrl: " + bean.getPicurl());
                    String str = bean.getPicurl();
                    int indexPre = str.lastIndexOf("-");
                    int indexBack = str.lastIndexOf("_");
                    String name = str.substring(indexPre + 1, indexBack + 1)
                            + bean.getMd5();
                    String baseDir = android.os.Environment.getExternalStorageDirectory() + "/CoolPad/calendar/" + date;
                    String fileName = baseDir
                            + "/" + name + ".png";
                    // The name comes from server data, so the resolved path must stay inside the
                    // month folder. Otherwise the bean is skipped.
                    if (!isInsideDir(baseDir, fileName)) {
                        Log.d(TAG, "download image false");
                        continue;
                    }
                    // A record is uploaded only when the downloaded file's md5 matches the bean's
                    // md5.
                    boolean success = manager.downloadFileAndCheckMd5(bean,
                            fileName);
                    if (success) {
                        // request http service to upload the downed status;
                        String uploadUrl = "https://banner-service.example/activate/server/putrecord";
                        manager.upload(uploadUrl, product, app, feature,
                                bean.getMd5(), meid, nettype);
        
                    }else {
                        Log.d(TAG, "download image false");
                    }
                }
            } 
        }
    }

    /**
     * Both paths are made canonical so that ".." parts and links are resolved before the
     * comparison. Adding the separator means "/a/b2/x" does not count as inside "/a/b", and the
     * folder itself does not count either. An IOException counts as outside.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        Log.d(TAG, "DownLoadRunnable");
        boolean isNetConnect = HttpUtils.isNetConnect(mContext);
        // downFinished is still true at this point, so in practice only the network check decides
        // whether the download thread starts.
        if (isNetConnect && downFinished) {
            Log.d(TAG, "DownLoadRunnable");
            new Thread(null, new DownLoadRunnable(), "DownLoadRunnable")
                    .start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Killing the process ends any worker thread that is still running, along with everything
        // else in the process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        // A null intent or an empty md5 starts no upload thread. START_NOT_STICKY keeps the system
        // from recreating the service after it is killed.
        if (intent != null) {
	        String md5 = intent.getStringExtra("md5");
	        if (!TextUtils.isEmpty(md5) && HttpUtils.isNetConnect(mContext)) {
            	new Thread(null, new UpLoadRunnable(md5), "UpLoadRunnable")
                    .start();
	        } else {
	            Log.d(TAG, "md5 :" + md5 + " connect :"+HttpUtils.isNetConnect(mContext));
	        }
        }

        return Service.START_NOT_STICKY;
    }

    /**
     * This posts to the putsuccess endpoint with the same product, app and feature values used for
     * the banner request.
     */
    private void uploadDataToService(String md5) {
        HttpManager manager = new HttpManager();
        String product = "Coolpad " + Build.MODEL;
        String app = "CP_Calendar";
        String feature = "CP_CalendarUI_banner";
      
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String meid = telephonyManager.getDeviceId();
        String nettype =HttpUtils.getNetType(getApplicationContext());
	    String url = "https://banner-service.example/activate/server/putsuccess";

	    manager.upload(url, product, app, feature, md5, meid, nettype);

    }

    class DownLoadRunnable implements Runnable {

        @Override
        public void run() {
            // The holiday update runs before the banner download. Its exceptions are caught inside
            // downloadHoliday, so the banner download still runs after a failure.
            downFinished = false;
            downloadHoliday();           
            startDownLoad();
            downFinished = true;
            stopHttpService();
        }

        HolidayBean holidayBean = null;
        private boolean isUpdate = true;
        HolidayPreferences mHodlidayPref;
        SharedPreferences mPreferences;
        JiaInforBean mCurrentBean;

        private void downloadHoliday() {

            Log.d(TAG, "downloadHoliday");

            Time mToday = new Time();
            mToday.set(System.currentTimeMillis());
            final int year = mToday.year;
            mPreferences = getApplicationContext()
                    .getSharedPreferences(
                            "com.zenlalio.android.calendar_holiday_preference",
                            getApplicationContext().MODE_PRIVATE);
            
            try {
                mHodlidayPref = new HolidayPreferences(mPreferences);
                // The stored update time for this year is sent with the request and passed to the
                // parser. Nothing is saved when parseData returns null.
                mCurrentBean = mHodlidayPref.getJiaInforFromPref(year);
                String responses = HttpConnectUtil.post(year,
                        mCurrentBean.getUpdateTime(), getApplicationContext());
                holidayBean = mHodlidayPref.parseData(responses, year,
                        mCurrentBean.getUpdateTime());
                if (holidayBean != null) {
                    mHodlidayPref.saveJiaRiAndBuBan(year,
                            holidayBean.getJiaInfor(), holidayBean.getBanInfor());
                    mHodlidayPref.saveJiaBanPreferences(year,
                            holidayBean.getUpdateTime(),
                            HolidayPreferences.mYearToJiaBanInfor
                                    .get(mCurrentBean.getYear()), false,
                            new int[]{});
                }
            } catch (JSONException e) {
                Log.d(TAG, "mRunnable : run() -- JSONException");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class UpLoadRunnable implements Runnable {

        private String md5;

        UpLoadRunnable(String md5) {
            this.md5 = md5;
        }

        @Override
        public void run() {
            // Clearing upFinished stops a download thread that finishes in the meantime from
            // stopping the service mid-upload.
            upFinished = false;
            uploadDataToService(md5);
            upFinished = true;
            stopHttpService();
        }

    }
}
