/*
 * Wraps the draggable list so callers handle GenListRowView rows through a simple hook object. On
 * attach it installs a DragableProcessor that casts row views, applies default round styling when
 * the list is round, and forwards item creation, clicks, enabled checks and drag and drop
 * positions to the current GenDragableProcessor. The field is read at every forwarded call, so the
 * hook object may be replaced before or after attaching.
 */
package com.miraro.android.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zenlalio.android.calendar.R;

public class GenDragableListView extends DragableListView {

	/**
	 * Default hooks do nothing and report every position as enabled; override only what is needed.
	 */
	public static class GenDragableProcessor {

		protected void onCreateItemView(int position, GenListRowView convertView,
				ViewGroup parent) {

		}

		protected View onCreateDisableItemView(int position, View convertView,
				ViewGroup parent) {
			return null;
		}

		protected void beforeListItemClick(AdapterView<?> parent, GenListRowView view,
				int position, long id) {

		}

		protected void onListItemClick(AdapterView<?> parent, GenListRowView view,
				int position, long id) {

		}

		protected void afterListItemClick(AdapterView<?> parent, GenListRowView view,
				int position, long id) {

		}


		protected boolean isEnabled(int position) {
			return true;
		}

		/**
		 * Called with the from and to positions the base list passes to its processor's onDrag;
		 * the default ignores them, as does onDrop.
		 */
		protected void onDrag(int from, int to) {

		}

		protected void onDrop(int from, int to) {

		}

	}

	/**
	 * The setter replaces null with a default instance, so the forwarding calls never dereference
	 * null.
	 */
	private GenDragableProcessor mGenDragableProcessor = new GenDragableProcessor();

	public GenDragableListView(Context context) {
		this(context, null);
	}

	public GenDragableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GenDragableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setDragableProcessor(new DragableProcessor() {

			@Override
			protected void onCreateItemView(int position, View convertView,
					ViewGroup parent) {
				
				// The cast assumes every row view is a GenListRowView; any other type throws
				// ClassCastException.
				GenListRowView conView = (GenListRowView) convertView;

				if (GenDragableListView.this.isRound()) {
					conView.setDefaultRound();
				}
				
				// Runs after the round styling, so the hook's own settings win over the defaults.
				mGenDragableProcessor.onCreateItemView(position, (GenListRowView) convertView, parent);

			}

			@Override
			protected void onListItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				mGenDragableProcessor.onListItemClick(parent,
						(GenListRowView) view, position, id);
			}

			@Override
			protected View onCreateDisableItemView(int position,
					View convertView, ViewGroup parent) {
				return mGenDragableProcessor.onCreateDisableItemView(position,
						convertView, parent);
			}

			@Override
			protected void afterListItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mGenDragableProcessor.afterListItemClick(parent,
						(GenListRowView) view, position, id);
			}

			@Override
			protected void beforeListItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mGenDragableProcessor.beforeListItemClick(parent,
						(GenListRowView) view, position, id);

			}

			@Override
			protected boolean isEnabled(int position) {
				return mGenDragableProcessor.isEnabled(position);
			}

			@Override
			protected void onDrag(int from, int to) {
				mGenDragableProcessor.onDrag(from, to);
			}

			@Override
			protected void onDrop(int from, int to) {
				mGenDragableProcessor.onDrop(from, to);
			}

		});
	}

	@Override
	protected void initialize() {
		super.initialize();
		setListItemViewResid(R.layout.common_layout_list_item_general);
	}

	/**
	 * Passing null restores the do-nothing default hooks.
	 */
	public final void setGenDragableProcessor(
			GenDragableProcessor genDragableProcessor) {
		mGenDragableProcessor = genDragableProcessor;
		if (mGenDragableProcessor == null) {
			mGenDragableProcessor = new GenDragableProcessor();
		}
	}

}
