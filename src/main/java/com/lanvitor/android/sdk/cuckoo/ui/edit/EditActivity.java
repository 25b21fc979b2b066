/*
 * Displays a screenshot file given by path and lets the user pass it to the feedback route or
 * close. goEditActivity puts the path in the intent, onCreate decodes that file into the image
 * view, and the feedback button hands the same path to the DioFeedback route's open call. Both
 * buttons finish the activity, so it leaves the back stack either way.
 */
package com.lanvitor.android.sdk.cuckoo.ui.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.lanvitor.android.router.core.IntellijCall;
import com.lanvitor.android.sdk.cuckoo.R;

/**
 * Shows the screenshot that a feedback starts from (a shake's capture or the screenshot Maze
 * noticed); "去反馈" opens the feedback screen (route DioFeedback) with it.
 */
public class EditActivity extends AppCompatActivity {

    private static final String EXTRA_PATH = "path";

    public static void goEditActivity(Activity activity, String path) {
        activity.startActivity(new Intent(activity, EditActivity.class).putExtra(EXTRA_PATH, path));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cuckoo_activity_edit);
        setTitle("问题反馈");
        // Final so the click listener can capture it; when the file cannot be decoded, decodeFile
        // yields null and the image view shows nothing.
        final String path = getIntent().getStringExtra(EXTRA_PATH);
        ((ImageView) findViewById(R.id.cuckoo_screenshot)).setImageBitmap(BitmapFactory.decodeFile(path));
        findViewById(R.id.cuckoo_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntellijCall.create("DioFeedback", "open").put("screenshotFilePath", path).call(EditActivity.this);
                finish();
            }
        });
        findViewById(R.id.cuckoo_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
