/*
 * Shows one customer's profile: it reads user, room and shop identifiers from the launching
 * intent, fetches the profile through UserManager, and renders the phone, nickname, account line
 * and avatar. onCreate checks the extras, registers for RxBus events, wires the buttons, then
 * calls loadData. The fetch listener stores the result in userProfile and calls showUserProfile.
 * MarkEvent updates the phone and nickname of that cached profile. userProfile stays null until
 * the first successful fetch, so the handlers that read it check for null first, and RxBus
 * registration in onCreate is paired with unregistration in onDestroy.
 */
package com.lanvitor.android.sdk.chat.ui.user

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import chat.rocket.common.model.User
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.lanvitor.android.sdk.chat.ui.IMUIClient
import com.lanvitor.android.sdk.chat.ui.IMUIClientImpl
import com.lanvitor.android.sdk.chat.ui.R
import com.lanvitor.android.sdk.chat.ui.uikit.common.activity.UI
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.sys.ClipboardUtil
import com.lanvitor.android.sdk.chat.user.UserManager
import com.lanvitor.android.sdk.chat.user.listener.FetchCustomerListener
import com.lanvitor.android.sdk.media.rx.RxBus
import com.lanvitor.android.sdk.media.rx.Subscribe
import com.lanvitor.android.sdk.media.rx.ThreadMode
import com.lanvitor.android.sdk.widget.toast.SCToast
import java.util.regex.Pattern

class CustomerProfileActivity : UI() {
    private lateinit var userManager: UserManager
    /**
     * Stays null until a fetch succeeds; eventBus replaces it with a modified copy rather than
     * changing it in place.
     */
    private var userProfile: User? = null

    private var userId: String? = null
    private var username: String? = null
    private var shopCode: String? = null
    private var roomId: String? = null


    /**
     * On failure only the loading indicator is hidden and userProfile keeps its old value. On
     * success, userId is filled in when the lookup was by name, so the edit screen still gets an
     * id.
     */
    private val fetchCustomerListener = object : FetchCustomerListener {
        override fun onFetchFail(errorCode: Int, msg: String?) {
            dismissLoading()
        }

        override fun onFetchSuccess(profile: User) {
            dismissLoading()
            userProfile = profile
            if (userId == null) {
                userId = profile.id
            }
            showUserProfile()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_customer_profile)
        userId = intent.getStringExtra("user_id")
        username = intent.getStringExtra("username")
        shopCode = intent.getStringExtra("shop-code")
        roomId = intent.getStringExtra("room_id")
        // Needs at least one of userId or username, plus both roomId and shopCode. Otherwise the
        // activity finishes before userManager is assigned, so the lateinit field is never read.
        if ((TextUtils.isEmpty(userId) && TextUtils.isEmpty(username)) || TextUtils.isEmpty(roomId) || TextUtils.isEmpty(shopCode)) {
            finish()
            return
        }
        userManager = UserManager(this)
        // The isRegistered check keeps a second register call from adding a duplicate
        // subscription.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this)
        }
        initViews()
        loadData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)

    fun eventBus(event: MarkEvent) {
        // If no profile has loaded yet, the safe call leaves userProfile null and showUserProfile
        // returns at once, so events that arrive before the fetch are dropped.
        userProfile = userProfile?.copy(phone = event.phone, nickname = event.nickname)
        showUserProfile()
    }

    private fun loadData() {
        showLoading()
        // An id takes precedence over a name. The non-null assertions rely on the checks in
        // onCreate.
        if (!TextUtils.isEmpty(userId)) {
            userManager.getCustomerProfileById(shopCode!!, roomId!!, userId!!, fetchCustomerListener)
        } else if (!TextUtils.isEmpty(username)) {
            userManager.getCustomerProfileByName(shopCode!!, roomId!!, username!!, fetchCustomerListener)
        }
    }

    private fun initViews() {
        findViewById<FrameLayout>(R.id.layout_call).setOnClickListener {
            // Falls back to the account name when no phone is set, the same fallback the edit and
            // copy actions use.
            val phone = userProfile?.phone ?: userProfile?.name
            IMUIClientImpl.getInstance().traceLog(this, "IM_USER_CALL", null)
            val uri = Uri.parse("tel:$phone")
            startActivity(Intent(Intent.ACTION_DIAL, uri))
        }

        findViewById<TextView>(R.id.tv_edit).setOnClickListener {
            // The edit screen is opened only after a profile has loaded.
            val userProfile = userProfile ?: return@setOnClickListener

            IMUIClientImpl.getInstance().traceLog(this, "IM_EDIT_USER_INFORMATION", null)
            val intent = Intent(this, EditCustomerProfileActivity::class.java)
            intent.putExtra("user_id", userId)
            intent.putExtra("user_phone", userProfile.phone
                    ?: userProfile.name)
            intent.putExtra("user_nickname", userProfile.nickname)
            intent.putExtra("room_id", roomId)
            intent.putExtra("full_name", userProfile.name)
            startActivity(intent)
        }

        findViewById<ImageView>(R.id.picture_left_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_copy).setOnClickListener {
            userProfile?.let {
                IMUIClientImpl.getInstance().traceLog(this, "IM_COPY_PHONE", null)
                ClipboardUtil.clipboardCopyText(this,it.phone ?: it.name)
                SCToast.toast(this, null, "复制成功", 0)
            }
        }

    }


    /**
     * Matches an optional minus, digits and an optional fractional part. For example, "-12.5" and
     * "13800000000" match, while "+86 138" does not.
     */
    private fun isNumber(string: String?): Boolean {
        return if (string == null) {
            false
        } else {
            val compile = Pattern.compile("^-?\\d+(\\.\\d+)?$")
            compile.matcher(string).matches()
        }
    }

    private fun showUserProfile() {
        val userProfile = userProfile ?: return

        // An empty or null phone falls back to name. For example, phone "" with name "13800000000"
        // shows those digits, while name "alice" fails isNumber and leaves the field blank.
        var content: String? = if (userProfile.phone.isNullOrEmpty()) {
            userProfile.name
        } else {
            userProfile.phone
        }

        if (isNumber(content)) {
            findViewById<TextView>(R.id.tv_phone).text = content
        } else {
            findViewById<TextView>(R.id.tv_phone).text = ""
        }

        // Without a nickname, the name takes the nickname slot and the account line is hidden.
        // Otherwise the nickname is shown and the name moves to the account line.
        if (userProfile.nickname.isNullOrEmpty()) {

            findViewById<TextView>(R.id.tv_account).visibility = View.GONE
            findViewById<TextView>(R.id.tv_nickname).text = userProfile.name

        } else {
            findViewById<TextView>(R.id.tv_nickname).text = userProfile.nickname
            findViewById<TextView>(R.id.tv_account).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_account).text = "账号：${userProfile.name}"
        }

        // The hierarchy is rebuilt on every render, with the configured avatar as a center-cropped
        // placeholder and circular rounding.
        val hierarchy = GenericDraweeHierarchyBuilder(resources)
                .setPlaceholderImage(IMUIClient.getInstance().uiConfig.avatarResId)
                .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setRoundingParams(RoundingParams().setRoundAsCircle(true))
                .build()
        findViewById<SimpleDraweeView>(R.id.sdv_avatar).hierarchy = hierarchy
        findViewById<SimpleDraweeView>(R.id.sdv_avatar).setImageURI(userProfile.avatarOrigin)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this)
        }
    }

    /**
     * Passes only user_id, room_id and shop-code, so screens opened here always look the profile
     * up by id.
     */
    object CustomerProfileRouter {
        @JvmStatic
        fun openCustomerProfile(context: Context, requestCode: Int, userId: String, roomId: String, shopCode: String) {
            context.startActivity(Intent(context, CustomerProfileActivity::class.java).apply {
                putExtra("user_id", userId)
                putExtra("room_id", roomId)
                putExtra("shop-code", shopCode)
            })
        }
    }
}
