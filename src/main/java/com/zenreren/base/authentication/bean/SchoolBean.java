/*
 * Defines one row of the schoolList table: a school code as primary key, plus name, main server
 * address and sort letters. Each field's name becomes its column name, as the table's create
 * statement shows, so renaming a field changes the schema.
 */
package com.zenreren.base.authentication.bean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "schoolList")
public class SchoolBean {
    @NonNull
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo
    private String SchoolCode;

    public String getSchoolCode() {
        return SchoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        SchoolCode = schoolCode;
    }

    @ColumnInfo
    private String SchoolName;
    @ColumnInfo
    private String SchoolMainSvrAddr;
    @ColumnInfo
    private String SortLetters;

    public String getSchoolMainSvrAddr() {
        return SchoolMainSvrAddr;
    }

    public  String getSchoolName() {
        return SchoolName;
    }

    public String getSortLetters() {
        return SortLetters;
    }

    public void setSchoolMainSvrAddr( String schoolMainSvrAddr) {
        SchoolMainSvrAddr = schoolMainSvrAddr;
    }

    public void setSchoolName( String schoolName) {
        SchoolName = schoolName;
    }

    public void setSortLetters(String sortLetters) {
        SortLetters = sortLetters;
    }
}
