/*
 * Groups an icon image view and a title text view for one item.
 */
package com.zenlalio.android.calendar.ui;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder
{
    ImageView mIconImage;

    TextView mTitleTextView;
}
