/*
 * Singleton key-value store updated copy-on-write. An Editor collects puts in its own map, and
 * apply copies the current values, overlays the pending ones and swaps the field to the new map,
 * so a map once published is never modified afterwards.
 */
package retrofit2.ext;

import java.util.HashMap;
import java.util.Map;

public final class DefaultValuePool {
    private static final DefaultValuePool instance = new DefaultValuePool();

    public static DefaultValuePool getSingleton() {
        return instance;
    }

    Map<String, Object> values = new HashMap<>();

    private DefaultValuePool() {
        super();
    }

    public Object get(String key) {
        return values.get(key);
    }


    public Editor edit() {
        return new Editor(this);
    }

    public static final class Editor {
        private final DefaultValuePool pool;
        private final Map<String, Object> pendingValues;

        Editor(DefaultValuePool pool) {
            this.pendingValues = new HashMap<>();
            this.pool = pool;
        }

        public Editor put(String key, Object val) {
            pendingValues.put(key, val);
            return this;
        }

        public void apply() {
            final Map<String, Object> newValues = new HashMap<>(pool.values);
            // Pending entries override existing keys, and none of them are visible to get until
            // the swap below.
            newValues.putAll(pendingValues);
            pool.values = newValues;
        }
    }
}
