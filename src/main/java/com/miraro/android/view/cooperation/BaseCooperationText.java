/*
 * Attaches to a TextView and keeps LinkifySpans on its text. A TextWatcher marks the text again
 * after every change, and the setters that change which links count call relink. applyLinks clears
 * the old link spans, then scans the enabled styles with the platform Patterns in a fixed order
 * and skips matches that overlap a span already placed. A clicked span comes back through
 * onLinkClick, which builds a CooperationBean from the span, the filter and the pretreaters, then
 * shows a new CooperationPopupMenu; the host can act as the menu's dismiss listener and call
 * onDismiss.
 */
package com.miraro.android.view.cooperation;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miraro.android.cooperation.CooperationBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The link engine of the cooperation texts: it marks the links of the host's text (web links, mail
 * addresses and phone numbers, chosen by the link type bits) with {@link LinkifySpan}s, and on a
 * click shows the cooperation menu of the link, whose actions come from the cooperation provider.
 */
public class BaseCooperationText {

    /**
     * Bit flags combined with OR for setLinkType; MARK_ALL sets every low bit, so it covers all
     * three styles.
     */
    public static final int MARK_NONE = 0x00;
    public static final int MARK_URL = 0x01;
    public static final int MARK_MAIL = 0x02;
    public static final int MARK_TEL = 0x04;
    public static final int MARK_ALL = 0x7f;

    /** Cooperation type ids of the link styles. */
    private static final int TYPE_ID_TEL = 6;
    private static final int TYPE_ID_URL = 7;
    private static final int TYPE_ID_MAIL = 8;

    /** A phone number has at least this many digits. */
    private static final int PHONE_NUMBER_MINIMUM_DIGITS = 5;

    public enum StyleID {
        URL(MARK_URL, TYPE_ID_URL, Patterns.WEB_URL),
        MAIL(MARK_MAIL, TYPE_ID_MAIL, Patterns.EMAIL_ADDRESS),
        TEL(MARK_TEL, TYPE_ID_TEL, Patterns.PHONE);

        /**
         * mMark is the flag tested against the link type, mTypeId is the cooperation type used
         * when no override is set, and mPattern finds the style's links.
         */
        final int mMark;
        final int mTypeId;
        final Pattern mPattern;

        StyleID(int mark, int typeId, Pattern pattern) {
            mMark = mark;
            mTypeId = typeId;
            mPattern = pattern;
        }
    }

    /** Mail addresses first, so the host part of an address is not taken for a web link. */
    private static final StyleID[] SCAN_ORDER = { StyleID.MAIL, StyleID.URL, StyleID.TEL };

    private final Context mContext;
    private final TextView mHost;
    private int mLinkType = MARK_NONE;
    private boolean mLinksEnabled = true;
    /**
     * When above 0, this overrides the style's type id for every clicked link.
     */
    private int mCooperationTypeId;
    private String mFilterString;
    private LinkedDataPretreater mLinkedDataPretreater;
    private LinkedTypePretreater mLinkedTypePretreater;
    /**
     * -1 means no length filter.
     */
    private int mMaxLength = -1;
    private int mLinkifyTextColor;
    private boolean mLinkifyTextBold;
    private boolean mLinkifyTextUnderline = true;
    private CooperationPopupMenu mPopupMenu;

    public BaseCooperationText(Context context, TextView host) {
        mContext = context;
        mHost = host;
        // With a watcher the host keeps its text editable, so the links are marked on it in place.
        mHost.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                applyLinks(s);
            }
        });
    }

    /**
     * Spannable text is marked again in place; any other text is set again, so that it passes
     * through the watcher, which marks it.
     */
    private void relink() {
        CharSequence text = mHost.getText();
        if (text instanceof Spannable) {
            applyLinks((Spannable) text);
        } else {
            mHost.setText(text);
        }
        mHost.invalidate();
    }

    private void applyLinks(Spannable text) {
        // Removing every old link span first means repeated runs don't stack spans, and it lets
        // cancelLinks clear all links.
        for (LinkifySpan span : text.getSpans(0, text.length(), LinkifySpan.class)) {
            text.removeSpan(span);
        }
        if (!mLinksEnabled || mLinkType == MARK_NONE) {
            return;
        }
        // In a mail address, the host part also matches WEB_URL, but the mail span placed first
        // makes the overlap check skip that match.
        for (StyleID style : SCAN_ORDER) {
            if ((mLinkType & style.mMark) == 0) {
                continue;
            }
            Matcher m = style.mPattern.matcher(text);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                String data = m.group();
                // Phone matches with fewer than five digits, such as 12-34 with four, are left
                // unmarked.
                if (style == StyleID.TEL && countDigits(data) < PHONE_NUMBER_MINIMUM_DIGITS) {
                    continue;
                }
                // A link span already in the range wins, so links of different styles do not
                // overlap.
                if (text.getSpans(start, end, LinkifySpan.class).length > 0) {
                    continue;
                }
                text.setSpan(new LinkifySpan(this, style, data, start, end), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Editor hosts keep their own movement method; other hosts get LinkMovementMethod once,
        // and one already set is not replaced.
        if (!mHost.onCheckIsTextEditor() && !(mHost.getMovementMethod() instanceof LinkMovementMethod)) {
            mHost.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private static int countDigits(String s) {
        int digits = 0;
        for (int i = 0; i < s.length(); i++) {
            if (Character.isDigit(s.charAt(i))) {
                digits++;
            }
        }
        return digits;
    }

    /**
     * Shows the cooperation menu of a clicked link.
     */
    void onLinkClick(LinkifySpan span) {
        // Any earlier menu is closed first, so at most one menu is open.
        closeMenu();
        CooperationBean bean = new CooperationBean();
        // A positive configured type id overrides the style's own; for example, a TEL link uses 6
        // unless setCooperationTypeId was given a value above 0.
        bean.setCooperationType(mCooperationTypeId > 0 ? mCooperationTypeId : span.getStyleID().mTypeId);
        bean.setLinkifiedData(span.getData());
        bean.setFilterString(mFilterString);
        mPopupMenu = new CooperationPopupMenu(mContext);
        mPopupMenu.setCooperationBean(bean);
        mPopupMenu.setLinkedDataPretreater(mLinkedDataPretreater);
        mPopupMenu.setLinkedTypePretreater(mLinkedTypePretreater);
        // A host that implements the dismiss listener hears when the menu goes away, and can then
        // call onDismiss.
        if (mHost instanceof PopupWindow.OnDismissListener) {
            mPopupMenu.setOnDismissListener((PopupWindow.OnDismissListener) mHost);
        }
        mPopupMenu.show(span.getData());
    }

    public void cancelLinks() {
        mLinksEnabled = false;
        relink();
    }

    public void resetLinks() {
        mLinksEnabled = true;
        relink();
    }

    public void closeMenu() {
        if (mPopupMenu != null) {
            mPopupMenu.closeMenu();
        }
    }

    /**
     * The menu is gone: the link selected for it is let go.
     */
    public void onDismiss() {
        CharSequence text = mHost.getText();
        if (text instanceof Spannable) {
            // Text that is not Spannable has no selection to clear.
            Selection.removeSelection((Spannable) text);
        }
    }

    public int getCooperationTypeId() {
        return mCooperationTypeId;
    }

    public void setCooperationTypeId(int typeId) {
        // Only read at the next link click; an open menu and the existing spans are unchanged.
        mCooperationTypeId = typeId;
    }

    public String getFilterString() {
        return mFilterString;
    }

    public void setFilterString(String filterString) {
        mFilterString = filterString;
    }

    public LinkedDataPretreater getLinkedDataPretreater() {
        return mLinkedDataPretreater;
    }

    public void setLinkedDataPretreater(LinkedDataPretreater linkedDataPretreater) {
        mLinkedDataPretreater = linkedDataPretreater;
    }

    public LinkedTypePretreater getLinkedTypePretreater() {
        return mLinkedTypePretreater;
    }

    public void setLinkedTypePretreater(LinkedTypePretreater linkedTypePretreater) {
        mLinkedTypePretreater = linkedTypePretreater;
    }

    public int getLinkType() {
        return mLinkType;
    }

    public void setLinkType(int linkType) {
        mLinkType = linkType;
        // The new bits take effect at once, because the text is marked again.
        relink();
    }

    public int getMaxLength() {
        return mMaxLength;
    }

    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
        // Replaces the host's whole filter list; a negative length leaves the list empty, so
        // earlier length limits are dropped.
        mHost.setFilters(maxLength >= 0
                ? new InputFilter[] { new InputFilter.LengthFilter(maxLength) } : new InputFilter[0]);
    }

    int getLinkifyTextColor() {
        return mLinkifyTextColor;
    }

    /**
     * This and the bold and underline setters do not rebuild the spans; they only ask the host to
     * redraw.
     */
    public void setLinkifyTextColor(int linkifyTextColor) {
        mLinkifyTextColor = linkifyTextColor;
        mHost.invalidate();
    }

    boolean isLinkifyTextBold() {
        return mLinkifyTextBold;
    }

    public void setLinkifyTextBold(boolean linkifyTextBold) {
        mLinkifyTextBold = linkifyTextBold;
        mHost.invalidate();
    }

    boolean isLinkifyTextUnderline() {
        return mLinkifyTextUnderline;
    }

    public void setLinkifyTextUnderline(boolean linkifyTextUnderline) {
        mLinkifyTextUnderline = linkifyTextUnderline;
        mHost.invalidate();
    }

    /**
     * The first link of the style in the text, or null.
     */
    public LinkifySpan getSpanByPatternID(StyleID id) {
        CharSequence text = mHost.getText();
        if (text instanceof Spannable) {
            Spannable spannable = (Spannable) text;
            LinkifySpan first = null;
            for (LinkifySpan span : spannable.getSpans(0, spannable.length(), LinkifySpan.class)) {
                // The span with the smallest start index wins, whatever order getSpans returns the
                // spans in.
                if (span.getStyleID() == id && (first == null || span.getStartIndex() < first.getStartIndex())) {
                    first = span;
                }
            }
            return first;
        }
        return null;
    }
}
