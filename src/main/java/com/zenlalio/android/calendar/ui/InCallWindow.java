/*
 * Shows the two-sided slider used on alert screens, where the left handle closes the alert and the
 * right handle snoozes it. The constructor inflates the layout into this view and wires the
 * slider. onFinishInflate then finds the animated arrow hints. setImageView decides through
 * mNeedAnswer whether snoozing is offered. SlidingTab reports drags through onGrabbedStateChange,
 * which toggles the arrow hints, and releases through onTrigger. onTrigger hides this window and,
 * via the three-argument setSliderViewVisible, calls the matching close or snooze method on the
 * parent activity given to setParentActivity.
 */
package com.zenlalio.android.calendar.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlalio.android.calendar.R;

/**
 * 提醒界面的滑动窗口：左滑关闭提醒，右滑稍后提醒。
 */
public class InCallWindow extends LinearLayout implements SlidingTab.OnTriggerListener{

    private static final String LOG_TAG = "InCallWindow";
    private static final String TAG = "InCallWindow ";
    private Activity mParentActivity = null;
    private  SlidingTab mSlidingTab;
    /**
     * When false, the right (snooze) tab is hidden and a right-handle trigger is ignored;
     * setImageView sets it and it starts true.
     */
    private boolean mNeedAnswer = true;

    /**
     * Arrow hint images; the answer pair sits by the right (snooze) tab and is shown only while
     * mNeedAnswer is true.
     */
    private ImageView wAnswerDirectionLeft, wAnswerDirectionRight
    , wDeclineDirectionLeft, wDeclineDirectionRight;
    /**
     * Frame animations taken from the hint images; each is started when its image is shown and
     * stopped when it is hidden.
     */
    private AnimationDrawable wAnswerDirectionDrawableLeft
    , wAnswerDirectionDrawableRight
    , wDeclineDirectionDrawableLeft, wDeclineDirectionDrawableRight;

    /**
     * UI constructor.
     * @param context
     * @param attrs
     */
    public InCallWindow(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        Log.d("CP_Calendar", TAG + "InCallWindow constructor...");
        Log.d("CP_Calendar", TAG + "- this = " + this);
        Log.d("CP_Calendar", TAG + "- context " + context + ", attrs " + attrs);

        // layout inflation
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated children belong to this LinearLayout and init()
        // can find sliderView by id straight away.
        inflater.inflate(R.layout.yl_incall_window, this, true);

        // buttons and labels
        init();
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        wAnswerDirectionLeft = (ImageView)findViewById(R.id.incall_window_answer_direction_left);
        wAnswerDirectionRight = (ImageView)findViewById(R.id.incall_window_answer_direction_right);

        // The cast needs each hint image's drawable to be an animation-list; any other drawable
        // throws ClassCastException here.
        wAnswerDirectionDrawableLeft = (AnimationDrawable)wAnswerDirectionLeft.getDrawable();
        wAnswerDirectionDrawableRight = (AnimationDrawable)wAnswerDirectionRight.getDrawable();

        wDeclineDirectionLeft = (ImageView)findViewById(R.id.incall_window_decline_direction_left);
        wDeclineDirectionDrawableLeft = (AnimationDrawable)wDeclineDirectionLeft.getDrawable();
        wDeclineDirectionRight = (ImageView)findViewById(R.id.incall_window_decline_direction_right);
        wDeclineDirectionDrawableRight = (AnimationDrawable)wDeclineDirectionRight.getDrawable();
    }

    /**
     * 控件初始化
     */
    private void init() {
        mSlidingTab = (SlidingTab) findViewById(R.id.sliderView);
        mSlidingTab.setHoldAfterTrigger(true, true);
        mSlidingTab.setLeftTabResources(R.drawable.yl_jog_ic_dial_decline,
                R.drawable.yl_jog_tab_target_decline,
                R.drawable.yl_jog_tab_bar_decline_end,
                R.drawable.yl_jog_tab_decline);
        mSlidingTab.setLeftHintText(R.string.alert_close_btn_title);
        mSlidingTab.setRightTabResources(R.drawable.yl_jog_ic_dial_answer,
                R.drawable.yl_jog_tab_target_answer,
                R.drawable.yl_jog_tab_bar_answer_end,
                R.drawable.yl_jog_tab_answer);
        mSlidingTab.setRightHintText(R.string.cal_alarm_alert_snooze_text);
        mSlidingTab.setOnTriggerListener(this);
        mSlidingTab.setThreshold(0.5F);
    }
    /**
     * 设置父窗口，方便调用
     *
     * @param ac 父窗口
     */
    public void setParentActivity(Activity ac) {
        mParentActivity = ac;
    }
    /**
     *for internal
     * @param isShowInComWindow
     */
    public void updateState(boolean isShowInComWindow) {
        // update visible state for canvas and text.
        Log.d("CP_Calendar", TAG+ "updateState isShow : " + isShowInComWindow);
        // Only forwards to setSliderViewVisible; mNeedAnswer decides whether the snooze hints
        // appear.
        setSliderViewVisible(isShowInComWindow);
    }

    /**
     * 隐藏滑动控件
     */
    public void resetInCallWindow() {
        Log.d("CP_Calendar", TAG + "resetInCallWindow");
        // set slider view visible
        setSliderViewVisible(false);
    }

    /**
     * set slider view [Simple]
     * @param visible
     */
    public void setSliderViewVisible(boolean visible){

        Log.d("CP_Calendar", TAG + "setSliderViewVisible, visible: " + visible);
        if(mSlidingTab!=null){
            if(visible){
                showIncomingCallWidget();
                // The right tab is hidden again after showIncomingCallWidget has reset and shown
                // the slider, so snooze stays unavailable when setImageView turned it off.
                if(mNeedAnswer==false){
                    hideAnswerTab();
                }
                setDirectionViewVisible(visible, mNeedAnswer);
            }else{
                setDirectionViewVisible(visible, mNeedAnswer);
                mSlidingTab.setVisibility(View.GONE);
            }
        }
    }
    /**
     * onTrigger calls this overload. When hiding, it also hands the chosen action to the activity:
     * 1 means close and 2 means snooze.
     */
    public void setSliderViewVisible(boolean visible, Activity ac,int whichHandle){

        Log.d("CP_Calendar", TAG + "setSliderViewVisible, visible: " + visible +
                "whichHandle : " +whichHandle);
        if(mSlidingTab!=null){
            if(visible){
                showIncomingCallWidget();
                setDirectionViewVisible(visible, mNeedAnswer);
            }else{
                setDirectionViewVisible(visible, mNeedAnswer);
                mSlidingTab.setVisibility(View.GONE);
                // With a null activity the slider is only hidden. Activities of other types get no
                // callback.
                if(ac != null)
                {
                    if(ac instanceof AlertSingleActivity)
                    {
                        // Only the single-alert screen can snooze. For example, handle 2 on
                        // AlertListActivity or CustomDayAlertActivity does nothing beyond hiding
                        // the slider.
                        if(whichHandle==1){
                            ((AlertSingleActivity) ac).closeAlert();
                        }else if(whichHandle==2){
                            ((AlertSingleActivity) ac).setSnooze();
                        }
                     }else if(ac instanceof AlertListActivity)
                    {
                        if(whichHandle==1){
                            ((AlertListActivity) ac).closeAllAlert();
                        }

                    }else if(ac instanceof CustomDayAlertActivity)
                    {
                        if(whichHandle==1){
                            ((CustomDayAlertActivity)ac).closeAlert();
                        }
                    }
                }
            }
        }
    }
    /**
     * 显示接听，拒绝方式的提示动画.
     */
    public void setDirectionViewVisible(boolean visible, boolean needAnswer){

        Log.d("CP_Calendar", TAG + "setDirectionViewVisible, visible: " + visible + " needAnswer:" +
                needAnswer);
        if(visible){
            // If the slider itself is not VISIBLE, a request to show the hints changes nothing,
            // and the hints keep their current state.
            if(mSlidingTab.getVisibility()==View.VISIBLE){
                if(needAnswer==true){
                    //answer
                    wAnswerDirectionLeft.setVisibility(View.VISIBLE);
                    wAnswerDirectionDrawableLeft.start();
                    wAnswerDirectionRight.setVisibility(View.VISIBLE);
                    wAnswerDirectionDrawableRight.start();
                }else{
                    //disanswer
                    wAnswerDirectionLeft.setVisibility(View.GONE);
                    wAnswerDirectionDrawableLeft.stop();
                    wAnswerDirectionRight.setVisibility(View.GONE);
                    wAnswerDirectionDrawableRight.stop();
                }
                //decline
                wDeclineDirectionLeft.setVisibility(View.VISIBLE);
                wDeclineDirectionDrawableLeft.start();
                wDeclineDirectionRight.setVisibility(View.VISIBLE);
                wDeclineDirectionDrawableRight.start();
            }

        }else{
            //answer
            wAnswerDirectionLeft.setVisibility(View.GONE);
            wAnswerDirectionDrawableLeft.stop();
            wAnswerDirectionRight.setVisibility(View.GONE);
            wAnswerDirectionDrawableRight.stop();
            //decline
            wDeclineDirectionLeft.setVisibility(View.GONE);
            wDeclineDirectionDrawableLeft.stop();
            wDeclineDirectionRight.setVisibility(View.GONE);
            wDeclineDirectionDrawableRight.stop();
        }
    }
    /**
     * 类型为1或3时不显示右侧滑块；类型为3时显示多条提醒图标。
     * @param eventCount
     */
    void setImageView(int eventCount){
        // For example, 3 removes snooze and shows the multi-alert icon, 1 removes snooze and shows
        // the single icon, and any other value such as 2 keeps snooze with the single icon.
        if(eventCount==3||eventCount==1){
            mNeedAnswer = false;
        }else{
            mNeedAnswer = true;
        }
        if(eventCount==3){
            ImageView mIconImgeView = (ImageView)findViewById(R.id.calendar_alert_image);
            mIconImgeView.setImageResource(R.drawable.multi_for_hall);
        }else{
            ImageView mIconImgeView = (ImageView)findViewById(R.id.calendar_alert_image);
            mIconImgeView.setImageResource(R.drawable.single_for_hall);
        }

    }
    //log
    private static void log(String msg) {
        Log.d(LOG_TAG, msg);
    }

    @Override
    public void onTrigger(View v, int whichHandle) {
        Log.d("CP_Calendar", TAG + "onTrigger whichHandle : " + whichHandle);
        // A right-handle release counts only while snooze is offered. With mNeedAnswer false,
        // handle 2 fails both tests and is ignored.
        if (mNeedAnswer && (whichHandle == 2)) {
            // Snooze.
            mSlidingTab.clearAnimation();
            // The whole window is hidden before the activity is told to close or snooze.
            setVisibility(GONE);
            Log.d("CP_Calendar", TAG + "Trigger RIGHT_HANDLE set GONE");
            setSliderViewVisible(false, mParentActivity,whichHandle);

        } else if (whichHandle == 1) {
            // Close alert.
            mSlidingTab.clearAnimation();
            setVisibility(GONE);
            Log.d("CP_Calendar", TAG + "Trigger LEFT_HANDLE set GONE");
            setSliderViewVisible(false, mParentActivity,whichHandle);
        }
    }

    @Override
    public void onGrabbedStateChange(View v, int grabbedState) {

        // The right tab is hidden again on every grab change, so a drag cannot bring it back.
        if (mNeedAnswer == false) {
            hideAnswerTab();
        }
        // State 0 shows the arrow hints; any other grab state hides them while the handle is held.
        if (grabbedState == 0) {
            setDirectionViewVisible(true, mNeedAnswer);
        } else {
            setDirectionViewVisible(false, mNeedAnswer);
        }
    }

    /**
     * 此函数是对slidingtab和info的一起显示
     */
    public void showIncomingCallWidget() {
        Log.d("CP_Calendar", TAG + "showIncomingCallWidget");

        // A leftover slide animation is reset and cleared so the slider does not reappear
        // mid-animation.
        Animation slideAnimation = mSlidingTab.getAnimation();
        if (slideAnimation != null) {
            slideAnimation.reset();
            mSlidingTab.clearAnimation();
        }
        mSlidingTab.reset(false);
        // This makes the container visible; the hint arrows are handled afterward by the callers.
        setVisibility(VISIBLE);
    }

    public void hideAnswerTab(){
        if(mSlidingTab!=null){
            mSlidingTab.hideRightSlide();

        }
    }
}
