package com.zenlalio.android.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.miraro.android.view.CooldroidCheckedImageView;
import com.miraro.android.view.list.MultipleChoiceListView;
import com.zenlalio.android.calendar.R;

/**
 * 用于创建多选列表框，可用于实现全选按键列表,继承自{@link MultipleChoiceListView}
 * <p>
 * <b>Note:</b> This class require resource id "common_list_multi_flag",which is
 * in sharedData of application can not require by R.java
 * <p>
 * 
 * 
 */
public class YLMultiplChoiceListView extends MultipleChoiceListView {

    public YLMultiplChoiceListView(Context context) {
        this(context, null);
    }

    public YLMultiplChoiceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YLMultiplChoiceListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * After the base handling, the flag image is found in the grandparent of listItem. That parent
     * must be a ViewGroup or the cast throws. The flag id is looked up by name in package
     * "com.zenlalio.android". If no view is found, an error is logged and nothing changes.
     */
    @Override
    protected void afterAllCheckChanged(boolean isChecked, View listItem,
            View ctrlView, int index) {
        super.afterAllCheckChanged(isChecked, listItem, ctrlView, index);
        ViewGroup vg = (ViewGroup) listItem.getParent().getParent();
        CooldroidCheckedImageView imageView = (CooldroidCheckedImageView) vg
                .findViewById(getResources().getIdentifier(
                        "common_list_multi_flag", "id", "com.zenlalio.android"));
        // A checked state shows the on image and an unchecked state shows the off image.
        if (isChecked) {
            if (imageView == null) {
                Log.e("[djp]YLMultiplChoiceListView: ",
                        " imageView is NULL.");
            } else {
                imageView
                        .setImageResource(R.drawable.yl_btn_check_on);
            }
        } else {
            if (imageView == null) {
                Log.e("[djp]YLMultiplChoiceListView: ",
                        " imageView is NULL.");
            } else {
                imageView
                        .setImageResource(R.drawable.yl_btn_check_off);
            }
        }
    }
}
