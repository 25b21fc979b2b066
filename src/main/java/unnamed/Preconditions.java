/*
 * Returns its argument unchanged, or throws NullPointerException carrying the caller's message
 * when the argument is null.
 */
package unnamed;

/**
 * Argument checks of GlobalExtPool.
 */
public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
