/*
 * Configures the shared calendar view to draw seven days, with event text drawn inside event
 * rectangles and no margin between cells.
 */
package com.zenlalio.android.calendar.ui;

public class WeekView extends CalendarView {

    private static final int WEEK_DAYS = 7;

    private static final int CELL_MARGIN = 0;

    public WeekView(CalendarFragment viewSwitcher) {
        super(viewSwitcher);
        initWeekView();
    }

    private void initWeekView() {
        mDrawTextInEventRect = true;
        mNumDays = WEEK_DAYS;

        mEventGeometry.setCellMargin(CELL_MARGIN);
    }

}
