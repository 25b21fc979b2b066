/*
 * Immutable record of one permission's name, whether it is granted, and whether a rationale should
 * be shown; equals and hashCode both use all three fields, so two results for the same name that
 * differ in grant or rationale state are not equal.
 */
package com.lanvitor.android.sdk.pureshare.util.permission;

public class Permission {

    /**
     * The permission name.
     *
     * 权限的名字
     */
    public final String  name;
    /**
     * Whether the permission is granted.
     *
     * 权限如果被授予返回true
     */
    public final boolean granted;

    /**
     * Whether to show request permission rationale
     *
     * 是否显示请求权限原理
     */
    public final boolean shouldShowRequestPermissionRationale;

    /**
     * Defaults the rationale flag to false.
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
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Permission that = (Permission) o;

        if (granted != that.granted) return false;
        if (shouldShowRequestPermissionRationale != that.shouldShowRequestPermissionRationale)
            return false;
        // The booleans are compared first, then the names; name must be non-null here and in
        // hashCode.
        return name.equals(that.name);

    }

    @Override
    public int hashCode() {
        // Combines the three fields with multiplier 31; for a name hash h, granted true and
        // rationale false give 31*(31*h+1)+0 = 961*h+31.
        int result = name.hashCode();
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
