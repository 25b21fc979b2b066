package com.lanvitor.android.jarvis.webview.core;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.lanvitor.android.jarvis.webview.R;
import com.lanvitor.android.router.core.Router;

import java.util.HashMap;

/**
 * 一个 Fragment 的壳
 */

public final class JarvisWebviewActivity extends AppCompatActivity {

  private JarvisWebviewFragment fragment;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.jarvis_webview_activity_layout);
    if (savedInstanceState == null) {
      initFragment();
    } else {
      // The fragment manager has restored the page's fragment into the container.
      fragment = (JarvisWebviewFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }
  }

  private void initFragment() {

    // URL
    String url = getIntent().getStringExtra("url");
    String originUrl = getIntent().getStringExtra("Tower_EXTRA_URL");

    // Null when the "nav" extra is absent; the cast is unchecked.
    HashMap<String, String> nav = (HashMap<String, String>) getIntent().getSerializableExtra("nav");

    // bundleName
    String bundleName = getIntent().getStringExtra("bundleName");

    boolean refreshEnable = getIntent().getBooleanExtra("refreshEnable", false);

    String refreshProtocol = getIntent().getStringExtra("refreshProtocol");

    boolean autoPlay = getIntent().getBooleanExtra("autoPlay", false);

    int routerId = getIntent().getIntExtra("__RouterId__", -1);

    fragment = JarvisWebviewFragment.newInstance(url, originUrl, nav, bundleName, refreshEnable,
        refreshProtocol, autoPlay,routerId);

    getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commit();
  }

  public JarvisWebviewFragment getJarvisWebviewFragment() {
    return fragment;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // -1 is the default when no "__RouterId__" extra was passed, so only launches that supplied an
    // id have a Router callback to remove; a screen recreated after a configuration change keeps it.
    int routerId = getIntent().getIntExtra("__RouterId__", -1);
    if (routerId != -1 && !isChangingConfigurations()) {
      Router.removeCallback(routerId);
    }
  }

  /**
   * super is never called, so the fragment alone decides whether back navigates in the page or
   * closes; if the fragment is null, back does nothing.
   */
  @Override public void onBackPressed() {
    if (fragment != null) {
      fragment.onClickBackNative();
    }
  }
}
