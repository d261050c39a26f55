package schools;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenreren.base.authentication.bean.SchoolBean;

import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SchoolDao_Impl implements SchoolDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SchoolBean> __insertionAdapterOfSchoolBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SchoolDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSchoolBean = new EntityInsertionAdapter<SchoolBean>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `schoolList` (`SchoolCode`,`SchoolName`,`SchoolMainSvrAddr`,`SortLetters`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SchoolBean entity) {
        if (entity.getSchoolCode() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getSchoolCode());
        }
        if (entity.getSchoolName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSchoolName());
        }
        if (entity.getSchoolMainSvrAddr() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getSchoolMainSvrAddr());
        }
        if (entity.getSortLetters() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSortLetters());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM schoolList";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final SchoolBean... schools) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSchoolBean.insert(schools);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<SchoolBean> queryAll() {
    final String _sql = "SELECT * FROM schoolList";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return __readSchools(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SchoolBean> queryLike(final String keyword) {
    final String _sql = "SELECT * FROM schoolList WHERE SchoolName LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return __readSchools(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private List<SchoolBean> __readSchools(final Cursor _cursor) {
    final int _cursorIndexOfSchoolCode = CursorUtil.getColumnIndexOrThrow(_cursor, "SchoolCode");
    final int _cursorIndexOfSchoolName = CursorUtil.getColumnIndexOrThrow(_cursor, "SchoolName");
    final int _cursorIndexOfSchoolMainSvrAddr = CursorUtil.getColumnIndexOrThrow(_cursor, "SchoolMainSvrAddr");
    final int _cursorIndexOfSortLetters = CursorUtil.getColumnIndexOrThrow(_cursor, "SortLetters");
    final List<SchoolBean> _result = new ArrayList<SchoolBean>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final SchoolBean _item;
      _item = new SchoolBean();
      final String _tmpSchoolCode;
      if (_cursor.isNull(_cursorIndexOfSchoolCode)) {
        _tmpSchoolCode = null;
      } else {
        _tmpSchoolCode = _cursor.getString(_cursorIndexOfSchoolCode);
      }
      _item.setSchoolCode(_tmpSchoolCode);
      final String _tmpSchoolName;
      if (_cursor.isNull(_cursorIndexOfSchoolName)) {
        _tmpSchoolName = null;
      } else {
        _tmpSchoolName = _cursor.getString(_cursorIndexOfSchoolName);
      }
      _item.setSchoolName(_tmpSchoolName);
      final String _tmpSchoolMainSvrAddr;
      if (_cursor.isNull(_cursorIndexOfSchoolMainSvrAddr)) {
        _tmpSchoolMainSvrAddr = null;
      } else {
        _tmpSchoolMainSvrAddr = _cursor.getString(_cursorIndexOfSchoolMainSvrAddr);
      }
      _item.setSchoolMainSvrAddr(_tmpSchoolMainSvrAddr);
      final String _tmpSortLetters;
      if (_cursor.isNull(_cursorIndexOfSortLetters)) {
        _tmpSortLetters = null;
      } else {
        _tmpSortLetters = _cursor.getString(_cursorIndexOfSortLetters);
      }
      _item.setSortLetters(_tmpSortLetters);
      _result.add(_item);
    }
    return _result;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
