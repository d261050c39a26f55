/*
 * Orders schools by their sort letters, with "@" placed first and "#" last; every other pair
 * compares as plain strings.
 */
package app.util;

import com.zenreren.base.authentication.bean.SchoolBean;

import java.util.Comparator;

public class SchoolSortComparator implements Comparator<SchoolBean> {
    @Override
    public int compare(SchoolBean lhs, SchoolBean rhs) {
        if (lhs.getSortLetters().equals(rhs.getSortLetters())) {
            return 0;
        }

        //当A的值是@或者B的值是#的时候
        if (lhs.getSortLetters().equals("@") || rhs.getSortLetters().equals("#")) {
            return -1;
        }

        //如果A的值是#或者B的值是@的导致结果
        if (lhs.getSortLetters().equals("#") || rhs.getSortLetters().equals("@")) {
            return 1;
        }

        //其他正常情况的比较
        return lhs.getSortLetters().compareTo(rhs.getSortLetters());
    }
}
