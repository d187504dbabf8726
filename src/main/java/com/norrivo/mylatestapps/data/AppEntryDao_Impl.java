/*
 * Maps rows of the SQLite table apps_table to and from AppEntry objects. Writes go through a
 * prepared insert-or-replace statement or a shared delete statement, each wrapped in a transaction
 * on the one RoomDatabase. Reads return LiveData lists that run their query on the database's
 * query executor. Each read registers an invalidation observer on apps_table on its first compute,
 * so a write to that table through insert, insertList or deleteAll makes active lists reload. The
 * four read methods differ only in the ORDER BY of their SQL, and their row-to-object mapping is
 * identical.
 */
package com.norrivo.mylatestapps.data;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AppEntryDao_Impl implements AppEntryDao {
  /**
   * Database whose transactions, query executor and invalidation tracker every method here shares.
   */
  private final RoomDatabase __db;

  /**
   * Binds one AppEntry to the six placeholders of the insert statement and is reused for both
   * single and list inserts.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAppEntry;

  /**
   * Shared DELETE statement: a caller must acquire it before use and release it afterwards so
   * later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds the insert adapter and the delete statement once, so every call on this object reuses
   * them.
   */
  public AppEntryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppEntry = new EntityInsertionAdapter<AppEntry>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so an entry with id 0 is not stored under
        // key 0. OR REPLACE makes a row whose key already exists overwrite the old row instead of
        // failing.
        return "INSERT OR REPLACE INTO `apps_table`(`id`,`packageName`,`iconPath`,`label`,`firstInstallTime`,`lastUpdateTime`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppEntry value) {
        // Indices 1 to 6 follow the column order in the query above; an id of 0 reaches SQL as
        // NULL through nullif.
        stmt.bindLong(1, value.getId());
        // A null string is bound with bindNull so the column stores SQL NULL; iconPath and label
        // below are handled the same way.
        if (value.getPackageName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPackageName());
        }
        if (value.getIconPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIconPath());
        }
        if (value.getLabel() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLabel());
        }
        stmt.bindLong(5, value.getFirstInstallTime());
        stmt.bindLong(6, value.getLastUpdateTime());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM apps_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(final AppEntry app) {
    // setTransactionSuccessful must run before endTransaction for the write to commit. If insert
    // throws, endTransaction runs without it and the insert is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAppEntry.insert(app);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertList(final List<AppEntry> entries) {
    __db.beginTransaction();
    try {
      // All entries go into one transaction, so a failure on any entry rolls back the whole list.
      __insertionAdapterOfAppEntry.insert(entries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction and released in the finally block even when the delete
    // fails, so the shared statement is returned for later calls.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removing the rows changes apps_table, which triggers the invalidation observers registered
      // by the read methods, so open lists reload as empty.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<AppEntry>> getAllAppEntries() {
    final String _sql = "SELECT * FROM apps_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query and row mapping run on the query executor rather than the calling thread, and the
    // returned LiveData delivers each computed list to its observers.
    return new ComputableLiveData<List<AppEntry>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<AppEntry> compute() {
        // The observer is created once, on the first compute, and kept in this field. The tracker
        // holds it only weakly, so this field keeps it alive as long as this ComputableLiveData
        // exists.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("apps_table") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any change to apps_table marks the data stale, which runs compute again and
              // publishes a fresh list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The same acquired query runs on every recompute; it has no arguments, hence the 0 passed
        // to acquire.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Columns are looked up by name, so the mapping does not depend on column order in
          // SELECT *; a missing column throws IllegalArgumentException.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
          final int _cursorIndexOfIconPath = _cursor.getColumnIndexOrThrow("iconPath");
          final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
          final int _cursorIndexOfFirstInstallTime = _cursor.getColumnIndexOrThrow("firstInstallTime");
          final int _cursorIndexOfLastUpdateTime = _cursor.getColumnIndexOrThrow("lastUpdateTime");
          // Sized to the row count: an empty table yields an empty list, never null.
          final List<AppEntry> _result = new ArrayList<AppEntry>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AppEntry _item;
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            final String _tmpIconPath;
            _tmpIconPath = _cursor.getString(_cursorIndexOfIconPath);
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            final long _tmpFirstInstallTime;
            _tmpFirstInstallTime = _cursor.getLong(_cursorIndexOfFirstInstallTime);
            final long _tmpLastUpdateTime;
            _tmpLastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
            // The constructor takes no id, so the id is set afterwards from the id column.
            _item = new AppEntry(_tmpPackageName,_tmpIconPath,_tmpLabel,_tmpFirstInstallTime,_tmpLastUpdateTime);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is freed even if mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query object once this ComputableLiveData is garbage-collected,
        // because every compute reuses the statement until then.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<AppEntry>> getAllAppEntriesSortedByFirstInstall() {
    // desc puts the most recent firstInstallTime first; the observer and mapping work as in
    // getAllAppEntries.
    final String _sql = "SELECT * FROM apps_table ORDER BY firstInstallTime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<AppEntry>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<AppEntry> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("apps_table") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
          final int _cursorIndexOfIconPath = _cursor.getColumnIndexOrThrow("iconPath");
          final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
          final int _cursorIndexOfFirstInstallTime = _cursor.getColumnIndexOrThrow("firstInstallTime");
          final int _cursorIndexOfLastUpdateTime = _cursor.getColumnIndexOrThrow("lastUpdateTime");
          final List<AppEntry> _result = new ArrayList<AppEntry>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AppEntry _item;
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            final String _tmpIconPath;
            _tmpIconPath = _cursor.getString(_cursorIndexOfIconPath);
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            final long _tmpFirstInstallTime;
            _tmpFirstInstallTime = _cursor.getLong(_cursorIndexOfFirstInstallTime);
            final long _tmpLastUpdateTime;
            _tmpLastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
            _item = new AppEntry(_tmpPackageName,_tmpIconPath,_tmpLabel,_tmpFirstInstallTime,_tmpLastUpdateTime);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<AppEntry>> getAllAppEntriesSortedByLastUpdate() {
    // desc puts the most recently updated app first; the rest matches getAllAppEntries.
    final String _sql = "SELECT * FROM apps_table ORDER BY lastUpdateTime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<AppEntry>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<AppEntry> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("apps_table") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
          final int _cursorIndexOfIconPath = _cursor.getColumnIndexOrThrow("iconPath");
          final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
          final int _cursorIndexOfFirstInstallTime = _cursor.getColumnIndexOrThrow("firstInstallTime");
          final int _cursorIndexOfLastUpdateTime = _cursor.getColumnIndexOrThrow("lastUpdateTime");
          final List<AppEntry> _result = new ArrayList<AppEntry>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AppEntry _item;
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            final String _tmpIconPath;
            _tmpIconPath = _cursor.getString(_cursorIndexOfIconPath);
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            final long _tmpFirstInstallTime;
            _tmpFirstInstallTime = _cursor.getLong(_cursorIndexOfFirstInstallTime);
            final long _tmpLastUpdateTime;
            _tmpLastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
            _item = new AppEntry(_tmpPackageName,_tmpIconPath,_tmpLabel,_tmpFirstInstallTime,_tmpLastUpdateTime);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<AppEntry>> getAllAppEntriesSortedByName() {
    // Ascending by label, and in SQLite NULL labels sort before any text.
    final String _sql = "SELECT * FROM apps_table ORDER BY label";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<AppEntry>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<AppEntry> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("apps_table") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
          final int _cursorIndexOfIconPath = _cursor.getColumnIndexOrThrow("iconPath");
          final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
          final int _cursorIndexOfFirstInstallTime = _cursor.getColumnIndexOrThrow("firstInstallTime");
          final int _cursorIndexOfLastUpdateTime = _cursor.getColumnIndexOrThrow("lastUpdateTime");
          final List<AppEntry> _result = new ArrayList<AppEntry>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AppEntry _item;
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            final String _tmpIconPath;
            _tmpIconPath = _cursor.getString(_cursorIndexOfIconPath);
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            final long _tmpFirstInstallTime;
            _tmpFirstInstallTime = _cursor.getLong(_cursorIndexOfFirstInstallTime);
            final long _tmpLastUpdateTime;
            _tmpLastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
            _item = new AppEntry(_tmpPackageName,_tmpIconPath,_tmpLabel,_tmpFirstInstallTime,_tmpLastUpdateTime);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}
