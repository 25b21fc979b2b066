/*
 * Base factory for orderings of class, method and field descriptors, registered through
 * Nara.addComparatorFactory; each method here returns null, so subclasses override only the kinds
 * they need.
 */
package com.lanvitor.android.annotation.core;

import java.util.Comparator;

public abstract class ComparatorFactory {
    public Comparator<ClassDesc> productClassComparator(Class group, Class[] extendsTypes, Class[] annotations) {
        return null;
    }

    public Comparator<MethodDesc> productMethodComparator(Class group, Class[] annotations) {
        return null;
    }

    public Comparator<FieldDesc> productFieldComparator(Class group, Class[] annotations) {
        return null;
    }
}
