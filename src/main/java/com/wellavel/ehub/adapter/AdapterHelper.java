package com.wellavel.ehub.adapter;

import android.database.Cursor;
import android.util.SparseArray;

import com.wellavel.ehub.database.QuerySelection;

/**
 * Helpers for the cursor-backed recycler lists: search selections and section titles.
 */
public class AdapterHelper {

    /**
     * A selection matching rows in which every word of the text appears in one of the columns.
     */
    public static QuerySelection buildSelection(String text, String[] columns) {
        return QuerySelection.createSearch(text, columns);
    }

    /**
     * Section titles keyed by the cursor position where each starts: a section starts where the
     * column's value (or, with firstLetterOnly, its upper-cased first letter) differs from the row
     * before. The cursor must be sorted by that column.
     */
    public static SparseArray<String> getSectionsSparseArray(Cursor cursor, String column, boolean firstLetterOnly) {
        SparseArray<String> sections = new SparseArray<>();
        if (cursor == null) {
            return sections;
        }
        int columnIndex = cursor.getColumnIndex(column);
        String previous = null;
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            String value = cursor.getString(columnIndex);
            if (value == null) {
                value = "";
            }
            if (firstLetterOnly && value.length() > 0) {
                value = value.substring(0, 1).toUpperCase();
            }
            if (!value.equals(previous)) {
                sections.append(cursor.getPosition(), value);
                previous = value;
            }
        }
        return sections;
    }

    public static SimpleSectionedRecyclerViewAdapter.Section[] getSections(Cursor cursor, String column, boolean firstLetterOnly) {
        SparseArray<String> sparseArray = getSectionsSparseArray(cursor, column, firstLetterOnly);
        SimpleSectionedRecyclerViewAdapter.Section[] sections = new SimpleSectionedRecyclerViewAdapter.Section[sparseArray.size()];
        for (int i = 0; i < sparseArray.size(); i++) {
            sections[i] = new SimpleSectionedRecyclerViewAdapter.Section(sparseArray.keyAt(i), sparseArray.valueAt(i));
        }
        return sections;
    }
}
