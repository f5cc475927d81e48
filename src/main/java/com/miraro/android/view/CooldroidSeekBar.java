/*
 * Gives a SeekBar a track rebuilt from a drawable resource, with each bitmap replaced by a rounded
 * shape that tiles the bitmap across its width, plus a thumb from a second resource. Every
 * constructor ends in the three-argument one. Its init call runs after the superclass has applied
 * its style, so the drawables it loads, rebuilds and installs replace the style's own. ylTileify
 * does the rebuild by walking layer and state-list drawables recursively.
 */
package com.miraro.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.SeekBar;

import com.zenlalio.android.calendar.R;

public class CooldroidSeekBar extends SeekBar {
	Bitmap mSampleTile;

	public CooldroidSeekBar(Context context) {
		this(context, null);
	}

	public CooldroidSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	public CooldroidSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 *
	 * 设置进度条的位置；
	 *
	 * 请使用
	 *
	 * {@link SeekBar#setProgress(int)}
	 *
	 * 替代该方法
	 *
	 * @param initValue
	 *            设置起始位置
	 *
	 */
	@Deprecated
	public final void setInitValue(int initValue) {
		setProgress(initValue);
	}

	private void init() {
		Drawable mSeekBarDrawable = mContext.getResources().getDrawable(
				R.drawable.common_background_seekbar_style);
		if (mSeekBarDrawable != null) {
			mSeekBarDrawable = ylTileify(mSeekBarDrawable, false);
			setProgressDrawable(mSeekBarDrawable);
		}
		Drawable mThumbDrawable = mContext.getResources().getDrawable(
				R.drawable.common_seekbar_thumb);
		setThumb(mThumbDrawable);
	}

	/**
	 * Returns a new drawable for layer, state-list and bitmap input, and the same object for any
	 * other type. The clip flag acts only at bitmap leaves. Inside a layer list it is recomputed
	 * from each layer's own id, so only the progress and secondaryProgress layers, and state lists
	 * within them, end up clipped.
	 */
	protected Drawable ylTileify(Drawable drawable, boolean clip) {

		if (drawable instanceof LayerDrawable) {
			LayerDrawable background = (LayerDrawable) drawable;
			final int N = background.getNumberOfLayers();
			Drawable[] outDrawables = new Drawable[N];

			for (int i = 0; i < N; i++) {
				int id = background.getId(i);
				outDrawables[i] = ylTileify(background.getDrawable(i),
						(id == android.R.id.progress || id == android.R.id.secondaryProgress));
			}

			LayerDrawable newBg = new LayerDrawable(outDrawables);

			// Ids are copied back because the SeekBar looks up its progress layers by these ids
			// when setting their level.
			for (int i = 0; i < N; i++) {
				newBg.setId(i, background.getId(i));
			}

			return newBg;

		} else if (drawable instanceof StateListDrawable) {
			StateListDrawable in = (StateListDrawable) drawable;
			StateListDrawable out = new StateListDrawable();
			int numStates = in.getStateCount();
			for (int i = 0; i < numStates; i++) {
				out.addState(in.getStateSet(i),
						ylTileify(in.getStateDrawable(i), clip));
			}
			return out;

		} else if (drawable instanceof BitmapDrawable) {
			final Bitmap tileBitmap = ((BitmapDrawable) drawable).getBitmap();
			if (mSampleTile == null) {
				mSampleTile = tileBitmap;
			}

			final ShapeDrawable shapeDrawable = new ShapeDrawable(
					getYlDrawableShape());

			final Drawable draw = shapeDrawable;
			// REPEAT tiles the bitmap along the width, while CLAMP extends its edge pixels down
			// the height instead of repeating it.
			final BitmapShader bitmapShader = new BitmapShader(tileBitmap,
					Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
			shapeDrawable.getPaint().setShader(bitmapShader);
			// ClipDrawable draws a left-anchored share set by its level: progress 30 of max 100
			// gives level 3000 of 10000, so the left 30% shows.
			return (clip) ? new ClipDrawable(draw, Gravity.LEFT,
					ClipDrawable.HORIZONTAL) : draw;
		}

		return drawable;
	}

	Shape getYlDrawableShape() {
		// Eight values are x and y radii for the four corners, 5 px each; the null insets make a
		// solid rounded rectangle.
		final float[] roundedCorners = new float[] { 5, 5, 5, 5, 5, 5, 5, 5 };
		return new RoundRectShape(roundedCorners, null, null);
	}

}
