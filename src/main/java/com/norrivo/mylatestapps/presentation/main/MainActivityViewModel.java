/*
 * Keeps the installed-app list for a chosen sort order and rebuilds the stored list from the
 * package manager. The constructor reads the saved sort mode and takes one LiveData per sort mode
 * from the repository. It merges them into a MediatorLiveData that passes on only the source
 * matching the current mode. setSortMode switches the mode, saves it to shared preferences and
 * pushes that source's latest value at once. reloadAppList returns a Completable that, when
 * subscribed, replaces the repository entries with a fresh scan, guarded so only one scan runs at
 * a time.
 */
package com.norrivo.mylatestapps.presentation.main;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.norrivo.mylatestapps.data.AppEntry;
import com.norrivo.mylatestapps.data.AppEntryRepository;
import com.norrivo.mylatestapps.data.AppSortMode;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivityViewModel extends AndroidViewModel {
    private static final String TAG = MainActivityViewModel.class.getSimpleName();

    private static final String SHARED_PREFS = "com.example.mylatestapps";
    private static final String SORT_MODE_PREF = "com.example.mylatestapps.sort_mode";

    private AppSortMode mAppSortMode;

    private LiveData<List<AppEntry>> mAppsSortByInstall;
    private LiveData<List<AppEntry>> mAppsSortByUpdate;
    private LiveData<List<AppEntry>> mAppsSortByName;
    /**
     * The value that observers see. It only forwards, following the active source's emissions and
     * the values that setSortMode pushes.
     */
    private MediatorLiveData<List<AppEntry>> mAllAppEntries;

    private AppEntryRepository mRepository;

    public MainActivityViewModel(@NonNull Application application) {
        super(application);

        mRepository = new AppEntryRepository(application);

        mAppSortMode = getSortModeFromPrefs();
        mAllAppEntries = new MediatorLiveData<>();

        mAppsSortByInstall = mRepository.getAllAppEntries(AppSortMode.FIRST_INSTALL);
        mAppsSortByUpdate = mRepository.getAllAppEntries(AppSortMode.LAST_UPDATE);
        mAppsSortByName = mRepository.getAllAppEntries(AppSortMode.NAME);

        // All three sources stay attached. Each observer drops emissions when its mode is not
        // current, so changes to another ordering are ignored until the mode switches.
        mAllAppEntries.addSource(mAppsSortByInstall, new Observer<List<AppEntry>>() {
            @Override
            public void onChanged(@Nullable List<AppEntry> appEntries) {
                if (mAppSortMode == AppSortMode.FIRST_INSTALL) {
                    mAllAppEntries.setValue(appEntries);
                }
            }
        });

        mAllAppEntries.addSource(mAppsSortByUpdate, new Observer<List<AppEntry>>() {
            @Override
            public void onChanged(@Nullable List<AppEntry> appEntries) {
                if (mAppSortMode == AppSortMode.LAST_UPDATE) {
                    mAllAppEntries.setValue(appEntries);
                }
            }
        });

        mAllAppEntries.addSource(mAppsSortByName, new Observer<List<AppEntry>>() {
            @Override
            public void onChanged(@Nullable List<AppEntry> appEntries) {
                if (mAppSortMode == AppSortMode.NAME) {
                    mAllAppEntries.setValue(appEntries);
                }
            }
        });
    }

    public LiveData<List<AppEntry>> getAllAppEntries() {
        return mAllAppEntries;
    }

    public AppSortMode getSortMode() {
        return mAppSortMode;
    }

    public void setSortMode(AppSortMode sortMode) {
        mAppSortMode = sortMode;

        saveSortModeToPrefs();

        // A source re-emits only when its data changes, so its cached value is pushed now. That
        // value may be null if the source has not emitted yet. Example: switching from NAME to
        // LAST_UPDATE sets the update-sorted list at once, and later install-sorted emissions are
        // then dropped.
        switch (sortMode) {
            case FIRST_INSTALL:
                mAllAppEntries.setValue(mAppsSortByInstall.getValue());
                break;
            case LAST_UPDATE:
                mAllAppEntries.setValue(mAppsSortByUpdate.getValue());
                break;
            case NAME:
                mAllAppEntries.setValue(mAppsSortByName.getValue());
                break;
        }
    }

    /**
     * Re-applies the current mode, which also saves it again and re-pushes that source's value.
     */
    public void refreshAppLists() {
        setSortMode(mAppSortMode);
    }

    private final AtomicBoolean isRunningInsert = new AtomicBoolean();
    public synchronized Completable reloadAppList() {
        return Completable.fromRunnable(new Runnable() {
            @Override
            public void run() {
                // A call made while a scan is running does nothing, and the Completable completes
                // at once.
                if (isRunningInsert.compareAndSet(false, true)) {
                    Log.d(TAG, "reloadAppList running ...");

                    // Also lists disabled components and packages that were uninstalled with their
                    // data kept.
                    List<PackageInfo> packages = getApplication().getPackageManager().getInstalledPackages(PackageManager.MATCH_DISABLED_COMPONENTS |
                                    PackageManager.MATCH_UNINSTALLED_PACKAGES);

                    List<AppEntry> appEntries = new ArrayList<>();
                    for (PackageInfo packageInfo : packages) {
                        if (packageInfo.applicationInfo != null) {
                            appEntries.add(AppEntry.fromApplicationInfo(packageInfo.applicationInfo, packageInfo.firstInstallTime, packageInfo.lastUpdateTime, getApplication().getApplicationContext()));
                        }
                    }

                    // clean up all entries
                    mRepository.removeAllEntries();

                    // insert all app entries
                    mRepository.insertList(appEntries);

                    isRunningInsert.set(false);
                }
            }
        });
    }

    private void saveSortModeToPrefs() {
        getApplication().getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE)
                .edit()
                .putInt(SORT_MODE_PREF, mAppSortMode.getValue())
                .apply();
    }

    /**
     * Falls back to 0 when nothing is saved, and getByValue decides which mode that is.
     */
    private AppSortMode getSortModeFromPrefs() {
        return AppSortMode.getByValue(getApplication().getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE)
                .getInt(SORT_MODE_PREF, 0));
    }

}
