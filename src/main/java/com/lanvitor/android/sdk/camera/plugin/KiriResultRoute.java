/*
 * Shows the picture at data.imagePath of a camera result and answers the route's caller once,
 * through Router.invokeCallback. ResultProtocol.open packs the routerId and the result map into
 * the intent, and onCreate reads them back. answer then sends either that same map or a fresh
 * failure map and closes the screen.
 */
package com.lanvitor.android.sdk.camera.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lanvitor.android.router.core.Router;

import java.util.HashMap;
import java.util.Map;

/**
 * The taken picture shown for a decision: "use" answers the camera's result as it came, cancel
 * (or back) answers {success: false}.
 */
public class KiriResultRoute extends Activity implements View.OnClickListener {

    private static final String EXTRA_RESULT = "result";
    private int routerId;
    /**
     * Set by the first answer, so a double tap or a tap followed by back calls the route's
     * callback only once.
     */
    private boolean answered;

    public static class ResultProtocol {
        public static void open(Context context, int routerId, Map<String, Object> params) {
            Intent intent = new Intent(context, KiriResultRoute.class);
            intent.putExtra("__RouterId__", routerId);
            // Copied into a HashMap so the map goes in as a Serializable extra; every value in it
            // must be serializable too.
            intent.putExtra(EXTRA_RESULT, new HashMap<>(params));
            if (!(context instanceof Activity)) {
                // Starting an activity from a context that is not an Activity needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kirin_result);
        routerId = getIntent().getIntExtra("__RouterId__", 0);
        Object data = result().get("data");
        // A result without a data map or an imagePath shows no picture, and a file that can't be
        // decoded leaves the image empty.
        Object path = data instanceof Map ? ((Map<?, ?>) data).get("imagePath") : null;
        if (path != null) {
            ((ImageView) findViewById(R.id.iv_kirin_result)).setImageBitmap(BitmapFactory.decodeFile(path.toString()));
        }
        findViewById(R.id.tv_kirin_use).setOnClickListener(this);
        findViewById(R.id.tv_kirin_cancel).setOnClickListener(this);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> result() {
        return (Map<String, Object>) getIntent().getSerializableExtra(EXTRA_RESULT);
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than the use button counts as cancel.
        answer(v.getId() == R.id.tv_kirin_use);
    }

    @Override
    public void onBackPressed() {
        answer(false);
    }

    private void answer(boolean use) {
        if (answered) {
            return;
        }
        answered = true;
        Map<String, Object> result = result();
        if (!use) {
            result = new HashMap<>();
            result.put("success", false);
        }
        Router.invokeCallback(routerId, result);
        finish();
    }
}
