/*
 * Lets the user edit an auto-reply text that arrives in the launching intent, saves it to the
 * server, and hands the saved text back as the activity result. The intent value seeds both
 * currentContent (the last saved text) and tempContent (the live editor text). A text watcher
 * keeps tempContent and the length counter in step with the editor. Back, the back arrow and save
 * all compare the two values: when they are equal the screen simply finishes, and otherwise
 * leaving asks first and saving goes through saveContent. A successful save promotes tempContent,
 * switches auto reply off if the saved text is empty, and finishes with an open flag derived from
 * needOpen.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.lanvitor.android.sdk.chat.helper.RequestHelper
import com.lanvitor.android.sdk.chat.ui.R
import com.lanvitor.android.sdk.chat.ui.uikit.common.activity.UI
import com.lanvitor.android.sdk.widget.dialog.listener.OnButtonClickListener
import com.lanvitor.android.sdk.widget.dialog.widget.SCDialog
import com.lanvitor.android.sdk.widget.dialog.widget.SCLoadingDialog
import com.lanvitor.android.sdk.widget.tip.TextParam
import com.lanvitor.android.sdk.widget.toast.SCToast
import kotlinx.android.synthetic.main.activity_edit_reply.*

class EditReplyActivity : UI() {

    // Text as last saved, or as received on launch; this is what goes back in the result intent.
    var currentContent = ""
    // Current editor text; it differs from currentContent only while there are unsaved edits.
    var tempContent = ""
    // The caller's request to turn auto reply on; it takes effect only after a successful save of
    // non-blank text.
    var needOpen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_reply)
        currentContent = intent.getStringExtra(contentTag) ?: ""
        needOpen = intent.getBooleanExtra(EXTRA_KEY_NEED_OPEN, false)
        tempContent = currentContent
        et_content.setText(tempContent)
        // Puts the caret after the prefilled text.
        et_content.setSelection(tempContent.length)
        tv_content_length.text = String.format(getString(R.string.content_length), currentContent.length)
        picture_left_back.setOnClickListener {
            checkIsSave()
        }
        tv_save.setOnClickListener {
            // Saving with no change takes the back path, which finishes directly because the texts
            // match.
            if (!TextUtils.equals(tempContent, currentContent)) {
                saveContent()
            } else {
                onBackPressed()
            }
        }

        et_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // For example, typing "hello" shows a length of 5 through the content_length
                // format.
                tv_content_length.text = String.format(getString(R.string.content_length), s.toString().length)
                tempContent = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    private fun checkIsSave() {
        // Unsaved edits prompt a choice: discarding finishes with the old currentContent, and
        // saving runs saveContent, which finishes only if the request succeeds.
        if (!TextUtils.equals(currentContent, tempContent)) {
            val dialog = SCDialog(this)
            dialog.withContent(getString(R.string.save_reply_content))
                    .withLeftButton(getString(R.string.not_sava), object : OnButtonClickListener {
                        override fun onButtonClick() {
                            dialog.dismiss()
                            setResultAndFinish()
                        }

                    }).withRightButton(getString(R.string.save), object : OnButtonClickListener {
                        override fun onButtonClick() {
                            dialog.dismiss()
                            saveContent()
                        }

                    }).withRightTextParam(TextParam.Builder().setTextColor(resources.getColor(R.color.chatColorPrimary)).build())
                    .show()
        } else {
            setResultAndFinish()
        }
    }

    // Runs after currentContent was replaced, so it checks the newly saved text; an empty string
    // shows a toast that auto reply was closed and asks the server to turn it off, reporting only
    // failures.
    private fun checkContentIsEmpty() {
        if (TextUtils.isEmpty(currentContent)) {
            SCToast.toast(this, null, "内容为空，自动回复已关闭", 1)
            RequestHelper.switchAutoReply(false, object : RequestHelper.RequestListener {
                override fun onRequestSuccess(result: Map<String, Any>?) {
                }

                override fun onRequestFail(errorCode: Int?, msg: String?) {
                    SCToast.toast(this@EditReplyActivity, null, msg, 0)
                }

            })
        }
    }

    // Returns currentContent and the open flag with result code 200; callers other than the save
    // success use the default false.
    private fun setResultAndFinish(open: Boolean? = false) {
        val intent = Intent()
        intent.putExtra(contentTag, currentContent)
        intent.putExtra(EXTRA_KEY_NEED_OPEN, open)
        setResult(200, intent)
        finish()
    }

    // A back press goes through the unsaved-changes check instead of closing at once.
    override fun onBackPressed() {
        checkIsSave()
    }

    private fun saveContent() {
        val dialog = SCLoadingDialog(this, "正在保存中")
        dialog.show()
        // The loading dialog is dismissed on both outcomes; on failure the screen stays open with
        // the edits intact.
        RequestHelper.setReplyContent(tempContent, object : RequestHelper.RequestListener {
            override fun onRequestSuccess(result: Map<String, Any>?) {
                dialog.dismiss()
                currentContent = tempContent
                checkContentIsEmpty()
                // For example, needOpen true with saved text "  " gives false, so auto reply is
                // not requested on.
                setResultAndFinish(needOpen && !tempContent.isBlank())
            }

            override fun onRequestFail(errorCode: Int?, msg: String?) {
                dialog.dismiss()
                SCToast.toast(this@EditReplyActivity, null, msg, 0)
            }

        })
    }

    companion object {
        /**
         * Starts the editor for a result; the caller reads the returned contentTag and
         * EXTRA_KEY_NEED_OPEN extras in onActivityResult.
         */
        fun toEditReplyActivity(activity: Activity, content: String?, requestCode: Int, open: Boolean? = false) {
            val intent = Intent(activity, EditReplyActivity::class.java)
            intent.putExtra(contentTag, content)
            intent.putExtra(EXTRA_KEY_NEED_OPEN, open)
            activity.startActivityForResult(intent, requestCode)
        }

        const val contentTag = "content"
    }


}
