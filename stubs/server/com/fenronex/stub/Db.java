/*
 * The stand-in server's state: named tables of JSON rows, seeded from every
 * stubs/data/*.json file (an object of table name -> array of rows) at each reset.
 */
package com.fenronex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Db {
    private final Map<String, List<JsonObject>> tables = new TreeMap<>();
    /** Files stored by the upload routes, by name. */
    public final Map<String, byte[]> files = new TreeMap<>();

    static File dataDir() {
        return new File(System.getProperty("stubs.dir", "stubs"), "data");
    }

    synchronized void load() {
        tables.clear();
        files.clear();
        File[] seeds = dataDir().listFiles((d, n) -> n.endsWith(".json"));
        if (seeds == null) throw new IllegalStateException("no seed files in " + dataDir().getAbsolutePath());
        Arrays.sort(seeds);
        for (File f : seeds) {
            try {
                JsonObject o = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    List<JsonObject> rows = table(e.getKey());
                    for (JsonElement r : e.getValue().getAsJsonArray()) rows.add(r.getAsJsonObject());
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The rows of a table (created empty when new); changes to the list are kept. */
    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public List<JsonObject> where(String table, Predicate<JsonObject> p) {
        return table(table).stream().filter(p).collect(Collectors.toList());
    }

    /** Rows whose field equals the value (compared as strings). */
    public List<JsonObject> where(String table, String field, Object value) {
        return where(table, r -> r.has(field) && !r.get(field).isJsonNull() && r.get(field).getAsString().equals(String.valueOf(value)));
    }

    public JsonObject find(String table, String field, Object value) {
        List<JsonObject> l = where(table, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    public JsonObject byId(String table, int id) { return find(table, "id", id); }

    /** Adds a row, giving it the next free "id" when it has none. */
    public JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) row.addProperty("id", nextId(table));
        table(table).add(row);
        return row;
    }

    public int nextId(String table) {
        int max = 0;
        for (JsonObject r : table(table)) if (r.has("id")) max = Math.max(max, r.get("id").getAsInt());
        return max + 1;
    }

    public boolean delete(String table, int id) {
        return table(table).removeIf(r -> r.has("id") && r.get("id").getAsInt() == id);
    }

    /** The field as a string; "" when it is absent or null. */
    public static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    /** A JSON array of the rows, for an answer. */
    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r);
        return a;
    }

    /** Page pageIndex (1-based) of pageSize rows. */
    public static List<JsonObject> page(List<JsonObject> rows, int pageIndex, int pageSize) {
        if (pageSize <= 0) return rows;
        int from = Math.max(0, (Math.max(pageIndex, 1) - 1) * pageSize);
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + pageSize));
    }
}
