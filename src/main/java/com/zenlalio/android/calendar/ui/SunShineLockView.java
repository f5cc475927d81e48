/*
 * Draws an unlock effect: a glowing light follows the finger, and dragging far enough plays a
 * second animation, then asks the hosting activity to close its alert. Touch handling records the
 * touch-down point and current finger position, and resets the transformation matrices. It queues
 * messages to a Handler, which reposts them to itself every 10–13 ms to step two timed animations.
 * The ring animation starts on each touch-down; the rainbow animation starts once the drag reaches
 * mUnlockDistance. onDraw only reads the shared matrices, timestamps and end flags to decide what
 * to paint and at what alpha. Bitmaps are decoded once in the constructor and recycled when the
 * view is detached, so a detached view is not reusable.
 */
package com.zenlalio.android.calendar.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenlalio.android.calendar.R;

import java.util.ArrayList;
import java.util.Random;

public class SunShineLockView extends View{
    private final String TAG = "SunShineLockView";
    /**
     * Message codes for the two self-reposting animations run by mHandler.
     */
    private static final int MSG_ANIM_RING=1;
    private static final int MSG_ANIM_RAINBOW=2;
    
    /**
     * Length of the ring animation in milliseconds; onDraw also uses it as the fade span for the
     * rainbow phase.
     */
    private static final int ANIMATION_DOWN_DURATION = 800;
    /**
     * Length of the rainbow animation in milliseconds, measured from mRainBowStartMills.
     */
    private  static final int ANIMATION_RAINBOW_DURATION = 400;
    
    private Paint           mPaint;               //画笔

    /**
     * Touch-down point; trail offsets, the ring and the rainbow midpoint are all measured from
     * here.
     */
    private float           mMotionX;
    private float           mMotionY;
    /**
     * Finger position at the moment the drag first reached the unlock distance.
     */
    private float           mUnlockX;
    private float           mUnlockY;
    /**
     * Latest finger position, updated on every move even after the rainbow has started.
     */
    private float           mX;
    private float           mY;
    private boolean          mIsInTouch;        //判断是否是触摸状态

    private float           mLightDegree;         // 橙色旋转角度
    private float           mBlueLightDegree;     //蓝色旋转角度  

    private Matrix          mLightMatrix;
    private Matrix          mRainBowMatrix;

    private Bitmap          mLightBmp;
    private Bitmap          mRainbowBmp;

    /**
     * Pool of scales that randomAnimationMove picks from, one pick per trail bitmap.
     */
    private float[]         mScaleArrays    = new float[] { 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 1.5f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f,
                                    1.4f,  1.5f};
    private ArrayList<Bitmap>         mAnimateMoveBmpList;
    private ArrayList<Matrix>        mAnimateMoveMatrixs;
    /**
     * Per trail bitmap, the fraction of the drag by which it lags back toward the touch-down
     * point; indices match mAnimateMoveBmpList.
     */
    private float[]         mAnimateMoveRate;
    private float[]         mAnimateMoveScale;
    private ArrayList<Bitmap>       mAnimateDownBmpList;
    private ArrayList<Matrix>        mAnimateDownMatrixs;
    private float[]         mAnimateDownRate;
    private float[]         mAnimateDownScale;
    /**
     * Holds one bitmap after init; its size bounds the randomising loops in randomAnimationDown.
     */
    private ArrayList<Bitmap>         mAnimateBmpList;

    private AlertSingleActivity  mActivity              = null;

    /**
     * Id of the pointer being tracked, or INVALID_POINTER between gestures.
     */
    private int       mActivePointerId = -1;
    private final int INVALID_POINTER = -1;
    
    /**
     * Straight-line distance in pixels from the touch-down point to the latest finger position.
     */
    private double mMoveDistance;
    /**
     * Drag length in pixels that triggers the unlock, read from a dimension resource in init.
     */
    private double mUnlockDistance;

    /**
     * Wall-clock start times of the two animations, compared against System.currentTimeMillis in
     * the handler and in onDraw.
     */
    private long            mDownStartMills      = 0l;
    private long            mRainBowStartMills      = 0l;
    /**
     * Picked again on each touch-down: 90 to 179 if the previous value was above 90, otherwise 0
     * to 89.
     */
    private float           mAngle                      = 0f;
    /**
     * True while no ring animation is running; the handler clears it on each ring step and sets it
     * when the 800 ms have passed.
     */
    private boolean              mDownAnimateEnd     = true;
    /**
     * Set false by the first rainbow message and back to true only on ACTION_DOWN, so once an
     * unlock starts, later moves are ignored until the next touch.
     */
    private boolean              mRainBowAnimateEnd     = true;
 
    /**
     * Pool of rates that randomAnimationDown picks from for indices 2 and up.
     */
    private float[]         mDownRateArrays = new float[] { 0.1f, 0.15f, 0.2f, 0.25f, 0.3f,
            0.35f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.85f, 0.9f, 1.0f };

    /**
     * Eight candidate angles; ACTION_DOWN picks one with nextInt(8), matching this length.
     */
    private float[]         mBlueLightDegreeArrays = new float[] { -90, -60, -45, -30,
            30, 45, 60, 90 };
 
    private AudioManager    mAudioManager;

    /**
     * Created without a Looper argument, so it runs on the thread that builds the view, and both
     * animations step on that thread between draws.
     */
    private Handler         mHandler = new Handler() {
                                 @Override
                                 public void handleMessage(final Message msg) {
                                     switch (msg.what) {
                                         case MSG_ANIM_RING:
                                             mDownAnimateEnd=false;
                                             // Elapsed time uses the wall clock, the same clock
                                             // that stamped mDownStartMills.
                                             long tempMills = System.currentTimeMillis();
                                             long newDuration = tempMills - mDownStartMills;
                                             if (newDuration <= ANIMATION_DOWN_DURATION) {
                                                 float angle = 10f;
                                                 // Progress from 0 to 1; for example, 400 ms in gives
                                                 // 0.5.
                                                 float rate = (float) newDuration / ANIMATION_DOWN_DURATION;
                                                 // The light's matrix is only driven here while no
                                                 // rainbow is running, so the rainbow phase keeps the
                                                 // light where the drag left it.
                                                 if (mRainBowAnimateEnd) {
                                                     // The light turns up to 10 degrees over the
                                                     // animation; at rate 0.5 it is at 5 degrees.
                                                     mLightDegree = (angle * rate);
                                                     mLightMatrix.reset();
                                                     // Rotate about the bitmap centre, then scale by 1.2,
                                                     // then shift so the scaled centre sits on the
                                                     // finger: a 100 px bitmap becomes 120 px and is
                                                     // offset by 60 px.
                                                     mLightMatrix.postRotate(
                                                             mLightDegree, mLightBmp.getWidth() / 2,
                                                             mLightBmp.getHeight() / 2);
                                                     mLightMatrix.postScale(1.2f, 1.2f);
                                                     mLightMatrix.postTranslate(
                                                             mX - (1.2f * mLightBmp.getWidth()) / 2f,
                                                             mY - (1.2f * mLightBmp.getHeight()) / 2f);
                                                   }
                                                 // init creates one matrix here, so with that setup
                                                 // only the i == 0 branch runs each step.
                                                 for (int i = 0; i < mAnimateDownMatrixs.size(); i++) {
                                                     final Matrix matrix = mAnimateDownMatrixs.get(i);
                                                     matrix.reset();
                                                     float s = 0, t = 0;
                                                     float x = 0, y = 0;
                                                     if (i == 0) {
                                                         // Cosine ease from 0 at rate 0 to 0.8 at rate 1; at
                                                         // rate 0.5, cos(1.5π) is 0, so the scale is 0.4.
                                                         s = 0.8f * ((float) (Math.cos((rate + 1f) * Math.PI) / 2.0) + 0.5f);
                                                         t = 0.8f * ((float) (Math.cos((rate + 1f) * Math.PI) / 2.0) + 0.5f);
                                                                                                        
                                                         // Subtract half the scaled size so the ring stays
                                                         // centred on the touch-down point as it grows.
                                                         x = mMotionX- (s * mAnimateDownBmpList.get(i).getWidth()) / 2f;
                                                         y = mMotionY
                                                             - (t * mAnimateDownBmpList.get(i).getHeight()) / 2f;
                                                      } else if (i == 1) {
                                                          // Linear growth to 1.5 times the bitmap size for a
                                                          // second entry.
                                                          s = 1.5f * rate;
                                                          t = 1.5f * rate;
                                                          x = mMotionX- (s * mAnimateDownBmpList.get(i)
                                                                   .getWidth()) / 2f;
                                                          y = mMotionY
                                                             - (t * mAnimateDownBmpList.get(i).getHeight()) / 2f;
                                                       }
                                                     matrix.postScale(s, t);
                                                     matrix.postTranslate(x, y);
                                                 }
                                             
                                                 // Repost about every 10 ms and redraw; the loop ends
                                                 // on the first step that finds more than 800 ms
                                                 // elapsed.
                                                 mHandler.sendEmptyMessageDelayed(MSG_ANIM_RING, 10);
                                                 invalidate();
                                             } else {
                                                 // Drop any queued ring steps and mark the ring
                                                 // ended, then redraw so onDraw stops painting it.
                                                 mHandler.removeMessages(MSG_ANIM_RING);
                                                 mDownAnimateEnd=true;
                                                 invalidate();
                                             }                                            
                                             break;
                                         case MSG_ANIM_RAINBOW:
                                             mRainBowAnimateEnd = false;
                                             long tempMills2 = System.currentTimeMillis();
                                             long newDuration2 = tempMills2 - mRainBowStartMills;
                                             if (newDuration2 <= ANIMATION_RAINBOW_DURATION) {
                                                 mRainBowMatrix.reset();
                                                 float rate = (float) newDuration2/ ANIMATION_RAINBOW_DURATION;
                                                 // Base scale makes the bitmap span twice the unlock
                                                 // distance, and then grows by up to a quarter: a 100
                                                 // px bitmap with a 150 px distance scales from 3.0
                                                 // to 3.25.
                                                 float s = (float) ((mUnlockDistance * 2f) / mRainbowBmp.getWidth());
                                                 float t = (float) ((mUnlockDistance * 2f) / mRainbowBmp.getHeight());
                                                 s += rate /4f;
                                                 t += rate /4f;
                                                 // Centre the scaled bitmap on the midpoint between
                                                 // the touch-down point and the unlock point.
                                                 float x = mMotionX + (mUnlockX - mMotionX) / 2f - (s * mRainbowBmp.getWidth()) / 2f;
                                                 float y = mMotionY + (mUnlockY - mMotionY) / 2f - (t * mRainbowBmp.getHeight()) / 2f;
                                                 // Skips the rotation when there is no drag, which
                                                 // would divide by zero in the acos argument.
                                                 if (mMoveDistance > 0) {
                                                     // acos of the horizontal share of the current drag
                                                     // vector gives an angle from 0 to 180 degrees.
                                                     float rotate = (float) (Math.acos(((mX - mMotionX) / (float) mMoveDistance)) * 180f / Math.PI);
                                                     // acos cannot tell up from down, so when the unlock
                                                     // point is above the start (negative y on screen)
                                                     // the angle is mirrored with 360 minus it. Every
                                                     // branch adds 30 degrees; a straight upward drag
                                                     // gives 360 - 90 + 30 = 300, and a straight downward
                                                     // one gives 120.
                                                     if (mUnlockX - mMotionX <= 0 && mUnlockY - mMotionY < 0) {
                                                         rotate = 360f - rotate + 30;
                                                     } else if (mUnlockX - mMotionX > 0 && mUnlockY - mMotionY <= 0) {
                                                         rotate = 360f - rotate + 30;
                                                     } else if(mUnlockX - mMotionX < 0 && mUnlockY - mMotionY >= 0) {
                                                         rotate = rotate + 30;
                                                     } else if (mUnlockX - mMotionX >= 0 && mUnlockY - mMotionY > 0) {
                                                         rotate = rotate + 30;
                                                     }
                                                     mRainBowMatrix.postRotate(rotate, mRainbowBmp.getWidth() / 2,
                                                             mRainbowBmp.getHeight() / 2);
                                                 }
                                                 mRainBowMatrix.postScale(s, t);
                                                 mRainBowMatrix.postTranslate(x, y);
                                                 // Repost about every 13 ms until 400 ms have passed.
                                                 mHandler.sendEmptyMessageDelayed(MSG_ANIM_RAINBOW, 13);
                                                 invalidate();
                                             } else {
                                                 // Scale the light to zero at the unlock point so it
                                                 // disappears once the rainbow ends.
                                                 mLightMatrix.reset();
                                                 mLightMatrix.postScale(0f, 0f);
                                                 mLightMatrix.postTranslate( mUnlockX - (1.2f * mLightBmp.getWidth()) / 2f, mUnlockY - (1.2f * mLightBmp.getHeight()) / 2f);
                                                 // Remove both message kinds so no stray step redraws
                                                 // after the unlock.
                                                 mHandler.removeMessages(MSG_ANIM_RAINBOW);
                                                 mHandler.removeMessages(MSG_ANIM_RING);
                                                 mUnlockX = 0;
                                                 mUnlockY = 0;
                                                 mDownAnimateEnd = true;
                                                 mRainBowStartMills = 0;
                                                 // closeAlert is only reached if setActivity was
                                                 // called beforehand.
                                                 if(mActivity != null) {
                                                     mActivity.closeAlert();
                                                 }
                                             }                                   
                                             break;
                                         default:
                                             break;
                                     }
                                 }
                             };

    /**
     * Allocates the lists and matrices before init, because init fills them.
     */
    public SunShineLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAnimateMoveBmpList = new ArrayList<Bitmap>();
        mAnimateMoveMatrixs = new ArrayList<Matrix>();
        mAnimateDownBmpList = new ArrayList<Bitmap>();
        mAnimateDownMatrixs = new ArrayList<Matrix>();
        mAnimateBmpList = new ArrayList<Bitmap>();
        mLightMatrix = new Matrix();
        mRainBowMatrix = new Matrix();
        mPaint = new Paint();
        init();
    }

    private void init() {
        mAudioManager = (AudioManager) getContext().getSystemService(
                Context.AUDIO_SERVICE);
        mPaint.setAntiAlias(true);
        // The same light bitmap object is placed in several lists, so recycling it in
        // onDetachedFromWindow affects every list.
        mLightBmp = BitmapFactory.decodeResource(getContext().getResources(),
                R.drawable.yl_keyguard_orange);
        mRainbowBmp = BitmapFactory.decodeResource(getContext().getResources(),
                R.drawable.yl_keyguard_blue);

        mAnimateBmpList.add(mLightBmp);

        // Four slots, of which the trail list uses index 0 only, since it holds one bitmap.
        mAnimateMoveScale = new float[] { 1.0f, 0.8f, 0.35f, 0.2f };
        mAnimateMoveRate = new float[] { 0.25f, 0.5f, 0.75f, 1f };

        mAnimateMoveBmpList.add(mLightBmp);
        // One matrix per trail bitmap so the two lists share indices.
        for (int i = 0; i < mAnimateMoveBmpList.size(); i++) {
            Matrix matrix = new Matrix();
            mAnimateMoveMatrixs.add(matrix);
        }
        mUnlockDistance = getResources().getDimensionPixelSize(R.dimen.unlcok_distance);
        

        mAnimateDownScale = new float[] { 1.0f, 1.3f, 1.0f, 0.9f, 1.1f, 1.4f };
        mAnimateDownRate = new float[] { 0, 0, 0.3f, 0.5f, 0.85f, 1f };

        mAnimateDownBmpList.add(mLightBmp);
        for (int i = 0; i < mAnimateDownBmpList.size(); i++) {
            Matrix matrix = new Matrix();
            mAnimateDownMatrixs.add(matrix);
        }
    }

    /**
     * Must be called before an unlock completes for closeAlert to be reached.
     */
    public void setActivity(AlertSingleActivity activity) {
        mActivity = activity;
    }

    /**
     * Rebuilds the trail list with the light bitmap and gives each entry a random scale from
     * mScaleArrays. mAnimateMoveScale has four slots, so the list must stay at four entries or
     * fewer, and the matrix list is not rebuilt to match.
     */
    private void randomAnimationMove() {
        mAnimateMoveBmpList.clear();
        mAnimateMoveBmpList.add(mLightBmp);
        Random r = new Random();
        int random = 0;
        for (int i = 0; i < mAnimateMoveBmpList.size(); i++) {
            random = r.nextInt(mScaleArrays.length);
            mAnimateMoveScale[i] = mScaleArrays[random];
        }
    }
    
 /**
  * Fixes the first two scales at 0.5 and 0.6 and the first two rates at 0. The loops from index 2
  * run only while mAnimateBmpList holds more than two bitmaps, and the six-slot arrays cap it at
  * six.
  */
 private void randomAnimationDown() {
        mAnimateDownBmpList.clear();
        mAnimateDownBmpList.add(mLightBmp);
        Random r = new Random();
        int random = 0;
        mAnimateDownScale[0] = 0.5f;
        mAnimateDownScale[1] = 0.6f;
        for (int i = 2; i < mAnimateBmpList.size(); i++) {
            random = r.nextInt(mScaleArrays.length);
            mAnimateDownScale[i] = mScaleArrays[random];
        }
        mAnimateDownRate[0] = 0;
        mAnimateDownRate[1] = 0;
        for (int i = 2; i < mAnimateBmpList.size(); i++) {
            random = r.nextInt(mDownRateArrays.length);
            mAnimateDownRate[i] = mDownRateArrays[random];
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        switch (action) {
        case MotionEvent.ACTION_DOWN: {
            final float x = event.getX();
            final float y = event.getY();
            playSounds();
            // Remember which pointer started the gesture so that moves follow that finger.
            mActivePointerId = event.getPointerId(0);
            mLightDegree = 0;
            mBlueLightDegree = mBlueLightDegreeArrays[new Random().nextInt(8)];
            mMotionX = x;
            mMotionY = y;
            mX = mMotionX;
            mY = mMotionY;
            // A new touch re-enables the unlock, including after a finished rainbow.
            mRainBowAnimateEnd = true;
            mIsInTouch = true;
            randomAnimationMove();
            randomAnimationDown();
            // Zero scale hides the rainbow until an unlock starts.
            mRainBowMatrix.reset();
            mRainBowMatrix.postScale(0, 0);
            mRainBowMatrix.postTranslate(x - mRainbowBmp.getWidth() / 2,
                    y - mRainbowBmp.getHeight() / 2);
            mLightMatrix.reset();
            mLightMatrix.postScale(1.2f, 1.2f);
            mLightMatrix.postTranslate(x - (1.2f * mLightBmp.getWidth()) / 2f, y
                    - (1.2f * mLightBmp.getHeight()) / 2f);
            // Trail copies start at zero scale so nothing trails before the finger moves.
            for (int i = 0; i < mAnimateMoveBmpList.size(); i++) {
                final Matrix matrix = mAnimateMoveMatrixs.get(i);
                matrix.reset();
                matrix.postScale(0, 0);
                final float tx = x - mAnimateMoveBmpList.get(i).getWidth()/2;
                final float ty = y - mAnimateMoveBmpList.get(i).getHeight() / 2;
                matrix.postTranslate(tx, ty);

            }
            // Stamped before the ring message is queued, so the first ring step measures from this
            // touch.
            mDownStartMills = System.currentTimeMillis();
            mHandler.sendEmptyMessage(MSG_ANIM_RING);
            if (mAngle > 90) {
                mAngle = new Random().nextInt(90) + 90;
            } else {
                mAngle = new Random().nextInt(90) ;
            }
            invalidate();
            // Returning true keeps the following move and up events coming to this view.
            return true;
        }
        case MotionEvent.ACTION_MOVE: {
            int pointerIndex = event.findPointerIndex(mActivePointerId);
            // If the tracked pointer is gone, fall back to the first pointer and adopt its id.
            if (pointerIndex == -1) {
                pointerIndex = 0;
                mActivePointerId = event.getPointerId(pointerIndex);
            }
            final float x = event.getX(pointerIndex);
            final float y = event.getY(pointerIndex);
            mMoveDistance = Math.sqrt(Math.pow(x - mMotionX, 2)
                    + Math.pow(y - mMotionY, 2));
            // Fraction of the unlock distance covered; 75 px with a 150 px distance gives 0.5.
            double ratio = mMoveDistance / mUnlockDistance;
            mX = x;
            mY = y;
            // Once the rainbow is running, only the finger position is updated; the light and the
            // trail stay where they are.
            if (mRainBowAnimateEnd==false) {
                return true;
            }
            // Reaching the distance records the unlock point and starts the rainbow right away.
            if (ratio >= 1.0) {
                if ( mRainBowAnimateEnd) 
                {
                    mUnlockX = mX;
                    mUnlockY = mY;
                    mRainBowStartMills = System.currentTimeMillis();
                    mHandler.sendEmptyMessage(MSG_ANIM_RAINBOW);
                }
               return true;
            }
            // The light turns 0.4 degrees per move event and wraps to 0 at 360.
            mLightDegree += 0.4;
            if (mLightDegree >= 360) {
                mLightDegree = 0;
            }
            mLightMatrix.reset();
            mLightMatrix.postRotate(mLightDegree, mLightBmp.getWidth() / 2,
                    mLightBmp.getHeight() / 2);
            mLightMatrix.postScale(1.2f, 1.2f);
            mLightMatrix.postTranslate(mX - (1.2f * mLightBmp.getWidth()) / 2f, mY
                    - (1.2f * mLightBmp.getHeight()) / 2f);
            for (int i = 0; i < mAnimateMoveBmpList.size(); i++) {
                final Bitmap bmp = mAnimateMoveBmpList.get(i);
                final Matrix matrix = mAnimateMoveMatrixs.get(i);
                matrix.reset();
                // Start from the scaled bitmap centred on the finger.
                final float privotX = x - (mAnimateMoveScale[i] * bmp.getWidth())/ 2f;
                final float privotY = y - (mAnimateMoveScale[i] * bmp.getHeight()) / 2f;
                float tx;
                float ty;
                float rate = mAnimateMoveRate[i];
                // Shift the copy back toward the touch-down point by its rate of the drag: with
                // rate 0.25 and the finger 100 px right of the start, it sits 25 px left of the
                // finger.
                if (x - mMotionX < 0) {
                    tx = privotX + Math.abs(x - mMotionX) * rate;
                } else {
                    tx = privotX -  Math.abs(x - mMotionX) * rate;
                }
                if (y - mMotionY < 0) {
                    ty = privotY + Math.abs(y - mMotionY) * rate;
                } else {
                    ty = privotY - Math.abs(y - mMotionY) * rate;
                }
                // Trail stays hidden until the drag exceeds a quarter of the light bitmap's width,
                // in integer pixels; a 200 px bitmap needs 50 px.
                if (mMoveDistance < mAnimateMoveBmpList.get(0).getWidth()/4 ) {
                    matrix.postScale(0, 0);               
                } else {
                    matrix.postScale(mAnimateMoveScale[i], mAnimateMoveScale[i]);
                }
                
                matrix.postTranslate(tx , ty );
            }
            invalidate();
            break;
        }
        case MotionEvent.ACTION_UP: {
            final float x = event.getX();
            final float y = event.getY();
            // Clearing the touch flag lets onDraw fade the light while the ring is still running
            // and stop drawing the trail.
            mIsInTouch = false;
            mActivePointerId = INVALID_POINTER;
            invalidate();
            break;
        }
        case MotionEvent.ACTION_CANCEL: {
            mActivePointerId = INVALID_POINTER;
            invalidate();
            break;
        }
        default:
            break;
        }
        // Move, up and cancel events fall through to the superclass result.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long currentMills = System.currentTimeMillis();
        boolean drawDownAnimate;
        // The ring is drawn only while it has not ended and under 800 ms have passed since
        // touch-down.
        if (!mDownAnimateEnd && (currentMills > mDownStartMills) &&((currentMills -mDownStartMills) < ANIMATION_DOWN_DURATION)) {
            drawDownAnimate = true;
        } else {
            drawDownAnimate = false;
        }
        // The light is drawn while the ring runs, the finger is down or a rainbow is in progress.
        if (drawDownAnimate || mIsInTouch || mRainBowAnimateEnd ==false) {
            float alpha = 255f;
            // After release during the ring, alpha falls linearly, then faster in the second half:
            // at 200 ms the percent is 0.75 (alpha 191); at 600 ms it is 0.25 × 0.75 = 0.1875
            // (alpha 47).
            if (!mIsInTouch && drawDownAnimate) {
                float percent =  (float) (currentMills - mDownStartMills)/ ANIMATION_DOWN_DURATION;
                percent = 1f - percent;
                if (percent <= 0.5) {
                    percent = percent * (1f - percent);
                }
                alpha *= percent;
            } else if (mRainBowAnimateEnd ==false) {
                // The rainbow fade is timed from the rainbow start against the 800 ms span: at 200
                // ms the alpha is 191, and at 400 ms the percent is 0.5 × 0.5, giving an alpha of
                // 63.
                float percent =  (float) (currentMills - mRainBowStartMills)/ ANIMATION_DOWN_DURATION;
                percent = 1f - percent;
                if (percent <= 0.5) {
                    percent = percent * (1f - percent);
                }
                alpha *= percent;
            }
            mPaint.setAlpha((int) alpha);
            canvas.drawBitmap(mLightBmp, mLightMatrix, mPaint);
        }
        if (drawDownAnimate) {
            // The paint is shared, so its alpha is reset to full before the ring is drawn.
            mPaint.setAlpha(255);
            canvas.drawBitmap(mAnimateDownBmpList.get(0), mAnimateDownMatrixs.get(0), mPaint);
        }
        if (mIsInTouch || mRainBowAnimateEnd==false) {
            float alpha = 255f;
            for (int i = 0; i < mAnimateMoveBmpList.size(); i++) {
                double ratio = (mMoveDistance)/ mUnlockDistance;
                alpha *= ((1 + ratio) / 2);
                canvas.drawBitmap(mAnimateMoveBmpList.get(i), mAnimateMoveMatrixs.get(i), mPaint);
            }
         }
        // Drawn last, so the rainbow sits above the light and the trail.
        if (mRainBowAnimateEnd ==false ) {
            canvas.drawBitmap(mRainbowBmp, mRainBowMatrix, mPaint);
        }
        
    }

    /**
     * Fakes a touch-down at the view centre to play the ring, then clears the touch flag so the
     * light fades as if the finger had lifted.
     */
    public void onScreenPowered() {
        final float x = getWidth() / 2;
        final float y = getHeight() / 2;
        final MotionEvent ev = MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0);
        dispatchTouchEvent(ev);
        mIsInTouch = false;
    }

    public void playSounds() {

    }

    /**
     * Recycles both bitmaps and clears every list, matrix and queued message; init runs only in
     * the constructor, so this view is not meant to be attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!mRainbowBmp.isRecycled()) {
            mRainbowBmp.recycle();
            mRainbowBmp = null;
        }
        if (!mLightBmp.isRecycled()) {
            mLightBmp.recycle();
            mLightBmp = null;
        }
        mAnimateMoveBmpList.clear();
        mAnimateMoveBmpList = null;

        mAnimateMoveMatrixs.clear();
        mAnimateMoveMatrixs = null;

        mAnimateDownBmpList.clear();
        mAnimateDownBmpList = null;
        mAnimateDownMatrixs.clear();
        mAnimateDownMatrixs = null;
        mAnimateBmpList.clear();
        mAnimateBmpList = null;
        mLightMatrix = null;
        mRainBowMatrix = null;
        if (mHandler != null) {
            // A null token removes every pending message and callback, so no animation step runs
            // after the bitmaps are recycled.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mActivity = null;
    }

}
