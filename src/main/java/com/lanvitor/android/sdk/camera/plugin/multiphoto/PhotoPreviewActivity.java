/*
 * Full-screen preview with no layout file: a single ImageView on a black background holds the
 * decoded picture, and a click on it closes the activity.
 */
package com.lanvitor.android.sdk.camera.plugin.multiphoto;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * A taken picture ("imagePath") on the whole screen; a tap closes it.
 */
public class PhotoPreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        // An unreadable file leaves only the black background, which still closes on tap.
        image.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("imagePath")));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(image);
    }
}
