/*
 * Captures the device log by running logcat on a COLLECT pool thread and feeding each output line
 * into a LogBuffer sized by DEFAULT_MAX_CACHE_SIZE. notifyCommitData commits the buffered lines as
 * a list at the UnIMPORTANT level. Collection starts from init, which runs the base setup first
 * and then requests the unfiltered log.
 */
package com.lanvitor.android.sdk.cuckoo.collect.plugin;

import android.content.Context;

import com.lanvitor.android.sdk.cuckoo.utils.LogBuffer;
import com.lanvitor.android.sdk.cuckoo.utils.ThreadPoolUtil;
import com.lanvitor.android.sdk.hototogisu.collect.BasePlugin;
import com.lanvitor.android.sdk.hototogisu.collect.PluginConfig;
import com.lanvitor.android.sdk.hototogisu.interfaces.ICommitManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogPlugin extends BasePlugin {

    /**
     * Shared by the reader thread, which adds lines, and notifyCommitData, which reads them.
     */
    private LogBuffer logBuffer = new LogBuffer(PluginConfig.DEFAULT_MAX_CACHE_SIZE);


    /**
     * Level selectors for getLog, each mapped to a logcat priority filter such as *:W; only
     * ALL_TYPE is requested in this class.
     */
    private static final int ALL_TYPE = 0;
    private static final int VERBOSE_TYPE = 1;
    private static final int DEBUG_TYPE = 2;
    private static final int INFO_TYPE = 3;
    private static final int WARING_TYPE = 4;
    private static final int ERROR_TYPE = 5;
    private static final int WTF_TYPE = 6;

    public LogPlugin(Context context) {
        super(context);
    }

    @Override
    public PluginConfig getPluginConfig() {
        return new PluginConfig("systemLog").setLogLevel(PluginConfig.UnIMPORTANT);
    }

    @Override
    public void init(ICommitManager commitManager) {
        super.init(commitManager);
        getLog(ALL_TYPE);
    }

    @Override
    public void notifyCommitData() {
        // Hands over whatever lines the buffer holds at this moment, while the reader thread may
        // still be adding more.
        commitManager.commitDataList(logBuffer.getBuffers(), pluginConfig);
    }

    private void getLog(final int type) {
        ThreadPoolUtil.COLLECT.execute(new Runnable() {
            @Override
            public void run() {
                Process process = null;
                InputStreamReader inputStreamReader = null;
                BufferedReader bufferedReader = null;
                try {
                    String cmds = "logcat -v threadtime";
                    // Chooses the filter: ALL_TYPE and unknown values give plain threadtime
                    // output, while e.g. WARING_TYPE gives *:W, which keeps warnings and above.
                    switch (type) {
                        case ALL_TYPE:
                            cmds = "logcat -v threadtime";
                            break;
                        case VERBOSE_TYPE:
                            cmds = "logcat -v threadtime *:V";
                            break;
                        case DEBUG_TYPE:
                            cmds = "logcat -v threadtime *:D";
                            break;
                        case INFO_TYPE:
                            cmds = "logcat -v threadtime *:I";
                            break;
                        case WARING_TYPE:
                            cmds = "logcat -v threadtime *:W";
                            break;
                        case ERROR_TYPE:
                            cmds = "logcat -v threadtime *:E";
                            break;
                        case WTF_TYPE:
                            cmds = "logcat -v threadtime *:F";
                            break;
                        default:
                            cmds = "logcat -v threadtime";
                            break;
                    }
                    // Without -d, logcat keeps streaming, so readLine blocks for new output and
                    // this loop holds a COLLECT thread until the stream ends or fails.
                    process = Runtime.getRuntime().exec(cmds);
                    inputStreamReader = new InputStreamReader(process.getInputStream(), "utf-8");
                    bufferedReader = new BufferedReader(inputStreamReader);
                    String line = bufferedReader.readLine();
                    while (line != null) {
                        logBuffer.add(line);

                        line = bufferedReader.readLine();
                    }
                } catch (Exception e) {
                    // ignore, stop collecting
                } finally {
                    // Any exception, such as a failed exec, ends collection silently; closing the
                    // BufferedReader also closes the InputStreamReader beneath it.
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            // ignore
                        }
                    }
                }
            }
        });
    }
}
