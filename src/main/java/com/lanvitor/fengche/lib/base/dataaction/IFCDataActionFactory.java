/*
 * A single factory method through which a caller supplies its own IFCDataAction in place of the
 * default one.
 */
package com.lanvitor.fengche.lib.base.dataaction;

/**
 * Makes the custom data layer that replaces the Realm one (see FCViewDataActionIMP.registeDataAction).
 */
public interface IFCDataActionFactory {
    IFCDataAction createCustomDataAction();
}
