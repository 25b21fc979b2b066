package com.lanvitor.android.router.param.parse;

import com.google.gson.Gson;
import com.lanvitor.android.router.core.Router;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Additional Support of {@link com.lanvitor.android.router.core.Router.DefaultParamParser}
 * </p>
 * <tr><code>Map<String, String></code> to <code>XXX Bean</code></tr>
 * <tr><code>&quot{&quot;key&quot:&quot;value&quot;}&quot</code> to <code>XXX Bean</code></tr>
 * <tr><code>&quot[{&quot;key&quot:&quot;value&quot;}]&quot</code> to <code>List<XXX Bean></code></tr>
 * <tr><code>List<Map<String, String>></code> to <code>List<XXX Bean></code></tr>
 * <tr><code>List<XXX Bean></code> to <code>&quot[{&quot;key&quot:&quot;value&quot;}]&quot</code></tr>
 * <tr><code>List<XXX Bean></code> to <code>Map<String, String>[]</code></tr>
 *
 */
public class RouterParamJsonAdditionalSupport extends Router.DefaultParamParser {
    /**
     * Used for both directions: turning maps and lists into JSON text, and JSON text or maps into
     * beans.
     */
    private final Gson gson;

    /**
     * Uses a default Gson with no custom adapters.
     */
    public RouterParamJsonAdditionalSupport() {
        this(new Gson());
    }

    public RouterParamJsonAdditionalSupport(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Object convert(Type type, String key, Object oriParam) {
        // Any failure in the JSON paths (for example a JsonSyntaxException from text that only
        // looks like JSON) is swallowed, and the default parser handles the value instead.
        try {
            // Return Json String of the real params NOT text string
            if (type == String.class && ((oriParam instanceof Map) || (oriParam instanceof List))) {
                // A Map or List wanted as a String becomes its JSON text, so {"a":1} arrives as
                // that text rather than the map's toString().
                return gson.toJson(oriParam);
            }
            // Return Json String array of the real params NOT text string array
            else if (type == String[].class && (oriParam instanceof List)) {
                // Each element becomes its own JSON text; elements that are already Strings pass
                // through unchanged and null elements stay null.
                List<?> oriParamList = (List<?>) oriParam;
                String[] jsonStringArray = new String[oriParamList.size()];
                for (int i = 0; i < oriParamList.size(); i++) {
                    jsonStringArray[i] = toJsonText(gson, oriParamList.get(i));
                }
                return jsonStringArray;
            }

            // Let's support primitive type, String,  and json object/Annotation of oriParam
            Class<?> rawType = getRawType(type);
            // Parse JSON into JavaBean.
            if (((oriParam instanceof String && isJsonObjectText((String) oriParam))
                    || (oriParam instanceof Map))
                    && !(rawType == String.class || Collection.class.isAssignableFrom(rawType))) {
                // Only non-String, non-Collection targets reach here, so a bean or map target
                // receives the parsed object.
                return gson.fromJson(toJsonText(gson, oriParam), type);

            }
            // Parse JSONArray into JavaBean containers (ArrayList or Array);
            else if (((oriParam instanceof String && isJsonArrayText((String) oriParam))
                    || (oriParam instanceof List))
                    && (Collection.class.isAssignableFrom(rawType)
                    || rawType.isArray())) {
                // Covers both Collection and array targets; the generic Type keeps element types
                // such as List<Bean>.
                return gson.fromJson(toJsonText(gson, oriParam), type);
            }
        } catch (Exception ignored) {
        }
        // Reached when no JSON rule matched or a JSON attempt threw.
        return super.convert(type, key, oriParam);
    }

    /**
     * This is a shape check only: "{x}" passes and then fails in Gson. Leading or trailing spaces
     * make it fail, since the text is not trimmed.
     */
    private static boolean isJsonObjectText(String value) {
        return value.startsWith("{") && value.endsWith("}");
    }

    private static boolean isJsonArrayText(String value) {
        return value.startsWith("[") && value.endsWith("]");
    }

    /**
     * Strings are assumed to be JSON text already and are returned as-is; null stays null.
     */
    private static String toJsonText(Gson gson, Object objForSerialization) {
        if (objForSerialization instanceof String) {
            return (String) objForSerialization;
        } else if (objForSerialization == null) {
            return null;
        }
        return gson.toJson(objForSerialization);
    }
}
