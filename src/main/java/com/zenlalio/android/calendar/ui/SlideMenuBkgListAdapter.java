/*
 * Feeds a slide menu list from string maps, one map per row. The type key picks the row kind:
 * Type_Label rows show a group label, and every other value shows an icon, a name and a divider.
 * getView reuses a convertView only when its id matches the needed kind, and otherwise inflates a
 * fresh layout. It then stretches the label container or the item divider to lineWidth and fills
 * the text and icon from the map.
 */
package com.zenlalio.android.calendar.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.calendar.R;

import java.util.List;
import java.util.Map;

public class SlideMenuBkgListAdapter extends BaseAdapter {
    private Context mContext;
	private LayoutInflater inflater;

	/**
	 * Each row is read by key: type, name, icon and STATE. A null list gives a count of zero.
	 */
	private List<Map<String, String>> lstSlideBgItems;

	final private String TOOLITEM_LABEL_TYPE = "Type_Label";
	final private String TOOLITEM_COMMON_TYPE = "Type_Common";
	final private String TOOLITEM_OTHER_TYPE = "OTHER_TYPE";

	final private String ITEM_KEY_TYPE = "type";
	final private String ITEM_KEY_NAME = "name";
	final private String ITEM_KEY_INDEX = "index";
	final private String ITEM_KEY_MORE_INFO = "more_info";
	final private String ITEM_KEY_ICON = "icon";
	final private String ITEM_KEY_DIVIDER_STATE = "STATE";
	
	final private String ITEM_DIVIDER_HIDE = "hide";
	final private String ITEM_DIVIDER_SHOW = "show";
	
	/**
	 * Width in pixels applied to every label container and every item divider.
	 */
	private int lineWidth;
	
	public SlideMenuBkgListAdapter(Context context,int linewidth, List<Map<String, String>> list) {
		inflater = LayoutInflater.from(context);
		this.lstSlideBgItems = list;
		this.mContext = context;
		this.lineWidth = linewidth;
	}

	public int getCount() {
		int nCount = 0;
		
		if (lstSlideBgItems != null) {
			nCount = lstSlideBgItems.size();
		}
		return nCount;
	}

	/**
	 * Returns the row's map, or null when no list was given.
	 */
	public Object getItem(int position) {
	    
	    Map<String, String> itemMap = null;
	    if (lstSlideBgItems != null) {
	        itemMap = lstSlideBgItems.get(position);
	    }
		return itemMap;
	}

	public long getItemId(int position) {
		return position;
	}
	 
	public View getView(int position, View convertView, ViewGroup parent) {
		ToolItemHolder toolItemHolder = null;
		ToolGroupLabelHolder toolGrpLblHolder = null;
		
		Log.d("1111111111111","position:"+position);
		// The row type decides both which layout is reused or inflated and which fields are filled
		// below.
		String itemType = lstSlideBgItems.get(position).get(ITEM_KEY_TYPE);
		// view id 0 marks a label row, id 1 a tool item row
		if (TOOLITEM_LABEL_TYPE.equals(itemType)) {
			if ((convertView == null)) {
				toolGrpLblHolder = new ToolGroupLabelHolder();
				convertView = inflater.inflate(R.layout.slidemenu_bkg_toolgroup_label,null);
				convertView.setId(0);
				toolGrpLblHolder.txtGroupToolLable = (TextView)convertView.findViewById(R.id.slidemenu_toolgroup_lebel);
				convertView.setTag(toolGrpLblHolder);
			} else {
				
				// A recycled view of the other kind has the wrong layout, so a new one is inflated
				// instead of reading its tag.
				if (convertView.getId() == 0) {
					toolGrpLblHolder = (ToolGroupLabelHolder)convertView.getTag();
				} else {
					toolGrpLblHolder = new ToolGroupLabelHolder();
					convertView = inflater.inflate(R.layout.slidemenu_bkg_toolgroup_label,null);
					toolGrpLblHolder.txtGroupToolLable = (TextView)convertView.findViewById(R.id.slidemenu_toolgroup_lebel);
				    convertView.setId(0);
				    convertView.setTag(toolGrpLblHolder);
				}
				
			}
			LinearLayout ll=(LinearLayout)convertView.findViewById(R.id.slidemenulabelId);
			ViewGroup.LayoutParams params=ll.getLayoutParams();
			// The width is set only when the container already has layout params.
			if(params!=null){params.width=this.lineWidth;}
			ll.setLayoutParams(params);	
		} else {
			if ((convertView == null)) {
				toolItemHolder = new ToolItemHolder();
				convertView = inflater.inflate(R.layout.tool_list_item, null);
				convertView.setId(1);
				toolItemHolder.itemImage = (ImageView) convertView
						.findViewById(R.id.tool_photo);
				toolItemHolder.itemName = (TextView) convertView
						.findViewById(R.id.tool_name);
				toolItemHolder.itemDivider= convertView
						.findViewById(R.id.slidemenu_bkg_item_divider);

				convertView.setTag(toolItemHolder);
			} else {
				
				if (convertView.getId() == 1) {
					toolItemHolder = (ToolItemHolder)convertView.getTag();
				} else {
					toolItemHolder = new ToolItemHolder();
					convertView = inflater.inflate(R.layout.tool_list_item,null);
					convertView.setId(1);	
					toolItemHolder.itemImage = (ImageView) convertView.findViewById(R.id.tool_photo);
					toolItemHolder.itemName = (TextView) convertView.findViewById(R.id.tool_name);
					toolItemHolder.itemDivider = convertView.findViewById(R.id.slidemenu_bkg_item_divider);
				
					convertView.setTag(toolItemHolder);
				}
				
			}
			
			// Every item row gets the divider width from lineWidth, whether the view is recycled
			// or new.
			ViewGroup.LayoutParams params=toolItemHolder.itemDivider.getLayoutParams();
			params.width=this.lineWidth;
			toolItemHolder.itemDivider.setLayoutParams(params);
				
			
		}
		// The holder for this row's kind was set above, so only that holder is non-null here.
		if (TOOLITEM_LABEL_TYPE.equals(itemType)) {
			toolGrpLblHolder.txtGroupToolLable
					.setText(lstSlideBgItems.get(position).get(ITEM_KEY_NAME));
		} else {
			String strIconResId = lstSlideBgItems.get(position).get(ITEM_KEY_ICON);
		    
			// The icon key holds a drawable resource id as a decimal string; a missing or
			// non-numeric value throws NumberFormatException.
			int iconResId = Integer.parseInt(strIconResId);
			toolItemHolder.itemImage.setImageResource(iconResId);
			String strItemName = lstSlideBgItems.get(position).get(ITEM_KEY_NAME);
			toolItemHolder.itemName.setText(strItemName);
			
			String divider = lstSlideBgItems.get(position).get(ITEM_KEY_DIVIDER_STATE);
			// Only the exact value hide removes the divider. Any other value, including a missing
			// key, shows it, which also resets a recycled row that was hidden before.
			if(ITEM_DIVIDER_HIDE.equals(divider))
			{
				toolItemHolder.itemDivider.setVisibility(View.GONE);
   			}
			else
			{
				toolItemHolder.itemDivider.setVisibility(View.VISIBLE);
			}

		}

		return convertView;
	}

	private class ToolGroupLabelHolder {
		public TextView txtGroupToolLable;
	}

	private class ToolItemHolder {
		public ImageView itemImage;
		public TextView itemName;
		public View  itemDivider;
	}

}
