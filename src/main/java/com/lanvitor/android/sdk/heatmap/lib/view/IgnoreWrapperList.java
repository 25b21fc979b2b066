/*
 * Decides whether heat-map hooking should skip a layout resource name, a view, or an Activity or
 * Fragment component, by checking built-in static tables and then a runtime registry of
 * NotWrapperItem entries. Built-in layout names match exactly or by suffix, and each is gated by a
 * parallel SDK-limit array, so an entry applies only while Build.VERSION.SDK_INT is below its
 * limit. The registration methods append to one shared static list that the query methods scan. No
 * method removes entries, so registrations last for the life of the process and only affect checks
 * made after them.
 */
package com.lanvitor.android.sdk.heatmap.lib.view;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.view.View;

import com.lanvitor.android.sdk.heatmap.lib.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Heat map hook to View objects need to ignore a blacklist of views, layout … etc.
 */
public class IgnoreWrapperList {

	private static final String TAG = "HeatMap-" + IgnoreWrapperList.class.getName();

	/** 那些Full类型是无需处理的 */
	private static String[] LAYOUT_RES_NAME_FULL = {
			"oppo:layout/oppo_text_selection_float_panel",// Oppo
			"oppo:layout/oppo_text_insertion_float_panel",// Oppo
			"nubia:layout/nubia_text_list_float_panel",//Nubia
			"nubia:layout/nubia_text_selection_float_panel",//Nubia
			"nubia:layout/nubia_text_insertion_float_panel",//Nubia
			"androidhwext:layout/text_edit_action_popup_text_emui",// 华为
			"android.miui:layout/text_edit_action_popup_text",// 小米MIUI
			"android:layout/le_layout_text_popup_arrow_left",
			"android:layout/le_layout_text_popup_arrow_right",
			"android:layout/le_text_selection_popup_text",
			"android:layout/select_dialog_material",
	};

	/** 对应 LAYOUT_RES_NAME_FULL 的 SDK 上限，仅当 SDK_INT 小于该值时忽略 */
	private static int[] LAYOUT_RES_NAME_FULL_API = {
			Integer.MAX_VALUE,
			Integer.MAX_VALUE,
			Integer.MAX_VALUE,
			Integer.MAX_VALUE,
			Integer.MAX_VALUE,
			Integer.MAX_VALUE,
			Integer.MAX_VALUE,
			Integer.MAX_VALUE,
			Integer.MAX_VALUE,
			Integer.MAX_VALUE,
			Integer.MAX_VALUE,
	};

	/** 按后缀匹配需要忽略的布局 */
	private static String[] LAYOUT_RES_NAME_SUFFIX = {
			"layout/design_layout_snackbar_include",
			"layout/design_layout_snackbar",
			"layout/abc_screen_simple_overlay_action_mode",
			"layout/abc_screen_simple",
			"layout/textview_hint",
			"layout/text_edit_action_popup_text",
			"layout/tw_floating_popup_button",
			"layout/floating_popup_container",
			"layout/floating_popup_overflow_button",
			"layout/floating_popup_overflow_list_item",
			"layout/floating_popup_overflow_image_list_item",
			"layout/floating_popup_menu_button",
			"layout/text_drag_thumbnail",
			"layout/view_bottom_confirm_thin_btn",
	};

	/** 对应 LAYOUT_RES_NAME_SUFFIX 的 SDK 上限，仅当 SDK_INT 小于该值时忽略 */
	private static int[] LAYOUT_RES_NAME_SUFFIX_API = {
			Integer.MAX_VALUE,
			Integer.MAX_VALUE,
			21,
			21,
			Integer.MAX_VALUE,
			Integer.MAX_VALUE,
			Integer.MAX_VALUE,
			Integer.MAX_VALUE,
			Integer.MAX_VALUE,
			Integer.MAX_VALUE,
			Integer.MAX_VALUE,
			Integer.MAX_VALUE,
			Integer.MAX_VALUE,
			Integer.MAX_VALUE,
	};

	/** 忽略的类名称 */
	private static String[] TOP_LAYOUT_CLASS = {
			"android.support.design.internal.SnackbarContentLayout",
			"android.support.design.widget.Snackbar$SnackbarLayout",
			"android.support.design.widget.BaseTransientBottomBar$SnackbarBaseLayout",
			"com.lanvitor.fengche.lib.car.widget.snackbar.TSnackbar",
			"com.lanvitor.fengche.lib.car.widget.snackbar.TSnackbar$SnackbarLayout",
			"com.lanvitor.fengche.lib.car.widget.DateMaxMinPicker"
	};

	/**
	 * 错误的id，需要忽略
	 * */
	private static String[] UGLY_CODE_LAYOUT_LIST = {
			"com.lanvitor.cheniu:layout/bar_standard"
	};

	/**
	 * Shared registry scanned by all three query methods; each item has only the fields set by the
	 * method that created it, and that decides which query can match it.
	 */
	private static List<NotWrapperItem> sNotWrapperItem = new ArrayList<>();

	/**
	 * 预先知道的不可以hook的布局
	 */
	public static boolean isIgnoreLayoutResName(String resName) {
		// Read once so every table below is compared against the same API level.
		int SDK_INT = Build.VERSION.SDK_INT;

		// A null name is reported as not ignored rather than throwing.
		if (resName == null) return false;

		Integer fullLen = LAYOUT_RES_NAME_FULL.length;
		for (int i = 0; i < fullLen; i++) {
			String fullName = LAYOUT_RES_NAME_FULL[i];
			// The two arrays are index-parallel: LAYOUT_RES_NAME_FULL_API[i] gates
			// LAYOUT_RES_NAME_FULL[i], so both must keep the same length and order; a limit of
			// Integer.MAX_VALUE holds on every API level, since SDK_INT is always below it.
			if ((SDK_INT < LAYOUT_RES_NAME_FULL_API[i]) && (resName.equals(fullName))) {
				return true;
			}
		}

		Integer preLen = LAYOUT_RES_NAME_SUFFIX.length;
		for (int i = 0; i < preLen; i++) {
			String suffix = LAYOUT_RES_NAME_SUFFIX[i];
			// Example: the abc_screen_simple entries carry limit 21, so on API 19 a name ending in
			// "layout/abc_screen_simple" is ignored, but on API 21 or later it is not; the
			// "layout/" prefix lets a suffix match under any package.
			if ((SDK_INT < LAYOUT_RES_NAME_SUFFIX_API[i]) && (resName.endsWith(suffix))) {
				return true;
			}
		}

		// Each registered item is tested by fullResName if set, otherwise by suffixResName, both
		// with endsWith and the matching SDK limit; class-only and component-only items have
		// neither and are skipped.
		for (NotWrapperItem item : sNotWrapperItem) {
			if (item.fullResName != null) {
				if (SDK_INT < item.fullResSdkLimit && resName.endsWith(item.fullResName)) {
					return true;
				}
			} else if (item.suffixResName != null) {
				if (SDK_INT < item.suffixResSdkLimit && resName.endsWith(item.suffixResName)) {
					return true;
				}
			}
		}

		int uglySize = UGLY_CODE_LAYOUT_LIST.length;
		for (int i = 0; i < uglySize; ++i) {
			// Exact matches with no SDK gate, checked only after every other table has missed.
			if (resName.equals(UGLY_CODE_LAYOUT_LIST[i])) return true;
		}

		return false;
	}

	/**
	 * Checks the view's runtime class name exactly against TOP_LAYOUT_CLASS, then registered Class
	 * objects, then registered class names; a null view is reported as not ignored.
	 */
	public static boolean isIgnoreLayoutClass(View view) {

		if (view == null) return false;

		String viewClass = view.getClass().getName();
		for (String name : TOP_LAYOUT_CLASS) {
			if (name.equals(viewClass)) return true;
		}

		for (NotWrapperItem item : sNotWrapperItem) {
			// isAssignableFrom also matches subclasses, so registering a base layout class ignores
			// every custom view derived from it.
			if (item.classInfo != null && item.classInfo.isAssignableFrom(view.getClass())) {
				return true;
			}
		}

		for (NotWrapperItem item : sNotWrapperItem) {
			// Exact name only: entries added by class name do not cover subclasses.
			if (item.className != null && item.className.equals(viewClass)) {
				return true;
			}
		}


		return false;
	}


	/**
	 * 是否为已注册不需要封装的组件
	 */
	public static boolean isDoNotWrapperClass(Object component) {

		if (component == null) return false;

		for (NotWrapperItem item : sNotWrapperItem) {
			if (item.componentClass != null) {
				// Compares the exact runtime class name, so a subclass of a registered Activity or
				// Fragment is still wrapped.
				if (item.componentClass.equals(component.getClass().getName())) return true;
			}
		}

		return false;
	}

	public static void addNotWrapperInfo(String className) {
		NotWrapperItem item = new NotWrapperItem();
		item.className = className;
		sNotWrapperItem.add(item);
	}

	/**
	 * Sets both classInfo and className, so the item can match in either loop of
	 * isIgnoreLayoutClass; classInfo must be non-null because getName is called on it.
	 */
	public static void addNotWrapperInfo(Class classInfo) {
		NotWrapperItem item = new NotWrapperItem();
		item.classInfo = classInfo;
		item.className = classInfo.getName();
		sNotWrapperItem.add(item);
	}

	/** 增加对应的id，在当前SDK注册忽略当前的id事件绑定 */
	public static void notWrapLayoutFull(String resName) {
		// Integer.MAX_VALUE as the limit makes the entry apply on every API level.
		notWrapLayoutFull(resName, Integer.MAX_VALUE);
	}

	/** 增加对应的id，在当前SDK注册忽略当前的id事件绑定 */
	public static void notWrapLayoutFull(String suffixResName, int suffixResSdkLimit) {
		// The name and limit are stored in the suffix fields, so isIgnoreLayoutResName compares
		// them with endsWith while SDK_INT is below the limit.
		NotWrapperItem item = new NotWrapperItem();
		item.suffixResName = suffixResName;
		item.suffixResSdkLimit = suffixResSdkLimit;
		sNotWrapperItem.add(item);
	}

	/** 增加对应的后缀id，在当前SDK注册忽略当前的id事件绑定 */
	public static void notWrapLayoutSuffix(String resName) {
		notWrapLayoutSuffix(resName, Integer.MAX_VALUE);
	}

	/** 增加对应的后缀id，在当前SDK注册忽略当前的id事件绑定 */
	public static void notWrapLayoutSuffix(String suffixResName, int suffixResSdkLimit) {
		// Example: a limit of 21 ignores the layout on API 20 and lower but wraps it again from
		// API 21.
		NotWrapperItem item = new NotWrapperItem();
		item.suffixResName = suffixResName;
		item.suffixResSdkLimit = suffixResSdkLimit;
		sNotWrapperItem.add(item);
	}

	/** 增加对应的组件名称，在当前SDK不做追踪 */
	public static void notWrapFragment(Class clazz) {
		// Accepts subclasses of either the framework or the support-library Fragment; null or any
		// other type is logged and dropped without registering.
		if (clazz == null || !(Fragment.class.isAssignableFrom(clazz)
				|| android.support.v4.app.Fragment.class.isAssignableFrom(clazz))) {
			Logger.w(TAG, "Invalid class type -> " + clazz);
			return;
		}

		NotWrapperItem item = new NotWrapperItem();
		item.componentClass = clazz.getName();
		sNotWrapperItem.add(item);
	}

	/** 增加对应的组件名称，在当前SDK不做追踪 */
	public static void notWrapActivity(Class clazz) {
		if (clazz == null || !Activity.class.isAssignableFrom(clazz)) {
			Logger.w(TAG, "Invalid class type -> " + clazz);
			return;
		}

		NotWrapperItem item = new NotWrapperItem();
		item.componentClass = clazz.getName();
		sNotWrapperItem.add(item);
	}

	/** 增加对应的组件名称，在当前SDK不做追踪 */
	public static void notWrapComponent(String componentClass) {
		// No type check is made here; the name is later matched exactly against
		// component.getClass().getName().
		NotWrapperItem item = new NotWrapperItem();
		item.componentClass = componentClass;
		sNotWrapperItem.add(item);
	}


	/**
	 * The private constructor means only this class creates items; the int limits default to 0,
	 * which no API level is below.
	 */
	static class NotWrapperItem {
		public Class classInfo;
		public String className;
		public String fullResName;
		public int fullResSdkLimit;
		public String suffixResName;
		public int suffixResSdkLimit;
		public String componentClass;

		private NotWrapperItem() {}
	}
}
