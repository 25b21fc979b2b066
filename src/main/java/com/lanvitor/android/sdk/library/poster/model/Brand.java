/*
 * Plain public code, name and one-character initial for a brand, with no behaviour.
 */
package com.lanvitor.android.sdk.library.poster.model;

public class Brand {
  public String code;
  public String name;
  public char initials;
}
