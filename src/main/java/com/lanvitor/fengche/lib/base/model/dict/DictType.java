/*
 * A DictModel stores its type as text, so renaming a constant would stop it matching entries
 * already stored under the old name.
 */
package com.lanvitor.fengche.lib.base.model.dict;

/**
 * The dictionaries kept in the local Realm; a DictModel's type is the name of its DictType.
 */
public enum DictType {
    JIA_WEI, MILEAGE, TRANSMISSION_TYPE, BODY_MODEL, EMISSION_STANDARD_NEW, CAR_COLOR
}
