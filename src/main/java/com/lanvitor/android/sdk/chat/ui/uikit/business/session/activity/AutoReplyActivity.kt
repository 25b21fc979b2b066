/*
 * Screen for turning an automatic chat reply on or off and viewing its text. On create it fetches
 * the current state through RequestHelper into two LiveData fields, and observers copy those
 * values into the switch and the text view. Toggles and edits update the same fields, and edits go
 * through EditReplyActivity with REQUESTCODE; their result is read in onActivityResult. On destroy
 * the final state and text are passed to the Router callback keyed by the request code from the
 * intent, or that callback is removed if either value is still unset.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.activity

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.lanvitor.android.router.core.Router
import com.lanvitor.android.sdk.chat.helper.RequestHelper
import com.lanvitor.android.sdk.chat.ui.R
import com.lanvitor.android.sdk.chat.ui.uikit.common.activity.UI
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.SwitchButton
import com.lanvitor.android.sdk.widget.dialog.listener.OnButtonClickListener
import com.lanvitor.android.sdk.widget.dialog.widget.SCDialog
import com.lanvitor.android.sdk.widget.tip.TextParam
import com.lanvitor.android.sdk.widget.toast.SCToast

import kotlinx.android.synthetic.main.activity_auto_reply.*

class AutoReplyActivity : UI() {

    // Puts requestCode into the "__RouterId__" extra, which onCreate reads back and onDestroy uses
    // as the Router callback key. startActivity is used here, so the code reaches this screen only
    // through that extra.
    object AutoReplyRouter {

        @JvmStatic
        fun openHermesAutoReply(context: Context, requestCode: Int) {
            val intent = Intent(context, AutoReplyActivity::class.java)
            intent.putExtra("__RouterId__", requestCode)
            context.startActivity(intent);
        }
    }

    private var requestCode = 0

    private var isChecked = MutableLiveData<Boolean>()

    private var content = MutableLiveData<String>()

    private val REQUESTCODE = 0xc9;

    // clickAble is false while a switchAutoReply request is pending, and both the success and
    // failure callbacks set it back to true.
    private var clickAble = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestCode = intent.getIntExtra("__RouterId__", 0)
        setContentView(R.layout.activity_auto_reply)
        RequestHelper.getReplyInfo(object : RequestHelper.RequestListener {
            override fun onRequestSuccess(result: Map<String, Any>?) {
                // A null result or missing keys fall back to false and an empty string. postValue
                // hands the values to the observers on the main thread.
                val autoReply = result?.get("autoReply") as Boolean?
                val reply = result?.get("reply") as String?
                isChecked.postValue(autoReply ?: false)
                content.postValue(reply ?: "")
            }

            override fun onRequestFail(errorCode: Int?, msg: String?) {
                SCToast.toast(this@AutoReplyActivity, null, msg, 0)
            }

        })
        switch_reply.setmOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun OnCheckedChanged(isChecked: Boolean): Boolean {
                // While a request is pending, the toggle returns false and no new request is sent.
                if (!clickAble) {
                    return false
                }
                // Turning the switch on with empty text opens a dialog instead. The dialog offers
                // to keep the reply off, which posts false, or to open the editor. Either way the
                // toggle returns false and no request is made.
                if (TextUtils.isEmpty(content.value) && isChecked) {
                    var dialog = SCDialog(this@AutoReplyActivity)
                    dialog.withLeftButton(getString(R.string.no_open), object : OnButtonClickListener {
                        override fun onButtonClick() {
                            this@AutoReplyActivity.isChecked.postValue(false)
                            dialog.dismiss()
                        }

                    })
                    .withRightButton(getString(R.string.edit_content), object : OnButtonClickListener {
                        override fun onButtonClick() {
                            EditReplyActivity.toEditReplyActivity(this@AutoReplyActivity,content.value,REQUESTCODE,true)
                            dialog.dismiss()
                        }

                    })
                    .withTitle(getString(R.string.content_empty_hint))
                    .withRightTextParam(TextParam.Builder().setTextColor(resources.getColor(R.color.chatColorPrimary)).build())
                    .show()
                    return false
                }
                // The new state is posted locally before the server request is sent.
                this@AutoReplyActivity.isChecked.postValue(isChecked)
                clickAble = false
                RequestHelper.switchAutoReply(isChecked,object :RequestHelper.RequestListener{
                    override fun onRequestSuccess(result: Map<String, Any>?) {
                        clickAble = true
                    }

                    override fun onRequestFail(errorCode: Int?, msg: String?) {
                        clickAble = true
                        SCToast.toast(this@AutoReplyActivity, null, msg, 0)
                    }

                })
                return true
            }

        })
        fl_edit_reply_content.setOnClickListener {
            EditReplyActivity.toEditReplyActivity(this, content.value,REQUESTCODE)
        }
        // The fetch above is asynchronous, so these fields are usually still unset here and the
        // switch starts unchecked. The fetched values arrive later through the observers.
        switch_reply.setChecked(isChecked.value ?: false)
        tv_reply_content.text = content.value
        isChecked.observe(this, Observer { t ->
            switch_reply.setChecked(t ?: false)
        })
        content.observe(this, Observer { t ->
            tv_reply_content.text = t
        })
        picture_left_back.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A missing or empty result text sets the switch off locally, with no server call. Any
        // non-null text, including an empty one, replaces content.
        if (requestCode == REQUESTCODE) {
            val resultContent = data?.getStringExtra("content");
            if (TextUtils.isEmpty(resultContent)) {
                isChecked.postValue(false)
            }
            if (resultContent != null) {
                content.postValue(resultContent)
            }
            // When the editor returns extra_need_open as true, the reply is turned on at the
            // server, and the switch is set on only after that request succeeds.
            if (data?.getBooleanExtra("extra_need_open",false) == true){
                RequestHelper.switchAutoReply(true,object : RequestHelper.RequestListener{
                    override fun onRequestSuccess(result: Map<String, Any>?) {
                        isChecked.postValue(true)
                    }
                    override fun onRequestFail(errorCode: Int?, msg: String?) {
                        SCToast.toast(this@AutoReplyActivity, null, msg, 0)
                    }

                })
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both fields are non-null once the fetch or an edit has delivered them, and only then is
        // a result map with isAutoReply and replyContent sent back.
        if (isChecked.value != null && content.value != null) {
            Router.invokeCallback(
                requestCode, mapOf(
                    "isAutoReply" to isChecked.value,
                    "replyContent" to content.value
                )
            )
        } else {
            Router.removeCallback(requestCode)
        }
    }

}
