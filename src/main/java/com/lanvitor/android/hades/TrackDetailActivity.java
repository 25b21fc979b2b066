/*
 * Full-screen viewer for track details passed in as text. startActivity puts the string in an
 * intent extra, and onCreate shows it in a scrollable TextView. A long press copies the text to
 * the clipboard, and the back view finishes the activity.
 */
package com.lanvitor.android.hades;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.android.utils.ToastUtil;

public class TrackDetailActivity extends Activity implements View.OnClickListener, View.OnLongClickListener {

  private static String trackInfoExtra = "track_info";

  /**
   * Because it starts the activity from any Context, the caller must pass an Activity unless the
   * platform lets non-activity contexts start activities without a new-task flag.
   */
  public static void startActivity(Context context,String trackInfo){
    Intent intent = new Intent(context,TrackDetailActivity.class);
    intent.putExtra(trackInfoExtra,trackInfo);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_track_detail);
    findViewById(R.id.tv_back).setOnClickListener(this);
    findViewById(R.id.tv_track_info).setOnLongClickListener(this);
    TextView trackInfo = (TextView) findViewById(R.id.tv_track_info);
    trackInfo.setText(getIntent().getStringExtra(trackInfoExtra));
    // The movement method lets long text scroll inside the TextView without a ScrollView.
    trackInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
  }

  @Override
  public boolean onLongClick(View v){
    if(v.getId() == R.id.tv_track_info){
      copyToClipboard(((TextView)v).getText().toString(),v.getContext());
    }
    // Returning false leaves the long press unconsumed, so default long-click handling still runs
    // after the copy.
    return false;
  }

  @Override
  public void onClick(View v){
    if(v.getId() == R.id.tv_back){
      finish();
    }
  }

  private static void copyToClipboard(String text,Context context){
    ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
    // The copy and its toast happen only when the clipboard service is available.
    if(clipboard != null){
      ClipData clip = ClipData.newPlainText(null,text);
      clipboard.setPrimaryClip(clip);
      ToastUtil.show("复制文本到剪切板");
    }
  }

}
