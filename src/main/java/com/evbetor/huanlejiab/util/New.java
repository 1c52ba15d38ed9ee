/*
 * Static shortcuts used across the app: fastjson parsing and serialization, and new ArrayList and
 * HashMap instances, including maps built from entries or merged from other maps.
 */
package com.evbetor.huanlejiab.util;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One-line helpers for making collections and reading or writing JSON with fastjson.
 */
public class New {

    public static <T> T parse(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> ArrayList<T> list() {
        return new ArrayList<>();
    }

    /** The request-parameter map. */
    public static HashMap<String, String> map() {
        return new HashMap<>();
    }

    /** A map of the given entries, with the key and value types named by the caller. */
    @SafeVarargs
    public static <K, V> HashMap<K, V> map(Map.Entry<K, V>... entries) {
        HashMap<K, V> map = new HashMap<>();
        // Entries go in one after another, so a later entry with the same key replaces an earlier
        // one.
        for (Map.Entry<K, V> e : entries) map.put(e.getKey(), e.getValue());
        return map;
    }

    /** A map with String keys holding the entries of the given maps, with the value type named by the caller. */
    @SafeVarargs
    public static <V> HashMap<String, V> map(Map<String, ? extends V>... from) {
        HashMap<String, V> map = new HashMap<>();
        // Maps are merged with putAll in argument order, so a key found in several maps keeps the
        // last value: {a=1} then {a=2} gives {a=2}.
        for (Map<String, ? extends V> m : from) map.putAll(m);
        return map;
    }
}
