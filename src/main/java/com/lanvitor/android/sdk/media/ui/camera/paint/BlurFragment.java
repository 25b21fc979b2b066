/*
 * Lets the user work on one image in a BlurView and then save or discard the result. The image
 * path comes from the fragment arguments under KEY_FILE_IN_PATH. HTTP paths are loaded at screen
 * size through ImageUtils, other paths through BitmapUtils.getSmallBitmap. The previous and next
 * buttons mirror the booleans returned by the view's lastStep and nextStep, refreshed after a
 * button tap and whenever the view calls back through LastOrNextStepListener. Finish saves through
 * the view and reports the saved path to the OnPictureEditListener.
 */
package com.lanvitor.android.sdk.media.ui.camera.paint;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.android.sdk.media.R;
import com.lanvitor.android.sdk.media.core.model.MimeType;
import com.lanvitor.android.sdk.media.listener.LastOrNextStepListener;
import com.lanvitor.android.sdk.media.ui.camera.OnPictureEditListener;
import com.lanvitor.android.sdk.media.util.BitmapUtils;
import com.lanvitor.android.sdk.media.util.ImageUtils;
import com.lanvitor.android.sdk.media.widget.camera.blur.BlurView;

public class BlurFragment extends Fragment implements View.OnClickListener, LastOrNextStepListener {
  private ImageView iv_pre, iv_next;
  private TextView  tvFinish,tvCancel;
  
  /**
   * Loaded once per view creation and handed to blurView; the fragment does not change it
   * afterwards.
   */
  private Bitmap mBitmap;
  private BlurView blurView;
  
  /**
   * 用于通知当前fragment的编辑行为
   */
  private OnPictureEditListener onPictureEditListener;
  
  public static BlurFragment newInstance() {
    return new BlurFragment();
  }
  
  public void setOnPictureEditListener(OnPictureEditListener listener){
    this.onPictureEditListener = listener;
  }
  
  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_blur, container, false);
  }
  
  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    
    // Arguments must be set with this key before the view is created, because getArguments() is
    // dereferenced without a check.
    String path = getArguments().getString("KEY_FILE_IN_PATH");
    
    blurView = (BlurView) view.findViewById(R.id.mark_bv_blur);
    
    iv_pre = (ImageView) view.findViewById(R.id.iv_pre);
    iv_next = (ImageView) view.findViewById(R.id.iv_next);
    
    tvFinish = (TextView) view.findViewById(R.id.mark_tv_finish);
    tvCancel = (TextView) view.findViewById(R.id.mark_tv_cancel);
    
    DisplayMetrics localDisplayMetrics = getResources().getDisplayMetrics();

    if (MimeType.isHttp(path)) {
      mBitmap = ImageUtils.loadBitmap(path, getActivity(), localDisplayMetrics.widthPixels, localDisplayMetrics.heightPixels);
    } else {
      mBitmap = BitmapUtils.getSmallBitmap(path, getActivity());
    }
    
    blurView.setImage(mBitmap);
  
    addListener();
  }
  
  private void addListener(){
    blurView.setLastOrNextStepListener(this);
    iv_next.setOnClickListener(this);
    iv_pre.setOnClickListener(this);
    tvCancel.setOnClickListener(this);
    tvFinish.setOnClickListener(this);
  
    // Both step buttons start disabled with their inactive images, so they stay off until
    // lastOrNext or a tap finds a step available.
    iv_next.setClickable(false);
    iv_next.setImageResource(R.drawable.phoenix_next_inval);
    
    iv_pre.setImageResource(R.drawable.phoenix_pre_grey);
    iv_pre.setClickable(false);
  }
  
  @Override
  public void onClick(View view) {
    int id = view.getId();
    
    // A step tap queries the tapped direction with its toast flag on, then re-queries the other
    // direction silently, so both buttons reflect the view's new state.
    if (id == R.id.iv_pre) {
      blurView.setEditMode(true);
      last(true);
      next(false);
    } else if (id == R.id.iv_next) {
      blurView.setEditMode(true);
      next(true);
      last(false);
    } else if (id == R.id.mark_tv_finish) {
      // Finish is made unclickable first so further taps on it are ignored. The listener is called
      // only when savePicture returns a URI, and it must be set by then.
      tvFinish.setClickable(false);
      getActivity().getSupportFragmentManager().popBackStack();
      Uri uri = blurView.savePicture(getActivity());
      if(uri != null) {
        onPictureEditListener.onEditSucess(uri.getPath());
      }
    } else if (id == R.id.mark_tv_cancel) {
      getActivity().getSupportFragmentManager().popBackStack();
    }
  }
  
  /**
   * 主动刷新一次上一步/下一步按钮的状态
   */
  @Override
  public void lastOrNext() {
    last(false);
    next(false);
  }
  
  /**
   * Enables the next button with the white image when blurView.nextStep returns true, and
   * otherwise disables it with the inactive image; last does the same for the previous button.
   */
  public void next(boolean isToast) {

    if (blurView.nextStep(isToast)) {
      iv_next.setClickable(true);
      iv_next.setImageResource(R.drawable.phoenix_next_white);
    } else {
      iv_next.setClickable(false);
      iv_next.setImageResource(R.drawable.phoenix_next_inval);
    }
  }
  
  public void last(boolean isToast) {

    if (blurView.lastStep(isToast)) {
      iv_pre.setClickable(true);
      iv_pre.setImageResource(R.drawable.phoenix_pre_val);
    } else {
      iv_pre.setImageResource(R.drawable.phoenix_pre_grey);
      iv_pre.setClickable(false);
    }
  }
}
