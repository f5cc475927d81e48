// Stands in for the banner server (banner-service.example): day banners drawn for the month asked, and the download records it is sent.
package example.hosts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * POST /activate/api/getlist (app, feature, date yyyyMM, width, height, product) answers
 * {flag 1, data [{feature, content [{start, end, md5, picurl, action}]}]} with one banner a day of
 * that month; GET /activate/pic/banner-yyyyMMdd_&lt;md5&gt;.png sends the picture of that day (a
 * gradient whose colours come from the date); POST /activate/server/putrecord and putsuccess keep
 * the md5 they are sent (records()).
 */
public class BannerHost {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    private static final List<String> RECORDS = Collections.synchronizedList(new ArrayList<String>());

    /** Joins the local server; ServerSetting then reaches the banner host at LocalHttpServer.address(). */
    public static void install() throws IOException {
        LocalHttpServer.handle("/activate/api/getlist", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = LocalHttpServer.readForm(exchange);
                try {
                    YearMonth month = YearMonth.parse(form.get("date"), DateTimeFormatter.ofPattern("yyyyMM"));
                    JSONArray content = new JSONArray();
                    for (int d = 1; d <= month.lengthOfMonth(); d++) {
                        LocalDate day = month.atDay(d);
                        JSONObject banner = new JSONObject();
                        long start = day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
                        banner.put("start", start);
                        banner.put("end", start + 24L * 3600 * 1000 - 1);
                        String md5 = md5(picture(day));
                        banner.put("md5", md5);
                        banner.put("picurl", "http://banner-service.example/activate/pic/banner-" + DAY.format(day)
                                + "_" + md5 + ".png");
                        banner.put("action", "");
                        content.put(banner);
                    }
                    JSONObject feature = new JSONObject();
                    feature.put("feature", form.get("feature"));
                    feature.put("content", content);
                    JSONObject reply = new JSONObject();
                    reply.put("flag", 1);
                    reply.put("data", new JSONArray().put(feature));
                    LocalHttpServer.reply(exchange, 200, reply.toString());
                } catch (JSONException | NullPointerException | DateTimeParseException e) {
                    LocalHttpServer.reply(exchange, 200, "{\"flag\":0,\"data\":[]}");
                }
            }
        });
        LocalHttpServer.handle("/activate/pic/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                int dash = path.lastIndexOf('-');
                try {
                    byte[] png = picture(LocalDate.parse(path.substring(dash + 1, dash + 9), DAY));
                    exchange.getResponseHeaders().set("Content-Type", "image/png");
                    exchange.sendResponseHeaders(200, png.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(png);
                    out.close();
                } catch (DateTimeParseException | StringIndexOutOfBoundsException e) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                }
            }
        });
        HttpHandler record = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = LocalHttpServer.readForm(exchange);
                RECORDS.add(exchange.getRequestURI().getPath() + " " + form.get("md5"));
                LocalHttpServer.reply(exchange, 200, "{\"flag\":1}");
            }
        };
        LocalHttpServer.handle("/activate/server/putrecord", record);
        LocalHttpServer.handle("/activate/server/putsuccess", record);
    }

    /** "path md5" of every record sent, in order. */
    public static List<String> records() {
        return new ArrayList<String>(RECORDS);
    }

    static byte[] picture(LocalDate day) throws IOException {
        BufferedImage image = new BufferedImage(360, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        float hue = day.getDayOfYear() / 366f;
        g.setPaint(new GradientPaint(0, 0, Color.getHSBColor(hue, 0.35f, 1f), 360, 120,
                Color.getHSBColor(hue, 0.6f, 0.85f)));
        g.fillRect(0, 0, 360, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
