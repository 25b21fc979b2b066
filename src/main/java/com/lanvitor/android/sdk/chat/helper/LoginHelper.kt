/*
 * Signs the chat client in and out on GlobalScope coroutines and reports each outcome through
 * listener callbacks. login skips work while another login is running or when the same token is
 * already logged in; otherwise it ends any current session, logs in with the token, stores the
 * server token, user and token, then reconnects. logout clears the stored login user and the
 * database whether or not the server logout succeeds.
 */
package com.lanvitor.android.sdk.chat.helper

import chat.rocket.android.infrastructure.LocalRepository
import chat.rocket.common.RocketChatException
import chat.rocket.common.model.Email
import chat.rocket.common.model.User
import chat.rocket.core.TokenRepository
import chat.rocket.core.internal.rest.login
import chat.rocket.core.internal.rest.logout

import com.lanvitor.android.sdk.chat.IMClient
import com.lanvitor.android.sdk.chat.listener.LoginListener
import com.lanvitor.android.sdk.chat.listener.LogoutListener

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 登录管理类，提供对用户登录和登出的工具方法
 */
object LoginHelper {

    /**
     * 是否正在登录
     */
    private var isLogining: Boolean = false

    /**
     * 登录，登录成功或失败时在listener中回调
     *
     * @param token 登录Token
     * @param currentServer 当前聊天服务端地址
     * @param localRepository 本地存储管理器
     * @param tokenRepository token存储管理器
     * @param loginListener 登录监听器
     */
    @JvmStatic
    fun login(token: String,
              currentServer: String,
              localRepository: LocalRepository,
              tokenRepository: TokenRepository,
              loginListener: LoginListener) {
        // The client is read on the calling thread, so the coroutine uses the instance current at
        // call time.
        val chatClient = IMClient.getInstance().rocketChatClient
        GlobalScope.launch {
            try {
                //如果没有进行登录，进行登录操作
                if (isLogining) return@launch
                // Set before any suspending call, so a second login arriving now returns at the
                // check above without any listener callback.
                isLogining = true

                //同一token已登录时不再重复登录
                if (token == localRepository.get("login_token_key") && IMClient.getInstance().isIMLogin) {
                    // The flag must be cleared here, or every later login would stop at the
                    // in-progress check.
                    isLogining = false
                    return@launch
                }

                //先执行登出操作
                try {
                    // A failed server logout only prints the stack trace, so the new login still
                    // goes ahead.
                    if (IMClient.getInstance().isIMLogin) {
                        IMClient.getInstance().connectManager.disconnect()
                        chatClient.logout()
                    }
                } catch (ignored: RocketChatException) {
                    ignored.printStackTrace()
                }

                //登录
                val result = chatClient.login(token)

                //重新生成User
                val tmpMe = result.me
                // A fresh User is built from the login response; emails with a null address get a
                // non-null address.
                val user = User(
                        id = tmpMe.id,
                        username = tmpMe.username,
                        name = tmpMe.name,
                        avatarOrigin = tmpMe.avatarOrigin,
                        type = tmpMe.type,
                        status = tmpMe.status,
                        utcOffset = tmpMe.utcOffset,
                        emails = tmpMe.emails?.map { Email(it.address ?: "", it.verified) },
                        roles = tmpMe.roles
                )

                //本地存储登录信息及登录token
                IMClient.getInstance().clearLoginUser()
                tokenRepository.save(currentServer, result.token)
                localRepository.saveCurrentUser(currentServer, user)
                // Saving the token makes a later login with the same token, while logged in,
                // return early at the check above.
                localRepository.save("login_token_key", token)
                IMClient.getInstance().accountNotifier().notifyAccountLoggedIn()
                // Reconnects only after the new credentials are stored and the login has been
                // announced.
                IMClient.getInstance().connectManager.connect()
                loginListener.onLoginSuccess()
                isLogining = false
            } catch (exception: RocketChatException) {
                // Only RocketChatException is caught, so just that error type reaches onLoginFail
                // and clears the flag.
                loginListener.onLoginFail(exception.code, exception.message)
                isLogining = false
            }
        }
    }

    /**
     * 登出，无论登出结果如何在listener中回调
     */
    fun logout(listener: LogoutListener?){
        val chatClient = IMClient.getInstance().rocketChatClient
        GlobalScope.launch {
            try {
                chatClient.logout()
                IMClient.getInstance().accountNotifier().notifyAccountLoggedOut()
                listener?.onLogoutSuccess()
            } catch (exception: RocketChatException) {
                listener?.onLogoutFail()
            } finally {
                // Runs after success or failure, so local state is always cleared.
                IMClient.getInstance().clearLoginUser()
                IMClient.getInstance().databaseManager.logout()
            }
        }
    }
}
