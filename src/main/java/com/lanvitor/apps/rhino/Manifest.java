package com.lanvitor.apps.rhino;

/**
 * Permission names are all prefixed with the application id, so changing the package id requires
 * changing these strings too.
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission to receive remote notifications
     */
    public static final String C2D_MESSAGE = "com.lanvitor.apps.rhino.permission.C2D_MESSAGE";
    /**
     * Permission to receive JPush notifications
     */
    public static final String JPUSH_MESSAGE = "com.lanvitor.apps.rhino.permission.JPUSH_MESSAGE";
    /**
     * Permission to receive MI notifications
     */
    public static final String MIPUSH_RECEIVE = "com.lanvitor.apps.rhino.permission.MIPUSH_RECEIVE";
  }
}
