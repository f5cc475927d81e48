/*
 * A LinearLayout that turns horizontal drags into opening and closing a side menu. As the finger
 * moves, it shifts the menu view, fades the overlay from SlideMenuView, and slides and fades the
 * top bar date selector, today, year and menu buttons, each in proportion to the drag.
 * onInterceptTouchEvent records where the touch went down and looks up those views through init.
 * It claims the gesture when the menu is open, or when a drag in the closed state starts near the
 * left edge. onTouchEvent then follows the drag, and on release it picks open or closed from fling
 * speed and distance. The state is an Integer tag kept on both this layout and the menu view.
 */
package com.zenlalio.android.calendar.ui;

import android.animation.Animator;
import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.utils.LocalBehaviorReport;

public class CalendarLayout extends LinearLayout {
	/**
	 * Touch-down X in this layout's own coordinates; used only for the left-edge test.
	 */
	float startX = 0;
	/**
	 * Raw screen X at touch-down; every drag distance is measured from it.
	 */
	float startXevent = 0;
	float difx;
	float difd;
	/**
	 * Found by id under this layout's grandparent on each touch-down.
	 */
	View menuView = null;
	View view = null;
	// 这里Context和CalendarLayout上下文一致
	final ViewConfiguration configuration = ViewConfiguration
			.get(getContext());
	/**
	 * Paging slop scaled for screen density; smaller moves count as taps.
	 */
	float mTouchSlop = ViewConfigurationCompat
			.getScaledPagingTouchSlop(configuration);
	SlideMenuUtils mSlideMenuUtils;
	SlideMenuView mSlideMenuView;
	/**
	 * Raw X offset since touch-down: negative when dragging left, positive when dragging right.
	 */
	float distance = 0;
	float lastXevent = 0;
	/**
	 * Time left for an animation to finish the drag (see the worked numbers in onTouchEvent).
	 */
	long duration;
	/**
	 * Time matching the part already dragged, used when a release sends the views back where they
	 * started.
	 */
	long durationVerse;
	private LinearLayout mTopBarDateSelect;
	private FrameLayout mTodayBtn;
	private ImageView mYearBtn;
	private ImageView mMenuBtn;
	private VelocityTracker mVelocityTracker;
	/**
	 * Full length of an open or close animation in milliseconds; drag-scaled durations are
	 * fractions of it.
	 */
	static final long ANIMDURATION = 400;

	public CalendarLayout(Context context) {
		this(context, null);
	}

	public CalendarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// init must run here, because the views and the velocity tracker it sets up are used
			// by every later event of the gesture.
			startX = ev.getX();
			startXevent = ev.getRawX();
			init(ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// While open, every move is taken from the children, so the content cannot scroll
			// under the menu.
			if (getViewTag(this) == SlideMenuView.CONTAINER_OPEN) {
				return true;
			}
			if (getViewTag(this) == SlideMenuView.CONTAINER_CLOSE) {
				float distance = ev.getX() - startX;
				// only a drag starting near the left edge opens the menu
				if (startX < 100 && distance > mTouchSlop) {
					return true;
				}
			}
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// Units of 1000 give pixels per second, so a fling is a release faster than 400 px/s.
			mVelocityTracker.computeCurrentVelocity(1000);
			float vel = mVelocityTracker.getXVelocity();
			boolean fastFling = Math.abs(vel) > 400;
			// a tap while the menu is open closes it
			if (Math.abs(ev.getRawX() - startXevent) < mTouchSlop
					&& !fastFling && getViewTag(this) == SlideMenuView.CONTAINER_OPEN) {
				// A tap closes the menu at once, and the tags are reset so the next gesture starts
				// from the closed state.
				setVisible();
				closeAnim(ANIMDURATION);
				menuView.setTag(SlideMenuView.CONTAINER_CLOSE);
				this.setTag(SlideMenuView.CONTAINER_CLOSE);
				SlideMenuView.rmForce();
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The values below scale with distance over mOpenWidth. At a full-width drag, alpha is
		// 0.5, iconAlpha is 1, and menuTrans is a third of the menu button's width.
		difx = ev.getRawX() - lastXevent;
		distance = ev.getRawX() - startXevent;
		float alpha = distance / SlideMenuView.mOpenWidth * 0.5f;
		float iconAlpha = distance / SlideMenuView.mOpenWidth;
		float menuTrans = distance / SlideMenuView.mOpenWidth
				* mMenuBtn.getWidth() / 3;
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			mVelocityTracker.addMovement(ev);
			// Example: mOpenWidth 600 and distance 150 give duration (1 - 0.25) * 400 = 300 ms and
			// durationVerse 0.25 * 400 = 100 ms.
			duration = (long) ((1 - Math.abs(distance)
					/ SlideMenuView.mOpenWidth) * ANIMDURATION);
			durationVerse = (long) (Math.abs(distance)
					/ SlideMenuView.mOpenWidth * ANIMDURATION);
			// Once |distance| reaches mOpenWidth, neither branch below applies, so the views keep
			// their last pose and the move falls through to super.
			lastXevent = ev.getRawX();
			// open to close
			if (getViewTag(this) == SlideMenuView.CONTAINER_OPEN
					&& Math.abs(distance) < SlideMenuView.mOpenWidth) {
				LocalBehaviorReport.behaviorReport_1(getContext()
						.getApplicationContext(), "CalendarLayout:CLOSE", "MOVE");
				setVisible();
				SlideMenuView.rmForce();
				SlideMenuView.addFoce();

				// A rightward drag while open cannot open further, so the open pose is set again
				// right away.
				if (distance >= 0) {
					openAnim();
					return true;
				}
				// alpha
				SlideMenuView.getForceView().setAlpha(0.5f + alpha);
				// translation
				menuView.setTranslationX(-SlideMenuView.mOpenLeftWidth
						+ (int) distance);
				// topbarDate
				mTopBarDateSelect
						.setTranslationX((SlideMenuView.mOpenWidth + distance) / 4);
				// Negating the ratio turns a leftward drag into a rising alpha. For example,
				// distance -300 over width 600 gives 0.5.
				mTopBarDateSelect.setAlpha(-iconAlpha);
				mTodayBtn.setAlpha(-iconAlpha);
				mYearBtn.setAlpha(-iconAlpha);
				// MenuBtn
				mMenuBtn.setTranslationX(-mMenuBtn.getWidth() / 3 - menuTrans);
				return true;
			}
			// close to open
			if (getViewTag(this) == SlideMenuView.CONTAINER_CLOSE
					&& Math.abs(distance) < SlideMenuView.mOpenWidth) {
				setVisible();
				SlideMenuView.rmForce();
				SlideMenuView.addFoce();
				// Only rightward drags open the menu. It follows the finger from fully hidden
				// (-mOpenEntireWidth), while the top bar items fade from 1 to 0.
				if (distance >= 0) {
					// alpha
					SlideMenuView.getForceView().setAlpha(alpha);
					// translation
					menuView.setTranslationX(-SlideMenuView.mOpenEntireWidth
							+ distance);
					// topbardate
					mTopBarDateSelect.setTranslationX(distance / 4);
					mTopBarDateSelect.setAlpha(1 - iconAlpha);
					mTodayBtn.setAlpha(1 - iconAlpha);
					mYearBtn.setAlpha(1 - iconAlpha);
					// MenuBtn
					mMenuBtn.setTranslationX(-menuTrans);
					return true;
				}
				// A leftward drag on a closed menu just holds the closed pose.
				closeAnim();
				return true;
			}
		}
		if (ev.getAction() == MotionEvent.ACTION_UP
				|| ev.getAction() == MotionEvent.ACTION_CANCEL) {
			mVelocityTracker.computeCurrentVelocity(1000);
			float vel = mVelocityTracker.getXVelocity();
			boolean fastFling = Math.abs(vel) > 400;
			// open
			if (getViewTag(this) == SlideMenuView.CONTAINER_OPEN) {
				// From open, three releases close the menu: a fast leftward fling, a drag past
				// half of mOpenWidth in either direction, or a slow tap. Any other release reopens
				// it.
				if (vel < 0 && fastFling
						|| Math.abs(distance) > SlideMenuView.mOpenWidth / 2
						|| Math.abs(distance) < mTouchSlop && !fastFling) {
					setVisible();
					// Both durations are derived from the last move. When that move reached
					// mOpenWidth, duration is 0 or less and the instant close is used instead.
					if (duration > 0) {
						closeAnim(duration);
					} else {
						closeAnim();
					}
					menuView.setTag(SlideMenuView.CONTAINER_CLOSE);
					this.setTag(SlideMenuView.CONTAINER_CLOSE);
					SlideMenuView.rmForce();
				} else {
					// Reopening takes durationVerse, the time matching how far the finger moved
					// back.
					if (durationVerse > 0) {
						openAnim(durationVerse);
					} else {
						openAnim();
					}
					menuView.setTag(SlideMenuView.CONTAINER_OPEN);
					this.setTag(SlideMenuView.CONTAINER_OPEN);
					SlideMenuView.rmForce();
					SlideMenuView.addFoce();
				}
			} else if (getViewTag(this) == SlideMenuView.CONTAINER_CLOSE
					&& distance >= 0) {
				// From closed, a fast rightward fling or a drag past half of mOpenWidth opens the
				// menu. Any other release falls back to closed.
				if (vel > 0 && fastFling
						|| Math.abs(distance) > SlideMenuView.mOpenWidth / 2) {
					if (duration > 0) {
						openAnim(duration);
					} else {
						openAnim();
					}
					menuView.setTag(SlideMenuView.CONTAINER_OPEN);
					this.setTag(SlideMenuView.CONTAINER_OPEN);
					SlideMenuView.rmForce();
					SlideMenuView.addFoce();
				} else {
					setVisible();
					if (durationVerse > 0) {
						closeAnim(durationVerse);
					} else {
						closeAnim();
					}
					menuView.setTag(SlideMenuView.CONTAINER_CLOSE);
					this.setTag(SlideMenuView.CONTAINER_CLOSE);
					SlideMenuView.rmForce();
				}
			}
			// The tracker is released at the end of each gesture; init obtains a new one on the
			// next touch-down.
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * An untagged view reads as 0. A tag that is not an Integer would fail the cast.
	 */
	private int getViewTag(View view) {
		int value = 0;
		Object object = view.getTag();
		if (object != null) {
			value = (Integer) object;
		}
		return value;
	}

	/**
	 * Fetches the views afresh from the SlideMenuUtils singleton on each gesture. This assumes the
	 * parent and grandparent are Views and that the grandparent holds R.id.menuView.
	 */
	private void init(MotionEvent ev) {
		mSlideMenuUtils = SlideMenuUtils.getInstance();
		mSlideMenuView = mSlideMenuUtils.getSlideMenuView();

		mTodayBtn = mSlideMenuView.getTodayBtn();
		mYearBtn = mSlideMenuView.getYearBtn();
		mTopBarDateSelect = mSlideMenuView.getTopbarDateSelect();
		mMenuBtn = mSlideMenuView.getMenuBtn();

		ViewParent parent = this.getParent();
		view = (View) parent;
		ViewParent parentParent = view.getParent();
		menuView = ((View) parentParent).findViewById(R.id.menuView);

		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
	}

	private void openAnim(long duration) {
		SlideMenuView.getForceView()
				.animate().setInterpolator(new LinearInterpolator())
				.setDuration(duration).alpha(0.5f);
		// The menu slides with an overshoot over twice the given duration, so it settles after the
		// other views.
		menuView.animate().setInterpolator(new OvershootInterpolator(2))
				.setDuration(2 * duration)
				.translationX(-SlideMenuView.mOpenLeftWidth);
		mTopBarDateSelect.animate().setInterpolator(new LinearInterpolator())
				.setDuration(duration)
				.translationX(SlideMenuView.mOpenWidth / 4);
		// animate() on the same view returns the same animator, so this fade runs together with
		// the translation above.
		mTopBarDateSelect.animate().setInterpolator(new LinearInterpolator())
				.setDuration(duration).alpha(0f);
		mTodayBtn.animate().setInterpolator(new LinearInterpolator())
				.setDuration(duration).alpha(0f);
		mYearBtn.animate().setInterpolator(new LinearInterpolator())
				.setDuration(duration).alpha(0f);
		// MenuBtn
		mMenuBtn.animate().setInterpolator(new LinearInterpolator())
				.setDuration(duration)
				.translationX(-mMenuBtn.getWidth() / 3)
				.setListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {
						setVisible();
					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						setGone();
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}
				});
	}

	/**
	 * Sets the open pose with no timing of its own. menuView still moves through its animator,
	 * reusing whatever duration and interpolator were last set there.
	 */
	private void openAnim() {
		SlideMenuView.getForceView().setAlpha(0.5f);
		menuView.animate().translationX(-SlideMenuView.mOpenLeftWidth);
		mTopBarDateSelect.setTranslationX(SlideMenuView.mOpenWidth / 4);
		mTopBarDateSelect.setAlpha(0f);
		mTodayBtn.setAlpha(0f);
		mYearBtn.setAlpha(0f);
		// MenuBtn
		mMenuBtn.setTranslationX(-mMenuBtn.getWidth() / 3);
	}

	private void closeAnim(long duration) {
		SlideMenuView.getForceView()
				.animate().setInterpolator(new LinearInterpolator())
				.setDuration(duration).alpha(0f);
		menuView.animate().setInterpolator(new LinearInterpolator())
				.setDuration(duration)
				.translationX(-SlideMenuView.mOpenEntireWidth);
		// getX includes the current translation. Moving by the difference places the left edge at
		// (mOpenEntireWidth - width) / 2. Example: 720, 200 and currentX 410 move it by 260 - 410
		// = -150.
		float currentX = mTopBarDateSelect.getX();
		ViewPropertyAnimator animator = mTopBarDateSelect.animate();
		// move the date selector back to the horizontal centre with an overshoot
		animator.setInterpolator(new OvershootInterpolator(3)).setDuration(
				duration);
		animator.translationXBy((SlideMenuView.mOpenEntireWidth - mTopBarDateSelect
				.getWidth()) / 2 - currentX);
		animator.start();
		mTopBarDateSelect.animate().setInterpolator(new LinearInterpolator())
				.setDuration(duration).alpha(1f);
		mTodayBtn.animate().setInterpolator(new LinearInterpolator())
				.setDuration(duration).alpha(1f);
		mYearBtn.animate().setInterpolator(new LinearInterpolator())
				.setDuration(duration).alpha(1f);
		// MenuBtn
		mMenuBtn.animate().setInterpolator(new LinearInterpolator())
				.setDuration(duration).translationX(0)
				.setListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {
						setVisible();
					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {

					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}
				});
	}

	/**
	 * Sets the closed pose instantly, except menuView, which still goes through its animator.
	 */
	private void closeAnim() {
		SlideMenuView.getForceView().setAlpha(0f);
		menuView.animate().translationX(-SlideMenuView.mOpenEntireWidth);
		mTopBarDateSelect.setTranslationX(0);
		mTopBarDateSelect.setAlpha(1f);
		mTodayBtn.setAlpha(1f);
		mYearBtn.setAlpha(1f);
		// MenuBtn
		mMenuBtn.setTranslationX(0);
	}

	private void setVisible() {
		mTopBarDateSelect.setVisibility(View.VISIBLE);
		mTodayBtn.setVisibility(View.VISIBLE);
		mYearBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * GONE also removes the views from layout, so the top bar reflows while the menu is open.
	 */
	private void setGone() {
		mTopBarDateSelect.setVisibility(View.GONE);
		mTodayBtn.setVisibility(View.GONE);
		mYearBtn.setVisibility(View.GONE);
	}
}
