// Stand-in for the link server: GET /service/app_link/<list>/<service code> answers the list named
// <list> in a JSON data file ({"<list>": {"privacy_link", "ac_link", "data": [...]}}), read anew on
// every request so that other lists need no code change. An unknown list answers 404.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class LinkServer implements HttpHandler {

    private final File dataFile;

    public LinkServer(File dataFile) {
        this.dataFile = dataFile;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        try {
            JSONObject lists = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), "UTF-8"));
            JSONObject list = parts.length == 5 ? lists.optJSONObject(parts[3]) : null;
            if (list == null) {
                StandInServers.answer(exchange, 404, "application/json", "{\"error\":\"no such list\"}".getBytes("UTF-8"));
            } else {
                StandInServers.answer(exchange, 200, "application/json", list.toString().getBytes("UTF-8"));
            }
        } catch (Exception e) {
            StandInServers.answer(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }
}
