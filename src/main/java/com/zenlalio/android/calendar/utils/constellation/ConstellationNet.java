/*
 * Fetches a sign's daily fortune over HTTP and turns the JSON reply into a ConstellationBeanNet.
 * getAstroFortuneNum builds a GET URL from a sign code and a type, turns percentage strings into
 * star counts and never returns null. getAstroInfo posts the sign, a date and device details as
 * form fields, copies integer star counts straight from the reply, and returns null when it has
 * nothing. Both depend on HttpManager for the request and on the bean's defaults for any field
 * they leave unset.
 */
package com.zenlalio.android.calendar.utils.constellation;

import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zenlalio.android.feature.FeatureConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConstellationNet {

    /**
     * Fetches the symbol details for one sign code and prints eight fields to standard output. A
     * missing key raises JSONException at that field, which is caught and printed, so the later
     * fields are skipped; nothing is returned.
     */
    private static void getAstroInfoFromSinaApp(String constellationIndex) {
        String CONSTELLATION_INFO = "http://horoscope.example/enter.php/Api/Star/symbol/id/%1$s";
        // %1$s is a positional String.format slot, so the sign code is inserted exactly as given.
        String url = String.format(CONSTELLATION_INFO, constellationIndex);
        String resultStr = HttpManager.get(url, "UTF-8");
        try {
            JSONObject resultJsonObject = new JSONObject(resultStr);
            System.out.println(resultJsonObject.get("star_name"));
            System.out.println(resultJsonObject.get("guardian"));
            System.out.println(resultJsonObject.get("property"));
            System.out.println(resultJsonObject.get("symbol"));
            System.out.println(resultJsonObject.get("represent"));
            System.out.println(resultJsonObject.get("lover"));
            System.out.println(resultJsonObject.get("characters"));
            System.out.println(resultJsonObject.get("boron_time"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the raw reply body for the sign code and type; getAstroFortuneNum checks it for null
     * before parsing.
     */
    private static String getAstroForturnFromSinaApp(String constellationIndex, String constellatioType) {
        String CONSTELLATION_FORTUNR = "http://horoscope.example/enter.php/Api/Horoscope/%1$s/type/%2$s";
        String url = String.format(CONSTELLATION_FORTUNR, constellationIndex, constellatioType);
        String resultStr = HttpManager.get(url, "UTF-8");
        Log.d("", constellationIndex + " : " + resultStr);
        return resultStr;
    }

    /**
     * Starts from a default bean, so the result is never null. A null reply, malformed JSON or any
     * missing key leaves all four defaults in place, because every field is read before any setter
     * runs.
     */
    public static ConstellationBeanNet getAstroFortuneNum(String constellationIndex, String constellatioType) {
        ConstellationBeanNet astroInfoBeanNet = new ConstellationBeanNet();
        String resultStr = getAstroForturnFromSinaApp(constellationIndex, constellatioType);
        if (resultStr != null) {
            try {
                JSONObject resultJsonObject = new JSONObject(resultStr);
                String strLove = resultJsonObject.getString("love_index");
                String strWealth = resultJsonObject.getString("wealth_index");
                String strWork = resultJsonObject.getString("work_index");
                String strDescription = resultJsonObject.getString("description");
                // Each percentage becomes a count out of five; for example, "80%" gives 4.
                int loveStarNum = getStarNumfromPersentStr(strLove);
                int wealthStarNum = getStarNumfromPersentStr(strWealth);
                int workStarNum = getStarNumfromPersentStr(strWork);
                Log.d("", " strLove = " + strLove + " strWealth = " + strWealth + " strWork = " + strWork
                        + " strDescription = " + strDescription
                        + " loveStarNum = " + loveStarNum + " wealthStarNum = " + wealthStarNum + " workStarNum = " + workStarNum);
                astroInfoBeanNet.setLoveStarNum(loveStarNum);
                astroInfoBeanNet.setWealthStarNum(wealthStarNum);
                astroInfoBeanNet.setWorkStarNum(workStarNum);
                astroInfoBeanNet.setDescription(strDescription);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return astroInfoBeanNet;
    }

    /**
     * 功能：将百分比字符串（如 "80%"）转换成星数（满分5颗星）
     * @param persent   百分比字符串
     */
    private static int getStarNumfromPersentStr(String persent) {
        if (persent == null) {
            return 0;
        }
        // The full-mark count, so 100 maps to 5 stars and 0 maps to 0.
        int BASICSTANDSTAR = 5;
        // 将% 去除掉
        if (persent.endsWith("%") && persent.length() > 1) {
            // A lone "%" fails the length check, keeps its sign, then fails parsing and returns 0.
            persent = persent.substring(0, (persent.length() - 1));
        }
        // 转化成Interger
        try {
            // Multiplies before dividing, then integer division truncates: "55" gives 275 / 100 =
            // 2. Values above 100 give more than 5, negative values give a negative count, and
            // non-numeric text returns 0.
            return (Integer.parseInt(persent) * BASICSTANDSTAR) / 100;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // 向服务器提交星座、日期及设备信息，获取当日星座运势数据
    public static ConstellationBeanNet getAstroInfo(String astroIndex,
                                                    String date, TelephonyManager telephonyManager) throws JSONException,
            IllegalStateException, IOException {
        // Any missing input returns null before anything is sent.
        if (astroIndex == null || date == null || telephonyManager == null) {
            return null;
        }
        // Stays null unless the reply's flag is true, so a false flag also yields null.
        ConstellationBeanNet astroInfoBeanNet = null;
        JSONObject yl_astro_day = new JSONObject();
        yl_astro_day.put(ConstellationUtils.NAME, astroIndex);
        yl_astro_day.put(ConstellationUtils.DATE, date);

        JSONObject yl_mobile_info = new JSONObject();

        // The SIM serial number is the value stored under the "imei" key below; the subscriber ID
        // goes under "imsi" and the device ID under "meid".
        String imei = telephonyManager.getSimSerialNumber();
        String imsi = telephonyManager.getSubscriberId();
        String meid = telephonyManager.getDeviceId();
        String product = Build.MODEL;
        String appname = "calendar";
        String appversion = FeatureConfig.getValue("version");

        Log.e("", " product = " + product + " appversion = " + appversion);
        Log.e("", "astroIndex = " + astroIndex + " date = " + date);

        yl_mobile_info.put(ConstellationUtils.IMEI, imei);
        yl_mobile_info.put(ConstellationUtils.IMSI, imsi);
        yl_mobile_info.put(ConstellationUtils.MEID, meid);
        yl_mobile_info.put(ConstellationUtils.PRODUCT, product);
        yl_mobile_info.put(ConstellationUtils.APPNAME, appname);
        yl_mobile_info.put(ConstellationUtils.APPVERSION, appversion);
        // The two JSON objects travel as string values of two form fields: "yl_astro_day" carries
        // the sign and date, and "widget_statistic" carries the device details.
        Map<String, String> hashdata = new HashMap<String, String>();
        hashdata.put("yl_astro_day", yl_astro_day.toString());
        hashdata.put("widget_statistic", yl_mobile_info.toString());
        String result = HttpManager.doPost(ConstellationUtils.CONSTELLATION_URL, hashdata);

        // A null reply is treated as no data and returns null rather than throwing.
        if (result == null) {
            return null;
        }
        Log.d("", " result = " + result);

        // Malformed reply text, or a missing "flag", "body" or type key, throws JSONException out
        // of this method. A non-numeric star value throws NumberFormatException from parseInt.
        JSONObject json = new JSONObject(result);
        if (true == json.getBoolean("flag")) {
            JSONObject subObj = json.getJSONObject("body");
            String love = subObj.getString("type01");
            String profit = subObj.getString("type02");
            String work = subObj.getString("type03");
            String content = subObj.getString("type04");
            astroInfoBeanNet = new ConstellationBeanNet();
            // A value whose text is "null" in any letter case leaves that field at the bean
            // default. A reply with all four null still gives love 3, work 4, wealth 3 and an
            // empty description.
            if (love != null && !"null".equalsIgnoreCase(love)) {
                astroInfoBeanNet.setLoveStarNum(Integer.parseInt(love));
            }
            if (profit != null && !"null".equalsIgnoreCase(profit)) {
                astroInfoBeanNet.setWealthStarNum(Integer.parseInt(profit));
            }
            if (work != null && !"null".equalsIgnoreCase(work)) {
                astroInfoBeanNet.setWorkStarNum(Integer.parseInt(work));
            }
            if (content != null && !"null".equalsIgnoreCase(content)) {
                astroInfoBeanNet.setDescription(content);
            }
        }
        return astroInfoBeanNet;
    }
}
