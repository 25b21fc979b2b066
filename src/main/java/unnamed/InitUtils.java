/*
 * Static helpers: converting a reflected Type to its raw class, asserting the main thread, and
 * checking module names.
 */
package unnamed;

import android.os.Looper;

import com.lanvitor.android.annotation.core.NaraTypeToken;

import java.lang.reflect.Type;
import java.util.regex.Pattern;

public final class InitUtils {

  public static Class<?> toRawClass(Type type) {
    return NaraTypeToken.transform2RawType(type);
  }

  public static void checkMainThread() {
    if (Looper.myLooper() != Looper.getMainLooper()) {
      throw new IllegalStateException("method must invoke with main thread");
    }
  }

  static boolean isValidName(String name) {
    // Allows only ASCII letters, digits and underscore. Because of the *, an empty name also
    // matches.
    return Pattern.matches("^[A-Za-z0-9_]*$", name);
  }
}
