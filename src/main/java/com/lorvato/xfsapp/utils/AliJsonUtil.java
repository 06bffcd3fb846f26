/*
 * Thin static wrappers over fastjson turn objects and maps into JSON text and parse text back into
 * maps, lists and beans. decodeMap and decodeList go through fromJson2Map and handleJSONArray,
 * which rebuild parsed fastjson containers as plain HashMap and ArrayList structures. They recurse
 * into arrays but copy nested objects only one level deep.
 */
package com.lorvato.xfsapp.utils;

import androidx.collection.SimpleArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AliJsonUtil {

    public static String getJsonFromObj(Object object) {

        // Repeated references to the same object are written out in full rather than as fastjson
        // reference markers, and dates use fastjson's default date format instead of timestamps.
        return JSON.toJSONString(
                object,
                SerializerFeature.DisableCircularReferenceDetect,
                SerializerFeature.WriteDateUseDateFormat
        );
    }

    public static String getJsonNormal(Object object) {

        return JSON.toJSONString(
                object
        );
    }

    public static Map<String, Object> json2Map(String json) {
        return JSON.parseObject(json, Map.class);
    }


    /**
     * Top-level values are sorted three ways: arrays become lists of maps, objects become shallow
     * HashMap copies whose own values stay fastjson types, and everything else is stored
     * unchanged.
     */
    private static HashMap<String, Object> fromJson2Map(String jsonStr) {
        @SuppressWarnings("unchecked")
        HashMap<String, Object> orderMap = JSON.parseObject(jsonStr, HashMap.class);
        HashMap<String, Object> resultMap = new HashMap<>();
        for (String key : orderMap.keySet()) {
            if (orderMap.get(key) instanceof JSONArray) {
                JSONArray json = (JSONArray) orderMap.get(key);
                resultMap.put(key, handleJSONArray(json));
            } else if (orderMap.get(key) instanceof JSONObject) {
                JSONObject json = (JSONObject) orderMap.get(key);
                Map<String, Object> orderMap2 = new HashMap<>();
                for (Map.Entry<String, Object> entry : json.entrySet()) {
                    orderMap2.put(entry.getKey(), entry.getValue());
                }
                resultMap.put(key, orderMap2);
            } else {
                resultMap.put(key, orderMap.get(key));
            }
        }
        return resultMap;
    }

    private static List<HashMap<String, Object>> handleJSONArray(JSONArray json) {
        List<HashMap<String, Object>> list = new ArrayList<>();
        for (Object temp : json) {
            // Scalars and nulls are wrapped in a one-entry map keyed by their string form, so [1,
            // "a"] becomes [{"1":1}, {"a":"a"}], and a null element gets the key "null".
            if (!(temp instanceof JSONObject)) {
                HashMap<String, Object> rm = new HashMap<>();
                rm.put("" + temp, temp);
                list.add(rm);
                continue;
            }
            JSONObject json2 = (JSONObject) temp;
            HashMap<String, Object> resultMap2 = new HashMap<>();
            for (Map.Entry<String, Object> entry : json2.entrySet()) {
                // Nested arrays recurse, but nested objects are kept as JSONObject instances.
                if (entry.getValue() instanceof JSONArray) {
                    JSONArray arr = (JSONArray) entry.getValue();
                    resultMap2.put(entry.getKey(), handleJSONArray(arr));
                } else {
                    resultMap2.put(entry.getKey(), entry.getValue());
                }
            }
            list.add(resultMap2);
        }
        return list;
    }

    public static HashMap<String, Object> decodeMap(String jsonStr) {
        return fromJson2Map(jsonStr);
    }

    public static ArrayList decodeList(String jsonStr) {
        JSONArray jsonArray = JSONArray.parseArray(jsonStr);
        // The cast holds because handleJSONArray builds its result as an ArrayList.
        ArrayList list = (ArrayList) handleJSONArray(jsonArray);
        return list;
    }

    public static String getMaptoJson(SimpleArrayMap<String, Object> map) {
        return JSON.toJSONString(map);
    }

    public static String getMaptoJson(Map<String, Object> map) {
        return JSON.toJSONString(map);
    }

    public static String convertMaptoJson(Map<String, String> map) {
        return JSON.toJSONString(map);
    }

    public static <T> List<T> toList(String json, Class<T> cls) {
        return JSON.parseArray(json, cls);
    }

    public static Object toBean(String json) {
        return JSON.parse(json);
    }

    public static <T> T toBean(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }

    /**
     * Returns Object[] rather than T[], because List.toArray() with no argument does not keep the
     * element type.
     */
    public static <T> Object[] toArray(String jsonString, Class<T> cls) {
        List<T> tList = JSON.parseArray(jsonString, cls);
        return tList.toArray();
    }
}
