/*
 * Draws an overlay on an activity's views that shows which tracking configs are bound to each
 * view. newInstance walks the visible view tree and matches clickable views against the JSON keys
 * of the page's config map, building a view-to-configs map. onDraw hands each entry to an
 * OnDrawTrackInfo, which boxes and labels it. A tap that starts and ends on the same boxed views
 * opens TrackDetailActivity with those configs printed as indented JSON.
 */
package com.lanvitor.android.hades;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lanvitor.android.hades.entity.PageConfig;
import com.lanvitor.android.hades.entity.ViewIdContent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DensityUtil;
import unnamed.TrackConfigManager;
import unnamed.ViewKeyBuilder;

@SuppressLint("ViewConstructor")
public class TrackInfoOverlayView extends View {

  /**
   * Static and set by every newInstance call, so the most recently created overlay decides how all
   * drawers offset their rectangles.
   */
  private static boolean offsetForStatusBar;
  private final Map<View, List<PageConfig.Config>> tracksByView;
  private final Paint paint;
  private final OnDrawTrackInfo drawer;
  static final OnDrawTrackInfo defaultDrawer = new OnDrawTrackInfo();
  private final Rect viewRect = new Rect();

  public static TrackInfoOverlayView newInstance(@NonNull Activity activity, @NonNull ViewGroup rootView, @NonNull OnDrawTrackInfo drawer) {
    int[] locationOnRoot = new int[2];
    rootView.getLocationOnScreen(locationOnRoot);
    // A root placed below the top of the screen (y > 0, as under a status bar) makes getViewRect
    // shift every box up by the status bar height.
    if (locationOnRoot[1] > 0) {
      offsetForStatusBar = true;
    } else {
      offsetForStatusBar = false;
    }
    Map<View, List<PageConfig.Config>> overlayPageDatas = new HashMap<>();

    PageConfig pageConfig = TrackConfigManager.getPageConfig(ViewKeyBuilder.getPageKey(activity));

    if (pageConfig != null) {
      collectTracks(overlayPageDatas, rootView, pageConfig.getTracksMap());
    }

    return new TrackInfoOverlayView(rootView.getContext(), drawer, overlayPageDatas);
  }

  /**
   * Appends the entry's configs to the view's list, creating the list on the first match; a view
   * matched by several keys collects all their configs in map iteration order.
   */
  private static void mergeEntry(Map<View, List<PageConfig.Config>> tracksByView, View view,
                                 Map.Entry<String, List<PageConfig.Config>> entry) {
    List<PageConfig.Config> value = entry.getValue();
    if (value == null) return;
    List<PageConfig.Config> trackConfigs = tracksByView.get(view);
    if (trackConfigs == null) {
      trackConfigs = new ArrayList<>();
    }
    trackConfigs.addAll(value);

    tracksByView.put(view, trackConfigs);
  }

  private static void collectTracks(Map<View, List<PageConfig.Config>> tracksByView,
                                    View view,
                                    Map<String, List<PageConfig.Config>> rawData) {
    // An invisible or gone view prunes its whole subtree.
    if (view.getVisibility() != View.VISIBLE) return;
    ViewParent parent = view.getParent();
    // In a ViewPager only the current page is walked; the pager's current item is compared with
    // the child's position among the pager's children.
    if (parent instanceof ViewPager) {
      ViewPager viewPager = (ViewPager) parent;
      if (viewPager.getCurrentItem() != viewPager.indexOfChild(view)) return;
    }

    long before = System.currentTimeMillis();

    // Children are visited before the view itself, so a child is matched before its parent.
    if (view instanceof ViewGroup) {
      ViewGroup vg = ((ViewGroup) view);
      int childCount = vg.getChildCount();
      for (int i = 0; i < childCount; i++) {
        collectTracks(tracksByView, vg.getChildAt(i), rawData);
      }
    }

    Set<Map.Entry<String, List<PageConfig.Config>>> entrySet = rawData.entrySet();
    for (Map.Entry<String, List<PageConfig.Config>> entry : entrySet) {
      String rawIdStr = entry.getKey();
      // Only keys wrapped in braces are parsed as view ids; any other key is skipped, and a
      // malformed one prints its stack trace and is skipped.
      if (rawIdStr.startsWith("{") && rawIdStr.endsWith("}")) { // 该字段已确认为json字符串
        try {
          ViewIdContent viewIdContent = new Gson().fromJson(rawIdStr, ViewIdContent.class);
          // Only clickable views can match.
          if (view.isClickable() && ViewKeyBuilder.matchesViewId(view, viewIdContent)) {
            mergeEntry(tracksByView, view, entry);
          }
        } catch (JsonSyntaxException e) {
          e.printStackTrace();
        }
      }
    }

    long time = System.currentTimeMillis() - before;
    Log.d("TrackInfoOverlayView", "tracktime:" + view + time);
  }

  public TrackInfoOverlayView(Context context, OnDrawTrackInfo drawer, Map<View, List<PageConfig.Config>> overlayPageData) {
    super(context);
    tracksByView = overlayPageData;
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.STROKE);
    // Sizes are converted from dp; onDrawTrackInfo later sets the stroke width in pixels on this
    // same paint.
    paint.setTextSize(DensityUtil.dpToPx(getContext(), 12.0F));
    paint.setStrokeWidth(DensityUtil.dpToPx(getContext(), 1.0F));
    this.drawer = drawer;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    for (Map.Entry<View, List<PageConfig.Config>> e : tracksByView.entrySet()) {
      View view = e.getKey();
      List<PageConfig.Config> trackDatas = e.getValue();
      drawer.onDrawTrackInfo(canvas, paint, view, trackDatas);
    }
  }


  private final List<View> touchDownViews = new ArrayList<>();

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // DOWN records every tracked view whose box contains the touch point.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      touchDownViews.clear();
      // 按下时触发
      Set<View> views = tracksByView.keySet();
      for (View view : views) {
        drawer.getViewRect(view, viewRect);

        if (viewRect.contains((int) event.getX(), (int) event.getY())) {
          touchDownViews.add(view);
        }
      }

    } else if (event.getAction() == MotionEvent.ACTION_UP) {


      List<View> upViews = new ArrayList<>();
      Set<View> views = tracksByView.keySet();
      for (View view : views) {
        drawer.getViewRect(view, viewRect);

        if (viewRect.contains((int) event.getX(), (int) event.getY())) {
          upViews.add(view);
        }
      }

      // 判断是否是同一个手势操作
      if (upViews.size() > 0 && upViews.equals(touchDownViews)) {
        StringBuilder trackInfo = new StringBuilder();
        for (View touchDownView : touchDownViews) {
          //当前点击view 绑定的埋点
          List<PageConfig.Config> trackData = tracksByView.get(touchDownView);
          if (trackData == null || trackData.size() == 0) {
            continue;
          }
          for (PageConfig.Config config : trackData) {
            String json = new Gson().toJson(config);
            try {
              // Round-tripping through JSONObject gives two-space indentation; if that fails, the
              // compact Gson output is used instead.
              JSONObject jsonObject = new JSONObject(json);
              trackInfo.append(jsonObject.toString(2));
              trackInfo.append('\n');
            } catch (JSONException e) {
              trackInfo.append(json).append('\n');
            }
          }
          trackInfo.append('\n');
        }

        TrackDetailActivity.startActivity(getContext(), trackInfo.toString());
      }
    }

    // The list is not cleared on UP, so after a DOWN that hit a tracked view, events are consumed
    // until the next DOWN; otherwise the view's normal handling applies.
    return touchDownViews.size() > 0 || super.dispatchTouchEvent(event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    return super.onKeyUp(keyCode, event);
  }

  /**
   * Default drawing strategy, also used for hit testing through getViewRect. It reuses the rect
   * field and leaves the shared paint's color and style changed after each call.
   */
  public static class OnDrawTrackInfo {

    protected final Rect rect = new Rect();

    /**
     * Reads the internal dimension through reflection first; on any exception it looks the
     * resource up by name, and returns 0 when neither is found.
     */
    protected int getStatusBarHeight(Context context) {
      Class<?> dimenClass;
      Object dimens;
      Field field;
      int heightResId, statusBarHeight = 0;
      try {
        dimenClass = Class.forName("com.android.internal.R$dimen");
        dimens = dimenClass.newInstance();
        field = dimenClass.getField("status_bar_height");
        heightResId = Integer.parseInt(field.get(dimens).toString());
        statusBarHeight = context.getResources().getDimensionPixelSize(heightResId);
      } catch (Exception e) {
        e.printStackTrace();
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId == 0) return 0;
        statusBarHeight = context.getResources().getDimensionPixelSize(resId);
      }
      return statusBarHeight;
    }

    /**
     * Recomputes the status bar height on every call, which happens once per view for each draw
     * and each touch.
     */
    protected void getViewRect(View view, Rect rect) {
      int statusBarHeight = getStatusBarHeight(view.getContext());

      view.getGlobalVisibleRect(rect);
      if (offsetForStatusBar) {
        rect.offset(0, -statusBarHeight);
      } else {
        rect.offset(0, 0);
      }
    }

    protected void onDrawTrackInfo(Canvas canvas, Paint paint, View view, List<PageConfig.Config> trackDatas) {

      paint.setColor(Color.RED);

      getViewRect(view, rect);
      paint.setStrokeWidth(3);
      paint.setStyle(Paint.Style.STROKE);
      canvas.drawRect(rect, paint);
      paint.setStrokeWidth(1);

      paint.setStyle(Paint.Style.FILL);
      if (trackDatas.size() >= 1) {
        String trackKey = getDrawText(trackDatas.get(0));
        // When several configs share a view, only the first is labelled, followed by an ellipsis.
        if (trackDatas.size() > 1){
          trackKey += "......";
        }
        float trWidth = paint.measureText(trackKey);
        float dx;
        float x = 10;
        // A label wider than the box ends 10 px inside the right edge and may extend past the left
        // edge. For example, a 300 px label on a box from 100 to 300 starts at 300 - 300 - 10 =
        // -10; otherwise it starts 10 px from the left edge.
        if (trWidth > rect.width()) {
          dx = rect.right - trWidth - x;
        } else {
          dx = rect.left + x;
        }
        // The baseline sits one text height plus 10 px below the box top.
        canvas.drawText(trackKey, dx, rect.top + (paint.getTextSize() + 10), paint);
      }
      // 画一个半透明的红色覆盖区域
      paint.setColor(0x0AFF0000);
      paint.setStyle(Paint.Style.FILL);
      canvas.drawRect(rect, paint);
    }


    protected String getDrawText(PageConfig.Config config) {
      return String.format("KEY:%s, ACT:%s", config.getTrackKey(), config.getActionType());
    }
  }
}
