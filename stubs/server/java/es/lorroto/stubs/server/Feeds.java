/*
 * Part of the stand-in for the app's web service, written for tests and runs here (not the real
 * service). The read-only sources, computed on each request from the files of the data folder:
 * doctor directory, banners, weather, pollen feed, station dates, station table, forecast texts.
 */
package es.lorroto.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Serves read-only replies built from the files of one data folder, which are read again on every
 * call, so changes to those files show up in the next reply. Every JSON file goes through parse,
 * which drops a top-level "_about" entry. The doctor search keeps only entries whose lowercased
 * title, names, zip and city contain every whitespace-separated word searched, so a null or blank
 * search finds nothing. Weather times are given in the file as hour offsets from the current hour,
 * and pollen and forecast days as day offsets from today. Station dates and the station table both
 * read pollen(), so they use the same converted dates.
 */
class Feeds {

    /** The pollen stations: code, the id the app gives it (Station.java), title. */
    private static final String[] STATIONS = ("PDS 1 Davos;PBU 2 Buchs;PBS 3 Basel;PMU 4 M\u00fcnsterlingen;"
            + "PZH 5 Z\u00fcrich;PLZ 6 Luzern;PBE 7 Bern;PNE 8 Neuch\u00e2tel;PVI 9 Visp;PLS 10 Lausanne;"
            + "PGE 11 Gen\u00e8ve;PCF 12 La Chaux-de-Fonds;PLU 13 Lugano;PLO 14 Locarno").split(";");
    private static final String DAY = "dd.MM.yyyy";

    private final File dir;

    Feeds(File dir) {
        this.dir = dir;
    }

    String text(String name) throws IOException {
        return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
    }

    JsonElement json(String name) throws IOException {
        return parse(text(name));
    }

    /** The JSON of a text, without the "_about" note the data files start with. */
    static JsonElement parse(String text) {
        JsonElement json = new JsonParser().parse(text);
        if (json.isJsonObject()) {
            json.getAsJsonObject().remove("_about");
        }
        return json;
    }

    File file(String name) {
        return new File(dir, name);
    }

    /** Action 17: the directory entries whose title, names, zip or city contain every word searched. */
    JsonObject doctors(String search) throws IOException {
        JsonArray found = new JsonArray();
        String[] words = search == null ? new String[0] : search.trim().toLowerCase(Locale.ROOT).split("\\s+");
        for (JsonElement element : json("doctors.json").getAsJsonObject().getAsJsonArray("doctors")) {
            JsonObject doctor = element.getAsJsonObject();
            String hay = (str(doctor, "title") + " " + str(doctor, "firstName") + " " + str(doctor, "lastName")
                    + " " + str(doctor, "zip") + " " + str(doctor, "city")).toLowerCase(Locale.ROOT);
            boolean all = search != null && !search.trim().isEmpty();
            for (String word : words) {
                all &= hay.contains(word);
            }
            if (all) {
                found.add(doctor);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("doctors", found);
        return reply;
    }

    /** The directory entry with that id, or null. */
    JsonObject doctor(String id) throws IOException {
        for (JsonElement element : json("doctors.json").getAsJsonObject().getAsJsonArray("doctors")) {
            if (str(element.getAsJsonObject(), "id").equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Action 25: the banner places, their URLs pointing at this server. */
    JsonObject banners(String baseUrl) throws IOException {
        return parse(text("banners.json").replace("{server}", baseUrl)).getAsJsonObject();
    }

    /** Action 14: the forecasts of that source, each time given in the file as hours from the current hour. */
    JsonObject weather(String filename) throws IOException {
        JsonObject sources = json("weather.json").getAsJsonObject();
        JsonObject reply = new JsonObject();
        if (filename == null || !sources.has(filename) || !sources.get(filename).isJsonObject()) {
            reply.addProperty("status", "1");
            return reply;
        }
        Calendar hour = Calendar.getInstance();
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JsonArray locations = new JsonArray();
        for (JsonElement element : sources.getAsJsonObject(filename).getAsJsonArray("locations")) {
            JsonObject location = element.getAsJsonObject();
            JsonArray forecasts = new JsonArray();
            for (JsonElement f : location.getAsJsonArray("forecasts")) {
                JsonObject forecast = new JsonObject();
                Calendar time = (Calendar) hour.clone();
                time.add(Calendar.HOUR_OF_DAY, f.getAsJsonObject().get("hours").getAsInt());
                forecast.addProperty("timestamp", format.format(time.getTime()));
                forecast.add("temperature", f.getAsJsonObject().get("temperature"));
                forecast.add("image", f.getAsJsonObject().get("image"));
                forecasts.add(forecast);
            }
            JsonObject out = new JsonObject();
            for (String key : new String[]{"location", "latitude", "longitude", "zoom"}) {
                out.add(key, location.get(key));
            }
            out.add("forecasts", forecasts);
            locations.add(out);
        }
        JsonObject data = new JsonObject();
        data.add("locations", locations);
        reply.add("weatherdata", data);
        return reply;
    }

    /** The pollen feed of pollen.xml, each datum's tag given there as days from today made a date. */
    Document pollen() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file("pollen.xml"));
        NodeList days = doc.getElementsByTagName("datum");
        for (int i = 0; i < days.getLength(); i++) {
            Element datum = (Element) days.item(i);
            if (datum.getAttribute("tag").matches("[+-]?\\d+")) {
                datum.setAttribute("tag", new SimpleDateFormat(DAY).format(day(Integer.parseInt(datum.getAttribute("tag").replace("+", "")))));
            }
        }
        return doc;
    }

    String pollenXml() throws Exception {
        StringWriter out = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(pollen().getDocumentElement()), new StreamResult(out));
        return out.toString();
    }

    /** The stations' date ranges: first and last day of each station in the feed, in Unix seconds. */
    JsonObject stationDates() throws Exception {
        JsonArray stations = new JsonArray();
        NodeList list = pollen().getElementsByTagName("station");
        for (int i = 0; i < list.getLength(); i++) {
            Element station = (Element) list.item(i);
            NodeList days = station.getElementsByTagName("datum");
            if (days.getLength() == 0) {
                continue;
            }
            JsonObject range = new JsonObject();
            range.addProperty("code", station.getAttribute("station_bez"));
            range.addProperty("datefrom", seconds(((Element) days.item(0)).getAttribute("tag")));
            range.addProperty("dateto", seconds(((Element) days.item(days.getLength() - 1)).getAttribute("tag")));
            stations.add(range);
        }
        JsonObject reply = new JsonObject();
        reply.add("stations", stations);
        return reply;
    }

    /** The station's week as an HTML table (pollentable.html), station given by code or id; null if unknown. */
    String pollenTable(String station, String lang) throws Exception {
        String[] known = null;
        for (String line : STATIONS) {
            String[] s = line.split(" ", 3);
            if (known == null && (s[0].equalsIgnoreCase(station) || s[1].equals(station))) {
                known = s;
            }
        }
        if (known == null) {
            return null;
        }
        JsonObject words = json("texts.json").getAsJsonObject().getAsJsonObject("levels");
        JsonArray levels = words.getAsJsonArray(words.has(lang) ? lang : "de");
        StringBuilder rows = new StringBuilder();
        NodeList list = pollen().getElementsByTagName("station");
        for (int i = 0; i < list.getLength(); i++) {
            Element element = (Element) list.item(i);
            if (element.getAttribute("station_bez").equals(known[0])) {
                NodeList days = element.getElementsByTagName("datum");
                for (int d = 0; d < days.getLength(); d++) {
                    Element datum = (Element) days.item(d);
                    int level = Integer.parseInt(datum.getAttribute("belastung"));
                    rows.append("<tr><td>").append(datum.getAttribute("tag")).append("</td><td class=\"l").append(level)
                            .append("\">").append(level).append(" ").append(levels.get(level).getAsString()).append("</td></tr>\n");
                }
            }
        }
        return text("pollentable.html").replace("${title}", known[2]).replace("${code}", known[0])
                .replace("${rows}", rows.toString());
    }

    /** The forecast texts of a language, {today} and {tomorrow} made dates; null if there is none. */
    String forecast(String lang) throws IOException {
        File file = file("pollenforecast_" + lang + ".json");
        if (!lang.matches("[a-z]{2}") || !file.isFile()) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(DAY);
        return parse(text(file.getName()).replace("{today}", format.format(day(0))).replace("{tomorrow}", format.format(day(1)))).toString();
    }

    private static Date day(int offset) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, offset);
        return day.getTime();
    }

    private static long seconds(String day) throws ParseException {
        return new SimpleDateFormat(DAY).parse(day).getTime() / 1000;
    }

    static String str(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
