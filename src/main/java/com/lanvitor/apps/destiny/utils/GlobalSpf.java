/*
 * Caches one Spf per name, created on first request with UtilSDK.getContext(); defaultSpf uses the
 * name "Global".
 */
package com.lanvitor.apps.destiny.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GlobalSpf {
  private static final Map<String, Spf> spfCache = new ConcurrentHashMap<String, Spf>();

  public static Spf defaultSpf() {
    return spf("Global");
  }

  public static Spf spf(String name) {
    Spf spf = spfCache.get(name);
    if (spf == null) {
      // The lock-free read serves names already cached; the recheck under the lock ensures that
      // racing threads create only one instance for a new name.
      synchronized (spfCache) {
        spf = spfCache.get(name);
        if (spf == null) {
          spf = new Spf(UtilSDK.getContext(), name);
          spfCache.put(name, spf);
        }
      }
    }
    return spf;
  }
}
