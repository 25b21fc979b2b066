/*
 * Holds a customer's name, nickname and phone after a successful profile save.
 */
package com.lanvitor.android.sdk.chat.ui.user

data class MarkEvent(val name:String?, val nickname:String?, val phone:String?)
