/*
 * Pairs a count with an array of types. Both are filled as answered; nothing here derives the
 * count from the array's length.
 */
package com.lanvitor.sysmsglib.entity;

import java.io.Serializable;

/**
 * The message types that SysMsgService.typeList answers.
 */
public class TypeWrapperEntity implements Serializable {
    public int count;
    public TypeEntity[] list;
}
