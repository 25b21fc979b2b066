/*
 * Shows a location message as a map image with the place name and address, and opens it on tap.
 * Views are looked up once in inflateContentView and filled in bindContentView. Binding and clicks
 * both read the location through getLocation, which yields one only for a LocationAttachment. A
 * tap prefers the routed QiachatMap module and otherwise falls back to a navigation dialog.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder

import android.view.View
import android.widget.TextView

import chat.rocket.core.internal.model.Location

import com.facebook.drawee.view.SimpleDraweeView
import com.lanvitor.android.router.core.IntellijCall
import com.lanvitor.android.router.core.RouteModules
import com.lanvitor.android.sdk.chat.model.IMMessage
import com.lanvitor.android.sdk.chat.model.LocationAttachment
import com.lanvitor.android.sdk.chat.model.constant.MsgDirectionEnum
import com.lanvitor.android.sdk.chat.ui.R
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.sys.IMCommonUtil

/**
 * 地址消息
 */
class MsgViewHolderLocation(adapter: BaseMultiItemFetchLoadAdapter<*, *>) : MsgViewHolderBase(adapter) {
    private var container: View? = null
    private var imgMap: SimpleDraweeView? = null
    private var txtName: TextView? = null
    private var txtAddress: TextView? = null

    /**
     * 返回内容布局
     */
    override fun getContentResId(): Int = R.layout.qiachat_item_msg_location

    override fun inflateContentView() {
        container = findViewById(R.id.layout_container)
        imgMap = findViewById(R.id.sdv_map)
        txtName = findViewById(R.id.tv_name)
        txtAddress = findViewById(R.id.tv_address)
    }

    /**
     * The text and map are set only when a location exists. The bubble background follows the
     * message direction, and any direction other than Out or In leaves the background unchanged.
     */
    override fun bindContentView(message: IMMessage) {
        val location = getLocation()
        if (location != null) {
            txtName?.text = location.name
            txtAddress?.text = location.place
            imgMap?.setImageURI(location.mapUrl)
        }
        if (message.direct == MsgDirectionEnum.Out) {
            container?.setBackgroundResource(R.drawable.shape_location_out_msg_bg)
        } else if (message.direct == MsgDirectionEnum.In) {
            container?.setBackgroundResource(R.drawable.shape_location_in_msg_bg)
        }
    }

    /**
     * 点击事件响应处理
     */
    override fun onItemClick() {
        // Nothing happens when the attachment holds no location; the module lookup decides which
        // of the two openers is used.
        val module = RouteModules.get("QiachatMap")
        val location = getLocation()
        if (location != null) {
            if (module != null) { // 需要添加IM Map模块，否则直接使用其它导航打开
                // Passes the place name, the address taken from place, and both coordinates to the
                // module's open action.
                IntellijCall.create("QiachatMap", "open")
                        .put("name", location.name)
                        .put("address", location.place)
                        .put("longitude", location.longitude)
                        .put("latitude", location.latitude)
                        .call(context)
            } else if (location != null) {
                IMCommonUtil.showNaviDialog(context, location)
            }
        }
    }
    /**
     * Returns null for any attachment that is not a LocationAttachment, including a missing one.
     */
    private fun getLocation(): Location? {
        if (message.attachment is LocationAttachment) {
            return (message.attachment as LocationAttachment).location
        }
        return null
    }
}
