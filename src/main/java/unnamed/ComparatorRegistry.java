/*
 * Process-wide registry of ComparatorFactory objects used to order class, method and field
 * descriptors. Factories are appended under a write lock. Each find method walks them from the
 * most recently registered backwards under a read lock. It returns the first non-null comparator,
 * or null when none answers, so later registrations take precedence over earlier ones.
 */
package unnamed;

import com.lanvitor.android.annotation.core.ClassDesc;
import com.lanvitor.android.annotation.core.ComparatorFactory;
import com.lanvitor.android.annotation.core.FieldDesc;
import com.lanvitor.android.annotation.core.MethodDesc;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ComparatorRegistry {

    public static ComparatorRegistry getInstance() {
        return SingletonHolder.INSTANCE;
    }

    ComparatorRegistry() {
    }

    private List<ComparatorFactory> comparatorFactories = new ArrayList<ComparatorFactory>(16);
    /**
     * The read-write lock lets lookups run at the same time while registration has exclusive
     * access.
     */
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public void registerFactory(ComparatorFactory factory) {
        lock.writeLock().lock();
        comparatorFactories.add(factory);
        lock.writeLock().unlock();
    }

    Comparator<ClassDesc> findClassComparator(Class clazz, Class[] notNullAnno,
            Class[] tryList) {
        lock.readLock().lock();
        int i = comparatorFactories.size() - 1;
        Comparator<ClassDesc> comparator = null;
        // Stops at the first non-null result. For example, with factories A, B and C registered in
        // that order, C is asked first, and A only if B and C both return null.
        for (; i > -1 && comparator == null; i--) {
            comparator = comparatorFactories.get(i)
                    .productClassComparator(clazz, notNullAnno, tryList);
        }
        lock.readLock().unlock();
        return comparator;
    }

    Comparator<MethodDesc> findMethodComparator(Class clazz, Class[] notNullAnno) {
        lock.readLock().lock();
        int i = comparatorFactories.size() - 1;
        Comparator<MethodDesc> comparator = null;
        for (; i > -1 && comparator == null; i--) {
            comparator = comparatorFactories.get(i).productMethodComparator(clazz, notNullAnno);
        }
        lock.readLock().unlock();
        return comparator;
    }

    Comparator<FieldDesc> findFieldComparator(Class clazz, Class[] notNullAnno) {
        lock.readLock().lock();
        int i = comparatorFactories.size() - 1;
        Comparator<FieldDesc> comparator = null;
        for (; i > -1 && comparator == null; i--) {
            comparator = comparatorFactories.get(i).productFieldComparator(clazz, notNullAnno);
        }
        lock.readLock().unlock();
        return comparator;
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and class
     * initialisation makes that creation thread-safe.
     */
    static class SingletonHolder {

        private static final ComparatorRegistry INSTANCE = new ComparatorRegistry();
    }

}
