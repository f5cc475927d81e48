/*
 * Abstract ListView base that gives its subclasses one fixed look. Every constructor path stores
 * the context and its resources, then calls initialize to set the list's visual options.
 */
package com.miraro.android.view.list;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ListView;

import com.zenlalio.android.calendar.R;

/**
 * 
 * @description 档案或者设置标准 列表抽象类
 * @reference 默认背景分割线、支持页脚分割线、不支持垂直拉伸边框、支持滚动条渐缓隐藏、 不支持选中项上的Drawer、不支持滚动缓冲内存消耗（谨慎选择）
 */
public abstract class AbsBaseListView extends ListView {

    /**
     * 上下文变量
     */
    protected final Context mContext;
    /**
     * 资源变量
     */
    protected final Resources mResources;

    public AbsBaseListView(Context context) {
        this(context, null);
    }

    public AbsBaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mResources = context.getResources();
        initialize();
    }

    public AbsBaseListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mResources = context.getResources();
        initialize();
    }

    /**
     * Runs inside the constructor, so a subclass override runs before that subclass's own field
     * initializers. Overrides should call super to keep these settings.
     */
    protected void initialize() {
        setDivider(this.getResources().getDrawable(
                R.drawable.common_background_list_devider));
        this.setFooterDividersEnabled(true);
        this.setVerticalFadingEdgeEnabled(false);
        this.setScrollbarFadingEnabled(true);
        this.setDrawSelectorOnTop(false);
        this.setScrollingCacheEnabled(false);
    }

}
