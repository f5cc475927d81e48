/*
 * Feeds a dropdown of history strings, dropping null and empty ones, and filters them with a
 * case-insensitive substring match on the typed text. The Filter reads from mUnfilteredData, which
 * it copies from mData on its first run unless setmUnfilteredData supplied it first. It publishes
 * the matches back into mData, which getCount, getItem and getView read. The keyword from
 * setmKeyword only drives the colouring in getView and is separate from the filter's constraint,
 * so the colour follows whatever was last passed to setmKeyword.
 */
package com.zenlalio.android.calendar.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * The search history under the search field: the entries that contain what was typed, with the
 * typed keyword coloured in each.
 */
public class PopupAdapter extends BaseAdapter implements Filterable {

    private static final int KEYWORD_COLOR = Color.rgb(0x3f, 0x8f, 0xd2);

    private final LayoutInflater mInflater;

    private ArrayList<String> mData;

    /** The entries before filtering; null until a filter runs. */
    private ArrayList<String> mUnfilteredData;

    private String mKeyword;

    private Filter mFilter;

    public PopupAdapter(Context context, String[] data) {
        mInflater = LayoutInflater.from(context);
        updateData(data);
    }

    /**
     * mUnfilteredData is not touched here; once it is set, it stays the list the filter reads.
     */
    public void updateData(String[] data) {
        mData = new ArrayList<String>();
        if (data != null) {
            for (String entry : Arrays.asList(data)) {
                if (!TextUtils.isEmpty(entry)) {
                    mData.add(entry);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setmUnfilteredData(ArrayList<String> unfilteredData) {
        mUnfilteredData = unfilteredData;
    }

    public void setmKeyword(String keyword) {
        mKeyword = keyword;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as TextViews of the platform's one-line dropdown layout.
        TextView view = (TextView) (convertView != null ? convertView
                : mInflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false));
        String entry = mData.get(position);
        SpannableString text = new SpannableString(entry);
        if (!TextUtils.isEmpty(mKeyword)) {
            // Both sides are lower-cased with the default locale, and only the first occurrence is
            // coloured: keyword "ab" in "xAbyab" colours indexes 1 to 3.
            int start = entry.toLowerCase(Locale.getDefault()).indexOf(mKeyword.toLowerCase(Locale.getDefault()));
            if (start >= 0) {
                text.setSpan(new ForegroundColorSpan(KEYWORD_COLOR), start, start + mKeyword.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        view.setText(text);
        return view;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence prefix) {
                    // The first run copies the current entries, so later runs filter the full list
                    // rather than the previous matches.
                    if (mUnfilteredData == null) {
                        mUnfilteredData = new ArrayList<String>(mData);
                    }
                    ArrayList<String> values = new ArrayList<String>();
                    // A null constraint becomes the empty keyword, which every entry contains, so
                    // all entries come back; this keyword is trimmed, unlike the one used for
                    // colouring.
                    String keyword = prefix == null ? "" : prefix.toString().trim().toLowerCase(Locale.getDefault());
                    for (String entry : mUnfilteredData) {
                        if (entry.toLowerCase(Locale.getDefault()).contains(keyword)) {
                            values.add(entry);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = values;
                    results.count = values.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    mData = (ArrayList<String>) results.values;
                    // With no matches, mData is an empty list and the adapter is invalidated
                    // rather than notified of a change.
                    if (results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
        }
        return mFilter;
    }
}
