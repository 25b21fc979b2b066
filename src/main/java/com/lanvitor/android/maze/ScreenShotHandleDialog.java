/*
 * Shows a small popup near the top right of an activity, holding a downsampled screenshot
 * thumbnail and one list row per MazeItem.Function, and closes it after four seconds. One
 * PopupWindow is created lazily and reused until dismiss clears it, and a main-looper Handler
 * carries the auto-close timer. Tapping a row, or anywhere on the popup when there is only one
 * function, first dismisses and then passes the screenshot path to that function's callback.
 */
package com.lanvitor.android.maze;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

public class ScreenShotHandleDialog {
    private PopupWindow popupWindow;
    /**
     * Bound to the main looper so the auto-close runs on the UI thread whatever thread calls show.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void show(final Activity activity, final String path,
                     final List<MazeItem.Function> list) {
        // An empty or null list shows nothing and starts no timer.
        if(list == null || list.size() == 0) return;

        if (activity != null) {
            if(popupWindow == null){
                View root = View.inflate(activity, R.layout.layout_screen_handler, null);
                popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            final View view = popupWindow.getContentView();
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_screenshot);
            ListView listView = (ListView) view.findViewById(R.id.ll_bottom);
            // A new adapter on each call replaces the entries from an earlier show.
            final ScreenShotBottomAdapter adapter = new ScreenShotBottomAdapter(activity);
            adapter.addAll(list);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MazeItem.Function function = adapter.getItem(position);
                    dismiss();
                    MazeItem.ItemCallBack callBack = function.getItemCallBack();
                    if (callBack != null) {
                        callBack.onItemClick(path);
                    }
                }
            });

            //处理单独的回调
            if(list.size() == 1){
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        MazeItem.ItemCallBack callBack = list.get(0).getItemCallBack();
                        if (callBack != null) {
                            callBack.onItemClick(path);
                        }
                    }
                });
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The decoder rounds 10 down to the power of two 8, so a 1080x1920 screenshot decodes
            // to 135x240. At two bytes per RGB_565 pixel the thumbnail takes 64,800 bytes.
            options.inSampleSize = 10;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmap = BitmapUtils.getBitMBitmap(path, options);
            imageView.setImageBitmap(bitmap);

            final View decorView = activity.getWindow().getDecorView();
            if(decorView != null){
                // Showing is queued on the decor view, so it waits for the activity window's
                // pending work. A finishing activity is skipped, and a show error is logged
                // instead of thrown.
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isFinishing()) {
                            try {
                                // Anchored 10dp from the right edge and 180dp from the top.
                                popupWindow.showAtLocation(decorView, Gravity.TOP | Gravity.RIGHT, dp2px(activity, 10F), dp2px(activity, 180F));
                            }catch (Exception e){
                                Log.e("ScreenShotHandleDialog","显示错误:"+e.getMessage());
                            }
                        }
                    }
                });
            }
            //展示4秒自动消失
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 4000L);
        }
    }

    public void dismiss(){
        // Clears the pending auto-close even when the popup is not showing.
        handler.removeCallbacksAndMessages(null);
        if (popupWindow != null && popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            } catch (Exception ignore) {
            }
            // Nulling the window makes the next show inflate a fresh content view, so a
            // single-item click listener from before does not carry over.
            popupWindow = null;
        }
    }

    public boolean isShow(){
        // False both before the first show and after a dismiss.
        return popupWindow == null ? false : popupWindow.isShowing();
    }

    private static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int)(dpValue * scale + 0.5F);
    }

}
