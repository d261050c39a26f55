// Stand-in for LitePal 3.x (org.litepal.crud.LitePalSupport), the base class of the app's
// stored entities; LitePal is not served here. Only the members the app calls.
package org.litepal.crud;

/**
 * An entity kept in the table named after its class, one column per field (see EntityStore).
 */
public class LitePalSupport {

    /**
     * The row id once saved or loaded, 0 before. Transient so that Gson leaves it out.
     */
    transient long baseObjId;

    /**
     * Inserts this entity, or updates its row when it was saved or loaded before. Returns false
     * when the database refuses it.
     */
    public boolean save() {
        return EntityStore.save(this);
    }

    /**
     * With a condition and its values, updates every row that matches it, or inserts when none
     * does; without one, the same over all rows of the table. A null array is the same as save().
     */
    public boolean saveOrUpdate(String... conditions) {
        return EntityStore.saveOrUpdate(this, conditions);
    }
}
