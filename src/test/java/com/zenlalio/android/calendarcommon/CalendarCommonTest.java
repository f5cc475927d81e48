/*
 * Covers EventRecurrence parsing, validation and writing back, two Duration parsers, ICalendar
 * text parsing, and RecurrenceSet filling event columns from a parsed event. The ICS fixture is
 * shared by the last two tests.
 */
package com.zenlalio.android.calendarcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.text.format.Time;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarCommonTest {

    /**
     * CRLF-terminated fixture with two events. The first has a zoned start and end, a weekly rule,
     * an extra date, a quoted-printable summary split by a soft break, a folded description, a
     * quoted parameter containing a semicolon, a value with trailing semicolons, and an alarm. The
     * second is in UTC with an empty RRULE and no sub-components.
     */
    private static final String ICS = "BEGIN:VCALENDAR\r\n"
            + "VERSION:2.0\r\n"
            + "BEGIN:VEVENT\r\n"
            + "DTSTART;TZID=Asia/Shanghai:20120105T090000\r\n"
            + "DTEND;TZID=Asia/Shanghai:20120105T100000\r\n"
            + "RRULE:FREQ=WEEKLY;WKST=SU;BYDAY=TH;COUNT=105\r\n"
            + "RDATE;TZID=Asia/Shanghai:20120110T090000\r\n"
            + "SUMMARY;ENCODING=QUOTED-PRINTABLE;CHARSET=UTF-8:=E4=BC=9A=\r\n"
            + "=E8=AE=AE\r\n"
            + "DESCRIPTION:first part\r\n"
            + "  and folded\r\n"
            + "ATTENDEE;CN=\"Doe; John\":mailto:john@example.com\r\n"
            + "X-REMINDERNAMES:a;b;\r\n"
            + "BEGIN:VALARM\r\n"
            + "TRIGGER;RELATED=START:-PT15M\r\n"
            + "END:VALARM\r\n"
            + "END:VEVENT\r\n"
            + "BEGIN:VEVENT\r\n"
            + "DTSTART:20120201T080000Z\r\n"
            + "DTEND:20120201T090000Z\r\n"
            + "RRULE:\r\n"
            + "END:VEVENT\r\n"
            + "END:VCALENDAR\r\n";

    @Test
    public void rruleParsesAndWritesBack() {
        // Each rule must come back character for character, so toString writes the parts in this
        // order: FREQ, WKST, INTERVAL, BYDAY, then COUNT or UNTIL, and finally BYMONTHDAY before
        // BYMONTH.
        String[] rules = {
                "FREQ=DAILY;WKST=SU;COUNT=366",
                "FREQ=WEEKLY;WKST=SU;INTERVAL=2;BYDAY=MO,WE,FR;UNTIL=20121231T235959Z",
                "FREQ=MONTHLY;WKST=SU;BYDAY=-1SU;COUNT=37",
                "FREQ=YEARLY;WKST=SU;BYMONTHDAY=29;BYMONTH=2",
        };
        for (String rule : rules) {
            EventRecurrence r = new EventRecurrence();
            r.parse(rule);
            assertEquals(rule, r.toString());
        }

        EventRecurrence r = new EventRecurrence();
        // Parts may come in any order and without WKST. "+2TU" is stored as day TU with ordinal 2,
        // and "-1FR" as FR with ordinal -1.
        r.parse("FREQ=MONTHLY;BYDAY=+2TU,-1FR;INTERVAL=3");
        assertEquals(EventRecurrence.MONTHLY, r.freq);
        assertEquals(3, r.interval);
        assertEquals(2, r.bydayCount);
        assertEquals(EventRecurrence.TU, r.byday[0]);
        assertEquals(2, r.bydayNum[0]);
        assertEquals(EventRecurrence.FR, r.byday[1]);
        assertEquals(-1, r.bydayNum[1]);

        // no INTERVAL means every period; EditEventDAO cuts a series by setting UNTIL
        r.parse("FREQ=WEEKLY;WKST=SU;BYDAY=MO,TU,WE,TH,FR");
        assertEquals(1, r.interval);
        assertEquals(0, r.count);
        assertTrue(r.repeatsOnEveryWeekDay());
        // until can be set directly, and toString then appends it after BYDAY.
        r.until = "20120301T005959Z";
        assertEquals("FREQ=WEEKLY;WKST=SU;BYDAY=MO,TU,WE,TH,FR;UNTIL=20120301T005959Z", r.toString());
        r.parse("FREQ=WEEKLY;BYDAY=MO,TU,WE,TH,SA");
        assertFalse(r.repeatsOnEveryWeekDay());
        assertNull(r.until);
    }

    @Test
    public void rruleRejectsBrokenRules() {
        // The rules are rejected for a missing FREQ, an unknown frequency, month 13, ordinal 0, a
        // non-numeric count and a part without a value.
        String[] bad = { "BYDAY=MO", "FREQ=SOMETIMES", "FREQ=YEARLY;BYMONTH=13", "FREQ=MONTHLY;BYDAY=0MO",
                "FREQ=DAILY;COUNT=x", "FREQ=DAILY;COUNT" };
        for (String rule : bad) {
            try {
                new EventRecurrence().parse(rule);
                fail(rule);
            } catch (EventRecurrence.InvalidFormatException expected) {
            }
        }
    }

    @Test
    public void durationsAddToStart() throws Exception {
        Duration d = new Duration();
        d.parse("P1D");
        // addTo adds the span in milliseconds: P1D is 86,400,000 ms, added to 1000.
        assertEquals(1000L + 86400000L, d.addTo(1000L));
        d.parse("P3600S");
        // Seconds without a T are accepted, which is the form EventLoaderTest writes.
        assertEquals(3600000L, d.addTo(0));
        d.parse("PT1H30M");
        assertEquals(5400000L, d.addTo(0));
        d.parse("P1DT12H");
        // 1 day plus 12 h = 86,400,000 + 43,200,000 = 129,600,000 ms.
        assertEquals(129600000L, d.addTo(0));
        d.parse("-P2W");
        // The leading minus applies to the whole span: 2 weeks is −14 days.
        assertEquals(-14L * 86400000L, d.addTo(0));
        // Rejected for a missing P, no units, an unknown unit, a number without a unit, and a T
        // with nothing after it.
        for (String s : new String[] { "1D", "P", "PT", "P1X", "PT5", "P5T" }) {
            try {
                d.parse(s);
                fail(s);
            } catch (Duration.DurationException expected) {
            }
        }
        // The logic package's Duration reports a bad string by returning false instead of
        // throwing.
        com.zenlalio.android.calendar.logic.Duration listDuration = new com.zenlalio.android.calendar.logic.Duration();
        assertFalse(listDuration.parse("one hour"));
        assertTrue(listDuration.parse("P3600S"));
        assertEquals(3600000L, listDuration.addTo(0));
    }

    @Test
    public void parsesCalendarText() throws Exception {
        ICalendar.Component cal = ICalendar.parseCalendar(ICS);
        assertEquals("VCALENDAR", cal.getName());
        List<ICalendar.Component> events = cal.getComponents();
        assertEquals(2, events.size());
        ICalendar.Component event = events.get(0);
        assertEquals("VEVENT", event.getName());
        // The value is what follows the colon, and the TZID parameter is kept separately.
        assertEquals("20120105T090000", event.getFirstProperty("DTSTART").getValue());
        assertEquals("Asia/Shanghai", event.getFirstProperty("DTSTART").getFirstParameter("TZID").value);
        // quoted-printable soft line break and folded line are joined
        assertEquals("=E4=BC=9A=E8=AE=AE", event.getFirstProperty("SUMMARY").getValue());
        assertEquals("QUOTED-PRINTABLE", event.getFirstProperty("SUMMARY").getFirstParameter("ENCODING").value);
        // Unfolding drops the first space of the continuation and keeps the second, so "  and
        // folded" joins as " and folded".
        assertEquals("first part and folded", event.getFirstProperty("DESCRIPTION").getValue());
        ICalendar.Property attendee = event.getFirstProperty("ATTENDEE");
        // Inside quotes the semicolon does not split parameters and the colon does not end them,
        // and the quotes are removed from the parameter value.
        assertEquals("Doe; John", attendee.getFirstParameter("CN").value);
        assertEquals("mailto:john@example.com", attendee.getValue());
        // Trailing semicolons stay in the value.
        assertEquals("a;b;", event.getFirstProperty("X-REMINDERNAMES").getValue());
        ICalendar.Component alarm = event.getComponents().get(0);
        assertEquals("VALARM", alarm.getName());
        assertEquals("START", alarm.getFirstProperty("TRIGGER").getFirstParameter("RELATED").value);
        // An event without sub-components returns null rather than an empty list, and a missing
        // property also gives null.
        assertNull(events.get(1).getComponents());
        assertNull(events.get(1).getFirstProperty("SUMMARY"));

        // Rejected inputs are empty text, a property with no BEGIN, a mismatched END, a line
        // without a colon, and a calendar never closed.
        for (String broken : new String[] { "", "SUMMARY:x", "BEGIN:VCALENDAR\nBEGIN:VEVENT\nEND:VCALENDAR",
                "BEGIN:VCALENDAR\nno colon\nEND:VCALENDAR", "BEGIN:VCALENDAR" }) {
            try {
                ICalendar.parseCalendar(broken);
                fail(broken);
            } catch (ICalendar.FormatException expected) {
            }
        }
    }

    @Test
    public void recurrenceGoesIntoEventColumns() throws Exception {
        List<ICalendar.Component> events = ICalendar.parseCalendar(ICS).getComponents();
        ContentValues values = new ContentValues();
        // Returns true when recurrence columns were written.
        assertTrue(RecurrenceSet.populateContentValues(events.get(0), values));
        assertEquals("FREQ=WEEKLY;WKST=SU;BYDAY=TH;COUNT=105", values.getAsString("rrule"));
        // An extra date is written as zone;local time.
        assertEquals("Asia/Shanghai;20120110T090000", values.getAsString("rdate"));
        // The duration is derived as DTEND − DTSTART = 1 h = 3600 s.
        assertEquals("P3600S", values.getAsString("duration"));
        assertEquals("Asia/Shanghai", values.getAsString("eventTimezone"));
        Time start = new Time("Asia/Shanghai");
        // Time.set takes second, minute, hour, day, 0-based month and year, so this is 09:00 on
        // the fifth of January 2012 in Shanghai, the event's DTSTART.
        start.set(0, 0, 9, 5, 0, 2012);
        assertEquals(start.toMillis(false), (long) values.getAsLong("dtstart"));
        // allDay is 0 because the start carries a time of day.
        assertEquals(0, (int) values.getAsInteger("allDay"));

        // an empty RRULE is no repeat: nothing is written
        ContentValues single = new ContentValues();
        // An empty RRULE returns false and leaves the values untouched.
        assertFalse(RecurrenceSet.populateContentValues(events.get(1), single));
        assertEquals(0, single.size());
    }
}
