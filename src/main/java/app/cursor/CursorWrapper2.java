package app.cursor;

import android.database.Cursor;

/**
 * A simple wrapper around a Cursor. It exposes only a few of the Cursor's methods,
 * not every one of them.
 */
public abstract class CursorWrapper2 {

    /**
     * Subclasses read columns from this cursor directly, so every getter reflects whatever row it
     * currently sits on.
     */
    protected Cursor cursor;

    public CursorWrapper2(Cursor cursor) {
        this.cursor = cursor;
    }

    public int getPosition() {
        return cursor.getPosition();
    }

    /**
     * Finds and returns the position in this cursor of the row with the value
     * of the given int for a given column. The search starts before the first row.
     *
     * @param item The int to match.
     * @param column The column to search.
     * @return The position, or -1 if not found.
     */
    public int findPosition(int item, String column) {
        // Position -1 is before the first row, so the first moveToNext lands on row 0 and an empty
        // cursor returns -1 at once.
        moveToPosition(-1);
        while(moveToNext()) {
            // The column index is looked up again on every row; the cursor is left on the matching
            // row, or after the last row when nothing matches.
            if (cursor.getInt(cursor.getColumnIndex(column)) == item) {
                return getPosition();
            }
        }
        return -1;
    }

    public boolean moveToFirst() {
        return cursor.moveToFirst();
    }

    public boolean moveToNext() {
        return cursor.moveToNext();
    }

    public boolean moveToPosition(int position) {
        return cursor.moveToPosition(position);
    }
}
