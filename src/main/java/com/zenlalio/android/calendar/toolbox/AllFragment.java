/*
 * Lists every reciprocal entry and opens a detail view for a tapped row. The base fragment builds
 * the view. This class supplies the rows by asking the shared reciprocal logic instance for its
 * total list. On a tap it stores the row position and the row's top offset in base-class fields
 * before showing that row's details.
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

public class AllFragment extends ReciprocalBaseFragment implements AdapterView.OnItemClickListener{

	private static final String TAG = "AllFragment";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Adds nothing to the base layout; the base class owns the whole view.
		View fragView = super.onCreateView(inflater, container, savedInstanceState);

		return fragView;
	}

	@Override
	public ArrayList<ReciprocalBean> getReciprocalList() {
		ArrayList<ReciprocalBean> totalReciprocalList = null;
		IReciprocalLogic reciprocalLogic = ReciprocalLogicImpl.getInstance(getActivity());
		try {
			// The base-class flag is passed unchanged to the logic call.
			totalReciprocalList = (ArrayList<ReciprocalBean>) reciprocalLogic.getTotalReciprocalList(mForceChangeReciprocalList);
		} catch (CalendarException e) {
			// On CalendarException only the stack trace is printed and null is returned, so
			// anything reading getReciprocalList must accept null.
			e.printStackTrace();
		}
		return totalReciprocalList;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int item, long id) {
		mSelectPosition = item;
		mSelectFromTop = view.getTop();
		ReciprocalBean bean = (ReciprocalBean)dataListView.getItemAtPosition(item);
		showBeanDetails(bean);
	}
}
