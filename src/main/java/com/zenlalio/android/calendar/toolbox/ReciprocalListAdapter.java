/*
 * Binds a list of ReciprocalBean entries to list rows, each showing an image, a name, a date line
 * and a styled count of remaining days. getView fills a row in one of two ways, chosen by the
 * bean's type. Festival rows use a background resource and a festival date. Contact rows use a
 * photo loaded through the contact logic and a solar or lunar birthday text. The photo lookup in
 * getBitmapByContactID falls back to a bundled default picture, and the list passed to the
 * constructor is kept by reference rather than copied.
 */
package com.zenlalio.android.calendar.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.ReciprocalBean;
import com.zenlalio.android.calendar.logic.base.IContactLogic;
import com.zenlalio.android.calendar.logic.core.ContactLogicImpl;
import com.zenlalio.android.calendar.ui.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ReciprocalListAdapter extends BaseAdapter {
	private static final String TAG = "ReciprocalListAdapter";
	private Context mContext = null;
	private ArrayList<ReciprocalBean> mReciprocalList = null;
	private IContactLogic mContactLogic;

	public ReciprocalListAdapter(Context context,
			ArrayList<ReciprocalBean> reciprocoalList) {
		mContext = context;
		mReciprocalList = reciprocoalList;
		// The contact logic instance is fetched once here and reused for every photo query in
		// getBitmapByContactID.
		mContactLogic = ContactLogicImpl.getInstance(mContext);

	}

	public int getCount() {
		int count = 0;

		// A null list reports zero rows, so no row is requested from getView and the unchecked
		// list access there is not reached.
		if (mReciprocalList == null) {
			count = 0;
		} else {
			count = mReciprocalList.size();
			Log.d(TAG, "count = " + count);
		}
		return count;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused: the layout is inflated only when no recycled view is offered, but every
		// child view is rebound below on each call.
		if (convertView == null) {
			convertView = View
					.inflate(mContext, R.layout.reciprocal_list_item,
							null);
		}

		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.contact_photo);
		TextView name = (TextView) convertView.findViewById(R.id.contact_name);
		TextView date = (TextView) convertView.findViewById(R.id.contact_date);
		TextView reciprocal = (TextView) convertView
				.findViewById(R.id.reciprocal_date);
		ReciprocalBean bean = mReciprocalList.get(position);
		long contactId = 0;
		String mDate = null;
		if (bean != null) {
			Log.d(TAG, "Type = " + bean.getType() + ", positin = " + position);
			// Type 0 rows take festival fields and a background resource; any other type takes
			// contact fields and a photo.
			if (bean.getType() == 0) {
				name.setText(bean.getFestivalTitle());
				// Festival type 3 falling in month 5 or 6 gets its date formatted from month and
				// day; every other festival shows its stored created-time string as is.
				if (bean.getFestivalType() == 3
						&& (bean.getMonth()==5 || bean
								.getMonth()==6)) {
					mDate = mContext.getString(
							R.string.reciprocal_festival, bean
									.getMonth(),
							bean.getDay());
					date.setText(mDate);
				} else {
					mDate = bean.getFestivalCreatedTime();
					date.setText(mDate);
				}
				int backGroundRes = bean.getBackGroundRes();
				imageView.setBackgroundResource(backGroundRes);
			} else {
				contactId = bean.getContactRawId();
				name.setText(bean.getContactName());
				// The source bitmap is recycled right after its rounded version is set on the
				// view, so it must not be touched past that point.
				Bitmap scaledBitmap = getBitmapByContactID(contactId);
				Bitmap roundBitmap = Utils.toRoundCorner(scaledBitmap, 9);
				imageView.setBackgroundDrawable(new BitmapDrawable(roundBitmap));
				if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
					scaledBitmap.recycle();
				}
				StringBuilder mSb = new StringBuilder(bean.getCustomText());
				if (bean.getLunarFlag() == 0) {
					mSb.append(mContext.getString(
							R.string.reciprocal_birthday, bean
									.getMonth(),
							bean.getDay()));
				} else {
					// Lunar names are cut from resource strings with a stride of two characters:
					// month 3 gives index 4 and takes one character, and day 15 gives index 28 and
					// takes characters 28 and 29. A month or day of 0 or less gives a negative
					// index and leaves the text at "0".
					int monthIndex = (bean.getMonth() - 1) * 2;
					int dayIndex = (bean.getDay() - 1) * 2;
					CharSequence mMonthStr="0";
					CharSequence mDayStr="0";
					if (monthIndex >= 0) {
						mMonthStr = mContext
								.getString(R.string.lunar_months).subSequence(
										monthIndex, monthIndex + 1);
					}
					if (dayIndex >= 0) {
						mDayStr = mContext.getString(R.string.Lunar_DayName)
								.subSequence(dayIndex, dayIndex + 2);
					}
					mSb.append(mContext.getString(
							R.string.reciprocal_birthday_lunar, mMonthStr,
							mDayStr));
				}
				date.setText(mSb);
			}

			// A remaining-day count of 0 shows the today text; otherwise the text is the prefix,
			// the number and the day word joined together.
			int day = bean.getReciprocalDay();
			String str = null;
			if (day == 0) {
				str = mContext.getString(R.string.goto_today);
			} else {
				str = mContext.getString(R.string.reciprocalday_have);
				str += day;
				str += mContext.getString(R.string.DayWord);
			}
			Spannable sp = new SpannableString(str);
			// For a nonzero count the size span skips the first two characters and the last one,
			// so in a five-character string it covers characters 2 and 3. Whenever end would fall
			// below 2, it is forced to 3.
			int start = 2;
			int end = str.length() - 1;
			if (end < 2) {
				end = 3;
			}

			// A zero count instead enlarges characters 0 to 2 at size 48, while a nonzero count
			// uses size 56 over the range computed above.
			if (day == 0) {
				start = 0;
				end = 2;
				sp.setSpan(new AbsoluteSizeSpan(48), start, end,
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			} else {
				sp.setSpan(new AbsoluteSizeSpan(56), start, end,
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}

			// Both cases get the same foreground color over the same range as the size span.
			if (day == 0) {
				sp.setSpan(new ForegroundColorSpan(Color.parseColor("#E9432a")),
						start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			} else {
				sp.setSpan(new ForegroundColorSpan(Color.parseColor("#E9432a")),
						start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}

			reciprocal.setText(sp);

		}
		return convertView;
	}

	public Object getItem(int position) {
		return mReciprocalList.get(position);
	}

	/**
	 * Item ids are simply row positions.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Decodes the contact's photo stream when the id is positive and a stream comes back, closing
	 * the stream afterwards. A missing stream or a failed decode falls back to the bundled default
	 * contact picture.
	 */
	private Bitmap getBitmapByContactID(long contactID) {
		Bitmap scaledBitmap = null;
		InputStream input = null;
		if (contactID > 0) {

			input = mContactLogic.queryContactPhotoById(contactID);
		}

		if (input != null) {
			scaledBitmap = BitmapFactory.decodeStream(input);
			try {
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			scaledBitmap = BitmapFactory.decodeResource(
					mContext.getResources(), R.drawable.cal_contact_photo);
		}
		if (scaledBitmap == null) {
			scaledBitmap = BitmapFactory.decodeResource(
					mContext.getResources(), R.drawable.cal_contact_photo);
		}
		return scaledBitmap;
	}

}
