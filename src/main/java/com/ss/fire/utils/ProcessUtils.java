/*
 * Resolves the current process name by trying sources in turn: Application.getProcessName on API
 * 28 and up, reflective calls into ActivityThread, the ActivityManager running-process list
 * matched by pid, and finally /proc/<pid>/cmdline. The first non-empty answer is cached in a
 * static field and returned by later calls. getProcessByCmd is the last fallback and can also be
 * called on its own; it returns an empty string when the file cannot be read.
 */
package com.ss.fire.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;

public class ProcessUtils {

    /**
     * Cache shared by every call; once it is non-empty, getProcessName returns it without any
     * further lookup.
     */
    private static String curProcessName;

    public static String getProcessName(Context context) {
        //1) 通过Application的API获取当前进程名
        if (!TextUtils.isEmpty(curProcessName)) {
            return curProcessName;
        }
        // On API 28 and up the method returns here even if the platform call gave an empty name,
        // so the later sources are not tried and the cache comes back still null or empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (!TextUtils.isEmpty(processName)) {
                curProcessName = processName;
            }

            return curProcessName;
        }
        //2) 通过反射ActivityThread获取当前进程名
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            Object methodObj;
            // From API 18 a static currentProcessName is invoked; on older versions the current
            // ActivityThread instance is fetched first and its getProcessName is called on that
            // instance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                final Method declaredMethod = activityThreadClass.getDeclaredMethod("currentProcessName");
                declaredMethod.setAccessible(true);
                methodObj = declaredMethod.invoke(null);
            } else {
                final Method declaredMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
                declaredMethod.setAccessible(true);
                Object currentActivityThread = declaredMethod.invoke(null);

                final Method getProcessName = activityThreadClass.getDeclaredMethod("getProcessName");
                getProcessName.setAccessible(true);
                methodObj = getProcessName.invoke(currentActivityThread);
            }

            // A String result ends the search even when it is empty; any other result, or any
            // thrown error, falls through to the ActivityManager lookup.
            if (methodObj instanceof String) {
                if (!TextUtils.isEmpty((String) methodObj)) {
                    curProcessName = (String) methodObj;
                }
                return curProcessName;
            }
        } catch (Throwable ignore) {
            //ignore
        }

        //3) 通过ActivityManager获取当前进程名
        if (context != null) {
            int currentPid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (null != manager) {
                List<ActivityManager.RunningAppProcessInfo> processInfos = manager.getRunningAppProcesses();

                if (null != processInfos && !processInfos.isEmpty()) {
                    for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                        if (info.pid == currentPid) {
                            // Caches and returns the matching entry's name without checking it for
                            // emptiness.
                            return curProcessName = info.processName;
                        }
                    }
                }
            }
        }
        //4) 通过读取proc来识别进程名
        String processByCmd = getProcessByCmd();
        // Only a non-empty /proc result replaces the cache; otherwise the method returns whatever
        // was cached, possibly null.
        if (!TextUtils.isEmpty(processByCmd)) {
            curProcessName = processByCmd;
        }

        return curProcessName;
    }

    /**
     * 通过读取proc来识别进程名
     */
    public static String getProcessByCmd() {
        BufferedReader cmdlineReader = null;
        StringBuilder processName = new StringBuilder();
        try {
            // cmdline holds the process arguments separated by NUL bytes; ISO-8859-1 maps each
            // byte to exactly one char, so reading char by char is byte-exact.
            cmdlineReader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/" + android.os.Process.myPid()
                            + "/cmdline"), "iso-8859-1"));
            int c;
            // read() gives 0 at the first NUL and -1 at end of file, so the loop stops at either
            // and keeps only the first argument, the process name.
            while ((c = cmdlineReader.read()) > 0) {
                processName.append((char) c);
            }
            return processName.toString();
        } catch (Throwable neverHappen) {
        } finally {
            if (cmdlineReader != null) {
                try {
                    cmdlineReader.close();
                } catch (Exception ignore) {
                }
            }
        }
        // Reached only when opening or reading the file throws.
        return "";
    }
}
