/*
 * Holds the general settings as two public fields, both boxed so that a value left unset stays
 * null.
 */
package com.lanvitor.sysmsglib.entity;

/**
 * The user's general message settings (SettingsService.getSettings), the fields that putSettings writes.
 */
public class SettingsEntity {
    public String noDisturbTime;
    public Boolean isCloseMsgc;
}
