/*
 * Base activity that shows a fixed title bar, with a back button, a title and an optional option
 * button, and hosts each subclass's content beneath it. onCreate installs the shared frame layout
 * first. The overridden setContentView calls then add the subclass view into root_layout rather
 * than replacing the frame, so subclasses must set their content after super.onCreate. Loading
 * indicators go through the router and toasts through ToastUtils.
 */
package com.lanvitor.android.sdk.chat.ui.base

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup

import com.lanvitor.android.router.core.Callable
import com.lanvitor.android.router.core.Router
import com.lanvitor.android.sdk.chat.ui.R
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.log.sdk.util.ProtocolUitls
import com.lanvitor.android.sdk.chat.ui.utils.ToastUtils

import kotlinx.android.synthetic.main.qiachat_activity_base.*

/**
 * @Description: 顶部有固定标题栏的ViewActivity
 */
abstract class QiachatBaseViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Calls the superclass directly because the overrides below would try to add the frame
        // into root_layout, which does not exist yet.
        super.setContentView(R.layout.qiachat_activity_base)
        initViews()
        initListeners()
    }

    private fun initViews() {

    }

    private fun initListeners() {
        iv_back.setOnClickListener {
            onBackPressed()
        }

        tv_option.setOnClickListener {
            onOptionClick()
        }
    }

    protected open fun onOptionClick() {

    }

    protected fun hideOption() {
        tv_option.visibility = View.GONE
    }

    protected fun setEnableOption(enable: Boolean) {
        tv_option.isEnabled = enable
    }

    protected fun setOptionText(text: String) {
        tv_option.text = text
        tv_option.visibility = View.VISIBLE
    }

    // Only the title bar text changes; the superclass is not called, so the window title is left
    // unchanged.
    override fun setTitle(title: CharSequence?) {
        tv_title.text = title
    }

    override fun setContentView(layoutId: Int) {
        // Inflated with no parent, so the layout root's own params are dropped and replaced by
        // MATCH_PARENT in the view overload.
        val view = View.inflate(this, layoutId, null)
        setContentView(view)
    }

    override fun setContentView(view: View) {
        root_layout.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    protected fun showToast(msg: Int){
        ToastUtils.showToast(this, msg)
    }

    fun showToast(msg: String){
        ToastUtils.showToast(this, msg)
    }



    protected fun showLoading(message: String) {
        try {
            // The router resolves the loading protocol string to a callable run against this
            // activity; any failure is printed and ignored, so no loader appears.
            Router.parse<Callable<*>>(ProtocolUitls.getLoadingProtocol(message)).call(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun dismissLoading() {
        try {
            Router.parse<Callable<*>>(ProtocolUitls.getDismisLoadingProtocol()).call(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
