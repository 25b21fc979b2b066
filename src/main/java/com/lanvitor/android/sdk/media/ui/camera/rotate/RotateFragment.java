/*
 * Shows one image in a PhotoView, lets the user turn it in quarter steps, and then saves or
 * discards the result. The path is read from the KEY_FILE_IN_PATH argument in onCreate. The bitmap
 * is loaded in onViewCreated, at screen size for HTTP paths or through BitmapUtils.getSmallBitmap
 * otherwise. The bitmap field always holds the latest rotated image, which is what save writes out
 * and reports to the OnPictureEditListener.
 */
package com.lanvitor.android.sdk.media.ui.camera.rotate;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvitor.android.sdk.media.R;
import com.lanvitor.android.sdk.media.core.model.MimeType;
import com.lanvitor.android.sdk.media.ui.BaseFragment;
import com.lanvitor.android.sdk.media.ui.camera.OnPictureEditListener;
import com.lanvitor.android.sdk.media.util.BitmapUtils;
import com.lanvitor.android.sdk.media.util.ImageUtils;
import com.lanvitor.android.sdk.media.widget.photoview.PhotoView;


public class RotateFragment extends BaseFragment implements View.OnClickListener {
  
  private String mParam1;
  private PhotoView photoView;
  private String    path;
  /**
   * Degrees passed to ImageUtils.roatePicture; it is set to -90 before every rotation.
   */
  private int rotate;
  
  private OnPictureEditListener onPictureEditListener;
  
  /**
   * @return A new instance of fragment RotateFragment.
   */
  public static RotateFragment newInstance() {
    return new RotateFragment();
  }
  
  public RotateFragment() {
    // Required empty public constructor
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      //获得参数
      path = getArguments().getString("KEY_FILE_IN_PATH");
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_rotate, container, false);
    
    photoView = (PhotoView) v.findViewById(R.id.mark_image);
    v.findViewById(R.id.iv_rotate).setOnClickListener(this);
    v.findViewById(R.id.mark_tv_finish).setOnClickListener(this);
    v.findViewById(R.id.mark_tv_cancel).setOnClickListener(this);
    return v;
  }
  
  /**
   * Current image, replaced by each rotation so it matches what photoView shows.
   */
  private Bitmap bitmap;
  
  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  
    DisplayMetrics localDisplayMetrics = getResources().getDisplayMetrics();
    if (MimeType.isHttp(path)) {
      bitmap = ImageUtils.loadBitmap(path, getActivity(), localDisplayMetrics.widthPixels, localDisplayMetrics.heightPixels);
    } else {
      bitmap = BitmapUtils.getSmallBitmap(path, getActivity());
    }
    photoView.setImageBitmap(bitmap);
  }
  
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }
  
  @Override
  public void onDetach() {
    super.onDetach();
  }
  
  public void setOnPictureEditListener(OnPictureEditListener listener) {
    this.onPictureEditListener = listener;
  }
  
  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.iv_rotate) {
      rotate();
    } else if (id == R.id.mark_tv_finish) {
      save();
    } else if (id == R.id.mark_tv_cancel) {
      cancel();
    }
  }
  
  private void rotate() {
    // Each tap rotates the already rotated bitmap, not the loaded one, so turns accumulate: three
    // taps apply -90 three times over.
    rotate = -90;
    bitmap = ImageUtils.roatePicture(rotate, bitmap);
    photoView.setImageBitmap(bitmap);
  }
  
  private void cancel() {
    getActivity().getSupportFragmentManager().popBackStack();
  }
  
  private void save() {
    // The back stack is popped before saving. The bitmap is saved with the false flag and its path
    // is passed on, so the listener must be set before finish is tapped.
    getActivity().getSupportFragmentManager().popBackStack();
    Uri uri = ImageUtils.savePicture(getActivity(), bitmap, false);
    onPictureEditListener.onEditSucess(uri.getPath());
    
  }
}
