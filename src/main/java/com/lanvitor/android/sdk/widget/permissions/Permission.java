/*
 * Immutable value holding one Android permission result: its name, whether it was granted, and
 * whether a rationale should be shown. Equality and hashing use all three fields, so two results
 * for the same permission differ if either flag differs.
 */
package com.lanvitor.android.sdk.widget.permissions;

/**
 * Class holding information about an Android permission including the name, whether or not it
 * is granted, and if the user has denied access in the past.
 */
public class Permission {

    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    /**
     * Sets shouldShowRequestPermissionRationale to false.
     */
    public Permission(String name, boolean granted) {
        this(name, granted, false);
    }

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Permission that = (Permission) o;

        if (granted != that.granted) {
            return false;
        }
        if (shouldShowRequestPermissionRationale != that.shouldShowRequestPermissionRationale) {
            return false;
        }

        // name is compared last and dereferenced directly, so equals and hashCode both need a
        // non-null name.
        return name.equals(that.name);
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        // Each boolean adds 1 or 0 in the usual 31-multiplier scheme; for example, granted true
        // with rationale false gives 961 * name.hashCode() + 31.
        result = 31 * result + (granted ? 1 : 0);
        result = 31 * result + (shouldShowRequestPermissionRationale ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Permission{" +
                "name='" + name + '\'' +
                ", granted=" + granted +
                ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale +
                '}';
    }
}
