package com.lanvitor.android.sdk.chat;

import android.app.ActivityManager;
import android.app.Application;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import chat.rocket.android.chatrooms.infrastructure.ChatRoomsRepository;
import chat.rocket.android.db.DatabaseManager;
import chat.rocket.android.db.model.ChatRoom;
import chat.rocket.android.infrastructure.LocalRepository;
import chat.rocket.android.server.domain.MessagesRepository;
import chat.rocket.android.server.domain.UsersRepository;
import chat.rocket.android.server.infraestructure.ConnectionManager;
import chat.rocket.common.RocketChatException;
import chat.rocket.common.model.User;
import chat.rocket.common.util.HttpErrorInterceptor;
import chat.rocket.common.util.SocketErrorInterceptor;
import chat.rocket.core.RocketChatClient;
import chat.rocket.core.TokenRepository;
import chat.rocket.core.internal.realtime.socket.model.SocketNotification;

import com.jakewharton.threetenabp.AndroidThreeTen;
import com.lanvitor.android.sdk.chat.dagger.component.DaggerIMClientComponent;
import com.lanvitor.android.sdk.chat.helper.LoginHelper;
import com.lanvitor.android.sdk.chat.listener.CustomMessageTransformer;
import com.lanvitor.android.sdk.chat.listener.LoginListener;
import com.lanvitor.android.sdk.chat.listener.LogoutListener;
import com.lanvitor.android.sdk.chat.listener.RTCListener;
import com.lanvitor.android.sdk.chat.listener.TokenExpiredListener;
import com.lanvitor.android.sdk.chat.model.CustomMessage;
import com.lanvitor.android.sdk.chat.push.PushManager;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import org.jetbrains.annotations.NotNull;
import org.threeten.bp.Instant;

/**
 * IM SDK 入口
 */
public class IMClient {

    @Inject
    Application mApplication;
    @Inject
    RocketChatClient client;
    @Inject
    UsersRepository mUsersRepository;
    @Inject
    ChatRoomsRepository mRoomRepository;
    @Inject
    DatabaseManager dbManager;
    @Inject
    LocalRepository mLocalRepository;
    @Inject
    TokenRepository mTokenRepository;
    @Inject
    @Named("host")
    String mChatHost;
    @Inject
    MessagesRepository messagesRepository;
    @Inject
    ConnectionManager connectionManager;
    @Inject
    @Named("appName")
    String mAppName;
    @Inject
    PushManager mPushManager;
    @Inject
    AppLifecycleObserver appLifecycleObserver;

    private TokenExpiredListener tokenExpiredListener;

    private RTCListener mRTCListener;

    private IMClient() {
        // nothing
    }

    private static long timeDiff = 0;

    /**
     * App 是否处于前台
     */
    public static boolean sIsAppEnterForeground;

    public static IMClient getInstance() {
        return LazyHolder.INSTANCE;
    }

    private User mCurrentUser;

    private CustomMessageTransformer customMessageTransformer;

    private boolean hasInit = false;

    /**
     * 初始化，只在主进程中执行一次
     *
     * @param configProvider 配置提供者
     * @param context        Application
     */
    public void init(IMConfigProvider configProvider, Application context) {
        String processName = getProcessName(context);
        if (hasInit || processName == null || !(processName.equals(context.getApplicationInfo().processName))) {
            return;
        }
        hasInit = true;

        AndroidThreeTen.init(context);

        PackageManager pm = context.getPackageManager();
        String clientVersion;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            clientVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            clientVersion = "invaild";
        }

        DaggerIMClientComponent.builder().application(context)
                .appName(configProvider.getAppName())
                .serverHost(configProvider.getChatHost())
                .appVersion(clientVersion).httpErrorInterceptor(
                new HttpErrorInterceptor() {
                    @Override
                    public void onRequestFail(@NotNull RocketChatException e) {
                        if (e.getCode() == 10101) {
                            processTokenExpired();
                        }
                    }
                }
        ).socketErrorInterceptor(
                new SocketErrorInterceptor() {
                    @Override
                    public void onSocketFail(@NotNull RocketChatException e) {
                        if (e.getCode() == 403 || e.getCode() == 401) {
                            processTokenExpired();
                        }

                    }
                }
        ).build().inject(LazyHolder.INSTANCE);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(appLifecycleObserver);
        if (mTokenRepository.get(mChatHost) != null) {
            connectionManager.connect();
        }
    }

    public void processTokenExpired(){
        if(isIMLogin()) {
            connectionManager.disconnect();
            clearLoginUser();
            IMClient.getInstance().accountNotifier().notifyAccountTokenExpired();
            if (this.tokenExpiredListener != null) tokenExpiredListener.onTokenExpired();
        }
    }

    private String getProcessName(Application context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                    .getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isIMLogin() {
        return mTokenRepository.get(mChatHost) != null;
    }


    public ConnectionManager getConnectManager() {
        return connectionManager;
    }

    public UsersRepository getUsersRepository() {
        return mUsersRepository;
    }

    public ChatRoomsRepository getRoomRepository() {
        return mRoomRepository;
    }

    public RocketChatClient getRocketChatClient() {
        return client;
    }

    public String getCurrentUserId() {
        return getCurrentUser().getId();
    }

    public User getCurrentUser() {
        if (mCurrentUser == null) {
            mCurrentUser = mLocalRepository.getCurrentUser(mChatHost);
        }
        return mCurrentUser;
    }

    /**
     * 用户类型 用来标识C端用户和B 端用户账号登陆的id
     */
    public String getUserType(){
        String userType = getCurrentUser().getType();
        if(userType == null){
            //如果userType 为空，尝试解析出userType
            if(mCurrentUser.getUsername().contains("_b_"))//B 端用户
                userType = "support";
            else if(mCurrentUser.getUsername().contains("_c_"))//C 端用户
                userType = "user";
        }
        return userType;
    }

    public String getIMCode() {
        return getCurrentUser().getUsername();
    }

    public DatabaseManager getDatabaseManager() {
        return dbManager;
    }

    public Application getApplication() {
        return mApplication;
    }

    public String getAppName() {
        return mAppName;
    }


    public MessagesRepository getMessagesRepository() {
        return messagesRepository;
    }

    public void login(String token, LoginListener loginListener) {
        LoginHelper.login(token, mChatHost, mLocalRepository, mTokenRepository, loginListener);
    }

    /**
     * 清理用户信息
     */
    public void clearLoginUser() {
        mCurrentUser = null;
        mLocalRepository.clearAllFromServer(mChatHost);
        mLocalRepository.clear("login_token_key");
        mTokenRepository.clear(mChatHost);

    }

    /**
     * 断开连接并退出登录
     */
    public void logout(LogoutListener listener){
        connectionManager.disconnect();
        LoginHelper.INSTANCE.logout(listener);
    }

    public void showNotification(SocketNotification notification) {
        if (!sIsAppEnterForeground) {
            mPushManager.showNotification(notification);
        }
    }

    public void setCustomMessageTransformer(CustomMessageTransformer customMessageTransformer) {
        this.customMessageTransformer = customMessageTransformer;
    }

    public CustomMessageTransformer getCustomMessageTransformer() {
        return customMessageTransformer;
    }

    /**
     * 消息摘要转换，无法转换时返回未知消息文案
     */
    public String getExtensionDisplayName(String extraInfo) {
        String displayName = null;
        if (customMessageTransformer != null) {
            CustomMessage customMessage = customMessageTransformer.transformer(extraInfo);
            if (customMessage != null) {
                displayName = customMessage.getDisplayName();
            }
        }
        if (TextUtils.isEmpty(displayName)) {
            return getApplication().getString(R.string.msg_unknown);
        } else {
            return displayName;
        }
    }


    public IMAccountEvent.Notifier accountNotifier() {
        return IMAccountEvent.Notifier.INSTANCE;
    }

    public IMAccountEvent accountObservable() {
        return IMAccountEvent.INSTANCE;
    }


    public void notifyRoomsUpdate(List<ChatRoom> rooms) {
        if (roomUpdateListener != null) {
            int unread = 0;
            for (ChatRoom room : rooms) {
                unread += room.getChatRoom().getUnread();
            }
            roomUpdateListener.onUnreadChanged(unread);
        }
    }


    static final class LazyHolder {

        private static final IMClient INSTANCE = new IMClient();

        private LazyHolder() {
            // nothing
        }

    }


    private RoomUpdateListener roomUpdateListener;

    public void setRoomUpdateListener(RoomUpdateListener listener) {
        this.roomUpdateListener = listener;
    }

    public RoomUpdateListener getRoomUpdateListener() {
        return this.roomUpdateListener;
    }

    public void setTokenExpiredListener(TokenExpiredListener tokenExpiredListener){
        this.tokenExpiredListener = tokenExpiredListener;
    }


    public void setRTCListener(RTCListener RTCListener) {
        this.mRTCListener = RTCListener;
    }

    public RTCListener getRTCListener() {
        return this.mRTCListener;
    }



    public long getCurrentTime() {
        return Instant.now().toEpochMilli() + timeDiff;
    }

    public void setTimeDiff(long timeDiff) {
        IMClient.timeDiff = timeDiff;
    }

}
