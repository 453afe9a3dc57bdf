// Stand-in for the registration backend: a form POST of app_id and device_token to
// /service/Gstore/app_studio is recorded (kept in order and printed) and answered with JSON.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RegistrationBackend implements HttpHandler {

    public final List<Map<String, String>> registrations = new ArrayList<Map<String, String>>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            StandInServers.answer(exchange, 405, "application/json", "{\"success\":0}".getBytes("UTF-8"));
            return;
        }
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> form = new LinkedHashMap<String, String>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JSONObject answer = new JSONObject();
        try {
            if (form.containsKey("app_id") && form.containsKey("device_token")) {
                synchronized (registrations) {
                    registrations.add(form);
                    answer.put("success", 1).put("id", registrations.size());
                }
                System.out.println("Registered " + form);
            } else {
                answer.put("success", 0).put("message", "app_id and device_token are required");
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        StandInServers.answer(exchange, 200, "application/json", answer.toString().getBytes("UTF-8"));
    }
}
