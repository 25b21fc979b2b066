/*
 * Base for router methods that act by building an Intent. fillIntent copies params from the call
 * map into intent extras. The map-only invoke creates a fresh Intent and hands it, with the
 * context stored in the map, to the subclass's three-argument invoke. Values of no known extra
 * type go to a process-wide UnknownTypeHandler, which by default stores their toString().
 */
package com.lanvitor.android.router.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

/**
 * MethodInfo for {@link Intent}
 */

public abstract class IntentMethodInfo extends MethodInfo {
  /**
   * Passing null restores the default handler; the previous handler is returned so a caller can
   * put it back later.
   */
  public static UnknownTypeHandler setUnknownTypeHandler(UnknownTypeHandler handler) {
    UnknownTypeHandler old = unknownTypeHandler;
    unknownTypeHandler = handler == null ? defaultUnknownTypeHandler : handler;
    return old;
  }

  private static final UnknownTypeHandler defaultUnknownTypeHandler = new UnknownTypeHandler() {
    @Override
    public void onUnknownType(Intent intent, String key, @NonNull Object object) {
      intent.putExtra(key, object.toString());
    }
  };
  private static UnknownTypeHandler unknownTypeHandler = defaultUnknownTypeHandler;

  /**
   * Checks run from narrow to broad and the first match wins: String precedes CharSequence, Bundle
   * precedes Parcelable, and String[] precedes CharSequence[]. Serializable comes last because
   * strings, boxed numbers and primitive arrays are Serializable too, and types such as Long or
   * Short reach that branch. Null values are skipped, leaving no extra for that key. The input
   * intent is filled in place and returned.
   */
  public static Intent fillIntent(Intent input, Map<String, Object> params) {
    Set<Map.Entry<String, Object>> set = params.entrySet();
    for (Map.Entry<String, Object> entry : set) {
      Object value = entry.getValue();
      if (value instanceof String) {
        input.putExtra(entry.getKey(), (String) value);
        continue;
      }
      if (value instanceof Integer) {
        input.putExtra(entry.getKey(), (Integer) value);
        continue;
      }
      if (value instanceof Boolean) {
        input.putExtra(entry.getKey(), (Boolean) value);
        continue;
      }
      if (value instanceof Bundle) {
        input.putExtra(entry.getKey(), (Bundle) value);
        continue;
      }
      if (value instanceof Parcelable) {
        input.putExtra(entry.getKey(), (Parcelable) value);
        continue;
      }
      if (value instanceof CharSequence) {
        input.putExtra(entry.getKey(), (CharSequence) value);
        continue;
      }
      if (value instanceof Byte) {
        input.putExtra(entry.getKey(), (Byte) value);
        continue;
      }
      if (value instanceof Character) {
        input.putExtra(entry.getKey(), (Character) value);
        continue;
      }
      if (value instanceof Double) {
        input.putExtra(entry.getKey(), (Double) value);
        continue;
      }
      if (value instanceof Float) {
        input.putExtra(entry.getKey(), (Float) value);
        continue;
      }
      if (value instanceof String[]) {
        input.putExtra(entry.getKey(), (String[]) value);
        continue;
      }
      if (value instanceof CharSequence[]) {
        input.putExtra(entry.getKey(), (CharSequence[]) value);
        continue;
      }
      if (value instanceof boolean[]) {
        input.putExtra(entry.getKey(), (boolean[]) value);
        continue;
      }
      if (value instanceof byte[]) {
        input.putExtra(entry.getKey(), (byte[]) value);
        continue;
      }
      if (value instanceof char[]) {
        input.putExtra(entry.getKey(), (char[]) value);
        continue;
      }
      if (value instanceof double[]) {
        input.putExtra(entry.getKey(), (double[]) value);
        continue;
      }
      if (value instanceof float[]) {
        input.putExtra(entry.getKey(), (float[]) value);
        continue;
      }
      if (value instanceof int[]) {
        input.putExtra(entry.getKey(), (int[]) value);
        continue;
      }

      if (value instanceof Parcelable[]) {
        input.putExtra(entry.getKey(), (Parcelable[]) value);
        continue;
      }

      if (value instanceof Serializable) {
        input.putExtra(entry.getKey(), (Serializable) value);
        continue;
      }

      // Only non-null values matching none of the branches above, such as an object that is
      // neither Parcelable nor Serializable, reach the handler.
      if (value != null) {
        unknownTypeHandler.onUnknownType(input, entry.getKey(), value);
      }
    }
    return input;
  }

  public IntentMethodInfo(BaseModule declareModule, Class<?> declareClass, boolean isNativeOnly, Type returnType, String name, ParamInfo... params) {
    super(declareModule, declareClass, isNativeOnly, returnType, name, params);
  }

  @Override
  public Object invoke(@NonNull Map<String, Object> params) {
    // The context is looked up under the null key, and a new Intent per call keeps out the extras
    // of earlier calls.
    Context context = (Context) params.get(null);
    Intent intent = new Intent();
    return invoke(context, intent, params);
  }

  public abstract Object invoke(Context context, Intent input, @NonNull Map<String, Object> params);

  public interface UnknownTypeHandler {
    void onUnknownType(Intent input, String key, @NonNull Object value);
  }
}
