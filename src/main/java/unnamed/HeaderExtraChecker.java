/*
 * Turns an optional map of build switches into a logging flag, where a null map or a missing key
 * reads as off.
 */
package unnamed;

import android.support.v4.util.ArrayMap;

/**
 * Reads the build-time switches of an IHeaderExtra: logging is on when "log" is "true".
 */
public class HeaderExtraChecker {
    public static final String KEY_LOG = "log";

    public static boolean isLogEnabled(ArrayMap<String, String> compileExtra) {
        // Boolean.parseBoolean ignores case and gives false for null, so "TRUE" turns logging on
        // and "yes" does not.
        return compileExtra != null && Boolean.parseBoolean(compileExtra.get(KEY_LOG));
    }
}
