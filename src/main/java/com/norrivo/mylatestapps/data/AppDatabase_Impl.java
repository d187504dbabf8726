/*
 * Creates the apps_table schema in createAllTables, drops it in dropAllTables, and attaches the
 * open database to the invalidation tracker each time the database opens. The DAO is built lazily
 * and then shared, and clearAllTables empties the table inside one transaction.
 */
package com.norrivo.mylatestapps.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Implements AppDatabase for Room.databaseBuilder, which looks this class up by name. apps_table
 * holds one row per AppEntry; the invalidation tracker reruns the DAO's LiveData queries after
 * every write to it.
 */
@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  private volatile AppEntryDao _appEntryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 1 matches the version declared in the @Database annotation on
    // AppDatabase.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The id column is the AUTOINCREMENT primary key, so a REPLACE conflict on insert can come
        // only from a repeated id. iconPath is the only column allowed to hold NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `apps_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `packageName` TEXT NOT NULL, `iconPath` TEXT, `label` TEXT NOT NULL, `firstInstallTime` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `apps_table`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the tracker is initialised, because the tracker works
        // against this open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }
    }, "5b0c1e6f2a7d4c3e9f8a1b2c3d4e5f60", "6a1d2f7e3b8c5d4f0a9b2c3d4e5f6071");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "apps_table");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the delete below runs synchronously.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If the delete throws, setTransactionSuccessful is never reached, so endTransaction rolls
      // the delete back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `apps_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public AppEntryDao appEntryDao() {
    // After the first creation this fast path skips the lock, and the volatile field makes the
    // built DAO visible to every thread.
    if (_appEntryDao != null) {
      return _appEntryDao;
    } else {
      synchronized(this) {
        if(_appEntryDao == null) {
          _appEntryDao = new AppEntryDao_Impl(this);
        }
        return _appEntryDao;
      }
    }
  }
}
