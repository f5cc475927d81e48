/*
 * A slide switch drawn as a bitmap that moves sideways inside this FrameLayout, using an inflated
 * ImageButton child as the thumb whose size sets the travel range. Touches on this view, or on
 * views passed to addTouchView, write the shared mPosition offset. Lifting the finger picks on
 * when the offset is in the left half and off otherwise. A change notifies the listener and, when
 * animation is enabled, stamps a start time that onDraw uses to glide mPosition toward 0 (on) or
 * the far end (off). onDraw reloads the on or off bitmap from mSwitch on every pass and draws it
 * at the current offset.
 */
package com.miraro.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.zenlalio.android.calendar.R;

public class SlidableSwitchButton extends FrameLayout implements
        View.OnTouchListener {
    private ImageButton switchBtn;

    /**
     * True means on; on rests at offset 0 and off at the far end of the track.
     */
    private boolean mSwitch = false;

    /**
     * Kept between 0 and the track width minus the thumb width; touch tracking sets it and onDraw
     * both reads and moves it.
     */
    private int mPosition = 0; // track drawable's moving

    private static final long NO_ANIMATION = -1;

    /**
     * Holds the last animated frame time, or NO_ANIMATION when the bitmap should sit at rest;
     * starting at 0 sends the first draw through the animation branch with a huge elapsed time,
     * which clamps straight to an end.
     */
    private long mAnimationStartTime = 0;

    private Bitmap btnBackGround;

    private boolean mbAnimation = true;

    /**
     * Pixels per second: 50 ms elapsed moves 50*200/1000 = 10 px.
     */
    private static final int ANIMATION_SPEED = 200;

    private Paint paint;

    /** Interface definition for a callback to be invoked when a property changed. */
    public interface OnSwitchListener {
        /**
         * Called when the button change its switch state.
         * 
         * @param moveSwitchButton Button view whose switch has changed.
         * @param isOpen Whether view is opened.
         * @return Whether the change can be accepted.
         */
        public boolean onSwitchChanged(SlidableSwitchButton moveSwitchButton,
                boolean isOpen);
    }

    private OnSwitchListener mListener;

    public SlidableSwitchButton(Context context) {
        super(context);
        // switchBtn is still null here, so no bitmap loads until onDraw.
        setDrawableResource();
    }

    public SlidableSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDrawableResource();
    }

    private void init() {
        paint = new Paint();
        // The layout must contain an ImageButton with this id, or the next line throws; its size
        // drives all offset math.
        switchBtn = (ImageButton) findViewById(R.id.switch_btn);
        switchBtn.setOnClickListener(null);
    }

    @Override
    protected void onFinishInflate() {
        init();
        super.onFinishInflate();
    }

    /**
     * Changes state without calling the listener or starting a glide; the redraw reloads the
     * bitmap and, with no glide running, snaps to the new end.
     */
    public void setSwitch(boolean isOpen) {
        if (mSwitch != isOpen) {
            mSwitch = isOpen;
            invalidate();
        }
    }

    /**
     * Notifies the listener with the given value but leaves mSwitch unchanged.
     */
    public void runSwtichChanged(boolean isOpen) {
        if (null != mListener) {
            // run switch chang method
            mListener.onSwitchChanged(this, isOpen);
        }
    }

    public void setAnimation(boolean needAnimation) {
        mbAnimation = needAnimation;
    }

    public boolean getAnimationEx() {
        return mbAnimation;
    }

    /**
     * Try to set whether opened or not,call open changed Method and update views state.
     * @param isOpen
     *            The open state want to change to
     */
    private void tryToSetSwitch(boolean isOpen) {
        // When the state is unchanged, mAnimationStartTime stays NO_ANIMATION from ACTION_DOWN, so
        // the next draw snaps back to rest.
        if (mSwitch != isOpen) {
            mSwitch = isOpen;
            if (mbAnimation) {
                startParkingAnimation();
            }
            // mSwitch is already updated, so an exception in the callback is printed and does not
            // undo the change.
            try {
                if (null != mListener) {
                    mListener.onSwitchChanged(this, isOpen);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
        mListener = onSwitchListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            final int width = getWidth();
            final int backgroundWidth = width - mPaddingLeft - mPaddingRight;
            final int switchWidth = switchBtn.getWidth();
            final int EXTRA_WIDTH = backgroundWidth - switchWidth;

            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops any running glide so the finger sets mPosition directly.
                mAnimationStartTime = NO_ANIMATION;
                setPressed(true);
                trackTouchEvent(event);
                break;

            case MotionEvent.ACTION_MOVE:
                trackTouchEvent(event);
                break;

            case MotionEvent.ACTION_UP:
                trackTouchEvent(event);
                // Example: width 100, no padding, thumb 40 gives EXTRA_WIDTH 60; a release at 25
                // (< 30) means on, and one at 35 means off.
                boolean nextSwitch = (mPosition < (EXTRA_WIDTH / 2));
                tryToSetSwitch(nextSwitch);
                setPressed(false);
                break;

            case MotionEvent.ACTION_CANCEL:
                // The state matches, so tryToSetSwitch does nothing and the next draw returns the
                // bitmap to rest.
                nextSwitch = mSwitch;
                tryToSetSwitch(nextSwitch);
                setPressed(false);
                break;
            }
            // Each event is consumed while enabled, so later moves and ups keep arriving.
            return true;
        }

        return false;
    }

    private void startParkingAnimation() {
        mAnimationStartTime = AnimationUtils.currentAnimationTimeMillis();
    }

    private void trackTouchEvent(MotionEvent event) {
        final int drawableWidth = switchBtn.getWidth();
        final int width = getWidth();
        final int backgroundWidth = width - mPaddingLeft - mPaddingRight;
        final int EXTRA_WIDTH = backgroundWidth - drawableWidth;

        final int touch_x = (int) event.getX();
        // Centres the thumb under the finger: x 70 with thumb 40 gives 50, then it is clamped to
        // the range.
        mPosition = touch_x - mPaddingLeft - (drawableWidth / 2);
        if (mPosition < 0) {
            mPosition = 0;
        }
        if (mPosition > EXTRA_WIDTH) {
            mPosition = EXTRA_WIDTH;
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reloaded on every draw so the image follows mSwitch.
        setDrawableResource();

        final int width = getWidth(); // Button's width
        final int drawableHeight = switchBtn.getHeight();
        final int drawableWidth = switchBtn.getWidth();// thumb's
        // Nothing to draw until the thumb has been laid out

        if (0 == drawableWidth || 0 == drawableHeight) {
            return;
        }

        final int backgroundWidth = width - mPaddingLeft - mPaddingRight;
        final int EXTRA_WIDTH = backgroundWidth - drawableWidth;

        // Check if it's under animation
        if (NO_ANIMATION != mAnimationStartTime) {
            long curTime = AnimationUtils.currentAnimationTimeMillis();
            long diffTime = curTime - mAnimationStartTime;
            long movedDist = diffTime;
            // On glides toward 0 and off toward EXTRA_WIDTH.
            if (mSwitch) {
                movedDist = -movedDist;
            }
            mPosition = (int) (mPosition + (movedDist * ANIMATION_SPEED) / 1000);
            // Restamping makes the next step measure only the time since this frame.
            mAnimationStartTime = curTime;

            if (mPosition < 0) {
                mPosition = 0;
            }
            if (mPosition > EXTRA_WIDTH) {
                mPosition = EXTRA_WIDTH;
            }

            // The glide ends at either end; until then another draw is queued.
            if ((0 == mPosition) || (EXTRA_WIDTH == mPosition)) {
                mAnimationStartTime = NO_ANIMATION;
            } else {
                postInvalidate();
            }
        } else {
            mPosition = EXTRA_WIDTH;
            mPosition = mSwitch ? 0 : mPosition;
        }

        int left = mPosition + mPaddingRight;
        int top = 0;
        // Saving and restoring keeps the translation from affecting later drawing.
        int sc = canvas.save();
        canvas.translate(left, top);
        canvas.drawBitmap(btnBackGround, 0, 0, paint);
        canvas.restoreToCount(sc);
    }

    private void setDrawableResource() {
        // switchBtn is set only after inflation, so before that no resource is decoded.
        if (null != switchBtn) {
            if (mSwitch) {
                btnBackGround = BitmapFactory.decodeResource(getResources(),
                        R.drawable.common_background_switch_btn_on);
            } else {
                btnBackGround = BitmapFactory.decodeResource(getResources(),
                        R.drawable.common_background_switch_btn_off);
            }
        }
    }

    public void addTouchView(View view) {
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Always reports the event as consumed, even when this view is disabled.
        onTouchEvent(event);
        return true;
    }

    public boolean isOn() {
        return mSwitch;
    }
}
