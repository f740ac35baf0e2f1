/*
 * Converts between JSON text and Java objects through one shared Gson instance, whose date pattern
 * applies to every Date field read or written. Lists are converted element by element, because the
 * target class arrives as a raw Class, which gives Gson no element type.
 */
package com.fenronex.vendors.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * JSON数据逆解析成指定对象。
 *
 */
public class JsonUtils {
    private static Gson gson = new GsonBuilder().setDateFormat(
            "EEE MMM dd yyyy HH:mm:ss zzz").create();

    /**
     *
     * @param json
     *            String
     * @param className
     *            Class
     * @return Object
     */
    public static Object readJson2Object(String json, Class className) {
        return gson.fromJson(json, className);
    }

    /**
     * Each array element is re-serialized to text and parsed as className, keeping the original
     * order. A root that is not an array makes getAsJsonArray throw IllegalStateException, which
     * is caught, so the caller gets an empty list. A malformed element still throws.
     */
    public static List readJson2List(String json, Class className) {
        List list = new ArrayList();
        try {
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(json);
            JsonArray jsonArray = jsonElement.getAsJsonArray();
            Iterator<JsonElement> iterator = jsonArray.iterator();
            while (iterator.hasNext()) {
                JsonElement json1 = iterator.next();
                String stri = json1.toString();
                Object obj = gson.fromJson(stri, className);
                list.add(obj);
            }
        } catch (IllegalStateException e) {

        }
        return list;
    }

    public static String readList2Json(List list) {
        return gson.toJson(list);
    }

    public static String readObject2json(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * Looks only at top-level keys. The root must be a JSON object, otherwise getAsJsonObject
     * throws.
     */
    public static boolean has(String json, String elementName) {
        JsonParser jsonParser = new JsonParser();
        JsonElement jsonElement = jsonParser.parse(json);
        JsonObject obj = jsonElement.getAsJsonObject();

        return obj.has(elementName);
    }
}
