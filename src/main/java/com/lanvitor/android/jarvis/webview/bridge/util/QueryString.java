/*
 * Converts between URL-encoded query strings with bracketed names and nested maps and lists, and
 * writes such trees back as form or JSON text. parse splits a query into alternating names and
 * values, breaks each name such as a[b][] into a path, optionally URL-decodes the value and hands
 * both to setValueAtPath, which walks or grows the tree. toFormString reverses this by recursing
 * through maps, lists and arrays while pushing and popping segments on one shared path list.
 */
package com.lanvitor.android.jarvis.webview.bridge.util;

import android.support.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class QueryString {

    static List<Object> newList() {
        return new ArrayList<>();
    }

    /**
     * Insertion-ordered, so toFormString and toJsonString emit keys in the order parse first met
     * them; a repeated name keeps its first position but takes the last value.
     */
    static Map<String, Object> newMap() {
        return new LinkedHashMap<>();
    }

    public static Map<String, Object> parse(String encoded, boolean decodeUTF8) {
        return parse(toNamesAndValues(encoded), decodeUTF8);
    }

    public static Map<String, Object> parse(List<String> namesAndValues, boolean decodeUTF8) {
        // An odd size would leave a name without its value slot; toNamesAndValues always adds
        // pairs, with null when there is no '='.
        if ((namesAndValues.size() & 1) != 0) {
            throw new IllegalArgumentException("nameAndValues.size() must be even");
        }

        Map<String, Object> ret = newMap();
        int size = namesAndValues.size();
        for (int i = 0; i < size; i += 2) {
            String key = namesAndValues.get(i).trim();
            String value = namesAndValues.get(i + 1);

            if (null != value) {
                // Trimming happens before decoding, so a space written as + or %20 at either end
                // survives while a raw one is dropped.
                value = value.trim();
            }

            List<String> path = new ArrayList<>();

            // Splits e.g. a[b][] into [a, b, ""]; text after the last ']' that is not inside
            // brackets, as in a[b]c, is dropped.
            int b = key.indexOf('[');
            while (b >= 0) {
                int e = key.indexOf(']', b + 1);
                if (e <= 0) {
                    throw new IllegalArgumentException("bracket not in couples");
                }

                if (path.size() == 0) {
                    path.add(key.substring(0, b));
                }
                path.add(key.substring(b + 1, e));

                b = key.indexOf('[', e + 1);
            }

            if (path.size() == 0) {
                path.add(key);
            }

            if (value != null) {
                if (decodeUTF8) {
                    value = urlDecode(value);
                }
            }

            // A name with no '=' reaches here with a null value and is stored as null.
            setValueAtPath(ret, path, value);
        }

        return ret;
    }

    /**
     * Walks every segment but the last, creating a list when the next segment is digits or empty
     * and a map otherwise, then stores value under the last one. For a[]=x then a[]=y the path is
     * [a, ""]: a is missing and "" counts as digits, so a list is made and x added; the second
     * call finds that list and adds y, giving {a=[x, y]}.
     */
    static void setValueAtPath(Map<String, Object> object, List<String> path, @Nullable String value) {
        Object current = object;
        int end = path.size() - 1;
        for (int i = 0; i < end; ++i) {
            String key = path.get(i);
            if (current instanceof Map) {
                Map<String, Object> map = (Map<String, Object>) current;

                if (map.containsKey(path.get(i))) {
                    current = map.get(key);
                    // A name first given without a value, as in a&a[b]=1, leaves null here and
                    // cannot be descended into.
                    if (null == current) {
                        throw new IllegalArgumentException();
                    }
                    // An existing String becomes current; the next step or the final store then
                    // throws, so a=1&a[b]=2 fails.
                    continue;
                } else {
                    // Looking one segment ahead picks the container type: a[0][n]=1 makes a a list
                    // and its element 0 a map, giving {a=[{n=1}]}.
                    if (isDigits(path.get(i + 1))) {
                        current = newList();
                    } else {
                        current = newMap();
                    }
                    map.put(key, current);
                }
            } else if (current instanceof List) {
                List<Object> list = (List<Object>) current;

                if (!isDigits(key)) {
                    throw new IllegalArgumentException("it's an array");
                }

                // isDigits treats an empty string as digits, so an empty inner segment as in
                // a[][x] passes the check above and is rejected here.
                if (key.isEmpty()) {
                    throw new IllegalArgumentException("path cannot be empty");
                }

                // A digit run beyond int range makes Integer.valueOf throw NumberFormatException.
                int index = Integer.valueOf(key);
                if (index < list.size()) {
                    current = list.get(index);
                    if (null == current) {
                        throw new IllegalArgumentException();
                    }
                    continue;
                } else if (index == list.size()) {
                    if (isDigits(path.get(i + 1))) {
                        current = newList();
                    } else {
                        current = newMap();
                    }
                    list.add(current);
                    continue;
                } else {
                    throw new IllegalArgumentException("you must create array element one by one");
                }
            } else {
                throw new IllegalArgumentException("not a supported Collection");
            }
        }

        String last = path.get(path.size() - 1);
        if (current instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) current;
            if (last.isEmpty()) {
                throw new IllegalArgumentException("map must specify a name of key");
            }
            // Replaces any earlier value, so for a=1&a=2 the map ends with a=2.
            map.put(last, value);
            return;
        } else if (current instanceof List) {
            List<Object> list = (List<Object>) current;
            // A list can only be appended to, so the final segment must be empty as in a[]; a[0]=x
            // throws here.
            if (!last.isEmpty()) {
                throw new IllegalArgumentException("list cannot specify name");
            }
            list.add(value);
            return;
        }
        throw new UnsupportedOperationException("cannot override this value");
    }

    /**
     * Names and bracket segments are written as given and only values go through urlEncode; e.g.
     * {a=x y, b={c=1}} gives a=x+y&b[c]=1. pathPrefix is extended and restored around each entry,
     * so a caller's list comes back unchanged.
     */
    public static String toFormString(Map<String, Object> object, @Nullable List<String> pathPrefix) {
        if (null == pathPrefix) {
            pathPrefix = new ArrayList<>();
        }
        StringBuilder sb = new StringBuilder(33);
        for (Map.Entry<String, Object> entry : object.entrySet()) {
            // Comparing against oldLen keeps an empty nested map or list from adding a '&' with
            // nothing before it.
            int oldLen = sb.length();
            pathPrefix.add(entry.getKey());
            Object value = entry.getValue();
            if (value instanceof String) {
                sb.append(joinPath(pathPrefix));
                sb.append('=');
                sb.append(urlEncode((String) value));
            } else if (value instanceof List) {
                sb.append(toFormString((List<Object>) value, pathPrefix));
            } else if (value instanceof Map) {
                sb.append(toFormString((Map<String, Object>) value, pathPrefix));
            } else if (null == value) {
                sb.append(joinPath(pathPrefix));
            } else if (value.getClass().isArray()) {
                sb.append(toFormString(toObjectList(value), pathPrefix));
            } else {
                sb.append(joinPath(pathPrefix));
                sb.append('=');
                sb.append(urlEncode(value.toString()));
            }
            pathPrefix.remove(pathPrefix.size() - 1);
            if (sb.length() > oldLen) {
                sb.append('&');
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Strings, other scalars and null get an empty segment, as in a[]=x, while nested lists, maps
     * and arrays get their index, as in a[0][n]=1, which is the form setValueAtPath accepts back.
     */
    public static String toFormString(List<Object> object, @Nullable List<String> pathPrefix) {
        if (null == pathPrefix) {
            pathPrefix = new ArrayList<>();
        }

        StringBuilder sb = new StringBuilder(33);
        int size = object.size();
        for (int i = 0; i < size; ++i) {
            int oldLen = sb.length();
            Object value = object.get(i);
            if (value instanceof String) {
                pathPrefix.add("");
                sb.append(joinPath(pathPrefix));
                sb.append('=');
                sb.append(urlEncode((String) value));
            } else if (value instanceof List) {
                pathPrefix.add(String.valueOf(i));
                sb.append(toFormString((List<Object>) value, pathPrefix));
            } else if (value instanceof Map) {
                pathPrefix.add(String.valueOf(i));
                sb.append(toFormString((Map<String, Object>) value, pathPrefix));
            } else if (null == value) {
                pathPrefix.add("");
                sb.append(joinPath(pathPrefix));
            } else if (value.getClass().isArray()) {
                pathPrefix.add(String.valueOf(i));
                sb.append(toFormString(toObjectList(value), pathPrefix));
            } else {
                pathPrefix.add("");
                sb.append(joinPath(pathPrefix));
                sb.append('=');
                sb.append(urlEncode(value.toString()));
            }
            pathPrefix.remove(pathPrefix.size() - 1);
            if (sb.length() > oldLen) {
                sb.append('&');
            }
        }

        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    /**
     * Uses reflection so primitive arrays such as int[] also work, boxing each element.
     */
    private static List<Object> toObjectList(Object array) {
        int len = Array.getLength(array);
        List<Object> list = new ArrayList<>(len);
        for (int i = 0; i < len; ++i) {
            list.add(Array.get(array, i));
        }
        return list;
    }

    private static String joinPath(List<String> path) {
        StringBuilder builder = new StringBuilder(33);
        int size = path.size();
        for (int i = 0; i < size; ++i) {
            if (i == 0) {
                builder.append(path.get(i));
            } else {
                builder.append('[');
                builder.append(path.get(i));
                builder.append(']');
            }
        }
        return builder.toString();
    }

    /**
     * Keys and String values are placed between quotes as they are; Number and Boolean are written
     * bare, null as null, and any other object as its quoted toString. The trailing comma is
     * removed, so an empty map gives {}.
     */
    public static String toJsonString(Map<String, Object> object) {
        StringBuilder jsonStr = new StringBuilder(33);
        jsonStr.append("{");
        for (Map.Entry<String, Object> entry : object.entrySet()) {
            jsonStr.append('"');
            jsonStr.append(entry.getKey());
            jsonStr.append("\":");
            Object value = entry.getValue();
            if (value instanceof String) {
                jsonStr.append('"');
                jsonStr.append((String) value);
                jsonStr.append('"');
            } else if (value instanceof List) {
                jsonStr.append(toJsonString((List<Object>) value));
            } else if (value instanceof Map) {
                jsonStr.append(toJsonString((Map<String, Object>) value));
            } else if (value instanceof Number || value instanceof Boolean) {
                jsonStr.append(value.toString());
            } else if (null == value) {
                jsonStr.append("null");
            } else {
                jsonStr.append('"');
                jsonStr.append(value.toString());
                jsonStr.append('"');
            }
            jsonStr.append(',');
        }
        if (jsonStr.length() > 1) {
            jsonStr.deleteCharAt(jsonStr.length() - 1);
        }

        jsonStr.append("}");
        return jsonStr.toString();
    }

    public static String toJsonString(List<Object> object) {
        StringBuilder jsonStr = new StringBuilder(33);
        jsonStr.append("[");
        for (Object value : object) {
            if (value instanceof String) {
                jsonStr.append('"');
                jsonStr.append((String) value);
                jsonStr.append('"');
            } else if (value instanceof List) {
                jsonStr.append(toJsonString((List<Object>) value));
            } else if (value instanceof Map) {
                jsonStr.append(toJsonString((Map<String, Object>) value));
            } else if (value instanceof Number || value instanceof Boolean) {
                jsonStr.append(value.toString());
            } else if (null == value) {
                jsonStr.append("null");
            } else {
                jsonStr.append('"');
                jsonStr.append(value.toString());
                jsonStr.append('"');
            }
            jsonStr.append(',');
        }
        if (jsonStr.length() > 1) {
            jsonStr.deleteCharAt(jsonStr.length() - 1);
        }

        jsonStr.append("]");
        return jsonStr.toString();
    }

    /**
     * Keys are decimal indexes, so [x, y] becomes {0=x, 1=y}.
     */
    public static Map<String, Object> listToMap(List list) {
        Map<String, Object> map = newMap();
        int size = list.size();
        for (int i = 0; i < size; ++i) {
            map.put(String.valueOf(i), list.get(i));
        }
        return map;
    }

    /**
     * URLDecoder turns + into a space and %XX escapes into UTF-8 bytes; a malformed escape such as
     * a lone % makes it throw IllegalArgumentException.
     */
    public static String urlDecode(String str) {
        try {
            return URLDecoder.decode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // never happens
        }
        throw new RuntimeException("never happens");
    }

    /**
     * URLEncoder writes a space as + and other unsafe characters as %XX of their UTF-8 bytes.
     */
    public static String urlEncode(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // never happens
        }
        return str;
    }

    /**
     * Returns alternating names and values, e.g. a=1&b becomes [a, 1, b, null]; each piece is
     * still URL-encoded.
     */
    public static List<String> toNamesAndValues(String query) {
        List<String> result = new ArrayList<>();
        // Without this early return the loop below would yield ["", null] for an empty query.
        if (query.length() == 0) {
            return result;
        }

        // Using <= lets a trailing '&' produce one more empty name: a=1& gives [a, 1, "", null].
        for (int pos = 0; pos <= query.length(); ) {
            int ampersandOffset = query.indexOf('&', pos);
            if (ampersandOffset == -1) {
                ampersandOffset = query.length();
            }

            int equalsOffset = query.indexOf('=', pos);
            // An '=' past the next '&' belongs to a later pair, so this pair has no value.
            if (equalsOffset == -1 || equalsOffset > ampersandOffset) {
                result.add(query.substring(pos, ampersandOffset));
                result.add(null); // No value for this name.
            } else {
                result.add(query.substring(pos, equalsOffset));
                result.add(query.substring(equalsOffset + 1, ampersandOffset));
            }
            pos = ampersandOffset + 1;
        }
        return result;
    }

    /**
     * Accepts only ASCII 0 to 9 and returns true for an empty sequence, which setValueAtPath
     * relies on to treat [] as a list position.
     */
    private static boolean isDigits(final CharSequence cs) {
        final int sz = cs.length();
        for (int i = 0; i < sz; i++) {
            if (cs.charAt(i) < 48 || cs.charAt(i) > 57) {
                return false;
            }
        }
        return true;
    }

    /**
     * Throws even if reached through reflection, since the class only holds static helpers.
     */
    private QueryString() {
        throw new UnsupportedOperationException();
    }
}
