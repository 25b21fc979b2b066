/*
 * Process-wide chat UI client: one eager instance holds the app context, UI config, custom message
 * registries, plugin factories, the session listener and an audio cache proxy. init must run once
 * on the main thread. It sets up the storage, screen, emoji and log helpers, installs a
 * transformer in IMClient and builds the proxy. Registration calls fill the maps that the
 * transformer and list views read later, and the transformer uses the registered classes to turn
 * JSON content into CustomMessage objects.
 */
package com.lanvitor.android.sdk.chat.ui;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.google.gson.JsonParseException;
import com.lqr.emoji.LQREmotionKit;
import com.lanvitor.android.sdk.chat.IMClient;
import com.lanvitor.android.sdk.chat.listener.CustomMessageTransformer;
import com.lanvitor.android.sdk.chat.model.CustomMessage;
import com.lanvitor.android.sdk.chat.ui.constant.SessionType;
import com.lanvitor.android.sdk.chat.ui.constant.UiConfig;
import com.lanvitor.android.sdk.chat.ui.factoy.MsgListBaseHolderFactory;
import com.lanvitor.android.sdk.chat.ui.uikit.api.model.session.SessionEventListener;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.activity.P2PActivity;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.MsgListProvider;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder.MsgListViewHolderFactory;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder.MsgViewHolderBase;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder.MsgViewHolderFactory;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.log.LogUtil;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.storage.StorageType;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.storage.StorageUtil;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.sys.IMCommonUtil;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.sys.ScreenUtil;
import com.lanvitor.android.sdk.chat.ui.uikit.custom.ImPluginFactory;
import com.lanvitor.android.sdk.chat.ui.utils.GsonUtils;
import com.lanvitor.android.sdk.scmedia.cache.proxy.HttpProxyCacheServer;
import com.lanvitor.android.sdk.scmedia.cache.proxy.ProxyCacheUtils;
import com.lanvitor.android.sdk.scmedia.cache.proxy.file.FileNameGenerator;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class IMUIClientImpl extends IMUIClient {

    /**
     * Created at class load, so getInstance never returns null.
     */
    private static IMUIClientImpl imuiClientImpl = new IMUIClientImpl();
    /**
     * Also acts as the initialised flag: a non-null value means init has already run.
     */
    private Application context;

    /**
     * Maps a message type string to its data class; the transformer looks up Gson's target class
     * here.
     */
    private Map<String, Class> customMessageMap;
    private Map<Class, MsgListProvider> customListMessageMap;
    /**
     * Default config, kept when init receives null.
     */
    private UiConfig uiConfig = new UiConfig.Builder().build();
    private SessionEventListener sessionListener;


    public static IMUIClientImpl getInstance() {
        return imuiClientImpl;
    }

    private HttpProxyCacheServer proxy;
    private Set<ImPluginFactory> pluginFactories;


    /**
     * The collections exist before init, so registrations may happen before or after init.
     */
    protected IMUIClientImpl() {
        customMessageMap = new HashMap<>();
        pluginFactories = new HashSet<>();
        customListMessageMap = new HashMap<>();
    }

    @Override
    public void init(Application context) {
        init(context, null);
    }

    @Override
    public void init(Application context, UiConfig uiConfig) {
        // Later calls return here, so a second config is ignored. This check comes before the
        // thread check, so a repeat call off the main thread does not throw.
        if (this.context != null) {
            return;
        }

        if (!IMCommonUtil.isInMainThread()) {
            throw new UnsupportedOperationException("please init in main thread");
        }

        this.context = context;
        if (uiConfig != null) {
            this.uiConfig = uiConfig;
        }

        // StorageUtil has to be set up first, because the log directory and the proxy cache
        // directory below are both taken from it.
        StorageUtil.init(context, this.uiConfig.getAppCacheDir());
        ScreenUtil.init(context);
        LQREmotionKit.init(context);
        //log
        LogUtil.init(StorageUtil.getDirectoryByDirType(StorageType.TYPE_LOG), Log.DEBUG);

        // From here on, IMClient hands custom message content to the transformer defined at the
        // end of this class.
        IMClient.getInstance().setCustomMessageTransformer(customMessageTransformer);

        try {
            // The cache file for a url is named by the url's MD5 hash, so the same url always maps
            // to the same file in the audio directory. If building fails, proxy stays null and
            // getProxy returns null.
            proxy = new HttpProxyCacheServer.Builder(context)
                    .cacheDirectory(new File(StorageUtil.getDirectoryByDirType(StorageType.TYPE_AUDIO)))
                    .fileNameGenerator(new FileNameGenerator() {
                        @Override
                        public String generate(String url) {
                            return ProxyCacheUtils.computeMD5(url);
                        }
                    })
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
            proxy = null;
        }
    }

    @Override
    public void registerCustomMessage(String type, Class customClass, Class<? extends MsgViewHolderBase> viewHolderCls) {
        // Registering the same type with the same class again is allowed, but the same type with
        // another class throws, for example "card" with A and then "card" with B. The view holder
        // is registered only after the map accepts the class.
        Class exist = customMessageMap.get(type);
        if (null != exist && !exist.equals(customClass)) {
            throw new IllegalArgumentException(String.format("this msgType %s has registered and type is %s", type, exist.getName()));
        }
        customMessageMap.put(type, customClass);
        MsgViewHolderFactory.register(type, viewHolderCls);
    }

    @Override
    public void setSessionListener(SessionEventListener sessionListener) {
        this.sessionListener = sessionListener;
    }

    @Override
    public void startP2PChat(Context context, String uid, SessionType sessionType) {
        this.startP2PChat(context, uid, sessionType, null);
    }

    @Override
    public void startP2PChat(Context context, String uid, SessionType sessionType, Map<String, String> extensionValue) {
        P2PActivity.startWithUid(context, uid, sessionType, extensionValue);
    }

    @Override
    public void registerCustomListMessage(Class customClass, MsgListBaseHolderFactory holderFactory, MsgListProvider provider) {
        // There is no duplicate check, so a second provider for the same class replaces the first.
        MsgListViewHolderFactory.register(customClass, holderFactory);
        customListMessageMap.put(customClass, provider);
    }

    @Override
    public UiConfig getUiConfig() {
        return this.uiConfig;
    }

    @Override
    public void registerImPluginFactory(ImPluginFactory pluginFactory) {
        // Factories that are equal by their equals method are kept only once.
        pluginFactories.add(pluginFactory);
    }

    /**
     * Null before init, or when the proxy builder threw.
     */
    public HttpProxyCacheServer getProxy() {
        return proxy;
    }

    public SessionEventListener getSessionListener() {
        return sessionListener;
    }

    public void traceLog(Context context, String action, Map<String, String> extension) {
        // Without a listener, the log event is dropped silently.
        if (sessionListener != null) {
            sessionListener.onLog(context, action, extension);
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns the live map, so changes made by callers alter the registrations.
     */
    public Map<Class, MsgListProvider> getCustomListMessageMap() {
        return customListMessageMap;
    }

    public Set<ImPluginFactory> getPluginFactories() {
        return pluginFactories;
    }

    public Map<String, Class> getCustomMessageMap() {
        return customMessageMap;
    }

    /**
     * Returns null for a type with no registered class and whenever JSONException or
     * JsonParseException is caught.
     */
    private CustomMessageTransformer customMessageTransformer = new CustomMessageTransformer() {
        @Override
        public CustomMessage transformer(String content) {
            JSONObject root;
            try {
                root = new JSONObject(content);
                String type = root.getString("type");
                Class messageClass = customMessageMap.get(type);
                // For {"type":"card",...} with nothing registered under card, the method returns
                // here before reading displayName. With a class registered, a missing displayName
                // or customData makes getString throw JSONException, which also gives null.
                if (messageClass == null) {
                    return null;
                }
                String displayName = root.getString("displayName");
                String customData = root.getString("customData");
                if (customData == null) {
                    return null;
                }
                // The customData text is parsed by Gson into the class registered for the type.
                Object parsedData = GsonUtils.getGson().fromJson(customData, messageClass);
                return new CustomMessage<>(displayName, type, parsedData);
            } catch (JSONException | JsonParseException e) {
                e.printStackTrace();
                return null;
            }
        }
    };
}
