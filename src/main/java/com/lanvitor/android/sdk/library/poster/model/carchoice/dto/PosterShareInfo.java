/*
 * Plain data holder for a poster id, its share URL and copy text.
 */
package com.lanvitor.android.sdk.library.poster.model.carchoice.dto;

public class PosterShareInfo {
  public String posterId;
  public String shareUrl;
  public String copy;
}
