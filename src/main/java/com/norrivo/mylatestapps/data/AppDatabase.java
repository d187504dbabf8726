/*
 * Declares the Room database over the single AppEntry table and hands out one shared instance per
 * process.
 */
package com.norrivo.mylatestapps.data;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {AppEntry.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    // Marked volatile so that a thread that sees a non-null reference also sees a fully built
    // database.
    private static volatile AppDatabase INSTANCE;

    public abstract AppEntryDao appEntryDao();

    /**
     * One instance per process, built on first use.
     */
    public static AppDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                // The second check under the lock means two threads racing past the first check
                // build only one database, and the application context keeps no activity alive.
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            AppDatabase.class, "app_database").build();
                }
            }
        }
        return INSTANCE;
    }
}
