/*
 * Wraps the deletable list so callers work with GenListRowView rows and a plain hook object
 * instead of the base processor. When the view attaches to a window it installs an adapter
 * processor that casts each row view and forwards to whatever GenDeleteableListItemProcessor the
 * field holds at call time. Deletion runs outside that adapter: showDelButton reveals a row's
 * delete button and binds genDelButtonOnClick, which asks onListItemDeleted whether to animate the
 * row out, and deleteItemRow lowers the item count by getDeletedCount.
 */
package com.miraro.android.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.calendar.R;

public class GenDeleteableListView extends DeleteableListView {

	/**
	 * Default hooks do nothing, treat every position as enabled and decline every delete; subclass
	 * it and override only the callbacks needed.
	 */
	public static class GenDeleteableListItemProcessor {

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
		
		/**
		 * 当您想在用户删除一项后做一些操作，请重载此方法
		 * 返回true, 立即删除Item，同时自动刷新列表
		 * 返回false， 不做任何操作
		 */
		protected boolean onListItemDeleted(AdapterView<?> parent, GenListRowView view,
				int position, long id) {
			// The default of false makes the click handler re-enable the delete button and leaves
			// the row in place.
			return false;
		}

		protected boolean isEnabled(int position) {
			return true;
		}
		
		/**
		 * Amount subtracted from the list count in deleteItemRow; the default of 1 turns a count
		 * of 10 into 9 after one delete.
		 */
		protected int getDeletedCount() {
			int deletedCount = 1;
			return deletedCount;
		}
		
		/**
		 * 在ListItem创建功能菜单时，调用此方法。重写此方法，来改变功能菜单
		 */
		protected void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {
			
		}

	}

	/**
	 * Never left null by the setter, which swaps null for a fresh default instance.
	 */
	private GenDeleteableListItemProcessor mGenDeleteableListItemProcessor = new GenDeleteableListItemProcessor();

	public GenDeleteableListView(Context context) {
		this(context, null);
		initializeAnimation(context);
	}

	public GenDeleteableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeAnimation(context);
	}

	public GenDeleteableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initializeAnimation(context);
	}

	private void initializeAnimation(Context context) {
	}

	@Override
	protected void initialize() {
		super.initialize();
		setListItemViewResid(R.layout.common_layout_list_item_general);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		// Each override reads the field at call time rather than capturing it, so a later
		// setGenDeleteableListItemProcessor call takes effect without re-attaching.
		setDeleteableListItemProcessor(new DeleteableListItemProcessor() {
			
			@Override
			protected void onListItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				mGenDeleteableListItemProcessor.onListItemClick(parent, (GenListRowView)view, position, id);
				
			}
			
			@Override
			protected void onCreateItemView(int position, View convertView,
					ViewGroup parent) {
				// The cast assumes every row view is a GenListRowView; any other view type throws
				// ClassCastException here.
				GenListRowView conView = (GenListRowView)convertView;
				// Round lists get the default padding and text sizes before the hook runs, so the
				// hook can still override them.
				if(isRound()) {
					conView.setDefaultRound();
				}
				
				mGenDeleteableListItemProcessor.onCreateItemView(position, (GenListRowView)convertView, parent);
				
			}
			
			@Override
			protected View onCreateDisableItemView(int position,
					View convertView, ViewGroup parent) {
				return mGenDeleteableListItemProcessor.onCreateDisableItemView(position, convertView, parent);
			}
			
			@Override
			protected void afterListItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				mGenDeleteableListItemProcessor.afterListItemClick(parent, (GenListRowView)view, position, id);
				
			}
			
			@Override
			protected void beforeListItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				mGenDeleteableListItemProcessor.beforeListItemClick(parent, (GenListRowView)view, position, id);
				
			}
			
			@Override
			protected boolean isEnabled(int position) {
				return mGenDeleteableListItemProcessor.isEnabled(position);
			}
			
			@Override
			protected void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				mGenDeleteableListItemProcessor.onCreateContextMenu(menu, v, menuInfo);
			}
			
		});

	}

	public final void setGenDeleteableListItemProcessor(
			GenDeleteableListItemProcessor genListItemProcessor) {
		mGenDeleteableListItemProcessor = genListItemProcessor;
		if (mGenDeleteableListItemProcessor == null) {
			mGenDeleteableListItemProcessor = new GenDeleteableListItemProcessor();
		}
	}

	@Override
	protected void showDelButton(int pos) {
		mPos = pos;
		beforeShowDelButton(pos);
		// Converts the adapter position to an index among the visible children; position 12 with
		// first visible 10 gives child 2, and a row scrolled off screen yields null, so no button
		// is shown.
		mSelectView = mListView.getChildAt(pos - mListView.getFirstVisiblePosition());
		if (mSelectView != null) {
			delBtn = (Button) mSelectView.findViewById(R.id.id_delete);
			delBtn.startAnimation(mAnimBtnFadeIn);
			delBtn.setVisibility(View.VISIBLE);
			delBtn.setEnabled(true);
			delBtn.setOnClickListener(genDelButtonOnClick);
		}
	}

	public View.OnClickListener genDelButtonOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clicks from any view other than the delete button currently shown are ignored.
			if (v.equals(delBtn)) {
				// The button stays disabled while the hook decides, so a second tap cannot start
				// another delete for the same row.
				delBtn.setEnabled(false);
				
				View convertView = mListView.getChildAt(mPos - mListView.getFirstVisiblePosition());
				long id = mListView.getItemIdAtPosition(mPos);
				ListItemViewHolder holder = getViewHolder(convertView);
				// The hook receives the holder's view15 from the row at mPos, plus the adapter's
				// id for that same position.
				boolean delete = mGenDeleteableListItemProcessor.onListItemDeleted(mListView, 
						(GenListRowView)holder.view15, mPos, id);
				// On true the selected row starts its slide-out animation; on false the button is
				// turned back on so the user can try again.
				if(delete) {
					mSelectView.startAnimation(mAnimRowMoveOutOfLeft);
				} else {
					delBtn.setEnabled(true);
				}
			}
		}
	};

	@Override
	protected void deleteItemRow() {
		if(!isRound) {
			mListView.setFooterDividersEnabled(true);
		}
		
		// With a count of 5 and the default getDeletedCount of 1, setCount receives 4; a hook
		// returning 3 removes three from the count at once.
		int count = mGenDeleteableListItemProcessor.getDeletedCount();
		mCount -= count;
		setCount(mCount);
		
		setSelectedPosition(-1);
	}

	@Override
	protected void beforeShowDelButton(int pos) {
		// Hides the row's right text and right image while the delete button is shown;
		// afterHideDelButton makes them visible again.
		mPos = pos;
		mSelectView = mListView.getChildAt(pos - mListView.getFirstVisiblePosition());
		if (mSelectView != null) { 
			// The row layout must contain right_attr and right_image, since findViewById returns
			// null otherwise and the next lines throw.
			TextView rightAttrView = (TextView) mSelectView.findViewById(R.id.right_attr);
			ImageView rightImageView = (ImageView) mSelectView.findViewById(R.id.right_image);
			rightAttrView.setVisibility(View.GONE);
			rightImageView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void afterHideDelButton(int pos) {
		// The child is recomputed from pos instead of reusing mSelectView, so the row at the given
		// position is restored even if another row was selected since.
		mSelectView = mListView.getChildAt(pos - mListView.getFirstVisiblePosition());
		if (mSelectView != null) { 
			TextView rightAttrView = (TextView) mSelectView.findViewById(R.id.right_attr);
			ImageView rightImageView = (ImageView) mSelectView.findViewById(R.id.right_image);
			rightAttrView.setVisibility(View.VISIBLE);
			rightImageView.setVisibility(View.VISIBLE);
		}
	}

}
