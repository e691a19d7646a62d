/*
 * Wraps a database cursor so the category detail id can be read as an int from its current row.
 */
package app.cursor;

import android.database.Cursor;

public class CategoryCursor extends CursorWrapper2 {
    public CategoryCursor(Cursor cursor) {
        super(cursor);
    }

    public int getCategoryDetailId() {
        return cursor.getInt(cursor.getColumnIndex("categoryDetailId"));
    }
}
