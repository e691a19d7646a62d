/*
 * A concrete cursor wrapper that adds nothing to the base navigation methods.
 */
package app.cursor;

import android.database.Cursor;

public class PlainCursor extends CursorWrapper2 {
    public PlainCursor(Cursor cursor) {
        super(cursor);
    }
}
