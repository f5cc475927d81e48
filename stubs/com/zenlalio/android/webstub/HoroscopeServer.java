// Stand-in for the horoscope widget server (POST .../astrocrawlerwidget/public/index.php) on 127.0.0.1; reach it through persist.sys.calendar.server.
package com.zenlalio.android.webstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the form field yl_astro_day = {"name":"01".."12","date":"yyyy-MM-dd"} with
 * {"flag":true,"body":{"type01":love,"type02":wealth,"type03":work,"type04":text}}: star counts
 * 1-5 worked out from the sign and the day of the year. Anything else gets {"flag":false}.
 */
public class HoroscopeServer {
    public static final String PATH = "/astrocrawlerwidget/public/index.php";
    private static final String[] SIGNS = { "Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo", "Libra",
            "Scorpio", "Sagittarius", "Capricorn", "Aquarius", "Pisces" };
    private static final Pattern FIELD = Pattern.compile("\"(name|date)\"\\s*:\\s*\"([^\"]*)\"");

    private final HttpServer mServer;

    public HoroscopeServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext(PATH, this::handle);
    }

    /** Starts serving; returns the port. */
    public int start() {
        mServer.start();
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Stars (1-5) of one kind (0 love, 1 wealth, 2 work) for a sign (1-12) on a day. */
    public static int stars(int sign, int year, int dayOfYear, int kind) {
        int[] mul = { 31, 17, 7 };
        return 1 + (sign * mul[kind] + dayOfYear * (2 * kind + 1) + year) % 5;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String reply = "{\"flag\":false}";
        Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
        String day = form.get("yl_astro_day");
        if (day != null) {
            Map<String, String> fields = new HashMap<String, String>();
            Matcher m = FIELD.matcher(day);
            while (m.find()) {
                fields.put(m.group(1), m.group(2));
            }
            try {
                int sign = Integer.parseInt(fields.get("name"));
                String[] ymd = fields.get("date").split("-");
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
                if (sign >= 1 && sign <= 12) {
                    int year = c.get(Calendar.YEAR);
                    int doy = c.get(Calendar.DAY_OF_YEAR);
                    int love = stars(sign, year, doy, 0);
                    int wealth = stars(sign, year, doy, 1);
                    int work = stars(sign, year, doy, 2);
                    String text = SIGNS[sign - 1] + " " + fields.get("date") + ": love " + love + "/5, wealth "
                            + wealth + "/5, work " + work + "/5";
                    reply = "{\"flag\":true,\"body\":{\"type01\":\"" + love + "\",\"type02\":\"" + wealth
                            + "\",\"type03\":\"" + work + "\",\"type04\":\"" + text + "\"}}";
                }
            } catch (RuntimeException e) {
                // a malformed request keeps the flag false
            }
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
