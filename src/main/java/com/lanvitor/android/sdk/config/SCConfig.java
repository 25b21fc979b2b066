package com.lanvitor.android.sdk.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanvitor.android.sdk.config.model.ModuleHost;
import com.lanvitor.android.sdk.config.model.TestNativeName;
import com.lanvitor.android.sdk.config.view.IPickerModel;
import com.lanvitor.android.sdk.config.view.LackHostActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The host config: maps host keys (rhinoHome, rhinoBase, ...) to base URLs. A config file is JSON
 * {"hosts": {key: url}, "modules": [{"name", "branch", "version", "hosts": [keys it needs]}]}; the
 * default one is an asset (BuildConfig.HOST_DEFAULT_FILE), more local ones may sit in files/hosts/.
 * The one picked on the operation page is kept in preferences and used from then on.
 */
public class SCConfig {

    private static final String PREFS = "sc_config";
    private static final String KEY_PICKED = "picked_file";
    static final String LOCAL_DIR = "hosts";

    private static final SCConfig INSTANCE = new SCConfig();

    private Context context;
    private String defaultFile;
    private Map<String, String> hostMap;

    public interface OnHostPickedListener {
        void onHostPicked(Map<String, String> map);
    }

    public static SCConfig with() {
        return INSTANCE;
    }

    /**
     * Called at app start, before anything reads a host.
     */
    public static void init(Context context, String defaultFile) {
        INSTANCE.context = context.getApplicationContext();
        INSTANCE.defaultFile = defaultFile;
        String picked = INSTANCE.prefs().getString(KEY_PICKED, defaultFile);
        JSONObject config = INSTANCE.read(picked);
        INSTANCE.hostMap = hosts(config != null ? config : INSTANCE.read(defaultFile));
    }

    /**
     * The hosts of the config in use, or null before init.
     */
    public Map<String, String> getHostMap() {
        return hostMap;
    }

    /**
     * Lists the local config files; the one picked becomes the host map and is kept for later starts.
     */
    public void showConfig(final Context context, final OnHostPickedListener listener) {
        final List<IPickerModel> models = new ArrayList<>();
        models.add(new TestNativeName(defaultFile, defaultFile));
        String[] local = new File(this.context.getFilesDir(), LOCAL_DIR).list();
        if (local != null) {
            for (String name : local) {
                models.add(new TestNativeName(name, name));
            }
        }
        String[] names = new String[models.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = models.get(i).getName();
        }
        new AlertDialog.Builder(context).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String file = models.get(which).getCode();
                JSONObject config = read(file);
                if (config != null) {
                    hostMap = hosts(config);
                    prefs().edit().putString(KEY_PICKED, file).apply();
                }
                if (listener != null) {
                    listener.onHostPicked(hostMap);
                }
            }
        }).show();
    }

    /**
     * Finds, for each module of the picked (test) config and of the default (release) config, the
     * host keys it needs that its config lacks, and shows them on LackHostActivity.
     */
    public void scanLackRNHost(Activity activity) {
        String picked = prefs().getString(KEY_PICKED, defaultFile);
        Intent intent = new Intent(activity, LackHostActivity.class);
        intent.putParcelableArrayListExtra(LackHostActivity.EXTRA_LACK_DEBUG, lack(read(picked)));
        intent.putParcelableArrayListExtra(LackHostActivity.EXTRA_LACK_RELEASE, lack(read(defaultFile)));
        activity.startActivity(intent);
    }

    private static ArrayList<ModuleHost> lack(JSONObject config) {
        ArrayList<ModuleHost> result = new ArrayList<>();
        JSONArray modules = config == null ? null : config.optJSONArray("modules");
        Map<String, String> hosts = hosts(config);
        for (int i = 0; modules != null && i < modules.length(); i++) {
            JSONObject module = modules.optJSONObject(i);
            JSONArray keys = module.optJSONArray("hosts");
            List<String> missing = new ArrayList<>();
            for (int k = 0; keys != null && k < keys.length(); k++) {
                if (TextUtils.isEmpty(hosts.get(keys.optString(k)))) {
                    missing.add(keys.optString(k));
                }
            }
            if (!missing.isEmpty()) {
                ModuleHost moduleHost = new ModuleHost();
                moduleHost.setName(module.optString("name"));
                moduleHost.setBranch(module.optString("branch"));
                moduleHost.setVersion(module.optString("version"));
                moduleHost.setHosts(missing);
                result.add(moduleHost);
            }
        }
        return result;
    }

    private static Map<String, String> hosts(JSONObject config) {
        Map<String, String> map = new HashMap<>();
        JSONObject hosts = config == null ? null : config.optJSONObject("hosts");
        if (hosts != null) {
            for (Iterator<String> it = hosts.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, hosts.optString(key));
            }
        }
        return map;
    }

    /**
     * A file of files/hosts/ wins over an asset of the same name; null when neither reads as JSON.
     */
    private JSONObject read(String file) {
        File local = new File(new File(context.getFilesDir(), LOCAL_DIR), file);
        try (InputStream in = local.isFile() ? new FileInputStream(local) : context.getAssets().open(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
