/*
 * Abstract base for a WeChat entry activity: it hands each incoming intent to the share engine's
 * WeChat API with itself as handler. It then reports the response to the callback popped from
 * ActionQueue and finishes.
 */
package com.lanvitor.android.sdk.shareaction.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lanvitor.android.sdk.shareaction.ShareEngine;
import com.lanvitor.android.sdk.shareaction.interfaces.IShareActionCallBack;
import com.lanvitor.android.sdk.shareaction.shareimp.ActionQueue;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public abstract class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      // Exceptions here are only printed; the activity then stays open with no response delivered.
      ShareEngine.getIWXAPIEngine().handleIntent(getIntent(), this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replacing the stored intent means the engine reads this delivery rather than the intent that
    // first created the activity.
    setIntent(intent);
    ShareEngine.getIWXAPIEngine().handleIntent(getIntent(), this);
  }

  @Override
  public void onReq(BaseReq baseReq) {
    //do nothing
  }

  @Override
  public void onResp(BaseResp baseResp) {
    IShareActionCallBack callBack = ActionQueue.INSTANCE.popQueue();
    ActionQueue.INSTANCE.clearWorkingQueue();
    // ERR_OK goes to onComplete and ERR_USER_CANCEL to onCancel; ERR_COMM and every other value go
    // to onError with errStr.
    switch (baseResp.errCode) {
      case BaseResp.ErrCode.ERR_COMM:
        callBack.onError(baseResp.errStr);
        break;
      case BaseResp.ErrCode.ERR_USER_CANCEL:
        callBack.onCancel();
        break;
      case BaseResp.ErrCode.ERR_OK:
        callBack.onComplete();
        break;
      default:
        callBack.onError(baseResp.errStr);
        break;
    }
    // Finishing here closes the activity for every response code.
    finish();
  }
}
