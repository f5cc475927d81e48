/*
 * onCreate turns the string ids in TOOL_NAMES into labels for an ArrayAdapter, one box_child cell
 * each, and the click handler uses the clicked position as an index into TOOL_CLASSES. The two
 * arrays are matched only by position, so a tool added to one must be added to the other at the
 * same index. Each screen is started with no extras, so the screens that read a time fall back on
 * the current one.
 */
package com.zenlalio.android.calendar.toolbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.miraro.android.common.app.CommonActivity;
import com.miraro.android.common.view.TopBar;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.ui.FestivalListActivity;
import com.zenlalio.android.calendar.ui.ReciprocalActivity;

/**
 * The toolbox: a grid of the calendar's tools. Tapping one opens its screen, which starts from
 * today.
 */
public class ToolBoxActivity extends CommonActivity implements AdapterView.OnItemClickListener {

	/**
	 * Names and screens of the tools, in grid order.
	 */
	private static final int[] TOOL_NAMES = {
			R.string.tool_calculate_textview, R.string.reciprocal_title, R.string.cal_almance_text,
			R.string.tool_constellation_text, R.string.cal_festival_title };
	/**
	 * The screen opened for the name at the same index in TOOL_NAMES.
	 */
	private static final Class<?>[] TOOL_CLASSES = {
			DayCalculateActivity.class, ReciprocalActivity.class, AlmanacActivity.class,
			ConstellationActivity.class, FestivalListActivity.class };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyLayout(R.layout.tool_box);
		GridView grid = (GridView) findViewById(R.id.box_grid);
		String[] names = new String[TOOL_NAMES.length];
		for (int i = 0; i < TOOL_NAMES.length; i++) {
			names[i] = getString(TOOL_NAMES[i]);
		}
		grid.setAdapter(new ArrayAdapter<String>(this, R.layout.box_child, R.id.tool_name, names));
		grid.setOnItemClickListener(this);
	}

	@Override
	protected void onCreateTopBar(TopBar topBar) {
		super.onCreateTopBar(topBar);
		topBar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_NOTMAL_STYLE);
		topBar.setTopBarTitle(R.string.toolbox);
		topBar.setDisplayUpView(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is the grid index, which is also the index into TOOL_CLASSES.
		startActivity(new Intent(this, TOOL_CLASSES[position]));
	}
}
