/*
 * Turns a query string into params in two steps. toNamesAndValues splits and decodes it into the
 * flat name, value list that raw-param intents carry. parse then folds that list into a map,
 * optionally expanding bracketed names into nested maps and lists, and add holds the shared rule
 * for repeated names. The class has only static methods and keeps no state.
 */
package com.lanvitor.android.router.core;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The query part of a protocol ({@code k=v&k2=v2}) as names and values, and as a param map.
 */
public final class QueryString {

    private QueryString() {
    }

    /**
     * Splits a query into name, value, name, value … with both decoded (form encoding: "%xx" and
     * "+"). A name without "=" gets the value "". Empty parts are skipped; null or "" gives an
     * empty list.
     */
    public static List<String> toNamesAndValues(String query) {
        final List<String> result = new ArrayList<>();
        if (query == null || query.isEmpty()) {
            return result;
        }
        // split drops trailing empty strings and the loop skips inner ones, so "a=1&&b=2&" gives
        // a, 1, b, 2.
        for (String part : query.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            // Only the first "=" splits, so "x=a=b" gives the name x and the value "a=b".
            final int eq = part.indexOf('=');
            result.add(decode(eq < 0 ? part : part.substring(0, eq)));
            result.add(eq < 0 ? "" : decode(part.substring(eq + 1)));
        }
        return result;
    }

    /**
     * Builds the param map from name, value, name, value …. A name given more than once gets a
     * List of its values. With {@code nested}, bracketed names build nested values:
     * {@code a[b]=1&a[c]=2} gives {@code a = {b=1, c=2}} and {@code a[]=1&a[]=2} gives
     * {@code a = [1, 2]}; without it names are kept as they are.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> parse(List<String> namesAndValues, boolean nested) {
        final Map<String, Object> result = new HashMap<>();
        // An odd-length list loses its last name, since that name has no value.
        for (int i = 0; i + 1 < namesAndValues.size(); i += 2) {
            final String name = namesAndValues.get(i);
            final String value = namesAndValues.get(i + 1);
            // A name starting with "[" has bracket 0 and stays a flat name, as does one that
            // doesn't end in "]", such as "a[b".
            final int bracket = nested ? name.indexOf('[') : -1;
            if (bracket <= 0 || !name.endsWith("]")) {
                add(result, name, value);
                continue;
            }
            // "a[b][]" -> key "a", then the keys "b" and "".
            final String[] keys = name.substring(bracket + 1, name.length() - 1).split("\\]\\[", -1);
            // For a[b][c]=1 the keys are b and c. The walk makes result.a a map, then a.b a map,
            // and ends with map = a.b and key = c, so the value lands at a.b.c.
            Map<String, Object> map = result;
            String key = name.substring(0, bracket);
            for (String next : keys) {
                if (next.isEmpty()) {
                    break;
                }
                Object child = map.get(key);
                // A plain value already under the key is replaced by a map, so a=1&a[b]=2 gives a
                // = {b=2}.
                if (!(child instanceof Map)) {
                    child = new HashMap<String, Object>();
                    map.put(key, child);
                }
                map = (Map<String, Object>) child;
                key = next;
            }
            // keys always has at least one element, because split with limit -1 keeps empty
            // strings.
            if (keys[keys.length - 1].isEmpty()) {
                // "a[]": always a list, even with one value.
                Object old = map.get(key);
                // An earlier single value under the key becomes the list's first element, so
                // a=1&a[]=2 gives a = [1, 2].
                if (!(old instanceof List)) {
                    final List<Object> list = new ArrayList<>();
                    if (old != null) list.add(old);
                    map.put(key, list);
                    old = list;
                }
                ((List<Object>) old).add(value);
            } else {
                // A repeated nested name becomes a list through add, so a[b]=1&a[b]=2 gives a =
                // {b=[1, 2]}.
                add(map, key, value);
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static void add(Map<String, Object> map, String key, Object value) {
        final Object old = map.get(key);
        // containsKey tells a missing key from one stored with null, so even a null already
        // present turns into a list on repeat.
        if (old == null && !map.containsKey(key)) {
            map.put(key, value);
        } else if (old instanceof List) {
            ((List<Object>) old).add(value);
        } else {
            // First repeat: x=1&x=2 turns x from "1" into [1, 2], and a third x is appended by the
            // branch above.
            final List<Object> list = new ArrayList<>();
            list.add(old);
            list.add(value);
            map.put(key, list);
        }
    }

    private static String decode(String s) {
        try {
            // URLDecoder throws IllegalArgumentException on a bad escape such as "%zz", and then
            // the whole part is kept undecoded, not just the bad escape.
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            // A stray "%" is kept as written.
            return s;
        }
    }
}
