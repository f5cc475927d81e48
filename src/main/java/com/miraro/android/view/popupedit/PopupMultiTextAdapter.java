/*
 * Adapts an array of labels into single-entry row maps and binds each row into a checkable list
 * view, either a CheckedLayout or a CheckedMultiTextView. Each label is stored under one key, the
 * decimal string of a layout resource id. Optional per-row counts, fold states and mark flags are
 * kept in parallel arrays that stay indexed by unfiltered position. SimpleFilter narrows mData to
 * rows with a word containing the typed text, and keeps the full list in mUnfilteredData so
 * bindView can map a filtered row back to its unfiltered index. Clicks on a row's count badge
 * report the row's original index to the item change listener.
 */
package com.miraro.android.view.popupedit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.miraro.android.view.CheckedMultiTextView;
import com.zenlalio.android.calendar.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopupMultiTextAdapter extends BaseAdapter implements Filterable{
    /**
     * Rows currently shown; SimpleFilter.publishResults replaces it with the filtered list, so it
     * can be a subset of mUnfilteredData.
     */
    private List<? extends Map<String, ?>> mData;

    private int mResource;

    /**
     * Only mFrom[0] is read; mTo is only used for its length (always 1 here), which makes the bind
     * loop run once per row.
     */
    private String[] mFrom;
    private int[] mTo;
    /**
     * Passed to String.split, so it is read as a regular expression; the default splits on single
     * spaces.
     */
    private String mSplitString = CHAR_SAPCE;
    private String mMatchStr = CHAR_SAPCE;
    private static final String CHAR_SAPCE = " ";

    private SimpleFilter mFilter;
    /**
     * Snapshot of the full row list taken on the first filter pass; null means no filter has run
     * since construction or the last updateData.
     */
    private ArrayList<Map<String, ?>> mUnfilteredData;
    
    /**
     * Negative means no minimum height is applied to row views.
     */
    private int mMinHeight = -1;
    
    /**
     * Number of entries grouped under each label; a badge showing count minus one appears when it
     * exceeds 1.
     */
    private int[] mItemCounts;
    private boolean[] mItemFolderState;
    
    private LayoutInflater mInflater;

    private ViewBinder mViewBinder;
    
    private Drawable mArrowUpDrawable;
    private Drawable mArrowDownDrawable;
    
    /**
     * -1 means no checked attribute is pushed to row views.
     */
    int mListItemAttr = -1;
    
    /**
     * Only the two-argument updateData sets this; a true entry shows the row's mark view.
     */
    private boolean[] mNeedMark = null;
    
    private OnPopListItemChangeListener mItemChangeListener;
    
    public PopupMultiTextAdapter(Context context,int resource,int textViewResourceId,CharSequence[] datas){
        List<Map<String, ?>> myData = new ArrayList<Map<String, ?>>();
        // The resource id is turned into a string purely to serve as the map key for the one
        // column.
        String colomnName = Integer.valueOf(textViewResourceId).toString();
        for (int i = 0 ; i < datas.length; i++){
            Map<String ,Object> temp  = new HashMap<String, Object>();
            temp.put(colomnName, datas[i]);
            myData.add(temp);
        }
        mData = myData;
        mResource = resource;
        mFrom = new String[1];
        mFrom[0] = colomnName;
        mTo = new int[1];
        mTo[0] = resource;
        //Make sure we can inflate layouts
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Same row building as the first constructor but with the built-in checked layout, plus the
     * text to highlight.
     */
    public PopupMultiTextAdapter(Context context, CharSequence[] datas, String matchStr){
        List<Map<String, ?>> myData = new ArrayList<Map<String, ?>>();
        String colomnName = Integer.valueOf(R.layout.popup_checked_layout).toString();
        for (int i = 0 ; i < datas.length; i++){
            Map<String ,Object> temp  = new HashMap<String, Object>();
            temp.put(colomnName, datas[i]);
            myData.add(temp);
        }
        mData = myData;
        mResource = R.layout.popup_checked_layout;
        mFrom = new String[1];
        mFrom[0] = colomnName;
        mTo = new int[1];
        mMatchStr = matchStr;
        mTo[0] = R.layout.popup_checked_layout;
        //Make sure we can inflate layouts
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    
    public PopupMultiTextAdapter(Context context, CharSequence[] datas, String matchStr, int[] itemCounts, boolean[] itemFolderState){
        // Since && binds tighter than ||, each length check runs only when its array is non-null;
        // null arrays are accepted and disable that feature.
        if(itemCounts != null && datas.length != itemCounts.length ||
                itemFolderState != null && datas.length != itemFolderState.length)
            throw new RuntimeException("Illegal arguements");
        
        List<Map<String, ?>> myData = new ArrayList<Map<String, ?>>();
        String colomnName = Integer.valueOf(R.layout.popup_checked_layout).toString();
        for (int i = 0 ; i < datas.length; i++){
            Map<String ,Object> temp = new HashMap<String, Object>();
            // Wrapping the label keeps its original index with it, so a click can still report
            // that index after filtering reorders or drops rows.
            PositionIndex object = new PositionIndex(i, datas[i]);
            temp.put(colomnName, object);
            myData.add(temp);
        }

        mData = myData;
        mResource = R.layout.popup_checked_layout;
        mFrom = new String[1];
        mFrom[0] = colomnName;
        mTo = new int[1];
        mMatchStr = matchStr;
        mTo[0] = R.layout.popup_checked_layout;
        mItemCounts = itemCounts;
        mItemFolderState = itemFolderState;
        // Only this constructor loads the arrow icons, so fold arrows are drawn only for adapters
        // built here.
        mArrowUpDrawable = context.getResources().getDrawable(R.drawable.pop_item_arrow_up_background);
        mArrowDownDrawable = context.getResources().getDrawable(R.drawable.pop_item_arrow_down_background);
        
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public void setCheckedAttribute(int listItemAttr){
        mListItemAttr = listItemAttr;
    }

    public void setSearchString(String searchStr){
        mMatchStr = searchStr;
    }
    
    public void setMinimumHeight(int minHeight){
        mMinHeight = minHeight;
    }
    
    /**
     * Rows built here hold plain strings, not PositionIndex, so clicks fall back to reporting the
     * row's position in the current list.
     */
    public void updateData(String[] datas, int[] itemCounts, boolean[] itemFolderState) {
        if (itemCounts != null && datas.length != itemCounts.length ||
                itemFolderState != null && datas.length != itemFolderState.length)
            throw new RuntimeException("Illegal arguements");
        List<Map<String, ?>> myData = new ArrayList<Map<String, ?>>();
        for (int i = 0 ; i < datas.length; i++){
            Map<String ,Object> temp = new HashMap<String, Object>();
            temp.put(mFrom[0], datas[i]);
            myData.add(temp);
        }
        mData.clear();
        mData = myData;
        mItemCounts = itemCounts;
        mItemFolderState = itemFolderState;
        // Dropping the snapshot forces the next filter pass to copy the new mData instead of
        // filtering stale rows.
        mUnfilteredData = null;
        // Filtering with an empty string republishes the whole new list and takes a fresh
        // snapshot; nothing is refiltered when getFilter was never called.
        if (mFilter != null && mFilter instanceof SimpleFilter) {
            mFilter.filter("");
        }
    }
    
    public void updateData(String[] datas, boolean[] needMake) {
        if(needMake != null && datas.length != needMake.length)
            throw new RuntimeException("Illegal arguements");
        List<Map<String, ?>> myData = new ArrayList<Map<String, ?>>();
        for (int i = 0 ; i < datas.length; i++){
            Map<String ,Object> temp = new HashMap<String, Object>();
            temp.put(mFrom[0], datas[i]);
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
        
        // Assigned after the filter request, but since publishing is posted back to the UI thread
        // the flags are normally set before rows rebind.
        mNeedMark = needMake;
    }
    
    public void setSplitString(String split){
        mSplitString = split;
    }
    
    public String getSplitString(){
        return mSplitString;
    }
    
    public void setOnItemChangeListener(OnPopListItemChangeListener listener) {
        mItemChangeListener = listener;
    }
    
    public void setViewBinder(ViewBinder viewBinder) {
        mViewBinder = viewBinder;
    }
    
    /**
     * {@inheritDoc}
     */
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * Returns the row map itself, not the label text.
     */
    public Object getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        
        return createViewFromResource(position, convertView, parent, mResource);
    }

    /**
     * Reuses convertView when the list supplies one, then binds fresh data into it, so every
     * property set in bindView must also be reset there.
     */
    private View createViewFromResource(int position, View convertView,
            ViewGroup parent, int resource) {
        View v;
        if (convertView == null) {
            v = mInflater.inflate(resource, parent, false);
       } else {
            v = convertView;
        }

        bindView(position, v);
        // Applied only when setMinimumHeight was given zero or more.
        if(mMinHeight >= 0){
            v.setMinimumHeight(mMinHeight);
        }
        return v;
    }
    
    /**
     * Binds the label, highlighting, count badge, fold arrow and mark into one row view.
     */
    private void bindView(int position, View view) {
        // mItemCounts, mItemFolderState and mNeedMark are indexed by the row's position in the
        // unfiltered list.
        final Map<String, ?> dataSet = mData.get(position);
        if (dataSet == null) {
            return;
        }
        // Found by map identity, since filtered rows are the same map instances as the snapshot.
        final int dataIndex = indexInUnfiltered(dataSet, position);

        final ViewBinder binder = mViewBinder;
        final String[] from = mFrom;
        final int[] to = mTo;
        final int count = to.length;
        int clickPositionInDataSet = position;
        for (int i = 0; i < count; i++) {
            final View v = view;
            if (v != null) {
                final Object data = dataSet.get(from[i]);
                String text = data == null ? "" : data.toString();
                // For rows built by the third constructor, the click position becomes the label's
                // original index, not the filtered position.
                if (data!= null && data instanceof PositionIndex){
                    clickPositionInDataSet = ((PositionIndex)data).getPosition();
                }
                if (text == null) {
                    
                    text = "";
                }

                boolean bound = false;
                if (binder != null) {
                    // A binder returning true skips all default binding below, including badge and
                    // mark handling.
                    bound = binder.setViewValue(v, data, text);
                }

                if (!bound) {
                    if(v instanceof CheckedLayout){
                        int itemCount = 0;
                        boolean folder = false;
                        if (mItemCounts != null){
                            itemCount = mItemCounts[dataIndex];
                        }
                        if (mItemFolderState != null) {
                            folder = mItemFolderState[dataIndex];
                        }
                        ((CheckedLayout)v).setText(text, mMatchStr, mSplitString);
                        if(mListItemAttr != -1){
                            ((CheckedLayout)v).setCheckedAttribute(mListItemAttr);
                        }
                        // The tag is only set when both counts and fold states exist; otherwise
                        // the click handler finds no Integer tag and reports nothing.
                        if (mItemCounts != null && mItemFolderState != null) {
                            ((CheckedLayout)v).getTextImageView().setTag(new Integer(clickPositionInDataSet));
                        }
                        // The badge shows the extra entries beyond the first: a count of 3
                        // displays "2", while 0 or 1 hides it and clears its text.
                        if (itemCount > 1){
                             Integer item = itemCount - 1;
                            ((CheckedLayout)v).getTextImageView().setVisibility(View.VISIBLE);
                            ((CheckedLayout)v).getTextImageView().setText(item.toString());
                            ((CheckedLayout)v).getTextImageView().setOnClickListener(new View.OnClickListener() {
                                
                                @Override
                                public void onClick(View view) {
                                    try {
                                        Object tag = view.getTag();
                                        // Only an Integer tag is forwarded; any exception thrown
                                        // by the listener is caught and printed so the click
                                        // cannot crash the list.
                                        if(tag instanceof Integer && mItemChangeListener != null) {
                                            mItemChangeListener.onItemChanged((Integer)tag);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // A true fold state draws the down arrow, a false one the up arrow.
                            if (folder){
                                ((CheckedLayout)v).getTextImageView().setIcon(mArrowDownDrawable, 4);
                            } else {
                                ((CheckedLayout)v).getTextImageView().setIcon(mArrowUpDrawable, 4);
                            }
                        } else {
                            ((CheckedLayout)v).getTextImageView().setVisibility(View.GONE);
                            ((CheckedLayout)v).getTextImageView().setText("");
                        }
                        // Mark visibility is set in both branches so a recycled view does not keep
                        // a previous row's mark.
                        if(mNeedMark != null && mNeedMark[dataIndex]){
                            ((CheckedLayout)v).getMarkView().setVisibility(View.VISIBLE);
                        }
                        else{
                            ((CheckedLayout)v).getMarkView().setVisibility(View.GONE);
                        }
                    }
                    else if (v instanceof CheckedMultiTextView) {
                        ((CheckedMultiTextView)v).setText(text, mMatchStr, mSplitString);
                        if(mListItemAttr != -1){
                            ((CheckedMultiTextView)v).setCheckedAttribute(mListItemAttr);
                        }
                    } else {
                        // Any row layout that is neither supported view type fails fast unless a
                        // ViewBinder handled it.
                        throw new IllegalStateException(v.getClass().getName() + "<unknown type>");
                    }
                }
            }    
        }
    }
    
    /**
     * Linear search of the snapshot. Example: snapshot [A,B,C] filtered to [C]; position 0 holds
     * C, so this returns 2 and the badge reads mItemCounts[2]. Returns position unchanged when no
     * filter snapshot exists or the row is not found.
     */
    private int indexInUnfiltered(Map<String, ?> row, int position) {
        if (mUnfilteredData == null) {
            return position;
        }
        for (int i = 0; i < mUnfilteredData.size(); i++) {
            if (mUnfilteredData.get(i) == row) {
                return i;
            }
        }
        return position;
    }

    /**
     * {@inheritDoc}
     */
    public Filter getFilter() {
        // Created lazily, so one filter instance and its snapshot serve all later calls.
        if (mFilter == null) {
            mFilter = new SimpleFilter();
        }
        return mFilter;
    }
    
    /**
     * <p>This class can be used by external clients of PopupMultiTextAdapter to bind
     * values to views.</p>
     *
     * <p>You should use this class to bind values to views that are not
     * directly supported by PopupMultiTextAdapter or to change the way binding
     * occurs for views supported by PopupMultiTextAdapter.</p>
     */
    public static interface ViewBinder {
        /**
         * Binds the specified data to the specified view.
         *
         * When binding is handled by this ViewBinder, this method must return true.
         * If this method returns false, the adapter will attempt to handle
         * the binding on its own.
         *
         * @param view the view to bind the data to
         * @param data the data to bind to the view
         * @param textRepresentation a safe String representation of the supplied data:
         *        it is either the result of data.toString() or an empty String but it
         *        is never null
         *
         * @return true if the data was bound to the view, false otherwise
         */
        boolean setViewValue(View view, Object data, String textRepresentation);
    }
    
    /**
     * Label paired with its index in the constructor's input array; toString yields the label so
     * text binding and filtering treat it like a plain string.
     */
    private class PositionIndex{
        int position;
        CharSequence s;
        
        PositionIndex(int i, CharSequence s){
            position = i;
            this.s = s;
        }
        
        public String toString(){
            return s.toString();
        }
        
        public int getPosition(){
            return position;
        }
    }
    
    
    /**
     * Runs filtering on the Filter's worker thread and hands results to publishResults, which
     * swaps mData on the UI thread.
     */
    private class SimpleFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            
            // Copied once, so later passes always search the full list rather than the results of
            // the previous one.
            if (mUnfilteredData == null) {
                mUnfilteredData = new ArrayList<Map<String, ?>>(mData);
            }

            // An empty or null constraint restores the snapshot itself as the shown list.
            if (prefix == null || prefix.length() == 0) {
                final ArrayList<Map<String, ?>> list = mUnfilteredData;
                results.values = list;
                results.count = list.size();
            } else {
                // Lower-casing both sides makes the match case-insensitive.
                final String prefixString = prefix.toString().toLowerCase();

                final ArrayList<Map<String, ?>> unfilteredValues = mUnfilteredData;
                int count = unfilteredValues.size();

                final ArrayList<Map<String, ?>> newValues = new ArrayList<Map<String, ?>>(count);

                String[] words;
                String word;
                int wordCount;
                String str;
                Object object;
                Map<String, ?> h;
                
                for (int i = 0; i < count; i++) {
                    h = unfilteredValues.get(i);
                    if (h != null) {
                        int len = mTo.length;
                        
                        for (int j=0; j<len; j++) {
                            object = h.get(mFrom[j]);
                            if (object instanceof PositionIndex){
                                str = ((PositionIndex)object).toString();
                            } else {
                                str = (String) object;
                            }
                            // Each label is split with the split string, and a row matches if any
                            // one word contains the text anywhere. Example: "Team Meeting" with
                            // "meet" splits to [Team, Meeting], and "meeting" contains "meet" at
                            // index 0, so the row is kept.
                            words = str.split(mSplitString);
                            
                            wordCount = words.length;

                            for (int k = 0; k < wordCount; k++) {
                                word = words[k];
    
                                // The break stops after the first matching word, so a row is added
                                // at most once per column.
                                if (word.trim().toLowerCase().indexOf(prefixString) >= 0) {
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

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Assigns the result list directly; with an empty constraint this is the snapshot list
            // itself.
            mData = (List<Map<String, ?>>) results.values;
            // An empty result invalidates the data set instead of reporting a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
        
        /**
         * Gives the text put into the edit field when a row is picked: the first word of the
         * label, so "Alice Smith" yields "Alice".
         */
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            CharSequence tmpStr;
            if (resultValue == null) {
                tmpStr = "";
            } else if (resultValue instanceof Map<?, ?>){
                String[] words;
                Map<?, ?> item = ((Map<?, ?>)resultValue);
                
                Object object = 	item.get(mFrom[0]);
                String str;
                if (object instanceof PositionIndex){
                    str = ((PositionIndex)object).toString();
                } else {
                    str = (String) object;
                }
                if (str == null || str.equals("")) {
                    tmpStr = "";
                } else {
                    words = str.split(mSplitString);
                    // split can return an empty array when the label consists only of separators,
                    // which yields empty text.
                    if (words.length == 0) {
                        tmpStr = "";
                    } 
                    else {
                        tmpStr = words[0];
                    }
                }
            } else {
                tmpStr = super.convertResultToString(resultValue);
            }
            
            return tmpStr; 
        }
    }
}
