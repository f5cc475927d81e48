/*
 * Holds one link inside a BaseCooperationText, with the style ID, data string and start and end
 * indexes it was built with. Clicks and drawing both go back to the owner. A click hands this span
 * to the owner's onLinkClick, and every redraw reads the owner's current link color, underline and
 * bold settings.
 */
package com.miraro.android.view.cooperation;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link found in the text of a cooperation text: its place, its style and its data. A click
 * opens the cooperation menu of the link.
 */
public class LinkifySpan extends ClickableSpan {

    /**
     * The text view that created the span; it receives clicks and supplies the drawing style.
     */
    private final BaseCooperationText mOwner;
    private final BaseCooperationText.StyleID mStyleID;
    private final String mData;
    private final int mStartIndex;
    private final int mEndIndex;

    public LinkifySpan(BaseCooperationText owner, BaseCooperationText.StyleID styleID, String data,
            int startIndex, int endIndex) {
        mOwner = owner;
        mStyleID = styleID;
        mData = data;
        mStartIndex = startIndex;
        mEndIndex = endIndex;
    }

    public BaseCooperationText.StyleID getStyleID() {
        return mStyleID;
    }

    public String getData() {
        return mData;
    }

    public int getStartIndex() {
        return mStartIndex;
    }

    public int getEndIndex() {
        return mEndIndex;
    }

    @Override
    public void onClick(View widget) {
        mOwner.onLinkClick(this);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        int color = mOwner.getLinkifyTextColor();
        // A color of 0 means the owner set none, so the paint keeps the theme's link color.
        ds.setColor(color != 0 ? color : ds.linkColor);
        ds.setUnderlineText(mOwner.isLinkifyTextUnderline());
        ds.setFakeBoldText(mOwner.isLinkifyTextBold());
    }
}
