/*
 * Row view that inflates a fixed layout holding an image, a title and a summary into itself and
 * forwards setters for image, text and text size to those children. Getters expose the child views
 * so callers can adjust them beyond these setters. Child references are assigned once in the
 * constructor and never replaced.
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

public class MyTextImageItem extends LinearLayout {
    private ImageView imgview;
    private TextView textview;
    private TextView textsummary;
    private Context mContext;

    public MyTextImageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.my_item_textviewimage,
                this, true);
        imgview = (ImageView) findViewById(R.id.item_imageview1);
        textview = (TextView) findViewById(R.id.item_textview1);
        textsummary = (TextView) findViewById(R.id.item_textview2);
    }

    public void setImageResource(int id) {
        imgview.setImageResource(id);
    }

    public ImageView getImageObject(){
        return imgview;
    }
    
    public TextView getTextView(){
        return textview;
    }
    
    public TextView getTextSummaryView(){
        return textsummary;
    }
    
    /**
     * The int is a string resource id, not a number to show; use the String overload for literal
     * text.
     */
    public void setTextView(int id) {
        textview.setText(id);
    }

    public void setTextView(String text) {
        textview.setText(text);
    }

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
     * One listener serves the image and the title; the summary view gets none here.
     */
    public void setOnTouch(View.OnTouchListener lis) {
        imgview.setOnTouchListener(lis);
        textview.setOnTouchListener(lis);
    }
}
