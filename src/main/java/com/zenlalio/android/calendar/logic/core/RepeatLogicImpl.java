/*
 * Converts repeat settings in a RepeatBean to and from FREQ=...;WKST=SU recurrence rules, turns
 * settings or rules into display text, and computes the next date that fits several kinds of rule.
 * saveToRule takes its COUNT or UNTIL clause from getEndMethod, while ruleToRepeatBean parses
 * rules with EventRecurrence and reads the default counts 366, 105, 37 and 11 back as no explicit
 * end. Text comes from resource strings fetched by name through ResUtil, or from English literals
 * when the default locale's language is English. Repeat type 0 uses simple modes, type 1 uses
 * advanced modes, and types 2 and 4 become simple modes 7 and 8, shown with a ChineseCalendar
 * date. No fields are kept between calls.
 */
package com.zenlalio.android.calendar.logic.core;

import android.text.TextUtils;
import android.text.format.Time;

import com.zenlalio.android.calendar.bean.RepeatBean;
import com.zenlalio.android.calendar.logic.base.IRepeatLogic;
import com.zenlalio.android.calendar.utils.ResUtil;
import com.zenlalio.android.calendar.utils.lunar.ChineseCalendar;
import com.zenlalio.android.calendarcommon.EventRecurrence;

import java.util.ArrayList;
import java.util.Locale;

/**
 * {@link IRepeatLogic}的实现类
 * 
 */
public class RepeatLogicImpl implements IRepeatLogic
{
    /*
     * (non-Javadoc)
     * 
     * @see com.zenlalio.android.calendar.logic.base.IRepeatLogic#saveToRule(com.zenlalio.android.calendar.bean.RepeatBean)
     */
    @Override
    public String saveToRule(RepeatBean repeat)
    {
        // The rule grows by appending to this prefix. Every path either completes it with a
        // frequency and its parts or replaces it with an empty string, which this class uses to
        // mean no recurrence.
        String strRule = "FREQ=";

        // A null bean gives the same empty rule as simple mode 0, so callers get no recurrence
        // rather than an exception.
        if (repeat == null)
        {
            strRule = "";
            return strRule;
        }

        int type = repeat.getRepeatType();

        // The begin date is broken into fields here so the branches below can fall back to its day
        // of month, month or weekday whenever the matching bean value is zero, negative or out of
        // range.
        Time time = new Time();
        time.set(repeat.getBeginDate());

        // For advanced repeats the switch writes the frequency, interval and BY parts, and the end
        // clause is appended after it, so the rule ends with COUNT or UNTIL whenever one applies.
        if (type == 1)
        {
            
            // The end clause is computed before the switch but only appended after it. It depends
            // on both the end method and the advanced mode; for example, advanced mode 3 with no
            // explicit end gives COUNT=105.
            String strRuleEndMethod = getEndMethod(repeat);
            switch (repeat.getAdvanceRepeatMode()) {
                case 1:// 每天
                    strRule += "DAILY;WKST=SU";

                    // A non-positive interval is written as 1, so this mode always carries
                    // INTERVAL. For an interval of 3 the rule so far is
                    // FREQ=DAILY;WKST=SU;INTERVAL=3.
                    if (repeat.getDayRepeatIntervalDays() > 0)
                    {
                        strRule += ";INTERVAL=" + repeat.getDayRepeatIntervalDays();
                    }
                    else
                    {
                        strRule += ";INTERVAL=1";
                    }

                    break;
                case 2:// 每个工作日
                    // Workday repeats are written as a weekly rule with the five weekdays fixed
                    // and no INTERVAL part, whatever the bean's interval fields hold.
                    strRule += "WEEKLY;WKST=SU";

                    strRule += ";BYDAY=MO,TU,WE,TH,FR";

                    break;
                case 3:// 每个周几
                    strRule += "WEEKLY;WKST=SU";

                    if (repeat.getWeekRepeatIntervalWeeks() > 0)
                    {
                        strRule += ";INTERVAL=" + repeat.getWeekRepeatIntervalWeeks();
                    }
                    else
                    {
                        strRule += ";INTERVAL=1";
                    }

                    strRule += ";BYDAY=";

                    boolean bSelect = false;
                    String strRuleWeekDays = "";
                    // Index 0 is Sunday through 6 for Saturday, matching
                    // weekDayIndexToRuleWeekday, and a value of 1 marks a chosen day. The loop
                    // reads seven entries, so the array needs at least seven.
                    int weekDays[] = repeat.getWeekRepeatWeekdays();

                    for (int i = 0; i < 7; ++i)
                    {
                        if (1 == weekDays[i])
                        {
                            bSelect = true;

                            // The first chosen day is written bare and later ones get a leading
                            // comma, so flags {0,1,0,1,0,0,0} give MO,WE.
                            if (TextUtils.isEmpty(strRuleWeekDays))
                            {
                                strRuleWeekDays = weekDayIndexToRuleWeekday(i);
                            }
                            else
                            {
                                strRuleWeekDays += ("," + weekDayIndexToRuleWeekday(i));
                            }
                        }
                    }

                    // With no day flagged the rule falls back to Monday to Friday, so BYDAY is
                    // never left empty.
                    if (bSelect)
                    {
                        strRule += strRuleWeekDays;
                    }
                    else
                    {
                        strRule += "MO,TU,WE,TH,FR";
                    }

                    break;
                case 4:// 每个月的第几天
                    strRule += "MONTHLY;WKST=SU";

                    if (repeat.getMonthRepeatIntervalMonths() > 0)
                    {
                        strRule += ";INTERVAL=" + repeat.getMonthRepeatIntervalMonths();
                    }
                    else
                    {
                        strRule += ";INTERVAL=1";
                    }

                    // BYMONTHDAY comes from the bean when it is positive, and otherwise from the
                    // begin date; a begin date on the 17th gives BYMONTHDAY=17.
                    if (repeat.getMonthRepeatDayIndex() > 0)
                    {
                        strRule += ";BYMONTHDAY=" + repeat.getMonthRepeatDayIndex();
                    }
                    else
                    {
                        strRule += ";BYMONTHDAY=" + time.monthDay;
                    }

                    break;
                case 5:// 每个月的第几周的周几
                    strRule += "MONTHLY;WKST=SU";

                    if (repeat.getMonthRepeatIntervalMonths() > 0)
                    {
                        strRule += ";INTERVAL=" + repeat.getMonthRepeatIntervalMonths();
                    }
                    else
                    {
                        strRule += ";INTERVAL=1";
                    }

                    // BYDAY here is an ordinal followed directly by a weekday code. With no stored
                    // week index the ordinal comes from the begin date, so a Tuesday on the 10th
                    // gives (10-1)/7+1 = 2 and the text BYDAY=2TU.
                    if (repeat.getMonthRepeatWeekIndex() > 0)
                    {
                        strRule += ";BYDAY=" + repeat.getMonthRepeatWeekIndex();
                    }
                    else
                    {
                        strRule += ";BYDAY=" + getWeekIndexByDate(time);
                    }
                    
                    // Only weekday values 0 to 6 are taken from the bean. Negative or larger
                    // values fall back to the begin date's weekday, so a code always follows the
                    // ordinal.
                    if (repeat.getMonthRepeatWeekDay() >= 0)
                    {
                        if (repeat.getMonthRepeatWeekDay() <= 6)
                        {
                            strRule += weekDayIndexToRuleWeekday(repeat.getMonthRepeatWeekDay());
                        }
                        else
                        {
                            strRule += weekDayIndexToRuleWeekday(time.weekDay);
                        }                        
                    }
                    else
                    {
                        strRule += weekDayIndexToRuleWeekday(time.weekDay);
                    }

                    break;
                case 6:// 每年的第几天
                    strRule += "YEARLY;WKST=SU";

                    // Time.month is zero-based, so the begin-date fallback adds 1 to give BYMONTH
                    // in the range 1 to 12.
                    if (repeat.getYearRepeatMonthIndex() > 0)
                    {
                        strRule += ";BYMONTH=" + repeat.getYearRepeatMonthIndex();
                    }
                    else
                    {
                        strRule += ";BYMONTH=" + (time.month + 1);
                    }

                    if (repeat.getYearRepeatDayIndex() > 0)
                    {
                        strRule += ";BYMONTHDAY=" + repeat.getYearRepeatDayIndex();
                    }
                    else
                    {
                        strRule += ";BYMONTHDAY=" + time.monthDay;
                    }

                    break;
                case 7:// 每年的第几周的周几
                    strRule += "YEARLY;WKST=SU";

                    if (repeat.getYearRepeatMonthIndex() > 0)
                    {
                        strRule += ";BYMONTH=" + repeat.getYearRepeatMonthIndex();
                    }
                    else
                    {
                        strRule += ";BYMONTH=" + (time.month + 1);
                    }

                    // Yearly weekday rules use the same ordinal-plus-code BYDAY form as monthly
                    // mode 5, placed after the BYMONTH part.
                    if (repeat.getYearRepeatWeekIndex() > 0)
                    {
                        strRule += ";BYDAY=" + repeat.getYearRepeatWeekIndex();
                    }
                    else
                    {
                        strRule += ";BYDAY=" + getWeekIndexByDate(time);
                    }

                    if (repeat.getYearRepeatWeekDay() >= 0)
                    {
                        if (repeat.getYearRepeatWeekDay() <= 6)
                        {
                            strRule += weekDayIndexToRuleWeekday(repeat.getYearRepeatWeekDay());
                        }
                        else
                        {
                            strRule += weekDayIndexToRuleWeekday(time.weekDay);
                        }

                    }
                    else
                    {
                        strRule += weekDayIndexToRuleWeekday(time.weekDay);
                    }

                    break;
                default:
                    break;
            }

            // An empty end clause adds nothing, so the rule then has no COUNT or UNTIL. This
            // happens, for example, with end method 2 and no end date, or with an advanced mode
            // outside 1 to 7.
            if (!TextUtils.isEmpty(strRuleEndMethod))
            {
                strRule += ";"+ strRuleEndMethod;
            }                
        }
        else if (type == 0)
        {

            // Simple repeats take no end settings from the bean. Each mode has a fixed COUNT: 366
            // for daily and workday, 105 for weekly, 37 for monthly and 11 for yearly. These are
            // the same numbers getEndMethod uses for advanced repeats without an end.
            switch (repeat.getSimpleRepeatMode()) {
                case 0:// 不重复
                    // Mode 0 and unknown modes replace the FREQ= prefix with the empty rule.
                    strRule = "";
                    break;
                case 1:// 每天
                    strRule += "DAILY;COUNT=366;WKST=SU";
                    break;
                case 2:// 每个工作日
                    strRule += "WEEKLY;COUNT=366;WKST=SU;BYDAY=MO,TU,WE,TH,FR";
                    break;
                case 3:// 每周
                    // Weekly repeats fall on the begin date's weekday.
                    strRule += "WEEKLY;COUNT=105;WKST=SU;BYDAY=" + weekDayIndexToRuleWeekday(time.weekDay);
                    break;
                case 4:// 每月的第几个周几
                    strRule += "MONTHLY;COUNT=37;WKST=SU;BYDAY=";
                    // A week index of 5 means the begin date is on day 29 to 31, the last
                    // occurrence of its weekday, and it is written as index - 5 - 1 = -1, the
                    // count-from-the-end ordinal. A Tuesday on the 29th gives BYDAY=-1TU, and a
                    // Tuesday on the 15th gives BYDAY=3TU.
                    int index = getWeekIndexByDate(time);
                    if (index >= 5) {
                        strRule += ((index - 5 - 1) + weekDayIndexToRuleWeekday(time.weekDay));
                    } else {
                        strRule += (getWeekIndexByDate(time) + weekDayIndexToRuleWeekday(time.weekDay));
                    }
                    break;
                case 5:// 每月的第几天
                    // Monthly-by-date repeats fall on the begin date's day of month.
                    strRule += "MONTHLY;COUNT=37;WKST=SU;BYMONTHDAY=" + time.monthDay;
                    break;
                case 6:// 每年
                    // Yearly carries no BYMONTH or BYMONTHDAY, so under the rule standard the
                    // month and day come from the event's own start.
                    strRule += "YEARLY;COUNT=11;WKST=SU";
                    break;
                default:
                    strRule = "";
                    break;
            }
        }
        else
        {
            // Repeat types other than 0 and 1, including the 2 and 4 that ruleToRepeatBean
            // accepts, are stored with an empty rule.
            strRule = "";
        }

        return strRule;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenlalio.android.calendar.logic.base.IRepeatLogic#ruleToRepeatBean(java.lang.String, long, int)
     */
    @Override
    public RepeatBean ruleToRepeatBean(String recurrence, long startMillis, int repeatType)
    {       
        RepeatBean repeat;

        // A start of 0 is treated as no event and yields null instead of a bean.
        if (0 == startMillis)
        {
            return null;
        }

        repeat = new RepeatBean(startMillis);
        
        // An empty rule for a type below 2 returns the bean as constructed, without even setting
        // the repeat type. Types 2 and above continue, because they are kept without a rule.
        if (TextUtils.isEmpty(recurrence)) {
            if (repeatType < 2) {
                return repeat;
            }
        }

        repeat.setRepeatType(repeatType);

        // Simple rules are recognised by substring tests in this order, matching the strings
        // saveToRule writes. A daily rule only counts when it has COUNT=366, and a monthly rule
        // with BYDAY is taken as mode 4 before BYMONTHDAY is checked. A rule that matches none
        // leaves the simple mode unchanged.
        if (repeatType == 0)
        {
            if (recurrence.contains("FREQ=DAILY;COUNT=366"))
            {
                repeat.setSimpleRepeatMode(1);
            }
            else if (recurrence.contains("FREQ=WEEKLY"))
            {
                // A weekly rule that lists exactly MO,TU,WE,TH,FR in that order is a workday
                // repeat. Any other BYDAY text, or none, is a plain weekly repeat.
                if (recurrence.contains("BYDAY=MO,TU,WE,TH,FR"))
                {
                    repeat.setSimpleRepeatMode(2);
                }
                else
                {
                    repeat.setSimpleRepeatMode(3);
                }
            }
            else if (recurrence.contains("FREQ=MONTHLY") && recurrence.contains("BYDAY"))
            {
                repeat.setSimpleRepeatMode(4);
            }
            else if (recurrence.contains("FREQ=MONTHLY") && recurrence.contains("BYMONTHDAY"))
            {
                repeat.setSimpleRepeatMode(5);
            }
            else if (recurrence.contains("FREQ=YEARLY"))
            {
                repeat.setSimpleRepeatMode(6);
            }
        }
        else if (repeatType == 1)
        {             
            // Advanced rules are read through the parsed fields of EventRecurrence rather than by
            // substring tests.
            EventRecurrence event = new EventRecurrence();
            event.parse(recurrence);

            switch (event.freq) {
                case EventRecurrence.DAILY:
                    // A non-positive interval is stored as 1, so the bean never holds a day
                    // interval below 1.
                    if (event.interval > 0)
                    {
                        repeat.setDayRepeatIntervalDays(event.interval);
                    }
                    else
                    {
                        repeat.setDayRepeatIntervalDays(1);
                    }
                    repeat.setAdvanceRepeatMode(1);
                    break;
                case EventRecurrence.WEEKLY:
                    // Advanced mode 2 is picked only when the parsed interval is negative. Every
                    // other weekly rule reads back as mode 3, with an interval of at least 1 and
                    // its BYDAY days flagged.
                    if (event.interval >= 0) {
                        repeat.setAdvanceRepeatMode(3);
                        if (event.interval < 1) {
                            repeat.setWeekRepeatIntervalWeeks(1);
                        } else {
                            repeat.setWeekRepeatIntervalWeeks(event.interval);
                        }

                        if (event.bydayCount > 0)
                        {
                            // The flags start cleared so that only days named in BYDAY are set.
                            // parseWeekday returns 0 for an unknown code, so such a code marks
                            // Sunday.
                            int[] weekDays =
                                { 0, 0, 0, 0, 0, 0, 0 };
                            for (int j = 0; j < event.bydayCount; ++j)
                            {
                                int weekDayIndex = parseWeekday(event.byday[j]);
                                weekDays[weekDayIndex] = 1;
                            }

                            // Without BYDAY, the bean's existing weekday flags are kept.
                            repeat.setWeekRepeatWeekdays(weekDays);
                        }
                    } else {
                        repeat.setAdvanceRepeatMode(2);
                    }
                    break;
                case EventRecurrence.MONTHLY:
                    
                    if (event.interval > 0)
                    {
                        // A monthly rule every 12 months with a BYMONTH is read as a yearly
                        // repeat: mode 6 for a day of month, or mode 7 for an ordinal weekday. The
                        // break below leaves the switch, so the month interval is not stored.
                        if (event.interval == 12 && event.bymonthCount > 0) {                
                            
                            repeat.setYearRepeatMonthIndex(event.bymonth[0]);
                            
                            if (event.bymonthdayCount > 0) {
                                repeat.setAdvanceRepeatMode(6);
                                repeat.setYearRepeatDayIndex(event.bymonthday[0]);
                            } else if (event.bydayCount > 0) {
                                
                                repeat.setAdvanceRepeatMode(7);
                                
                                // bydayNum holds the ordinal and byday the weekday, so BYDAY=2TU
                                // stores week 2 and, through parseWeekday, weekday 2.
                                repeat.setYearRepeatWeekIndex(event.bydayNum[0]);                                
                                repeat.setYearRepeatWeekDay(parseWeekday(event.byday[0]));
                            } 
                            
                            break;
                        } else {
                            
                            // Any other positive interval is kept as the month interval. A
                            // non-positive one leaves that bean field as it was.
                            repeat.setMonthRepeatIntervalMonths(event.interval);
                        }                
                    }
                    
                    // BYMONTHDAY wins over BYDAY. A monthly rule with neither leaves the advanced
                    // mode unchanged.
                    if (event.bymonthdayCount > 0) {
                        repeat.setAdvanceRepeatMode(4);
                        repeat.setMonthRepeatDayIndex(event.bymonthday[0]);
                    } else if (event.bydayCount > 0) {                        

                        repeat.setAdvanceRepeatMode(5);
                        
                        // A negative ordinal, such as -1 in BYDAY=-1FR, is stored as it is in the
                        // week index.
                        repeat.setMonthRepeatWeekIndex(event.bydayNum[0]);
                        repeat.setMonthRepeatWeekDay(parseWeekday(event.byday[0]));
                    }                    

                    break;
                case EventRecurrence.YEARLY:
                    
                    // Yearly rules are only mapped when BYMONTH is present; without it no advanced
                    // mode is set for them.
                    if (event.bymonthCount > 0) {
                        
                        repeat.setYearRepeatMonthIndex(event.bymonth[0]);
                        
                        if (event.bymonthdayCount > 0) {
                            repeat.setAdvanceRepeatMode(6);
                            repeat.setYearRepeatDayIndex(event.bymonthday[0]);
                        } else if (event.bydayCount > 0) {
                            
                            repeat.setAdvanceRepeatMode(7);
                            
                            repeat.setYearRepeatWeekIndex(event.bydayNum[0]);                            
                            repeat.setYearRepeatWeekDay(parseWeekday(event.byday[0]));                            
                        }                    
                    }
                    
                    break;
                default:
                    break;
            }

            // A COUNT equal to the default that getEndMethod writes for the mode means no explicit
            // end (end method 3), and any other count is kept as an explicit count. For mode 3,
            // COUNT=105 gives end method 3, while COUNT=10 gives end method 1 with count 10. COUNT
            // is checked before UNTIL.
            if (event.count > 0)
            {
                if ((1 == repeat.getAdvanceRepeatMode()) || (2 == repeat.getAdvanceRepeatMode()))
                {
                    if (366 == event.count)
                    {
                        repeat.setEndMethod(3);
                    }
                    else
                    {
                        repeat.setEndMethod(1);
                        repeat.setRepeatCount(event.count);
                    }
                }
                else if (3 == repeat.getAdvanceRepeatMode())
                {
                    if (105 == event.count)
                    {
                        repeat.setEndMethod(3);
                    }
                    else
                    {
                        repeat.setEndMethod(1);
                        repeat.setRepeatCount(event.count);
                    }
                }
                else if ((4 == repeat.getAdvanceRepeatMode()) || (5 == repeat.getAdvanceRepeatMode()))
                {
                    if (37 == event.count)
                    {
                        repeat.setEndMethod(3);
                    }
                    else
                    {
                        repeat.setEndMethod(1);
                        repeat.setRepeatCount(event.count);
                    }
                }
                else if ((6 == repeat.getAdvanceRepeatMode()) || (7 == repeat.getAdvanceRepeatMode()))
                {
                    if (11 == event.count)
                    {
                        repeat.setEndMethod(3);
                    }
                    else
                    {
                        repeat.setEndMethod(1);
                        repeat.setRepeatCount(event.count);
                    }
                }
                else
                {
                    // For any other mode value, the count is always kept as an explicit end.
                    repeat.setEndMethod(1);
                    repeat.setRepeatCount(event.count);
                }

            }
            else if (!TextUtils.isEmpty(event.until))
            {
                repeat.setEndMethod(2);
                Time time = new Time();
                // The UNTIL text is read in UTC and moved to the local zone, and the date is then
                // kept as that local day.
                time.parse(event.until);
                time.switchTimezone(Time.getCurrentTimezone());
                time.set(time.monthDay, time.month, time.year);
                time.normalize(false);
                // toMillis(false) uses the isDst value set by the normalize call just above, so
                // the stored millis match the normalized local fields.
                repeat.setEndDate(time.toMillis(false));
            }
            else
            {
                // A rule with neither COUNT nor UNTIL repeats without end, which is stored as end
                // method 3.
                repeat.setEndMethod(3);
            }
        }
        else if (repeatType == 2)
        {
            // Types 2 and 4 ignore the rule text. Their repeats are shown as simple modes 7 and 8,
            // computed from the begin date when the text is built.
            repeat.setSimpleRepeatMode(7);
        }
        else if (repeatType == 4)
        {
            repeat.setSimpleRepeatMode(8);
        }

        return repeat;
    }
    
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zenlalio.android.calendar.logic.base.IRepeatLogic#repeatBeanToText
	 * (com.zenlalio.android.calendar.bean.RepeatBean)
	 */
	@Override
	public String repeatBeanToText(RepeatBean repeat) {
        String strText = "";
        
        // A null bean yields an empty string.
        if (repeat != null) {
            Locale locale = Locale.getDefault();
            // Only the language is compared, so an English locale from any country gets the
            // English phrases.
            boolean ENEnv = Locale.ENGLISH.getLanguage().equalsIgnoreCase(locale.getLanguage());

            // All labels are looked up by resource name on every call, whichever branch ends up
            // using them.
            String strEvery = ResUtil.getStringByName("R.string.every");
            String strDay = ResUtil.getStringByName("R.string.text_day_1");
            String strEveryWorkDay = ResUtil.getStringByName("R.string.every_workday");
            String strWeek = ResUtil.getStringByName("R.string.text_week");
            String strIntervalMonth = ResUtil.getStringByName("R.string.text_month_interval");
            String strMonth = ResUtil.getStringByName("R.string.text_month");
            String strThe = ResUtil.getStringByName("R.string.text_the");
            String strNum = ResUtil.getStringByName("R.string.text_num");
            String strDayDate = ResUtil.getStringByName("R.string.text_day");
            String strEveryYear = ResUtil.getStringByName("R.string.every_year");
            String strOnce = ResUtil.getStringByName("R.string.simple_once");
            String strEveryDay = ResUtil.getStringByName("R.string.simple_everyday");
            String strSimpleEveryWorkDay = ResUtil.getStringByName("R.string.simple_every_workday");
            String strEveryWeek = ResUtil.getStringByName("R.string.simple_every_weekday");
            String strEveryMonthWeekDay = ResUtil.getStringByName("R.string.simple_every_month_weekday");
            String strEveryMonthDay = ResUtil.getStringByName("R.string.simple_every_monthday");
            String strSimpleEveryYear = ResUtil.getStringByName("R.string.simple_every_year");
            String strTheLast = ResUtil.getStringByName("R.string.the_last");
            String strTextMonth = ResUtil.getStringByName("R.string.text_month");

            Time time = new Time();
            // The begin date supplies the fallback day, month and weekday whenever the bean's own
            // field is zero or negative.
            time.set(repeat.getBeginDate());
            if (repeat.getRepeatType() == 1) {
                // In English every advanced mode is handed to getENAdvanceRepeatText; the switch
                // below serves only other languages.
                if (ENEnv) {
                    strText = getENAdvanceRepeatText(repeat, time);
                } else {
                    switch (repeat.getAdvanceRepeatMode()) {
                        case 1:// 每天
                            if (repeat.getDayRepeatIntervalDays() > 0) {

                                // The pieces are joined without separators, so an interval of 2
                                // gives strEvery, then 2, then strDay. Any spacing comes from the
                                // resource strings themselves.
                                strText = strEvery + repeat.getDayRepeatIntervalDays() + strDay;
                            } else {
                                strText = strEvery + 1 + strDay;
                            }

                            break;
                        case 2:// 每个工作日
                            strText = strEveryWorkDay;

                            break;
                        case 3:// 每个周几
                            if (repeat.getWeekRepeatIntervalWeeks() > 0) {

                                strText = strEvery + repeat.getWeekRepeatIntervalWeeks() + strWeek;
                            } else {

                                strText = strEvery + 1 + strWeek;
                            }

                            // Day names are appended in Sunday-first order with nothing between
                            // them, and the array needs seven entries.
                            int weekDays[] = repeat.getWeekRepeatWeekdays();

                            if (1 == weekDays[0]) {
                                strText += weekDayIndexToText(0);
                            }
                            if (1 == weekDays[1]) {
                                strText += weekDayIndexToText(1);
                            }
                            if (1 == weekDays[2]) {
                                strText += weekDayIndexToText(2);
                            }
                            if (1 == weekDays[3]) {
                                strText += weekDayIndexToText(3);
                            }
                            if (1 == weekDays[4]) {
                                strText += weekDayIndexToText(4);
                            }
                            if (1 == weekDays[5]) {
                                strText += weekDayIndexToText(5);
                            }

                            if (1 == weekDays[6]) {
                                strText += weekDayIndexToText(6);
                            }

                            break;
                        case 4:// 每个月的第几天
                            if (repeat.getMonthRepeatIntervalMonths() > 0) {

                                strText = strEvery + repeat.getMonthRepeatIntervalMonths() + strIntervalMonth;
                            } else {

                                strText = strEvery + 1 + strIntervalMonth;
                            }

                            if (repeat.getMonthRepeatDayIndex() > 0) {

                                strText = strText + strThe + repeat.getMonthRepeatDayIndex() + strDayDate;
                            } else {

                                strText = strText + strThe + time.monthDay + strDayDate;
                            }

                            break;
                        case 5:// 每个月的第几周的周几
                            if (repeat.getMonthRepeatIntervalMonths() > 0) {
                                strText = strEvery + repeat.getMonthRepeatIntervalMonths() + strIntervalMonth;
                            } else {
                                strText = strEvery + 1 + strIntervalMonth;
                            }

                            if (repeat.getMonthRepeatWeekIndex() > 0) {

                                strText = strText + strThe + repeat.getMonthRepeatWeekIndex() + strNum;
                            } else {

                                strText = strText + strThe + getWeekIndexByDate(time) + strNum;
                            }

                            // The weekday is read from the bean as it is. A value outside 0 to 6
                            // gives an empty name, because this path has no begin-date fallback
                            // like the one in saveToRule.
                            strText = strText + weekDayIndexToText(repeat.getMonthRepeatWeekDay());

                            break;
                        case 6:// 每年的第几天
                            // The month comes from the bean, or, if not positive, from the begin
                            // date, which Time counts from 0.
                            if (repeat.getYearRepeatMonthIndex() > 0) {

                                strText = strEveryYear + repeat.getYearRepeatMonthIndex() + strMonth;
                            } else {

                                strText = strEveryYear + (time.month + 1) + strMonth;
                            }

                            if (repeat.getYearRepeatDayIndex() > 0) {

                                strText = strText + repeat.getYearRepeatDayIndex() + strDayDate;
                            } else {

                                strText = strText + time.monthDay + strDayDate;
                            }

                            break;
                        case 7:// 每年的第几周的周几
                            if (repeat.getYearRepeatMonthIndex() > 0) {
                                strText = strEveryYear + repeat.getYearRepeatMonthIndex() + strMonth;
                            } else {

                                strText = strEveryYear + (time.month + 1) + strMonth;
                            }

                            if (repeat.getYearRepeatWeekIndex() > 0) {
                                strText = strText + strThe + repeat.getYearRepeatWeekIndex() + strNum;
                            } else {
                                strText = strText + strThe + getWeekIndexByDate(time) + strNum;
                            }

                            strText = strText + weekDayIndexToText(repeat.getYearRepeatWeekDay());

                            break;
                        default:
                            break;
                    }
                }
            } else if (ENEnv && repeat.getRepeatType() == 0) {
                strText = getENSimpleRepeatText(repeat, time);
            } else {
                // The ChineseCalendar date of the begin date is filled in on every pass through
                // this branch, although only modes 7 and 8 read its month and day texts.
                ChineseCalendar.Lunar_Date_T LpDate = new ChineseCalendar.Lunar_Date_T(); // 农历日期
                ChineseCalendar.Lunar_GetLunarDate(time.toMillis(false), null, false, LpDate);
                
                String strNongLiText = ResUtil.getStringByName("R.string.nong_li");

                switch (repeat.getSimpleRepeatMode()) {
                    case 0:// 不重复
                        strText = strOnce;
                        break;
                    case 1:// 每天
                        strText = strEveryDay;
                        break;
                    case 2:// 每个工作日
                        strText = strSimpleEveryWorkDay;
                        break;
                    case 3:// 每周
                        // Only the closing parenthesis is added here; the opening one is not
                        // written by this code.
                        strText = strEveryWeek + weekDayIndexToText(time.weekDay) + ")";
                        break;
                    case 4:// 每月的第几个周几
                        // A week index of 5, meaning days 29 to 31, is shown with the last-weekday
                        // text, matching the -1 ordinal saveToRule writes for the same date.
                        // Otherwise the index is shown as a number, for example 3 for the 15th.
                        int index = getWeekIndexByDate(time);
                        if (index >= 5) {
                            strText = strText + strEveryMonthWeekDay + strTheLast + weekDayIndexToText(time.weekDay) + ")";
                        } else {
                            strText = strText + strEveryMonthWeekDay + strThe + getWeekIndexByDate(time) + strNum + weekDayIndexToText(time.weekDay)
                                    + ")";
                        }
                        break;
                    case 5:// 每月的第几天
                        strText = strEveryMonthDay + time.monthDay + strDayDate + ")";
                        break;
                    case 6:// 每年
                        // The yearly label repeats strSimpleEveryYear inside the parentheses,
                        // ahead of the month and day. The month is Time's zero-based field plus 1.
                        strText = strSimpleEveryYear + "(" + strSimpleEveryYear + (time.month + 1) + strTextMonth + time.monthDay
                                + strDayDate + ")";
                        break;
                    case 7:// 农历每月
                        // Modes 7 and 8 use the day and month texts of the ChineseCalendar date
                        // computed above instead of numbers.
                        strText = strNongLiText + strEveryMonthDay + LpDate.szRiText + ")";
                        break;
                    case 8:// 农历每年
                        strText = strNongLiText + strSimpleEveryYear + "(" + LpDate.szYueText + strTextMonth + LpDate.szRiText + ")";
                        break;

                    default:
                        break;
                }
            }
        }
        
		return strText;
	}
    
    
    /*
     * (non-Javadoc)
     * 
     * @see com.zenlalio.android.calendar.logic.base.IRepeatLogic#ruleToText (java.lang.String, int, long)
     */
    @Override
    public String ruleToText(String recurrence, int repeatType, long startMillis)
    {
        String strText = "";
        
        Locale locale = Locale.getDefault();
        boolean ENEnv = Locale.ENGLISH.getLanguage().equalsIgnoreCase(locale.getLanguage());


        String strEvery = ResUtil.getStringByName("R.string.every");
        String strDay = ResUtil.getStringByName("R.string.text_day_1");
        String strWeek = ResUtil.getStringByName("R.string.text_week");
        String strIntervalMonth = ResUtil.getStringByName("R.string.text_month_interval");
        String strThe = ResUtil.getStringByName("R.string.text_the");
        String strNum = ResUtil.getStringByName("R.string.text_num");
        String strDayDate = ResUtil.getStringByName("R.string.text_day");
        String strMonth = ResUtil.getStringByName("R.string.text_month");
        String strEveryYear = ResUtil.getStringByName("R.string.every_year");
        String strOnce = ResUtil.getStringByName("R.string.simple_once");
        String strEveryDay = ResUtil.getStringByName("R.string.simple_everyday");
        String strSimpleEveryWorkDay = ResUtil.getStringByName("R.string.simple_every_workday");
        String strEveryWeek = ResUtil.getStringByName("R.string.simple_every_weekday");
        String strEveryMonthDay = ResUtil.getStringByName("R.string.simple_every_monthday");
        String strSimpleEveryYear = ResUtil.getStringByName("R.string.simple_every_year");
        String strTheLast = ResUtil.getStringByName("R.string.the_last");

        // 没有重复规则时显示为不重复
        if (TextUtils.isEmpty(recurrence) && repeatType < 2)
        {
            return strOnce;
        }

        // The rule is only parsed for types below 2. Types 2 and 4 are described from startMillis
        // alone, so their recurrence text is never read.
        EventRecurrence event = new EventRecurrence();
        if (repeatType < 2) {
            event.parse(recurrence);
        }            

        // 适配英文
        if (ENEnv && repeatType < 2) {                

            // English text for types 0 and 1 is built entirely from the parsed fields by
            // getENTextByEventRecurrence.
            strText = getENTextByEventRecurrence(event, repeatType);
            
            // The result travels in strOnce. It starts as the no-repeat label, but both branches
            // overwrite it with strText, so a non-empty rule that matches no case yields an empty
            // string rather than the no-repeat label.
            strOnce = strText;
        } else {
            
            if (repeatType == 1) {                              
                
                // Advanced text is rebuilt from the parsed rule rather than from a bean. Fields
                // missing from the rule therefore take fixed fallbacks, such as interval 1 or
                // month 1, not values from the event's start.
                switch (event.freq) {
                    case EventRecurrence.DAILY:
                        if (event.interval > 0) {
                            // strText is still empty here, so the leading concatenation adds
                            // nothing.
                            strText = strText + strEvery + event.interval + strDay;
                        } else {
                            strText = strEvery + 1 + strDay;
                        }
                        break;
                    case EventRecurrence.WEEKLY:
                        // A weekly rule with BYDAY shows its interval, with 0 or 1 shown as 1,
                        // followed by each listed day in rule order. A weekly rule without BYDAY
                        // is labelled as a workday repeat.
                        if (event.bydayCount > 0) {
                            if (event.interval > 1) {
                                strText =  strEvery + event.interval + strWeek;
                            } else {
                                strText =  strEvery + 1 + strWeek;
                            }
                            for (int i = 0; i < event.bydayCount; ++i) {
                                int index = parseWeekday(event.byday[i]);
                                strText += weekDayIndexToText(index);
                            }
                        } else {
                            strText = strSimpleEveryWorkDay;
                        }                            
                        break;
                    case EventRecurrence.MONTHLY:
                        
                        if (event.interval > 0)
                        {
                            // Every 12 months is shown as a yearly repeat. A missing BYMONTH shows
                            // month 1, and the break skips the month-interval text below.
                            if (event.interval == 12) {                
                                
                                strText = strEveryYear;                            
                                
                                if (event.bymonthCount > 0) {
                                    strText = strText + event.bymonth[0] + strMonth;
                                } else {
                                    strText = strText + 1 + strMonth;
                                }
                                
                                if (event.bymonthdayCount > 0) {
                                    strText = strText + event.bymonthday[0] + strDayDate;
                                } else if (event.bydayCount > 0) {
                                    
                                    // A non-positive ordinal is shown as 1 in this advanced text.
                                    if (event.bydayNum[0] > 0) {
                                        strText = strText + strThe + event.bydayNum[0] + strNum;
                                    } else {
                                        strText = strText + strThe + 1 + strNum;
                                    }
                                    
                                    strText = strText + weekDayIndexToText(parseWeekday(event.byday[0]));
                                }
                                
                                break;
                            } else {
                                
                                strText = strEvery + event.interval + strIntervalMonth;
                            }                
                        } else {
                            // A non-positive interval is shown as every 1 month.
                            strText = strEvery + 1 + strIntervalMonth;
                        }
                        
                        if (event.bymonthdayCount > 0) {
                            strText = strText + strThe + event.bymonthday[0] + strDayDate;
                        } else if (event.bydayCount > 0) {
                            
                            if (event.bydayNum[0] > 0) {
                                strText = strText + strThe + event.bydayNum[0] + strNum;
                            } else {
                                strText = strText + strThe + 1 + strNum;
                            }
                            
                            strText = strText + weekDayIndexToText(parseWeekday(event.byday[0]));
                        }                        

                        break;
                    case EventRecurrence.YEARLY:
                        // YEARLY rules use the same month-then-day layout as the 12-month case
                        // above, with month 1 shown when BYMONTH is absent.
                        strText = strEveryYear;
                        
                        if (event.bymonthCount > 0) {
                            strText = strText + event.bymonth[0] + strMonth;
                        } else {
                            strText = strText + 1 + strMonth;
                        }                            
                        
                        if (event.bymonthdayCount > 0) {
                            strText = strText + event.bymonthday[0] + strDayDate;
                        } else if (event.bydayCount > 0) {
                            
                            if (event.bydayNum[0] > 0) {
                                strText = strText + strThe + event.bydayNum[0] + strNum;
                            } else {
                                strText = strText + strThe + 1 + strNum;
                            }
                            
                            strText = strText + weekDayIndexToText(parseWeekday(event.byday[0]));
                        }                        
                        
                        break;
                    default:
                        break;
                }
                
            } else if (repeatType == 0) {
   
                 // Simple text depends mainly on the frequency. Any daily rule gets the plain
                 // daily label whatever its interval or count, and any yearly rule gets the plain
                 // yearly label.
                 switch (event.freq) {
                 case EventRecurrence.DAILY:
                         strText = strEveryDay;
                     break;
                 case EventRecurrence.WEEKLY:
                     // An interval of 0 or 1 uses the simple weekly label, whose closing
                     // parenthesis is added after the day names. Larger intervals show the number
                     // and no parenthesis.
                     if (event.bydayCount > 0) {
                         if (event.interval > 1) {
                             strText =  strEvery + event.interval + strWeek;
                         } else {
                             strText =  strEveryWeek;
                         }
                         for (int i = 0; i < event.bydayCount; ++i) {
                             int index = parseWeekday(event.byday[i]);
                             strText += weekDayIndexToText(index);
                         }
                         if (event.interval <= 1) {
                             strText += ")";
                         }
                         
                     } else {
                             strText = strSimpleEveryWorkDay;
                     }    
                     
                     // When EventRecurrence.repeatsOnEveryWeekDay reports true, the workday label
                     // replaces whatever was built above.
                     if (event.repeatsOnEveryWeekDay()) {
                             strText = strSimpleEveryWorkDay;
                     }
                     break;
                 case EventRecurrence.MONTHLY:
                     // A positive ordinal is shown as a number and a negative one with the
                     // last-weekday text. An ordinal of 0 adds nothing after the every-month
                     // prefix. A rule with BYMONTHDAY but no BYDAY shows the day of month instead.
                     if (event.bydayCount > 0) {
                         strText = strText + strEvery + strMonth;
                          
                     if (event.bydayNum[0] > 0) {
                         strText = strText + strThe + event.bydayNum[0] + strNum + weekDayIndexToText(parseWeekday(event.byday[0]));
                     } else if (event.bydayNum[0] < 0) {
                         strText = strText + strTheLast + weekDayIndexToText(parseWeekday(event.byday[0])); 
                     }
                     } else if (event.bymonthdayCount > 0) {
                         strText = strText + strEveryMonthDay + event.bymonthday[0] + strDayDate + ")";
                     }

                     break;
                 case EventRecurrence.YEARLY:
                         strText = strText + strSimpleEveryYear;
                     break;
                 default:
                     break;
             }
            } else {
                
                // Types other than 0 and 1 are described from the ChineseCalendar date of
                // startMillis. Only types 2 and 4 produce text; any other type leaves it empty.
                String strNongLiText = ResUtil.getStringByName("R.string.nong_li");
                ChineseCalendar.Lunar_Date_T LpDate = new ChineseCalendar.Lunar_Date_T(); // 农历日期
                ChineseCalendar.Lunar_GetLunarDate(startMillis, null, false, LpDate);

                 if (repeatType == 2) {
                         strText = strNongLiText +strEveryMonthDay + LpDate.szRiText + ")";
                 } else if (repeatType == 4) {
                         strText = strNongLiText +strSimpleEveryYear + "(" + LpDate.szYueText + strMonth + LpDate.szRiText + ")";
                 }
            }

            strOnce = strText;
        }
        
        return strOnce;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.zenlalio.android.calendar.logic.base.IRepeatLogic#initSingleRepeatList(com.zenlalio.android.calendar.bean.RepeatBean)
     */
    @Override
    public ArrayList<String> initSingleRepeatList(RepeatBean repeat)
    {
        Locale locale = Locale.getDefault();
        boolean ENEnv = Locale.ENGLISH.getLanguage().equalsIgnoreCase(locale.getLanguage());
        
        String strNum = ResUtil.getStringByName("R.string.text_num");
        String strDayDate = ResUtil.getStringByName("R.string.text_day");
        String strOnce = ResUtil.getStringByName("R.string.simple_once");
        String strEveryDay = ResUtil.getStringByName("R.string.simple_everyday");
        String strSimpleEveryWorkDay = ResUtil.getStringByName("R.string.simple_every_workday");
        String strEveryWeek = ResUtil.getStringByName("R.string.simple_every_weekday");
        String strEveryMonthWeekDay = ResUtil.getStringByName("R.string.simple_every_month_weekday");
        String strThe = ResUtil.getStringByName("R.string.text_the");
        String strEveryMonthDay = ResUtil.getStringByName("R.string.simple_every_monthday");
        String strSimpleEveryYear = ResUtil.getStringByName("R.string.simple_every_year");
        String strTheLast = ResUtil.getStringByName("R.string.the_last");
        String strTextMonth = ResUtil.getStringByName("R.string.text_month");
        String strNongLiText = ResUtil.getStringByName("R.string.nong_li");

        // Every label is built from the begin date, so the bean must not be null; none of its
        // other fields are read.
        Time time = new Time();
        time.set(repeat.getBeginDate());
        // Nine labels are added in the order of the simple modes 0 to 8 used by repeatBeanToText,
        // so each list position lines up with a simple mode value.
        ArrayList<String> strArray = new ArrayList<String>();
        
        strArray.add(strOnce);
        strArray.add(strEveryDay);
        strArray.add(strSimpleEveryWorkDay);
        
        ChineseCalendar.Lunar_Date_T LpDate = new ChineseCalendar.Lunar_Date_T(); // 农历日期
        // The ChineseCalendar date of the begin date feeds the last two labels in both languages.
        ChineseCalendar.Lunar_GetLunarDate(time.toMillis(false), null, false, LpDate);

        if (ENEnv) {
            strArray.add("Weekly( " + weekDayIndexToText(time.weekDay) + ")");
            
            // getIndexText turns a week index of 1 to 4 into an ordinal and 5, for days 29 to 31,
            // into last. So a date on the 30th gets the last-weekday wording.
            String strIndex = getIndexText(getWeekIndexByDate(time));
            
            strArray.add("Monthly(the " + strIndex + weekDayIndexToText(time.weekDay) + ")");           
            strArray.add("Monthly(day " + time.monthDay + ")");
            // The month and day are shown as numbers joined by a dot, so Time month 2 and day 15
            // give Yearly(day 3.15).
            strArray.add("Yearly(day " + (time.month + 1) + "." + time.monthDay + ")");
            // The two ChineseCalendar labels use resource strings even when the language is
            // English.
            strArray.add(strNongLiText + strEveryMonthDay + LpDate.szRiText + ")");
            strArray.add(strNongLiText + strSimpleEveryYear + "(" + LpDate.szYueText + strTextMonth + LpDate.szRiText + ")");           
            
        } else {
            strArray.add(strEveryWeek + weekDayIndexToText(time.weekDay) + ")");
            // Days 29 to 31 give index 5 and the last-weekday wording, matching how saveToRule
            // writes mode 4 for the same date.
            int index = getWeekIndexByDate(time);
            if (index >= 5) {
                strArray.add(strEveryMonthWeekDay + strTheLast + weekDayIndexToText(time.weekDay) + ")");
            } else {
                strArray.add(strEveryMonthWeekDay + strThe + getWeekIndexByDate(time) + strNum
                        + weekDayIndexToText(time.weekDay) + ")");
            }
            
            strArray.add(strEveryMonthDay + time.monthDay + strDayDate + ")");
            strArray.add(strSimpleEveryYear + "(" +  strSimpleEveryYear + (time.month + 1) + strTextMonth + time.monthDay
                    + strDayDate + ")");
            strArray.add(strNongLiText + strEveryMonthDay + LpDate.szRiText + ")");
            strArray.add(strNongLiText + strSimpleEveryYear + "(" +  LpDate.szYueText + strTextMonth + LpDate.szRiText
                    + ")");
        }    
        
        return strArray;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenlalio.android.calendar.logic.base.IRepeatLogic#isWeekdayEvent(int)
     */
    @Override
    public boolean isWeekdayEvent(int weekday)
    {
        // Time numbers weekdays from Sunday 0 to Saturday 6, so every other value counts as a
        // weekday, including out-of-range ones such as 7.
        boolean bRes = (weekday != Time.SUNDAY) && (weekday != Time.SATURDAY);
        return bRes;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenlalio.android.calendar.logic.base.IRepeatLogic#parseDayOfEndDate (com.zenlalio.android.calendarcommon.EventRecurrence)
     */
    @Override
    public int parseDayOfEndDate(EventRecurrence event)
    {
        int day = 0;

        // The UNTIL text is read by fixed positions of the YYYYMMDD... form that
        // endDateToRuleUntil writes, with characters 6 and 7 holding the day. Text shorter than
        // eight characters throws an index exception, and non-digits make Integer.parseInt throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(event.until))
        {
            String strDay = ((event.until.subSequence(6, 7)).toString().equals(0)) ? (event.until.subSequence(7, 8)).toString() : (event.until
                    .subSequence(6, 8)).toString();
            // Integer.parseInt accepts a leading zero, so the characters 05 give 5.
            day = Integer.parseInt(strDay);
        }

        return day;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenlalio.android.calendar.logic.base.IRepeatLogic#parseMonthOfEndDate (com.zenlalio.android.calendarcommon.EventRecurrence)
     */
    @Override
    public int parseMonthOfEndDate(EventRecurrence event)
    {
        int month = 0;

        if (!TextUtils.isEmpty(event.until))
        {
            // Characters 4 and 5 hold the month, and a leading 0 is dropped before parsing, so 03
            // gives 3. The result is one-based, unlike Time.month.
            String strMonth = (event.until.subSequence(4, 5).equals("0")) ? (event.until.subSequence(5, 6)).toString() : (event.until.subSequence(4, 6))
                    .toString();
            month = Integer.parseInt(strMonth);
        }

        return month;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenlalio.android.calendar.logic.base.IRepeatLogic#parseYearOfEndDate (com.zenlalio.android.calendarcommon.EventRecurrence)
     */
    @Override
    public int parseYearOfEndDate(EventRecurrence event)
    {
        String strYear;
        int year = 0;

        if (!TextUtils.isEmpty(event.until))
        {
            // The first four characters of the UNTIL text hold the year.
            strYear = (event.until.subSequence(0, 4)).toString();
            year = Integer.parseInt(strYear);
        }

        return year;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenlalio.android.calendar.logic.base.IRepeatLogic#getEndMethod( com.zenlalio.android.calendar.bean.RepeatBean)
     */
    @Override
    public String getEndMethod(RepeatBean repeat)
    {
        String strEndMethod = "";
        // The begin date is only compared with the end date, so that an end at the same instant
        // becomes a single occurrence.
        long currentTime = repeat.getBeginDate();
        long endDate = repeat.getEndDate();
        // The UNTIL text is built up front; an end date of 0 makes it empty.
        String until = this.endDateToRuleUntil(endDate);

        if (repeat.getEndMethod() == 1)
        {
            // End method 1 writes the stored count as it is, so a count of 0 gives COUNT=0.
            strEndMethod = "COUNT=" + repeat.getRepeatCount();
        }
        else if (repeat.getEndMethod() == 2)
        {

            // End method 2 with no end date writes nothing. An end equal to the begin instant
            // writes COUNT=1, and any other end writes UNTIL in UTC.
            if (!TextUtils.isEmpty(until))
            {

                if (endDate == currentTime)
                {
                    strEndMethod = "COUNT=1";
                }
                else
                {

                    strEndMethod = "UNTIL=" + until;
                }
            }
        }
        else if (1 == repeat.getAdvanceRepeatMode() || (2 == repeat.getAdvanceRepeatMode()))
        {
            // Any other end method means no explicit end, which is written as a default count
            // chosen by advanced mode: 366 for modes 1 and 2, 105 for 3, 37 for 4 and 5, and 11
            // for 6 and 7. ruleToRepeatBean reads exactly these counts back as end method 3. Other
            // modes give an empty clause.
            strEndMethod = "COUNT=366";
        }
        else if (3 == repeat.getAdvanceRepeatMode())
        {
            strEndMethod = "COUNT=105";
        }
        else if ((4 == repeat.getAdvanceRepeatMode()) || (5 == repeat.getAdvanceRepeatMode()))
        {
            strEndMethod = "COUNT=37";
        }
        else if ((6 == repeat.getAdvanceRepeatMode()) || (7 == repeat.getAdvanceRepeatMode()))
        {
            strEndMethod = "COUNT=11";
        }

        return strEndMethod;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenlalio.android.calendar.logic.base.IRepeatLogic#endDateToRuleUntil (long)
     */
    @Override
    public String endDateToRuleUntil(long dateMillis)
    {
        String until = "";
        Time endTime;

        // An end date of 0 means no end date and yields an empty string, which getEndMethod treats
        // as no UNTIL.
        if (0 == dateMillis)
        {
            return until;
        }
        else
        {
            endTime = new Time();
            endTime.set(dateMillis);
        }

        // Switching to UTC before formatting lets the appended Z mark the text as UTC. format2445
        // gives the basic YYYYMMDDTHHMMSS form, whose fixed positions are what parseYearOfEndDate,
        // parseMonthOfEndDate and parseDayOfEndDate read.
        endTime.switchTimezone("UTC");
        until = endTime.format2445();
        until += "Z";

        return until;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenlalio.android.calendar.logic.base.IRepeatLogic#parseWeekday(int)
     */
    @Override
    public int parseWeekday(int byday)
    {
        int weekDay = 0;

        // Maps EventRecurrence day constants to 0 for Sunday through 6 for Saturday, the numbering
        // used by Time.weekDay, weekDayIndexToText and the weekday flag arrays. An unknown value
        // falls back to 0, Sunday.
        switch (byday) {
            case EventRecurrence.SU:
                weekDay = 0;
                break;
            case EventRecurrence.MO:
                weekDay = 1;
                break;
            case EventRecurrence.TU:
                weekDay = 2;
                break;
            case EventRecurrence.WE:
                weekDay = 3;
                break;
            case EventRecurrence.TH:
                weekDay = 4;
                break;
            case EventRecurrence.FR:
                weekDay = 5;
                break;
            case EventRecurrence.SA:
                weekDay = 6;
                break;
            default:
                break;
        }

        return weekDay;
    }

    
    /**
     * Gives the English ordinal word for a week-of-month index, followed by a space so that a
     * weekday name can be appended directly.
     */
    public String getIndexText(int index) {
        String strIndex;
        // Only 1 to 4 get numbered ordinals. Any other value, including 5 from getWeekIndexByDate
        // and -1 from a last-weekday rule, gives last.
        switch (index) {
            case 1:
                strIndex = "1st ";
                break;
            case 2:
                strIndex = "2nd ";
                break;
            case 3:
                strIndex = "3rd ";
                break;
            case 4:
                strIndex = "4th ";
                break;
            default:
                strIndex = "last ";
                break;
        }
        return strIndex;
    }
    
    /**
     * Gives the English month name for a one-based month, followed by a comma and a space, so
     * callers add 1 to Time.month first.
     */
    public String getMonthText(int iMonthText) {
        // January is the starting value, so a value outside 1 to 12 also gives January.
        String strMonthText =  "January, ";
        switch (iMonthText) {
            case 1:
                strMonthText = "January, ";
                break;
            case 2:
                strMonthText = "February, ";
                break;
            case 3:
                strMonthText = "March, ";
                break;
            case 4:
                strMonthText = "April, ";
                break;
            case 5:
                strMonthText = "May, ";
                break;
            case 6:
                strMonthText = "June, ";
                break;
            case 7:
                strMonthText = "July, ";
                break;
            case 8:
                strMonthText = "August, ";
                break;
            case 9:
                strMonthText = "September, ";
                break;
            case 10:
                strMonthText = "October, ";
                break;
            case 11:
                strMonthText = "November, ";
                break;
            case 12:
                strMonthText = "December, ";
                break;

        }
        return strMonthText;
    }

    /**
     * Builds the English label for a simple repeat mode, using the given Time, which
     * repeatBeanToText sets to the begin date, for the weekday, day and month. Modes 7, 8 and
     * unknown values return an empty string.
     */
    public String getENSimpleRepeatText(RepeatBean repeat, Time time) {
        // Only the first three labels come from resources; the other modes use English literals.
        String strOnce = ResUtil.getStringByName("R.string.simple_once");
        String strEveryDay = ResUtil.getStringByName("R.string.simple_everyday");
        String strSimpleEveryWorkDay = ResUtil.getStringByName("R.string.simple_every_workday");

        String strText = "";

        switch (repeat.getSimpleRepeatMode()) {
            case 0:// 不重复
                strText += strOnce;
                break;
            case 1:// 每天
                strText += strEveryDay;
                break;

            case 2:// 每个工作日
                strText += strSimpleEveryWorkDay;
                break;
            case 3:// 每周
                strText = "Weekly(" + weekDayIndexToText(time.weekDay) + ")";
                break;
            case 4:// 每月的第几个周几
                // A week index of 5, meaning days 29 to 31, becomes last through getIndexText, so
                // this label agrees with the -1 ordinal saveToRule writes for mode 4.
                int index = getWeekIndexByDate(time);
                String strWeekIndex = getIndexText(index);
                strText = "Monthly(the " + strWeekIndex + weekDayIndexToText(time.weekDay) + ")";
                break;
            case 5:// 每月的第几天
                strText = "Monthly(day " + time.monthDay + ")";
                break;
            case 6:// 每年
                // The month is the zero-based Time field plus 1 and is joined to the day with a
                // dot, so month field 0 and day 9 give Yearly(day 1.9).
                strText = "Yearly(day " + (time.month + 1) + "." + time.monthDay + ")";
                break;
            default:
                break;
        }

        return strText;
    }

    /**
     * Builds the English phrase for an advanced repeat from the bean, taking fallbacks from the
     * given Time. Unknown modes give an empty string.
     */
    public String getENAdvanceRepeatText(RepeatBean repeat, Time time) {
        String strText = "";
        switch (repeat.getAdvanceRepeatMode()) {// repeat mode
            case 1:// 每天
                // Intervals of 0 and 1 both read as every 1 day; only values above 1 use the
                // plural form.
                if (repeat.getDayRepeatIntervalDays() > 1) {
                    strText = "Every " + repeat.getDayRepeatIntervalDays() + " days";
                } else {
                    strText = "Every 1 day";
                }
                break;
            case 2:// 每个工作日
                strText = "Every workday";
                break;
            case 3:// 每个周几
                if (repeat.getWeekRepeatIntervalWeeks() > 1) {
                    strText = "Every " + repeat.getWeekRepeatIntervalWeeks() + " weeks, on";
                } else {
                    strText = "Every week, on ";
                }
                // Day names follow in Sunday-first order with no separators, and the array needs
                // seven entries.
                int weekDays[] = repeat.getWeekRepeatWeekdays();

                if (1 == weekDays[0]) {
                    strText += weekDayIndexToText(0);
                }
                if (1 == weekDays[1]) {
                    strText += weekDayIndexToText(1);
                }
                if (1 == weekDays[2]) {
                    strText += weekDayIndexToText(2);
                }
                if (1 == weekDays[3]) {
                    strText += weekDayIndexToText(3);
                }
                if (1 == weekDays[4]) {
                    strText += weekDayIndexToText(4);
                }
                if (1 == weekDays[5]) {
                    strText += weekDayIndexToText(5);
                }
                if (1 == weekDays[6]) {
                    strText += weekDayIndexToText(6);
                }
                break;
            case 4:// 每个月的第几天
                if (repeat.getMonthRepeatIntervalMonths() > 1) {
                    strText = "Every " + repeat.getMonthRepeatIntervalMonths() + " months, on the day ";
                } else {
                    strText = "Every month, on the day ";
                }
                // A day index of 0 or below falls back to the begin date's day of month.
                if (repeat.getMonthRepeatDayIndex() > 0) {
                    strText += repeat.getMonthRepeatDayIndex();
                } else {
                    strText += time.monthDay;
                }
                break;
            case 5:// 每个月的第几周的周几
                if (repeat.getMonthRepeatIntervalMonths() > 1) {
                    strText = "Every " + repeat.getMonthRepeatIntervalMonths() + " months, on the ";
                } else {
                    strText = "Every month, on the ";
                }
                // A non-positive stored week index is replaced by the begin date's, for example 3
                // for the 15th. The weekday itself has no fallback, and an out-of-range one gives
                // an empty name.
                int index = repeat.getMonthRepeatWeekIndex();
                if (index <= 0) {
                    index = getWeekIndexByDate(time);
                }
                String strIndex = getIndexText(index);               
                strText += strIndex;
                strText += weekDayIndexToText(repeat.getMonthRepeatWeekDay());

                break;
            case 6:// 每年的第几天
                // A non-positive month falls back to the begin date's zero-based Time month plus
                // 1, so getMonthText receives 1 to 12. With month 3 and day 15 the text is Every
                // year, on March, the day 15.
                int month = repeat.getYearRepeatMonthIndex();
                if (month <= 0) {
                    month = time.month + 1;
                }
                String strMonthText = getMonthText(month);
                strText = "Every year, on " + strMonthText;
                int dayIndex = repeat.getYearRepeatDayIndex();
                if (dayIndex <= 0) {
                    dayIndex = time.monthDay;
                }
                strText += "the day " + dayIndex;
                break;
            case 7:// 每年的第几周的周几
                int monthIndex = repeat.getYearRepeatMonthIndex();
                if (monthIndex <= 0) {
                    monthIndex = time.month + 1;
                }

                // This holds the week-of-month index. A stored value of 0 or below, including -1,
                // is replaced by the begin date's index, and getIndexText shows 5 as last.
                int weekdayIndex = repeat.getYearRepeatWeekIndex();
                if (weekdayIndex <= 0) {
                    weekdayIndex = getWeekIndexByDate(time);
                }
                
                String strMonth = getMonthText(monthIndex);
                String strWeekday = getIndexText(weekdayIndex);
                strText = "Every year, on " + strMonth + "the " + strWeekday;
                strText += weekDayIndexToText(repeat.getYearRepeatWeekDay());
                break;
            default:
                break;
        }
        return strText;
    }

    /**
     * Builds English text straight from a parsed rule for the English branch of ruleToText. Types
     * other than 0 and 1 give an empty string, and the BYMONTH, BYMONTHDAY and BYDAY arrays are
     * read only at index 0.
     */
    public String getENTextByEventRecurrence(EventRecurrence event, int repeatType) {
        String strText = "";
        String strTheDay = " the day ";

        if (repeatType == 1) {
            switch (event.freq) {
                case EventRecurrence.DAILY:
                    // Intervals of 0 and 1 both read as every 1 day.
                    if (event.interval > 1) {
                        strText = "Every " + event.interval + " days";
                    } else {
                        strText = "Every 1 day";
                    }
                    break;
                case EventRecurrence.WEEKLY:
                    // A weekly rule needs BYDAY and a non-negative interval for its days to be
                    // listed; otherwise it is labelled as a workday repeat.
                    if (event.interval >= 0 && event.bydayCount > 0) {
                        if (event.interval > 1) {
                            strText = "Every " + event.interval + " weeks, on ";
                        } else {
                            strText = "Every 1 week, on ";
                        }
                        for (int i = 0; i < event.bydayCount; ++i) {
                            int index = parseWeekday(event.byday[i]);
                            String week = weekDayIndexToText(index);
                            strText += week;

                        }
                    } else {
                        strText = "Every workday";
                    }
                    break;
                case EventRecurrence.MONTHLY:
                    // The 12-month check sits inside the above-1 test, so interval 12 is read as a
                    // yearly phrase built from the first BYMONTH value. Any other interval above 1
                    // gives the month count, and 0 or 1 gives every 1 month.
                    if (event.interval > 1) {
                        if (event.interval == 12) {
                            strText = "Every year, on " + getMonthText(event.bymonth[0]);
                            if (event.bymonthdayCount > 0) {
                                strText = strText + strTheDay + event.bymonthday[0];
                            } else if (event.bydayCount > 0) {
                                strText = strText + "the " + getIndexText(event.bydayNum[0]) + weekDayIndexToText(parseWeekday(event.byday[0]));
                            }
                            break;
                        } else {
                            strText = "Every " + event.interval + " months, ";
                        }
                    } else {
                        strText = "Every 1 month, ";
                    }
                    if (event.bymonthdayCount > 0) {
                        strText = strText + strTheDay + event.bymonthday[0];
                    } else if (event.bydayCount > 0) {
                        // getIndexText gives last for ordinals outside 1 to 4, so BYDAY=-1FR is
                        // written as the last followed by the weekday name.
                        strText = strText + "the " + getIndexText(event.bydayNum[0]) + weekDayIndexToText(parseWeekday(event.byday[0]));
                    }
                    break;
                case EventRecurrence.YEARLY:
                    strText = "Every year, on " + getMonthText(event.bymonth[0]);
                    if (event.bymonthdayCount > 0) {
                        strText = strText + strTheDay + event.bymonthday[0];
                    } else if (event.bydayCount > 0) {
                        strText = strText + "the " + getIndexText(event.bydayNum[0]) + weekDayIndexToText(parseWeekday(event.byday[0]));
                    }
                    break;
                default:
                    break;
            }
        } else if (repeatType == 0) {
            switch (event.freq) {
                case EventRecurrence.DAILY:
                    strText = "Daily";
                    break;
                case EventRecurrence.WEEKLY:
                    // For an interval of 0 or 1 the simple weekly text opens Weekly( and closes it
                    // after the day names. Larger intervals use the every-N-weeks phrase without
                    // parentheses.
                    if (event.interval >= 0 && event.bydayCount > 0) {
                        if (event.interval > 1) {
                            strText = "Every " + event.interval + " weeks, on ";
                        } else {
                            strText = "Weekly( ";
                        }
                        for (int i = 0; i < event.bydayCount; ++i) {
                            int index = parseWeekday(event.byday[i]);
                            String week = weekDayIndexToText(index);
                            strText += week;
                        }
                        if (event.interval <= 1) {
                            strText += ")";
                        }
                    } else {
                        strText = "Workday (Mon to Fri)";
                    }
                    // repeatsOnEveryWeekDay overrides the text built above with the workday label.
                    if (event.repeatsOnEveryWeekDay()) {
                        strText = "Workday (Mon to Fri)";
                    }
                    break;
                case EventRecurrence.MONTHLY:
                    // BYDAY is checked before BYMONTHDAY, the same order ruleToRepeatBean uses for
                    // simple rules.
                    if (event.bydayCount > 0) {
                     strText = "Monthly(the " + getIndexText(event.bydayNum[0]) + weekDayIndexToText(parseWeekday(event.byday[0])) + ")";
                     } else if (event.bymonthdayCount > 0) {
                         strText = "Monthly(day " + event.bymonthday[0] + ")";
                     }
                    break;
                case EventRecurrence.YEARLY:
                    strText = "Yearly";
                    break;
                default:
                    break;
            }
        }
        return strText;
    }        
    

    /*
     * (non-Javadoc)
     * 
     * @see com.zenlalio.android.calendar.logic.base.IRepeatLogic#weekDayIndexToRuleWeekday (int)
     */
    @Override
    public String weekDayIndexToRuleWeekday(int dayIndex)
    {
        String strRuleWeekDay = "";

        // Uses the same numbering as parseWeekday's result, 0 for Sunday through 6 for Saturday.
        // Any other value gives an empty string.
        switch (dayIndex) {
            case 0:
                strRuleWeekDay = "SU";
                break;
            case 1:
                strRuleWeekDay = "MO";
                break;
            case 2:
                strRuleWeekDay = "TU";
                break;
            case 3:
                strRuleWeekDay = "WE";
                break;
            case 4:
                strRuleWeekDay = "TH";
                break;
            case 5:
                strRuleWeekDay = "FR";
                break;
            case 6:
                strRuleWeekDay = "SA";
                break;
            default:
                break;
        }

        return strRuleWeekDay;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenlalio.android.calendar.logic.base.IRepeatLogic#weekDayIndexToText (int)
     */
    @Override
    public String weekDayIndexToText(int dayIndex)
    {
        String strWeekDay = "";

        // Each name is looked up by resource name on every call. An index outside 0 to 6 gives an
        // empty string, which callers append without a check.
        switch (dayIndex) {
            case 0:
                strWeekDay += ResUtil.getStringByName("R.string.text_su");
                break;
            case 1:
                strWeekDay += ResUtil.getStringByName("R.string.text_mo");
                break;
            case 2:
                strWeekDay += ResUtil.getStringByName("R.string.text_tu");
                break;
            case 3:
                strWeekDay += ResUtil.getStringByName("R.string.text_we");
                break;
            case 4:
                strWeekDay += ResUtil.getStringByName("R.string.text_th");
                break;
            case 5:
                strWeekDay += ResUtil.getStringByName("R.string.text_fr");
                break;
            case 6:
                strWeekDay += ResUtil.getStringByName("R.string.text_sa");
                break;
            default:
                break;
        }

        return strWeekDay;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenlalio.android.calendar.logic.base.IRepeatLogic#getWeekIndexByDate (android.text.format.Time)
     */
    @Override
    public int getWeekIndexByDate(Time time)
    {
        // A null Time gives 0 instead of an exception.
        if (null == time)
        {
            return 0;
        }

        // Counts seven-day blocks from the 1st, not calendar weeks: days 1 to 7 give 1, 8 to 14
        // give 2, and 29 to 31 give 5. So index 5 always means the last occurrence of that weekday
        // in the month, which callers write as -1 or show as last.
        int weekIndex = (time.monthDay - 1) / 7 + 1;

        return weekIndex;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenlalio.android.calendar.logic.base.IRepeatLogic#getValidDateByWorkDayRepeat ( java.lang.String, android.text.format.Time)
     */
    @Override
    public Time getValidDateByWorkDayRepeat(String strRule, Time time)
    {
        Time timeTmp = new Time();

        // Without a rule or a Time, the result is the current moment rather than a repeat date.
        if (!TextUtils.isEmpty(strRule) && (null != time))
        {
            
            EventRecurrence event = new EventRecurrence();
            event.parse(strRule);

            // Normalizing makes weekDay agree with the date fields before it is tested; this
            // changes the caller's Time object.
            time.normalize(false);

            // Saturday moves forward two days and Sunday one, both to the following Monday. The
            // normalize call below carries any overflow into the next month, so a Saturday on day
            // 30 of a 30-day month becomes the 2nd of the next month.
            if (time.weekDay == Time.SATURDAY)
            {
                timeTmp.set(time.second, time.minute, time.hour, time.monthDay + 2, time.month, time.year);
            }
            else if (time.weekDay == Time.SUNDAY)
            {
                timeTmp.set(time.second, time.minute, time.hour, time.monthDay + 1, time.month, time.year);
            }
            else
            {
                // Monday to Friday keep the given date and time unchanged.
                timeTmp.set(time);
            }

            timeTmp.normalize(false);

        }
        else
        {
            timeTmp.set(System.currentTimeMillis());
        }

        return timeTmp;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenlalio.android.calendar.logic.base.IRepeatLogic#getValidDateByWeekRepeat (java.lang.String,
     * android.text.format.Time)
     */
    @Override
    public Time getValidDateByWeekRepeat(String strRule, Time time)
    {
        Time timeTmp = new Time();

        if (!TextUtils.isEmpty(strRule) && (null != time))
        {
            EventRecurrence event = new EventRecurrence();
            event.parse(strRule);

            // The flags use 0 for Sunday to 6 for Saturday, as parseWeekday returns.
            int weekDays[] =
                { 0, 0, 0, 0, 0, 0, 0 };
            for (int i = 0; i < event.bydayCount; ++i)
            {
                int weekDayIndex = parseWeekday(event.byday[i]);
                weekDays[weekDayIndex] = 1;
            }

            // firstDay becomes the earliest chosen weekday of the week. secondDay becomes the
            // first chosen weekday on or after the given date's weekday, and the loop stops once
            // that is found.
            int firstDay = -1;
            int secondDay = -1;
            for (int j = 0; j < 7; ++j)
            {
                if (1 == weekDays[j])
                {
                    if (-1 == firstDay)
                    {
                        firstDay = j;
                    }

                    // time.weekDay is used as it is, so the caller's Time must already be
                    // normalized; this method does not normalize it.
                    if (j >= time.weekDay)
                    {
                        secondDay = j;
                        break;
                    }
                }
            }

            // A match later in the same week moves the date forward by the weekday difference; for
            // example, Tuesday (2) to Thursday (4) adds 2 days. A match on the same weekday keeps
            // the date.
            if (secondDay >= 0)
            {
                timeTmp.set(time.second, time.minute, time.hour, time.monthDay + secondDay - time.weekDay, 
                        time.month, time.year);
            }
            else if (firstDay >= 0)
            {
                // With no chosen day left this week, the date moves to the first chosen weekday,
                // interval weeks on. A Thursday (4) on the 10th with days MO and TU and interval 1
                // gives 10 + 7 - (4 - 1) = 14, a Monday; interval 2 gives 21.
                timeTmp.set(time.second, time.minute, time.hour, 
                        time.monthDay + event.interval * 7 - (time.weekDay - firstDay), 
                        time.month, time.year);
            }

            // normalize turns an overflowing day of month into a date in a later month. If the
            // rule has no BYDAY, neither set call runs and timeTmp keeps its freshly constructed
            // fields.
            timeTmp.normalize(false);
        }
        else
        {
            timeTmp.set(System.currentTimeMillis());
        }

        return timeTmp;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenlalio.android.calendar.logic.base.IRepeatLogic#getValidDateByMonthDayRepeat ( java.lang.String, android.text.format.Time)
     */
    @Override
    public Time getValidDateByMonthDayRepeat(String strRule, Time time)
    {
        Time timeTmp = new Time();

        if (!TextUtils.isEmpty(strRule) && (null != time))
        {
            
            EventRecurrence event = new EventRecurrence();
            event.parse(strRule);
            
            // The interval is used as parsed, and only when this month's day has already passed.
            int interval = event.interval;
            int yearAndMonth[] = null;

            // If the rule's day is today or still ahead this month, this month is kept; otherwise
            // the month moves forward by the interval. Months are one-based until the set call
            // below, which subtracts 1 again.
            if (event.bymonthday[0] >= time.monthDay)
            {
                yearAndMonth = calculateValidMonth(time.year, time.month + 1, event.bymonthday[0], interval);
            }
            else
            {
                // For example, Time month 11, interval 1 and a day that has passed give month 13,
                // which calculateValidMonth wraps to month 1 of the next year.
                yearAndMonth = calculateValidMonth(time.year, time.month + interval + 1, event.bymonthday[0], interval);
            }

            // A day beyond the target month's length, such as 31 in a 30-day month, is rolled by
            // normalize into the following month.
            timeTmp.set(time.second, time.minute, time.hour, event.bymonthday[0], yearAndMonth[1] - 1, yearAndMonth[0]);
            timeTmp.normalize(false);
        }
        else
        {
            timeTmp.set(System.currentTimeMillis());
        }

        return timeTmp;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenlalio.android.calendar.logic.base.IRepeatLogic#getValidDateByMonthWeekDayRepeat ( java.lang.String, android.text.format.Time)
     */
    @Override
    public Time getValidDateByMonthWeekDayRepeat(String strRule, Time time)
    {
        Time timeTmp = new Time();

        if (!TextUtils.isEmpty(strRule) && (null != time))
        {
            
            EventRecurrence event = new EventRecurrence();
            event.parse(strRule);

            // interval steps through the candidate months. bydayNum[0] is the ordinal, for example
            // 2 for BYDAY=2MO, and it is negative when counting from the end of the month.
            int interval = event.interval;
            int daySequence = 0;
            int weekDay = parseWeekday(event.byday[0]);
            int daySequenceNum = event.bydayNum[0];
            int i = 0;

            for (i = 0;; ++i)
            {
                // Each candidate is the 1st of the month that lies interval * i months after the
                // given one. normalize corrects the year and supplies the weekday of that 1st.
                timeTmp.set(time.second, time.minute, time.hour, 1, time.month + interval * i, time.year);
                timeTmp.normalize(false);

                // Converts the weekday of the 1st (w1) into the day of the Nth wanted weekday.
                // When the wanted weekday comes before w1 in Sunday-first order, its first
                // occurrence is 7 - w1 + weekDay + 1. With the 1st on a Wednesday (3) and Monday
                // wanted, that is 6, and N = 2 gives 13.
                if (weekDay < timeTmp.weekDay)
                {
                    daySequence = (daySequenceNum - 1) * 7 + (7 - timeTmp.weekDay) + weekDay + 1;
                }
                else
                {
                    // Otherwise the first occurrence is weekDay - w1 + 1, and (N-2)*7 + 7 equals
                    // (N-1)*7. With the 1st on a Monday (1), Wednesday wanted and N = 1, the day
                    // is 3.
                    daySequence = (daySequenceNum - 2) * 7 + (7 - timeTmp.weekDay) + weekDay + 1;
                }

                if (daySequenceNum < 0)
                {
                    // A negative ordinal replaces the forward count with a day counted back from
                    // the end of the month.
                    daySequence = lastWeekdaySequence(timeTmp, weekDay, daySequenceNum);
                }

                // A month too short for the day, such as one without a fifth occurrence of the
                // weekday, is skipped and the next candidate is tried. The loop ends only when a
                // month fits.
                if (isValiDate(timeTmp.year, timeTmp.month + 1, daySequence))
                {
                    break;
                }
            }

            // The time of day from the given date is kept; only the date moves to the day found.
            timeTmp.set(time.second, time.minute, time.hour, daySequence, timeTmp.month, timeTmp.year);
            timeTmp.normalize(false);

            long afterMillis = 0;
            afterMillis = timeTmp.toMillis(false);
            long currentMillis = 0;
            currentMillis = time.toMillis(false);
            // If the day found lies before the given instant, the search restarts at i = 1, one
            // interval after the given month rather than after the month just found.
            if (afterMillis < currentMillis)
            {
                for (i = 1;; ++i)
                {
                    timeTmp.set(time.second, time.minute, time.hour, 1, time.month + interval * i, time.year);
                    timeTmp.normalize(false);

                    if (weekDay < timeTmp.weekDay)
                    {
                        daySequence = (daySequenceNum - 1) * 7 + (7 - timeTmp.weekDay) + weekDay + 1;
                    }
                    else
                    {
                        daySequence = (daySequenceNum - 2) * 7 + (7 - timeTmp.weekDay) + weekDay + 1;
                    }

                    if (daySequenceNum < 0)
                    {
                        daySequence = lastWeekdaySequence(timeTmp, weekDay, daySequenceNum);
                    }

                    if (isValiDate(timeTmp.year, timeTmp.month + 1, daySequence))
                    {
                        break;
                    }
                }

                timeTmp.set(time.second, time.minute, time.hour, daySequence, timeTmp.month, timeTmp.year);
                timeTmp.normalize(false);
            }
        }
        else
        {
            timeTmp.set(System.currentTimeMillis());
        }

        return timeTmp;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenlalio.android.calendar.logic.base.IRepeatLogic#getValidDateByYearDayRepeat ( java.lang.String, android.text.format.Time)
     */
    @Override
    public Time getValidDateByYearDayRepeat(String strRule, Time time)
    {
        Time timeTmp = new Time();

        if (!TextUtils.isEmpty(strRule) && (null != time))
        {

            EventRecurrence event = new EventRecurrence();
            event.parse(strRule);

            // The candidate is this year's BYMONTH and BYMONTHDAY at the given time of day.
            // BYMONTH is one-based, hence the -1 for Time.
            int year = time.year;
            timeTmp.set(time.second, time.minute, time.hour, event.bymonthday[0], event.bymonth[0] - 1, year);
            timeTmp.normalize(false);

            long firstMillis = 0;
            firstMillis = timeTmp.toMillis(false);
            long currentMillis = 0;
            currentMillis = time.toMillis(false);

            // A candidate on or after the given instant is kept; otherwise the next year is used.
            if (firstMillis >= currentMillis)
            {
                // A rule for day 29 of month 2 moves to the next leap year when the candidate's
                // year is not one.
                if (29 == event.bymonthday[0] && 2 == event.bymonth[0])
                {
                    if (!isLeapYear(timeTmp.year))
                    {
                        while (true)
                        {
                            timeTmp.year = timeTmp.year + 1;
                            if (isLeapYear(timeTmp.year))
                            {
                                break;
                            }
                        }

                        timeTmp.normalize(false);
                    }
                }
            }
            else
            {
                // For a day-29 month-2 rule whose date in a leap year has passed, the loop skips
                // the following non-leap years and lands on the next leap year.
                year += 1;

                if (29 == event.bymonthday[0] && 2 == event.bymonth[0])
                {
                    if (!isLeapYear(year))
                    {
                        while (true)
                        {
                            year += 1;
                            if (isLeapYear(year))
                            {
                                break;
                            }
                        }
                    }
                }

                timeTmp.set(time.second, time.minute, time.hour, event.bymonthday[0], event.bymonth[0] - 1, year);
                timeTmp.normalize(false);
            }
        }
        else
        {
            timeTmp.set(System.currentTimeMillis());
        }

        return timeTmp;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenlalio.android.calendar.logic.base.IRepeatLogic#getValidDateByYearWeekDayRepeat ( java.lang.String, android.text.format.Time)
     */
    @Override
    public Time getValidDateByYearWeekDayRepeat(String strRule, Time time)
    {
        Time timeTmp = new Time();

        if (!TextUtils.isEmpty(strRule) && (null != time))
        {
            
            EventRecurrence event = new EventRecurrence();
            event.parse(strRule);

            // This is the same search as in getValidDateByMonthWeekDayRepeat, but the candidates
            // are the 1st of month BYMONTH in successive years, starting with the given year.
            int daySequence = 0;
            int weekDay = parseWeekday(event.byday[0]);
            int daySequenceNum = event.bydayNum[0];
            int i = 0;

            for (i = 0;; ++i)
            {
                timeTmp.set(time.second, time.minute, time.hour, 1, event.bymonth[0] - 1, time.year + i);
                timeTmp.normalize(false);

                // The day comes from the weekday of the 1st with the same two formulas. For
                // BYDAY=4TH in a month starting on Sunday (0), the second one gives (4-2)*7 + 7 -
                // 0 + 4 + 1 = 26, the fourth Thursday.
                if (weekDay < timeTmp.weekDay)
                {
                    daySequence = (daySequenceNum - 1) * 7 + (7 - timeTmp.weekDay) + weekDay + 1;
                }
                else
                {
                    daySequence = (daySequenceNum - 2) * 7 + (7 - timeTmp.weekDay) + weekDay + 1;
                }
                // A year whose month is too short for the day is skipped, and the loop ends only
                // when a year fits.
                if (isValiDate(timeTmp.year, timeTmp.month + 1, daySequence))
                {
                    break;
                }

            }

            timeTmp.set(time.second, time.minute, time.hour, daySequence, timeTmp.month, timeTmp.year);
            timeTmp.normalize(false);

            long afterMillis = 0;
            afterMillis = timeTmp.toMillis(false);
            long currentMillis = 0;
            currentMillis = time.toMillis(false);

            // If the result comes before the given instant, the search restarts one year later
            // than the given year.
            if (afterMillis < currentMillis)
            {
                for (i = 1;; ++i)
                {
                    timeTmp.set(time.second, time.minute, time.hour, 1, event.bymonth[0] - 1, time.year + i);
                    timeTmp.normalize(false);

                    if (weekDay < timeTmp.weekDay)
                    {
                        daySequence = (daySequenceNum - 1) * 7 + (7 - timeTmp.weekDay) + weekDay + 1;
                    }
                    else
                    {
                        daySequence = (daySequenceNum - 2) * 7 + (7 - timeTmp.weekDay) + weekDay + 1;
                    }
                    if (isValiDate(timeTmp.year, timeTmp.month + 1, daySequence))
                    {
                        break;
                    }
                }

                timeTmp.set(time.second, time.minute, time.hour, daySequence, timeTmp.month, timeTmp.year);
                timeTmp.normalize(false);
            }
        }
        else
        {
            timeTmp.set(System.currentTimeMillis());
        }

        return timeTmp;

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenlalio.android.calendar.logic.base.IRepeatLogic#calculateValidMonth (int, int, int, int)
     */
    @Override
    public int[] calculateValidMonth(int year, int month, int day, int interval)
    {
        int date[] =
            { 0, 0 };
        int currentMonth = month;
        int i = 0;
        int resultYear = year;

        // Takes a one-based month and wraps it once past 12 into the next year, so (year, 13)
        // gives {year + 1, 1}. The result holds the year at index 0 and the one-based month at
        // index 1.
        if (currentMonth > 12)
        {
            currentMonth -= 12;
            i += 1;
        }

        resultYear += i;
        date[0] = resultYear;
        date[1] = currentMonth;

        return date;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenlalio.android.calendar.logic.base.IRepeatLogic#isLeapYear(int)
     */
    @Override
    public boolean isLeapYear(int year)
    {
        // Applies the Gregorian rule: a year is leap if it is divisible by 4 and not by 100, or
        // divisible by 400. So a year divisible by 100 but not by 400 is a common year.
        boolean bRes = ((year % 400) == 0) || (((year % 4) == 0) && ((year % 100) != 0));

        return bRes;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenlalio.android.calendar.logic.base.IRepeatLogic#isValiDate(int, int, int)
     */
    @Override
    public boolean isValiDate(int year, int month, int day)
    {
        boolean bRes = false;

        // month is one-based. Only the upper bound is checked, so day 0 or a negative day passes,
        // and a month value outside 1 to 12 uses the 30-day limit.
        if (1 == month || 3 == month || 5 == month || 7 == month || 8 == month || 10 == month || 12 == month)
        {
            if (day <= 31)
            {
                bRes = true;
            }
        }
        else if (2 == month)
        {
            // February allows day 29 only in leap years, which is how the search loops skip a
            // weekday occurrence or a day that does not exist in that month.
            if (this.isLeapYear(year))
            {
                if (day <= 29)
                {
                    bRes = true;
                }
            }
            else
            {
                if (day <= 28)
                {
                    bRes = true;
                }
            }
        }
        else
        {
            if (day <= 30)
            {
                bRes = true;
            }
        }

        return bRes;
    }

    /**
     * Returns the day of month for a negative ordinal weekday. firstDay must be the 1st of the
     * month, normalized so that its weekDay is set.
     */
    private int lastWeekdaySequence(Time firstDay, int weekDay, int daySequenceNum)
    {
        // Day of the last wanted weekday in the month of firstDay (day 1, normalized), moved
        // back one week for each ordinal below -1.
        int day = (weekDay - firstDay.weekDay + 7) % 7 + 1 + 28;
        // With the 1st on a Wednesday (3) and Friday (5) wanted, the first Friday is day 3, so the
        // start value is 31. In a 31-day month that day is valid and is the last Friday; in a
        // 30-day month the loop steps back to 24.
        while (!isValiDate(firstDay.year, firstDay.month + 1, day))
        {
            day -= 7;
        }
        // Ordinal -1 keeps the last occurrence, and -2 subtracts one more week, so in the 31-day
        // example above -2 gives 24.
        return day + (daySequenceNum + 1) * 7;
    }
}
