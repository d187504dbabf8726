/*
 * Chooses which DAO query backs the app list from the requested sort order, and passes inserts and
 * deletes to the DAO unchanged.
 */
package com.norrivo.mylatestapps.data;

import android.app.Application;

import androidx.lifecycle.LiveData;

import java.util.List;

public class AppEntryRepository {
    private AppEntryDao mAppEntryDao;

    public AppEntryRepository(Application application) {
        AppDatabase db = AppDatabase.getDatabase(application);
        mAppEntryDao = db.appEntryDao();
    }

    public LiveData<List<AppEntry>> getAllAppEntries(AppSortMode sortMode) {
        // A null sortMode throws NullPointerException here, and an enum value not listed falls
        // through to the unsorted query.
        switch (sortMode) {
            case NAME: return mAppEntryDao.getAllAppEntriesSortedByName();
            case FIRST_INSTALL: return mAppEntryDao.getAllAppEntriesSortedByFirstInstall();
            case LAST_UPDATE: return mAppEntryDao.getAllAppEntriesSortedByLastUpdate();
            default: return mAppEntryDao.getAllAppEntries();

        }
    }

    public void insert(AppEntry app) { mAppEntryDao.insert(app); }

    public void insertList(List<AppEntry> apps) { mAppEntryDao.insertList(apps); }

    public void removeAllEntries() {
        mAppEntryDao.deleteAll();
    }
}
