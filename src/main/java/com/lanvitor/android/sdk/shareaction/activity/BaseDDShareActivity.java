/*
 * Hands each intent that reaches this activity to the share engine's DingTalk API, with itself as
 * the event handler. It then reports each response to the callback taken from ActionQueue and
 * finishes.
 */
package com.lanvitor.android.sdk.shareaction.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.lanvitor.android.sdk.shareaction.ShareEngine;
import com.lanvitor.android.sdk.shareaction.interfaces.IShareActionCallBack;
import com.lanvitor.android.sdk.shareaction.shareimp.ActionQueue;

/**
 * <p>Naming:
 * 有这个类的原因是如果别人运用这个分享，但是想要设置钉钉的回调，就创建一个类继承此类，然后就可以不实现
 * IDDAPIEventHandler，也可以实现钉钉的回调
 */
public class BaseDDShareActivity extends Activity implements IDDAPIEventHandler {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      // An exception while handing over the first intent is only printed, so no response arrives
      // and the activity stays open.
      ShareEngine.getIDDAPIEngine().handleIntent(getIntent(), this);
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Storing the new intent first makes getIntent return it, so the engine parses this delivery
    // instead of the one that created the activity.
    setIntent(intent);
    ShareEngine.getIDDAPIEngine().handleIntent(getIntent(), this);
  }

  @Override
  public void onReq(BaseReq baseReq) {
    //do nothing
  }

  @Override
  public void onResp(BaseResp baseResp) {
    IShareActionCallBack callBack = ActionQueue.INSTANCE.popQueue();
    ActionQueue.INSTANCE.clearWorkingQueue();
    // ERR_OK maps to onComplete and ERR_USER_CANCEL to onCancel; ERR_COMM and any unlisted code
    // both report mErrStr through onError.
    switch (baseResp.mErrCode) {
      case BaseResp.ErrCode.ERR_COMM:
        callBack.onError(baseResp.mErrStr);
        break;
      case BaseResp.ErrCode.ERR_USER_CANCEL:
        callBack.onCancel();
        break;
      case BaseResp.ErrCode.ERR_OK:
        callBack.onComplete();
        break;
      default:
        callBack.onError(baseResp.mErrStr);
        break;
    }
    // The activity finishes after every response, whatever its code.
    finish();
  }
}
