/*
 * Provides an overlay that shows a loading GIF, an empty-data tip or an error tip with a retry
 * button. Each state is set by toggling the visibility of the same four children (loading_gif,
 * img_tip, tv_tip, btn_retry) inflated from one layout. Showing any state also makes the overlay
 * itself visible. Pressing retry switches back to loading before notifying the registered
 * OnRetryClickListener, so the caller only has to start the reload.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.lanvitor.android.sdk.chat.ui.IMUIClient
import com.lanvitor.android.sdk.chat.ui.R
import com.lanvitor.android.sdk.chat.ui.utils.FrescoUtils

import kotlin.jvm.JvmOverloads

class QiaChatLoadView : FrameLayout {

    /**
     * Kept for showNoData(tipRes), which depends on init having set it.
     */
    private var mContext: Context? = null
    private var retryClickListener: OnRetryClickListener? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        this.mContext = context
        // A clickable view consumes touches, so taps on the overlay never reach views behind it.
        isClickable = true
        LayoutInflater.from(getContext()).inflate(R.layout.qiachat_load_view, this)
        FrescoUtils.loadGif(findViewById(R.id.loading_gif) as SimpleDraweeView, R.drawable.qiachat_jupiter_loading)
        (findViewById(R.id.btn_retry) as Button).setOnClickListener({ v ->
            showLoading()
            // The loading state is already shown when the listener runs, so the listener can
            // switch to another state right away.
            if (retryClickListener != null) {
                retryClickListener!!.onClick(v)
            }
        })
    }

    fun setOnRetryListener(retryClickListener: OnRetryClickListener) {
        this.retryClickListener = retryClickListener
    }

    fun hide() {
        // Acts only when visible; the GIF is hidden along with the overlay.
        if (visibility == View.VISIBLE) {
            hideGif()
            visibility = View.GONE
        }
    }

    fun remove() {
        // The view must be attached to a ViewGroup; a null parent makes this cast throw.
        val parenet = parent as ViewGroup
        parenet.removeView(this)
    }

    fun showLoading() {
        // Repeated calls while the GIF is already shown return early; if the overlay is visible
        // but showing a tip, it falls through and swaps the tip for the GIF.
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
        } else if ((findViewById(R.id.loading_gif) as SimpleDraweeView).visibility == View.VISIBLE) {
            return
        }
        showGIf()
        (findViewById(R.id.img_tip) as ImageView).visibility = View.GONE
        (findViewById(R.id.tv_tip) as TextView).visibility = View.GONE
        (findViewById(R.id.btn_retry) as Button).visibility = View.GONE
    }

    fun hideIcon() {
        if ((findViewById(R.id.img_tip) as ImageView).visibility != View.GONE) {
            (findViewById(R.id.img_tip) as ImageView).visibility = View.GONE
        }
    }

    fun showNoData() {
        showNoData(R.string.qiachat_no_data)
    }

    fun showNoData(tipRes: Int) {
        showNoData(mContext!!.getString(tipRes))
    }

    fun showNoData(tip: String, showRetry: Boolean) {
        showNoData(tip, 0, showRetry)
    }

    @JvmOverloads
    fun showNoData(tip: String, resId: Int = 0, showRetry: Boolean = true) {
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
        }
        hideGif()
        (findViewById(R.id.btn_retry) as Button).visibility = if (showRetry) View.VISIBLE else View.GONE
        (findViewById(R.id.img_tip) as ImageView).visibility = View.VISIBLE
        if (resId != 0) {
            (findViewById(R.id.img_tip) as ImageView).setImageResource(resId)
        } else {
            (findViewById(R.id.img_tip) as ImageView).setImageResource(IMUIClient.getInstance().uiConfig.emptyIconRes)
        }
        (findViewById(R.id.tv_tip) as TextView).visibility = View.VISIBLE
        (findViewById(R.id.tv_tip) as TextView).text = tip

    }


    fun showServerError() {
        showError(resources.getString(R.string.qiachat_server_error))
    }

    fun showNetError() {
        showError(resources.getString(R.string.qiachat_no_net))
    }

    fun showError(msgRes: Int) {
        showError(resources.getString(msgRes))
    }

    /**
     * Unlike showNoData, this always shows the retry button and the configured empty icon.
     */
    fun showError(msg: String) {
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
        }
        (findViewById(R.id.img_tip) as ImageView).setImageResource(IMUIClient.getInstance().uiConfig.emptyIconRes)
        hideGif()
        (findViewById(R.id.btn_retry) as Button).visibility = View.VISIBLE

        (findViewById(R.id.img_tip) as ImageView).visibility = View.VISIBLE
        (findViewById(R.id.tv_tip) as TextView).visibility = View.VISIBLE
        (findViewById(R.id.tv_tip) as TextView).text = msg
    }

    private fun showGIf() {
        (findViewById(R.id.loading_gif) as SimpleDraweeView).visibility = View.VISIBLE
    }

    private fun hideGif() {
        (findViewById(R.id.loading_gif) as SimpleDraweeView).visibility = View.GONE
    }


    /**
     * Called with the retry button after the overlay has already switched to loading.
     */
    interface OnRetryClickListener {
        fun onClick(v: View)
    }
}
