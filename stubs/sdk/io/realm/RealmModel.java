package io.realm;

/**
 * Stand-in for Realm 3.x (not served): a class whose objects a Realm keeps.
 */
public interface RealmModel {
}
