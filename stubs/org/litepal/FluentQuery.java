// Stand-in for LitePal 3.x (org.litepal.FluentQuery), the query that LitePal.where returns;
// LitePal is not served here.
package org.litepal;

import org.litepal.crud.EntityStore;

import java.util.List;

/**
 * A condition with its values, run by find.
 */
public class FluentQuery {

    private final String conditions;
    private final String[] args;

    FluentQuery(String conditions, String[] args) {
        this.conditions = conditions;
        this.args = args;
    }

    /**
     * The rows of modelClass's table that match the condition, as new entities, in table order.
     */
    public <T> List<T> find(Class<T> modelClass) {
        return EntityStore.find(modelClass, conditions, args);
    }
}
