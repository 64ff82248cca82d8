/*
 * STAND-IN for the marifoon weather page (/live/zw-weerimg.php?pagina=Marifoon). Builds
 * {"marifoon":[{...}]} from data/marifoon.tsv, one key and its text per line (columns sleutel,
 * waarde), in the order of the file. Other pages are not known here: 404.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

class MarifoonHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"Marifoon".equals(StubServer.query(exchange).get("pagina"))) {
            StubServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        Map<String, String> bericht = new LinkedHashMap<>();
        for (Map<String, String> row : StubServer.rows("marifoon.tsv")) {
            bericht.put(row.get("sleutel"), row.get("waarde"));
        }
        StubServer.sendJson(exchange, "{\"marifoon\":[" + StubServer.object(bericht) + "]}");
    }
}
