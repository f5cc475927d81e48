/*
 * Contract for an activity that hosts a SlidingMenu: setting the view placed behind the content,
 * reaching the menu, switching between content, menu and secondary menu, and a flag set through
 * setSlidingActionBarEnabled.
 */
package com.miraro.android.common.app.slide;

import android.view.View;
import android.view.ViewGroup;

import com.miraro.android.common.view.slide.SlidingMenu;

public interface SlidingActivityBase {

    public void setBehindContentView(int id);

    public void setBehindContentView(View v, ViewGroup.LayoutParams params);

    public void setBehindContentView(View v);

    public SlidingMenu getSlidingMenu();

    public void toggle();

    public void showContent();

    public void showMenu();

    public void showSecondaryMenu();

    public void setSlidingActionBarEnabled(boolean b);

}
