/*
 * A ListView whose rows each pair a check image with a custom item layout, keeping a checked flag
 * per row position. beforeRefresh rebuilds these flags from the check-all flag or the initial
 * checked positions. The row processor installed in onAttachedToWindow binds the flags onto rows
 * and toggles them on click or context menu, while checkAll and cancelAll repaint only the visible
 * children. A MultiListItemProcessor receives row creation, click, enabled-state and check-change
 * callbacks. The change listener is told after each toggle, bulk change and refresh.
 */
package com.miraro.android.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import com.miraro.android.utils.LayoutUtils;
import com.miraro.android.view.CooldroidCheckedImageView;
import com.zenlalio.android.calendar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带复选按钮的ListView
 */
public class MultipleChoiceListView extends BaseListView {

	/**
	 * Check image and checked flag per position. beforeRefresh pads both lists with null and false
	 * entries so set(position, ...) can address rows, and the image slot is written only when an
	 * enabled row is bound.
	 */
	private List<CooldroidCheckedImageView> imageViewList = new ArrayList<CooldroidCheckedImageView>();
	private List<Boolean> imageViewListState = new ArrayList<Boolean>();
	/**
	 * Kept non-null because the setter swaps a null argument for this default, so every callback
	 * site calls it directly.
	 */
	private MultiListItemProcessor mMultiListItemProcessor = new MultiListItemProcessor();
	/**
	 * binded new item view
	 */
	private int mListItemViewResid;
	/**
	 * Checked state keyed by row position; get(position) yields false for positions never put. It
	 * is created or cleared in both initialize and beforeRefresh.
	 */
	private SparseBooleanArray mCheckStates;
	/**
	 * Positions to pre-check on the next refresh unless mCheckAllItems is set. Only the first
	 * min(mCount, size) entries are used: mCount 3 with [0, 5, 1, 2] applies 0, 5 and 1.
	 */
	private List<Integer> mInitcheckedItems;
	private boolean mCancelAllItems = false;
	/**
	 * When set, beforeRefresh marks every row checked and ignores mInitcheckedItems.
	 */
	private boolean mCheckAllItems = false;
	OnMultiChoiceListCheckedStateChanged mChoiceStateChangeListener;

	public MultipleChoiceListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MultipleChoiceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MultipleChoiceListView(Context context) {
		this(context, null);
	}

	@Override
	protected void initialize() {
		super.initialize();
		this.setFocusable(true);
		// Row template with the check image and the container the custom item layout is inflated
		// into.
		this.setlistItemViewId(R.layout.common_layout_list_item_multiple);
		this.setViewsId(new int[] { R.id.common_list_multi_flag,
				R.id.common_list_multi_view });

		// Reuse the existing map when present, so the checked state is empty after initialization
		// either way.
		if (mCheckStates != null) {
			mCheckStates.clear();
		} else {
			mCheckStates = new SparseBooleanArray();
		}
	}

	public final void setMultiListItemProcessor(
			MultiListItemProcessor multiListItemProcessor) {
		mMultiListItemProcessor = multiListItemProcessor;
		if (mMultiListItemProcessor == null) {
			mMultiListItemProcessor = new MultiListItemProcessor();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Installs a fresh row processor on every attach; each callback applies the checked state,
		// then forwards to mMultiListItemProcessor.
		this.setListItemProcessor(new ListItemProcessor() {
			@Override
			protected void onListItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ListItemViewHolder holder = getViewHolder(view);
				View multiView = holder.view15;
				CooldroidCheckedImageView chkBox = (CooldroidCheckedImageView) holder.view1;
				// The processor can veto the toggle. When allowed, the flag and image are flipped
				// first, so onCheckedChange gets the new value: a row that was unchecked reports
				// true.
				if (mMultiListItemProcessor.toggleCheckOnItemClick(position)) {
					setSelectedCheckBox(chkBox, position);
					mMultiListItemProcessor.onCheckedChange(
							mCheckStates.get(position), multiView,
							position);
				}
				// Runs whether or not the row was toggled.
				MultipleChoiceListView.this.mMultiListItemProcessor
						.onListItemClick(chkBox, multiView, position);
			}

			@Override
			protected void onCreateItemView(int position, View convertView,
					ViewGroup parent) {
				if (position != -1) {
					ListItemViewHolder holder = getViewHolder(convertView);
					ViewGroup customLayout = (ViewGroup) holder.view2;

					View itemView = holder.view15;
					// Inflate the custom item layout into the container once per row view and
					// cache it in the holder, so recycled rows reuse it.
					if (itemView == null) {
						itemView = LayoutUtils.setLayout(mContext,
								customLayout, mListItemViewResid);
						holder.view15 = itemView;
					}
					CooldroidCheckedImageView chkBox = (CooldroidCheckedImageView) holder.view1;
					chkBox.setChecked(mCheckStates.get(position));
					// Only enabled rows inside the padded lists record their image and state,
					// which keeps set() within range.
					if (isEnabled(position)
							&& (imageViewList.size() > position)) {
						imageViewList.set(position, chkBox);
						imageViewListState.set(position,
								mCheckStates.get(position));
					}

					// Chooses the on or off drawable to match the stored flag, after setChecked
					// above.
					initView(convertView, position);

					// The processor sees the cached item view, not the whole row, together with
					// the current checked flag.
					MultipleChoiceListView.this.mMultiListItemProcessor
							.onCreateItemView(mCheckStates.get(position),
									position, itemView, parent);
				}
			}

			@Override
			protected boolean isEnabled(int position) {
				return mMultiListItemProcessor.isEnabled(position);
			}

			@Override
			protected void beforeListItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ListItemViewHolder holder = getViewHolder(view);
				View multiView = holder.view15;
				CooldroidCheckedImageView chkBox = (CooldroidCheckedImageView) holder.view1;
				MultipleChoiceListView.this.mMultiListItemProcessor
						.beforeListItemClick(chkBox, multiView, position);
			}

			@Override
			protected void afterListItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ListItemViewHolder holder = getViewHolder(view);
				View multiView = holder.view15;
				CooldroidCheckedImageView chkBox = (CooldroidCheckedImageView) holder.view1;
				MultipleChoiceListView.this.mMultiListItemProcessor
						.afterListItemClick(chkBox, multiView, position);
			}

			@Override
			protected View onCreateDisableItemView(int position,
					View convertView, ViewGroup parent) {
				return mMultiListItemProcessor.onCreateDisableItemView(
						position, convertView, parent);
			}

			@Override
			protected void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				// A long press on an enabled row also toggles it before the processor builds the
				// menu. A null menu info skips the toggle but still reaches the processor.
				AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
				if (info != null) {
					int position = info.position;
					if (isEnabled(position)) {
						View convertView = info.targetView;
						ListItemViewHolder holder = getViewHolder(convertView);
						View itemView = holder.view15;
						CooldroidCheckedImageView chkBox = (CooldroidCheckedImageView) holder.view1;
						setSelectedCheckBox(chkBox, position);
						mMultiListItemProcessor.onCheckedChange(
								mCheckStates.get(position), itemView, position);
					}
				}

				mMultiListItemProcessor.onCreateContextMenu(menu, v, menuInfo);
			}
		});
	}

	@Override
	protected void afterRefresh() {
		// The listener is notified before the base afterRefresh runs.
		if (mChoiceStateChangeListener != null) {
			mChoiceStateChangeListener.onListCheckedStateChanged();
		}
		super.afterRefresh();
	}

	@Override
	protected boolean beforeRefresh() {

		if (mCheckStates != null) {
			mCheckStates.clear();
		} else {
			mCheckStates = new SparseBooleanArray();
		}

		for (int i = 0; i < mCount; i++) {
			mCheckStates.put(i, false);
			imageViewList.add(null);
			imageViewListState.add(false);
		}

		if (mCheckAllItems) {
			for (int i = 0; i < mCount; i++) {
				mCheckStates.put(i, true);
				imageViewListState.set(i, true);
			}
		} else {
			if (mInitcheckedItems != null) {
				int tmpSize = 0;
				if (mCount < mInitcheckedItems.size()) {
					tmpSize = mCount;
				} else {
					tmpSize = mInitcheckedItems.size();
				}
				for (int i = 0; i < tmpSize; i++) {
					int row = mInitcheckedItems.get(i);
					mCheckStates.put(row, true);
					imageViewListState.set(i, true);
				}
			}
		}

		return super.beforeRefresh();
	}

	/**
	 * Syncs a bound row's check drawable with mCheckStates; positions absent from the map show as
	 * off.
	 */
	private void initView(View convertView, int position) {
		ListItemViewHolder holder = getViewHolder(convertView);
		CooldroidCheckedImageView chkBox = (CooldroidCheckedImageView) holder.view1;
		int checkedPosition = position;
		boolean isChecked = mCheckStates.get(checkedPosition, false);
		chkBox.setChecked(isChecked);
		if (isChecked) {
			chkBox.setImageResource(R.drawable.btn_check_on);
		} else {
			chkBox.setImageResource(R.drawable.btn_check_off);
		}
	}

	public final int getListItemViewResid() {
		return mListItemViewResid;
	}

	public final void setListItemViewResid(int listItemViewResid) {
		this.mListItemViewResid = listItemViewResid;
	}

	/**
	 * True only with at least one row and every enabled row checked; disabled rows are ignored.
	 * Example: row 0 disabled and row 1 checked gives true. An empty list gives false.
	 */
	public boolean isCheckAllItems() {
		boolean result = false;
		if (mCount > 0) {
			result = true;
			for (int i = 0; i < mCount; i++) {
				if (isEnabled(i) && !mCheckStates.get(i)) {
					result = false;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * 全部选中
	 * 
	 * @param checkAllItems
	 */
	public void setCheckAllItems(boolean checkAllItems) {
		// Stores the flag for the next refresh and overwrites the state of all mCount rows now. It
		// neither repaints nor notifies; checkAll does both.
		mCheckAllItems = checkAllItems;
		for (int i = 0; i < mCount; i++) {
			mCheckStates.put(i, checkAllItems);
		}
	}

	/**
	 * True only with at least one row and no enabled row checked; an empty list gives false.
	 */
	public boolean isCancelAllItems() {
		boolean result = false;
		if (mCount > 0) {
			result = true;
			for (int i = 0; i < mCount; i++) {
				if (isEnabled(i) && mCheckStates.get(i)) {
					result = false;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * 全部反选
	 * 
	 * @param cancelAllItems
	 */
	public void setCancelAllItems(boolean cancelAllItems) {
		// Only records the flag; no row state changes here.
		mCancelAllItems = cancelAllItems;
	}

	/**
	 * Walks map keys 0..size-1 as positions and returns the enabled, checked ones in ascending
	 * order. It depends on beforeRefresh having put every position below mCount.
	 */
	public List<Integer> getCheckedItems() {
		List<Integer> result = new ArrayList<Integer>();
		int checkSize = mCheckStates.size();
		for (int i = 0; i < checkSize; i++) {
			if (mCheckStates.get(i, false) && isEnabled(i)) {
				result.add(i);
			}
		}
		return result;
	}

	/**
	 * The reference is kept and read at the next refresh.
	 */
	public void setInitCheckedItems(List<Integer> initCheckedItems) {
		mInitcheckedItems = initCheckedItems;
	}

	public List<Integer> getInitCheckedItems() {

		return mInitcheckedItems;
	}

	/**
	 * 全部选中
	 */
	public void checkAll() {
		// State for every row changes first, then only visible children are repainted. Child i
		// maps to position first + i, so with first visible 10, child 2 is position 12. Rows
		// scrolled off pick up the image when rebound through initView.
		this.setCheckAllItems(true);
		this.setCancelAllItems(false);
		int first = this.getFirstVisiblePosition();

		for (int i = 0, p = first; i < this.getChildCount(); i++, p++) {
			if (isEnabled(p)) {
				boolean checkState = imageViewListState.get(p);
				View convertView = getChildAt(i);
				ListItemViewHolder holder = getViewHolder(convertView);
				View itemView = holder.view15;

				if (!checkState) {
					imageViewListState.set(p, true);
					CooldroidCheckedImageView iv = (CooldroidCheckedImageView) this
							.getChildAt(i).findViewById(
									R.id.common_list_multi_flag);
					if (iv != null) {
						iv.setImageResource(R.drawable.btn_check_on);
					}
				}
				// Called for every enabled visible row, including rows that were already checked.
				afterAllCheckChanged(true, itemView, convertView, p);
			}
		}
		if (mChoiceStateChangeListener != null) {
			mChoiceStateChangeListener.onListCheckedStateChanged();
		}
	}

	/**
	 * 全部反选
	 */
	public void cancelAll() {
		// Dropping the initial list keeps the next refresh from re-checking those positions.
		this.setInitCheckedItems(null);
		this.setCheckAllItems(false);
		this.setCancelAllItems(true);
		int first = this.getFirstVisiblePosition();

		for (int i = 0, p = first; i < this.getChildCount(); i++, p++) {
			if (isEnabled(p)) {
				boolean checkState = imageViewListState.get(p);
				View convertView = getChildAt(i);
				ListItemViewHolder holder = getViewHolder(convertView);
				View itemView = holder.view15;

				if (checkState) {
					imageViewListState.set(p, false);
					CooldroidCheckedImageView iv = (CooldroidCheckedImageView) this
							.getChildAt(i).findViewById(
									R.id.common_list_multi_flag);
					if (iv != null) {
						iv.setImageResource(R.drawable.btn_check_off);
					}
				}
				afterAllCheckChanged(false, itemView, convertView, p);
			}
		}
		if (mChoiceStateChangeListener != null) {
			mChoiceStateChangeListener.onListCheckedStateChanged();
		}
	}

	/**
	 * Hook for subclasses after checkAll or cancelAll touches a visible enabled row; it receives
	 * the cached item view and the row view.
	 */
	protected void afterAllCheckChanged(boolean isChecked, View multiView,
			View convertView, int position) {
	}

	public void setMultiChoiceStateChangeListener(
			OnMultiChoiceListCheckedStateChanged listener) {
		mChoiceStateChangeListener = listener;
	}

	/**
	 * Flips the row's flag, its drawable and its entry in imageViewListState together, then
	 * notifies the listener once.
	 */
	private void setSelectedCheckBox(CooldroidCheckedImageView currentCheckBox,
			int currentPosition) {
		boolean iscurrentClicked = mCheckStates.get(currentPosition);
		if (iscurrentClicked) {
			currentCheckBox.setImageResource(R.drawable.btn_check_off);
			imageViewListState.set(currentPosition, false);
			mCheckStates.put(currentPosition, !iscurrentClicked);
		} else {
			currentCheckBox.setImageResource(R.drawable.btn_check_on);
			imageViewListState.set(currentPosition, true);
			mCheckStates.put(currentPosition, !iscurrentClicked);
		}

		if (mChoiceStateChangeListener != null) {
			mChoiceStateChangeListener.onListCheckedStateChanged();
		}
	}

	/**
	 * Default callbacks do nothing, treat every row as enabled and allow a click to toggle its
	 * row; subclasses override what they need.
	 */
	public static class MultiListItemProcessor {
		protected void onCreateItemView(boolean isChecked, int position,
				View convertView, ViewGroup parent) {
		}

		protected View onCreateDisableItemView(int position, View convertView,
				ViewGroup parent) {
			return null;
		}

		/**
		 * 已弃用，由{@link MultiListItemProcessor#onListItemClick(CooldroidCheckedImageView, View, int)}替代
		 */
		@Deprecated
		protected void onListItemClick(CheckedTextView mChceckCheckedTextView,
				View itemView, int position) {
		}

		protected void beforeListItemClick(
				CooldroidCheckedImageView mChceckCheckedTextView,
				View itemView, int position) {

		}

		protected void afterListItemClick(
				CooldroidCheckedImageView mChceckCheckedTextView,
				View itemView, int position) {

		}

		/**
		 * Receives the check image and the cached item view after any toggle on click.
		 */
		protected void onListItemClick(
				CooldroidCheckedImageView mChceckCheckedTextView,
				View itemView, int position) {
		}

		/**
		 * Return false to stop a click from flipping this row; onListItemClick still follows.
		 */
		protected boolean toggleCheckOnItemClick(int position) {
			return true;
		}

		protected void onCheckedChange(boolean isChecked, View itemView,
				int position) {
		}

		/**
		 * Rows reported disabled are skipped by the bulk operations, getCheckedItems, the
		 * all-checked tests and the context-menu toggle.
		 */
		protected boolean isEnabled(int position) {
			return true;
		}

		protected void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {

		}
	}
}
