/*
 * Describes a share target by three ints: a string resource id for its label, a drawable resource
 * id for its icon, and a type code. Four ready-made instances cover the built-in targets, each
 * pairing its own label and icon with one of the TYPE_ constants, so code handling a click can
 * switch on getType. The instances are shared statics yet stay mutable through the setters. A
 * change made via one reference is therefore seen by every Operation built from that instance.
 */
package com.lanvitor.android.sdk.library.poster.model.widget;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.lanvitor.android.sdk.library.R;

public class ShareOperationType {

  public static final ShareOperationType SHARE_CHAT = 
      new ShareOperationType(R.string.creative_poster_operation_share_chat,
          R.drawable.creative_poster_pure_socialize_wechat, 
          ShareOperationType.TYPE_CHAT);
  public static final ShareOperationType SHARE_CIRCLE = 
      new ShareOperationType(R.string.creative_poster_operation_share_comments,
          R.drawable.creative_poster_pure_socialize_wxcircle, 
          ShareOperationType.TYPE_CIRCLE);
  public static final ShareOperationType SHARE_QQ = 
      new ShareOperationType(R.string.creative_poster_operation_share_qq,
          R.drawable.creative_poster_pure_socialize_share_qq, 
          ShareOperationType.TYPE_QQ);
  public static final ShareOperationType SHARE_QZONE = 
      new ShareOperationType(R.string.creative_poster_operation_share_qzone,
          R.drawable.creative_poster_pure_socialize_share_qzone, 
          ShareOperationType.TYPE_QZONE);

  private int name;
  private int img;
  private int type;
  public static final int TYPE_CHAT = 274;
  public static final int TYPE_CIRCLE = 275;
  public static final int TYPE_QQ = 276;
  public static final int TYPE_QZONE = 277;

  public ShareOperationType(@StringRes int name, @DrawableRes int img, int type) {
    this.name = name;
    this.img = img;
    this.type = type;
  }

  public void setName(int name) {
    this.name = name;
  }

  public void setImg(int img) {
    this.img = img;
  }

  public void setType(int type) {
    this.type = type;
  }

  public int getType() {
    return type;
  }

  public int getName() {
    return name;
  }

  public int getImg() {
    return img;
  }
}
