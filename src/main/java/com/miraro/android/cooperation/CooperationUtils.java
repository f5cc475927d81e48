/*
 * Runs a configured cooperation item against a piece of data, and offers helpers for URL prefixes,
 * exclude strings and localized menu names. Each executeAction overload ends in the same dispatch.
 * Three feature ids are handled in place: clipboard copy, browser bookmark and URL browsing. Every
 * other item is turned into an IntentUtils.IntentInfos, which is then started as a service, sent
 * as a broadcast or started as an activity, depending on the item's action type. The String-data
 * overload and the bean-data overload build nearly the same intent but differ in which extras they
 * add and in the activity flags; the featureId overload first loads the item through
 * CooperationDao. Any exception thrown during dispatch is shown to the user in an alert dialog
 * instead of propagating.
 */
package com.miraro.android.cooperation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Browser;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.miraro.android.utils.ActivityUtils;
import com.miraro.android.utils.BroadcastUtils;
import com.miraro.android.utils.IntentUtils;
import com.miraro.android.utils.LogUtil;
import com.miraro.android.utils.ServiceUtils;
import com.miraro.android.view.dialog.AlertDialog;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.feature.FeatureConfig;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 互动-管理的工具类。
 */
public final class CooperationUtils {

    /**
     * Log tag for the failed media URL message and the browser fallback messages.
     */
    private static final String TAG = "CooperationUtils";

    /**
     * Passed as the duration argument of every copy-confirmation toast in both executeAction
     * overloads.
     */
    private static final int TOAST_SHOW_TIME = 100;

    /**
     * 描述：网络协议-http。
     */
    public static final String URL_PREFIX_HTTP = "http://";

    /**
     * 描述：网络协议-https。
     */
    public static final String URL_PREFIX_HTTPS = "https://";

    /**
     * 描述：网络协议-ftp。
     */
    public static final String URL_PREFIX_FTP = "ftp://";

    /**
     * 描述：网络协议-rtsp: 即实时流协议。
     */
    public static final String URL_PREFIX_RTSP = "rtsp://";

    /**
     * 描述：常量字符-true的字符串表示。
     */
    private static String STRING_TRUE = "true";

    /**
     * 描述：常量字符-false的字符串表示。
     */
    private static String STRING_FALSE = "false";

    /**
     * 描述：分隔符。
     */
    private static String STRING_BIAS = "/";

    /***************************** 工具方法 *************************************/

    /**
     * 描述：获取Uri。
     * 
     * @param authority
     *            头。
     * @param suffix
     *            后缀。
     * @return 返回Uri。
     */
    private static Uri getContentUri(String authority, String suffix) {
        // 01.构建。
        StringBuilder sb = new StringBuilder();
        // 02.增加前缀。
        sb.append("content://").append(authority);
        // A null or empty suffix leaves the URI as just the content scheme plus the authority.
        if (!TextUtils.isEmpty(suffix)) {
            // Trimming happens after the emptiness check, so a suffix made only of spaces becomes
            // empty here and still takes the else branch, which appends a bare slash.
            String tmpSuffix = suffix.trim();
            // A suffix that already ends with a slash is appended without adding any separator.
            if (tmpSuffix.endsWith(STRING_BIAS)) {
                sb.append(tmpSuffix);
            }
            else {
                // Any other non-empty suffix gets one slash put in front of it before it is
                // appended.
                sb.append(STRING_BIAS).append(tmpSuffix);
            }
        }
        // 03.返回。
        return Uri.parse(sb.toString());
    }

    /**
     * 描述：获取Uri。
     * 
     * @param suffix
     *            后缀。
     * @return 返回Uri。
     */
    public static Uri getContentUri(String suffix) {
        // Fixes the authority to the one declared in Cooperations, so callers supply only the path
        // part.
        return getContentUri(Cooperations.AUTHORITY, suffix);
    }

    /**
     * 描述：执行Action。
     * 
     * @param context
     *            上下文(context must not be null)。
     * @param itemBean
     *            Item对象bean，为null时不执行。
     * @param data
     *            执行数据，可以为null。
     * @param content
     *            附加内容，可以为null。
     */
    public static void executeAction(Context context, CooperationItemBean itemBean, String data, Parcelable content) {
        // A null item makes the whole call a no-op: no dialog, no log and no intent.
        if (itemBean != null) {
            try {
                // Null data is replaced by an empty string so that every branch below can call
                // trim, startsWith and the URI builders without a null check.
                String cooperationData = data;
                if (cooperationData == null) {
                    cooperationData = "";
                }

                // 01.复制到粘贴板。
                if ("COPY_NUMBER".equals(itemBean.getFeatureId())) {
                    // If the clipboard service comes back null, nothing is copied and no toast is
                    // shown.
                    ClipboardManager clip = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clip != null) {
                        clip.setText(cooperationData);
                        Toast.makeText(context, R.string.copy_hint_text, TOAST_SHOW_TIME).show();
                    }
                }
                // 02.添加到收藏夹。
                else if ("ADD_TO_BOOKMARK".equals(itemBean.getFeatureId())) {
                    // Saves with an empty title and the data as the URL; the bean overload passes
                    // the data as both title and URL.
                    Browser.saveBookmark(context, "", cooperationData);
                }
                // 03.浏览网页。
                else if ("BROWSE_URL".equals(itemBean.getFeatureId())) {
                    // 01.不检测url格式是否合法，直接格式化。
                    cooperationData = convertURLString(cooperationData);
                    /*********************************** 流媒体。 ********************************/
                    if (cooperationData.startsWith(URL_PREFIX_RTSP)) {
                        // Streaming URLs go through Intent.parseUri with flag 1 and are started
                        // with no NEW_TASK flag, unlike the two browser branches below.
                        try {
                            Intent intent = Intent.parseUri(cooperationData, 1);
                            context.startActivity(intent);
                        }
                        catch (URISyntaxException e) {
                            // Only URISyntaxException is handled here; an
                            // ActivityNotFoundException from startActivity falls through to the
                            // outer catch and its dialog.
                            LogUtil.e(TAG, "Open the Media URL Failed! URL=" + cooperationData);
                        }
                    }
                    /*********************************** 浏览器浏览网址。 ********************************/
                    else {
                        // Reads an integer carrier setting. Value 2 sends a plain view intent, and
                        // any other value first tries the intent pinned to one browser package.
                        int currentOperator = FeatureConfig.getIntValue("carrier");
                        // China mobile，不强制使用yulong浏览器浏览url
                        if (currentOperator == 2) {
                            // start by default
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cooperationData));
                            // NEW_TASK lets the view intent start even when the context is not an
                            // activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            LogUtil.d(TAG, "this device for china mobile, so not force to start yulong browser");
                        }
                        else {
                            // Pinning the package limits resolution to that single browser, so
                            // startActivity throws ActivityNotFoundException when it is absent.
                            try {
                                // 指定浏览器包名打开网址。
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cooperationData));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setPackage("com.android.browser");
                                context.startActivity(intent);
                            }
                            catch (ActivityNotFoundException e) {
                                // The fallback rebuilds the same view intent without a package so
                                // that the system chooses the handler; if this also fails, the
                                // exception reaches the outer catch.
                                LogUtil.e(TAG, "start YULONG's browser failed! do as default");
                                // start by default
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cooperationData));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }
                    }
                }
                // 04.Action。
                else {
                    // 01.Intent相关信息。
                    IntentUtils.IntentInfos intentInfos = new IntentUtils.IntentInfos();
                    // 02.设置action。
                    String action = itemBean.getAction();
                    // The action is set even when it is null or empty, whereas type and category
                    // are set only when non-empty.
                    intentInfos.setAction(action);
                    // 03.设置Type。
                    String mimeType = itemBean.getMimeType();
                    if (!TextUtils.isEmpty(mimeType)) {
                        intentInfos.setType(mimeType);
                    }
                    // 04.设置Category。
                    String category = itemBean.getCategory();
                    if (!TextUtils.isEmpty(category)) {
                        intentInfos.setCategory(category);
                    }
                    // 05.设置数据。
                    Map<String, Object> extras = new HashMap<String, Object>();
                    // Every intent built here carries the item's type id and the trimmed data
                    // under fixed keys, even when the caller passed null data.
                    extras.put("extras_cooperation_type", itemBean.getTypeId());
                    extras.put("extras_cooperation_data", cooperationData.trim());
                    // schema不为空，设置data。
                    // 去掉schema中的“:”。
                    String schema = itemBean.getDataSchema();
                    if (!TextUtils.isEmpty(schema)) {
                        // The scheme is trimmed, each colon becomes a space, and the result is
                        // trimmed again. For example, schema "tel:" with data " 123 " gives scheme
                        // "tel" and the Uri tel:123. fromParts encodes the data as the
                        // scheme-specific part, with no fragment.
                        Uri intentData = Uri.fromParts(schema.trim().replace(':', ' ').trim(), cooperationData.trim(), null);
                        intentInfos.setData(intentData);
                    }
                    // 06.设置content。
                    if (content != null) {
                        extras.put("extras_cooperation_content", content);
                    }

                    // 07.设置固定key、value(key为String，值为String或Boolean)
                    String fixedExtraName = itemBean.getFixedExtraName1();
                    // Up to three configured name/value pairs are added in order. A later pair
                    // with the same name overwrites an earlier one in the map, and so does a name
                    // equal to one of the cooperation keys above.
                    if (!TextUtils.isEmpty(fixedExtraName)) {
                        String fixedExtraValue = itemBean.getFixedExtraValue1();
                        // Only the exact lower-case strings "true" and "false" become Booleans.
                        // Values such as "TRUE" or "1" are put as raw Strings, and a null value is
                        // stored as null.
                        if (STRING_TRUE.equals(fixedExtraValue)) {
                            extras.put(fixedExtraName, true);
                        }
                        else if (STRING_FALSE.equals(fixedExtraValue)) {
                            extras.put(fixedExtraName, false);
                        }
                        else {
                            extras.put(fixedExtraName, fixedExtraValue);
                        }
                    }
                    fixedExtraName = itemBean.getFixedExtraName2();
                    if (!TextUtils.isEmpty(fixedExtraName)) {
                        String fixedExtraValue = itemBean.getFixedExtraValue2();
                        if (STRING_TRUE.equals(fixedExtraValue)) {
                            extras.put(fixedExtraName, true);
                        }
                        else if (STRING_FALSE.equals(fixedExtraValue)) {
                            extras.put(fixedExtraName, false);
                        }
                        else {
                            extras.put(fixedExtraName, fixedExtraValue);
                        }
                    }
                    // The third pair is applied last, so it wins any name clash among the three
                    // pairs.
                    fixedExtraName = itemBean.getFixedExtraName3();
                    if (!TextUtils.isEmpty(fixedExtraName)) {
                        String fixedExtraValue = itemBean.getFixedExtraValue3();
                        if (STRING_TRUE.equals(fixedExtraValue)) {
                            extras.put(fixedExtraName, true);
                        }
                        else if (STRING_FALSE.equals(fixedExtraValue)) {
                            extras.put(fixedExtraName, false);
                        }
                        else {
                            extras.put(fixedExtraName, fixedExtraValue);
                        }
                    }
                    // 08.将extra设置到intentInfos。
                    intentInfos.setExtras(extras);

                    // Any action type other than 2 or 3 falls to the default case, so an unknown
                    // value still starts an activity.
                    switch (itemBean.getActionType()) {
                        // Service。
                        case 2:
                            ServiceUtils.startService(context, intentInfos);
                            break;

                        // 发送广播。
                        case 3:
                            BroadcastUtils.sendBroadcast(context, intentInfos);
                            break;

                        // Activity。
                        default:
                            // This overload adds MULTIPLE_TASK to NEW_TASK, so each launch opens a
                            // separate task; the bean overload sets NEW_TASK alone.
                            intentInfos.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            ActivityUtils.startActivity(context, intentInfos);
                            break;
                    }
                }
            }
            catch (Exception ex) {
                // Any exception thrown while dispatching ends here, including unchecked ones from
                // the helper utilities. The exception message is shown in a dialog, and nothing is
                // logged or rethrown.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.cooperation_exception);
                builder.setPositiveButton(R.string.button_ok_text, null);
                builder.setMessage(ex.getMessage());
                AlertDialog cd = builder.create();
                cd.show();
            }
        }
    }

    /**
     * 描述：拼接网址的前缀。
     */
    private static String coverPrefix(String prefix, String data) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix).append(data.substring(prefix.length(), data.length()));
        return sb.toString();
    }

    /**
     * 描述：转换ActionData，将大小写不规范的协议前缀统一为小写。
     */
    public static String convertURLString(String data) {
        // Null input is returned as null.
        if (data == null) {
            data = null;
        }
        else {
            // The lower-case copy is used only for matching, so only the scheme prefix is
            // normalized and the host and path keep their original case.
            String lowcasedata = data.toLowerCase();
            if (lowcasedata.startsWith(URL_PREFIX_HTTP)) {
                // A prefix that is already lower case skips the rebuild, and the same string
                // instance is returned.
                if (!data.startsWith(URL_PREFIX_HTTP)) {
                    data = coverPrefix(URL_PREFIX_HTTP, data);
                }
            }
            else if (lowcasedata.startsWith(URL_PREFIX_HTTPS)) {
                if (!data.startsWith(URL_PREFIX_HTTPS)) {
                    data = coverPrefix(URL_PREFIX_HTTPS, data);
                }
            }
            else if (lowcasedata.startsWith(URL_PREFIX_FTP)) {
                if (!data.startsWith(URL_PREFIX_FTP)) {
                    data = coverPrefix(URL_PREFIX_FTP, data);
                }
            }
            else if (lowcasedata.startsWith(URL_PREFIX_RTSP)) {
                if (!data.startsWith(URL_PREFIX_RTSP)) {
                    data = coverPrefix(URL_PREFIX_RTSP, data);
                }
            }
        }
        return data;
    }

    /***************************** 对外公开方法 *************************************/
    /**
     * 描述：执行Action。
     * 
     * @param context
     *            上下文(context must not be null)。
     * @param itemBean
     *            Item对象bean，为null时不执行。
     * @param cooperationBean
     *            执行数据对象，可以为null。
     */
    public static void executeAction(Context context, CooperationItemBean itemBean, CooperationBean cooperationBean) {
        // The same no-op rule applies to a null item. A null bean leaves data empty and skips
        // every extra below except the type id.
        if (itemBean != null) {
            try {
                String data = "";
                if (cooperationBean != null) {
                    // The linkified text is the one value used for copying, bookmarking, browsing
                    // and the intent extras.
                    data = cooperationBean.getLinkifiedData();
                }

                // 01.复制到粘贴板。
                if ("COPY_NUMBER".equals(itemBean.getFeatureId())) {
                    ClipboardManager clip = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clip != null) {
                        clip.setText(data);
                        Toast.makeText(context, R.string.copy_hint_text, TOAST_SHOW_TIME).show();
                    }
                }
                // 02.添加到收藏夹。
                else if ("ADD_TO_BOOKMARK".equals(itemBean.getFeatureId())) {
                    // Uses the data as both the bookmark title and the URL.
                    Browser.saveBookmark(context, data, data);
                }
                // 03.浏览网页。
                else if ("BROWSE_URL".equals(itemBean.getFeatureId())) {
                    // 01.不检测url格式是否合法，直接格式化。
                    data = convertURLString(data);
                    /*********************************** 流媒体。 ********************************/
                    if (data.startsWith(URL_PREFIX_RTSP)) {
                        try {
                            Intent intent = Intent.parseUri(data, 1);
                            context.startActivity(intent);
                        }
                        catch (URISyntaxException e) {
                            LogUtil.e(TAG, "Open the Media URL Failed! URL=" + data);
                        }
                    }
                    /*********************************** 浏览器浏览网址。 ********************************/
                    else {
                        // Browser choice mirrors the String overload: carrier value 2 skips the
                        // pinned package, and any other value tries it first and then falls back.
                        int currentOperator = FeatureConfig.getIntValue("carrier");
                        // China mobile，不强制使用yulong浏览器浏览url
                        if (currentOperator == 2) {
                            // start by default
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            LogUtil.d(TAG, "this device for china mobile, so not force to start yulong browser");
                        }
                        else {
                            try {
                                // 指定浏览器包名打开网址。
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setPackage("com.android.browser");
                                context.startActivity(intent);
                            }
                            catch (ActivityNotFoundException e) {
                                LogUtil.e(TAG, "start YULONG's browser failed! do as default");
                                // start by default
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }
                    }
                }
                // 04.Action。
                else {
                    // 01.Intent相关信息。
                    IntentUtils.IntentInfos intentInfos = new IntentUtils.IntentInfos();
                    // 02.设置action。
                    String action = itemBean.getAction();
                    intentInfos.setAction(action);
                    // 03.设置Type。
                    String mimeType = itemBean.getMimeType();
                    if (!TextUtils.isEmpty(mimeType)) {
                        intentInfos.setType(mimeType);
                    }
                    // 04.设置Category。
                    String category = itemBean.getCategory();
                    if (!TextUtils.isEmpty(category)) {
                        intentInfos.setCategory(category);
                    }
                    // 05.设置数据。
                    Map<String, Object> extras = new HashMap<String, Object>();
                    // The type id is the only extra added unconditionally. With a null bean the
                    // intent gets no data extra, no data Uri, no content and no fixed pairs,
                    // whereas the String overload always considers them.
                    extras.put("extras_cooperation_type", itemBean.getTypeId());

                    // cooperationBean可能为null。
                    if (cooperationBean != null) {
                        extras.put("extras_cooperation_data", data.trim());
                        // schema不为空，设置data。
                        // 去掉schema中的“:”。
                        String schema = itemBean.getDataSchema();
                        if (!TextUtils.isEmpty(schema)) {
                            // Same scheme derivation as the String overload: trim, turn colons
                            // into spaces, trim again.
                            Uri intentData = Uri.fromParts(schema.trim().replace(':', ' ').trim(), data.trim(), null);
                            intentInfos.setData(intentData);
                        }
                        // 06.设置content。
                        Parcelable content = cooperationBean.getContent();
                        if (content != null) {
                            extras.put("extras_cooperation_content", content);
                        }

                        // 07.设置固定key、value(key为String，值为String或Boolean)
                        String fixedExtraName = itemBean.getFixedExtraName1();
                        if (!TextUtils.isEmpty(fixedExtraName)) {
                            String fixedExtraValue = itemBean.getFixedExtraValue1();
                            if (STRING_TRUE.equals(fixedExtraValue)) {
                                extras.put(fixedExtraName, true);
                            }
                            else if (STRING_FALSE.equals(fixedExtraValue)) {
                                extras.put(fixedExtraName, false);
                            }
                            else {
                                extras.put(fixedExtraName, fixedExtraValue);
                            }
                        }
                        fixedExtraName = itemBean.getFixedExtraName2();
                        if (!TextUtils.isEmpty(fixedExtraName)) {
                            String fixedExtraValue = itemBean.getFixedExtraValue2();
                            if (STRING_TRUE.equals(fixedExtraValue)) {
                                extras.put(fixedExtraName, true);
                            }
                            else if (STRING_FALSE.equals(fixedExtraValue)) {
                                extras.put(fixedExtraName, false);
                            }
                            else {
                                extras.put(fixedExtraName, fixedExtraValue);
                            }
                        }
                        fixedExtraName = itemBean.getFixedExtraName3();
                        if (!TextUtils.isEmpty(fixedExtraName)) {
                            String fixedExtraValue = itemBean.getFixedExtraValue3();
                            if (STRING_TRUE.equals(fixedExtraValue)) {
                                extras.put(fixedExtraName, true);
                            }
                            else if (STRING_FALSE.equals(fixedExtraValue)) {
                                extras.put(fixedExtraName, false);
                            }
                            else {
                                extras.put(fixedExtraName, fixedExtraValue);
                            }
                        }

                        // 附加的其它数据。
                        Bundle others = cooperationBean.getExtras();
                        // The bean's Bundle is stored in the map as a single value under its own
                        // key; its entries are not merged into the map one by one.
                        if (others != null) {
                            extras.put("extras_cooperation_others", others);
                        }

                    }
                    // 08.将extra设置到intentInfos。
                    intentInfos.setExtras(extras);

                    switch (itemBean.getActionType()) {
                        // Service。
                        case 2:
                            ServiceUtils.startService(context, intentInfos);
                            break;

                        // 发送广播。
                        case 3:
                            BroadcastUtils.sendBroadcast(context, intentInfos);
                            break;

                        // Activity。
                        default:
                            // Only NEW_TASK is set here, so a matching existing task can be
                            // brought forward instead of a new task always being opened.
                            intentInfos.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ActivityUtils.startActivity(context, intentInfos);
                            break;
                    }
                }
            }
            catch (Exception ex) {
                // Same error dialog as the String overload; the exception message becomes the
                // dialog text.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.cooperation_exception);
                builder.setPositiveButton(R.string.button_ok_text, null);
                builder.setMessage(ex.getMessage());
                AlertDialog cd = builder.create();
                cd.show();
            }
        }
    }

    /**
     * 描述：执行Action。
     * 
     * @param context
     *            上下文。
     * @param itemBean
     *            Item对象bean。
     * @param data
     *            执行数据，可以为null。
     */
    public static void executeAction(Context context, CooperationItemBean itemBean, String data) {
        // Delegates with a null content, so no content extra is added.
        executeAction(context, itemBean, data, null);
    }

    /**
     * 描述：执行Action。
     * 
     * @param context
     *            上下文。
     * @param featureId
     *            功能ID。
     * @param cooperationBean
     *            执行数据对象，可以为null。
     */
    public static void executeAction(Context context, String featureId, CooperationBean cooperationBean) {
        // When no item is found for the feature id, the call returns quietly without any dialog.
        CooperationItemBean itemBean = CooperationDao.getItemByFeatureId(context, featureId);
        if (itemBean != null) {
            executeAction(context, itemBean, cooperationBean);
        }
    }

    /**
     * 描述：按分隔符拆分排除字符串，为空时返回null。
     */
    public static List<String> splitExcludeString(String excludeString) {
        // Null is returned only for null or empty input; any other input yields a list, which may
        // be empty.
        List<String> result = null;
        String tmpExcludeString = excludeString;
        if (!TextUtils.isEmpty(tmpExcludeString)) {
            result = new ArrayList<String>();
            tmpExcludeString = tmpExcludeString.trim();
            // Splits on the literal slash. String.split drops trailing empty pieces and the loop
            // skips empty ones, so " a/ b //c/ " yields [a, b, c].
            String[] tmpStrs = tmpExcludeString.split(STRING_BIAS);
            for (int i = 0; i < tmpStrs.length; i++) {
                String tmpStr = tmpStrs[i];
                // A piece made only of spaces is not empty here and is added as an empty string
                // after trimming; an input of only spaces returns an empty list.
                if (!TextUtils.isEmpty(tmpStr)) {
                    result.add(tmpStr.trim());
                }
            }
        }
        return result;
    }

    /**
     * 描述：判断元素是否被排除在外。
     * 
     * @param excludeStringSource
     *            源元素排除字符串。
     * @param excludeStringTarget
     *            目标元素排除字符串。
     * @return 如果排除，则返回true。
     */
    public static boolean isExcluded(String excludeStringSource, String excludeStringTarget) {
        // Stops at the first target token that also appears in the source list. A null or empty
        // string on either side gives false. For example, source "sms/mail" with target
        // "call/mail" returns true at the second target token.
        boolean result = false;
        List<String> excludeStringSourceList = splitExcludeString(excludeStringSource);
        if (excludeStringSourceList != null) {
            List<String> excludeStringTargetList = splitExcludeString(excludeStringTarget);
            if (excludeStringTargetList != null) {
                int excludeStringTargetListSize = excludeStringTargetList.size();
                for (int i = 0; i < excludeStringTargetListSize; i++) {
                    String tmpStr = excludeStringTargetList.get(i);
                    // List.contains compares with String.equals, so case and inner spaces must
                    // match exactly.
                    result = excludeStringSourceList.contains(tmpStr);
                    if (result) {
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 描述：判断元素是否被排除在外。
     * 
     * @param itemBean
     *            源对象。
     * @param excludeString
     *            目标元素排除字符串。
     * @return 如果排除，则返回true。
     */
    public static boolean isExcluded(CooperationItemBean itemBean, String excludeString) {
        // The item's own exclude string is the source side; a null itemBean throws
        // NullPointerException here.
        return isExcluded(itemBean.getExcludeString(), excludeString);
    }

    /**
     * 描述：获取展示名称。
     * 
     * @param itemBean
     *            对象Bean。
     * @return 根据语言和国家，显示不同的名称。
     */
    public static String getMenuDisplayName(CooperationItemBean itemBean) {
        String result = null;
        if (itemBean != null) {
            // The default locale is read on each call, so a locale change takes effect on the next
            // call.
            String language = Locale.getDefault().getLanguage();

            // 11.语言为Chinese。
            if (Locale.CHINESE.getLanguage().equals(language)) {
                // 02.判断国家。
                if (Locale.getDefault().getCountry().equals("CN")) {
                    // Only the exact country code CN selects the primary Chinese name; any other
                    // country, including an empty one, selects the Taiwan name.
                    result = itemBean.getDisplayName();
                }
                // 03.国家标识非CN，即Taiwan。
                else {
                    result = itemBean.getDisplayNameTaiWan();
                }
            }
            // 12.语言不为Chinese。
            else {
                // Every non-Chinese language gets the English name, not only English itself.
                result = itemBean.getDisplayNameEn();
            }
        }
        // There is no fallback to another language's name. An empty chosen name or a null item
        // yields an empty string, never null.
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

}
