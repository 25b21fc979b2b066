/*
 * Lazily created singleton uncaught-exception handler. init installs it as the default while
 * remembering the previous handler; on a crash it logs the stack with causes, then hands off to
 * that previous handler or kills the process.
 */
package com.lanvitor.android.sdk.libbase.crash;

import android.os.Process;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CustomCrashHandler implements Thread.UncaughtExceptionHandler {

    private final static String TAG = "CustomCrashHandler";

    private static CustomCrashHandler sHandler;

    private Thread.UncaughtExceptionHandler mDefaultHandler;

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
        // Keeps any earlier default handler and passes crashes on to it after logging them
        // here.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Keeps a second init from storing this handler as its own predecessor, which would
        // recurse endlessly on a crash.
        if (previous != this) {
            mDefaultHandler = previous;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            saveCrashInfo2Log(e);
        } finally {
            if (mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(t, e);
            } else {
                Process.killProcess(Process.myPid());
            }
        }
    }

    private void saveCrashInfo2Log(Throwable ex){
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        for (Throwable t = ex.getCause(); t != null; t = t.getCause())
            t.printStackTrace(pw);
        pw.close();
        // Everything goes to logcat at error level as one entry with the whole trace.
        Log.e(TAG, "Got Exception:    "+sw.toString());
    }
}
