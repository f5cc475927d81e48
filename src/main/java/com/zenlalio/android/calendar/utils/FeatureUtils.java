/*
 * A lazily created singleton that answers feature queries for the calendar. Most getters read
 * FeatureConfig by string key. getModel, getSDKType and getStorageType return fixed values: empty,
 * 1 and 0. parseXml is a separate path: it reads the feature.xml asset with FeatureContentHandler
 * into a new FeatureBean.
 */
package com.zenlalio.android.calendar.utils;

import com.zenlalio.android.calendar.bean.FeatureBean;
import com.zenlalio.android.calendar.ui.base.CalendarApplication;
import com.zenlalio.android.feature.FeatureConfig;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class FeatureUtils {
    private static FeatureUtils mFeatureUtils = null;

    /**
     * A zero-length array used only as the monitor for getInstance.
     */
    private static byte[] mLock = new byte[0];

    /**
     * Creation happens under the lock, so concurrent first calls construct a single instance.
     */
    public static FeatureUtils getInstance() {
        synchronized (mLock) {
            if (mFeatureUtils == null) {
                mFeatureUtils = new FeatureUtils();
            }
        }
        return mFeatureUtils;
    }

    private FeatureUtils() {

    }

    @SuppressWarnings("unused")
    private boolean init() {
        boolean ret = true;

        return ret;
    }

    public String getModel() {
        String mModelType = "";

        return mModelType;
    }

    public int getSDKType() {
        int mSDKType = 1;
        return mSDKType;
    }

    public int getStorageType() {
        int mStorageType = 0;

        return mStorageType;
    }

    public int getLunnarType() {
        int bLunnarType = FeatureConfig.getIntValue("feature_lunnar");
        return bLunnarType;
    }

    public int getBlueToothSendType() {
        int bBlueToothSendType = FeatureConfig
                .getIntValue("feature_ics_send_by_bluetooth");
        return bBlueToothSendType;
    }

    /**
     * Maps the boolean flag to 1 or 0 so it matches the other int-valued getters.
     */
    public int getCoolCloudSendType() {
        boolean bRet = FeatureConfig.getBooleanValue("coolcloud");
        return bRet ? 1 : 0;
    }

    public int getMonthListNumsType() {
        int mMonthListNumsType = FeatureConfig
                .getIntValue("feature_num_of_monthlist");

        return mMonthListNumsType;
    }

    public int getLaunchPictureType() {
        int mLauncherPictureType = FeatureConfig
                .getIntValue("feature_launch_picture");

        return mLauncherPictureType;
    }

    public int getKillSelfType() {
        int mKillSelfType = FeatureConfig.getIntValue("feature_killSelf");
        return mKillSelfType;
    }

    public int getQuality() {
        int mQuality = FeatureConfig.getIntValue("quality");
        return mQuality;
    }

    /**
     * Parser, SAX and I/O errors are printed and swallowed. The caller still gets a bean holding
     * whatever fields were set before the failure, with defaults for the rest.
     */
    public FeatureBean parseXml() {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        FeatureBean ret = new FeatureBean();
        SAXParser parser;
        try {
            parser = factory.newSAXParser();
            XMLReader reader = parser.getXMLReader();
            // The handler writes straight into ret, so no getFeatureBean call is needed after
            // parsing.
            FeatureContentHandler contentHandler = new FeatureContentHandler(ret);

            reader.setContentHandler(contentHandler);
            InputSource is = new InputSource(CalendarApplication.getContext()
                    .getAssets().open("feature.xml"));
            reader.parse(is);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
