/*
 * Builds and drives a bottom share popup: it inflates the layout, wires the editable share text,
 * the change-text row, the cancel button and two horizontal option rows, and keeps the edited text
 * in a ShareConstructorParam. The constructor inflates the window and finds the views, so
 * setParam, setShareOptions and setShareMoreOptions only work after it. setParam must also run
 * before show or any listener that reads mParam. When the param has a header but no title, text is
 * fetched asynchronously from one of two APIs chosen by host app name. The fetched text has its
 * placeholders filled from the param, then goes into the EditText and back into the param's title.
 */
package com.lanvitor.android.sdk.pureshare;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.pureshare.action.IShareClickListener;
import com.lanvitor.android.sdk.pureshare.api.ICannonApi;
import com.lanvitor.android.sdk.pureshare.api.IShareApi;
import com.lanvitor.android.sdk.pureshare.api.IShareApiTgc;
import com.lanvitor.android.sdk.pureshare.model.Operation;
import com.lanvitor.android.sdk.pureshare.model.ShareCopyWrite;
import com.lanvitor.android.sdk.pureshare.model.ShareWriting;
import com.lanvitor.android.sdk.pureshare.open.tool.BuryManager;
import com.lanvitor.android.sdk.pureshare.util.KeyBoardUtils;
import com.lanvitor.android.sdk.pureshare.util.ViewUtils;
import com.lanvitor.android.sdk.pureshare.widget.WrapContentLinearLayoutManager;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.android.sdk.shareaction.util.ShareUrlDecider;
import com.lanvitor.android.sdk.widget.toast.SCToast;
import com.lanvitor.fengche.fcnetwork.res.ResponseError;
import com.lanvitor.fengche.fcnetwork.res.StandRespS;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareCarViewContainer {
    /**
     * False until the first copy-writing request completes either way; while false, a network
     * failure shows no toast, so only the first failed fetch is silent.
     */
    private boolean mIsDisplayFailedInfo;
    private ShareConstructorParam mParam;


    public Context getContext() {
        return mContext;
    }

    public ShareConstructorParam getParam() {
        return mParam;
    }

    /**
     * Toggles the header and change rows from the param and, when there is a header, fills it at
     * once; the views it touches come from initViews, so the instance must be fully constructed.
     */
    void setParam(ShareConstructorParam param) {
        this.mParam = param;
        llShareContent.setVisibility(mParam.isHasHeader() ? View.VISIBLE : View.GONE);
        llFlushContent.setVisibility(mParam.isHasChange() ? View.VISIBLE : View.GONE);
        if (mParam.isHasHeader()) {
            bindDefaultShareContent();
        }
    }

    private void onBury(String burycode) {
        ShareSocial.onBury(burycode);
    }

    /**
     * Returns false until setParam has supplied a param.
     */
    boolean isCustomedTitle() {
        return mParam == null ? false : mParam.isCustomedTitle();
    }

    private SimpleDraweeView mSimpleDraweeView;
    private View llShareContent;
    private View llFlushContent;
    private PopupWindow mOptionPopupWindow;

    private Context mContext;
    /**
     * mIShareApi and mCannonApi are null-checked before use; the other collaborators are used as
     * given.
     */
    private IShareApi mIShareApi;
    private final ICannonApi mCannonApi;
    private IShareApiTgc mIShareApiTgc;
    private IShareClickListener mIShareClickListener;

    /**
     * Holds the editable share title; text changes are copied into the param's title.
     */
    private EditText mEditTextView;//分享标题内容
    private View mViewContainer;//弹窗
    private ImageView mIvEdit;

    /**
     * initWindow must run before initViews, because every view is looked up inside the content
     * view that initWindow stores.
     */
    ShareCarViewContainer(Context context, IShareApi shareApi, IShareApiTgc tgcShareApi, ICannonApi cannonApi, IShareClickListener shareClickListener) {
        this.mContext = context;
        this.mIShareApi = shareApi;
        this.mCannonApi = cannonApi;
        this.mIShareApiTgc = tgcShareApi;
        this.mIShareClickListener = shareClickListener;
        this.mIsDisplayFailedInfo = false;
        initWindow();
        initViews();
    }


    private void initWindow() {
        // ConditionWindow inflates the given layout, and its content view is the root for every
        // findViewById in this class.
        mOptionPopupWindow = new ConditionWindow(mContext, R.layout.pure_view_car_share_pop);
        mViewContainer = mOptionPopupWindow.getContentView();
    }

    private void initViews() {

        mSimpleDraweeView = (SimpleDraweeView) mViewContainer.findViewById(R.id.sdv_edit_img);
        mLoadingProgress = (ProgressBar) mViewContainer.findViewById(R.id.pb_loading_share_info);
        mEditTextView = (EditText) mViewContainer.findViewById(R.id.et_edit_share_info);
        initInputEditTextState();

        // On dismiss the keyboard is hidden and an exit event is buried by source: "1" and "2"
        // share one code, "3" has another, and any other source buries nothing.
        mOptionPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                KeyBoardUtils.hideKeyBoard(mEditTextView);
                if ("1".equals(mParam.getBurySource()) || "2".equals(mParam.getBurySource())) {
                    BuryManager.bury("YX_CAR_MANAGE_SHARE_LIST_EXIT", null);
                } else if ("3".equals(mParam.getBurySource())) {//3:车页面
                    BuryManager.bury("JXB_APP_CARPAGE_SHARE_EXIT", null);
                }
            }
        });
        mIvEdit = (ImageView) mViewContainer.findViewById(R.id.iv_edit_share_info);
        // Tapping the pencil focuses the text, hides the pencil until editing ends and opens the
        // keyboard.
        mIvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startEditInfo(true);
                setIvEditState(false);
                KeyBoardUtils.showKeyBoard(mEditTextView);
            }
        });

        // Enlarges the pencil's touch area by 16dp on every side.
        updateTouchDelegate(mIvEdit, true);

        llShareContent = mViewContainer.findViewById(R.id.ll_edit_share_info_content);
        llFlushContent = mViewContainer.findViewById(R.id.ll_flush_info);
        // The change row buries FXZJ_HYH, plus a car-page code for source "3", then requests new
        // text from the server.
        llFlushContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bury flush
                onBury(ShareConst.Bury.FXZJ_HYH);
                if ("3".equals(mParam.getBurySource())) {//3:车页面
                    BuryManager.bury("JXB_APP_CARPAGE_SHARE_CHANGE_TOPIC", null);
                }
                flushContentByScene();
            }
        });
        // Cancel notifies the click listener before closing the popup.
        mViewContainer.findViewById(R.id.popview_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // bury cancel
                onBury(ShareConst.Bury.FXZJ_QX);
                mIShareClickListener.onCancel();
                disMissWindow();
            }
        });

    }

    @SuppressLint("ClickableViewAccessibility")
    private void initInputEditTextState() {
        // Every edit, whether typed or set from code, is copied into the param's title through
        // refreshShareContent.
        mEditTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshShareContent(s.toString());
            }
        });
        // Single-line input keeps the IME Done action instead of inserting newlines, while
        // disabling horizontal scrolling lets that one line wrap over the three lines set.
        mEditTextView.setSingleLine(true);
        mEditTextView.setLines(3);
        mEditTextView.setHorizontallyScrolling(false);
        mEditTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done ends editing: the pencil returns, the keyboard hides and the final text is
                // stored; returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onInputDownAction();
                    return true;
                }
                return false;
            }
        });
        mEditTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    KeyBoardUtils.hideKeyBoard(v);
                }
            }
        });
        // When the field leaves the window the popup is dismissed too; disMissWindow checks
        // isShowing, so a detach caused by a dismiss does not dismiss a second time.
        mEditTextView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                disMissWindow();
            }
        });

        mEditTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startEditInfo(true);
                setIvEditState(false);
            }
        });
        // Returning false leaves the touch to the EditText's own handling; the keyboard is only
        // shown when the finger lifts.
        mEditTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    KeyBoardUtils.showKeyBoard(mEditTextView);
                }
                return false;
            }
        });
        // Editing is enabled on a later pass of the message queue without requesting focus, so the
        // keyboard does not open along with the window.
        if (mEditTextView.getVisibility() == View.VISIBLE) {
            mEditTextView.post(new Runnable() {
                @Override
                public void run() {
                    startEditInfo(false);
                }
            });
        }
    }

    /**
     * Performs the same end-of-edit steps for the Done key: pencil visible, keyboard hidden, text
     * stored.
     */
    private void onInputDownAction() {
        setIvEditState(true);
        KeyBoardUtils.hideKeyBoard(this.mEditTextView);
        refreshShareContent(this.mEditTextView.getEditableText().toString());
    }

    /**
     * show img and info
     */
    private void bindDefaultShareContent() {
        // A value starting with "http" goes through ShareUrlDecider; any other non-empty value is
        // treated as a local file path.
        String iconUrl = mParam.getImageUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            if (iconUrl.startsWith("http")) {
                mSimpleDraweeView.setImageURI(ShareUrlDecider.getIconResultUrl(iconUrl));
            } else {
                mSimpleDraweeView.setImageURI(Uri.fromFile(new File(iconUrl)));
            }
        }
        // With no preset title the text is fetched from the server; otherwise the preset title is
        // shown after placeholder filling.
        if (TextUtils.isEmpty(mParam.getTitle())) {
            flushContentByScene();
        } else {
            showShareContentToView(mParam.getTitle());
        }
    }

    /**
     * Runs on every text change and again from showShareContentToView, so text set from code is
     * stored twice; for source "3" each call also buries an edit event.
     */
    private void refreshShareContent(String shareInfo) {
        if (mParam != null) {
            mParam.setTitle(shareInfo);
            if ("3".equals(mParam.getBurySource())) {//3:车页面
                BuryManager.bury("JXB_APP_CARPAGE_SHARE_EDIT_TOPIC", null);
            }
        }
    }

    /**
     * Shows the popup at the bottom of the anchor's window with no offset.
     */
    void show(View viewAnchor) {
        if (mOptionPopupWindow != null) {
            mOptionPopupWindow.showAtLocation(viewAnchor, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Hides the keyboard and drops focus first, and dismisses only a window that is showing.
     */
    void disMissWindow() {
        if (this.mEditTextView != null) {
            KeyBoardUtils.hideKeyBoard(this.mEditTextView);
            this.mEditTextView.clearFocus();
        }
        if (mOptionPopupWindow != null && mOptionPopupWindow.isShowing()) {
            mOptionPopupWindow.dismiss();
        }
    }

    /**
     * @param vDelegate     来源目标View
     * @param isExtendTouch true：扩大点击范围 ， false: 恢复点击范围
     */
    private void updateTouchDelegate(final View vDelegate, boolean isExtendTouch) {
        // The hit rect is read in a posted runnable so the view has been laid out; for example, a
        // 24dp icon gets a 56dp square touch area.
        if (isExtendTouch) {
            final float px = ViewUtils.pxFromDp(vDelegate.getContext(), 16);
            vDelegate.post(new Runnable() {
                @Override
                public void run() {
                    Rect bounds = new Rect();
                    vDelegate.getHitRect(bounds);
                    // 将四周点击区域扩大,让icon更好被点击
                    bounds.left -= px;
                    bounds.top -= px;
                    bounds.right += px;
                    bounds.bottom += px;
                    ViewUtils.enableTouchDelegate(vDelegate, bounds);
                }
            });
        } else {// 恢复点击范围时，将 TouchDelegate 置 null
            // Posting null bounds clears the delegate again.
            vDelegate.post(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.enableTouchDelegate(vDelegate, null);
                }
            });
        }

    }

    /**
     * Makes the field editable with Done as the IME action; focus is requested only when the
     * keyboard should open.
     */
    private void startEditInfo(boolean isOpenSoftInput) {
        mEditTextView.setEnabled(true);
        mEditTextView.setFocusable(true);
        mEditTextView.setFocusableInTouchMode(true);
        mEditTextView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        if (isOpenSoftInput) {
            mEditTextView.requestFocus();
        }
    }

    /**
     * The pencil is visible while not editing and gone while editing.
     */
    private void setIvEditState(boolean isDisplayEdit) {
        if (mIvEdit != null) {
            mIvEdit.setVisibility(isDisplayEdit ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 生成短链接
     *
     * @return null for failed
     */
    public String generateShortUrl(String scene) {
        // Returns null when no short-link API was given, on a response outside 2xx, on an empty
        // body or on any exception. execute() is synchronous and blocks the calling thread, so
        // this belongs off the main thread.
        if (mCannonApi == null) {
            return null;
        }
        try {
            Response<StandRespS<String>> response = mCannonApi.generateShortUrl(scene).execute();
            if (response.isSuccessful() && response.body() != null) {
                return response.body().getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * get share info from server
     */
    private void flushContentByScene() {
        // Without a share API or a scene nothing is requested, and the progress bar stays as it
        // was.
        if (mIShareApi == null || TextUtils.isEmpty(mParam.getScene())) {
            return;
        }

        showLoadingProgress();

        // The host app name is sent as the app key and also picks the API below.
        String appKey = Sdk.getHostInfo().getAppName();

        // Car type comes from the extras key "tangeCheCarType" when present and non-empty, else
        // from the param, else "". For example, extras without that key and a param car type of
        // "SUV" give "SUV".
        String carType = "";
        Map<String, Object> extraDataObj = mParam.getExtrasDataObj();
        if (extraDataObj.containsKey("tangeCheCarType")) {
            carType = (String) extraDataObj.get("tangeCheCarType");
        }
        if (TextUtils.isEmpty(carType)) {
            carType = TextUtils.isEmpty(mParam.getCarType()) ? "" : mParam.getCarType();
        }

        // The host named "brace" uses the Tgc API, which returns one copy-writing string; every
        // other host uses the general API, which returns a list.
        if (Sdk.getHostInfo().getAppName().equals("brace")) {
            mIShareApiTgc.getCarShareInfoAutoAdd(mParam.getScene(), appKey, carType,
                    mParam.getShareCarNum(), mParam.getCarModelName(), mParam.getCarId(), mParam.getInstallmentParamsJson(),
                    mParam.getMinSalePrice(), mParam.getMinInstallment())
                    .enqueue(new Callback<StandRespS<ShareCopyWrite>>() {
                        @Override
                        public void onResponse(Call<StandRespS<ShareCopyWrite>> call,
                                               Response<StandRespS<ShareCopyWrite>> response) {
                            // A null error is treated as success; otherwise the error is handled
                            // below.
                            ResponseError error = StandRespS.parseResponse(response);

                            //clear old info
                            mParam.setOriginTitle(null);

                            // The origin title was cleared just above, so after an error it stays
                            // null while the title in the field is kept.
                            if (error == null) {
                                showLoadingResult(true);
                                final String copywriting = response.body().getData().getCopywriting();
                                mParam.setOriginTitle(copywriting);
                                showShareContentToView(copywriting);
                            } else {
                                // Errors are handed to the router's "errorHandler" target with
                                // parameters built from the error.
                                showLoadingResult(false);
                                Router.start(mContext, RouteIntent.createWithParams("errorHandler", "open",
                                        ResponseError.makeRouterParam(error)));
                            }
                            // Set after every response, so any later network failure shows a
                            // toast.
                            mIsDisplayFailedInfo = true;
                        }

                        @Override
                        public void onFailure(Call<StandRespS<ShareCopyWrite>> call, Throwable t) {
                            showLoadingResult(false);
                            // The first failure is silent; later ones toast a retry message.
                            if (mIsDisplayFailedInfo) {
                                SCToast.toast(mContext, "", "刷新文案失败，请稍后重试", 0);
                            }
                            mIsDisplayFailedInfo = true;
                        }
                    });
        } else {
            mIShareApi
                    .getShareCopyWriting(mParam.getScene(), mParam.getShareCarNum(), mParam.getCarModelName(),
                            mParam.getCarId(), mParam.getInstallmentParamsJson(), "CarShareChange",
                            appKey)
                    .enqueue(new Callback<StandRespS<ShareWriting>>() {
                        @Override
                        public void onResponse(Call<StandRespS<ShareWriting>> call,
                                               Response<StandRespS<ShareWriting>> response) {
                            ResponseError error = StandRespS.parseResponse(response);

                            //clear old info
                            mParam.setOriginTitle(null);

                            // An error here goes to the same router handler as in the other
                            // branch.
                            if (error == null) {
                                showLoadingResult(true);
                                // Only the first copywriting entry is used; an empty list leaves
                                // the current text as it is.
                                if (response.body() != null
                                        && response.body().getData().getCopywriting() != null
                                        && !response.body().getData().getCopywriting().isEmpty()
                                        && response.body().getData().getCopywriting().get(0) != null) {
                                    ShareWriting.CopyWriting copyWriting =
                                            response.body().getData().getCopywriting().get(0);
                                    mParam.setOriginTitle(copyWriting.getTitle());
                                    showShareContentToView(copyWriting.getTitle());
                                }
                            } else {
                                showLoadingResult(false);
                                Router.start(mContext, RouteIntent.createWithParams("errorHandler", "open",
                                        ResponseError.makeRouterParam(error)));
                            }
                            mIsDisplayFailedInfo = true;
                        }

                        @Override
                        public void onFailure(Call<StandRespS<ShareWriting>> call, Throwable t) {
                            showLoadingResult(false);
                            if (mIsDisplayFailedInfo) {
                                SCToast.toast(mContext, "", "刷新文案失败，请稍后重试", 0);
                            }
                            mIsDisplayFailedInfo = true;
                        }
                    });
        }
    }

    /**
     * show share content for user operation
     */
    private void showShareContentToView(String content) {
        // Fills placeholders, stores the result in the param, then puts it in the field with the
        // cursor at the end; an empty result skips the cursor move.
        content = constructShowContent(content);
        refreshShareContent(content);
        if (mEditTextView != null) {
            mEditTextView.setText(content);
            if (mEditTextView.length() > 0) {
                mEditTextView.setSelection(mEditTextView.length());
            }
        }
    }

    /**
     * Each placeholder is replaced only when its param value is non-empty, otherwise the
     * placeholder stays in the text; a non-empty save price is then added in front. Example:
     * "(#user) likes (#car)" with user "U", model "M" and save price "1.5" becomes "【省1.5万】U likes
     * M".
     */
    private String constructShowContent(String content) {
        if (content.contains("(#user)") && !TextUtils.isEmpty
                (mParam.getShareUserName())) {
            content = content.replace("(#user)", mParam.getShareUserName());
        }
        if (content.contains("(#carNum)") && !TextUtils.isEmpty
                (mParam.getShareCarNum())) {
            content = content.replace("(#carNum)", mParam.getShareCarNum());
        }
        if (content.contains("(#shop)") && !TextUtils.isEmpty
                (mParam.getShareShopName())) {
            content = content.replace("(#shop)", mParam.getShareShopName());
        }
        if (content.contains("(#car)") && !TextUtils.isEmpty
                (mParam.getCarModelName())) {
            content = content.replace("(#car)", mParam.getCarModelName());
        }
        if (!TextUtils.isEmpty(mParam.getSavePrice())) {
            content = String.format(Locale.CHINA, "【省%s万】", mParam.getSavePrice()) + content;
        }
        return content;
    }

    /**
     * Found in initViews; the loading helpers below depend on that.
     */
    private ProgressBar mLoadingProgress;

    private void showLoadingProgress() {
        mLoadingProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the progress bar for success and failure alike.
     */
    private void showLoadingResult(boolean isSuccess) {
        goneProgress();
    }

    private void goneProgress() {
        mLoadingProgress.setVisibility(View.GONE);
    }

    /**
     * 设置分享内容选项
     */
    void setShareOptions(List<Operation> operations) {
        // A null or empty list hides this row and configures nothing else.
        RecyclerView recyclerView = (RecyclerView) mViewContainer.findViewById(R.id.rv_popview_share_mob_social);
        if (operations == null || operations.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        //item名字>4的数据，
        List<String> longNames = new ArrayList<>();
        // Option names longer than four characters are collected and passed to
        // SpacesItemDecoration.
        for (Operation operation : operations) {
            String name = mContext.getString(operation.getName());
            if (name.length() > 4) {
                longNames.add(name);
            }
        }
        recyclerView.setHasFixedSize(true);
        // Options are laid out in one horizontal row, each bound through OperationAdapter with the
        // same item layout.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpacesItemDecoration(mContext, longNames));
        recyclerView.setAdapter(new OperationAdapter(operations, R.layout.pure_list_operation_content));
    }

    /**
     * Works like setShareOptions for the second row, except that the row is made visible
     * explicitly when there are options.
     */
    void setShareMoreOptions(List<Operation> operations) {
        RecyclerView recyclerView = (RecyclerView) mViewContainer.findViewById(R.id.rl_popview_share_more_recycler_view);
        if (operations == null || operations.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        //item名字>4的数据，
        List<String> longNames = new ArrayList<>();
        for (Operation operation : operations) {
            String name = mContext.getString(operation.getName());
            if (name.length() > 4) {
                longNames.add(name);
            }
        }
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpacesItemDecoration(mContext, longNames));
        recyclerView.setAdapter(new OperationAdapter(operations, R.layout.pure_list_operation_content));
    }

}
