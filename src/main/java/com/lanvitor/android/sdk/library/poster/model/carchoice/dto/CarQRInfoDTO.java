/*
 * Plain data holder for a QR code URL, copy text and share URL.
 */
package com.lanvitor.android.sdk.library.poster.model.carchoice.dto;

public class CarQRInfoDTO {
  public String qrCodeUrl;
  public String copy;
  public String shareUrl;
}
