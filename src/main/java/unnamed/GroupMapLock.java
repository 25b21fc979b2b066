/*
 * Holds only a private constructor, so no instance can ever be made.
 */
package unnamed;

/**
 * Monitor that guards writes of descriptor lists into the group maps of the descriptor caches.
 */
final class GroupMapLock {
    private GroupMapLock() {
    }
}
