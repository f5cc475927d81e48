/*
 * Keeps one process-wide stack of SlideBackStackBean entries behind a lazily created singleton.
 * Callers push with addtoBackStack and pop with goBack. They read the top entry or the entry below
 * it without removing anything. Pops and reads accept an empty stack.
 */
package com.zenlalio.android.calendar.ui;

import com.zenlalio.android.calendar.bean.SlideBackStackBean;

import java.util.Stack;

public class SlideBackStack {
    private static SlideBackStack mSlideBackStack;
    private Stack<SlideBackStackBean> mBackStack = new Stack<SlideBackStackBean>();
    
    private SlideBackStack() {
        
    }
    
    public static synchronized SlideBackStack getInstance() {
        if (mSlideBackStack == null) {
            mSlideBackStack = new SlideBackStack();
        }
        return mSlideBackStack;
    }
    
    /**
     * 向SlideBackStack中添加一个元素
     * 
     * @param slideBackStackBean 回退栈元素
     */
    public void addtoBackStack(SlideBackStackBean slideBackStackBean) {
        mBackStack.push(slideBackStackBean);
    }
    
    /**
     * 栈中后退一个元素
     */
    public void goBack() {
        if (mBackStack.size() > 0) {
            mBackStack.pop();
        }
    }
    
    /**
     * 获取栈中的当前元素
     * 
     * @return 栈顶的元素
     */
    public SlideBackStackBean getCurrentStack() {
        // For a stack holding A, B, C this returns C, and getPreStack returns B; an empty stack
        // gives null.
        return mBackStack.size() > 0 ? mBackStack.get(mBackStack.size() - 1) : null; 
    }
    
    /**
     * 获取当前元素的前一个元素
     */
    public SlideBackStackBean getPreStack() {
        // Needs at least two entries, otherwise it returns null.
        return mBackStack.size() > 1 ? mBackStack.get(mBackStack.size() - 2) : null;    
    }
    
    public void clearBackStack() {
        if (mBackStack != null && mBackStack.size() > 0) {
            mBackStack.clear();
        }
    }
}
