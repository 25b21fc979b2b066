package com.lanvitor.android.sdk.libbase.crash;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CustomCrashHandler implements Thread.UncaughtExceptionHandler {

    private final static String TAG = "CustomCrashHandler";

    private static CustomCrashHandler sHandler;

    /**
     * Double-checked lazy creation; sHandler is not volatile.
     */
    public static CustomCrashHandler instance(){
        if(null == sHandler){
            synchronized (CustomCrashHandler.class){
                if(null == sHandler){
                    sHandler = new CustomCrashHandler();
                }
            }
        }
        return sHandler;
    }

    public void init(){
        // Replaces any earlier default handler without chaining to it, so crashes are only logged
        // here.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        saveCrashInfo2Log(e);
    }

    private void saveCrashInfo2Log(Throwable ex){
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        // Prints each cause again after the full trace, so causes appear twice in the log.
        for (Throwable t = ex.getCause(); t != null; t = t.getCause())
            t.printStackTrace(pw);
        pw.close();
        Log.e(TAG, "Got Exception:    "+sw.toString());
    }
}
