/*
 * Shows a draggable floating switch over the app. Tapping it opens a menu of the registered
 * plugins, and tapping a name hands that plugin the click. init has to run first: it stores the
 * application, records the class name of each resumed activity in a static field that the shared
 * plugin manager reads, and binds this service so that onCreate builds the overlay. registerPlugin
 * adds each plugin once to a static map that keeps insertion order, and attaches it straight away
 * with the stored application and the manager. The menu rebuilds its list from that map every time
 * it opens, so plugins registered later show up the next time it opens.
 */
package com.lanvitor.watchdog.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.watchdog.R;
import com.lanvitor.watchdog.service.adapter.MenuCheckedAdapter;
import com.lanvitor.watchdog.service.helper.Plugin;
import com.lanvitor.watchdog.service.helper.PluginManager;
import com.lanvitor.watchdog.service.listener.SwitchOnTouchListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ApplySharedPref")
public class PluginCenter extends Service {

    /**
     * Set by init and handed to every plugin attached in registerPlugin; it stays null until init
     * has run.
     */
    private static Application application;
    /**
     * Class name of the activity resumed most recently. It is null until the first resume after
     * init, and it is never cleared on pause, so it keeps the last activity's name while the app
     * is in the background.
     */
    private static String currentActivityName;
    /** The registered plugins in their order, each with the tags it was registered with. */
    private static final Map<Plugin, String[]> plugins = new LinkedHashMap<>();
    /**
     * One manager shared by all plugins. It reads the static field on each call instead of holding
     * a copy, so a plugin gets the activity in front at the moment it asks.
     */
    private static final PluginManager pluginManager = new PluginManager() {
        @Override
        public String getCurrentActivityName() {
            return currentActivityName;
        }
    };

    /**
     * Shows the floating switch in a window of its own; a tap on it opens or closes the menu of the
     * plugins' names, a tap on a name hands that plugin the click.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Drawing over the app needs the overlay permission from Android M on: without it there is no switch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            return;
        }
        // The switch text view has no listener of its own, so a tap on it falls through to the
        // click and touch listeners set on floating.
        TextView switchView = new TextView(this);
        switchView.setText(R.string.watchdog_switch);
        switchView.setTextColor(Color.WHITE);
        switchView.setBackgroundColor(ContextCompat.getColor(this, R.color.watchdog_switch));
        switchView.setPadding(30, 20, 30, 20);
        final RecyclerView menu = new RecyclerView(this);
        menu.setLayoutManager(new LinearLayoutManager(this));
        menu.setBackgroundColor(Color.WHITE);
        // Hidden at first, so only the switch shows until the first tap.
        menu.setVisibility(View.GONE);
        LinearLayout floating = new LinearLayout(this);
        floating.setOrientation(LinearLayout.VERTICAL);
        floating.addView(switchView);
        floating.addView(menu);
        floating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while the menu is open only closes it and builds nothing.
                if (menu.getVisibility() == View.VISIBLE) {
                    menu.setVisibility(View.GONE);
                    return;
                }
                // Snapshot of the plugins in registration order. The item listener indexes this
                // list, so each row stays matched to its plugin even if another plugin registers
                // while the menu is open.
                final List<Plugin> shown = new ArrayList<>(plugins.keySet());
                List<String> names = new ArrayList<>();
                for (Plugin plugin : shown) {
                    names.add(plugin.getPluginName());
                }
                MenuCheckedAdapter adapter = new MenuCheckedAdapter(names);
                adapter.setOnItemClickListener(new MenuCheckedAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // The menu is hidden first, then the plugin at that row gets the click
                        // along with the tapped name view.
                        menu.setVisibility(View.GONE);
                        shown.get(position).onPluginClick(view);
                    }
                });
                menu.setAdapter(adapter);
                menu.setVisibility(View.VISIBLE);
            }
        });
        // The window is sized to its content, using the overlay type from Android O on and the
        // system alert type before that. Not touch modal, so touches outside the switch reach the
        // app below; not focusable, so keys and input focus stay with the app.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.RGBA_8888);
        params.gravity = Gravity.START | Gravity.TOP;
        // With top-start gravity, x and y are offsets from the screen's top left corner. The
        // switch starts at the left edge, 300 px down, and the drag listener moves it by changing
        // these same two values.
        params.y = 300;
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(floating, params);
        // Attached after addView because the listener reads the view's layout params in its
        // constructor, and those are the window params only once the view is in the window.
        floating.setOnTouchListener(new SwitchOnTouchListener(floating, windowManager));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, and getService on it returns this running instance.
        return new HttpLoggingBinder();
    }

    /**
     * Keeps the application for the plugins, follows the activity in front for their manager and
     * starts the service by binding it for the life of the process (a bind, unlike a start, is
     * allowed while the app is in the background).
     */
    public static void init(Application application) {
        PluginCenter.application = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only the resume is recorded, so the name follows whichever activity most
                // recently came to the front.
                currentActivityName = activity.getClass().getName();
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
            }
        });
        // BIND_AUTO_CREATE creates the service for this bind. The connection ignores both
        // callbacks, since nothing here uses the binder.
        application.bindService(new Intent(application, PluginCenter.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }

    public static void registerPlugin(Plugin plugin) {
        // Registers with an empty tag array rather than null.
        registerPlugin(plugin, new String[0]);
    }

    /** Keeps the plugin and attaches it once, however often it is registered. */
    public static void registerPlugin(Plugin plugin, String... tags) {
        // The duplicate check goes through the map's key lookup, so it depends on Plugin's equals
        // and hashCode. A repeat returns before onCreate is called again.
        if (plugins.containsKey(plugin)) {
            return;
        }
        plugins.put(plugin, tags);
        // The plugin receives whatever application init stored, which is null if init has not run
        // yet.
        plugin.onCreate(application, pluginManager);
    }

    /**
     * Lets a bound client reach the service object itself.
     */
    public class HttpLoggingBinder extends Binder {
        public PluginCenter getService() {
            return PluginCenter.this;
        }
    }
}
