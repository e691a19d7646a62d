package com.wellavel.ehub.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
public abstract class BaseRecyclerFragment<A extends CursorRecyclerViewAdapter<?>, M extends IModel> extends BaseFragment<M>
        implements SwipeRefreshLayout.OnRefreshListener {

    protected SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private A mAdapter;
    private SimpleSectionedRecyclerViewAdapter mSectionedAdapter;
    private Menu mMenu;

    private final RefreshListener mSpinnerRefreshListener = new RefreshListener() {
        @Override
        public void onRefreshComplete(boolean success) {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    };

    /** Starts the request for fresh data; the subclass tells the listener when it has finished. */
    protected abstract int refresh(RefreshListener listener);

    /** Narrows the list to the rows matching the search text. */
    public abstract void doFilter(String filter);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState == null) {
            refresh();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.list_menu, menu);
        mMenu = menu;
        final SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                doFilter(query);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
    }

    @Override
    public void onRefresh() {
        refresh(mSpinnerRefreshListener);
    }

    /** Shows the spinner and asks for fresh data; it stops when the subclass reports completion. */
    public int refresh() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        return refresh(mSpinnerRefreshListener);
    }

    /**
     * Shows the cursor adapter inside the sectioned adapter; each time the cursor adapter's data
     * changes the listener rebuilds the sections from its cursor, once it has one.
     */
    protected void setAdapter(final A adapter, SimpleSectionedRecyclerViewAdapter sectionedAdapter,
                              final CursorRecyclerViewAdapter.sectionChangeListener listener) {
        mAdapter = adapter;
        mSectionedAdapter = sectionedAdapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (adapter.getCursor() != null) {
                    listener.refreshSections(adapter.getCursor());
                }
            }
        });
        mRecyclerView.setAdapter(sectionedAdapter);
    }

    public A getAdapter() {
        return mAdapter;
    }

    public SimpleSectionedRecyclerViewAdapter getSectionedAdapter() {
        return mSectionedAdapter;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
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
