/*
 * Shows a looping frame animation as its own background. Each constructor inflates the animation
 * resource through a throwaway ImageView, takes its background as an AnimationDrawable, sets it to
 * repeat and installs it on this view. onDraw draws nothing on top, and frames only advance once
 * start is called.
 */
package com.zenlalio.android.calendar.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zenlalio.android.calendar.utils.ResUtil;

public class AlarmGameView extends View {
    private Context mContext;
    private static final String R_ANIM_CUSTOM_ALARM_ANIM = "R.anim.custom_alarm_anim";
    private AnimationDrawable animationDrawable;
    private ImageView img = null;
    public AlarmGameView (Context context) {
        super(context);
        mContext = context;
        img = new ImageView(mContext);
        img.setBackgroundResource(ResUtil.getResIdByFullName(R_ANIM_CUSTOM_ALARM_ANIM));

        // The cast requires the resource to inflate to an AnimationDrawable, i.e. an
        // animation-list.
        animationDrawable = (AnimationDrawable) img.getBackground();
        animationDrawable.setOneShot(false);
        setBackgroundDrawable(animationDrawable);
    }

    public AlarmGameView (Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        img = new ImageView(mContext);
        img.setBackgroundResource(ResUtil.getResIdByFullName(R_ANIM_CUSTOM_ALARM_ANIM));
        animationDrawable = (AnimationDrawable) img.getBackground();
        animationDrawable.setOneShot(false);
        setBackgroundDrawable(animationDrawable);
    }

    protected void onDraw(Canvas canvas) {
    }

    public void start () {
        animationDrawable.start();
    }
}
