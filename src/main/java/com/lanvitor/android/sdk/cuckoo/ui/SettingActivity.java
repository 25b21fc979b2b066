/*
 * Shows two switches that read and write the on/off state of Cuckoo's feedback triggers; each
 * switch is tied to one trigger name, starts from that trigger's stored state and writes the new
 * state back through Cuckoo when flipped.
 */
package com.lanvitor.android.sdk.cuckoo.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;

import com.lanvitor.android.sdk.cuckoo.Cuckoo;
import com.lanvitor.android.sdk.cuckoo.R;

/**
 * The feedback settings (route cuckooDefaultSetting, from the shake dialog's "关闭问题反馈功能"):
 * switch the shake and the screenshot feedback on or off.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cuckoo_activity_setting);
        setTitle("问题反馈设置");
        bind(R.id.cuckoo_shake_switch, "shake");
        bind(R.id.cuckoo_screenshot_switch, "screenshot");
    }

    /**
     * The checked state is set before the listener is attached, so loading the stored value does
     * not write it back; the flag reaches Cuckoo as 1 or 0.
     */
    private void bind(int id, final String trigger) {
        CompoundButton button = findViewById(id);
        button.setChecked(Cuckoo.isTriggerEnable(trigger));
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Cuckoo.changeTriggerEnable(trigger, isChecked ? 1 : 0);
            }
        });
    }
}
