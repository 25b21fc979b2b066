/*
 * Static helpers that read the context's display metrics or unwrap a context. getActivity walks
 * base contexts to the nearest Activity. The others give screen size, dp-to-pixel conversion and a
 * non-empty name match.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

/**
 * Sizes of the screen and the activity behind a view's context, for the click tracking (Hades).
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    /** The activity that the context is or wraps, or null. */
    public static Activity getActivity(Context context) {
        // Stops at the first Activity in the chain; reaching a base that is not a ContextWrapper
        // ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static int getScreenWidth(Context context) {
        // Pixels from the current display metrics, which follow orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel, e.g. 10 dp at density 2.75 gives 27.5, which becomes 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** A view's key or resource name matches a configured one when both are the same and not empty. */
    public static boolean matches(String actual, String configured) {
        // An empty or null actual never matches, so two unset names are never taken as equal.
        return !TextUtils.isEmpty(actual) && actual.equals(configured);
    }
}
