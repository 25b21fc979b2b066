/*
 * Turns a view into an identity string: its activity's class name followed by the path of
 * container types and child indexes from the activity root down to the view. The same logic tests
 * saved configs against a live view. getViewKey joins getPageKey with describeHierarchy's path.
 * buildViewKey packs that path and the resource name into ViewIdContent JSON. matchesViewId
 * rebuilds both for a live view and compares them with DensityUtil.matches. List items drop their
 * position and, outside list mode, gain their combined TextView text instead.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvitor.android.hades.ViewHierarchy;
import com.lanvitor.android.hades.entity.ViewIdContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 根据 View 的 parent 层级以及它的资源名决定它的 ViewKey
 *
 * <li>pageKey = Activity 类名 + "#"</li>
 * <li>viewKey = pageKey + 层级路径</li>
 * <li>viewKey 和资源名一起合成 viewId, 结构为 ViewIdContent 的 JSON</li>
 *
 */
public final class ViewKeyBuilder {

  /**
   * 控件的类型 - 缩写表
   */
  private static Map<String, String> classAbbreviations = new HashMap<>();

  static {
    // Only exact class names hit this table; subclasses go through getViewTypeName's prefix and
    // type rules. ListView and RecyclerView share "LIST", which is how list containers are
    // recognised.
    classAbbreviations.put("android.widget.LinearLayout", "LL");
    classAbbreviations.put("android.widget.FrameLayout", "FL");
    classAbbreviations.put("android.widget.RelativeLayout", "RL");

    classAbbreviations.put("android.widget.Button", "BTN");
    classAbbreviations.put("android.widget.TextView", "TXT");

    classAbbreviations.put("android.widget.ImageView", "IMG");
    classAbbreviations.put("android.widget.ImageButton", "IMG");

    classAbbreviations.put("android.widget.ListView", "LIST");
    classAbbreviations.put("android.support.v7.widget.RecyclerView", "LIST");
  }

  /**
   * 为页面生成对应的字符串 key
   */
  public static String getPageKey(Activity activity) {
    if (activity == null) {
      return "";
    }
    // For example, an activity of class a.b.MainActivity gives "a.b.MainActivity#", and a null
    // activity gives an empty key.
    return activity.getClass().getName() + "#";
  }

  /**
   * 根据 View 的层级路径和资源名构造 viewId 的 JSON
   */
  public static String buildViewKey(@NonNull View trackingCfgKey, boolean isInList) {
    // isInList picks the list-mode path, in which list items carry no title. It is also stored in
    // the JSON, so matchesViewId later rebuilds the path the same way.
    String xpath = getViewKey(trackingCfgKey, isInList);
    String resourceId = getResourceName(trackingCfgKey);

    ViewIdContent vic = new ViewIdContent(xpath, resourceId, isInList);
    return new Gson().toJson(vic);
  }

  /**
   * 获取 View 所在 ListItem 的相关信息
   *
   * @see #describeHierarchy(ViewHierarchy, boolean)
   * @see #collectTitleText(Map, View) 收集 ListItem 的所有 TextView.text
   *
   * @return "index" 为 ListItem 的位置, "title" 为 ListItem 里所有 TextView.text 的合集
   */
  static Map<String, String> getListItemInfo(View view) {
    // Expects the view's parent to be a ViewGroup. The loop walks up until the parent is a LIST
    // type, keeping the child just below it as the item root. If there is no list ancestor, the
    // topmost ViewGroup becomes the root, and since it is not its own child the index comes out as
    // -1.
    ViewGroup parent = (ViewGroup) view.getParent();
    View listItemRoot = view;
    while (true) {
      String viewType = getViewTypeName(parent.getClass(), -1);
      // parent is ListView | RecyclerView
      if ("LIST".equals(viewType)) {
        break;
      }
      if (!(parent.getParent() instanceof ViewGroup)) {
        listItemRoot = parent;
        break;
      }
      listItemRoot = parent;
      parent = (ViewGroup) parent.getParent();
    }

    // This is the position among the list's attached child views, not an adapter position.
    int index = parent.indexOfChild(listItemRoot);

    Map<String, String> info = new HashMap<>();
    info.put("index", "" + index);
    collectTitleText(info, listItemRoot);
    return info;
  }

  /**
   * 判断配置是否和 View 匹配
   */
  public static boolean matchesViewId(View view, ViewIdContent cfg) {
    // Checks run in this order. List-mode configs compare the path only. Views whose path runs
    // through a list or ViewPager also compare the path only, since one resource name can repeat
    // across rows or pages. Anything else tries the path first and falls back to the resource
    // name.
    boolean isInList = cfg.isListMode();

    String cfgXPath = cfg.getXpath();
    String cfgResId = cfg.getViewRId();

    String viewKey = getViewKey(view, isInList);
    // 列表模式只比较 XPath
    if (isInList) {
      return DensityUtil.matches(viewKey, cfgXPath);
    }

    String resourceName = getResourceName(view);

    // 在 ListView|ViewPager 里始终使用 XPath
    if (isListOrPager(view)) {
      return DensityUtil.matches(viewKey, cfgXPath);
    }

    // 优先判断路径
    if (DensityUtil.matches(viewKey, cfgXPath)) {
      return true;
    }

    // XPath 匹配失败时比较资源名
    return DensityUtil.matches(resourceName, cfgResId);
  }

  /**
   * 从层级路径查看是否 View 在一个 ListView 或 ViewPager 中
   */
  public static boolean isListOrPager(@NonNull View view) {
    // Uses plain substring tests on the non-list path, so any type name containing "LIST" or
    // "ViewPager" in any segment counts.
    String xPath = getViewKey(view, false);
    return xPath.contains("LIST") || xPath.contains("ViewPager");
  }

  /**
   * 生成当前 View 结构
   */
  private static String getViewKey(@NonNull View view, boolean listCfg) {
    // When no activity or hierarchy is found the path is empty and only the page key remains.
    String listItemPath = buildHierarchyPath(view, listCfg);
    return getPageKey(DensityUtil.getActivity(view.getContext())) + listItemPath;
  }

  private static String getResourceName(View view) {
    if (view == null) {
      return "";
    }
    try {
      // Views without an id make getResourceName throw NotFoundException, and they get an empty
      // name.
      return view.getResources().getResourceName(view.getId());
    } catch (Resources.NotFoundException e) {
      // doesn't have resource id
      return "";
    }
  }

  /**
   * 生成从 Activity 根节点到当前节点的路径
   */
  private static String buildHierarchyPath(@NonNull View view, boolean listCfg) {
    // 获取 View 所在的 Activity
    Activity activity = DensityUtil.getActivity(view.getContext());
    if (activity == null) {
      return "";
    }

    // 获取当前 view 的父节点列表
    ViewHierarchy hierarchy = ViewHierarchy.traverseToActivityRoot(view, activity);
    if (hierarchy == null) {
      return "";
    }

    // 将父节点列表转为字符串
    return describeHierarchy(hierarchy, listCfg);
  }

  /**
   * 翻译视图层级为扁平的字符串结构
   */
  private static String describeHierarchy(@NonNull ViewHierarchy hierarchy, boolean isListCfg) {
    // 容器标识
    StringBuilder result = new StringBuilder("#" + hierarchy.getContainer());
    // The stack holds the tracked view at index 0 and the root at the end. The loop walks
    // parent/child pairs from the top down and adds one segment per child.
    List viewStack = hierarchy.getViewStack();

    /*
     * LIST 的直接子节点去掉索引, 非列表模式下追加 ListItem 的 title
     * 其他节点保留索引, ViewPager 下追加当前页序号
     */

    String viewTypeName;
    for (int i = viewStack.size() - 2; i >= 0; --i) {
      ViewGroup parent = (ViewGroup) viewStack.get(i + 1);
      View child = (View) viewStack.get(i);

      // parent is ListView | RecyclerView
      viewTypeName = getViewTypeName(parent.getClass(), -1);
      if ("LIST".equals(viewTypeName)) {
        // index of each item is ignored in ListView / RecyclerView
        viewTypeName = getViewTypeName(child.getClass(), -1);
        result.append('/').append(viewTypeName);

        if (isListCfg) {
          continue;
        }

        // The title always comes from the tracked view's own list item. An item with no TextView
        // has no "title" entry, and the text "null" is appended.
        String title = getListItemInfo((View) viewStack.get(0)).get("title");

        // For example, a LinearLayout row in a ListView with texts "Tea" and "3" adds "/LL$Tea3".
        result.append("$").append(title);
      } else {
        // every thing else has child index, since sometimes duplicated views happen in the same level
        // and we need to make views distinct
        int childIndex = parent.indexOfChild(child);
        viewTypeName = getViewTypeName(child.getClass(), childIndex);
        result.append('/').append(viewTypeName);

        if (parent instanceof ViewPager) {
          // The pager's current page is appended, for example "/FL@0_2" while page 2 is shown, so
          // the same child slot yields different paths on different pages.
          result.append("_").append(((ViewPager) parent).getCurrentItem());
        }
      }
    }

    return result.toString();
  }

  /**
   * 收集 View 中所有的 TextView 的 text, 这个结果作为 ListItem 的 title
   *
   * @param info 存放 "title" 的结果表
   * @param view ListItem 的根 View
   */
  private static int collectTitleText(Map<String, String> info, View view) {
    // Walks the subtree depth-first in child order. Texts are joined with no separator and trimmed
    // after each addition, so " a " then "b" gives "ab". Buttons are TextView subclasses and
    // contribute too. The count returned is used only by the recursion.
    int rv = 0;

    // 这个 view 是 View Group?
    if (view instanceof ViewGroup) {
      ViewGroup viewGroup = (ViewGroup) view;
      int childCount = viewGroup.getChildCount();
      for (int i = 0; i < childCount; i++) {
        rv += collectTitleText(info, viewGroup.getChildAt(i));
      }
      return rv;
    }

    // 这个 view 是 TextView? 暂时只取 TextView
    if (view instanceof TextView) {
      rv = 1;
      StringBuilder title = new StringBuilder();
      // prepend old text
      if (info.get("title") != null) {
        title.append(info.get("title"));
      }
      // append text
      title.append(((TextView) view).getText().toString());
      info.put("title", title.toString().trim());
    }

    return rv;
  }

  /**
   * 查找 View Class 对应的简写, 没有找到的话去掉已知包名前缀或按父类识别
   *
   * @param childIndex -1: generate pure view type name; >=0: generate view type name with index
   * @return eg. ViewPager
   */
  private static String getViewTypeName(Class<?> clazz, int childIndex) {
    // Names are resolved in this order: an exact table entry; a stripped "android.widget." prefix,
    // e.g. "Switch"; "RCT_" plus the rest for the react views prefix; a support v7 View named
    // after its superclass; then ViewPager, TabHost or LIST by type; and finally the full class
    // name.
    String className = clazz.getName();
    String result = classAbbreviations.get(className);
    if (result != null) {
      result = result.trim();
    } else {
      // 去掉已知的包名前缀
      if (className.startsWith("android.widget.")) {
        result = className.substring("android.widget.".length());
      } else if (className.startsWith("com.facebook.react.views.")) {
        result = "RCT_" + className.substring("com.facebook.react.views.".length());
      } else if (className.startsWith("android.support.v7.widget.")) {
        // v7 控件父类是 View 时按父类命名
        Class<?> supperClass = clazz.getSuperclass();
        // For a v7 View the superclass is at least View, so this recurses. For example,
        // AppCompatTextView resolves through TextView to "TXT".
        if (View.class.isAssignableFrom(supperClass)) {
          return getViewTypeName(supperClass, childIndex);
        }
        result = className.substring("android.support.v7.widget.".length());
      } else {
        // not subclass of default class, recognized by supper class
        try {
          if (ViewPager.class.isAssignableFrom(clazz)) {
            result = "ViewPager";
          } else if (TabHost.class.isAssignableFrom(clazz)) {
            result = "TabHost";
          } else if (ListView.class.isAssignableFrom(clazz) || RecyclerView.class.isAssignableFrom(clazz)) {
            result = "LIST";
          } else {
            result = className;
          }

        } catch (Exception e) {
          e.printStackTrace();
          result = className;
        }
      }

    }

    // 有索引时在尾部添加索引序号 (to avoid duplication in the same parent view level)
    if (childIndex >= 0) {
      // For example, a LinearLayout at child 2 becomes "LL@2", while -1 leaves the bare name used
      // for list items and container checks.
      result = result + "@" + childIndex;
    }

    return result;
  }

}
