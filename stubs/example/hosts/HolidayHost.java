// Stands in for the holiday server (action-collect.example holiday.php): the public holidays of the year asked, worked out from the calendar.
package example.hosts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.zenlalio.android.calendar.utils.lunar.ChineseCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * POST holiday.php (statistic, year, updatetime) answers {flag, year, updatetime, data [{month,
 * rest, work}]}: the rest days of New Year's Day, the Spring Festival (its eve and six days), Qingming,
 * Labour Day (1 to 5 May), the Dragon Boat and Mid-Autumn festivals and National Day (1 to 7
 * October), as comma-separated days of each month. The schedule has one version (VERSION): a
 * request that already has it gets flag 0. Working days in lieu are set by decree each year and
 * are not worked out, so work stays empty.
 */
public class HolidayHost {

    static final long VERSION = 1;

    public static void install() throws IOException {
        LocalHttpServer.handle("/astrocrawler_web/public/holiday.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = LocalHttpServer.readForm(exchange);
                JSONObject reply = new JSONObject();
                try {
                    int year = Integer.parseInt(form.get("year"));
                    long updatetime = Long.parseLong(form.get("updatetime"));
                    reply.put("year", year);
                    reply.put("updatetime", String.valueOf(VERSION));
                    if (updatetime >= VERSION) {
                        reply.put("flag", 0);
                    } else {
                        reply.put("flag", 1);
                        reply.put("data", months(restDays(year)));
                    }
                } catch (JSONException | NumberFormatException e) {
                    LocalHttpServer.reply(exchange, 200, "{\"flag\":2}");
                    return;
                }
                LocalHttpServer.reply(exchange, 200, reply.toString());
            }
        });
    }

    static List<LocalDate> restDays(int year) {
        List<LocalDate> days = new ArrayList<LocalDate>();
        days.add(LocalDate.of(year, 1, 1));
        LocalDate springFestival = fromLunar(year, 1, 1);
        for (int i = -1; i <= 6; i++) {
            days.add(springFestival.plusDays(i));
        }
        for (int d = 3; d <= 6; d++) {
            if ("清明".equals(solarTerm(LocalDate.of(year, 4, d)))) {
                days.add(LocalDate.of(year, 4, d));
            }
        }
        for (int d = 1; d <= 5; d++) {
            days.add(LocalDate.of(year, 5, d));
        }
        days.add(fromLunar(year, 5, 5));
        days.add(fromLunar(year, 8, 15));
        for (int d = 1; d <= 7; d++) {
            days.add(LocalDate.of(year, 10, d));
        }
        return days;
    }

    private static LocalDate fromLunar(int year, int month, int day) {
        ChineseCalendar.Date_T lunar = new ChineseCalendar.Date_T();
        lunar.wYear = year;
        lunar.byMonth = month;
        lunar.byDay = day;
        ChineseCalendar.Date_T solar = new ChineseCalendar.Date_T();
        ChineseCalendar.LunarCalendar_GetGregorianCalendarDate(lunar, false, solar);
        return LocalDate.of(solar.wYear, solar.byMonth, solar.byDay);
    }

    private static String solarTerm(LocalDate day) {
        ChineseCalendar.Date_T solar = new ChineseCalendar.Date_T();
        solar.wYear = day.getYear();
        solar.byMonth = day.getMonthValue();
        solar.byDay = day.getDayOfMonth();
        ChineseCalendar.Lunar_Date_T lunar = new ChineseCalendar.Lunar_Date_T();
        ChineseCalendar.Lunar_GetLunarDate(solar, lunar);
        return lunar.szJieQiText;
    }

    /** The days of the year by month; days of the eve before New Year's Day (another year) are left out. */
    private static JSONArray months(List<LocalDate> days) throws JSONException {
        JSONArray data = new JSONArray();
        int year = days.get(0).getYear();
        for (int month = 1; month <= 12; month++) {
            StringBuilder rest = new StringBuilder();
            for (LocalDate day : days) {
                if (day.getYear() == year && day.getMonthValue() == month) {
                    rest.append(rest.length() == 0 ? "" : ",").append(day.getDayOfMonth());
                }
            }
            JSONObject entry = new JSONObject();
            entry.put("month", month);
            entry.put("rest", rest.toString());
            entry.put("work", "");
            data.put(entry);
        }
        return data;
    }
}
