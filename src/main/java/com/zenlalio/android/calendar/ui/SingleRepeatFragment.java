/*
 * Shows the simple repeat choices as a single-choice list and records the picked position in a
 * RepeatBean. The bean comes from the one-argument constructor or, after recreation, from the
 * saved state. The parent reads the result through getRepeatBean. The row labels come from
 * RepeatLogicImpl, and each click overwrites the bean's simple repeat mode with the row index.
 */
package com.zenlalio.android.calendar.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.miraro.android.view.list.GenListRowView;
import com.miraro.android.view.list.GenSingleChoiceListView;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.RepeatBean;
import com.zenlalio.android.calendar.logic.base.IRepeatLogic;
import com.zenlalio.android.calendar.logic.core.RepeatLogicImpl;

import java.util.ArrayList;

/**
 * 循环Fragment
 * 
 */
public class SingleRepeatFragment extends Fragment {
    private ArrayList<String> mRepeatList;
    private RepeatBean mRepeatBean = null;
    private GenSingleChoiceListView mRepeatListView;
    private static final String REPEAT_BEAN = "repeat_bean";

    public SingleRepeatFragment() {
    }
    
    /**
     * Only this constructor supplies the bean; the framework recreates fragments with the empty
     * constructor, so onCreate restores the bean from the bundle.
     */
    public SingleRepeatFragment(RepeatBean repeat_but) {
        this.mRepeatBean = repeat_but;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mRepeatBean = (RepeatBean) savedInstanceState.getSerializable(REPEAT_BEAN);
        }
    }
   
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.single_repeat, container, false);
        IRepeatLogic repeatLogic = new RepeatLogicImpl();
        // Labels are built from the bean, and the lines below need mRepeatBean to be non-null at
        // this point.
        mRepeatList = repeatLogic.initSingleRepeatList(mRepeatBean); 
        mRepeatListView = (GenSingleChoiceListView) mView.findViewById(R.id.single_repeat_list);
        mRepeatListView.setRound(true);
        mRepeatListView.setClickSetBackground(true);
        mRepeatListView.setScrollbarFadingEnabled(true);
        mRepeatListView.setDoubleClick(false);
        mRepeatListView.setSelectedFlagVisible(true);
        // The bean's simple repeat mode is used directly as the index of the row to mark as
        // selected.
        mRepeatListView.setSelectedPosition(mRepeatBean.getSimpleRepeatMode());
        mRepeatListView.setCount(mRepeatList.size());
        mRepeatListView.setGenSingleChoiceProcessor(new GenSingleChoiceListView.GenSingleChoiceProcessor() {

            @Override
            protected void onCreateItemView(int position, GenListRowView convertView, ViewGroup parent) {
                convertView.setLeftAttrText(mRepeatList.get(position));
            }

            @Override
            protected void onListItemClick(AdapterView<?> parent, GenListRowView view, int position, long id) {
                // Changes the same bean object the fragment holds; callers see the choice when
                // they call getRepeatBean.
                mRepeatBean.setSimpleRepeatMode(position);
            }
            
        });
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the bean, including the latest pick, so onCreate can restore it after recreation.
        outState.putSerializable(REPEAT_BEAN, mRepeatBean);
    }
    
    /**
     * @return 重复信息Bean
     */
    public RepeatBean getRepeatBean() {
      return mRepeatBean;
    }
}
