/*
 * Lists the user's FAQ entries fetched through UserManager and opens EditFAQActivity to add or
 * change one. onCreate builds the RecyclerView and its adapter before loadData, since the fetch
 * callback writes into the adapter. Edits come back through onActivityResult, where the returned
 * FAQ is removed from or updated in the adapter without refetching. The add button is shown when
 * the count is under five, and after an edit it is also hidden at five or more. A load view covers
 * the list during the fetch and offers a retry that reruns loadData after a failure.
 */
package com.lanvitor.android.sdk.chat.ui.setting

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import chat.rocket.common.model.FAQ
import com.lanvitor.android.sdk.chat.listener.FetchDataListener
import com.lanvitor.android.sdk.chat.ui.R
import com.lanvitor.android.sdk.chat.ui.base.QiachatBaseViewActivity
import com.lanvitor.android.sdk.chat.ui.setting.adapter.FAQAdapter
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.QiaChatLoadView
import com.lanvitor.android.sdk.chat.user.UserManager
import com.lanvitor.android.sdk.widget.dialog.listener.OnButtonClickListener
import com.lanvitor.android.sdk.widget.dialog.widget.SCDialog
import com.lanvitor.android.sdk.widget.tip.TextParam

class FAQActivity : QiachatBaseViewActivity() {

    /**
     * Created in initData before loadData uses it.
     */
    private lateinit var userManager: UserManager

    /**
     * Holds the displayed entries; its itemCount is the FAQ count used for the add limit, the new
     * entry's index and the back-press check.
     */
    private lateinit var adapter: FAQAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qiachat_activity_faq)
        initData()
        initViews()
        initTitleBar()
        // loadData comes last because its callback fills the adapter and toggles layout_add, both
        // set up by initViews.
        loadData()
    }

    private fun loadData() {
        findViewById<QiaChatLoadView>(R.id.load_view).showLoading()
        userManager.getFAQs(object : FetchDataListener<List<FAQ>> {
            override fun onFetchSuccess(result: List<FAQ>) {
                findViewById<QiaChatLoadView>(R.id.load_view).hide()
                adapter.setData(result)
                // E.g. four entries show the add button; at five or more its visibility is left
                // unchanged here.
                if (result.size < 5) {
                    findViewById<FrameLayout>(R.id.layout_add).visibility = View.VISIBLE
                }
            }

            override fun onFetchFail(errorCode: Int, msg: String?) {
                // The adapter keeps whatever it held before; the retry handler is wired in
                // initViews.
                findViewById<QiaChatLoadView>(R.id.load_view).showNetError()
            }

        })
    }

    private fun initData() {
        userManager = UserManager(this)
    }

    private fun initViews() {
        findViewById<RecyclerView>(R.id.rv_faq).layoutManager = LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false)
        adapter = FAQAdapter()
        adapter.setOnEditClickListener(object : FAQAdapter.OnEditClickListener {
            override fun onEditClick(faq: FAQ, index: Int) {
                toEdit(faq, index)
            }

        })
        findViewById<RecyclerView>(R.id.rv_faq).adapter = adapter

        findViewById<QiaChatLoadView>(R.id.load_view).setOnRetryListener(object : QiaChatLoadView.OnRetryClickListener {
            override fun onClick(v: View) {
                loadData()
            }
        })

        findViewById<FrameLayout>(R.id.layout_add).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A new entry gets index itemCount, the next slot, e.g. 3 with three entries;
                // EditFAQActivity uses it only to pick the title.
                toEdit(null, adapter.itemCount)
            }

        })
    }

    private fun toEdit(faq: FAQ?, index: Int) {
        val intent = Intent(this, EditFAQActivity::class.java)
        // faq may be null here, which EditFAQActivity reads as adding a new entry.
        intent.putExtra("FAQ", faq)
        intent.putExtra("FAQ_INDEX", index)
        startActivityForResult(intent, EditFAQActivity.REQUEST_EDIT_FAQ)
    }

    override fun onBackPressed() {
        // With one or two entries the user is warned and can choose to keep adding; with none, or
        // three or more, back proceeds normally.
        if (adapter.itemCount < 3) {
            if (adapter.itemCount > 0) {
                val dialog = SCDialog(this)
                dialog.withContent("当前设置的问题不足3个，将不会在聊天中展示，确定返回吗？").withLeftButton("返回",
                        object : OnButtonClickListener {
                            override fun onButtonClick() {
                                dialog.dismiss()
                                finish()
                            }
                        }).withRightButton("继续添加", object : OnButtonClickListener {
                    override fun onButtonClick() {
                        dialog.dismiss()
                    }

                }).withRightTextParam(TextParam.Builder().setTextColor(resources.getColor(R.color.chatColorPrimary)).build())
                        .show()
                return
            }
        }
        super.onBackPressed()
    }


    private fun initTitleBar() {
        setTitle(R.string.qiachat_faq_setting)
        hideOption()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == EditFAQActivity.REQUEST_EDIT_FAQ) {
            // Result codes other than delete or save, such as a cancelled edit, fall through both
            // branches and leave the list unchanged.
            val faq = data?.extras?.get("FAQ") as FAQ?
            if (resultCode == EditFAQActivity.RESULT_DELETE) {
                if (faq != null) {
                    adapter.deleteFAQ(faq!!)
                    if (adapter.itemCount < 5) {
                        findViewById<FrameLayout>(R.id.layout_add).visibility = View.VISIBLE
                    } else {
                        findViewById<FrameLayout>(R.id.layout_add).visibility = View.GONE
                    }
                }
            } else if (resultCode == EditFAQActivity.RESULT_SAVE) {
                if (faq != null) {
                    // updateFAQ receives both edited entries and new ones, which EditFAQActivity
                    // flags with isNew.
                    adapter.updateFAQ(faq)
                    if (adapter.itemCount < 5) {
                        findViewById<FrameLayout>(R.id.layout_add).visibility = View.VISIBLE
                    } else {
                        findViewById<FrameLayout>(R.id.layout_add).visibility = View.GONE
                    }
                }
            }
        }
    }
}
