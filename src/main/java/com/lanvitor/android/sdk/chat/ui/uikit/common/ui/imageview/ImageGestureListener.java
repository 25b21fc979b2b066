package com.lanvitor.android.sdk.chat.ui.uikit.common.ui.imageview;

/**
 * 图像手势事件监听器
 */
public interface ImageGestureListener {
	/**
	 * 长按/持续按下
	 */
	void onImageGestureLongPress();

	/**
	 * 向下快速滑动
	 */
	void onImageGestureFlingDown();

	/**
	 * 单击
	 */
	void onImageGestureSingleTapConfirmed();

}
