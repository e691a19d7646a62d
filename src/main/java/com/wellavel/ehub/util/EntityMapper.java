package com.wellavel.ehub.util;

import android.database.Cursor;

import java.util.List;

import org.chalup.microorm.MicroOrm;

/**
 * EntityMapper maps from a Cursor to an object
 *
 * This EntityMapper class simplifies using MicroOrm
 */
public class EntityMapper {
    /**
     * Created on first use and then shared by every later call.
     */
    private static MicroOrm mOrm;

    private EntityMapper() {

    }


    /**
     * This method returns a list of objects, e.g. when we do a query that's not by id
     */
    public static <T> List<T> getAllEntities(final Cursor cursor, final Class<T> clazz) {
        if (mOrm == null) {
            mOrm = new MicroOrm();
        }
        // Every row of the cursor is mapped to one instance of clazz.
        return mOrm.listFromCursor(cursor, clazz);
    }

    /**
     * This method returns a single object, e.g. when we select one by id
     */
    public static <T> T getEntity(final Cursor cursor, final Class<T> clazz) {
        if (mOrm == null) {
            mOrm = new MicroOrm();
        }
        return mOrm.fromCursor(cursor, clazz);
    }
}
