/*
 * Decodes the resource named by android:src into a Movie once, at construction, then measures to
 * the movie's size and draws it frame by frame. onDraw picks the frame from the time elapsed since
 * the first draw and then invalidates the view, so drawing goes on for as long as the view is
 * drawn.
 */
package com.miraro.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view that plays the GIF given as its android:src, looping.
 */
public class GIFView extends View {

    protected Context mContext;

    private Movie mMovie;

    private long mMovieStart;

    public GIFView(Context context) {
        this(context, null);
    }

    public GIFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.src});
        // 0 means no src was given; then no movie is decoded, and the view measures and draws as a
        // plain View.
        int resId = a.getResourceId(0, 0);
        a.recycle();
        if (resId != 0) {
            mMovie = Movie.decodeStream(context.getResources().openRawResource(resId));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // resolveSize fits the movie's natural size to the parent's spec; for example, a
            // 120-pixel-wide movie under AT_MOST 100 measures 100 wide.
            setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec),
                    resolveSize(mMovie.height(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMovie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // 0 marks an animation that has not started, so the first draw fixes the start time.
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        int duration = mMovie.duration();
        // A single-frame GIF reports no duration and stays on its frame.
        mMovie.setTime(duration > 0 ? (int) ((now - mMovieStart) % duration) : 0);
        mMovie.draw(canvas, 0, 0);
        // Example: with a duration of 1000 ms and 2500 ms elapsed, the frame time is 500.
        // Invalidating schedules the next frame, while a single-frame movie stops redrawing.
        if (duration > 0) {
            invalidate();
        }
    }
}
