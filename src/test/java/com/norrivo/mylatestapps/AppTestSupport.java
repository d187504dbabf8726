package com.norrivo.mylatestapps;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import androidx.lifecycle.ViewModelProvider;

import com.norrivo.mylatestapps.data.AppDatabase;
import com.norrivo.mylatestapps.presentation.main.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the tests share: a fresh process for each test (Robolectric keeps the app's static state
 * between tests), packages installed on the shadow package manager, reading the log, and waiting for the app's
 * background work.
 */
public final class AppTestSupport {
    public static final long HOUR = 3600000L;

    private AppTestSupport() {
    }

    /**
     * Drops the singletons that hold an earlier test's application (the database, the view model
     * factory) and MainActivity's per-process counters, as a new process would.
     */
    public static void freshProcess() throws Exception {
        setStatic(AppDatabase.class, "INSTANCE", null);
        setStatic(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        setStatic(MainActivity.class, "configLaunchesToInterstitial", 3);
        setStatic(MainActivity.class, "currentAppsAndSettingsLaunches", 3);
        setStatic(MainActivity.class, "analyticsActionsPerRun", 0);
        setStatic(MainActivity.class, "interstitialsPerSession", 0);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Installs a package that was first installed and last updated the given hours ago. */
    public static void installPackage(String packageName, String label, long installedHoursAgo, long updatedHoursAgo) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.firstInstallTime = System.currentTimeMillis() - installedHoursAgo * HOUR;
        packageInfo.lastUpdateTime = System.currentTimeMillis() - updatedHoursAgo * HOUR;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo);
    }

    /** The messages logged under the tag, oldest first. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Runs the main looper until the condition holds, while background threads do their work. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
