/*
 * Turns an array of strings into rows of a popup list: each item goes into a one-entry map whose
 * key is the decimal string of a layout id, and getView inflates mResource and fills it through
 * bindView. bindView passes the row text, the match string and the split string to a CheckedLayout
 * or CheckedMultiTextView. It can also show a count badge with an arrow icon and a mark view,
 * driven by the parallel mItemCounts, mItemFolderState and mNeedMark arrays. getFilter lazily
 * creates SimpleFilter, which snapshots mData into mUnfilteredData on first use and then swaps
 * mData for the matching rows. The updateData methods replace rows and arrays, drop the snapshot
 * and re-run the filter with an empty constraint.
 */
package com.zenlalio.android.calendar.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.miraro.android.view.CheckedMultiTextView;
import com.miraro.android.view.popupedit.OnPopListItemChangeListener;
import com.zenlalio.android.calendar.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopupMultiTextAdapter extends BaseAdapter implements Filterable {
	/**
	 * Default for both the split string and the match string until the setters or the constructor
	 * override them.
	 */
	private static final String CHAR_SAPCE = " ";
	

	private LayoutInflater mInflater;
	/**
	 * Used as the regular expression for String.split when filtering and in convertResultToString,
	 * and also handed to each row view's setText.
	 */
	private String mSplitString = CHAR_SAPCE;
	/**
	 * Handed to each row view's setText together with the split string; changing it does not
	 * re-run the filter.
	 */
	private String mMatchStr = CHAR_SAPCE;


	private ViewBinder mViewBinder;

	/**
	 * -1 leaves the inflated view's minimum height alone; any value of 0 or more is applied to
	 * every row in createViewFromResource.
	 */
	private int mMinHeight = -1;

	private SimpleFilter mFilter;

	/**
	 * Full list copied from mData on the first filtering pass, so later passes search every item
	 * and not the last filtered subset; null until then and reset to null by updateData.
	 */
	private ArrayList<Map<String, ?>> mUnfilteredData;
	
    /**
     * -1 means no checked attribute is pushed to the row views.
     */
    int mListItemAttr = -1;

	/**
	 * Per-item counts; a row shows a badge only when its count is above 1, and the badge shows the
	 * count minus one (count 3 shows "2").
	 */
	private int[] mItemCounts;

	/**
	 * Per-item flag choosing the badge arrow: true uses mArrowDownDrawable, false uses
	 * mArrowUpDrawable.
	 */
	private boolean[] mItemFolderState;
	
	private Drawable mArrowUpDrawable;
	
	private Drawable mArrowDownDrawable;
	
	/**
	 * Receives the item index stored in the badge's tag when the badge is clicked.
	 */
	private OnPopListItemChangeListener mItemChangeListener;

	/**
	 * Rows currently shown; publishResults replaces it with the filter's result list.
	 */
	private List<? extends Map<String, ?>> mData;
	private String[] mFrom;
	private int mResource;
	/**
	 * Only the length of mTo is read, and it is 1, so bindView and the filter each look at one key
	 * per row.
	 */
	private int[] mTo;
	private boolean[] mNeedMark = null;// 记录当前该list item是否添加mark

	/**
	 * Generates an adapter for a list view.
	 * 
	 * @param context
	 *            Context for the Adapter.
	 * 
	 * @param data
	 *            Items to show.
	 * 
	 * @param layout
	 *            Resource identifier of a layout.
	 * 
	 * @param text1
	 *            whole data TextView identifier.
	 */
	public PopupMultiTextAdapter(Context context, int layout,
			int text1, CharSequence[] data) {

		// The map key is the text1 id written as a decimal string, so rows built here and by
		// updateData share the same key through mFrom[0].
		List<Map<String, ?>> myData = new ArrayList<Map<String, ?>>();
		String colomnName = Integer.valueOf(text1).toString();
		for (int i = 0; i < data.length; i++) {
			Map<String, Object> temp = new HashMap<String, Object>();
			temp.put(colomnName, data[i]);
			myData.add(temp);
		}

		mData = myData;
		mResource = layout;
		mFrom = new String[] { colomnName };
		mTo = new int[] { layout };

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public PopupMultiTextAdapter(Context context, CharSequence[] data,
			String matchStr) {

		List<Map<String, ?>> myData = new ArrayList<Map<String, ?>>();
		String colomnName = Integer.valueOf(R.layout.popup_checked_layout)
				.toString();
		for (int i = 0; i < data.length; i++) {
			Map<String, Object> temp = new HashMap<String, Object>();
			temp.put(colomnName, data[i]);

			myData.add(temp);
		}

		mData = myData;
		mResource = R.layout.popup_checked_layout;
		mFrom = new String[] { colomnName };
		mTo = new int[1];
		// Unlike the first constructor, this one takes the initial match string from the caller.
		mMatchStr = matchStr;
		mTo[0] = R.layout.popup_checked_layout;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}
	
    public PopupMultiTextAdapter(Context context, CharSequence[] data,
            String matchStr, int[] itemCounts, boolean[] itemFolderState) {
    	// Null count or folder arrays are allowed, but a non-null one must have one entry per
    	// item; for example 3 items with a counts array of length 2 throws.
    	if (!((itemCounts == null || data.length == itemCounts.length) && (itemFolderState == null || data.length == itemFolderState.length)))
    		throw new RuntimeException("Illegal arguements");
        List<Map<String, ?>> myData = new ArrayList<Map<String, ?>>();
        String colomnName = Integer.valueOf(R.layout.popup_checked_layout)
                .toString();
        for (int i = 0; i < data.length; i++) {
            Map<String, Object> temp = new HashMap<String, Object>();
            // PositionIndex keeps the item's original index. After filtering, bindView can then
            // read the count and folder arrays at that index, and toString still gives the plain
            // text for display and matching.
            PositionIndex object = new PositionIndex(i, data[i]);
            temp.put(colomnName, object);
            myData.add(temp);
        }

        mData = myData;
        mResource = R.layout.popup_checked_layout;
        mFrom = new String[] { colomnName };
        mTo = new int[1];
        mMatchStr = matchStr;
        mTo[0] = R.layout.popup_checked_layout;
        
        mItemCounts = itemCounts;
        mItemFolderState = itemFolderState;
        
        // These arrow drawables are the badge icons chosen by the folder state in bindView.
        mArrowUpDrawable = context.getResources().getDrawable(R.drawable.pop_item_arrow_up_background);
        mArrowDownDrawable = context.getResources().getDrawable(R.drawable.pop_item_arrow_down_background);

        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setCheckedAttribute(int attr) {
        mListItemAttr = attr;
    }
	
	/**
	 * Takes effect the next time rows are bound; the current filter result is left as is.
	 */
	public void setSearchString(String searchStr) {
		mMatchStr = searchStr;
	}

	public void setMinimumHeight(int height) {
		mMinHeight = height;
	}
	
	
	/**
	 * Rows are stored as plain strings, not PositionIndex, so bindView reads counts and folder
	 * state at the displayed row position.
	 */
	public void updateData(String[] data, int[] counts, boolean[] itemFolderState) {
    	if (!((counts == null || data.length == counts.length) && (itemFolderState == null || data.length == itemFolderState.length)))
    		throw new RuntimeException("Illegal arguements");
        List<Map<String, ?>> myData = new ArrayList<Map<String, ?>>();
        for (int i = 0; i < data.length; i++) {
            Map<String, Object> temp = new HashMap<String, Object>();
            temp.put(mFrom[0], data[i]);

            myData.add(temp);
        }
        mData.clear();
        mData = myData;
        mItemCounts = counts;
        mItemFolderState = itemFolderState;
        // Clearing the snapshot makes the next filtering pass copy the new mData instead of
        // bringing back the old rows.
        mUnfilteredData = null;
        notifyDataSetChanged();
        // An empty constraint makes SimpleFilter snapshot the new data and publish it whole;
        // Filter does this asynchronously, and publishResults then reassigns mData.
        if (mFilter != null && mFilter instanceof SimpleFilter) {
            mFilter.filter("");
        }
    }
	
	
	/**
	 * Replaces the rows with plain strings and switches to mark mode: count and folder arrays are
	 * cleared, so no badges are shown, and needMark must be null or one entry per item.
	 */
	public void updateData(String[] data, boolean[] needMark) {
    	if (!((needMark == null || data.length == needMark.length)))
    		throw new RuntimeException("Illegal arguements");
        List<Map<String, ?>> myData = new ArrayList<Map<String, ?>>();
        for (int i = 0; i < data.length; i++) {
            Map<String, Object> temp = new HashMap<String, Object>();
            temp.put(mFrom[0], data[i]);

            myData.add(temp);
        }
        mData.clear();
        mData = myData;
        mItemCounts = null;
        mItemFolderState = null;
        mUnfilteredData = null;
        if (mFilter != null && mFilter instanceof SimpleFilter) {
            mFilter.filter("");
        }
        
        this.mNeedMark = needMark;
        notifyDataSetChanged();
    }

	public void setSplitString(String splitString) {
		mSplitString = splitString;
	}

	public String getSplitString() {
		return mSplitString;
	}
	
	public void setOnItemChangeListener(OnPopListItemChangeListener listener) {
		mItemChangeListener = listener;
	}

    /**
     * <p>
     * Sets the view binder used to bind data to views.
     * </p>
     * 
     * @param viewBinder
     *            the binder used to bind data to views, can be null to remove
     *            the existing binder
     * 
     * @see ViewBinder
     */
    public void setViewBinder(ViewBinder viewBinder) {
        mViewBinder = viewBinder;
    }
	
	
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	public Object getItem(int position) {
		// Out-of-range positions return null instead of throwing; in range, the row's map is
		// returned.
		if (position < 0 || position >= mData.size()) {
			return null;
		} else {
			return mData.get(position);
		}
	}

	/**
	 * The id is just the current position, so it changes when filtering reorders or removes rows.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent, mResource);
	}

	private View createViewFromResource(int position, View convertView,
			ViewGroup parent, int resource) {
		View v;
		// A recycled convertView is rebound in place, so bindView must reset every part it may
		// have set before, such as badge visibility and mark visibility.
		if (convertView == null) {
			v = mInflater.inflate(resource, parent, false);
		} else {
			v = convertView;
		}

		bindView(position, v);

		v.setBackgroundResource(R.drawable.check_list_bg_selector);
		if (mMinHeight >= 0) {
			v.setMinimumHeight(mMinHeight);
		}

		return v;
	}

	private void bindView(final int position, View view) {
		// A null row map returns early, leaving whatever a recycled view last showed.
		final Map<String, ?> dataSet = mData.get(position);	
		if (dataSet == null) {
			return;
		}
		
		final ViewBinder binder = mViewBinder;
		final String[] from = mFrom;
		final int[] to = mTo;
		final int count = to.length;
		// Starts as the displayed position and is replaced by the item's original index when the
		// entry is a PositionIndex; for example, filtered row 0 that was item 4 reads
		// mItemCounts[4].
		int clickPositionInDataSet = position;

		for (int i = 0; i < count; i++) {
			final View v = view;
			if (v != null) {
				final Object data = dataSet.get(from[i]);
				String text = data == null ? "" : data.toString();
				if (data != null && data instanceof PositionIndex) {
					clickPositionInDataSet = ((PositionIndex)data).getPosition();
                }
				if (text == null) {
					text = "";
				}

				// A ViewBinder that returns true takes over the row completely and the default
				// binding below is skipped.
				boolean bound = false;
				if (binder != null) {
					bound = binder.setViewValue(v, data, text);
				}

				if (!bound) {
					if (v instanceof CheckedLayout) {
					    int cnt = 0;
                        boolean isFolder = false;
                        if (mItemCounts != null) {
                            // The count and folder arrays are read at the row's index in the data
                            // set, so that index must be within their length.
                            cnt = mItemCounts[clickPositionInDataSet];
                        }

                        if (mItemFolderState != null) {
                            isFolder = mItemFolderState[clickPositionInDataSet];
                        }
						
						
						((CheckedLayout) v).setText(text,
								mMatchStr, mSplitString);
                        if (mListItemAttr != -1) {
                            ((CheckedLayout) v).setCheckedAttribute(mListItemAttr);
                        }
                        
                        // The tag is set only when both arrays are present, and the click handler
                        // below forwards only Integer tags.
                        if (mItemCounts != null && mItemFolderState != null) {
                            ((CheckedLayout) v).getTextImageView().setTag(new Integer(clickPositionInDataSet)); 
                        } 
                        // Counts of 0 or 1 hide the badge and clear its text so a recycled view
                        // does not keep an old badge.
                        if (cnt > 1) {
                            Integer index = cnt - 1;
                            ((CheckedLayout) v).getTextImageView().setVisibility(View.VISIBLE);
                            ((CheckedLayout) v).getTextImageView().setText(index.toString());
                            ((CheckedLayout) v).getTextImageView().setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View view) {
									// Reads the clicked view's tag rather than a captured
									// variable; any exception from the listener is printed and
									// swallowed.
									Object obj = null;
									try {
										obj = view.getTag();
										if (obj instanceof Integer && mItemChangeListener != null)
											mItemChangeListener.onItemChanged((Integer)obj);
									}
									catch(Exception e) {
										e.printStackTrace();
									}
								}
							});
                            
                            if (isFolder) {
                                ((CheckedLayout) v).getTextImageView().setIcon(mArrowDownDrawable, 4);
                            } else {
                                ((CheckedLayout) v).getTextImageView().setIcon(mArrowUpDrawable, 4);
                            }
                        } else {
                            ((CheckedLayout) v).getTextImageView().setVisibility(View.GONE);
                            ((CheckedLayout) v).getTextImageView().setText("");
                        }
                        ((CheckedLayout) v).setBackgroundResource(R.drawable.check_list_bg_selector);
    					// Mark state is read at the displayed position, not at the original item
    					// index used for counts.
    					if (mNeedMark != null && mNeedMark[position]) {
    						((CheckedLayout) v).getMarkView().setVisibility(View.VISIBLE);
    					}
    					else {
    						((CheckedLayout)v).getMarkView().setVisibility(View.GONE);
    					}
					} else if (v instanceof CheckedMultiTextView) {
						((CheckedMultiTextView) v).setText(text,
								mMatchStr, mSplitString);
                        if (mListItemAttr != -1) {
                            ((CheckedMultiTextView) v).setCheckedAttribute(mListItemAttr);
                        }
					} else {
						// 非法的状态
						throw new IllegalStateException(v.getClass()
								.getName() + "<unknown type>");
					}

				}
			}
		}
	}

	/**
	 * <p>
	 * Extended version of {@link Filter} that will notify the adapter when
	 * {@link #performFiltering(CharSequence)} finishes.
	 * </p>
	 * 
	 */

	public Filter getFilter() {
		// One filter is created lazily and reused, so its snapshot in mUnfilteredData persists
		// across calls until updateData clears it.
		if (mFilter == null) {
			mFilter = new SimpleFilter();
		}
		return mFilter;
	}

	private class SimpleFilter extends Filter {
		/**
		 * <p>
		 * Notifies the AdapterFilter to perform the content filter operation
		 * using the specified prefix.
		 * </p>
		 * 
		 * @param prefix
		 *            the prefix used by the filter to filter the data
		 */

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			if (mUnfilteredData == null) {
				mUnfilteredData = new ArrayList<Map<String, ?>>(mData);
			}

			// A null or empty constraint publishes the whole snapshot.
			if (prefix == null || prefix.length() == 0) {
				ArrayList<Map<String, ?>> list = mUnfilteredData;
				results.values = list;
				results.count = list.size();
			} else {
				// Matching ignores case and finds the constraint anywhere inside any trimmed split
				// word; with split " ", constraint "Me" matches "Team meeting" through the word
				// "meeting".
				String prefixString = prefix.toString().toLowerCase();

				ArrayList<Map<String, ?>> unfilteredValues = mUnfilteredData;
				int count = unfilteredValues.size();

				ArrayList<Map<String, ?>> newValues = new ArrayList<Map<String, ?>>(
						count);
				int len = mTo.length;
				for (int i = 0; i < count; i++) {
					Map<String, ?> h = unfilteredValues.get(i);
					if (h != null) {

						for (int k = 0; k < len; k++) {

							Object object = h.get(mFrom[k]);

							String valueText;
							if (object instanceof PositionIndex)
								valueText = ((PositionIndex) object).toString();
							else
								valueText = object == null ? null : object.toString();

							String[] splitText = valueText.split(mSplitString);
							int splitCount = splitText.length;
							for (int j = 0; j < splitCount; j++) {
								String word = splitText[j];
								if (word.trim().toLowerCase()
										.indexOf(prefixString) >= 0) {
									// The break stops after the first matching word, so an item is
									// added at most once per key.
									newValues.add(h);
									break;
								}
							}
						}
					}
				}

				results.values = newValues;
				results.count = newValues.size();
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// noinspection unchecked
			mData = (List<Map<String, ?>>) results.values;
			// Zero results invalidate the list instead of reporting a change.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}

		/**
		 * Gives the text of the first split segment of a row, for example "Alice" from "Alice
		 * Smith" with split " "; null or empty text gives "".
		 */
		public CharSequence convertResultToString(Object resultValue) {
			CharSequence str;

			if (resultValue == null) {
				str = "";
			} else if (resultValue instanceof Map) {
				// noinspection unchecked

				Object object = ((Map) resultValue).get(mFrom[0]);

				String valueText;
				if (object instanceof PositionIndex)
					valueText = ((PositionIndex) object).toString();
				else
					valueText = object == null ? null : object.toString();
				
				if (null == valueText
						|| valueText.equals("")) {
					str = "";
				} else {
					String stringNeedtoGet = null;
					String[] resultTextArray = null;
					resultTextArray = valueText.split(mSplitString);
					if (resultTextArray.length != 0) {
						stringNeedtoGet = resultTextArray[0];
						str = stringNeedtoGet;
					} else {
						str = "";
					}

				}

			} else {
				// Values that are not maps fall back to Filter's default conversion.
				str = super.convertResultToString(resultValue);
			}

			return str;
		}
	}

	public interface ViewBinder {
		/**
		 * Binds the specified data to the specified view.
		 * 
		 * When binding is handled by this ViewBinder, this method must return
		 * true. If this method returns false, this adapter will attempt to
		 * handle the binding on its own.
		 * 
		 * @param view
		 *            the view to bind the data to
		 * @param data
		 *            the data to bind to the view
		 * @param textRepresentation
		 *            a safe String representation of the supplied data: it is
		 *            either the result of data.toString() or an empty String
		 *            but it may never be null
		 * 
		 * @return true if the data was bound to the view, false otherwise
		 */
		boolean setViewValue(View view, Object data,
				String textRepresentation);
	}
	
	
	/**
	 * Pairs an item's text with its index in the constructor's data array; toString returns only
	 * the text.
	 */
	private class PositionIndex {
		CharSequence text;
		int position;

		PositionIndex(int p, CharSequence txt) {
			position = p;
			text = txt;
		}

		public String toString(){
			return text.toString();
		}
		
		public int getPosition() {
			return position;
		}
	}

}
