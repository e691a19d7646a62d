/*
 * Tests SimpleSectionedRecyclerViewAdapter wrapped around a CursorRecyclerViewAdapter. Each cursor
 * swap on the wrapped adapter reaches a section-change listener that rebuilds the sections. A
 * header is inserted before the first row of each section, and sectioned positions map back to
 * cursor positions. Headers are hidden while the list is empty.
 */
package com.wellavel.ehub.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SectionedRecyclerAdaptersTest {

    /**
     * Binds nothing and makes plain view holders, because only counts and positions are checked.
     */
    private static class NamesAdapter extends CursorRecyclerViewAdapter<RecyclerView.ViewHolder> {
        NamesAdapter() {
            // No cursor yet, so the item count stays 0 until swapCursor.
            super(null);
        }

        @Override
        public void onBindViewHolderCursor(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
        }
    }

    /**
     * Rows keep the given order, and each _id is the row's index.
     */
    private static Cursor names(String... names) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "name"});
        for (int i = 0; i < names.length; i++) {
            cursor.addRow(new Object[]{i, names[i]});
        }
        return cursor;
    }

    @Test
    public void sectionsFollowEachNewCursorAndShiftTheRowsBelowThem() {
        NamesAdapter adapter = new NamesAdapter();
        final SimpleSectionedRecyclerViewAdapter sectioned =
                new SimpleSectionedRecyclerViewAdapter(RuntimeEnvironment.getApplication(), 0, 0, adapter);
        // Each swapCursor passes the new cursor here, so the sections are rebuilt for every new
        // list; names group by first letter regardless of case, as adams and Allen share header A.
        adapter.setSectionChangeListener(c -> sectioned.setSections(AdapterHelper.getSections(c, "name", true)));

        adapter.swapCursor(names("adams", "Allen", "baker", "Brown", "cole"));

        // A, adams, Allen, B, baker, Brown, C, cole
        assertEquals(8, sectioned.getItemCount());
        assertTrue(sectioned.isSectionHeaderPosition(0));
        assertTrue(sectioned.isSectionHeaderPosition(3));
        assertTrue(sectioned.isSectionHeaderPosition(6));
        // Sectioned 1 has one header above it and maps to cursor row 0; sectioned 4 has two and
        // maps to 2; sectioned 7 has three and maps to 4.
        assertEquals(0, sectioned.sectionedPositionToPosition(1));
        assertEquals(2, sectioned.sectionedPositionToPosition(4));
        assertEquals(4, sectioned.sectionedPositionToPosition(7));

        // One row gives one section: a header at 0 plus the row at 1, and the old headers at 3 and
        // 6 are gone.
        adapter.swapCursor(names("Baker"));
        assertEquals(2, sectioned.getItemCount());
        assertFalse(sectioned.isSectionHeaderPosition(1));
    }

    @Test
    public void sectionsAreOrderedByFirstPositionAndHiddenOverAnEmptyList() {
        NamesAdapter adapter = new NamesAdapter();
        SimpleSectionedRecyclerViewAdapter sectioned =
                new SimpleSectionedRecyclerViewAdapter(RuntimeEnvironment.getApplication(), 0, 0, adapter);
        // Sections are given out of order; the adapter orders them by first position.
        sectioned.setSections(new SimpleSectionedRecyclerViewAdapter.Section[]{
                new SimpleSectionedRecyclerViewAdapter.Section(2, "later"),
                new SimpleSectionedRecyclerViewAdapter.Section(0, "first")});
        // With no rows, neither section's header counts, so the count is 0.
        assertEquals(0, sectioned.getItemCount());

        adapter.swapCursor(names("a", "b", "c"));
        // "first" sits at 0, and "later", set for cursor row 2, lands at sectioned 3, which is 2
        // plus one earlier header.
        assertTrue(sectioned.isSectionHeaderPosition(0));
        assertTrue(sectioned.isSectionHeaderPosition(3));
        // Sectioned 2 has one header above it, so it maps to cursor row 1.
        assertEquals(1, sectioned.sectionedPositionToPosition(2));
        // A header position has no cursor row, so it maps to NO_POSITION.
        assertEquals(RecyclerView.NO_POSITION, sectioned.sectionedPositionToPosition(3));
    }

    @Test
    public void wholeValueSectionsStartWhereTheValueChanges() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"responseTypeId"});
        for (String id : new String[]{"1", "1", "3", "3", "3", "10"}) {
            cursor.addRow(new Object[]{id});
        }
        // With false, each whole value starts a section at the row where it first differs from the
        // row before, keyed by that row's position; "10" gets its own section at 5, apart from
        // "1".
        android.util.SparseArray<String> sections = AdapterHelper.getSectionsSparseArray(cursor, "responseTypeId", false);
        assertEquals(3, sections.size());
        assertEquals("1", sections.get(0));
        assertEquals("3", sections.get(2));
        assertEquals("10", sections.get(5));
    }
}
