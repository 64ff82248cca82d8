/*
 * STAND-IN: the maker's route planner pages. /items/php/routeplanner.php answers a route through
 * the start, the waypoints and the end (straight legs, no waterway network), its length, and the
 * bridges, locks and shipping notices of routeplanner_objecten.tsv that lie near it, as the app's
 * RouteplannerManager reads them; a fixed bridge on the route lower than the ship's height (h, in
 * centimetres) gives no route. /items/php/route_bewerken.php accepts a route save for an api key
 * listed in route_apikeys.tsv.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RouteHandler implements HttpHandler {

    /** How far from the route (metres) an object still counts as on it. */
    static final double NABIJ_METERS = 250;
    static final double AARDSTRAAL = 6371009;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().endsWith("route_bewerken.php")) {
            routeOpslaan(exchange);
        } else {
            routeBerekenen(exchange);
        }
    }

    /** c=startlon,startlat,eindlon,eindlat; wp0..wpN=lon,lat (wp0 is the start); h height in cm. */
    private void routeBerekenen(HttpExchange exchange) throws IOException {
        Map<String, String> q = StubServer.query(exchange);
        String[] c = q.getOrDefault("c", "").split(",");
        if (c.length != 4) {
            StubServer.sendJson(exchange, "{\"error\":\"c ontbreekt\"}");
            return;
        }
        TreeMap<Integer, double[]> waypoints = new TreeMap<>();
        for (Map.Entry<String, String> e : q.entrySet()) {
            if (e.getKey().matches("wp\\d+")) {
                String[] p = e.getValue().split(",");
                waypoints.put(Integer.parseInt(e.getKey().substring(2)), new double[]{StubServer.number(p[0]), StubServer.number(p[1])});
            }
        }
        List<double[]> route = new ArrayList<>();
        if (waypoints.isEmpty()) {
            route.add(new double[]{StubServer.number(c[0]), StubServer.number(c[1])});
        } else {
            route.addAll(waypoints.values());
        }
        route.add(new double[]{StubServer.number(c[2]), StubServer.number(c[3])});
        double hoogteSchipCm = StubServer.number(q.get("h"));

        // Objects near the route, in the order met along it.
        List<Map<String, String>> nabij = new ArrayList<>();
        List<Double> positie = new ArrayList<>();
        for (Map<String, String> row : StubServer.rows("routeplanner_objecten.tsv")) {
            double[] langs = langsRoute(route, StubServer.number(row.get("lon")), StubServer.number(row.get("lat")));
            if (langs[0] > NABIJ_METERS) {
                continue;
            }
            if (row.get("type").equals("BR") && row.get("kan_open").equals("false")
                    && StubServer.number(row.get("hoogte")) * 100 < hoogteSchipCm) {
                StubServer.sendJson(exchange, "{\"error\":\"geen route: vaste brug " + row.get("vin") + " te laag\"}");
                return;
            }
            row.put("_langs", String.valueOf(langs[1]));
            nabij.add(row);
        }
        nabij.sort(Comparator.comparingDouble(r -> Double.parseDouble(r.get("_langs"))));

        StringBuilder b = new StringBuilder("{\"route\":[");
        double lengte = 0;
        for (int i = 0; i < route.size(); i++) {
            if (i > 0) {
                b.append(',');
                lengte += afstand(route.get(i - 1), route.get(i));
            }
            b.append('[').append(route.get(i)[0]).append(',').append(route.get(i)[1]).append(']');
        }
        b.append("],\"length\":[").append(Math.round(lengte)).append("],\"water_passes\":[");
        for (int i = 0; i < nabij.size(); i++) {
            if (i > 0) {
                b.append(',');
            }
            b.append(StubServer.object(pas(nabij.get(i))));
        }
        StubServer.sendJson(exchange, b.append("]}").toString());
    }

    /** One water pass with the keys the app reads for its type; names URL-encoded. */
    private static Map<String, String> pas(Map<String, String> row) {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("vin", row.get("vin"));
        p.put("type", row.get("type"));
        p.put("lat", row.get("lat"));
        p.put("lon", row.get("lon"));
        String naam = URLEncoder.encode(row.get("naam"), StandardCharsets.UTF_8);
        switch (row.get("type")) {
            case "BR":
                p.put("name", naam);
                p.put("CanOpen", row.get("kan_open"));
                p.put("height", row.get("hoogte"));
                p.put("width", row.get("breedte"));
                break;
            case "LK":
                p.put("objectnaam", naam);
                // The app reads a lock's chamber length from "height".
                p.put("height", row.get("lengte"));
                p.put("width", row.get("breedte"));
                p.put("silldepthbebu", row.get("drempel_bebu"));
                p.put("silldepthbobi", row.get("drempel_bobi"));
                break;
            default:
                p.put("objectnaam", naam);
                p.put("reden_nl", row.get("reden_nl"));
                p.put("reden", row.get("reden"));
                p.put("start", row.get("begin"));
                p.put("end", row.get("eind"));
        }
        return p;
    }

    /** {distance to the route, distance along the route to the nearest point}, in metres. */
    static double[] langsRoute(List<double[]> route, double lon, double lat) {
        double beste = Double.MAX_VALUE;
        double langs = 0;
        double afgelegd = 0;
        for (int i = 1; i < route.size(); i++) {
            double[] a = route.get(i - 1);
            double[] b = route.get(i);
            // Local flat projection around the object: x east, y north, in metres.
            double kx = Math.cos(Math.toRadians(lat)) * Math.toRadians(1) * AARDSTRAAL;
            double ky = Math.toRadians(1) * AARDSTRAAL;
            double ax = (a[0] - lon) * kx, ay = (a[1] - lat) * ky;
            double bx = (b[0] - lon) * kx, by = (b[1] - lat) * ky;
            double dx = bx - ax, dy = by - ay;
            double len2 = dx * dx + dy * dy;
            double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / len2));
            double px = ax + t * dx, py = ay + t * dy;
            double d = Math.sqrt(px * px + py * py);
            if (d < beste) {
                beste = d;
                langs = afgelegd + t * Math.sqrt(len2);
            }
            afgelegd += Math.sqrt(len2);
        }
        return new double[]{beste, langs};
    }

    /** Great-circle distance in metres between two {lon, lat} points. */
    static double afstand(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[1]), lat2 = Math.toRadians(b[1]);
        double dLat = lat2 - lat1, dLon = Math.toRadians(b[0] - a[0]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * AARDSTRAAL * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** POST k (api key), f, d, h (the route's query string), l (km), m (language). */
    private void routeOpslaan(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String k = "";
        for (String pair : body.split("&")) {
            if (pair.startsWith("k=")) {
                k = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8);
            }
        }
        for (Map<String, String> row : StubServer.rows("route_apikeys.tsv")) {
            if (!k.isEmpty() && row.get("k").equals(k)) {
                StubServer.sendJson(exchange, "[{\"status\":\"1\"}]");
                return;
            }
        }
        StubServer.sendJson(exchange, "[{\"status\":\"0\",\"van\":\"Onbekende gebruiker\"}]");
    }
}
