// Stand-in for LitePal 3.x (org.litepal.LitePal), the SQLite ORM, which is not served here.
// Only the members the app calls; the entities are really kept in SQLite (see crud.EntityStore).
package org.litepal;

import android.content.Context;

import org.litepal.crud.EntityStore;

/**
 * Entry point: opens the store and runs the queries and deletes the app writes.
 */
public class LitePal {

    private LitePal() {
    }

    /**
     * Opens the database "litepal.db" of this context's application. Calling it again (a new
     * Application, e.g. in tests) closes the previous store and opens the new one.
     */
    public static void initialize(Context context) {
        EntityStore.open(context);
    }

    /**
     * Starts a query. The condition is SQL as the callers write it ("userID = ? "), each ?
     * bound to the next value of args.
     */
    public static FluentQuery where(String conditions, String... args) {
        return new FluentQuery(conditions, args);
    }

    /**
     * Deletes the rows of modelClass's table that match the condition, values bound to its ?
     * marks. Returns the number of rows deleted.
     */
    public static int deleteAll(Class<?> modelClass, String conditions, String... args) {
        return EntityStore.deleteAll(modelClass, conditions, args);
    }
}
