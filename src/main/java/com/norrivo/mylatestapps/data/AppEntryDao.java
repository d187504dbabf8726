/*
 * Declares the Room operations on apps_table: two inserts that overwrite a row when its primary
 * key clashes, a delete of every row, and four observable reads that differ only in their
 * ordering.
 */
package com.norrivo.mylatestapps.data;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface AppEntryDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AppEntry app);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertList(List<AppEntry> entries);

    @Query("DELETE FROM apps_table")
    void deleteAll();

    @Query("SELECT * FROM apps_table")
    LiveData<List<AppEntry>> getAllAppEntries();

    /**
     * desc puts the newest time first, so an app installed 2 hours ago comes before one installed
     * 5 hours ago.
     */
    @Query("SELECT * FROM apps_table ORDER BY firstInstallTime desc")
    LiveData<List<AppEntry>> getAllAppEntriesSortedByFirstInstall();

    @Query("SELECT * FROM apps_table ORDER BY lastUpdateTime desc")
    LiveData<List<AppEntry>> getAllAppEntriesSortedByLastUpdate();

    /**
     * Labels sort ascending under SQLite's default binary collation, which makes the order
     * case-sensitive.
     */
    @Query("SELECT * FROM apps_table ORDER BY label")
    LiveData<List<AppEntry>> getAllAppEntriesSortedByName();
}
