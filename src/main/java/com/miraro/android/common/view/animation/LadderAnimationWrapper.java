/*
 * Slides a run of a view group's children sideways with staggered offsets as a page scrolls, so
 * the rows settle one after another like a ladder. attachView records the group, the child range,
 * the per-row offset and a count factor, and collects the children in that range;
 * animateOnPageScroll then sets each collected child's translationX from the scroll fraction.
 * Switching to another group or range, or calling detacheView, first puts the previously collected
 * children back at translation 0.
 */
package com.miraro.android.common.view.animation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenlalio.android.calendar.R;

import java.util.ArrayList;

public class LadderAnimationWrapper {
    private ViewGroup mLinearViewGroup;
    private ArrayList<View> mCurrentAnimationViews;

    private int mChildStartIndex;
    private int mChildEndIndex;
    private int mRowOffset;
    private int mCountFactor;

    /**
     * Pixel offset read from resources, used when attachView is called without a row offset.
     */
    private int mDefaultRowOffset;

    public LadderAnimationWrapper(Context context) {
        mDefaultRowOffset =
                context.getResources().getDimensionPixelOffset(R.dimen.animation_ladder_default_row_offset);

        mCurrentAnimationViews = new ArrayList<View>();
    }

    public void attachView(ViewGroup linearViewGroup) {
        attachView(linearViewGroup, mDefaultRowOffset);
    }

    public void attachView(ViewGroup linearViewGroup, int rowOffset) {
        attachView(linearViewGroup, 0, (linearViewGroup.getChildCount() - 1), rowOffset,
                linearViewGroup.getChildCount());
    }

    public void attachView(ViewGroup linearViewGroup, int startIndex, int endIndex, int rowOffset,
            int countFactor) {
        if ((startIndex < 0) || (endIndex > (linearViewGroup.getChildCount() - 1))) {
            throw (new IndexOutOfBoundsException());
        }

        // A count factor at least the number of rows keeps (i - countFactor) negative even for the
        // last row, so at full progress every row clamps to translation 0.
        if (countFactor < (endIndex - startIndex + 1)) {
            throw (new IllegalArgumentException("need countFactor >= endIndex - startIndex + 1"));
        }

        // Children are recollected only when the group or range changes; the row offset and count
        // factor are replaced on every call.
        if ((mLinearViewGroup != linearViewGroup)
                || (mChildStartIndex != startIndex)
                || (mChildEndIndex != endIndex)) {
            for (int i = 0, size = mCurrentAnimationViews.size(); i < size; i++) {
                mCurrentAnimationViews.get(i).setTranslationX(0);
            }

            mCurrentAnimationViews.clear();

            mLinearViewGroup = linearViewGroup;

            mChildStartIndex = startIndex;
            mChildEndIndex = endIndex;

            View view;
            for (int i = mChildStartIndex; i <= mChildEndIndex; i++) {
                view = mLinearViewGroup.getChildAt(i);
                if (view != null) {
                    mCurrentAnimationViews.add(view);
                }
            }
        }

        mRowOffset = rowOffset;
        mCountFactor = countFactor;
    }

    public void detacheView() {
        if (mLinearViewGroup != null) {
            for (int i = 0, size = mCurrentAnimationViews.size(); i < size; i++) {
                mCurrentAnimationViews.get(i).setTranslationX(0);
            }

            mCurrentAnimationViews.clear();

            mLinearViewGroup = null;
        }
    }

    public void animateOnPageScroll(float positionOffset, boolean scrollToLeft) {
        // An offset of 0 is treated as 1, the settled end of the page (scrolling left inverts 0 to 1).
        if ((positionOffset == 0) && !scrollToLeft) {
            positionOffset = 1;
        }

        if (scrollToLeft) {
            positionOffset = (1f - positionOffset);
        }

        // Cubic easing scaled by the count factor: with countFactor 4 and offset 0.5, progress is
        // 4 * 0.125 = 0.5.
        float interpolatedProgress = (float) (mCountFactor * Math.pow(positionOffset, 3f));

        float translationX;
        View view;
        for (int i = 0, size = mCurrentAnimationViews.size(); i < size; i++) {
            view = mCurrentAnimationViews.get(i);

            // Row i starts i rows out, minus the progress. With rowOffset 10 and progress 0.5,
            // rows 0 to 3 get -5, 5, 15 and 25, and the negative value clamps to 0. Scrolling left
            // mirrors the sign and clamps to the other side.
            translationX = ((float) i - interpolatedProgress) * mRowOffset;

            if (scrollToLeft) {
                translationX = -translationX;
                view.setTranslationX(translationX < 0 ? translationX : 0);
            } else {
                view.setTranslationX(translationX > 0 ? translationX : 0);
            }
        }
    }

}
