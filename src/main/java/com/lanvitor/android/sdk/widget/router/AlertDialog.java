/*
 * Turns a router call into an SCDialog and reports the tapped button through
 * Router.invokeCallback, using the caller's request code.
 */
package com.lanvitor.android.sdk.widget.router;

import android.content.Context;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.widget.dialog.listener.OnButtonClickListener;
import com.lanvitor.android.sdk.widget.dialog.widget.SCDialog;

import java.util.HashMap;
import java.util.Map;

public class AlertDialog {

    /**
     * Shows an SCDialog with the given buttons: one button in the centre, two left and right,
     * three left, centre and right (further ones are dropped; none gives a centred "确定"). The
     * tapped button dismisses the dialog and answers with its index in buttonArr under "index".
     */
    public static void showDialog(Context context, final int requestCode, String title, String text, String[] buttonArr) {
        final SCDialog dialog = new SCDialog(context).withTitle(title).withContent(text);
        String[] buttons = buttonArr == null || buttonArr.length == 0 ? new String[]{"确定"} : buttonArr;
        // Button a gives a centre button. Buttons a, b give a on the left and b on the right.
        // Buttons a, b, c give a on the left, b in the centre and c on the right.
        for (int i = 0; i < buttons.length && i < 3; i++) {
            // Copying i into a final local lets each listener capture the index of its own
            // iteration.
            final int index = i;
            OnButtonClickListener listener = new OnButtonClickListener() {
                @Override
                public void onButtonClick() {
                    dialog.dismiss();
                    Map<String, String> resultMap = new HashMap<>();
                    // The index goes in as a string because the result map is String to String.
                    resultMap.put("index", String.valueOf(index));
                    Router.invokeCallback(requestCode, resultMap);
                }
            };
            if (buttons.length == 1 || (buttons.length == 3 && i == 1)) {
                dialog.withCenterButton(buttons[i], listener);
            } else if (i == 0) {
                dialog.withLeftButton(buttons[i], listener);
            } else {
                dialog.withRightButton(buttons[i], listener);
            }
        }
        // Not cancelable, so the back key cannot close the dialog without a button callback.
        dialog.setCancelable(false);
        dialog.show();
    }
}
