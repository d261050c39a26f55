package schools;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zenreren.base.authentication.bean.SchoolBean;

import java.util.List;

/**
 * Room DAO of the schoolList table (学校列表缓存), see SchoolListDatabase.
 */
@Dao
public interface SchoolDao {

    @Query("SELECT * FROM schoolList")
    List<SchoolBean> queryAll();

    /**
     * @param keyword LIKE pattern, the caller adds the % wildcards
     */
    @Query("SELECT * FROM schoolList WHERE SchoolName LIKE :keyword")
    List<SchoolBean> queryLike(String keyword);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(SchoolBean... schools);

    @Query("DELETE FROM schoolList")
    void deleteAll();
}
