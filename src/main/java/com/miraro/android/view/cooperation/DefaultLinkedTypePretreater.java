/*
 * Decides whether the cooperation menu should be built: every type except 7 returns true. For type
 * 7 the result is true only when the resource flag is set or the carrier value is 2. Otherwise the
 * link is opened directly through an ACTION_VIEW activity and false is returned, so no menu items
 * are added.
 */
package com.miraro.android.view.cooperation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;

import com.miraro.android.cooperation.CooperationUtils;
import com.miraro.android.utils.LogUtil;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.feature.FeatureConfig;

import java.net.URISyntaxException;

public class DefaultLinkedTypePretreater implements LinkedTypePretreater {
    private static final String TAG = "DefaultLinkedTypePretreater";
	private Context mContext;

    public DefaultLinkedTypePretreater(Context context) {
        mContext = context;
    }

    /**
     * 对于网址需要用自定义的浏览器来处理
     * @param menu
     * @param protreatedData
     * @param cooperationId
     * @return 是否继续生成协同菜单
     */
    public boolean pretreat(Menu menu, String protreatedData, int cooperationId){
        // url
        boolean result = false;
        if (cooperationId == 7) {
            // Either condition keeps the menu, and no activity is started.
            if (mContext.getResources().getBoolean(R.bool.is_add_uri_to_bookmark) || 2 == getOperator()) {
                result = true;
            } else {
                // The converted string, not the raw data, decides the branch and becomes the
                // intent data.
                String uridata = CooperationUtils.convertURLString(protreatedData);
                if(uridata.startsWith("rtsp://")){
                    // A parse error or missing activity here is only logged, and false is still
                    // returned.
                    try{
                        // rtsp links are parsed as intent URIs, and only their data is viewed.
                        // NEW_TASK is needed because mContext may not be an Activity.
                        Intent intentUrl = new Intent(Intent.ACTION_VIEW,
                                Intent.parseUri(uridata, Intent.URI_INTENT_SCHEME).getData());
                        intentUrl.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intentUrl);
                    }catch(URISyntaxException | ActivityNotFoundException ex){
                        LogUtil.e(TAG, "Open the Media URL Failed! URL=" + uridata);
                    }
                }else{
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uridata));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // First targets the com.android.browser package; if that activity is
                        // missing, the catch retries without a package.
                        intent.setPackage("com.android.browser");
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtil.e(TAG, "start Examplesoft's browser failed! do as default");
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uridata));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // This retry is outside any try, so an ActivityNotFoundException here
                        // propagates to the caller.
                        mContext.startActivity(intent);
                    }
                }
            }
        } else {
            result = true;
        }

        // False in both opening branches, even when starting the activity failed.
        return result;
    }
    
    /**
     * 运营商信息
     * @return 运营商编号
     */
    static int getOperator() {
        // Reads the integer config value "carrier", which pretreat compares with 2.
        return FeatureConfig.getIntValue("carrier");
    }
}
