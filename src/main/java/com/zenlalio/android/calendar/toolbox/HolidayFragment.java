/*
 * Fills the shared countdown list with festival entries, and opens an entry's details when it is
 * tapped.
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

public class HolidayFragment extends ReciprocalBaseFragment implements AdapterView.OnItemClickListener  {
	private static final String TAG = "HolidayFragment";


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragView=super.onCreateView(inflater, container, savedInstanceState);
		return fragView;
	}

	
	@Override
	public ArrayList<ReciprocalBean> getReciprocalList(){
		
		// Called from the base class's background task, so this runs off the main thread; the
		// force flag was set to true by the reload before the task started.
		IReciprocalLogic reciprocalLogic=ReciprocalLogicImpl.getInstance(getActivity());
		ArrayList<ReciprocalBean> beans=null;
		
		try {
			beans = (ArrayList<ReciprocalBean>) reciprocalLogic.getTotalFestival(mForceChangeReciprocalList);
		} catch (CalendarException e) {
			e.printStackTrace();
		}
		
		return beans;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Remembering the row and its top pixel lets the next reload put the list back at the same
		// scroll position.
		mSelectPosition = position;
		mSelectFromTop = view.getTop();
		ReciprocalBean bean = (ReciprocalBean) dataListView.getItemAtPosition(position);
		showBeanDetails(bean);
	}

}
