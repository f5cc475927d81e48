/*
 * A SAX handler that fills a FeatureBean from feature XML. startElement records the value of the
 * element's first attribute as the current key, and characters parses the element's text into the
 * bean field matching that key. endElement clears the key, so text is only taken between an
 * element's start and end tags. FeatureUtils.parseXml supplies the bean and reads it back after
 * parsing.
 */
package com.zenlalio.android.calendar.utils;

import com.zenlalio.android.calendar.bean.FeatureBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class FeatureContentHandler extends DefaultHandler {

    /**
     * Bean being filled; startElement creates one if it is null.
     */
    private FeatureBean mFeatureBean = null;

    private String mEmptyString = "";
    private String mTagName = mEmptyString;

    public FeatureContentHandler() {
        mFeatureBean = new FeatureBean();
    }

    public FeatureContentHandler(FeatureBean featureBean) {
        mFeatureBean = featureBean;
    }

    public void setFeatureBean(FeatureBean featureBean) {
        mFeatureBean = featureBean;
    }

    public FeatureBean getFeatureBean() {
        return mFeatureBean;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
        if (mFeatureBean == null) {
            mFeatureBean = new FeatureBean();
        }

        // The key comes from the first attribute's value, not the element name. getValue(0)
        // returns null when the element has no attributes, and the key then becomes empty. For
        // example, a first attribute of "feature_sdk" with text "3" stores 3 through setmSDKItem.
        mTagName = attributes.getValue(0);
        if (mTagName == null) {
            mTagName = mEmptyString;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);
        // Clearing the key makes whitespace text between elements fall through every branch in
        // characters.
        mTagName = mEmptyString;
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {

        // Integer.parseInt throws NumberFormatException on non-numeric text, including padded
        // text, and this ends the parse. If SAX splits an element's text across several calls,
        // each call overwrites the field with its own chunk.
        if (mTagName.equals("feature_model")) {
            mFeatureBean.setmModelItem(new String(ch, start, length));
        } else if (mTagName.equals("feature_sdk")) {
            mFeatureBean.setmSDKItem(Integer
                    .parseInt(new String(ch, start, length)));
        } else if (mTagName.equals("feature_exterior_storage")) {
            mFeatureBean.setmStorageItem(Integer
                    .parseInt(new String(ch, start, length)));
        } else if (mTagName.equals("feature_lunnar")) {
            mFeatureBean.setmLunnarItem(Integer
                    .parseInt(new String(ch, start, length)));
        } else if (mTagName.equals("feature_ics_send_by_bluetooth")) {
            mFeatureBean.setmBlueToothSendItem(Integer
                    .parseInt(new String(ch, start, length)));
        } else if (mTagName.equals("feature_num_of_monthlist")) {
            mFeatureBean.setmMonthListNumsItem(Integer
                    .parseInt(new String(ch, start, length)));
        } else if (mTagName.equals("feature_launch_picture")) {
            mFeatureBean.setmLaunchPicture(Integer.parseInt(new String(ch,
                    start, length)));
        }
    }

}
