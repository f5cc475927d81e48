/*
 * Checks RepeatLogicImpl in two directions: a RepeatBean is turned into an RRULE string and back,
 * and the next occurrence of simple weekly and monthly rules is found from a given day. day()
 * builds a 9:00 local time from a month counted from 1, and ymd() prints a Time with its month
 * counted from 1 again, so expected dates read naturally. The first test fixes the exact rule for
 * a fortnightly Monday and Wednesday series and round-trips a monthly nth-weekday series with an
 * end date. The second steps from one Friday to the following matches.
 */
package com.zenlalio.android.calendar.logic.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.text.format.Time;

import com.zenlalio.android.calendar.bean.RepeatBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RepeatLogicImplTest {

    private final RepeatLogicImpl logic = new RepeatLogicImpl();

    private static Time day(int year, int month1, int monthDay) {
        Time t = new Time();
        // Time.set takes its month counted from 0, so month1 - 1 converts from the month counted
        // from 1.
        t.set(0, 0, 9, monthDay, month1 - 1, year);
        // normalize fills in fields such as the weekday that the next-occurrence methods read.
        // false means the DST flag is taken into account.
        t.normalize(false);
        return t;
    }

    private static String ymd(Time t) {
        return t.year + "-" + (t.month + 1) + "-" + t.monthDay;
    }

    @Test
    public void advancedRuleSurvivesSaveAndReload() {
        RepeatBean repeat = new RepeatBean(day(2012, 1, 2).toMillis(false));
        repeat.setRepeatType(1);
        repeat.setAdvanceRepeatMode(3);
        repeat.setWeekRepeatIntervalWeeks(2);
        // Index 0 is Sunday (WKST=SU), so the set slots 1 and 3 become BYDAY=MO,WE in the rule
        // below.
        repeat.setWeekRepeatWeekdays(new int[] { 0, 1, 0, 1, 0, 0, 0 });
        // End method 1 ends after a count of occurrences, which is written as COUNT=10.
        repeat.setEndMethod(1);
        repeat.setRepeatCount(10);
        String rule = logic.saveToRule(repeat);
        assertEquals("FREQ=WEEKLY;WKST=SU;INTERVAL=2;BYDAY=MO,WE;COUNT=10", rule);

        RepeatBean back = logic.ruleToRepeatBean(rule, repeat.getBeginDate(), 1);
        assertEquals(3, back.getAdvanceRepeatMode());
        assertEquals(2, back.getWeekRepeatIntervalWeeks());
        assertArrayEquals(new int[] { 0, 1, 0, 1, 0, 0, 0 }, back.getWeekRepeatWeekdays());
        assertEquals(1, back.getEndMethod());
        assertEquals(10, back.getRepeatCount());

        repeat.setAdvanceRepeatMode(5);
        repeat.setMonthRepeatIntervalMonths(1);
        repeat.setMonthRepeatWeekIndex(2);
        repeat.setMonthRepeatWeekDay(2);
        repeat.setEndMethod(2);
        // End method 2 ends on a date. The check below compares only the calendar day that comes
        // back.
        repeat.setEndDate(day(2012, 3, 31).toMillis(false));
        rule = logic.saveToRule(repeat);
        back = logic.ruleToRepeatBean(rule, repeat.getBeginDate(), 1);
        assertEquals(5, back.getAdvanceRepeatMode());
        assertEquals(2, back.getMonthRepeatWeekIndex());
        assertEquals(2, back.getMonthRepeatWeekDay());
        assertEquals(2, back.getEndMethod());
        Time end = new Time();
        end.set(back.getEndDate());
        assertEquals("2012-3-31", ymd(end));
    }

    @Test
    public void nextOccurrenceOfSimpleRules() {
        // Friday 2012-01-20; the simple rules carry no INTERVAL
        Time friday = day(2012, 1, 20);
        assertEquals("2012-1-23", ymd(logic.getValidDateByWeekRepeat("FREQ=WEEKLY;COUNT=105;WKST=SU;BYDAY=MO", friday)));
        assertEquals("2012-1-21", ymd(logic.getValidDateByWeekRepeat("FREQ=WEEKLY;COUNT=105;WKST=SU;BYDAY=SA", friday)));
        // Day 5 has already passed in January, so the next match is February 5. Day 25 is still
        // ahead, so it stays in January.
        assertEquals("2012-2-5", ymd(logic.getValidDateByMonthDayRepeat("FREQ=MONTHLY;COUNT=37;WKST=SU;BYMONTHDAY=5", friday)));
        assertEquals("2012-1-25", ymd(logic.getValidDateByMonthDayRepeat("FREQ=MONTHLY;COUNT=37;WKST=SU;BYMONTHDAY=25", friday)));
        // January's second Tuesday, the 10th, lies before the 20th, so the next is February's
        // second Tuesday, the 14th. January's fourth Friday is the 27th, which is still ahead.
        assertEquals("2012-2-14", ymd(logic.getValidDateByMonthWeekDayRepeat("FREQ=MONTHLY;COUNT=37;WKST=SU;BYDAY=2TU", friday)));
        assertEquals("2012-1-27", ymd(logic.getValidDateByMonthWeekDayRepeat("FREQ=MONTHLY;COUNT=37;WKST=SU;BYDAY=4FR", friday)));
    }
}
