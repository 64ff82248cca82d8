/*
 * STAND-IN: the server's map layers (OphalenMetVolley's four lists and the listener's loaders),
 * computed from the data files scheepvaartberichten.tsv, extra_objecten.tsv, userobjecten.tsv,
 * ais.tsv, watertemperatuur.tsv and ligplaatsen.tsv, and the icon images under iconen/.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

class Lagen {

    /** /items/php/actuele_scheepvaartberichten_lijst.php: nr, lat, lon, reden within the bounds. */
    static void scheepvaartberichten(HttpExchange exchange) throws IOException {
        sendBinnen(exchange, "scheepvaartberichten.tsv");
    }

    /** /items/php/extra_objecten_lijst.php: nr, lat, lon, icoon, titel; icoon as a full URL. */
    static void extra(HttpExchange exchange) throws IOException {
        Map<String, String> q = StubServer.query(exchange);
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        StringBuilder b = new StringBuilder("[");
        for (Map<String, String> row : StubServer.rows("extra_objecten.tsv")) {
            if (binnen(row, q)) {
                // The data file names the icon by its path on this server
                row.put("icoon", host + row.get("icoon"));
                b.append(b.length() > 1 ? "," : "").append(StubServer.object(row));
            }
        }
        StubServer.sendJson(exchange, b.append(']').toString());
    }

    /** /items/php/userobjecten.php: nummer, lat, lon, variant, tekst, foto within the bounds. */
    static void community(HttpExchange exchange) throws IOException {
        sendBinnen(exchange, "userobjecten.tsv");
    }

    /**
     * /items/php/ais.php: the ships within the bounds; heading, draught and sog as numbers, and
     * left out when empty in the data file.
     */
    static void ais(HttpExchange exchange) throws IOException {
        Map<String, String> q = StubServer.query(exchange);
        StringBuilder b = new StringBuilder("[");
        for (Map<String, String> row : StubServer.rows("ais.tsv")) {
            if (!binnen(row, q)) {
                continue;
            }
            Map<String, String> tekst = new LinkedHashMap<>(row);
            StringBuilder getallen = new StringBuilder();
            for (String naam : new String[]{"heading", "draught", "sog"}) {
                String waarde = tekst.remove(naam);
                if (!Double.isNaN(StubServer.number(waarde))) {
                    getallen.append(',').append(StubServer.quote(naam)).append(':').append(waarde);
                }
            }
            String object = StubServer.object(tekst);
            b.append(b.length() > 1 ? "," : "")
                    .append(object, 0, object.length() - 1).append(getallen).append('}');
        }
        StubServer.sendJson(exchange, b.append(']').toString());
    }

    /** /items/php/watertemperatuur.php?code=: the last measurement of that station. */
    static void watertemperatuur(HttpExchange exchange) throws IOException {
        String code = StubServer.query(exchange).getOrDefault("code", "");
        StringBuilder b = new StringBuilder("[");
        for (Map<String, String> row : StubServer.rows("watertemperatuur.tsv")) {
            if (row.get("code").equals(code)) {
                b.append(b.length() > 1 ? "," : "").append(StubServer.object(row));
            }
        }
        StubServer.sendJson(exchange, b.append(']').toString());
    }

    /** /items/php/ligplaats.php?isrs=&originator=: the ships at that berth now. */
    static void ligplaats(HttpExchange exchange) throws IOException {
        Map<String, String> q = StubServer.query(exchange);
        StringBuilder b = new StringBuilder("[");
        for (Map<String, String> row : StubServer.rows("ligplaatsen.tsv")) {
            if (row.get("isrs").equals(q.get("isrs")) && row.get("originator").equals(q.get("originator"))) {
                b.append(b.length() > 1 ? "," : "").append(StubServer.object(row));
            }
        }
        StubServer.sendJson(exchange, b.append(']').toString());
    }

    /** /items/iconen/NAME.png: an icon image from the data folder's iconen/. */
    static void icoon(HttpExchange exchange) throws IOException {
        String naam = exchange.getRequestURI().getPath().substring("/items/iconen/".length());
        Path bestand = StubServer.dataDir().resolve("iconen").resolve(naam);
        if (!Files.isRegularFile(bestand)) {
            StubServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        StubServer.send(exchange, 200, "image/png", Files.readAllBytes(bestand));
    }

    private static void sendBinnen(HttpExchange exchange, String file) throws IOException {
        Map<String, String> q = StubServer.query(exchange);
        StringBuilder b = new StringBuilder("[");
        for (Map<String, String> row : StubServer.rows(file)) {
            if (binnen(row, q)) {
                b.append(b.length() > 1 ? "," : "").append(StubServer.object(row));
            }
        }
        StubServer.sendJson(exchange, b.append(']').toString());
    }

    /**
     * Whether the row lies within minLat/maxLat/minLng/maxLng. Like a server that passes its
     * stored text on unchecked, a row whose lat or lon is not a number is always sent.
     */
    private static boolean binnen(Map<String, String> row, Map<String, String> q) {
        double lat = StubServer.number(row.get("lat"));
        double lon = StubServer.number(row.get("lon"));
        if (Double.isNaN(lat) || Double.isNaN(lon)) {
            return true;
        }
        return lat >= StubServer.number(q.get("minLat")) && lat <= StubServer.number(q.get("maxLat"))
                && lon >= StubServer.number(q.get("minLng")) && lon <= StubServer.number(q.get("maxLng"));
    }
}
