/*
 * Edits one FAQ entry passed in through the launching Intent and reports the outcome back with
 * setResult. onCreate reads the FAQ and its position from the extras before building views, so
 * initViews can prefill the question and answer fields, pick the title from the questions string
 * array and offer the delete row only when an FAQ was given. Saving and deleting both go through
 * UserManager callbacks, show a loading indicator until the callback arrives, and on success
 * finish with RESULT_SAVE or RESULT_DELETE plus the affected FAQ under the "FAQ" extra. Leaving
 * with changed fields asks for confirmation first.
 */
package com.lanvitor.android.sdk.chat.ui.setting

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import chat.rocket.common.model.FAQ
import com.lanvitor.android.sdk.chat.listener.SetDataListener
import com.lanvitor.android.sdk.chat.listener.SetDataResponseListener
import com.lanvitor.android.sdk.chat.ui.R
import com.lanvitor.android.sdk.chat.ui.base.QiachatBaseViewActivity
import com.lanvitor.android.sdk.chat.user.UserManager
import com.lanvitor.android.sdk.widget.dialog.listener.OnButtonClickListener
import com.lanvitor.android.sdk.widget.dialog.widget.SCDialog
import com.lanvitor.android.sdk.widget.tip.TextParam
import com.lanvitor.android.sdk.widget.toast.SCToast
import android.content.Intent

class EditFAQActivity : QiachatBaseViewActivity() {

    /**
     * Created in initData; every save and delete request goes through it.
     */
    private lateinit var userManager: UserManager

    /**
     * The entry being edited, or null when the screen was opened to add one; null decides whether
     * delete is offered and which FAQ the save result carries.
     */
    private var faq: FAQ? = null

    /**
     * Position of the entry in the list, used only to choose a title; defaults to 0 when the extra
     * is absent.
     */
    private var index = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qiachat_activity_edit_faq)
        // initData must run before initViews, which reads faq and index to fill the form.
        initData()
        initViews()
        initTitleBar()
    }

    private fun initData() {
        faq = intent.getSerializableExtra("FAQ") as FAQ?
        index = intent.getIntExtra("FAQ_INDEX", 0)
        userManager = UserManager(this)
    }

    private fun initTitleBar() {
        setOptionText("保存")
    }

    private fun initViews() {
        val questions = resources.getStringArray(R.array.questions)
        // The bounds check keeps the inherited title when index is past the array, e.g. index 5
        // with a five-element array.
        if (index < questions.size) {
            setTitle(questions[index])
        }
        findViewById<EditText>(R.id.et_question).setText(faq?.question)
        findViewById<EditText>(R.id.et_answer).setText(faq?.answer)
        // The counter starts at the existing answer length, e.g. a 12-character answer shows
        // 12/300, and shows 0/300 for a new entry.
        val count = faq?.answer?.length ?: 0
        findViewById<TextView>(R.id.tv_answer_count).text = "$count/300"
        // Deleting applies only to an existing entry, so the row's visibility and click handling
        // are left untouched otherwise.
        if (faq != null) {
            findViewById<LinearLayout>(R.id.layout_delete).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_delete).setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            val dialog = SCDialog(this@EditFAQActivity)
                            dialog.withContent("确认删除吗？").withLeftButton("取消",
                                    object : OnButtonClickListener {
                                        override fun onButtonClick() {
                                            dialog.dismiss()
                                        }
                                    }).withRightButton("删除", object : OnButtonClickListener {
                                override fun onButtonClick() {
                                    dialog.dismiss()
                                    delete()
                                }
                            }).withRightTextParam(TextParam.Builder().setTextColor(resources.getColor(R.color.chatColorPrimary)).build())
                                    .show()
                        }
                    }
            )
        }
        // Keeps the counter in step with every change to the answer text.
        findViewById<EditText>(R.id.et_answer).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val count = s?.length ?: 0
                findViewById<TextView>(R.id.tv_answer_count).text = "$count/300"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    fun delete() {
        showLoading("正在删除...")
        // faq is non-null here because the delete row that leads to this call is wired up only
        // when faq was given.
        userManager.deleteFAQ(faq!!, object : SetDataListener {
            override fun onSuccess() {
                dismissLoading()
                val intent = Intent()
                // The original entry is returned so the list screen can find and remove it.
                intent.putExtra("FAQ", faq)
                setResult(RESULT_DELETE, intent)
                finish()
            }

            override fun onFail(errorCode: Int, msg: String?) {
                dismissLoading()
                showToast("删除失败")
            }

        })
    }

    override fun onOptionClick() {
        val question = findViewById<EditText>(R.id.et_question).text.toString().trim()
        // The question is required after trimming; the answer may be empty.
        if (TextUtils.isEmpty(question)) {
            showToast("请填写问题")
            return
        }
        showLoading("正在保存...")
        val answer = findViewById<EditText>(R.id.et_answer).text.toString().trim()
        // A missing or empty id means the server has no record yet, so a create request is sent;
        // otherwise the original is copied with the edited text and marked as an update, keeping
        // its other fields.
        val newFaq = if (TextUtils.isEmpty(faq?.id)) {
            FAQ(question = question, answer = answer, action = "create")
        } else {
            faq!!.copy(question = question, answer = answer, action = "update")
        }

        userManager.setFAQ(newFaq, object : SetDataResponseListener<FAQ> {
            override fun onSuccess(result: FAQ?) {
                dismissLoading()
                SCToast.toast(this@EditFAQActivity, "success", "保存成功", 0)
                val intent = Intent()
                // For a new entry the server's result is returned, flagged isNew so the list can
                // tell an addition from an edit; for an edit the locally built copy is returned.
                if (faq == null) {
                    intent.putExtra("FAQ", result?.copy(isNew = true))
                } else {
                    intent.putExtra("FAQ", newFaq)
                }
                setResult(RESULT_SAVE, intent)
                finish()
            }

            override fun onFail(errorCode: Int, msg: String?) {
                dismissLoading()
                showToast("保存失败")
            }

        })
    }

    override fun onBackPressed() {
        // Elvis binds tighter than ==, so each field is compared with the original text or an
        // empty string; for a new entry, two blank fields exit without a prompt. The comparison
        // uses untrimmed text.
        if (findViewById<EditText>(R.id.et_question).text.toString() == faq?.question ?: "" &&
                findViewById<EditText>(R.id.et_answer).text.toString() == faq?.answer ?: "") {
            super.onBackPressed()
            return
        }
        val dialog = SCDialog(this)
        dialog.withContent("返回将放弃您已修改的内容，是否放弃？").withLeftButton("取消",
                object : OnButtonClickListener {
                    override fun onButtonClick() {
                        dialog.dismiss()
                    }
                }).withRightButton("放弃", object : OnButtonClickListener {
            override fun onButtonClick() {
                dialog.dismiss()
                this@EditFAQActivity.finish()
            }

        }).withRightTextParam(TextParam.Builder().setTextColor(resources.getColor(R.color.chatColorPrimary)).build())
                .show()
    }

    /**
     * REQUEST_EDIT_FAQ is the request code FAQActivity passes to startActivityForResult; the two
     * result codes tell it whether to pass the returned FAQ to the adapter's delete or update.
     */
    companion object {
        const val REQUEST_EDIT_FAQ = 200
        const val RESULT_DELETE = 100
        const val RESULT_SAVE = 101
    }
}
