/*
 * Reads integers, dimensions, colors and drawables from resources and sets them on views.
 * getControlsDrawable maps the controls skin indexes named by the constants to the application's
 * own drawables. getThemeResourceStyle always reports the default skin.
 */
package com.miraro.android.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.TextView;

import com.zenlalio.android.calendar.R;

public class ResourceUtils {

    /** Controls skin indexes that callers ask for. */
    private static final int CONTROLS_ADD = 2;
    private static final int CONTROLS_TODAY = 8;
    private static final int CONTROLS_MENU = 33;
    private static final int CONTROLS_SHARE = 45;
    private static final int CONTROLS_SMS = 76;
    private static final int CONTROLS_PHONE = 86;
    private static final int CONTROLS_MONTH_DIVIDER = 119;
    private static final int CONTROLS_TITLE_BUTTON_BACKGROUND = 248;

    /**
     * Throws Resources.NotFoundException for an unknown id, as Resources.getInteger does.
     */
    public static int getInt(int integerResid, Context context) {
        return context.getResources().getInteger(integerResid);
    }

    /**
     * Sets the text size from a dimension resource, in pixels.
     */
    public static void setTextSize(Context context, TextView view, int dimenResid) {
        // getDimension already returns pixels scaled for the screen, so the unit must be PX to
        // avoid scaling a second time.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(dimenResid));
    }

    public static void setTextColor(Context context, TextView view, int colorResid) {
        view.setTextColor(context.getResources().getColorStateList(colorResid));
    }

    /**
     * Looks the name up in the system "android" package; getIdentifier returns 0 when there is no
     * such resource.
     */
    public static int getAndroidInternalResId(String type, String name) {
        return Resources.getSystem().getIdentifier(name, type, "android");
    }

    /**
     * The skin of the system; 1 is the contrast skin. There is no system skin here, so it is the
     * default one.
     */
    public static int getThemeResourceStyle(Context context) {
        return 0;
    }

    /**
     * A drawable of the controls skin, by its index, taken from the application's own drawables.
     */
    public static Drawable getControlsDrawable(Context context, int index) {
        // Example: index 33 gives actionbar_ic_menu. Index 248 gives
        // common_bottom_menu_item_background, the same default menu background that
        // TitleLayoutController uses.
        int resid;
        switch (index) {
            case CONTROLS_ADD:
                resid = R.drawable.yl_contact_add_icon;
                break;
            case CONTROLS_TODAY:
                resid = R.drawable.item_today;
                break;
            case CONTROLS_MENU:
                resid = R.drawable.actionbar_ic_menu;
                break;
            case CONTROLS_SHARE:
                resid = R.drawable.bottombar_icon_share;
                break;
            case CONTROLS_SMS:
                resid = R.drawable.bottombar_icon_message_img;
                break;
            case CONTROLS_PHONE:
                resid = R.drawable.bottombar_icon_dial_img;
                break;
            case CONTROLS_MONTH_DIVIDER:
                resid = R.drawable.main_title_divider;
                break;
            case CONTROLS_TITLE_BUTTON_BACKGROUND:
                resid = R.drawable.common_bottom_menu_item_background;
                break;
            default:
                // An index with no mapping gives null, not an exception.
                return null;
        }
        return context.getResources().getDrawable(resid);
    }
}
