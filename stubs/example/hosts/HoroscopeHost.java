// Stands in for the horoscope servers (astro.example, widget.example, horoscope.example): fortunes computed from the sign and day asked.
package example.hosts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Map;

/**
 * Answers the form POSTs of the widget and horoscope page (yl_astro_day = {"name": "01".."12",
 * "date": "yyyy-MM-dd"}) with {flag, body: {type01 love, type02 wealth, type03 work (stars 1..5),
 * type04 text}} and the GET /enter.php/Api/Horoscope/&lt;sign&gt;/type/&lt;day&gt; with the same
 * fortune as percentages. Signs are numbered from Aries.
 */
public class HoroscopeHost {

    private static final String[] SIGNS = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};
    private static final String[] LOVE = {"感情平淡，多些沟通", "感情略有起伏，保持耐心", "感情平稳",
            "桃花运不错", "爱情甜蜜"};
    private static final String[] WEALTH = {"财运低迷，谨慎花钱", "收支持平", "财运平稳", "有意外之财",
            "财运亨通"};
    private static final String[] WORK = {"工作受阻，宜按部就班", "工作进展较慢", "工作顺利", "效率很高",
            "事业大有进展"};

    /** Joins the local server; ServerSetting then reaches the three hosts at LocalHttpServer.address(). */
    public static void install() throws IOException {
        HttpHandler form = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> fields = LocalHttpServer.readForm(exchange);
                JSONObject reply = new JSONObject();
                try {
                    JSONObject day = new JSONObject(fields.get("yl_astro_day"));
                    int[] stars = stars(day.getString("name"), day.getString("date"));
                    JSONObject body = new JSONObject();
                    body.put("type01", String.valueOf(stars[0]));
                    body.put("type02", String.valueOf(stars[1]));
                    body.put("type03", String.valueOf(stars[2]));
                    body.put("type04", text(day.getString("name"), day.getString("date"), stars));
                    reply.put("flag", true);
                    reply.put("body", body);
                } catch (JSONException | NullPointerException | IllegalArgumentException
                        | DateTimeParseException e) {
                    put(reply, "flag", false);
                }
                LocalHttpServer.reply(exchange, 200, reply.toString());
            }
        };
        LocalHttpServer.handle("/astrocrawler/public/index.php", form);
        LocalHttpServer.handle("/astrocrawlerwidget/public/index.php", form);
        LocalHttpServer.handle("/enter.php/Api/Horoscope/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // /enter.php/Api/Horoscope/<sign>/type/<day>
                String[] parts = exchange.getRequestURI().getPath().split("/");
                try {
                    String sign = parts[4];
                    String date = parts[6];
                    int[] stars = stars(sign, date);
                    JSONObject reply = new JSONObject();
                    reply.put("love_index", stars[0] * 20 + "%");
                    reply.put("wealth_index", stars[1] * 20 + "%");
                    reply.put("work_index", stars[2] * 20 + "%");
                    reply.put("description", text(sign, date, stars));
                    LocalHttpServer.reply(exchange, 200, reply.toString());
                } catch (JSONException | ArrayIndexOutOfBoundsException | IllegalArgumentException
                        | DateTimeParseException e) {
                    LocalHttpServer.reply(exchange, 404, "{}");
                }
            }
        });
    }

    /**
     * Love, wealth and work stars (1..5) of the sign ("1".."12", leading zeros allowed) on the day
     * (yyyy-MM-dd): each steps through the scale with the day count, at its own pace per sign.
     */
    static int[] stars(String sign, String date) {
        int index = Integer.parseInt(sign);
        if (index < 1 || index > 12) {
            throw new IllegalArgumentException("sign " + sign);
        }
        long day = LocalDate.parse(date).toEpochDay();
        return new int[] {
                (int) Math.floorMod(day * 3 + index * 7, 5L) + 1,
                (int) Math.floorMod(day * 2 + index * 5, 5L) + 1,
                (int) Math.floorMod(day + index * 3, 5L) + 1};
    }

    static String text(String sign, String date, int[] stars) {
        return SIGNS[Integer.parseInt(sign) - 1] + " " + date + "：" + LOVE[stars[0] - 1] + "；"
                + WEALTH[stars[1] - 1] + "；" + WORK[stars[2] - 1] + "。";
    }

    private static void put(JSONObject json, String name, boolean value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
