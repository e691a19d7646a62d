package com.wellavel.ehub.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.wellavel.ehub.adapter.CursorRecyclerViewAdapter;
import com.wellavel.ehub.adapter.SimpleSectionedRecyclerViewAdapter;
import com.wellavel.ehub.model.IModel;

import org.ehub1100.eh.ui.R;

/**
 * Base of the sectioned cursor lists in a RecyclerView. The cursor adapter sits inside a sectioned
 * adapter whose headers are rebuilt from every new cursor; swiping, the first creation and
 * refresh() ask the subclass's refresh(RefreshListener) for fresh data, and the spinner shows
 * until the subclass reports the refresh complete. Typing in the search item calls doFilter().
 */
public abstract class BaseRecyclerFragment<A extends CursorRecyclerViewAdapter<?>, M extends IModel>
        extends BaseRecyclerFragment2<A, M> {

    private SimpleSectionedRecyclerViewAdapter mSectionedAdapter;
    private Menu mMenu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recyclerview, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Kept for setupSlideOutFilterButton, which works only after the menu was created; before
        // that mMenu is null.
        mMenu = menu;
    }

    /**
     * Shows the cursor adapter inside the sectioned adapter; each time the cursor adapter's data
     * changes the listener rebuilds the sections from its cursor, once it has one.
     */
    protected void setAdapter(final A adapter, SimpleSectionedRecyclerViewAdapter sectionedAdapter,
                              final CursorRecyclerViewAdapter.sectionChangeListener listener) {
        mSectionedAdapter = sectionedAdapter;
        // Only onChanged is observed; item-range notifications do not rebuild the sections.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Skipped until the adapter has a cursor, because the sections are built from its
                // rows.
                if (adapter.getCursor() != null) {
                    listener.refreshSections(adapter.getCursor());
                }
            }
        });
        // The sectioned adapter is shown, but getAdapter still returns the cursor adapter.
        setAdapter(adapter, sectionedAdapter);
    }

    public SimpleSectionedRecyclerViewAdapter getSectionedAdapter() {
        return mSectionedAdapter;
    }

    /** Shows the filter item of the options menu; tapping it toggles the slide-out filter. */
    protected void setupSlideOutFilterButton(final SlideOutFilterListener listener) {
        final MenuItem filterItem = mMenu.findItem(R.id.menu_filter);
        filterItem.setVisible(true);
        filterItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                listener.toggleFilterDrawer();
                return true;
            }
        });
    }
}
