/*
 * Backs a grid of share targets and also handles taps on it. getView inflates a cell once, caches
 * its icon and title views in a ViewHolder tag, and refills them from the ShareItemInfo at each
 * position when the cell is reused. A tap runs that item's command, if it has one, then closes the
 * owning share dialog.
 */
package com.zenlalio.android.calendar.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.calendar.R;

import java.util.List;

class GridViewAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private List<ShareItemInfo> mDatas;
    private ShareDialogUtil mShareDialog;
    
    public GridViewAdapter(List<ShareItemInfo> data, ShareDialogUtil shareDialog) {
        mDatas = data;
        mShareDialog = shareDialog;
    }

    @Override
    public int getCount() {
        // A null list reports zero items.
        return (mDatas == null) ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return (mDatas == null) ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0; positions, not ids, identify items here.
        return 0;
    }

    @Override
    public View getView(int position, View paramView, ViewGroup paramViewGroup) {
        Context context = paramViewGroup.getContext();
        // Only a freshly inflated view gets a holder; recycled views already carry one in their
        // tag.
        if (paramView == null) {
            paramView = LayoutInflater.from(context).inflate(R.layout.detail_share_grid_item,
                    paramViewGroup, false);
            ViewHolder holder = new ViewHolder();
            holder.mIconImage = (ImageView) paramView.findViewById(R.id.share_item_icon);
            holder.mTitleTextView = (TextView) paramView.findViewById(R.id.share_item_text);
            paramView.setTag(holder);
        }
        
        ViewHolder holder = (ViewHolder) paramView.getTag();
        ShareItemInfo shareItemInfo = mDatas.get(position);
        holder.mIconImage.setImageDrawable(shareItemInfo.mDrawable);
        holder.mTitleTextView.setText(shareItemInfo.mTitleText);
        return paramView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ShareItemInfo shareItemInfo = mDatas.get(position);
        if (shareItemInfo != null && shareItemInfo.mCmd != null) {
            shareItemInfo.mCmd.execute();
        }
        
        // The dialog closes after every tap, including taps on items that have no command.
        if (mShareDialog != null) {
            mShareDialog.closeDialog();
        }
    }
}
