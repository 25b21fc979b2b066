/*
 * Carries one grid choice as an event: its choice type, code and display name, all public and
 * assignable after the constructor copies the three arguments.
 */
package com.lanvitor.android.sdk.library.poster.event;

import com.lanvitor.android.sdk.library.poster.carfilter.GridAdapter;

public class CarStatusAndSelectEvent {

  public String mCode;
  public String mName;
  public GridAdapter.ChoiceType mType;
  public CarStatusAndSelectEvent(GridAdapter.ChoiceType type,String code, String name){
    this.mCode = code;
    this.mName = name;
    this.mType = type;
  }

}
