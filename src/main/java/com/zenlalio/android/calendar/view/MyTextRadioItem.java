/*
 * Row view that inflates its own fixed layout with an image, a title and a summary into itself,
 * using the same child ids as the image row, and forwards image, text and text-size setters to
 * them. Title and summary views are exposed by getters for further styling; the image view is
 * reachable only through the setters.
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

public class MyTextRadioItem extends LinearLayout {
    private ImageView imgview;
    private TextView textview;
    private TextView textsummary;
    private Context mContext;

    public MyTextRadioItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.my_item_textviewradio,
                this, true);
        imgview = (ImageView) findViewById(R.id.item_imageview1);
        textview = (TextView) findViewById(R.id.item_textview1);
        textsummary = (TextView) findViewById(R.id.item_textview2);

    }

    public void setImageResource(int id) {
        imgview.setImageResource(id);
    }

    public TextView getTextView(){
        return textview;
    }
    
    public TextView getTextSummaryView(){
        return textsummary;
    }
    
    public void setTextView(int id) {
        textview.setText(id);
    }

    public void setTextView(String text) {
        textview.setText(text);
    }

    /**
     * TextView reads this value in scaled pixels (sp), so it follows the user's font scale.
     */
    public void setTextSize(float size) {
        textview.setTextSize(size);
    }

    public void setTextSummaryView(int id) {
        textsummary.setText(id);
    }

    public void setTextSummaryView(String text) {
        textsummary.setText(text);
    }

    public void setTextSummarySize(float size) {
        textsummary.setTextSize(size);
    }

    /**
     * Touches on the image and the title reach the listener; the summary view is left without it.
     */
    public void setOnTouch(View.OnTouchListener lis) {
        imgview.setOnTouchListener(lis);
        textview.setOnTouchListener(lis);
    }
}
