/*
 * Holds one query string, set at construction and exposed only through its getter.
 */
package com.lanvitor.android.sdk.library.poster.event;

public class SearchEvent {
  private final String mQuery;
  public SearchEvent(String query){
    this.mQuery = query;
  }

  public String getmQuery() {
    return mQuery;
  }
}
