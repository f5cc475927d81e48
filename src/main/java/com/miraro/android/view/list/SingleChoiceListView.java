/*
 * A single-choice list: at most one row shows a selection mark, set from realSelectedPosition when
 * rows are built and moved to the tapped or long-pressed row. onAttachedToWindow installs a
 * ListItemProcessor that handles the click, long-press, build, disable and enable steps and
 * forwards each to a pluggable SingleChoiceProcessor, mostly with the row's content view (view15).
 * That content view is inflated from mListItemViewResid into each row's view1 container the first
 * time the row is built and then cached in its view holder. The default processor does nothing,
 * enables every row and returns null for disabled rows.
 */
package com.miraro.android.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.miraro.android.utils.LayoutUtils;
import com.zenlalio.android.calendar.R;

public class SingleChoiceListView extends BaseListView{

	/**
	 * Never null: setSingleChoiceProcessor replaces a null argument with a fresh default
	 * processor.
	 */
	private SingleChoiceProcessor mSingleChoiceProcessor = new SingleChoiceProcessor();//单选模式的处理类
	private boolean  mDisplaySelectedFlag = false;	//是否显示选中标记
	/**
	 * -1 means no custom image; onCreateItemView only calls setImageResource when this is above 0,
	 * otherwise the mark keeps the layout's image.
	 */
	private int 	mSelectedFlagResid = -1;	//选中标记图片的资源Id
	/**
	 * Row position that shows the mark when rows are rebuilt; -1 matches no row, so nothing is
	 * marked until a selection is made.
	 */
	private int realSelectedPosition = -1;
	/**
	 * Stays 0 until setListItemViewResid is called.
	 */
	private int mListItemViewResid;	//List条目布局的Id
	
	public SingleChoiceListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public SingleChoiceListView(Context context) {
		this(context, null);
	}
	
	public SingleChoiceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void initialize()
	{
		super.initialize();
		// The second id is the mark view that setCurrentSingleFlagNotVisible looks up in each
		// child.
		setlistItemViewId(R.layout.common_layout_list_item_single);
		setViewsId(new int[]{R.id.common_list_single_view, R.id.common_list_single_flag});
	}
	
	/**
	 * 隐藏ListView当前可见的选择标记
	 * */
	public void setCurrentSingleFlagNotVisible(){
	    // Only children currently attached are visited; rows scrolled off screen get their mark
	    // state again in onCreateItemView. INVISIBLE keeps the mark's space, so row layout does
	    // not shift.
	    int childCount = getChildCount();
	    for(int i = 0; i < childCount; i++){
	        View v=getChildAt(i);
            if(v != null){
                View single = v.findViewById(R.id.common_list_single_flag);
                if(single!=null){
                    single.setVisibility(View.INVISIBLE);
                }
            }
        }
	}
	
	public void setSelectedPosition(int position){
	    super.setSelectedPosition(position);
	    // Kept in step so that rows rebuilt later mark this same position.
	    realSelectedPosition = position;
	}
	
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		
		setListItemProcessor(new ListItemProcessor(){
			
			protected void beforeListItemClick(AdapterView<?> parent, View view, int position, long id)
			{
			    
			    // Clearing every visible mark first leaves only the clicked row marked after
			    // afterListItemClick.
			    setCurrentSingleFlagNotVisible();
	            View singleView = getViewHolder(view).view15;

				mSingleChoiceProcessor.beforeListItemClick(parent, singleView, position, id);
			}
			protected void afterListItemClick(AdapterView<?> parent, View view, int position, long id)
			{
			    ListItemViewHolder viewHolder = getViewHolder(view);
				if (mDisplaySelectedFlag)
				{
					// Stored so that rows rebuilt while scrolling show the mark on this row.
					realSelectedPosition = getSelectedPosition();
					viewHolder.view2.setVisibility(View.VISIBLE);
				}
				View singleView = viewHolder.view15;
				mSingleChoiceProcessor.afterListItemClick(parent, singleView, position, id);
			}
			protected void onListItemClick(AdapterView<?> parent, View view, int position, long id)
			{
			    ListItemViewHolder viewHolder = getViewHolder(view);
				View singleView = viewHolder.view15;
				mSingleChoiceProcessor.onListItemClick(parent, singleView, position, id);
			}
			protected void onCreateItemView(int position, View view, ViewGroup parent)
			{
			    ListItemViewHolder viewHolder = getViewHolder(view);
				if (mDisplaySelectedFlag)
				{
					if (mSelectedFlagResid > 0)
					{
						((ImageView)viewHolder.view2).setImageResource(mSelectedFlagResid);
					}
					// Recycled row views can carry a mark from an earlier row, so both branches
					// are needed: with realSelectedPosition 3, row 3 shows the mark and a reused
					// view now at row 7 hides it.
					if (realSelectedPosition == position)
					{
						viewHolder.view2.setVisibility(View.VISIBLE);
					}
					else
					{
					    viewHolder.view2.setVisibility(View.INVISIBLE);
					}
				}
				else
				{
					viewHolder.view2.setVisibility(View.INVISIBLE);
				}
				
				ViewGroup vg = (ViewGroup)viewHolder.view1;
				View singleView = viewHolder.view15;
				// Inflated once per row view and cached in the holder, so a recycled view keeps
				// its content view.
				if (singleView == null)
				{
					singleView = LayoutUtils.setLayout(mContext, vg, mListItemViewResid);
					viewHolder.view15 = singleView;
				}
				
				mSingleChoiceProcessor.onCreateItemView(position, singleView, parent);
			}
			protected View onCreateDisableItemView(int position,View view, ViewGroup parent)
			{
				return mSingleChoiceProcessor.onCreateDisableItemView(position, view, parent);
			}
			protected boolean isEnabled(int position)
			{
				return mSingleChoiceProcessor.isEnabled(position);
			}
			protected void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
			    // A long-press moves the visible mark to the pressed row but leaves
			    // realSelectedPosition unchanged, so rebuilt rows go back to the stored position.
			    setCurrentSingleFlagNotVisible();
			    
				AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
				View view=info.targetView;
				ListItemViewHolder viewHolder = getViewHolder(view);
			    if (mDisplaySelectedFlag){
			    	viewHolder.view2.setVisibility(View.VISIBLE);
			    }
			    
				mSingleChoiceProcessor.onCreateContextMenu(menu, v, menuInfo);
			}
		});
	}
	
	/**
	 * Must be set before rows are first built, since each row caches the view inflated from this
	 * layout.
	 */
	public final void setListItemViewResid(int listItemViewResid)
	{
		mListItemViewResid = listItemViewResid;
	}
	
	public final boolean isSelectedFlagVisible()
	{
		return mDisplaySelectedFlag;
	}
	
	public final int getSelectedFlagResid()
	{
		return mSelectedFlagResid;
	}
	
	public final void setSelectedFlagResid(int selectedFlagResid)
	{
		mSelectedFlagResid = selectedFlagResid;
	}
	
	public final void setSelectedFlagVisible(boolean isDisplaySelectedFlag)
	{
		mDisplaySelectedFlag = isDisplaySelectedFlag;
	}
	
	public final void setSingleChoiceProcessor(SingleChoiceListView.SingleChoiceProcessor singleChoiceProcessor)
	{
		mSingleChoiceProcessor = singleChoiceProcessor;
		if (mSingleChoiceProcessor == null)
		{
			mSingleChoiceProcessor = new SingleChoiceProcessor();
		}
	}
	
	/**
	 * Overridable hooks; the click and build hooks get the row's content view, not the whole row.
	 */
	public static class SingleChoiceProcessor
	{
		protected void onCreateItemView(int position, View view, ViewGroup parent)
		{
			
		}
		protected View onCreateDisableItemView(int position, View view, ViewGroup parent)
		{
			return null;
		}
		protected void beforeListItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			
		}
		protected void onListItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			
		}
		protected void afterListItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			
		}
		protected boolean isEnabled(int position)
		{
			return true;
		}
		protected void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
		{
			
		}
	}
}
