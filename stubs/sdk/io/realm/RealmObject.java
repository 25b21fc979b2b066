package io.realm;

/**
 * Stand-in for Realm 3.x (not served): the base class of the models a Realm keeps.
 */
public abstract class RealmObject implements RealmModel {
}
