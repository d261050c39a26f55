/*
 * Implements the schoolList database on top of a SupportSQLiteOpenHelper. createOpenHelper wires
 * up a RoomOpenHelper whose delegate creates, drops and validates the table and runs registered
 * callbacks on create and open. RoomOpenHelper is handed the identity strings to check the stored
 * schema. The invalidation tracker watches schoolList. clearAllTables empties the table in a
 * transaction and then compacts the file, and schoolDao lazily builds one SchoolDao_Impl bound to
 * this database.
 */
package com.zenreren.base.authentication.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

import schools.SchoolDao;
import schools.SchoolDao_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SchoolListDatabase_Impl extends SchoolListDatabase {
  private volatile SchoolDao _schoolDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column types and nullability here must match the map built in validateMigration, or
        // opening after a migration throws.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `schoolList` (`SchoolCode` TEXT NOT NULL, `SchoolName` TEXT, `SchoolMainSvrAddr` TEXT, `SortLetters` TEXT, PRIMARY KEY(`SchoolCode`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema identity string in the bookkeeping table so later opens can compare
        // against it.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d9ef2f32a5f45ceec65e7be187f37a53\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the entity table; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `schoolList`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape. SchoolCode is the only not-null column and has primary-key
        // position 1, the other three are nullable with position 0, and there are no foreign keys
        // or indices.
        final HashMap<String, TableInfo.Column> _columnsSchoolList = new HashMap<String, TableInfo.Column>(4);
        _columnsSchoolList.put("SchoolCode", new TableInfo.Column("SchoolCode", "TEXT", true, 1));
        _columnsSchoolList.put("SchoolName", new TableInfo.Column("SchoolName", "TEXT", false, 0));
        _columnsSchoolList.put("SchoolMainSvrAddr", new TableInfo.Column("SchoolMainSvrAddr", "TEXT", false, 0));
        _columnsSchoolList.put("SortLetters", new TableInfo.Column("SortLetters", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSchoolList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSchoolList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSchoolList = new TableInfo("schoolList", _columnsSchoolList, _foreignKeysSchoolList, _indicesSchoolList);
        final TableInfo _existingSchoolList = TableInfo.read(_db, "schoolList");
        // Any difference, such as a missing column or a changed type, aborts the open with both
        // shapes in the message.
        if (!_infoSchoolList.equals(_existingSchoolList)) {
          throw new IllegalStateException("Migration didn't properly handle schoolList(com.zenreren.base.authentication.bean.SchoolBean).\n"
                  + " Expected:\n" + _infoSchoolList + "\n"
                  + " Found:\n" + _existingSchoolList);
        }
      }
    }, "d9ef2f32a5f45ceec65e7be187f37a53", "ef57c818161b0ae03332897e94f0249b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only schoolList is tracked, so observers hear only about changes to that table.
    return new InvalidationTracker(this, "schoolList");
  }

  @Override
  public void clearAllTables() {
    // Must run off the main thread, or this call throws.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `schoolList`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so the checkpoint and VACUUM follow even when the delete fails. VACUUM is
      // skipped while an outer transaction is still open, because SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SchoolDao schoolDao() {
    // Double-checked: the volatile field lets the fast path skip locking once the DAO exists, and
    // the lock ensures only one instance is created.
    if (_schoolDao != null) {
      return _schoolDao;
    } else {
      synchronized(this) {
        if(_schoolDao == null) {
          _schoolDao = new SchoolDao_Impl(this);
        }
        return _schoolDao;
      }
    }
  }
}
