/*
 * Lists the entries returned by getAllCustomDay and opens a detail view for a tapped row. The base
 * fragment builds the view, and getReciprocalList is this class's only data source. A tap records
 * the row position and its top offset in base-class fields before showing the details.
 */
package com.zenlalio.android.calendar.toolbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zenlalio.android.calendar.bean.ReciprocalBean;
import com.zenlalio.android.calendar.logic.CalendarException;
import com.zenlalio.android.calendar.logic.base.IReciprocalLogic;
import com.zenlalio.android.calendar.logic.core.ReciprocalLogicImpl;

import java.util.ArrayList;

public class BirFragment extends ReciprocalBaseFragment implements AdapterView.OnItemClickListener{

	private static final String TAG = "BirFragment";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragView = super.onCreateView(inflater, container, savedInstanceState);

		return fragView;
	}

	@Override
	public ArrayList<ReciprocalBean> getReciprocalList() {
		ArrayList<ReciprocalBean> allCustomDay = null;
		IReciprocalLogic reciprocalLogic = ReciprocalLogicImpl.getInstance(getActivity());
		try {
			// The base-class flag is handed straight to the logic call.
			allCustomDay = (ArrayList<ReciprocalBean>) reciprocalLogic.getAllCustomDay(mForceChangeReciprocalList);
		} catch (CalendarException e) {
			// A CalendarException is only printed, so this method then returns null.
			e.printStackTrace();
		}
		return allCustomDay;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int item, long id) {
		mSelectPosition = item;
		mSelectFromTop = view.getTop();
		ReciprocalBean bean = (ReciprocalBean)dataListView.getItemAtPosition(item);
		showBeanDetails(bean);
	}

}
