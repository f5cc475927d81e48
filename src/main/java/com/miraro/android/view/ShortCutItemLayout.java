/*
 * A row of three shortcut items, each a clickable container holding a label and an image, inflated
 * into this layout. Every constructor chains to the three-argument one, so the child views are
 * ready as soon as construction finishes. The setters pass text, image resources and click
 * listeners straight to the matching child view.
 */
package com.miraro.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.calendar.R;

public class ShortCutItemLayout extends LinearLayout {

    private static final String TAG = "ShortCutItemLayout";
    
    LinearLayout mFirstShortCutItem;
    LinearLayout mSecondShortCutItem;
    LinearLayout mThirdShortCutItem;
    
    TextView mFirstText;
    TextView mSecondText;
    TextView mThirdText;
    
    ImageView mFirstImage;
    ImageView mSecondImage;
    ImageView mThirdImage;
    
    public ShortCutItemLayout(Context context) {
        this(context, null);        
    }

    public ShortCutItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public ShortCutItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    private void init(Context context) {
        // Inflates into this view itself, so findViewById below searches the new children; each
        // text and image id must sit inside its own item container, because they are looked up
        // there.
        inflate(context, R.layout.list_item_shortcut, this);
        
        mFirstShortCutItem = (LinearLayout)findViewById(R.id.first_shortcut_item);
        mFirstText = (TextView)mFirstShortCutItem.findViewById(R.id.first_item_text);
        mFirstImage = (ImageView)mFirstShortCutItem.findViewById(R.id.first_item_image);
        
        mSecondShortCutItem = (LinearLayout)findViewById(R.id.second_shortcut_item);
        mSecondText = (TextView)mSecondShortCutItem.findViewById(R.id.second_item_text);
        mSecondImage = (ImageView)mSecondShortCutItem.findViewById(R.id.second_item_image);
        
        mThirdShortCutItem = (LinearLayout)findViewById(R.id.third_shortcut_item);
        mThirdText = (TextView)mThirdShortCutItem.findViewById(R.id.third_item_text);
        mThirdImage = (ImageView)mThirdShortCutItem.findViewById(R.id.third_item_image);
    }
    
    public final void setFirstItemText(CharSequence text) {
        mFirstText.setText(text);
    }
    
    /**
     * Takes a drawable resource id for the first item's image.
     */
    public final void setFirstItemTmage(int resId) {
        mFirstImage.setImageResource(resId);
    }
    
    public final void setSecondItemText(CharSequence text) {
        mSecondText.setText(text);
    }
    
    public final void setSecondItemTmage(int resId) {
        mSecondImage.setImageResource(resId);
    }
    
    public final void setThirdItemText(CharSequence text) {
        mThirdText.setText(text);
    }
    
    public final void setThirdItemTmage(int resId) {
        mThirdImage.setImageResource(resId);
    }
    
    /**
     * The listener goes on the whole item container, so a tap on either the text or the image
     * reaches it.
     */
    public final void setFirstItemOnClickListener(android.view.View.OnClickListener listener) {
        mFirstShortCutItem.setOnClickListener(listener);
    }
    
    public final void setSecondItemOnClickListener(android.view.View.OnClickListener listener) {
        mSecondShortCutItem.setOnClickListener(listener);
        
    }
    
    public final void setThirdItemOnClickListener(android.view.View.OnClickListener listener) {
        mThirdShortCutItem.setOnClickListener(listener);
    }
}
