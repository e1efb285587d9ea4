/*
 * Finds the name of the running process and answers questions about it: whether it is the main
 * process, a sandboxed one or a game process, and whether a given pid still exists.
 * getCurrentProcessName uses the platform's own answer from Android P on. Otherwise it reads
 * /proc/<pid>/cmdline, and it throws if neither source gives a name. The name checks all call it,
 * so they can throw too.
 */
package com.lenovo.browser;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class ProcessUtils {

    private static final String TAG = "ProcessUtils";

    /**
     * Throws a checked InstantiationException through sneakyThrow, so construction fails even from
     * a subclass or through reflection.
     */
    protected ProcessUtils() {
        throw sneakyThrow(new InstantiationException("Cannot instantiate utility class"));
    }

    /**
     * 返回当前进程名，当前应用包名或者是包名加上进程名
     */
    public static String getCurrentProcessName() {
        // Since P the platform names the process itself (also where /proc can't be read, as
        // under Robolectric).
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P && !android.text.TextUtils.isEmpty(android.app.Application.getProcessName())) {
            return android.app.Application.getProcessName();
        }
        // Fallback for older releases, or when the platform name is empty.
        String processName = getProcessNameByPid(android.os.Process.myPid());
        if (processName != null && !processName.isEmpty()) {
            return processName;
        }

        // Reached only with a null or empty name, so the message ends in "null" or nothing.
        throw new RuntimeException("Can't get current process name: " + processName);
    }

    private static String getProcessNameByPid(int pid) {
        // Locale.US keeps the pid in ASCII digits whatever the default locale is, for example
        // /proc/1234/cmdline.
        String path = String.format(Locale.US, "/proc/%d/cmdline", pid);
        try {
            String ret = FileUtils.readFileAsString(path);
            if (ret != null) {
                // cmdline ends at the first NUL character
                int i = ret.indexOf((char) 0);
                if (i >= 0) {
                    return ret.substring(0, i);
                }
                // With no NUL in the content, the whole text is taken as the name.
                return ret;
            }
        } catch (IOException e) {
            Log.e(TAG, "Fail to read cmdline: " + path, e);
        }
        // Null means the read failed or returned no content.
        return null;
    }

    /**
     * 判断当前进程是不是主进程
     */
    public static boolean isMainProcess(Context context) {
        // Only the process whose name is exactly the package name matches, so "pkg:remote" gives
        // false.
        return context.getPackageName().equals(getCurrentProcessName());
    }

    /**
     * Returns whether the specific process is still alive
     */
    public static boolean isProcessAlive(int pid) {
        // A live pid has a directory under /proc, so its presence alone is taken as the answer.
        return new File("/proc/" + pid).exists();
    }

    /**
     * @return 判断当前运行的进程是否游戏的主进程
     */
    public static boolean isQQGameMainProcess() {
        // Any name containing "gamemain" matches, and that already includes "gamemainservice".
        return getCurrentProcessName().contains("gamemain")|| getCurrentProcessName().contains("gamemainservice");
    }

    /**
     * 进程名包含 sandboxed_process 即为沙箱进程
     */
    public static boolean isSandboxProcess(Context context) {
        return getCurrentProcessName().contains("sandboxed_process");
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the checked throwable escapes without a throws
        // clause. The RuntimeException return type lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
