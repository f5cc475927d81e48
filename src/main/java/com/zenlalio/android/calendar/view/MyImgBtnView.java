/*
 * Composite button view: it inflates a fixed layout into itself and forwards image, text,
 * text-size and touch settings to the image and text children found there. Every setter
 * dereferences a child looked up in the constructor, so the layout must contain both ids.
 */
package com.zenlalio.android.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.calendar.R;

public class MyImgBtnView extends LinearLayout {
    private ImageView imgview;
    private TextView textview;
    private Context mContext;

    public MyImgBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // With attachToRoot true the inflated children become descendants of this layout, so the
        // lookups below find them.
        LayoutInflater.from(mContext).inflate(R.layout.my_imgbtn_layout, this,
                true);
        imgview = (ImageView) findViewById(R.id.myimg);
        textview = (TextView) findViewById(R.id.mytv);

    }

    public void setImageResource(int id) {
        imgview.setImageResource(id);
    }

    public void setTextView(int id) {
        textview.setText(id);
    }

    public void setTextView(String text) {
        textview.setText(text);
    }

    public void setTextSize(float size) {
        textview.setTextSize(size);
    }

    public void setOnTouch(View.OnTouchListener lis) {
        imgview.setOnTouchListener(lis);
        textview.setOnTouchListener(lis);
    }
}
