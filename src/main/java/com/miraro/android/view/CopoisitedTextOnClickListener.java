/*
 * Empty click callbacks for a row's left and right images, fixed text, input text and whole
 * layout; callers override only what they need.
 */
package com.miraro.android.view;

import android.view.View;

public class CopoisitedTextOnClickListener
{
    public void onLeftImageClick(View v)
    {
    }
    
    public void onRightImageClick(View v)
    {
    }
    
    public void onLayoutClick(View v)
    {
    }
    
    public void onFixedTextClick(View v) {
    }

    public void onInputTextClick(View v) {
    }
}
