/*
 * A general list built on BaseListView whose rows use the general item layout and GenListRowView.
 * initialize registers that layout and the ids of the row's children; on attach a
 * ListItemProcessor is installed that casts row views and forwards creation, clicks, enabled
 * checks and context menus to the current GenListItemProcessor, styling rows as round first when
 * the list is round.
 */
package com.miraro.android.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zenlalio.android.calendar.R;

public class GenListView extends BaseListView {

	/**
	 * Default hooks do nothing, report every position as enabled and build no disabled-item view.
	 */
	public static class GenListItemProcessor {

		protected void onCreateItemView(int position, GenListRowView convertView,
				ViewGroup parent) {

		}

		protected View onCreateDisableItemView(int position, View convertView,
				ViewGroup parent) {
			return null;
		}

		protected void onListItemClick(AdapterView<?> parent, GenListRowView view,
				int position, long id) {

		}

		protected void beforeListItemClick(AdapterView<?> parent, GenListRowView view,
				int position, long id) {

		}

		protected void afterListItemClick(AdapterView<?> parent, GenListRowView view,
				int position, long id) {

		}

		protected boolean isEnabled(int position) {
			return true;
		}
		
		protected void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {	
		}

	}

	private GenListItemProcessor mGenListItemProcessor = new GenListItemProcessor();

	public GenListView(Context context) {
		// The one-argument constructor gets the divider through the two-argument one.
		this(context, null);
	}

	public GenListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDivider(getResources().getDrawable(R.drawable.common_background_list_devider));
	}

	public GenListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setDivider(getResources().getDrawable(R.drawable.common_background_list_devider));
	}

	@Override
	protected void initialize() {
		super.initialize();
		setlistItemViewId(R.layout.common_layout_list_item_general);
		// Child ids in the order left image, left text, content, right text, right image; they
		// match the ids GenListRowView looks up.
		setViewsId(new int[] { R.id.left_image, R.id.left_attr, R.id.content, R.id.right_attr,
				R.id.right_image });
	}
	

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setListItemProcessor(new ListItemProcessor() {

			@Override
			protected void onCreateItemView(int position,
					View convertView, ViewGroup parent) {
				
				// The cast assumes every row view is a GenListRowView; any other type throws
				// ClassCastException.
				GenListRowView conView = (GenListRowView)convertView;
				if(isRound()) {
					conView.setDefaultRound();
				}

				// Passes the row that was just styled, so the hook can override the round
				// defaults.
				mGenListItemProcessor.onCreateItemView(position, conView, parent);
			}

			@Override
			protected void afterListItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				mGenListItemProcessor.afterListItemClick(parent, (GenListRowView)view, position, id);
				
			}

			@Override
			protected void beforeListItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mGenListItemProcessor.beforeListItemClick(parent, (GenListRowView)view, position, id);
			}

			@Override
			protected boolean isEnabled(int position) {
				return mGenListItemProcessor.isEnabled(position);
			}

			@Override
			protected View onCreateDisableItemView(int position,
					View convertView, ViewGroup parent) {
				return mGenListItemProcessor.onCreateDisableItemView(position, convertView, parent);
			}

			@Override
			protected void onListItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				mGenListItemProcessor.onListItemClick(parent, (GenListRowView)view, position, id);
				
			}
			

			@Override
			protected void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				mGenListItemProcessor.onCreateContextMenu(menu, v, menuInfo);
			}
		});
	}

	/**
	 * Null restores the default hooks; the forwarding processor reads this field at every call, so
	 * a swap takes effect without re-attaching.
	 */
	public final void setGenListItemProcessor(GenListItemProcessor genListItemProcessor) {
		mGenListItemProcessor = genListItemProcessor;
		if (mGenListItemProcessor == null) {
			mGenListItemProcessor = new GenListItemProcessor();
		}
	}
	
}
