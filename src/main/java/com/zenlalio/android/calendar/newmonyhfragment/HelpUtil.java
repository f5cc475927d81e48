/*
 * Holds one static conversion; e.g. 3 dp at density 1.5 gives 4.5 + 0.5, which truncates to 5
 * pixels.
 */
package com.zenlalio.android.calendar.newmonyhfragment;

import android.content.Context;

public class HelpUtil {

    /**
     * Converts density-independent pixels to whole pixels, rounded to the nearest.
     */
    public static int Dp2Px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
