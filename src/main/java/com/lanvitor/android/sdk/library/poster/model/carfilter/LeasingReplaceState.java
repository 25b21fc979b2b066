/*
 * Plain holder for three integer flags (lease, consignment and secLease), read and written through
 * getters and setters. FlipCarApi.getIsConsignmentShop returns it inside its response wrapper.
 */
package com.lanvitor.android.sdk.library.poster.model.carfilter;

public class LeasingReplaceState {

    /**
     * These name the values 0 and 1. No field is checked against them here, so a caller compares a
     * getter's result to one of them.
     */
    public final static int UN_REPLACE_SALE = 0;
    public final static int HAS_REPLACE_SALE = 1;
    private int lease;
    private int consignment;
    private int secLease;

    public int getLease() {
        return lease;
    }

    public void setLease(int lease) {
        this.lease = lease;
    }

    public int getConsignment() {
        return consignment;
    }

    public void setConsignment(int consignment) {
        this.consignment = consignment;
    }

    public int getSecLease() {
        return secLease;
    }

    public void setSecLease(int secLease) {
        this.secLease = secLease;
    }
}
