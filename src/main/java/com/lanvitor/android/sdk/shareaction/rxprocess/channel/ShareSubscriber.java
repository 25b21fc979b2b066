/*
 * Base of the share streams' last step: it asks for exactly one item, leaves building and sending
 * it to the subclass's onNext, and passes stream errors to the callback. Both send paths queue the
 * callback in ActionQueue for the result screen; the WeChat path queues only when the request was
 * accepted, the QQ path always, before starting QQShareActivity.
 */
package com.lanvitor.android.sdk.shareaction.rxprocess.channel;

import android.content.Intent;
import android.os.Parcelable;

import com.lanvitor.android.sdk.shareaction.ShareEngine;
import com.lanvitor.android.sdk.shareaction.activity.QQShareActivity;
import com.lanvitor.android.sdk.shareaction.interfaces.IShareActionCallBack;
import com.lanvitor.android.sdk.shareaction.shareimp.ActionQueue;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import io.reactivex.FlowableSubscriber;

import java.util.ArrayList;

import org.reactivestreams.Subscription;

/**
 * The last step of a share: hands what the stream prepared over to the share app. A stream whose
 * env or title check stopped it ends with no item, and nothing is shared; a failing step reports
 * its error to the callback. Once handed over, the callback waits in ActionQueue for the app's
 * result screen.
 */
abstract class ShareSubscriber<T> implements FlowableSubscriber<T> {

    final IShareActionCallBack mCallBack;

    ShareSubscriber(IShareActionCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onSubscribe(Subscription s) {
        // Only one item is requested, so a stream that emits more delivers just the first.
        s.request(1);
    }

    @Override
    public void onError(Throwable t) {
        // Only the message travels on, and it is null when the Throwable has none.
        mCallBack.onError(t.getMessage());
    }

    @Override
    public void onComplete() {
    }

    void sendToWeChat(WXMediaMessage message, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time as text labels the request; two requests in one millisecond share a
        // label.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = scene;
        // When sendReq returns false, the error is reported at once and the callback is not
        // queued.
        if (ShareEngine.getIWXAPIEngine().sendReq(req)) {
            ActionQueue.INSTANCE.pushQueue(mCallBack);
        } else {
            mCallBack.onError("微信分享失败");
        }
    }

    /**
     * @param protocol "channel:contentType" as QQShareActivity reads it
     */
    void shareByQQ(String protocol, Object data) {
        Intent intent = new Intent(ShareEngine.getContext(), QQShareActivity.class)
                .putExtra(QQShareActivity.KEY_SHARE_PROTOCOL, protocol)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Parcelable is checked first, so an ArrayList that is also Parcelable goes as a
        // Parcelable; any other type must be a String, or the cast throws ClassCastException.
        if (data instanceof Parcelable) {
            intent.putExtra(QQShareActivity.KEY_SHARE_DATA, (Parcelable) data);
        } else if (data instanceof ArrayList) {
            //noinspection unchecked
            intent.putStringArrayListExtra(QQShareActivity.KEY_SHARE_DATA, (ArrayList<String>) data);
        } else {
            intent.putExtra(QQShareActivity.KEY_SHARE_DATA, (String) data);
        }
        // Queued before the activity starts, so the callback is already waiting when
        // QQShareActivity reports back.
        ActionQueue.INSTANCE.pushQueue(mCallBack);
        ShareEngine.getContext().startActivity(intent);
    }
}
