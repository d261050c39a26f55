package db;

import android.content.Context;

import com.zenreren.base.authentication.bean.SchoolBean;
import com.zenreren.base.authentication.dao.SchoolListDatabase;

import java.util.List;

import schools.SchoolDao;

/**
 * 学校列表缓存：SchoolListDatabase（Room）之上的读写入口
 */
public class SchoolDatabase {

    private static volatile SchoolDatabase instance;

    private final SchoolDao schoolDao;

    private SchoolDatabase(Context context) {
        schoolDao = SchoolListDatabase.getInstance(context).schoolDao();
    }

    public static SchoolDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (SchoolDatabase.class) {
                if (instance == null) {
                    instance = new SchoolDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 全部缓存的学校
     */
    public List<SchoolBean> queryAll() {
        return schoolDao.queryAll();
    }

    /**
     * 按学校名模糊查询
     *
     * @param keyword LIKE匹配串，如"%关键字%"
     */
    public List<SchoolBean> queryLike(String keyword) {
        return schoolDao.queryLike(keyword);
    }

    /**
     * 写入学校（学校编码相同则覆盖）
     */
    public void insertAll(SchoolBean... schools) {
        schoolDao.insertAll(schools);
    }

    /**
     * 清空缓存的学校
     */
    public void deleteAll() {
        schoolDao.deleteAll();
    }
}
