/*
 * A ListView whose rows combine a custom item layout with a strip of up to three shortcut buttons,
 * shown only under the single selected row. Clicking an enabled row selects it, or clears the
 * selection if it was already selected. The click then invalidates the adapter so rows are
 * rebound. Binding shows the strip only for the selected position and fills it from three stored
 * text, image and listener slots. A ShortCutProcessor receives row creation, click, enabled-state
 * and context-menu callbacks.
 */
package com.miraro.android.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.miraro.android.utils.LayoutUtils;
import com.miraro.android.utils.LogUtil;
import com.miraro.android.view.ShortCutItemLayout;
import com.zenlalio.android.calendar.R;

public class ShortCutListView extends BaseListView {

	/**
	 * Kept non-null because the setter replaces a null argument with this default.
	 */
	private ShortCutProcessor mShortCutProcessor = new ShortCutProcessor();
	/**
	 * Index 0 to 2 in each of these three arrays configures the matching shortcut button. A null
	 * text or listener, or an image id of 0, leaves that button property untouched.
	 */
	private CharSequence[] mShortCutItemsText = new CharSequence[3];
	private int[] mShortCutsImageResId = { 0, 0, 0 };
	private OnClickListener[] mShortCutsOnClickListener = new OnClickListener[3];
	/**
	 * binded custom item view
	 */
	private int mCustomListItemViewResId;
	/**
	 * Position whose shortcut strip is shown; -1 means no row is selected.
	 */
	private int mSelectedListItemPosition = -1;

	public ShortCutListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ShortCutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShortCutListView(Context context) {
		this(context, null);
	}

	@Override
	protected void initialize() {
		super.initialize();
		this.setlistItemViewId(R.layout.common_layout_list_item_shortcut);
		// Row template with the outer layout, the custom item container and the shortcut strip.
		this.setViewsId(new int[] { R.id.common_list_shortcut_layout,
				R.id.common_list_custom_item, R.id.common_list_shortcut_item });

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		this.setListItemProcessor(new ListItemProcessor() {
			@Override
			protected void onListItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicking a disabled row leaves the selection alone but still rebinds and reaches
				// the processor.
				if (isEnabled(position)) {
					if (mSelectedListItemPosition == position) {
						mSelectedListItemPosition = -1;
					} else {
						mSelectedListItemPosition = position;
					}
				}
				BaseAdapter adapter = ((BaseAdapter) ShortCutListView.this
						.getAdapter());
				// Invalidating rebinds the visible rows, so the previously selected row hides its
				// strip and the new one shows it.
				adapter.notifyDataSetInvalidated();
				mShortCutProcessor.onListItemClick(parent, view, position, id);
			}

			@Override
			protected void onCreateItemView(int position, View convertView,
					ViewGroup parent) {
				ListItemViewHolder holder = getViewHolder(convertView);
				ViewGroup totalLayout = (ViewGroup) holder.view1;
				ViewGroup customItemLayout = (ViewGroup) holder.view2;
				ViewGroup shortCutItemLayout = (ViewGroup) holder.view3;

				View itemView = holder.view15;
				// Inflate the custom item layout once per row view and cache it in the holder.
				if (itemView == null) {
					itemView = LayoutUtils.setLayout(mContext,
							customItemLayout, mCustomListItemViewResId);
					holder.view15 = itemView;
				}
				// Exceptions from the processor are logged and swallowed, so the strip visibility
				// below is still applied.
				try {
					mShortCutProcessor.onCreateItemView(position, totalLayout,
							itemView, shortCutItemLayout, parent);
				} catch (Exception ex) {
					LogUtil.d("ShortCutListView", "ex" + ex);
				}

				// The >= 0 check stops a -1 selection from matching any row.
				if (mSelectedListItemPosition == position
						&& mSelectedListItemPosition >= 0) {
					shortCutItemLayout.setVisibility(View.VISIBLE);
					setShortCutItemsPropertys((ShortCutItemLayout) shortCutItemLayout);
				} else {
					shortCutItemLayout.setVisibility(View.GONE);
				}
			}

			@Override
			protected View onCreateDisableItemView(int position,
					View convertView, ViewGroup parent) {
				return mShortCutProcessor.onCreateDisableItemView(position,
						convertView, parent);
			}

			@Override
			protected boolean isEnabled(int position) {
				return mShortCutProcessor.isEnabled(position);
			}

			@Override
			protected void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				mShortCutProcessor.onCreateContextMenu(menu, v, menuInfo);
			}
		});
	}

	public final void setListItemViewResid(int listItemViewResId) {
		mCustomListItemViewResId = listItemViewResId;
	}

	public final void setShortCutProcessor(ShortCutProcessor shortCutProcessor) {
		mShortCutProcessor = shortCutProcessor;
		if (mShortCutProcessor == null) {
			mShortCutProcessor = new ShortCutProcessor();
		}
	}

	public final void setFirstShortCutItemProperty(CharSequence text,
			int imageResId, OnClickListener onClick) {
		mShortCutItemsText[0] = text;
		mShortCutsImageResId[0] = imageResId;
		mShortCutsOnClickListener[0] = onClick;
	}

	public final void setSecondShortCutItemProperty(CharSequence text,
			int imageResId, OnClickListener onClick) {
		mShortCutItemsText[1] = text;
		mShortCutsImageResId[1] = imageResId;
		mShortCutsOnClickListener[1] = onClick;
	}

	public final void setThirdShortCutItemProperty(CharSequence text,
			int imageResId, OnClickListener onClick) {
		mShortCutItemsText[2] = text;
		mShortCutsImageResId[2] = imageResId;
		mShortCutsOnClickListener[2] = onClick;
	}

	/**
	 * Applies the stored slots to the shown strip: only non-null text, image ids above 0 and
	 * non-null listeners are set.
	 */
	private final void setShortCutItemsPropertys(ShortCutItemLayout shortCutView) {

		if (mShortCutItemsText[0] != null) {
			shortCutView.setFirstItemText(mShortCutItemsText[0]);
		}
		if (mShortCutItemsText[1] != null) {
			shortCutView.setSecondItemText(mShortCutItemsText[1]);
		}
		if (mShortCutItemsText[2] != null) {
			shortCutView.setThirdItemText(mShortCutItemsText[2]);
		}

		if (mShortCutsImageResId[0] > 0) {
			shortCutView.setFirstItemTmage(mShortCutsImageResId[0]);
		}
		if (mShortCutsImageResId[1] > 0) {
			shortCutView.setSecondItemTmage(mShortCutsImageResId[1]);
		}
		if (mShortCutsImageResId[2] > 0) {
			shortCutView.setThirdItemTmage(mShortCutsImageResId[2]);
		}

		if (mShortCutsOnClickListener[0] != null) {
			shortCutView.setFirstItemOnClickListener(mShortCutsOnClickListener[0]);
		}
		if (mShortCutsOnClickListener[1] != null) {
			shortCutView.setSecondItemOnClickListener(mShortCutsOnClickListener[1]);
		}
		if (mShortCutsOnClickListener[2] != null) {
			shortCutView.setThirdItemOnClickListener(mShortCutsOnClickListener[2]);
		}
	}

	/**
	 * Default callbacks do nothing and treat every row as enabled; subclasses override what they
	 * need.
	 */
	public static class ShortCutProcessor {
		protected void onCreateItemView(int position, View totalView,
				View customItemView, View shortCutView, ViewGroup parent) {
		}

		protected View onCreateDisableItemView(int position, View convertView,
				ViewGroup parent) {
			return null;
		}

		protected void onListItemClick(AdapterView<?> parent, View view,
				int position, long id) {

		}

		protected boolean isEnabled(int position) {
			return true;
		}

		protected void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {
		}
	}
}
