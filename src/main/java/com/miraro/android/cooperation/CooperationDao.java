/*
 * Queries the cooperation provider's item table and turns each row into a CooperationItemBean.
 * Both public lookups go through query, which binds a single selection argument, sorts by _ID and
 * always closes the cursor. toBean then copies the columns one by one.
 */
package com.miraro.android.cooperation;

import android.content.Context;
import android.database.Cursor;

import com.miraro.android.cooperation.Cooperations.ItemConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the cooperation items from the cooperation provider.
 */
public class CooperationDao {

    /**
     * The items of a type, in table order; empty when there are none.
     */
    public static List<CooperationItemBean> getItemByTypeId(Context context, int typeId) {
        // The int is passed as a String because selection arguments are strings.
        return query(context, ItemConstants.ITEM_TYPE_ID + "=?", String.valueOf(typeId));
    }

    /**
     * The first item with the feature id, or null.
     */
    public static CooperationItemBean getItemByFeatureId(Context context, String featureId) {
        // With several matches, the one with the lowest _ID is returned, since query orders by
        // _ID.
        List<CooperationItemBean> items = query(context, ItemConstants.ITEM_FEATURE + "=?", featureId);
        return items.isEmpty() ? null : items.get(0);
    }

    private static List<CooperationItemBean> query(Context context, String selection, String arg) {
        List<CooperationItemBean> items = new ArrayList<CooperationItemBean>();
        // The projection is COOPERATION_ITEM_QUERY_COLUMNS, and toBean reads by the fixed indexes
        // of that array, so the two must list columns in the same order.
        Cursor cursor = context.getContentResolver().query(ItemConstants.CONTENT_URI,
                ItemConstants.COOPERATION_ITEM_QUERY_COLUMNS, selection, new String[] { arg },
                ItemConstants._ID);
        // A null cursor from the resolver gives an empty list rather than null.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    items.add(toBean(cursor));
                }
            } finally {
                // Runs even when toBean throws, so the cursor is never left open.
                cursor.close();
            }
        }
        return items;
    }

    /**
     * Reads the current row only and does not move the cursor; query does the stepping.
     */
    private static CooperationItemBean toBean(Cursor c) {
        CooperationItemBean bean = new CooperationItemBean();
        bean.setTypeId(c.getInt(ItemConstants.COOPERATION_ITEM_TYPE_ID_INDEX));
        bean.setDisplayName(c.getString(ItemConstants.COOPERATION_ITEM_DISPLAY_NAME_INDEX));
        bean.setDisplayNameTaiWan(c.getString(ItemConstants.COOPERATION_ITEM_DISPLAY_NAME_TAIWAN_INDEX));
        bean.setDisplayNameEn(c.getString(ItemConstants.COOPERATION_ITEM_DISPLAY_NAME_EN_INDEX));
        bean.setFeatureId(c.getString(ItemConstants.COOPERATION_ITEM_FEATURE_INDEX));
        bean.setAction(c.getString(ItemConstants.COOPERATION_ITEM_ACTION_INDEX));
        bean.setActionType(c.getInt(ItemConstants.COOPERATION_ITEM_ACTION_TYPE_INDEX));
        bean.setExcludeString(c.getString(ItemConstants.COOPERATION_ITEM_EXCLUED_RULE_INDEX));
        bean.setStatus(c.getInt(ItemConstants.COOPERATION_ITEM_STATUS_INDEX));
        bean.setMimeType(c.getString(ItemConstants.COOPERATION_ITEM_MIME_TYPE_INDEX));
        bean.setCategory(c.getString(ItemConstants.COOPERATION_ITEM_CATEGORY_INDEX));
        bean.setDataSchema(c.getString(ItemConstants.COOPERATION_ITEM_SCHEMA_INDEX));
        bean.setFixedExtraName1(c.getString(ItemConstants.COOPERATION_ITEM_FIXED_EXTRA_NAME_1_INDEX));
        bean.setFixedExtraValue1(c.getString(ItemConstants.COOPERATION_ITEM_FIXED_EXTRA_VALUE_1_INDEX));
        bean.setFixedExtraName2(c.getString(ItemConstants.COOPERATION_ITEM_FIXED_EXTRA_NAME_2_INDEX));
        bean.setFixedExtraValue2(c.getString(ItemConstants.COOPERATION_ITEM_FIXED_EXTRA_VALUE_2_INDEX));
        bean.setFixedExtraName3(c.getString(ItemConstants.COOPERATION_ITEM_FIXED_EXTRA_NAME_3_INDEX));
        bean.setFixedExtraValue3(c.getString(ItemConstants.COOPERATION_ITEM_FIXED_EXTRA_VALUE_3_INDEX));
        return bean;
    }
}
