/*
 * An editable text field that can show links, backed by a BaseCooperationText helper that stores
 * the link type, filter string, pretreaters and link styling. Every link-related accessor creates
 * that helper on first use, so none of them needs to be called first. Setting a link type makes
 * the field read-only and marks it as a link field, which changes focus and long-press handling:
 * keyboard focus selects the first link, and a long press on a field that is entirely one link
 * selects all text instead of opening a menu and swallows the following release.
 */
package com.miraro.android.view.edittext;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;

import com.miraro.android.view.cooperation.BaseCooperationText;
import com.miraro.android.view.cooperation.LinkedDataPretreater;
import com.miraro.android.view.cooperation.LinkedTypePretreater;
import com.miraro.android.view.cooperation.LinkifySpan;
import com.zenlalio.android.calendar.R;

public class EditTextEx extends RichEdit
{
    /**
     * tag Url
     * 
     */
    public static final int MARK_URL = 1;
    /**
     * tag Mail Address
     * 
     */
    public static final int MARK_MAIL = 2;
    /**
     * tag Phone NO
     * 
     */
    public static final int MARK_TEL = 4;
    /**
     * tag Url,Mail Address,Phone NO
     * 
     */
    public static final int MARK_ALL = 127;
    /**
     * tag none
     * 
     */
    public static final int MARK_NONE = 0;

    /**
     * Judge set mark
     * 
     */
    public static final int MARK_TOTAL = 128;

    /**
     * Stays null until a link accessor first runs; each accessor creates it on demand.
     */
    public BaseCooperationText mCooperation = null;

    private boolean mIsLink = false;

    private boolean mIsLongClickInLinke = false;

    public EditTextEx(Context context)
    {
        this(context, null);
    }

    public EditTextEx(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public EditTextEx(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize()
    {
        // Replaces whatever background the style supplied with the app's edit-text selector.
        this.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_edittext_background_selector));
    }
    
    public final void cancelLinks() {
        if (this.mCooperation == null) {
            this.mCooperation = new BaseCooperationText(getContext(), this);
        }
        this.mCooperation.cancelLinks();
    }

    public final void closeMenu() {
        if (this.mCooperation == null) {
            this.mCooperation = new BaseCooperationText(getContext(), this);
        }
        this.mCooperation.closeMenu();
    }

    public final int getCooperationTypeId() {
        if (this.mCooperation == null) {
            this.mCooperation = new BaseCooperationText(getContext(), this);
        }
        return this.mCooperation.getCooperationTypeId();
    }

    public String getFilterString() {
        if (this.mCooperation == null) {
            this.mCooperation = new BaseCooperationText(getContext(), this);
        }
        return this.mCooperation.getFilterString();
    }

    public final LinkedDataPretreater getLinkedDataPretreater() {
        if (this.mCooperation == null) {
            this.mCooperation = new BaseCooperationText(getContext(), this);
        }
        return this.mCooperation.getLinkedDataPretreater();
    }

    public final LinkedTypePretreater getLinkedTypePretreater() {
        if (this.mCooperation == null) {
            this.mCooperation = new BaseCooperationText(getContext(), this);
        }
        return this.mCooperation.getLinkedTypePretreater();
    }

    public final int getLinkType() {
        if (this.mCooperation == null) {
            this.mCooperation = new BaseCooperationText(getContext(), this);
        }
        return this.mCooperation.getLinkType();
    }

    public final int getUpAdjustDistance()
    {
        // Fixed at 0; setUpAdjustDistance does not change it.
        return 0;
    }

    public int getxCoordinate() {
        return 0;
    }

    public int getxTounchCoordinate() {
        return 0;
    }

    public final LinkifySpan getSpanByPatternID(BaseCooperationText.StyleID styleid) {
        if (this.mCooperation == null) {
            this.mCooperation = new BaseCooperationText(getContext(), this);
        }
        return this.mCooperation.getSpanByPatternID(styleid);
    }

    public final boolean isShowAnim()
    {
        return false;
    }

    public void onDismiss() {
        if (this.mCooperation == null) {
            this.mCooperation = new BaseCooperationText(getContext(), this);
        }
        this.mCooperation.onDismiss();
    }

    public final void resetLinks() {
        if (this.mCooperation == null) {
            this.mCooperation = new BaseCooperationText(getContext(), this);
        }
        this.mCooperation.resetLinks();
    }

    public final void setCooperationTypeId(int cooperationTypeId) {
        if (this.mCooperation == null) {
            this.mCooperation = new BaseCooperationText(getContext(), this);
        }
        this.mCooperation.setCooperationTypeId(cooperationTypeId);
    }

    public void setFilterString(String filterstring) {
        if (this.mCooperation == null) {
            this.mCooperation = new BaseCooperationText(getContext(), this);
        }
        this.mCooperation.setFilterString(filterstring);
    }

    public final void setLinkedDataPretreater(LinkedDataPretreater linkedDataPretreater) {
        if (this.mCooperation == null) {
            this.mCooperation = new BaseCooperationText(getContext(), this);
        }
        this.mCooperation.setLinkedDataPretreater(linkedDataPretreater);
    }

    public final void setLinkedTypePretreater(LinkedTypePretreater linkedTypePretreater) {
        if (this.mCooperation == null) {
            this.mCooperation = new BaseCooperationText(getContext(), this);
        }
        this.mCooperation.setLinkedTypePretreater(linkedTypePretreater);
    }

    public final void setLinkifyTextBold(boolean linkifyTextBold) {
        if (this.mCooperation == null) {
            this.mCooperation = new BaseCooperationText(getContext(), this);
        }
        this.mCooperation.setLinkifyTextBold(linkifyTextBold);
    }

    public final void setLinkifyTextColor(int linkifyTextColor) {
        if (this.mCooperation == null) {
            this.mCooperation = new BaseCooperationText(getContext(), this);
        }
        this.mCooperation.setLinkifyTextColor(linkifyTextColor);
    }

    public final void setLinkifyTextUnderline(boolean linkifyTextUnderline) {
        if (this.mCooperation == null) {
            this.mCooperation = new BaseCooperationText(getContext(), this);
        }
        this.mCooperation.setLinkifyTextUnderline(linkifyTextUnderline);
    }

    public final void setLinkType(int linkType) {
        if (this.mCooperation == null) {
            this.mCooperation = new BaseCooperationText(getContext(), this);
        }
        // Besides storing the type, turns the field read-only and marks it as a link field; the
        // flag is never cleared, so a later call cannot make the field editable again.
        this.mCooperation.setLinkType(linkType);
        setReadOnly(true);
        invalidate();
        this.mIsLink = true;
    }

    @Override
    public final void setMaxLength(int maxLength)
    {
        super.setMaxLength(maxLength);
    }

    public void setMenuWidth(int menuWidth)
    {
    }

    public final void setShowAnim(boolean showAnim)
    {
    }

    public final void setUpAdjustDistance(int upAdjustDistance)
    {
    }

    public void setxCoordinate(int xCoordinate) {
    }

    public void setxTounchCoordinate(int xTounchCoordinate) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean bResult = false;
        // Action 1 is ACTION_UP. After a long press on a whole-text link, that release is
        // swallowed and returns false, and the flag is cleared so later releases are handled
        // normally.
        if (1 == event.getAction() && mIsLongClickInLinke) {
            mIsLongClickInLinke = false;
        } else {
            bResult = super.onTouchEvent(event);
        }

        return bResult;
    }
    
    @Override
    protected void onFocusChanged(boolean focused, int direction,
            Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Only for focus gained outside touch mode, such as by keys, on a link field.
        if (focused && mIsLink && !isInTouchMode()) {
            Editable editable = getText();
            LinkifySpan[] linkifyspans = editable.getSpans(0,
                    editable.length(), LinkifySpan.class);
            if (linkifyspans.length >= 1) {
                int selectStart = linkifyspans[0].getStartIndex();
                int selectEnd = linkifyspans[0].getEndIndex();
                // Picks the span with the smallest start index, keeping the first one found on
                // ties: spans starting at 10 and 3 give the selection from 3 to the second span's
                // end.
                for (int i = 0; i < linkifyspans.length; i++) {
                    if (selectStart > linkifyspans[i].getStartIndex()) {
                        selectStart = linkifyspans[i].getStartIndex();
                        selectEnd = linkifyspans[i].getEndIndex();
                    }
                }
                setSelection(selectStart, selectEnd);

            }
        }
    }
    
    @Override
    protected void onCreateContextMenu(ContextMenu menu) {

        if (mIsLink) {
            Editable editable = getText();
            LinkifySpan[] linkifyspans = editable.getSpans(0,
                    editable.length(), LinkifySpan.class);

            // The AND terms bind before the OR: a single span covering the whole text, or a link
            // type of MARK_TOTAL, each take this branch.
            if (linkifyspans.length == 1
                    && linkifyspans[0].getStartIndex() == 0
                    && linkifyspans[0].getEndIndex() == editable.length()
                    || MARK_TOTAL == getLinkType()) {
                setFocusableInTouchMode(true);
                requestFocus();
                mbSelEndFlag = false;
                mbSelStartFlag = false;
                mScrollEdit = false;
                // Makes onTouchEvent swallow the release that ends this long press.
                mIsLongClickInLinke = true;
                // No context menu is built on this path; the field takes focus and its text is
                // made selectable instead.
                canSelectAll();
            } else {
                mIsLongClickInLinke = false;
                super.onCreateContextMenu(menu);
            }
        } else {
            mIsLongClickInLinke = false;
            super.onCreateContextMenu(menu);
        }
    }

}
