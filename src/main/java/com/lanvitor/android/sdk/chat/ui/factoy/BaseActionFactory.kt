/*
 * Contract for building one of the built-in actions, bound to the given container.
 */
package com.lanvitor.android.sdk.chat.ui.factoy

import com.lanvitor.android.sdk.chat.ui.uikit.business.session.actions.BaseAction
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.Container

interface BaseActionFactory {

    /**
     * 获取 Im 内置的 Action
     */
    fun createAction(container: Container): BaseAction
}
