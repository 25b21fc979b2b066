/*
 * Edits a customer's phone number and nickname for a chat room. onCreate reads the user id, room
 * id, full name, phone and nickname from intent extras and closes at once when the user id is
 * empty. initViews then fills both fields, keeps each clear icon in step with its field's text,
 * and caps the nickname at MAX_LENGTH UTF-8 bytes through filter. Save sends the edited values
 * through UserManager.setCustomerMark and, on success, posts a MarkEvent on RxBus before closing.
 * Leaving with unsaved edits, by the back key or the back icon, first asks for confirmation in an
 * SCDialog.
 */
package com.lanvitor.android.sdk.chat.ui.user

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import chat.rocket.android.util.extensions.hideKeyboard

import com.lanvitor.android.sdk.chat.ui.R
import com.lanvitor.android.sdk.chat.ui.uikit.common.activity.UI
import com.lanvitor.android.sdk.chat.user.UserManager
import com.lanvitor.android.sdk.chat.user.listener.SaveCustomerInfoListener
import com.lanvitor.android.sdk.media.rx.RxBus
import com.lanvitor.android.sdk.widget.dialog.listener.OnButtonClickListener
import com.lanvitor.android.sdk.widget.dialog.widget.SCDialog
import com.lanvitor.android.sdk.widget.tip.TextParam
import com.lanvitor.android.sdk.widget.toast.SCToast

class EditCustomerProfileActivity : UI() {
    private val MAX_LENGTH = 36 // 限制最多输入MAX_LENGTH个字节

    /**
     * Runs on every edit of the nickname field. It totals the bytes already in dest, then admits
     * the characters of source one by one until the total would pass MAX_LENGTH, and returns the
     * admitted prefix as the text to insert.
     */
    private val filter = InputFilter { source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int ->
        // 按字符逐个累加字节数，超过MAX_LENGTH时去掉最后一个字符
        // 得到目标字符串占用的字节
        var result = 0

        var destCount = 0
        // The check comes before each addition, so the loop halts just after the first character
        // that pushes the total over the limit.
        run loop@{
            (0..dest.length - 1).forEach {
                if (result > MAX_LENGTH) return@loop
                result += getBytesUTF8(dest, it)
                destCount = it + 1
            }
        }

        // This only happens when the existing text is already over the limit, for example text set
        // with setText before the filter was attached. The insertion is then rejected, and what
        // is already in the field is not trimmed.
        if(result > MAX_LENGTH){
            return@InputFilter ""
        }

        // 根据MAX_LENGTH和已占用的字节数，得到还可以输入多少个字符
        var sourceCount = 0
        run loop@{
            (0..source.length - 1).forEach {
                if (result > MAX_LENGTH) return@loop
                result += getBytesUTF8(source, it)
                sourceCount = it + 1
            }
        }
        // Example: with 30 bytes already in the field, pasting "你好" adds 3 bytes per character and
        // reaches 36, which is not over the limit, so both are kept. With 34 bytes, the first
        // character brings the total to 37, sourceCount is 1 and the loop stops, so subSequence(0,
        // 0) inserts nothing. Because the loop stops at the first overflow, dropping one character
        // is enough.
        return@InputFilter source.subSequence(0, if (result > MAX_LENGTH) sourceCount - 1 else sourceCount)
    }

    var roomId : String? = null

    var fullname : String? = null

    var userId : String? = null

    var phone : String? = null

    var nickname : String? = null

    lateinit var userManager: UserManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_customer_profile_edit)

        userId = intent.getStringExtra("user_id")

        roomId = intent.getStringExtra("room_id")

        fullname = intent.getStringExtra("full_name")

        // Closes before the views or userManager are set up; the userId!! in the save handler
        // depends on this check having passed.
        if(TextUtils.isEmpty(userId)){
            finish()
            return
        }

        phone = intent.getStringExtra("user_phone")

        nickname = intent.getStringExtra("user_nickname")

        userManager = UserManager(this)

        initViews()
    }

    private fun initViews(){
        findViewById<ImageView>(R.id.picture_left_back).setOnClickListener {
            onBackPressed()
        }

        findViewById<LinearLayout>(R.id.layout_root).setOnClickListener {
            this.hideKeyboard()
        }

        // Text is set before the watchers below are added, so their afterTextChanged does not run
        // for it; the isEmpty checks further down show the clear icons for non-empty starting
        // values instead.
        findViewById<EditText>(R.id.et_phone).setText(phone)

        findViewById<EditText>(R.id.et_nickname).setText(nickname)

        // Places the cursor after the starting text; a null value gives position 0.
        findViewById<EditText>(R.id.et_phone).setSelection(phone?.length ?: 0)

        findViewById<EditText>(R.id.et_nickname).setSelection(nickname?.length ?: 0)

        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Hides the clear icon whenever the field becomes empty, including after the
                // icon's own click has cleared it.
                findViewById<ImageView>(R.id.iv_clear_phone).visibility = if(s?.length == 0) View.GONE else View.VISIBLE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        findViewById<EditText>(R.id.et_nickname).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                findViewById<ImageView>(R.id.iv_clear_nickname).visibility = if(s?.length == 0) View.GONE else View.VISIBLE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Replaces any filters the layout gave the field with the byte-length limit.
        findViewById<EditText>(R.id.et_nickname).filters = arrayOf<InputFilter>(filter)

        if(!TextUtils.isEmpty(nickname)){
            findViewById<ImageView>(R.id.iv_clear_nickname).visibility = View.VISIBLE
        }

        if(!TextUtils.isEmpty(phone)){
            findViewById<ImageView>(R.id.iv_clear_phone).visibility = View.VISIBLE
        }

        findViewById<ImageView>(R.id.iv_clear_nickname).setOnClickListener {
            findViewById<EditText>(R.id.et_nickname).setText("")
        }

        findViewById<ImageView>(R.id.iv_clear_phone).setOnClickListener {
            findViewById<EditText>(R.id.et_phone).setText("")
        }

        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            // If both fields still match the values the screen opened with, the screen closes
            // without sending anything.
            if(findViewById<EditText>(R.id.et_nickname).text.toString() == nickname
                    && findViewById<EditText>(R.id.et_phone).text.toString() == phone){
                finish()
                return@setOnClickListener
            }

            // Without a room id, the click does nothing more.
            roomId?.let {
                val phone = findViewById<EditText>(R.id.et_phone).text.toString()
                // Only the nickname is trimmed. An empty nickname is sent as it is, while an empty
                // phone stops the save with a toast.
                val nickname = findViewById<EditText>(R.id.et_nickname).text.toString().trim()

                if(TextUtils.isEmpty(phone)){
                    SCToast.toast(this, null, "请输入手机号", 0)
                    return@setOnClickListener
                }

                showLoading()

                userManager.setCustomerMark(it, userId!!, phone, nickname, object:SaveCustomerInfoListener{
                    override fun onSuccess() {
                        // The event carries the full name from the intent together with the newly
                        // saved nickname and phone, and it is posted before finish.
                        val mEvent = MarkEvent(fullname, nickname, phone)
                        RxBus.getDefault().post(mEvent)

                        dismissLoading()

                        finish()
                    }

                    // On failure the screen stays open with the edits intact, so the save can be
                    // tried again.
                    override fun onFail(errorCode: Int, msg: String?) {
                        dismissLoading()

                        SCToast.toast(this@EditCustomerProfileActivity, null, "保存失败", 0)
                    }
                })
            }
        }
    }

    override fun onBackPressed() {
        // Missing starting values count as empty text here, so a field that opened without a value
        // and is still empty is treated as unchanged.
        if(nickname ?: "" == findViewById<EditText>(R.id.et_nickname).text.toString()
            && phone ?: ""  == findViewById<EditText>(R.id.et_phone).text.toString()){
            super.onBackPressed()
            return // 未做任何修改，直接返回
        }


        val scDialog = SCDialog(this)

        scDialog.withLeftButton(
                getString(R.string.abandon),
                object : OnButtonClickListener {
                    override fun onButtonClick() {
                        // Calls the Activity's own back handling instead of this override, so the
                        // unchanged check and the dialog do not run again.
                        super@EditCustomerProfileActivity.onBackPressed()
                        scDialog.dismiss()
                    }
                })
                .withRightButton(
                        getString(R.string.cancel),
                        object : OnButtonClickListener {
                            override fun onButtonClick() {
                                // Cancel only closes the dialog and keeps the edits on screen.
                                scDialog.dismiss()
                            }
                        })
                .withTitle(getString(R.string.abandon_modify))
                .withRightTextParam(TextParam.Builder()
                        .setTextColor(resources.getColor(R.color.chatColorPrimary))
                        .build())
                .show()
    }

    // 计算charSequence中index位置的字符占几个字节
    private fun getBytesUTF8(charSequence: CharSequence, index: Int): Int {
        // Encodes the single char at index, so an ASCII letter counts as 1 byte and a common CJK
        // character as 3.
        val utf8 = charSequence.subSequence(index, index + 1).toString().toByteArray(charset = Charsets.UTF_8)

        return utf8.size
    }
}
