package io.realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Realm 3.x (not served): a query over the objects of one class, filtered by the
 * values of their fields.
 */
public class RealmQuery<E extends RealmModel> {

    private final List<E> objects;

    RealmQuery(List<E> objects) {
        this.objects = objects;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        List<E> kept = new ArrayList<>();
        for (E object : objects) {
            Object fieldValue = RealmResults.valueOf(object, fieldName);
            if (value == null ? fieldValue == null : value.equals(fieldValue)) {
                kept.add(object);
            }
        }
        objects.retainAll(kept);
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(objects);
    }
}
