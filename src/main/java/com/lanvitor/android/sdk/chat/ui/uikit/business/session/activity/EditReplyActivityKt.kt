package com.lanvitor.android.sdk.chat.ui.uikit.business.session.activity

//存储一个变量表示是否需要开启自动回复。例如之前一直没有内容，但是编辑了内容返回打开拉开开关
const val EXTRA_KEY_NEED_OPEN = "extra_need_open"
