/* Stub backend: the in-memory state, one table a name, seeded from stubs/data/<name>.json. */
package com.yy.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Store {
    private static final Map<String, List<JSONObject>> TABLES = new HashMap<>();
    private static int nextId = 1000;

    /** The rows of a table, loaded from stubs/data/NAME.json (an array) on first use. */
    public static synchronized List<JSONObject> table(String name) {
        List<JSONObject> rows = TABLES.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            Path file = Paths.get("stubs", "data", name + ".json");
            if (Files.exists(file)) {
                try {
                    rows.addAll(JSON.parseArray(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), JSONObject.class));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            TABLES.put(name, rows);
        }
        return rows;
    }

    /** The first row whose field equals the value, or null. */
    public static synchronized JSONObject find(String table, String field, Object value) {
        for (JSONObject row : table(table)) {
            if (String.valueOf(row.get(field)).equals(String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    /** Every row whose field equals the value. */
    public static synchronized List<JSONObject> where(String table, String field, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (String.valueOf(row.get(field)).equals(String.valueOf(value))) {
                out.add(row);
            }
        }
        return out;
    }

    public static synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** Page "page" (from 1) of "pageSize" rows. */
    public static <T> List<T> page(List<T> rows, Map<String, String> params) {
        int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
        int size = Integer.parseInt(params.getOrDefault("pageSize", "10"));
        int from = Math.min(rows.size(), (page - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** A date as the servers write it: /Date(millis)/. */
    public static String date(long millis) {
        return "/Date(" + millis + ")/";
    }

    /** The value of a required parameter, or Fail. */
    public static String need(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new StubBackend.Fail("缺少参数 " + name);
        }
        return value;
    }
}
