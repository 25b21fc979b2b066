/*
 * Fragment version of the blur editor. It reads the image path from its arguments, shows it in a
 * BlurView, and runs undo and redo through the same step calls as the Activity. Finish leaves the
 * fragment and reports the saved file path to an EditSuccessInf; cancel just pops the back stack.
 */
package com.lanvitor.takephoto.paint;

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

import com.lanvitor.takephoto.R;
import com.lanvitor.takephoto.camera.EditSuccessInf;
import com.lanvitor.android.sdk.media.util.BitmapUtils;
import com.lanvitor.android.sdk.media.util.ImageUtils;
import com.lanvitor.android.sdk.media.core.model.MimeType;

import java.util.ArrayList;
import java.util.List;

public class BlurFragment extends Fragment implements View.OnClickListener, NoticeNextAndPre {

    private BlurView blurView;

    private Bitmap mBitmap;
    /**
     * Must be set before a save succeeds, because onClick calls it without a null check.
     */
    private EditSuccessInf editSuccessInf;
    private ImageView iv_pre, iv_next;
    private TextView tvFinish, tvCancel;

    /**
     * No arguments are set here, so the caller must supply a "file_path" argument; onViewCreated
     * reads getArguments() directly.
     */
    public static BlurFragment newInstance() {
        return new BlurFragment();
    }

    public void setEditSuccessInf(EditSuccessInf editSuccessInf) {
        this.editSuccessInf = editSuccessInf;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.blur_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String path = getArguments().getString("file_path");
        blurView = (BlurView) view.findViewById(R.id.iv_blur);
        iv_pre = (ImageView) view.findViewById(R.id.iv_pre);
        iv_next = (ImageView) view.findViewById(R.id.iv_next);

        tvFinish = (TextView) view.findViewById(R.id.tv_finish);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if (MimeType.isHttp(path)) {
            mBitmap = ImageUtils.loadBitmap(path,
                    getActivity(),
                    metrics.widthPixels,
                    metrics.heightPixels);
        } else {
            mBitmap = BitmapUtils.getSmallBitmap(path, getActivity());
        }
        // The image is set right away instead of waiting for a pre-draw callback as the Activity
        // does.
        blurView.setImage(mBitmap);
        addListener();
    }

    private void addListener() {
        blurView.setNoticeNextAndPre(this);
        iv_next.setOnClickListener(this);
        iv_pre.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvFinish.setOnClickListener(this);

        // Both step buttons start disabled with grey icons, without asking BlurView for its state.
        iv_next.setClickable(false);
        iv_next.setImageResource(R.drawable.next_inval);

        iv_pre.setImageResource(R.drawable.pre_grey);
        iv_pre.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_pre) {
            blurView.setEditMode(true);
            pre(true);
            next(false);
        } else if (id == R.id.iv_next) {
            blurView.setEditMode(true);
            // Here redo runs before the undo state is refreshed, the reverse of the undo branch.
            next(true);
            pre(false);
        } else if (id == R.id.tv_finish) {
            tvFinish.setClickable(false);
            // popBackStack is asynchronous, so the fragment is still attached and getActivity()
            // still works for the save below.
            getActivity().getSupportFragmentManager().popBackStack();
            Uri myUri = blurView.savePic(getActivity());

            if (myUri != null) {
                // The single saved path is wrapped in a one-item list to fit the editSuccess
                // signature.
                List<String> pathList = new ArrayList<>();
                pathList.add(myUri.getPath());
                editSuccessInf.editSuccess(pathList);
            }

        } else if (id == R.id.tv_cancel) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void notice() {
        pre(false);
        next(false);
    }

    /**
     * 下一步方法处理
     */
    public void next(boolean isNext) {
        // The redo button is clickable with the white icon only when nextStep reports success.
        boolean isSuccess = blurView.nextStep(isNext);
        if (isSuccess) {
            iv_next.setClickable(true);
            iv_next.setImageResource(R.drawable.next_white);
        } else {
            iv_next.setClickable(false);
            iv_next.setImageResource(R.drawable.next_inval);
        }
    }

    /**
     * 上一步方法处理
     */
    public void pre(boolean isPre) {
        // The undo button is clickable with its active icon only when preStep reports success.
        boolean isSuccess = blurView.preStep(isPre);
        if (isSuccess) {
            iv_pre.setClickable(true);
            iv_pre.setImageResource(R.drawable.pre_val);
        } else {
            iv_pre.setImageResource(R.drawable.pre_grey);
            iv_pre.setClickable(false);
        }
    }

}
