/*
 * Singleton that serves both as an OkHttp interceptor and as a plugin for the host's plugin
 * manager. intercept records each request and response into an HttpDTO tagged with the current
 * activity name and publishes it through the inherited observer cache; until onCreate supplies the
 * plugin manager, calls pass straight through. onCreate also hooks activity lifecycle callbacks to
 * attach React instance listeners to SCRNActivity screens outside production builds. captureAll,
 * persisted through SettingSpf, decides whether clearData drops every cached record or only those
 * from the current activity.
 */
package com.lanvitor.networkplugin.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.lanvitor.android.sdk.naughty.activity.SCRNActivity;
import com.lanvitor.android.sdk.sdkbase.BuildType;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.networkplugin.activity.CaptureNetActivity;
import com.lanvitor.networkplugin.data.HttpDTO;
import com.lanvitor.watchdog.service.helper.Plugin;
import com.lanvitor.watchdog.service.helper.PluginManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetWorkPlugin extends NetWorkObservable implements Plugin, Interceptor {

  /**
   * Bodies are read up to these limits by Utils.readBodyAsString: 3072 for requests and 65536 for
   * responses.
   */
  private int requestBodyLimit = 3072;
  private int responseBodyLimit = 65536;
  private boolean captureAll;
  private PluginManager pluginManager;
  private static Application application;
  /**
   * One listener per hooked activity; an entry is removed when its activity is destroyed.
   */
  private Map<Activity, ReactInstanceManager.ReactInstanceEventListener> reactListeners = new HashMap<>();
  private SettingSpf settings;

  private static volatile NetWorkPlugin instance;

  /**
   * Double-checked locking on a volatile field; the first caller's context must be an Application
   * or the cast throws ClassCastException, and contexts passed later are ignored.
   */
  public static NetWorkPlugin getInstance(Context context) {
    if(instance == null) {
      synchronized (NetWorkPlugin.class) {
        if(instance == null) {
          application = (Application) context;
          instance = new NetWorkPlugin(context);
        }
      }
    }
    return instance;
  }

  private NetWorkPlugin(Context context) {
    settings = new SettingSpf(context);
    captureAll = settings.isCaptureAll();
  }
  @Override
  public Response intercept(@NonNull Chain chain) throws IOException {
    if (pluginManager == null) {
      return chain.proceed(chain.request());
    }
    HttpDTO data = new HttpDTO();

    Request request = chain.request();
    data.url = request.url().toString();
    data.method = request.method();
    data.requestHeader = request.headers().toString();
    // The request side is captured before proceeding, so an exception from chain.proceed
    // propagates without any record being published.
    data.requestBody = Utils.readBodyAsString(request, requestBodyLimit);
    data.activityName = pluginManager.getCurrentActivityName();

    Response response = chain.proceed(request);

    // If reading the response throws, the partial record is still published with the throwable
    // attached, and then the error is rethrown to the caller.
    try {
      data.responseHeader = response.headers().toString();
      data.responseBody = Utils.readBodyAsString(response, responseBodyLimit);
      notifyHttpData(data);
    } catch (Throwable e) {
      data.throwable = e;
      notifyHttpData(data);
      throw e;
    }
    return response;
  }

  @Override
  public void onCreate(Context context, PluginManager pluginManager) {
    this.pluginManager = pluginManager;
    // Uses the static application stored by getInstance, so getInstance must have run before
    // onCreate.
    application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Production builds never get React listeners.
        if (Sdk.getHostInfo().getBuildType() == BuildType.PROD) {
          return;
        }

        try {
          // A missing SCRNActivity class is caught and printed, and the activity is left unhooked.
          Class.forName("com.lanvitor.android.sdk.naughty.activity.SCRNActivity");
          if(activity instanceof SCRNActivity) {
            registerReactListener(activity);
          }
        } catch (ClassNotFoundException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onActivityStarted(Activity activity) {

      }

      @Override
      public void onActivityResumed(Activity activity) {

      }

      @Override
      public void onActivityPaused(Activity activity) {

      }

      @Override
      public void onActivityStopped(Activity activity) {

      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

      }

      @Override
      public void onActivityDestroyed(Activity activity) {
        reactListeners.remove(activity);
      }
    });
  }

  private void registerReactListener(Activity activity) {
    SCRNActivity scrnActivity = (SCRNActivity) activity;
    Class<? extends SCRNActivity> activityClass = scrnActivity.getClass();
    try {
      // The search walks up the class hierarchy because mDelegate may be declared on a superclass;
      // a null result makes setAccessible throw, and the catch below absorbs it.
      Field mDelegateField = findDeclaredField(activityClass, "mDelegate");
      mDelegateField.setAccessible(true);
      ReactActivityDelegate delegate = (ReactActivityDelegate) mDelegateField.get(scrnActivity);
      ReactInstanceManager.ReactInstanceEventListener listener = new ReactInstanceManager.ReactInstanceEventListener() {
        @Override
        public void onReactContextInitialized(ReactContext reactContext) {
        }
      };
      // The listener's callback is empty; it is stored so the map holds one entry per hooked
      // activity.
      delegate.getReactInstanceManager().addReactInstanceEventListener(listener);
      reactListeners.put(activity, listener);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Nullable
  private Field findDeclaredField(Class<?> sourceClass, String fieldName) {
    Class<?> currentClass = sourceClass;
    Field field = null;
    while (currentClass != null) {
      try {
        field = currentClass.getDeclaredField(fieldName);
        if (field != null) {
          break;
        }
      } catch (Exception e) {
        // doesn't have field. try the superclass next
      }
      currentClass = currentClass.getSuperclass();
    }
    return field;
  }

  @Override
  public void onPluginClick(View view) {
    // Opens the capture screen for the activity that was current when the plugin was clicked.
    CaptureNetActivity.START(view.getContext(), pluginManager.getCurrentActivityName());
  }

  @Override
  public void clearData() {
    synchronized (this) {
      // Removal goes through the iterator while holding the same lock that notifyHttpData uses, so
      // no add can interleave.
      Iterator<HttpDTO> iterator = this.caches.iterator();
      while (iterator.hasNext()) {
        HttpDTO next = iterator.next();
        // With captureAll every record is dropped; otherwise only records whose activityName
        // equals the current activity's name are dropped.
        if (captureAll) {
          iterator.remove();
          continue;
        }
        String activityName = pluginManager.getCurrentActivityName();
        if (activityName.equals(next.activityName)) {
          iterator.remove();
        }
      }
    }
  }

  @Override
  public String getPluginName() {
    return "抓包中心";
  }

  public boolean isCaptureAll() {
    return captureAll;
  }

  public void setCaptureAll(boolean captureAll) {
    // An unchanged value returns early, so observers are not sent the cache again for nothing.
    if(this.captureAll == captureAll) {
      return;
    }
    this.captureAll = captureAll;
    // Observers receive the whole cache again, and then the new value is persisted so the next
    // construction reads it.
    notifyCache();
    settings.setCaptureAll(captureAll);
  }
}
