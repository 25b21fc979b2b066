/*
 * Shows a bottom sheet with two rows of menu items over a web view fragment and routes taps on
 * them. The two public show calls store their data in fields and call showPopWindow, which builds
 * the window and both adapters once, then pushes whatever data is set into them and shows it. Taps
 * on the lower row go to handleMenuAction, which reloads the page for the refresh id and otherwise
 * sends the id to the page through the moreActionBridge bridge; taps on the upper row go to the
 * share item's listener.
 */
package com.lanvitor.android.jarvis.webview.bridge.widget;

import android.view.View;
import android.widget.ImageView;

import com.lanvitor.android.jarvis.webview.bridge.model.MenuItem;
import com.lanvitor.android.jarvis.webview.bridge.model.ShareAdapterItem;
import com.lanvitor.android.jarvis.webview.bridge.widget.popwindow.BottomMoreSheetPopWindow;
import com.lanvitor.android.jarvis.webview.bridge.widget.popwindow.MoreMenuAdapter;
import com.lanvitor.android.jarvis.webview.bridge.widget.popwindow.OnItemClickListener;
import com.lanvitor.android.jarvis.webview.connectors.BridgeProcessor;
import com.lanvitor.android.jarvis.webview.core.JarvisWebviewFragment;
import com.lanvitor.android.jarvis.webview.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Controlled the PopWindow UI.
 */
public final class UIDelegate {

  private BottomMoreSheetPopWindow popWindow;
  private MoreMenuAdapter downAdapter; //底部
  private MoreMenuAdapter upAdapter; //顶部
  private JarvisWebviewFragment jarvisWebviewFragment;
  private LoadImageListener imageListener;

  private List<MenuItem> moreMenuItems;
  private List<MenuItem> shareMenuItems;
  /**
   * Read at tap time, so a later onShowShareLayout changes which listener and list the existing
   * click handler uses.
   */
  private ShareAdapterItem shareItem;

  public UIDelegate(JarvisWebviewFragment fragment) {
    jarvisWebviewFragment = fragment;
  }

  public void onShowMoreLayout(List<MenuItem> menuItems, LoadImageListener listener) {
    this.moreMenuItems = menuItems;
    this.imageListener = listener;
    showPopWindow();
  }

  public void onShowShareLayout(ShareAdapterItem adapterItem) {
    this.shareMenuItems = adapterItem.getShareItemList();
    // With no more items yet, the lower row falls back to one refresh entry, or is left unset if
    // buildRefreshMenu returns null.
    if (moreMenuItems == null || moreMenuItems.size() <= 0) {
      moreMenuItems = buildRefreshMenu();
    }
    this.shareItem = adapterItem;
    showPopWindow();
  }

  private void showPopWindow() {
    // Built once; later calls reuse the window and adapters, and the listeners below read the
    // fields when tapped.
    if (popWindow == null) {
      downAdapter = new MoreMenuAdapter(jarvisWebviewFragment.getActivity());
      upAdapter = new MoreMenuAdapter(jarvisWebviewFragment.getActivity());
      popWindow = new BottomMoreSheetPopWindow.Builder(jarvisWebviewFragment.getActivity())
              .setDownAdapter(downAdapter)
              .setUpAdapter(upAdapter)
              .create();

      downAdapter.setOnItemClickListener(new OnItemClickListener() {
        @Override public void onItemClick(View view, int position) {
          int menuId = downAdapter.getMenuId(position);
          handleMenuAction(menuId);
          popWindow.dismiss();
        }
      });
      upAdapter.setOnItemClickListener(new OnItemClickListener() {
        @Override public void onItemClick(View view, int position) {
          if (shareItem == null) {
            return;
          }
          OnShareItemClickListener shareListener = shareItem.getListener();
          if (shareListener == null) {
            return;
          }
          List<MenuItem> shareItemList = shareItem.getShareItemList();
          if (shareItemList == null) {
            return;
          }
          shareListener.onItemClick(shareItemList.get(position), position);
          popWindow.dismiss();
        }
      });
    }
    // Null fields are skipped rather than cleared, so items set by an earlier call stay in the
    // adapters.
    if (imageListener != null)
      downAdapter.setLoadImageListener(imageListener);
    if (moreMenuItems != null)
      downAdapter.setDatas(moreMenuItems);
    if (shareMenuItems != null)
      upAdapter.setDatas(shareMenuItems);
    popWindow.show();
  }

  private void handleMenuAction(int id) {
    //刷新的逻辑不走Web-view-bridge，直接由android端实现
    if (id == Short.MAX_VALUE) {
      jarvisWebviewFragment.reload();
    } else {
      // The page receives the tapped id as the bridge's only parameter.
      Map<String, Object> map = new HashMap<>();
      map.put("id", id);
      BridgeProcessor.getInstance().sendBridge(jarvisWebviewFragment.getWebView(),
              "moreActionBridge", map);
    }
    LogUtil.instance()
            .d("Click MoreItem: moreActionBridge  id:" + id);
  }

  /**
   * 扩展菜单为空时，默认显示刷新按钮，图标取自JarvisWebviewConfig
   */
  private List<MenuItem> buildRefreshMenu() {
    if (jarvisWebviewFragment.getJarvisWebviewConfig() != null) {
      List<MenuItem> menuItems = new ArrayList<>();
      // Short.MAX_VALUE is the id handleMenuAction treats as refresh.
      menuItems.add(new MenuItem(Short.MAX_VALUE, "刷新",
              jarvisWebviewFragment.getJarvisWebviewConfig().getRefreshIcon()));
      return menuItems;
    }
    return null;
  }

  /**
   * Passed through onShowMoreLayout to the lower adapter; the caller decides how an image URL is
   * loaded into the view.
   */
  public interface LoadImageListener {
    /**
     * 由调用方提供加载图片的实现
     */
    void loadImage(ImageView imageView, String imgUrl);
  }
}
