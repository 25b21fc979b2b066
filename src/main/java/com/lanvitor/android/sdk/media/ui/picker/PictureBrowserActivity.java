/*
 * Shows a swipeable full-screen browser over the inherited media list, where the user can page
 * through images and videos, delete entries, edit a one-line caption for each image and save the
 * current item to a local directory. The images field points to the same list as mediaList, so
 * deletions and caption edits change the list that is handed to onPickerListener when the screen
 * closes. PictureFragmentAdapter builds each page, and a page-change listener keeps the title
 * counter, the caption label and the edit button in step with the visible item. Saving runs
 * downloadMedia on a loadDataThread worker, which reports back through handler on the main thread.
 * isComposite must be set before that thread starts, because the worker reads it to choose between
 * a raw copy and an image with the caption drawn beneath it.
 */
package com.lanvitor.android.sdk.media.ui.picker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvitor.android.sdk.media.R;
import com.lanvitor.android.sdk.media.core.model.MediaEntity;
import com.lanvitor.android.sdk.media.core.model.MimeType;
import com.lanvitor.android.sdk.media.permissions.RxPermissions;
import com.lanvitor.android.sdk.media.ui.BaseActivity;
import com.lanvitor.android.sdk.media.util.BitmapUtils;
import com.lanvitor.android.sdk.media.util.DebugUtil;
import com.lanvitor.android.sdk.media.util.NetworkUtils;
import com.lanvitor.android.sdk.media.util.PictureFileUtils;
import com.lanvitor.android.sdk.media.util.ScreenUtils;
import com.lanvitor.android.sdk.media.util.SpUtils;
import com.lanvitor.android.sdk.media.util.ToolbarUtil;
import com.lanvitor.android.sdk.media.widget.PreviewViewPager;
import com.lanvitor.android.sdk.media.widget.dialog.TipsDialog;
import com.lanvitor.android.sdk.media.widget.photoview.OnViewTapListener;
import com.lanvitor.android.sdk.media.widget.photoview.PhotoView;
import com.lanvitor.android.sdk.media.widget.videoview.PhoenixVideoView;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.android.sdk.widget.dialog.listener.OnButtonClickListener;
import com.lanvitor.android.sdk.widget.dialog.widget.SCDialog;
import com.lanvitor.android.sdk.widget.dialog.widget.SCSheetListDialog;
import com.lanvitor.android.sdk.widget.tip.SCTip;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so that one onClick dispatches the back, delete, download and
 * caption-edit buttons by view id.
 */
public class PictureBrowserActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_title;
    private TextView tv_title;
    private ImageButton tv_back;
    private ImageView iv_detete;
    private ImageView iv_download;
    private PreviewViewPager viewPager;
    private PictureFragmentAdapter adapter;
    private LayoutInflater inflater;
    private RxPermissions rxPermissions;
    private List<MediaEntity> images = new ArrayList<>();
    /**
     * Index of the visible page, kept up to date by onPageSelected; the download and
     * caption-commit paths read it, so it must stay inside images.
     */
    private int position = 0;
    private LinearLayout llBottomEdit;
    private ImageView ivEditComment;
    private TextView tvComment;
    private PopupWindow mPopWindow;
    /**
     * Caption text being edited in the popup, seeded from the current entity and updated after
     * every keystroke; showSaveDialog writes it back.
     */
    private String tempIntroduce = "";
    /**
     * Target folder taken from the intent extra and passed to PictureFileUtils.createDir when
     * saving.
     */
    private String directory_path;

    /**
     * Worker thread of the most recent save, cleared in onDestroy.
     */
    private loadDataThread loadDataThread;
    /**
     * Preferences key recording that the caption tip was closed, so the tip shows only until it is
     * closed the first time.
     */
    private final String SP_EDIT_TIP = "edit_tip";
    /**
     * Set on the main thread before a save starts and read by downloadMedia on the worker to
     * decide whether the caption is drawn into the saved image.
     */
    private boolean isComposite;
    /**
     * Kept so the delete handler can call onPageSelected directly to refresh the caption and
     * buttons after the list shifts.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_browser);
        // browseOrientation, like the other configuration fields used below, is inherited rather
        // than declared here.
        setRequestedOrientation(browseOrientation);
        setupView();
        setupData();
    }

    private void setupView() {
        ToolbarUtil.setColorNoTranslucent(this, ContextCompat.getColor(this, R.color.phoenix_transparent_black));
        inflater = LayoutInflater.from(this);
        rl_title = findViewById(R.id.rl_title_bar);
        tv_title = findViewById(R.id.picture_title);
        tv_back = findViewById(R.id.tv_back);
        iv_detete = findViewById(R.id.iv_delete);
        iv_download = findViewById(R.id.iv_download);
        viewPager = findViewById(R.id.preview_pager);
        llBottomEdit = findViewById(R.id.ll_bottom_edit);
        ivEditComment = findViewById(R.id.iv_edit_comment);
        tvComment = findViewById(R.id.tv_comment);

        directory_path = getIntent().getStringExtra("directory_path");
        // Shares the inherited list object instead of copying it, so removals through images and
        // caption edits both change mediaList.
        images = mediaList;
        // A start index past the end falls back to the first page, e.g. currentIndex 5 with three
        // items opens page 0; an index inside the range is used as it is.
        if (currentIndex > mediaList.size() - 1) {
            position = 0;
        } else {
            position = currentIndex;
        }
        MediaEntity mediaEntity = null;
        // With an empty list mediaEntity stays null, which leaves the caption empty and the edit
        // button hidden.
        if (mediaList.size() > 0) {
            mediaEntity = mediaList.get(position);
        }
        String intro = mediaEntity == null ? "" : mediaEntity.getIntroduce();
        if (!TextUtils.isEmpty(intro)) {
            tvComment.setText(intro);
            tvComment.setVisibility(View.VISIBLE);
        }
        tv_back.setOnClickListener(this);
        iv_detete.setOnClickListener(this);
        iv_download.setOnClickListener(this);
        ivEditComment.setOnClickListener(this);
        if (enableDelete) {
            iv_detete.setVisibility(View.VISIBLE);
        } else {
            iv_detete.setVisibility(View.GONE);
        }
        if (enableDownload) {
            iv_download.setVisibility(View.VISIBLE);
        } else {
            iv_download.setVisibility(View.GONE);
        }
        // Caption editing is offered only when it is enabled and the first item is not a video.
        if (enableIntroduce && mediaEntity != null && !mediaEntity.isVideo()) {
            ivEditComment.setVisibility(View.VISIBLE);
        } else {
            ivEditComment.setVisibility(View.GONE);
        }
        // Videos get no dimmed bottom strip, matching what onPageSelected does for pages that are
        // not images.
        if (mediaEntity != null && mediaEntity.isVideo()) {
            llBottomEdit.setBackground(null);
        }
        final SpUtils spUtils = new SpUtils(this);
        // The tip above the edit button appears until the user closes it once; onTooltipClose then
        // stores the flag so later openings skip it.
        if (!spUtils.getBoolean(SP_EDIT_TIP, false)) {
            SCTip.with(this,
                    new SCTip.Builder()
                            .withTarget(ivEditComment, SCTip.Gravity.TOP)
                            .withStyleId(R.style.phoenix_tip_style)
                            .withTitleText("点击添加文字描述", ContextCompat.getColor(this, R.color.color_comment_text))
                            .withCallback(new SCTip.Callback() {
                                @Override
                                public void onTooltipShown(SCTip.TipView view) {
                                }

                                @Override
                                public void onTooltipHidden(SCTip.TipView view) {
                                }

                                @Override
                                public void onTooltipClose(boolean fromUser, boolean containsTouch) {
                                    spUtils.putValues(new SpUtils.ContentValue(SP_EDIT_TIP, true));
                                }

                                @Override
                                public void onTooltipFailed(SCTip.TipView view) {

                                }
                            })
                            .build()).show();
        }
    }

    private void setupData() {
        // position + 1 is added as an integer before string concatenation starts, so position 2 of
        // five items shows 3/5.
        tv_title.setText(position + 1 + "/" + images.size());
        adapter = new PictureFragmentAdapter();
        viewPager.setAdapter(adapter);
        // The item is set after the adapter is attached so the pager opens on the clamped start
        // page.
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int selectedIndex) {
                tv_title.setText((selectedIndex + 1) + "/" + images.size());
                position = selectedIndex;
                // mediaList is the same list as images, so the selected index still matches after
                // deletions.
                MediaEntity mediaEntity = mediaList.get(selectedIndex);
                String intro = mediaEntity.getIntroduce();
                if (!TextUtils.isEmpty(intro)) {
                    tvComment.setText(intro);
                    tvComment.setVisibility(View.VISIBLE);
                } else {
                    tvComment.setVisibility(View.GONE);
                }
                // The edit button and the dimmed strip appear only for image entries while
                // captions are enabled; videos and other types hide both.
                if (!enableIntroduce || mediaEntity.getFileType() != MimeType.ofImage()) {
                    ivEditComment.setVisibility(View.GONE);
                    llBottomEdit.setBackground(null);
                } else {
                    ivEditComment.setVisibility(View.VISIBLE);
                    llBottomEdit.setBackgroundColor(getResources().getColor(R.color.phoenix_transparent_black_75));
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    @Override
    public void onClick(View view) {
        // Back reports the current, possibly shortened, list to the listener and then closes with
        // the exit animation.
        if (view.getId() == R.id.tv_back) {
            if (onPickerListener != null) {
                onPickerListener.onPickSuccess(images);
            }
            finish();
            overridePendingTransition(0, R.anim.phoenix_activity_out);
        } else if (view.getId() == R.id.iv_delete) {
            final SCDialog scDialog = new SCDialog(this);
            scDialog.withRightButton("删除")
                    .withLeftButton("取消")
                    .withTitle("确认删除吗")
                    .withRightButton(new OnButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                            scDialog.dismiss();
                            // Deletes the page the pager is showing, not the stored position, and
                            // ignores an index that is already outside the list.
                            int index = viewPager.getCurrentItem();
                            if (images.size() <= index) {
                                return;
                            }
                            images.remove(index);
                            // Removing the last entry reports the empty list and closes the
                            // screen.
                            if (images.isEmpty()) {
                                if (onPickerListener != null) {
                                    onPickerListener.onPickSuccess(images);
                                }
                                finish();
                                overridePendingTransition(0, R.anim.phoenix_activity_out);
                            }
                            // Because getItemPosition returns POSITION_NONE, every page is rebuilt
                            // here, so the remaining items rebind to their shifted indexes.
                            adapter.notifyDataSetChanged();
                            if (!images.isEmpty()) {
                                // The pager can keep the same index after a removal and then send
                                // no selection event, so the listener is called by hand; e.g.
                                // deleting index 1 of three leaves index 1 showing the former
                                // third item, whose caption and buttons must now appear.
                                pageChangeListener.onPageSelected(viewPager.getCurrentItem());
                            }
                            // The title uses the adapter count, so in that example it becomes 2/2.
                            tv_title.setText(String.format("%d/%d", viewPager.getCurrentItem() + 1, adapter.getCount()));
                        }
                    })
                    .withLeftButton(new OnButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                            scDialog.dismiss();
                        }
                    }).show();
        } else if (view.getId() == R.id.iv_download) {
            // Guards position against a list that deletions have shortened.
            if (position < 0 || position >= images.size()) {
                return;
            }
            final boolean isVideo = images.get(position).getFileType() == MimeType.ofVideo();
            // RxPermissions is created on first use and reused for later taps.
            if (rxPermissions == null) {
                rxPermissions = new RxPermissions(this);
            }
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Boolean granted) {
                            if (granted) {
                                // Network type 0 stops the save with the no-network message before
                                // anything starts.
                                if (NetworkUtils.getNetworkIntType(PictureBrowserActivity.this) == 0) {
                                    showToast(getString(R.string.picture_no_network));
                                } else {
                                    final String intro = images.get(position).getIntroduce();
                                    // Only an image with a non-empty caption, while captions are
                                    // enabled, gets the choice between the plain file and one with
                                    // the caption drawn under it; the choice sets isComposite
                                    // before showDownLoadDialog starts the worker.
                                    if (!isVideo && enableIntroduce && !TextUtils.isEmpty(intro)) {
                                        new SCSheetListDialog(PictureBrowserActivity.this)
                                                .withContent("请选择图片保存样式")
                                                .withAction("original", "原图", getResources().getColor(R.color.color_comment_text))
                                                .withAction("composite", "图文拼接", getResources().getColor(R.color.color_comment_text))
                                                .withActionClickListener(new SCSheetListDialog.ActionClickListener() {
                                                    @Override
                                                    public void actionClick(String key, String label) {
                                                        if ("original".equals(key)) {
                                                            isComposite = false;
                                                            showDownLoadDialog(images.get(position), false, "");
                                                        } else {
                                                            isComposite = true;
                                                            showDownLoadDialog(images.get(position), false, intro);
                                                        }
                                                    }
                                                }).show();
                                    } else {
                                        // Every other case resets isComposite, so an earlier
                                        // composite choice does not carry over to this save.
                                        isComposite = false;
                                        showDownLoadDialog(images.get(position), isVideo, "");
                                    }
                                }
                            } else {
                                // A denied storage permission ends the tap with a message and no
                                // save.
                                showToast(getString(R.string.picture_jurisdiction));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else if (view.getId() == R.id.rl_container) {
        } else if (view.getId() == R.id.iv_edit_comment) {
            showPopWindow();
        }
    }

    /**
     * Commits the edited caption to the current entity (DONE and the keyboard closing may both
     * commit it). A blank caption hides the caption label.
     */
    private void showSaveDialog() {
        MediaEntity mediaEntity = mediaList.get(position);
        mediaEntity.setIntroduce(tempIntroduce);
        tvComment.setText(tempIntroduce);
        if (!TextUtils.isEmpty(tempIntroduce)) {
            tvComment.setVisibility(View.VISIBLE);
        } else {
            tvComment.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a bottom popup with a one-line caption editor for the current image and commits the
     * text when DONE is pressed or when the keyboard is seen to close, which also dismisses the
     * popup.
     */
    private void showPopWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_comment, null);
        // The final true makes the popup focusable, so its EditText can take keyboard input.
        mPopWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        InputMethodManager imm = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks the input method to toggle the soft keyboard so that it opens together with the
        // popup.
        imm.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);

        final EditText commentEdit = contentView.findViewById(R.id.et_comment);
        final TextView tvCommentLength = contentView.findViewById(R.id.tv_comment_length);
        // The buffer is seeded with this picture's caption (none for none). Closing without any
        // edit then keeps the caption instead of clearing it or taking the last picture's.
        String comment = mediaList.get(position).getIntroduce();
        tempIntroduce = comment;
        if (!TextUtils.isEmpty(comment)) {
            commentEdit.setText(comment);
            commentEdit.setSelection(comment.length());
            // The counter shows the length used out of 90, e.g. a 12-character caption reads
            // 12/90.
            tvCommentLength.setText(comment.length() + "/90");
        }
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tvCommentLength.setText(s.length() + "/90");
                // Every change goes into tempIntroduce, so both commit paths see the latest text.
                tempIntroduce = s.toString();
            }
        });
        // Strips line breaks from any inserted text, so pasting a two-line string stores it as one
        // line.
        InputFilter enterFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return source.toString().replace("\n", "");
            }
        };
        // Copies the existing filters and appends the new one, so any filters already set on the
        // field stay in effect.
        InputFilter[] filters = commentEdit.getFilters();
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        for (int i = 0; i < newFilters.length - 1; i++) {
            newFilters[i] = filters[i];
        }
        newFilters[newFilters.length - 1] = enterFilter;
        commentEdit.setFilters(newFilters);
        commentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // DONE commits without closing the popup; the layout listener below dismisses it
                // once the keyboard goes away.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    showSaveDialog();
                    return true;
                }
                return false;
            }
        });

        mPopWindow.setFocusable(true);
        mPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        final ViewTreeObserver viewTreeObserver = getWindow().getDecorView().getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // The screen height is read on the first layout pass and reused after that.
            int mScreenHeight = 0;
            int mKeyboardHeight = 0;

            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                if (mScreenHeight <= 0) {
                    WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    Display display = windowManager.getDefaultDisplay();
                    mScreenHeight = display.getHeight();
                }

                // The gap between the screen bottom and the visible frame is taken as the keyboard
                // height; with a 1920 px screen the threshold is 384, so a frame ending at 1120
                // gives 800 and counts as open, while a frame ending at 1920 gives 0 and runs the
                // else branch.
                int heightDif = mScreenHeight - r.bottom;

                // Keyboard closed: save the comment and dismiss the popup
                if (Math.abs(heightDif) > mScreenHeight / 5) {
                    mKeyboardHeight = (heightDif);
                } else {
                    // The listener is removed first so that the commit and the dismissal run only
                    // once.
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                    showSaveDialog();
                    mPopWindow.dismiss();
                }

            }
        });

    }

    /**
     * Starts a save of one entity's online file. A video on a network type other than 1 asks for
     * confirmation first, while images and videos on type 1 start at once.
     */
    private void showDownLoadDialog(final MediaEntity mediaEntity, final boolean isVideo, final String introduce) {
        if (mediaEntity == null) {
            return;
        }
        if (NetworkUtils.getNetworkIntType(PictureBrowserActivity.this) != 1
                && mediaEntity.getFileType() == MimeType.ofVideo()) {
            // Type 0 shows the no-network message instead of the dialog.
            if (NetworkUtils.getNetworkIntType(PictureBrowserActivity.this) == 0) {
                showToast(getString(R.string.picture_no_network));
                return;
            }
            // The dialog is sized from the screen, e.g. 1080 by 1920 gives 810 by 480.
            final TipsDialog dialog = new TipsDialog(PictureBrowserActivity.this,
                    ScreenUtils.getScreenWidth(PictureBrowserActivity.this) * 3 / 4,
                    ScreenUtils.getScreenHeight(PictureBrowserActivity.this) / 4,
                    R.layout.dialog_tips, R.style.style_dialog);
            Button btnCommit = dialog.findViewById(R.id.btn_commit);
            Button btnCancel = dialog.findViewById(R.id.btn_cancel);
            TextView tvTitle = dialog.findViewById(R.id.tv_title);
            TextView tvContent = dialog.findViewById(R.id.tv_content);
            tvTitle.setText(getString(R.string.picture_prompt));
            tvContent.setText(getString(R.string.picture_download));
            btnCommit.setText(getString(R.string.picture_button_download));
            btnCancel.setText(getString(R.string.picture_button_cancel));
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            btnCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The save starts only on confirm; cancel just dismisses the dialog.
                    downloadPicture(mediaEntity.getOnlinePath(), isVideo, introduce);
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            downloadPicture(mediaEntity.getOnlinePath(), isVideo, introduce);
        }
    }

    /**
     * Shows the loading dialog and starts a fresh worker; handler closes the dialog when the
     * worker reports success or failure.
     */
    private void downloadPicture(String path, boolean isVideo, String introduce) {
        showLoadingDialog();
        // The suffix becomes the extension of the saved file name.
        String suffix = isVideo ? ".mp4" : ".png";
        loadDataThread = new loadDataThread(path, suffix, introduce);
        loadDataThread.start();
    }

    /**
     * Builds one page for each entry of images and shows either a video view or a zoomable photo
     * view for that item.
     */
    public class PictureFragmentAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            view.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Both views come from one layout; the branch below shows one and hides the other.
            View itemView = inflater.inflate(R.layout.adapter_preview, container, false);
            final PhotoView contentView = itemView.findViewById(R.id.preview_image);
            final PhoenixVideoView videoView = itemView.findViewById(R.id.preview_video);
            final MediaEntity mediaEntity = images.get(position);
            if (mediaEntity != null) {
                String pictureType = mediaEntity.getMimeType();
                // A MIME type starting with video decides when one is present; otherwise the
                // stored file type decides.
                boolean isVideo = TextUtils.isEmpty(pictureType) ? mediaEntity.getFileType() == MimeType.ofVideo() :
                        pictureType.startsWith("video");
                // A local final path is preferred over the online path, and the thumbnail likewise
                // prefers the local copy.
                String path = TextUtils.isEmpty(mediaEntity.getFinalPath()) ? mediaEntity.getOnlinePath() : mediaEntity.getFinalPath();
                if (isVideo) {
                    videoView.setVisibility(View.VISIBLE);
                    videoView.register((Activity) container.getContext());
                    videoView.setVideoPath(path, TextUtils.isEmpty(mediaEntity.getLocalThumbnailPath()) ? mediaEntity.getOnlineThumbnailPath() : mediaEntity.getLocalThumbnailPath());
                    // Each video page adds its own listener, which pauses playback as soon as the
                    // user starts dragging to another page.
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                                videoView.onPause();
                            }
                        }
                    });
                } else {
                    videoView.setVisibility(View.GONE);
                    contentView.setVisibility(View.VISIBLE);
                    // Tapping an image toggles the title and bottom bars; INVISIBLE keeps their
                    // layout space, so the image does not shift.
                    contentView.setOnViewTapListener(new OnViewTapListener() {

                        @Override
                        public void onViewTap(View view, float x, float y) {
                            if (llBottomEdit.getVisibility() == View.VISIBLE) {
                                llBottomEdit.setVisibility(View.INVISIBLE);
                                rl_title.setVisibility(View.INVISIBLE);
                            } else {
                                llBottomEdit.setVisibility(View.VISIBLE);
                                rl_title.setVisibility(View.VISIBLE);
                            }
                        }

                    });
                    // Returning true consumes long presses, so no other long-press handling runs.
                    contentView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return true;
                        }
                    });
                    // The account token, when Sdk has one, goes to the image loader with the path;
                    // with no imageLoader the page stays blank.
                    String token = null;
                    if (Sdk.getLazyPattern() != null) {
                        token = Sdk.getLazyPattern().getAccountInfo().getToken();
                    }
                    if (imageLoader != null) {
                        imageLoader.loadImage(PictureBrowserActivity.this, contentView,
                                path, 0, token);
                    }
                }
            }
            // Index 0 inserts the page at the front of the container's children.
            container.addView(itemView, 0);
            return itemView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
            // which the delete flow needs after indexes shift.
            return POSITION_NONE;
        }
    }


    /**
     * Like the back button, hands the current list to onPickerListener and closes with the exit
     * animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (onPickerListener != null) {
            onPickerListener.onPickSuccess(images);
        }
        finish();
        overridePendingTransition(0, R.anim.phoenix_activity_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the stored worker reference when the screen is destroyed.
        if (loadDataThread != null) {
            handler.removeCallbacks(loadDataThread);
            loadDataThread = null;
        }
    }

    /**
     * Created on the main thread together with the activity, so its messages run there; the worker
     * sends code 200 with the saved path on success and posts a runnable on failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String path = (String) msg.obj;
                showToast("保存成功");
                dismissLoadingDialog();
                try {
                    // Asks the media scanner to index the new file so gallery apps can list it;
                    // any exception from the scan request is ignored.
                    MediaScannerConnection.scanFile(PictureBrowserActivity.this, new String[]{path}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                } catch (Exception e) {
                }
            }

        }
    };

    MediaScannerConnection mediaScannerConnection = null;

    /**
     * 下载资源
     */
    public void downloadMedia(String netFileUrl, String suffix, String introduce) {
        // Runs on the worker thread. It opens the URL with the account token in a request header
        // (empty when Sdk has no pattern), builds a stream of either the raw response or a
        // re-encoded composite image, copies it into a new file in directory_path and then reports
        // to handler.
        try {
            URL url = new URL(netFileUrl);
            URLConnection connection = url.openConnection();
            connection.setRequestProperty("Lanvitor-Security-Token", Sdk.getLazyPattern() != null ? Sdk.getLazyPattern().getAccountInfo().getToken() : "");

            InputStream inputStream = null;
            if (isComposite) {
                // Decodes the image, renders the caption TextView off-screen at screen width by
                // 100 dp into its drawing cache, and lets BitmapUtils.mergeBitmap join the two.
                Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                int screenWidth = ScreenUtils.getScreenWidth(PictureBrowserActivity.this);
                View view = View.inflate(PictureBrowserActivity.this, R.layout.bottom_introduce, null);
                TextView textView = (TextView) view.findViewById(R.id.tv_introduce);
                textView.setText(introduce);
                textView.setDrawingCacheEnabled(true);
                // layout gives the detached view a size without a parent, which getDrawingCache
                // needs before it can draw anything.
                textView.layout(0, 0, screenWidth, ScreenUtils.dip2px(PictureBrowserActivity.this, 100));

                Bitmap textBitmap = textView.getDrawingCache();
                Bitmap newBitmap = BitmapUtils.mergeBitmap(bitmap, textBitmap);

                textView.destroyDrawingCache();
                // The source bitmap is recycled once merged; newBitmap holds the result.
                bitmap.recycle();

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG ignores the quality value; the bytes are wrapped in a stream so the same
                // copy loop serves both modes.
                newBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] bm = stream.toByteArray();
                inputStream = new ByteArrayInputStream(bm);
            } else {
                inputStream = connection.getInputStream();
            }

            // The file name is the current time in milliseconds followed by the suffix chosen in
            // downloadPicture.
            String path = PictureFileUtils.createDir(this, System.currentTimeMillis() + suffix, directory_path);

            byte[] buffer = new byte[8192];// the buffer for file copy
            int bytesum = 0;
            int byteread = 0;
            long lastTime = System.currentTimeMillis();
            BufferedInputStream bis = new BufferedInputStream(inputStream);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(path));
            // read returns -1 at end of stream, and bytesum counts the bytes written so far.
            while ((byteread = bis.read(buffer)) > -1) {
                bos.write(buffer, 0, byteread);
                bytesum += byteread;
                // Bytes per millisecond approximate kB/s, e.g. 16384 bytes after 8 ms logs 2048;
                // Math.max keeps the divisor at least 1 when no time has passed.
                DebugUtil.i(
                        "Download: " + bytesum + " byte(s)    avg speed: "
                                + (bytesum / Math.max(1, System.currentTimeMillis() - lastTime))
                                + "  (kb/s)");
            }
            // flush the buffered output stream.
            bos.flush();
            bos.close();

            // Success is reported only after the output is flushed and closed, so the scanner sees
            // the complete file.
            Message message = handler.obtainMessage();
            message.what = 200;
            message.obj = path;
            handler.sendMessage(message);
        } catch (final Exception e) {
            // A failure is posted to the main thread, where the loading dialog is closed and an
            // error message is shown.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                    showToast(getString(R.string.picture_save_error));
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * Carries the URL, the file suffix (held in type) and the caption into downloadMedia off the
     * main thread.
     */
    public class loadDataThread extends Thread {
        private String path;
        private String type;
        private String introduce;

        public loadDataThread(String path, String type, String introduce) {
            this.path = path;
            this.type = type;
            this.introduce = introduce;
        }

        @Override
        public void run() {
            try {
                downloadMedia(path, type, introduce);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
