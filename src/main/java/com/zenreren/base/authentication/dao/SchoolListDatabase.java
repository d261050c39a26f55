/*
 * Provides one shared Room database holding the schoolList table of SchoolBean rows, at schema
 * version 1 in the file schools_db, and hands out its SchoolDao. Callers get it through
 * getInstance, which builds the database once and returns the same object afterwards.
 */
package com.zenreren.base.authentication.dao;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.zenreren.base.authentication.bean.SchoolBean;

import schools.SchoolDao;

@Database(entities = {SchoolBean.class}, version = 1, exportSchema = false)
public abstract class SchoolListDatabase extends RoomDatabase {
    // Volatile, so a thread that reads it as non-null also sees a fully built database, which the
    // unlocked first check relies on.
    private static volatile SchoolListDatabase instance;

    // Lazily builds the single database instance (double-checked locking)
    public static SchoolListDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (SchoolListDatabase.class) {
                if (instance == null) {
                    // Only the application context is kept. Main-thread queries are allowed.
                    instance = Room.databaseBuilder(
                            context.getApplicationContext(),
                            SchoolListDatabase.class, "schools_db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract SchoolDao schoolDao();
}
