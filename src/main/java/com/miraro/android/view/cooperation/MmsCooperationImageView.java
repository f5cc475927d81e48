/*
 * A WebView that shows an image loaded from a path and opens a cooperation popup menu for it.
 * Setter values are kept in fields and copied into one CooperationBean, whose cooperation type
 * init sets to 4. A single-finger touch release hands that bean and this view to the popup and
 * shows it with the title, or a blank title if none is set, while WebView still handles the touch.
 * The click listener also shows the popup, falling back to a title resource, without setting the
 * bean.
 */
package com.miraro.android.view.cooperation;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.miraro.android.cooperation.CooperationBean;
import com.zenlalio.android.calendar.R;

public class MmsCooperationImageView extends WebView {
    private String mLinkifiedData;
    private String mFilterString;

    private String mTitle;
    /**
     * Field initializers run before the constructor body, so init sees 4 when it sets the bean's
     * type.
     */
    private int mCooperationType = 4;
    private Parcelable mContent;
    private Bundle mExtras;
    
    
    private CooperationPopupMenu popupMenu;
    CooperationBean cooperationBean;
    
    
    
    /**
     * Both shorter constructors delegate here, so init runs for every instance, with defStyle 0
     * when none is given.
     */
    public MmsCooperationImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MmsCooperationImageView(Context context) {
        this(context, null);
    }

    public MmsCooperationImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public final void setTitle(String title) {
        mTitle = title;
    }
    
    public void setMainMenuWidth(int mainMenuWidth){
        
    }
    
    private void init(){
        popupMenu=new CooperationPopupMenu(mContext);
        cooperationBean=new CooperationBean();
        cooperationBean.setCooperationType(mCooperationType);
        this.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                popupMenu.setView(MmsCooperationImageView.this);
                String title=mTitle;
                // Falls back to the image title resource when no title has been set.
                if(title==null){
                    title=mContext.getResources().getString(R.string.image_cooperation_title);
                }
                popupMenu.show(title);
                
            }
        });
    }

    /**
     * @return the mLinkifiedData
     */
    public final String getLinkifiedData() {
        return mLinkifiedData;
    }

    /**
     * @return the mCooperationType
     */
    public final int getCooperationType() {
        return mCooperationType;
    }

    /**
     * @return the mFilterString
     */
    public final String getFilterString() {
        return mFilterString;
    }

    /**
     * @return the mContent
     */
    public final Parcelable getContent() {
        return mContent;
    }

    /**
     * @return the mExtras
     */
    public final Bundle getExtras() {
        return mExtras;
    }


    /**
     * @param linkifiedData the mLinkifiedData to set
     */
    public final void setLinkifiedData(String linkifiedData) {
        // Each setter writes both the field and the bean, so the getters and the popup see the
        // same value.
        this.mLinkifiedData = linkifiedData;
        cooperationBean.setLinkifiedData(linkifiedData);
    }


    /**
     * @param filterString the mFilterString to set
     */
    public final void setFilterString(String filterString) {
        this.mFilterString = filterString;
        cooperationBean.setFilterString(filterString);
    }


    /**
     * @param content the mContent to set
     */
    public final void setContent(Parcelable content) {
        this.mContent = content;
        cooperationBean.setContent(content);
    }


    /**
     * @param extras the mExtras to set
     */
    public final void setExtras(Bundle extras) {
        this.mExtras = extras;
        cooperationBean.setExtras(extras);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // single-finger ACTION_UP opens the cooperation menu
        if(1==ev.getPointerCount() && 1==ev.getAction()){
            popupMenu.setCooperationBean(cooperationBean);
            popupMenu.setView(this);
            String title=mTitle;
            if(title==null){
                title=" ";
            }
            popupMenu.show(title);
        }
        // The super result is returned, so the WebView still processes the same touch after the
        // menu is shown.
        return super.onTouchEvent(ev);
    }
    
    public void setImagePath(String path){
        // The path goes straight to loadUrl, so it must be a URL that WebView can load.
        this.loadUrl(path);
    }

    
    
}
