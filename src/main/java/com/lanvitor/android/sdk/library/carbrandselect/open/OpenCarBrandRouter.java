/*
 * Opens the brand selection screen, passing the request code as an Intent extra and adding task
 * flags when the caller is not an Activity.
 */
package com.lanvitor.android.sdk.library.carbrandselect.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanvitor.android.sdk.library.carbrandselect.CarBrandActivity;

public class OpenCarBrandRouter {
    /**
     * 打开品牌筛选
     * @param context
     */
    public static void openCarBrandListModule(final Context context, final int requestCode) {
        Intent intent = new Intent(context, CarBrandActivity.class);
        // CarBrandActivity must read the extra under this exact key; startActivity is used, so no
        // result comes back through onActivityResult.
        intent.putExtra("param_router_resquest_code", requestCode);
        startActivitySafe(intent,context);
    }

    /**
     * 如果非Activity上下文跳转
     * 设置flags为FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_SINGLE_TOP
     * @param intent
     * @param context
     */
    public static void startActivitySafe(final Intent intent,
                                          final Context context) {
        if (!(context instanceof Activity)) {
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an Activity; setFlags
            // replaces any flags already on the intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(intent);
    }
}
