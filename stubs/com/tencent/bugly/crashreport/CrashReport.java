/*
 * Stand-in for Tencent Bugly's crash reporter: it records each uncaught exception in a local file
 * (files/bugly/crash-<time>.txt) and reports nowhere. The app's previous handler still runs after it.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.PrintWriter;

public class CrashReport {
    private static boolean sInstalled = false;

    public static synchronized void initCrashReport(Context context, String appId, boolean isDebug) {
        if (sInstalled) {
            return;
        }
        sInstalled = true;
        final File dir = new File(context.getFilesDir(), "bugly");
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable ex) {
                try {
                    dir.mkdirs();
                    PrintWriter out = new PrintWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".txt"), "UTF-8");
                    out.println("thread: " + thread.getName());
                    ex.printStackTrace(out);
                    out.close();
                } catch (Exception e) {
                    Log.e("CrashReport", "crash not recorded", e);
                }
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
        if (isDebug) {
            Log.d("CrashReport", "crash records go to " + dir);
        }
    }
}
