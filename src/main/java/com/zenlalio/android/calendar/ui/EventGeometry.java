/*
 * Computes where each timed event of one day is drawn in the hour grid. layoutDay clips events to
 * the day in whole minutes, sorts them, splits them into runs of overlapping events and gives each
 * event a slot index and its run's slot count. computeEventRect then turns one placement into
 * pixels using the margin, minute height and minimum height held in the fields. Those fields all
 * start at zero, so the setters must run before rectangles are computed.
 */
package com.zenlalio.android.calendar.ui;

import android.graphics.RectF;

import com.zenlalio.android.calendar.ui.common.Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Places the timed events of one day column in the hour grid: events that overlap share the
 * column side by side, each in its own slot, and every slot of a group of overlapping events has
 * the same width.
 */
public class EventGeometry {

    private static final int MINUTES_PER_DAY = 24 * 60;

    private int mCellMargin = 0;

    private float mMinuteHeight = 0;

    private float mMinEventHeight = 0;

    /**
     * One event of a day column with the slot it got and the number of slots of its group.
     */
    static class Placement {
        final Event event;
        final int startMinute;
        final int endMinute;
        int slot;
        int slots;

        Placement(Event event, int startMinute, int endMinute) {
            this.event = event;
            this.startMinute = startMinute;
            this.endMinute = endMinute;
        }
    }

    void setCellMargin(int cellMargin) {
        mCellMargin = cellMargin;
    }

    void setHourHeight(float height) {
        // Stored per minute so rectangles scale by minute offsets; for example 120 px per hour
        // gives 2 px per minute.
        mMinuteHeight = height / 60.0f;
    }

    void setMinEventHeight(float height) {
        mMinEventHeight = height;
    }

    /**
     * Lays out the timed events of the day that starts at dayStart (millis) and lasts dayLength
     * millis. All-day events and events outside the day are left out.
     */
    ArrayList<Placement> layoutDay(ArrayList<Event> events, long dayStart, long dayLength) {
        ArrayList<Placement> placements = new ArrayList<Placement>();
        for (Event event : events) {
            if (event.allDay || event.endMillis <= dayStart || event.startMillis >= dayStart + dayLength) {
                continue;
            }
            // Clips to the day, then truncates to whole minutes; an event starting 30 minutes
            // before dayStart gets start 0.
            int start = (int) (Math.max(0, event.startMillis - dayStart) / 60000);
            int end = (int) (Math.min(dayLength, event.endMillis - dayStart) / 60000);
            // Capped at 1440 so a day longer than 24 hours still stays inside the grid.
            placements.add(new Placement(event, Math.min(start, MINUTES_PER_DAY), Math.min(end, MINUTES_PER_DAY)));
        }
        Collections.sort(placements, new Comparator<Placement>() {
            @Override
            public int compare(Placement a, Placement b) {
                if (a.startMinute != b.startMinute) {
                    return a.startMinute - b.startMinute;
                }
                // On equal starts the longer event sorts first and so takes the lower slot.
                return b.endMinute - a.endMinute;
            }
        });
        // A group is a run of events each overlapping the run so far; inside it every event takes
        // the lowest slot that is free at its start.
        ArrayList<Placement> group = new ArrayList<Placement>();
        ArrayList<Integer> slotEnds = new ArrayList<Integer>();
        // Starting at -1 makes the first placement always open a group; closing the empty group
        // changes nothing.
        int groupEnd = -1;
        for (Placement p : placements) {
            if (p.startMinute >= groupEnd) {
                closeGroup(group, slotEnds.size());
                group.clear();
                slotEnds.clear();
            }
            int slot = 0;
            // slotEnds holds the end minute of each slot's latest event; with ends 600 and 570, an
            // event at 570 takes slot 1.
            while (slot < slotEnds.size() && slotEnds.get(slot) > p.startMinute) {
                slot++;
            }
            // A zero-length event counts as one minute so it still holds a slot and extends the
            // group.
            int end = Math.max(p.endMinute, p.startMinute + 1);
            if (slot == slotEnds.size()) {
                slotEnds.add(end);
            } else {
                slotEnds.set(slot, end);
            }
            p.slot = slot;
            group.add(p);
            groupEnd = Math.max(groupEnd, end);
        }
        closeGroup(group, slotEnds.size());
        return placements;
    }

    private static void closeGroup(ArrayList<Placement> group, int slots) {
        for (Placement p : group) {
            p.slots = slots;
        }
    }

    /**
     * The rectangle of a placed event in a day column whose left edge is left, whose width is
     * cellWidth and whose midnight is at top.
     */
    void computeEventRect(Placement p, float left, float top, float cellWidth, RectF out) {
        // With cellWidth 100, margin 2 and 3 slots, each slot is 32 px wide.
        float slotWidth = (cellWidth - 2 * mCellMargin) / p.slots;
        out.left = left + mCellMargin + p.slot * slotWidth;
        out.right = out.left + slotWidth;
        out.top = top + p.startMinute * mMinuteHeight;
        // Short events are stretched to the minimum height.
        out.bottom = Math.max(top + p.endMinute * mMinuteHeight, out.top + mMinEventHeight);
    }
}
