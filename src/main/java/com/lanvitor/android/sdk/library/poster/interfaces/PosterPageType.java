/*
 * String codes "0" to "3" naming poster pages: edit, manage, a preview page and an asynchronous
 * image upload page.
 */
package com.lanvitor.android.sdk.library.poster.interfaces;

public interface PosterPageType {
  String PAGE_POSTER_EDIT = "0";//海报编辑页
  String PAGE_POSTER_MANAGE = "1";//海报管理页
  String PAGE_PSTER_TANGECHE_PREVIEW = "2";//弹个车预览
  String PAGE_PSTER_ASYNC_UPLOAD = "3";//图片异步上传页面
}
