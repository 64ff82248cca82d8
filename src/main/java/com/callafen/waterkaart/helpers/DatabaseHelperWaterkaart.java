/*
 * Keeps the map layers in one SQLite file through a single shared helper. Both the schema and the
 * queries are read from the descriptor array TABELLEN. onCreate turns each descriptor into a
 * CREATE TABLE, prepending bounding-box columns for VAK tables and a vin column for VIN tables.
 * Every area getter passes a table name to inBeeld, which finds the descriptor, builds its WHERE
 * clause from the filter and selects the listed columns. The route getters go through metVin, and
 * the staande mast getter returns the whole table.
 */
package com.callafen.waterkaart.helpers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Arrays;

/**
 * De lokale database van de kaartlagen: één tabel per query, met de kolommen die de aanroeper
 * leest. Elke query op een gebied krijgt zijn grenzen als parameters, in de volgorde waarin
 * DbOverlayOphalenTask ze doorgeeft: zuid (lat), oost (lon), noord (lat), west (lon).
 */
public class DatabaseHelperWaterkaart extends SQLiteOpenHelper {

    /**
     * One file holds every table listed in TABELLEN.
     */
    private static final String DATABASE_NAAM = "waterkaart.db";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on the next open, which drops and
     * recreates every table in TABELLEN, leaving them all empty.
     */
    private static final int DATABASE_VERSIE = 1;

    /**
     * Created lazily by getInstance and kept for the life of the process, so all callers share
     * this helper and the database object it caches.
     */
    private static DatabaseHelperWaterkaart instance;

    // Hoe een tabel op het beeld wordt gefilterd
    private static final String GEEN = "";
    /** Lijnen zonder eigen punt: de tabel houdt het omhullende vak bij (minlat, maxlat, minlon, maxlon). */
    private static final String VAK = "vak";
    /**
     * Marks a table looked up by passage number rather than by area. onCreate gives it an extra
     * vin TEXT column, and only metVin filters on it; inBeeld cannot handle this filter.
     */
    private static final String VIN = "vin";

    /**
     * Per tabel: naam, filter (een "lat lon" kolompaar, VAK, VIN of GEEN), daarna de kolommen die de
     * aanroeper leest.
     */
    private static final String[][] TABELLEN = {
            {"dieptelijnen", VAK, "geometry", "VALDCO"},
            {"ligplaatsen", "lat lon", "lat", "lon", "length", "width", "shipTypes", "mooringHourTimeLimit", "sma", "name", "isrs", "originator", "geometry"},
            {"ligplaatsen_euris", "lat lon", "lat", "lon", "availableLength", "adnModeMessage", "objectname", "locode"},
            {"verkeersborden", "lat lon", "lat", "lon", "omsch_nl", "omsch_eng", "omsch_de", "icoon_nl", "osm_icoon", "tekenopschrift"},
            {"verkeersborden_zh", "lat lon", "lat", "lon", "omsch_nl", "omsch_eng", "icoon"},
            {"marifoonblokkanalen", "lat lon", "lat", "lon", "lat_twee", "lon_twee", "lat_drie", "lon_drie", "vaarweg", "vaarweg_twee", "vaarweg_drie", "van_km", "tot_km", "van_km_twee", "tot_km_twee", "van_km_drie", "tot_km_drie", "sector", "kanaal"},
            {"zwemplekken", "lat lon", "lat", "lon", "naam", "code", "id_zw"},
            {"bruggen", "lat lon", "lat", "lon", "Name", "CanOpen", "OperatingTimesId", "HeightClosed", "Width", "PhoneNumber", "VHF"},
            {"bruggen_euris", "lat lon", "lat", "lon", "name", "operable", "isrs", "maxStaticHeight_1", "width"},
            {"bruggen_osm", "center_lat center_lon", "center_lat", "center_lon", "name", "description"},
            {"bruggen_ws", "lat lon", "lat", "lon", "naam", "soortmateriaal", "hoogteonderzijde", "breedtedoorvaart"},
            {"sluizen", "lat lon", "lat", "lon", "Name", "OperatingTimesId"},
            {"sluizen_euris", "lat lon", "lat", "lon", "name", "isrs"},
            {"bunkerstations", "lat lon", "lat", "lon", "name", "addr_city", "HasBunkerBoat", "opening_hours", "phone", "addr_street", "addr_housenumber", "website", "route"},
            {"autoafzetplaatsen", "lat lon", "lat", "lon", "Name", "InfrastructureType"},
            {"trailerhellingen", "lat lon", "lat", "lon", "Name", "Amount", "route", "admin_visitingCity", "admin_name", "admin_phoneNumber", "admin_postalAddress", "admin_postalCity", "admin_postalCode", "admin_visitingAddress", "note"},
            {"marifoonkanalen", "lat lon", "lat", "lon", "ParentGeoType", "RadioTraffic", "VhfChannels", "Name"},
            {"kilometrering", "lat lon", "lat", "lon", "NumberValue"},
            {"knrm", "lat lon", "lat", "lon", "naam", "html"},
            {"zeeweer", "lat lon", "lat", "lon"},
            {"getij", "lat lon", "lat", "lon", "name", "locationCodeKort", "uuid_pegel", "ts_id"},
            {"watertemperatuur", "lat lon", "lat", "lon", "naam", "code"},
            {"sport", "lat lon", "lat", "lon", "naam", "url", "windr"},
            {"wrakken", "latitude longitude", "latitude", "longitude", "name", "position", "type", "length", "width", "flag", "draught", "tonnage", "cargo", "circumstances_of_loss", "shadow_height", "water_depth", "original_detection_year", "last_detection_year", "general_comments", "jaar_zinken"},
            {"windturbines", "lat lon", "lat", "lon", "diam", "ash", "kw", "light_colour", "light_character", "light_period"},
            {"vaarwegen", VAK, "Geometry", "eenderde_lat", "eenderde_lon", "snelheid", "snelheid_details"},
            {"dieptemetingen", "lat lon", "lat", "lon", "MinimalDepthLowerLimit", "MinimalDepthUpperLimit", "RouteId"},
            {"jachthavens", "lat lon", "lat", "lon", "SuppliesFuel", "ShortStayPlaces", "LongStayPlaces", "naam", "routenaam", "stad", "opmerking"},
            {"jachthavens_wk", "lat lon", "lat", "lon", "BlauweVlag", "GroeneWimpel", "Naam", "id"},
            {"vaarwegmarkeringen", "Y_WGS84 X_WGS84", "Y_WGS84", "X_WGS84", "BENAMING", "OBJ_VORM", "VAARWATER", "icoon_object", "icoon_licht", "icoon_topmark", "LICHT_KLR", "SIGN_KAR", "SIGN_PERIO"},
            {"vaarwegmarkeringen_osm", "lat lon", "lat", "lon", "name", "buoy_shape", "icoon_object", "icoon_licht", "icoon_topmark", "light_colour", "light_character", "light_period"},
            {"vaarwegmarkeringen_fryslan", "lat lon", "lat", "lon", "NAAM", "TYPE_OMSCHRIJVING", "REGLEMENT_VAARWEGNAAM", "icoon_object", "icoon_licht", "icoon_topmark"},
            {"vaarwegmarkeringen_zh", "lat lon", "lat", "lon", "Soort", "Materiaal", "Lichtkarakter", "icoon", "licht"},
            {"nautin", "lat lon", "lat", "lon", "name", "omschr", "icoon_object"},
            {"nautin_dieptes", "lat lon", "lat", "lon", "diepteLAT", "diepteNAP", "omschr"},
            {"vastemarkeringen", "Y_WGS84 X_WGS84", "Y_WGS84", "X_WGS84", "BENAMING", "NAUT_FUNCT", "VAARWATER", "icoon_object", "icoon_licht", "icoon_topmark", "LICHT_KL", "SIGN_KAR", "SIGN_PERIO"},
            {"vastemarkeringen_osm", "lat lon", "lat", "lon", "name", "icoon_object", "icoon_licht", "icoon_topmark", "light_colour", "light_character", "light_period"},
            {"vuurtorens", "lat lon", "lat", "lon", "name", "seamark_name", "seamark_type",
                    "seamark_light_0_colour", "seamark_light_0_character", "seamark_light_0_period", "seamark_light_0_height", "seamark_light_0_range", "seamark_light_0_sequence",
                    "seamark_light_1_colour", "seamark_light_1_character", "seamark_light_1_period", "seamark_light_1_height", "seamark_light_1_range", "seamark_light_1_sequence",
                    "seamark_light_2_colour", "seamark_light_2_character", "seamark_light_2_period", "seamark_light_2_range",
                    "seamark_light_3_colour", "seamark_light_3_character", "seamark_light_3_period",
                    "seamark_light_4_colour", "seamark_light_4_character", "seamark_light_4_period"},
            {"platforms", "lat lon", "lat", "lon", "name", "seamark_name", "operator",
                    "seamark_light_0_colour", "seamark_light_0_character", "seamark_light_0_period", "seamark_light_0_height", "seamark_light_0_range", "seamark_light_0_sequence",
                    "seamark_light_1_colour", "seamark_light_1_character", "seamark_light_1_period", "seamark_light_1_height", "seamark_light_1_range", "seamark_light_1_sequence",
                    "seamark_light_2_colour", "seamark_light_2_character", "seamark_light_2_period", "seamark_light_2_range",
                    "seamark_light_3_colour", "seamark_light_3_character", "seamark_light_3_period",
                    "seamark_light_4_colour", "seamark_light_4_character", "seamark_light_4_period"},
            {"ligplaatsen_rws", "lat lon", "lat", "lon", "Name", "Note", "Geometry"},
            {"ligplaatsen_marrekrite", "LAT LON", "LAT", "LON", "NAAM", "NR", "SOORT", "CAMPEREN", "CONTAINER", "WALVERBINDING", "FOTO"},
            {"vdjs", VAK, "geometry"},
            {"vdjs_punten", "lat lon", "lat", "lon", "nummer", "tekst", "website"},
            {"staandemast", GEEN, "geometry", "tekst", "lat_start", "lon_start", "lat_eenderde", "lon_eenerde", "lat_tweederde", "lon_tweederde"},
            {"bruggen_route", VIN, "lat", "lon", "Name", "HeightClosed", "CanOpen", "Width"},
            {"sluizen_route", VIN, "lat", "lon", "Name", "Length", "Width", "SillDepthBeBu", "SillDepthBoBi"},
    };

    /**
     * Private, so instances come only from getInstance. The null cursor factory gives the default
     * cursors.
     */
    private DatabaseHelperWaterkaart(Context context) {
        super(context, DATABASE_NAAM, null, DATABASE_VERSIE);
    }

    /**
     * synchronized so two threads calling at once cannot both see null and build two helpers.
     */
    public static synchronized DatabaseHelperWaterkaart getInstance(Context context) {
        if (instance == null) {
            // Holds the application context instead of the one passed in, so the long-lived
            // instance keeps no reference to a shorter-lived context such as an Activity.
            instance = new DatabaseHelperWaterkaart(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // One CREATE TABLE per descriptor; the descriptor order only decides the order of
        // creation.
        for (String[] tabel : TABELLEN) {
            // The statement opens as CREATE TABLE name (, and every later fragment is appended
            // before the closing parenthesis.
            StringBuilder sql = new StringBuilder("CREATE TABLE " + tabel[0] + " (");
            String filter = tabel[1];
            // VAK tables get the four box columns before their listed ones. These are REAL, so the
            // overlap test in inBeeld compares numbers.
            if (filter.equals(VAK)) {
                sql.append("minlat REAL, maxlat REAL, minlon REAL, maxlon REAL, ");
            } else if (filter.equals(VIN)) {
                // This prefix, like the VAK one, ends in a comma and space, which is why the loop
                // adds no separator before its first column.
                sql.append("vin TEXT, ");
            }
            // Columns start at index 2, after the name and the filter.
            for (int i = 2; i < tabel.length; i++) {
                // De kolommen waarop het beeld filtert zijn getallen, zodat grenzen als getal worden vergeleken
                boolean getal = !filter.isEmpty() && Arrays.asList(filter.split(" ")).contains(tabel[i]);
                // A column is REAL only if it appears in the filter pair. bruggen_osm becomes
                // CREATE TABLE bruggen_osm (center_lat REAL, center_lon REAL, name TEXT,
                // description TEXT). For VIN tables the filter vin matches no listed column, so
                // lat and lon there are TEXT. An empty filter makes every column TEXT.
                sql.append(i > 2 ? ", " : "").append(tabel[i]).append(getal ? " REAL" : " TEXT");
            }
            // An SQL error in any descriptor throws out of onCreate. SQLiteOpenHelper runs
            // onCreate in a transaction, so no table is kept and the next open tries again.
            db.execSQL(sql.append(")").toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only tables named in TABELLEN are dropped. IF EXISTS lets a name that is absent from the
        // old file pass without error.
        for (String[] tabel : TABELLEN) {
            db.execSQL("DROP TABLE IF EXISTS " + tabel[0]);
        }
        // Rebuilds the schema from the current TABELLEN, so every table comes back empty.
        onCreate(db);
    }

    /** De rijen van de tabel binnen het beeld: tussen zuid en noord, tussen west en oost. */
    private Cursor inBeeld(String tabelnaam, String zuid, String oost, String noord, String west, String orderBy) {
        // Throws IllegalArgumentException for an unknown name before any query runs.
        String[] tabel = tabel(tabelnaam);
        String selectie;
        // For a box with latitudes 52.0 to 52.1 and a view from zuid 52.05 to noord 52.2: 52.1 >=
        // 52.05 and 52.0 <= 52.2, so the line counts as in view although only part of its box lies
        // inside.
        if (tabel[1].equals(VAK)) {
            // Een lijn hoort bij het beeld als haar omhullende vak het beeld raakt
            selectie = "maxlat >= ? AND minlat <= ? AND maxlon >= ? AND minlon <= ?";
        } else {
            // The pair must name the latitude column first, because it is compared with zuid and
            // noord. Only VAK or a two-column pair work here: vin or an empty filter splits into
            // one element, and kolommen[1] would throw ArrayIndexOutOfBoundsException.
            String[] kolommen = tabel[1].split(" ");
            // For ligplaatsen this gives lat BETWEEN ? AND ? AND lon BETWEEN ? AND ?. BETWEEN
            // includes both bounds, and if zuid is greater than noord or west greater than oost,
            // the range is empty and no rows return.
            selectie = kolommen[0] + " BETWEEN ? AND ? AND " + kolommen[1] + " BETWEEN ? AND ?";
        }
        // The arguments are reordered from the parameter order zuid, oost, noord, west to the
        // placeholder order zuid, noord, west, oost. They are bound as strings; the REAL affinity
        // of the filter columns makes SQLite compare them as numbers, so 9.5 falls below 10.0
        // instead of sorting after it as text. The cursor's columns follow the descriptor order
        // from index 2 on. The caller must close the cursor.
        return getReadableDatabase().query(tabelnaam, Arrays.copyOfRange(tabel, 2, tabel.length), selectie,
                new String[]{zuid, noord, west, oost}, null, null, orderBy);
    }

    /**
     * A linear search over TABELLEN; the first descriptor with a matching name wins.
     */
    private static String[] tabel(String tabelnaam) {
        for (String[] tabel : TABELLEN) {
            if (tabel[0].equals(tabelnaam)) {
                return tabel;
            }
        }
        // The message is just the unknown table name.
        throw new IllegalArgumentException(tabelnaam);
    }

    private Cursor metVin(String tabelnaam, String vin) {
        String[] tabel = tabel(tabelnaam);
        // An exact, case-sensitive text match on the vin column; the listed columns come back in
        // descriptor order, unsorted.
        return getReadableDatabase().query(tabelnaam, Arrays.copyOfRange(tabel, 2, tabel.length), "vin = ?",
                new String[]{vin}, null, null, null);
    }

    // --- Lagen (DbOverlayOphalenTask): zuid, oost, noord, west ---

    public Cursor getDieptelijnen(String zuid, String oost, String noord, String west) {
        // dieptelijnen is a VAK table, so rows are chosen by bounding-box overlap rather than by a
        // point.
        return inBeeld("dieptelijnen", zuid, oost, noord, west, null);
    }

    public Cursor getLigplaatsen(String zuid, String oost, String noord, String west) {
        return inBeeld("ligplaatsen", zuid, oost, noord, west, null);
    }

    public Cursor getLigplaatsenEURIS(String zuid, String oost, String noord, String west) {
        return inBeeld("ligplaatsen_euris", zuid, oost, noord, west, null);
    }

    public Cursor getVerkeersborden(String zuid, String oost, String noord, String west) {
        return inBeeld("verkeersborden", zuid, oost, noord, west, null);
    }

    public Cursor getVerkeersbordenZuidHolland(String zuid, String oost, String noord, String west) {
        return inBeeld("verkeersborden_zh", zuid, oost, noord, west, null);
    }

    public Cursor getMarifoonblokkanalen(String zuid, String oost, String noord, String west) {
        return inBeeld("marifoonblokkanalen", zuid, oost, noord, west, null);
    }

    public Cursor getZwemplekken(String zuid, String oost, String noord, String west) {
        return inBeeld("zwemplekken", zuid, oost, noord, west, null);
    }

    public Cursor getBruggen(String zuid, String oost, String noord, String west) {
        return inBeeld("bruggen", zuid, oost, noord, west, null);
    }

    public Cursor getBruggenEURIS(String zuid, String oost, String noord, String west) {
        return inBeeld("bruggen_euris", zuid, oost, noord, west, null);
    }

    public Cursor getBruggenOSM(String zuid, String oost, String noord, String west) {
        // bruggen_osm filters on center_lat and center_lon instead of lat and lon.
        return inBeeld("bruggen_osm", zuid, oost, noord, west, null);
    }

    public Cursor getWSBruggen(String zuid, String oost, String noord, String west) {
        return inBeeld("bruggen_ws", zuid, oost, noord, west, null);
    }

    public Cursor getSluizen(String zuid, String oost, String noord, String west) {
        return inBeeld("sluizen", zuid, oost, noord, west, null);
    }

    public Cursor getSluizenEURIS(String zuid, String oost, String noord, String west) {
        return inBeeld("sluizen_euris", zuid, oost, noord, west, null);
    }

    public Cursor getBunkerstations(String zuid, String oost, String noord, String west) {
        return inBeeld("bunkerstations", zuid, oost, noord, west, null);
    }

    public Cursor getAutoafzetplaats(String zuid, String oost, String noord, String west) {
        return inBeeld("autoafzetplaatsen", zuid, oost, noord, west, null);
    }

    public Cursor getTrailerhellingen(String zuid, String oost, String noord, String west) {
        return inBeeld("trailerhellingen", zuid, oost, noord, west, null);
    }

    public Cursor getMarifoonkanalen(String zuid, String oost, String noord, String west) {
        return inBeeld("marifoonkanalen", zuid, oost, noord, west, null);
    }

    public Cursor getKilometrering(String zuid, String oost, String noord, String west) {
        return inBeeld("kilometrering", zuid, oost, noord, west, null);
    }

    public Cursor getKNRM(String zuid, String oost, String noord, String west) {
        return inBeeld("knrm", zuid, oost, noord, west, null);
    }

    public Cursor getZeeweer(String zuid, String oost, String noord, String west) {
        return inBeeld("zeeweer", zuid, oost, noord, west, null);
    }

    public Cursor getGetij(String zuid, String oost, String noord, String west) {
        return inBeeld("getij", zuid, oost, noord, west, null);
    }

    public Cursor getWatertemperatuur(String zuid, String oost, String noord, String west) {
        return inBeeld("watertemperatuur", zuid, oost, noord, west, null);
    }

    public Cursor getSport(String zuid, String oost, String noord, String west) {
        return inBeeld("sport", zuid, oost, noord, west, null);
    }

    public Cursor getWrakken(String zuid, String oost, String noord, String west) {
        return inBeeld("wrakken", zuid, oost, noord, west, null);
    }

    public Cursor getWindturbines(String zuid, String oost, String noord, String west) {
        return inBeeld("windturbines", zuid, oost, noord, west, null);
    }

    public Cursor getVaarwegen(String zuid, String oost, String noord, String west) {
        // vaarwegen is a VAK table, so a fairway whose box only touches the view is returned too.
        return inBeeld("vaarwegen", zuid, oost, noord, west, null);
    }

    /** Gesorteerd op RouteId: de aanroeper slaat opeenvolgende rijen van dezelfde route over. */
    public Cursor getDieptemetingen(String zuid, String oost, String noord, String west) {
        // RouteId is not a filter column, so it is TEXT and sorts as text: 10 comes before 9, but
        // equal values still end up next to each other.
        return inBeeld("dieptemetingen", zuid, oost, noord, west, "RouteId");
    }

    public Cursor getJachthavens(String zuid, String oost, String noord, String west) {
        return inBeeld("jachthavens", zuid, oost, noord, west, null);
    }

    public Cursor getJachthavensWK(String zuid, String oost, String noord, String west) {
        return inBeeld("jachthavens_wk", zuid, oost, noord, west, null);
    }

    public Cursor getVaarwegmarkeringen(String zuid, String oost, String noord, String west) {
        // Y_WGS84 is listed first in this descriptor's filter pair, so it is compared with zuid
        // and noord, and X_WGS84 with west and oost.
        return inBeeld("vaarwegmarkeringen", zuid, oost, noord, west, null);
    }

    public Cursor getVaarwegmarkeringenOSM(String zuid, String oost, String noord, String west) {
        return inBeeld("vaarwegmarkeringen_osm", zuid, oost, noord, west, null);
    }

    public Cursor getVaarwegmarkeringenFryslan(String zuid, String oost, String noord, String west) {
        return inBeeld("vaarwegmarkeringen_fryslan", zuid, oost, noord, west, null);
    }

    public Cursor getVaarwegmarkeringenZuidHolland(String zuid, String oost, String noord, String west) {
        return inBeeld("vaarwegmarkeringen_zh", zuid, oost, noord, west, null);
    }

    public Cursor getNautinmarkeringen(String zuid, String oost, String noord, String west) {
        return inBeeld("nautin", zuid, oost, noord, west, null);
    }

    public Cursor getNautinDieptemarkeringen(String zuid, String oost, String noord, String west) {
        return inBeeld("nautin_dieptes", zuid, oost, noord, west, null);
    }

    public Cursor getVastemarkeringen(String zuid, String oost, String noord, String west) {
        return inBeeld("vastemarkeringen", zuid, oost, noord, west, null);
    }

    public Cursor getVastemarkeringenOSM(String zuid, String oost, String noord, String west) {
        return inBeeld("vastemarkeringen_osm", zuid, oost, noord, west, null);
    }

    public Cursor getVuurtorens(String zuid, String oost, String noord, String west) {
        return inBeeld("vuurtorens", zuid, oost, noord, west, null);
    }

    public Cursor getPlatforms(String zuid, String oost, String noord, String west) {
        return inBeeld("platforms", zuid, oost, noord, west, null);
    }

    public Cursor getLigplaatsenRWS(String zuid, String oost, String noord, String west) {
        return inBeeld("ligplaatsen_rws", zuid, oost, noord, west, null);
    }

    public Cursor getLigplaatsenMarrekrite(String zuid, String oost, String noord, String west) {
        return inBeeld("ligplaatsen_marrekrite", zuid, oost, noord, west, null);
    }

    public Cursor getVDJS(String zuid, String oost, String noord, String west) {
        // vdjs is a VAK table, while vdjs_punten below filters on point coordinates.
        return inBeeld("vdjs", zuid, oost, noord, west, null);
    }

    public Cursor getVDJSPunten(String zuid, String oost, String noord, String west) {
        return inBeeld("vdjs_punten", zuid, oost, noord, west, null);
    }

    /** De hele staande-mastroute, los van het beeld. */
    public Cursor getStaandeMast() {
        String[] tabel = tabel("staandemast");
        // No selection and no arguments, so every row is returned, in no guaranteed order.
        return getReadableDatabase().query("staandemast", Arrays.copyOfRange(tabel, 2, tabel.length), null, null, null, null, null);
    }

    // --- Routeplanner: de bruggen en sluizen van een passage (vin-nummer) ---

    public Cursor getbrugrouteplanner(String vin_nummer) {
        // vin_nummer is bound as a parameter and compared for equality with the vin column of
        // bruggen_route.
        return metVin("bruggen_route", vin_nummer);
    }

    /**
     * Same lookup as for bridges, on sluizen_route; a number with no rows gives an empty cursor.
     */
    public Cursor getsluisrouteplanner(String vin_nummer) {
        return metVin("sluizen_route", vin_nummer);
    }
}
