package io.realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Realm 3.x (not served; the real one is a native database engine): the default Realm
 * kept in memory for the process. Objects go in with copyToRealm inside executeTransaction and come
 * out through where(...) queries; a closed instance refuses further use, as the real one does.
 */
public class Realm {

    private static final List<RealmModel> objects = new ArrayList<>();

    private boolean closed;
    private boolean inTransaction;

    public interface Transaction {
        void execute(Realm realm);
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        List<E> found = new ArrayList<>();
        synchronized (objects) {
            for (RealmModel object : objects) {
                if (clazz.isInstance(object)) {
                    found.add(clazz.cast(object));
                }
            }
        }
        return new RealmQuery<>(found);
    }

    public void executeTransaction(Transaction transaction) {
        checkOpen();
        inTransaction = true;
        try {
            transaction.execute(this);
        } finally {
            inTransaction = false;
        }
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        synchronized (objects) {
            // The object itself is kept and returned, so later edits to it show in queries, while
            // Realm's copyToRealm returns a managed copy.
            objects.add(object);
        }
        return object;
    }

    public void close() {
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }
}
