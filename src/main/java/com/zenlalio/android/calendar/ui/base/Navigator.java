/*
 * Contract for calendar screens: jump to a time, optionally animated, jump to today, and report
 * the selection and the body view.
 */
package com.zenlalio.android.calendar.ui.base;

import android.text.format.Time;
import android.view.View;

public interface Navigator {
    void goTo(Time time, boolean needanim);

    void goToToday();

    long getSelectedTime();

    boolean getAllDay();

    View getBodyViewOfActivity();
}
