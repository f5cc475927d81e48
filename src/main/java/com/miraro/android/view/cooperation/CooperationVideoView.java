/*
 * Image view whose cooperation type is fixed at 5. Every constructor runs init to set it, and the
 * overridden setter forces 5 whatever value the caller passes.
 */
package com.miraro.android.view.cooperation;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带协同功能的ImageView，协同类型：视频
 * 
 */
public class CooperationVideoView extends BaseCooperationImageView {

    public CooperationVideoView(Context context) {
        super(context);
        init();
    }

    public CooperationVideoView(Context context, AttributeSet attrs) {
        // Delegates with defStyle 0, so init runs exactly once on this path.
        this(context, attrs, 0);
    }

    public CooperationVideoView(Context context, AttributeSet attrs, 
            int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 做一些初始化工作
     *
     */
    private void init() {
        setCooperationType(5);
    }

    // 协同类型固定为视频，忽略传入的值。
    @Override
    public final void setCooperationType(int cooperationTypeId) {
        // Passing any value, for example 2, still stores 5.
        super.setCooperationType(5);
    }

}
