/*
 * Describes how one message card is drawn. Its cardType selects the item type, for example "text"
 * or "tip", and the other fields supply the title, body text, cover picture, stickers, inline link
 * buttons and a footer. A Footer can merge in a partial update through overWriteNotNullFields,
 * which keeps every field that the update leaves null.
 */
package com.lanvitor.sysmsglib.entity;

import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused") public final class CardEntity implements Serializable {
  /**
   * Compared with equals by the item types' match methods, so it must be non-null when a card is
   * matched.
   */
  public String cardType;

  public String title;
  public String titleVice;
  public String titleViceRight;

  public Map<String, Object>[] bodyBlock;
  public Map<String, Object>[] bodyList;

  //是否大图模式
  public boolean isBigPic;

  //Card字段
  public String picType;//图片类型
  /**
   * Read by TgcTextType to show or hide the footer view.
   */
  public boolean isShowFooter;//是否显示footer
  public String bodyText;
  public String bodyPicture;//封面图
  /**
   * StickerBaseType shows at most the first three entries.
   */
  public List<Sticker> stickers;

  /**
   * Keyed by the placeholder names that TipType finds in bodyText as ${key}; an entry without text
   * leaves the placeholder as written.
   */
  public Map<String, LinkBtn> linkBtn;

  public String bodyLink;//待处理的协议

  public String bodyLinkTemporary;

  //Footer字段
  public Footer footer;

  public static class LinkBtn {

    public String text;
    /**
     * A colour string for Color.parseColor; if it is null or cannot be parsed, TipType shows the
     * text without a click span.
     */
    public String color;
    public String link;
  }

  public static final class Footer implements Serializable {
    public String text;
    public String color;
    public String link;
    public String linkTemporary;

    public static class __DyValue implements Serializable {
      public String getURL;
    }

    public __DyValue __dyValue;

    public String __type;

    /**
     * 拿新的footer里面有数据的字段覆写的自己的字段
     */
    public void overWriteNotNullFields(@Nullable Footer newFooter){
      // Each non-null field of newFooter overwrites the matching field here, and null fields keep
      // the current value. Example: current text "A" and color "#000", new text null and color
      // "#fff", gives text "A" and color "#fff".
      if(newFooter == null) return;
      if(newFooter.text!=null){
        text = newFooter.text;
      }
      if(newFooter.color != null){
        color = newFooter.color;
      }
      if(newFooter.link != null){
        link = newFooter.link;
      }
      if(newFooter.linkTemporary != null){
        linkTemporary = newFooter.linkTemporary;
      }
      if(newFooter.__type != null){
        __type = newFooter.__type;
      }
      if(newFooter.__dyValue != null){
        // The new footer's __DyValue object itself is assigned, so both footers then share it.
        __dyValue = newFooter.__dyValue;
      }
      if (newFooter.__dyValue == null) return;
      if (newFooter.__dyValue.getURL != null) {
        if (__dyValue == null) {
          __dyValue = new __DyValue();
        }
        __dyValue.getURL = newFooter.__dyValue.getURL;
      }
    }


  }

  /**
   * Colour and background are strings for Color.parseColor, read by StickerBaseType.applySticker,
   * which skips empty ones.
   */
  public static final class Sticker implements Serializable {
    private String color;
    private String text;
    private String background;

    public String getColor() {
      return color;
    }

    public void setColor(String color) {
      this.color = color;
    }

    public String getText() {
      return text;
    }

    public void setText(String text) {
      this.text = text;
    }

    public String getBackground() {
      return background;
    }

    public void setBackground(String background) {
      this.background = background;
    }
  }
}
