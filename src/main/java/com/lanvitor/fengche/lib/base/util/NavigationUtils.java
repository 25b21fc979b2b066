/*
 * Shows a bottom photo dialog and routes the user's choice. One variant configures the shared
 * ConfigManager singleton and starts the camera or image picker activity. The other variant hands
 * the chosen action to a DialogActionListener. createAndShowPicDialog attaches one click listener
 * to all three buttons and gives it the dialog before showing, so every click can dismiss it
 * first. Because ConfigManager is shared, its settings stay in place until the next call
 * overwrites them.
 */
package com.lanvitor.fengche.lib.base.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.takephoto.ConfigManager;
import com.lanvitor.takephoto.OperaterCompleteInf;
import com.lanvitor.takephoto.camera.CameraActivity;
import com.lanvitor.takephoto.imagepicker.ImagePickerActivity;

public class NavigationUtils {

  /**
   * The cancel button falls through both branches and only dismisses the dialog.
   */
  public static void showAddCarPicDialog(final Context context, final int startIndex, final int max, final OperaterCompleteInf completeInf) {
    createAndShowPicDialog(context, new CustomClickListener<Dialog>() {
      @Override public void onClick(View v) {
        int id = v.getId();
        // Dismisses before launching, so the dialog does not remain behind the started activity.
        getCallerContext().dismiss();
        if (id == R.id.baselib_take_photo) {
          takePhoto(context, startIndex, max, completeInf);
        } else if (id == R.id.baselib_pick_photo) {
          pickPhoto(context, startIndex, max, completeInf);
        }
      }
    });
  }

  /**
   * 展示相机操作选项
   * @param context
   * @param startIndex
   * @param max
   */
  public static void showAddCarPicDialog(Context context, int startIndex, int max) {
    // With a null callback, the one already stored in ConfigManager from an earlier call is left
    // in place.
    showAddCarPicDialog(context, startIndex, max, null);
  }

  /**
   * 展示相机操作选项, 点击结果回调给 listener
   * @param context
   * @param listener
   */
  public static void showAddCarPicDialog(Context context, final DialogActionListener listener) {
    // The listener is called for all three buttons, including cancel, and must be non-null.
    createAndShowPicDialog(context, new CustomClickListener<Dialog>() {
      @Override public void onClick(View v) {
        int id = v.getId();
        getCallerContext().dismiss();
        if (id == R.id.baselib_take_photo) {
          listener.onTakePhoto();
        } else if (id == R.id.baselib_pick_photo) {
          listener.onChoosePhoto();
        } else if(id == R.id.baselib_cancel_photo){
          listener.onCancel();
        }
      }
    });
  }

  private static void createAndShowPicDialog(Context context, CustomClickListener<Dialog> onClickListener) {
    final Dialog dialog = new Dialog(context, R.style.PhotoDialog);
    dialog.setCanceledOnTouchOutside(true);
    // Inflated without a parent, so the root layout parameters come from setContentView and the
    // window attributes set below.
    View view = ((LayoutInflater) context.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.baselib_dialog_photo_choose, null);
    view.findViewById(R.id.baselib_take_photo).setOnClickListener(onClickListener);
    view.findViewById(R.id.baselib_pick_photo).setOnClickListener(onClickListener);
    view.findViewById(R.id.baselib_cancel_photo).setOnClickListener(onClickListener);
    dialog.setContentView(view);
    Window window = dialog.getWindow();
    if (window != null) {
      WindowManager.LayoutParams lp = window.getAttributes();
      // Anchors the dialog to the bottom of the screen at full width.
      lp.gravity = Gravity.BOTTOM;
      lp.width = WindowManager.LayoutParams.MATCH_PARENT;
      window.setAttributes(lp);
    }
    // Must run before show, because the click handler reads the dialog through getCallerContext.
    onClickListener.setCallerContext(dialog);
    dialog.show();
  }

  public static void pickPhoto(final Context context, final int startIndex, final int max, OperaterCompleteInf completeInf) {
    if(completeInf != null) {
      ConfigManager.getInstence().setOperaterCompleteInf(completeInf);
    }
    // The picker receives its limit through ConfigManager, while takePhoto passes it as an intent
    // extra instead.
    ConfigManager.getInstence().setMaxPhotoNum(max);
    ConfigManager.getInstence().setPicIndex(startIndex);
    context.startActivity(new Intent(context, ImagePickerActivity.class));
  }

  private static void takePhoto(final Context context, final int startIndex, final int max, OperaterCompleteInf completeInf) {
    if(completeInf != null) {
      ConfigManager.getInstence().setOperaterCompleteInf(completeInf);
    }
    ConfigManager.getInstence().setPicIndex(startIndex);
    // Turns off the car guide on the shared config before every camera launch.
    ConfigManager.getInstence().setShowCarGuide(false);
    Intent i = new Intent(context, CameraActivity.class);
    i.putExtra("takephoto_max_num", max);
    context.startActivity(i);
  }

  /**
   * Receives the three dialog actions when the caller handles them itself instead of launching the
   * photo screens.
   */
  public interface DialogActionListener {
    public void onTakePhoto();
    public void onChoosePhoto();
    public void onCancel();
  }

  /**
   * Carries a value alongside a click handler; the private constructor still permits the anonymous
   * subclasses declared in NavigationUtils.
   */
  static abstract class CustomClickListener<T> implements View.OnClickListener {

    private T mContext;

    private CustomClickListener() {}

    public void setCallerContext(T context) {
      mContext = context;
    }

    public T getCallerContext() {
      return mContext;
    }
  }
}
