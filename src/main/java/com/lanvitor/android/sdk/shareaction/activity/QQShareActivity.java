/*
 * Shares content to QQ friends or QZone from a protocol string of the form channel:contentType and
 * a payload, both passed as intent extras. onCreate reads and checks them and turns a numeric icon
 * reference into a saved image, then dispatches on channel and content type. Local images are
 * resolved and compressed on an IO thread with RxJava, and the SDK call then runs on the main
 * thread. Each SDK call gets a new QQIUiListener bound to the first queued action;
 * onActivityResult routes the result into that listener, which notifies the callback and finishes,
 * while failures go through handleError.
 */
package com.lanvitor.android.sdk.shareaction.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.lanvitor.android.sdk.shareaction.ShareEngine;
import com.lanvitor.android.sdk.shareaction.interfaces.IShareActionCallBack;
import com.lanvitor.android.sdk.shareaction.model.ImageModel;
import com.lanvitor.android.sdk.shareaction.model.ShareModel;
import com.lanvitor.android.sdk.shareaction.rxprocess.ObtainCompressImagePath;
import com.lanvitor.android.sdk.shareaction.rxprocess.ObtainImagePath;
import com.lanvitor.android.sdk.shareaction.shareimp.ActionQueue;
import com.lanvitor.android.sdk.shareaction.util.ShareFileUtil;
import com.tencent.connect.common.Constants;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzonePublish;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.reactivestreams.Subscription;

/**
 * <p>Naming:
 * QQ or Qzone 分享 Activity
 */
public class QQShareActivity extends Activity {

  /**
   * The payload type depends on the content type: a ShareModel parcelable for imageText, one
   * string for singleImage, a string list for mutilImages.
   */
  public static final String KEY_SHARE_DATA = "QQShareActivity.key_share_data";
  /**
   * Expects exactly one colon, e.g. "qzone:mutilImages" gives channel "qzone" and content type
   * "mutilImages".
   */
  public static final String KEY_SHARE_PROTOCOL = "QQShareActivity.key_share_protocol";
  //分享到QQ或QZone的回调监听
  private QQIUiListener mQQIUiListener;
  // 分享协议
  private String mProtocol;

  // 分享的Model数据
  private ShareModel mShareModel;
  // 分享的单张图片
  private String mShareSingleImage;
  // 分享到QZone的多张图片
  private ArrayList<String> mShareImages;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    handleIntent();
  }

  private void handleIntent() {
    // checkArgs and share run only after the protocol and data were read, and share only when
    // checkArgs found them right; otherwise the pending callback gets an error.
    if (readData(getIntent())) {
      if (checkArgs()) {
        share();
      }
    } else {
      handleError("QQShareActivity readData 失败");
    }
  }

  /**
   * Only the field that matches the content type is filled; a null intent, a bad protocol or an
   * unknown content type all return false, which handleIntent reports as an error.
   */
  private boolean readData(Intent intent) {
    if (intent != null) {
      // refresh vars
      mProtocol = intent.getStringExtra(KEY_SHARE_PROTOCOL);
      if (!checkProtocol()) {
        return false;
      }
      // Only these three content types pass, so later switches on the content type see nothing
      // else.
      switch (getContentTypeFromProtocol()) {
        case "imageText":
          mShareModel = intent.getParcelableExtra(KEY_SHARE_DATA);
          break;
        case "singleImage":
          mShareSingleImage = intent.getStringExtra(KEY_SHARE_DATA);
          break;
        case "mutilImages":
          mShareImages = intent.getStringArrayListExtra(KEY_SHARE_DATA);
          break;
        default:
          Log.e("ShareConfig", "不支持的分享类型");
          return false;
      }

      return true;
    }
    Log.e("ShareConfig", "readData param Intent should never be Null");
    return false;
  }

  private boolean checkProtocol() {
    // String.split drops trailing empty parts, so "qq:" yields one part and fails and "a:b:c"
    // yields three and fails. ":imageText" yields two and passes with an empty channel, which
    // share later rejects.
    if (TextUtils.isEmpty(mProtocol)||2!=mProtocol.split(":").length) {
      Log.e("ShareConfig", "QQ或QZone协议不存在或协议长度错误");
      return false;
    }

    return true;
  }

  private String getChannelFromProtocol() {
    // Both protocol getters assume checkProtocol has passed, which ensures exactly two parts.
    return mProtocol.split(":")[0];
  }

  private String getContentTypeFromProtocol() {
    //noinspection ConstantConditions
    return mProtocol.split(":")[1];
  }

  private boolean checkArgs() {
    /*
     * 分享网页时需要缩略图否则分享参数报错没有缩略图
     */
    if (getContentTypeFromProtocol().equals("imageText")) {
      String iconUrl = mShareModel.getIconUrl();
      // A non-empty icon starting with neither "http" nor "/" is taken as a drawable resource id.
      // For example, "2131165312" is decoded and saved through ShareFileUtil as
      // "resid_2131165312", and the returned value replaces the icon URL. Later steps then treat
      // it like any other non-http icon.
      if (!TextUtils.isEmpty(iconUrl) && !iconUrl.startsWith("http") && !iconUrl.startsWith("/")) {
        try {
          int resid = Integer.parseInt(iconUrl);
          Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), resid);
          mShareModel.setIconUrl(ShareFileUtil.saveImage(this, bitmap, "resid_" + resid));
        } catch (NumberFormatException e) {
          handleError("网页分享时，请设置正确的图片resID");
          return false;
        } catch (NullPointerException e) {
          handleError("网页分享时，读取resID图片失败");
          return false;
        } catch (Exception e) {
          handleError("网页分享时，resID图片保存本地失败");
          return false;
        }
      }
    }
    return true;
  }

  private void share() {
    // Without a Tencent instance from the engine, the share is reported as failed before the
    // channel is even checked.
    if (null != ShareEngine.getTenCent()) {
      switch (getChannelFromProtocol()) {
        case "qq":
          shareToQQ();
          break;
        case "qzone":
          shareToQZone();
          break;
        default:
          handleError("您还没有指定分享渠道");
      }
    } else {
      // report error: QQ Can't start Up
      handleError("QQ 分享 SDK 加载失败");
    }
  }

  private void shareToQQ() {
    switch (getContentTypeFromProtocol()) {
      case "imageText":
        shareWebPageToQQ();
        break;
      case "singleImage":
        shareSingleImageToQQ();
        break;
      default:
        handleError("请选择分享类型");
    }
  }

  /**
   * The icon decides the route: an empty or http icon goes to the SDK at once as a remote image
   * URL. Anything else, such as a local path or the file saved in checkArgs, is resolved and
   * compressed off the main thread first and sent as a local image.
   */
  private void shareWebPageToQQ() {
    //分享消息给QQ好友
    final Bundle params = new Bundle();
    params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
    params.putString(QQShare.SHARE_TO_QQ_TITLE, mShareModel.getTitle());
    params.putString(QQShare.SHARE_TO_QQ_SUMMARY, mShareModel.getSummary());
    if (TextUtils.isEmpty(mShareModel.getIconUrl()) || mShareModel.getIconUrl().startsWith("http")) {
      params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, mShareModel.getIconUrl());
      params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, mShareModel.getLinkUrl());
      // The listener is built just before the SDK call; its constructor takes the first queued
      // action and clears the working queue.
      mQQIUiListener =
          new QQIUiListener(ActionQueue.INSTANCE.getFirstAction());
      ShareEngine.getTenCent().shareToQQ(QQShareActivity.this, params, mQQIUiListener);
    } else {
      // 加载图片耗时操作
      Flowable.just(mShareModel.getIconUrl())
          .map(new ObtainImagePath())
          .map(new ObtainCompressImagePath())
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new FlowableSubscriber<ImageModel>() {
            @Override
            public void onSubscribe(Subscription s) {
              // Flowable.just emits one item, so requesting one is enough for onNext to run.
              s.request(1);
            }

            @Override
            public void onNext(ImageModel imagePath) {
              params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imagePath.getImagePath());
              params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, mShareModel.getLinkUrl());
              mQQIUiListener =
                  new QQIUiListener(ActionQueue.INSTANCE.getFirstAction());
              ShareEngine.getTenCent().shareToQQ(QQShareActivity.this, params, mQQIUiListener);
            }

            @Override
            public void onError(Throwable t) {
              // A failure in either map step lands here and goes to handleError, which also
              // finishes the activity.
              onLoadFailCallback(t);
            }

            @Override
            public void onComplete() {
              // do nothing
            }
          });
    }
  }

  /**
   * Only QQ friends accept a single image here. A "qq:mutilImages" protocol reaches the default
   * branch and reports an error.
   */
  private void shareSingleImageToQQ() {
    // The image string is resolved and compressed on an IO thread, then shared as an image-only
    // message from the main thread.
    Flowable.just(mShareSingleImage)
        .map(new ObtainImagePath()).map(new ObtainCompressImagePath())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new FlowableSubscriber<ImageModel>() {
          @Override
          public void onSubscribe(Subscription s) {
            s.request(1);
          }

          @Override
          public void onNext(ImageModel imagePath) {
            Bundle params = new Bundle();
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imagePath.getImagePath());
            mQQIUiListener =
                new QQIUiListener(ActionQueue.INSTANCE.getFirstAction());
            ShareEngine.getTenCent().shareToQQ(QQShareActivity.this, params, mQQIUiListener);
          }

          @Override
          public void onError(Throwable t) {
            onLoadFailCallback(t);
          }

          @Override
          public void onComplete() {
            // do nothing
          }
        });
  }

  private void shareToQZone() {
    switch (getContentTypeFromProtocol()) {
      case "imageText":
        // QZone image-text needs an icon; an empty one is reported as an error without calling the
        // SDK.
        if (TextUtils.isEmpty(mShareModel.getIconUrl())) {
          onLoadFailCallback(new Throwable("QQ空间不设置IconUrl则无法分享"));
        } else {
          Bundle params2 = new Bundle();
          //分享类型
          params2.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
          params2.putString(QzoneShare.SHARE_TO_QQ_TITLE, mShareModel.getTitle());
          params2.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, mShareModel.getSummary());
          ArrayList<String> imageUrls = new ArrayList<String>();
          // Unlike the QQ route, the icon goes to the SDK as given, in a one-element list, with no
          // local loading or compression.
          imageUrls.add(mShareModel.getIconUrl());
          params2.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
          params2.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, mShareModel.getLinkUrl());
          mQQIUiListener =
              new QQIUiListener(ActionQueue.INSTANCE.getFirstAction());
          ShareEngine.getTenCent().shareToQzone(QQShareActivity.this, params2, mQQIUiListener);
        }
        break;
      case "singleImage":
        shareSingleImageToQZone();
        break;
      case "mutilImages":
        Bundle params3 = new Bundle();
        params3.putInt(QzonePublish.PUBLISH_TO_QZONE_KEY_TYPE, QzonePublish.PUBLISH_TO_QZONE_TYPE_PUBLISHMOOD);
        // The image list from the intent is published as a mood exactly as received, with no
        // loading step.
        params3.putStringArrayList(QzonePublish.PUBLISH_TO_QZONE_IMAGE_URL, mShareImages);
        mQQIUiListener =
            new QQIUiListener(ActionQueue.INSTANCE.getFirstAction());
        ShareEngine.getTenCent().publishToQzone(QQShareActivity.this, params3, mQQIUiListener);
        break;
      default:
        // readData admits only the three types handled above, so this branch is not reached from
        // handleIntent.
        throw new IllegalStateException("请选择分享类型");
    }
  }

  private void shareSingleImageToQZone() {
    // The single image is published as a mood in a one-element list, after the same IO-thread
    // resolve and compress steps used for QQ.
    Flowable.just(mShareSingleImage)
        .map(new ObtainImagePath()).map(new ObtainCompressImagePath())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new FlowableSubscriber<ImageModel>() {
          @Override
          public void onSubscribe(Subscription s) {
            s.request(1);
          }

          @Override
          public void onNext(ImageModel imagePath) {
            Bundle params = new Bundle();
            params.putInt(QzonePublish.PUBLISH_TO_QZONE_KEY_TYPE, QzonePublish.PUBLISH_TO_QZONE_TYPE_PUBLISHMOOD);
            ArrayList<String> imageUrls = new ArrayList<String>();
            imageUrls.add(imagePath.getImagePath());
            params.putStringArrayList(QzonePublish.PUBLISH_TO_QZONE_IMAGE_URL, imageUrls);
            mQQIUiListener =
                new QQIUiListener(ActionQueue.INSTANCE.getFirstAction());
            ShareEngine.getTenCent().publishToQzone(QQShareActivity.this, params, mQQIUiListener);
          }

          @Override
          public void onError(Throwable t) {
            onLoadFailCallback(t);
          }

          @Override
          public void onComplete() {
            // do nothing
          }
        });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // QQ and QZone results both go to the SDK with the listener set by the last share call, and
    // that listener finishes the activity. Any other request code finishes it directly.
    if (requestCode == Constants.REQUEST_QQ_SHARE) {
      Tencent.onActivityResultData(requestCode, resultCode, data, mQQIUiListener);
    } else if (requestCode == Constants.REQUEST_QZONE_SHARE) {
      Tencent.onActivityResultData(requestCode, resultCode, data, mQQIUiListener);
    } else {
      finish();
    }
  }

  /**
   * Bridges each SDK outcome to the share callback: the callback is called when present, then the
   * activity finishes.
   */
  class QQIUiListener implements IUiListener {

    private IShareActionCallBack mShareListener;

    private QQIUiListener(IShareActionCallBack shareListener) {
      mShareListener = shareListener;
      // getFirstAction has already run as the constructor argument, so the callback is held here
      // before the working queue is cleared.
      ActionQueue.INSTANCE.clearWorkingQueue();
    }

    @Override
    public void onComplete(Object o) {
      if (mShareListener != null) {
        mShareListener.onComplete();
      }
      QQShareActivity.this.finish();
    }

    @Override
    public void onError(UiError uiError) {
      if (mShareListener != null) {
        mShareListener.onError(uiError.errorMessage);
      }
      QQShareActivity.this.finish();
    }

    @Override
    public void onCancel() {
      if (mShareListener != null) {
        mShareListener.onCancel();
      }
      QQShareActivity.this.finish();
    }
  }

  /**
   * A Throwable without a message yields a null errorMsg, which still reaches the callback's
   * onError.
   */
  private void onLoadFailCallback(final Throwable error) {
    handleError(error.getMessage());
  }

  @Override
  protected void onDestroy() {
    // A null token removes every pending callback and message on the shared main handler, not only
    // those this activity posted.
    ShareEngine.getMainHandler().removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  private void handleError(final String errorMsg) {
    // The callback is popped now, but onError runs later on the main handler. Because finish()
    // follows at once, an onDestroy that runs before the post can cancel it. The callback may be
    // null when the queue was empty, as in QQIUiListener.
    final IShareActionCallBack callBack = ActionQueue.INSTANCE.popQueue();
    ActionQueue.INSTANCE.clearWorkingQueue();
    ShareEngine.getMainHandler().post(new Runnable() {
      @Override
      public void run() {
        if (callBack != null) {
          callBack.onError(errorMsg);
        }
      }
    });
    finish();
  }
}
