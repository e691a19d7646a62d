package com.wellavel.ehub.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.wellavel.ehub.model.IModel;

import org.ehub1100.eh.ui.R;

/**
 * Base of the lists whose rows are bound by a plain RecyclerView adapter. The subclass sets (and
 * may replace) the adapter; swiping and the first creation ask its refresh(RefreshListener) for
 * fresh data, and the spinner shows until the subclass reports the refresh complete. Typing in
 * the search item calls doFilter(). BaseRecyclerFragment shows its adapter inside a sectioned one.
 */
public abstract class BaseRecyclerFragment2<A extends RecyclerView.Adapter<?>, M extends IModel> extends BaseFragment<M>
        implements SwipeRefreshLayout.OnRefreshListener {

    protected SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private A mAdapter;

    /**
     * Shared by swipe and refresh(); it stops the spinner whether or not the refresh succeeded.
     */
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
        // Only the first creation fetches; a recreated fragment waits for a swipe.
        if (savedInstanceState == null) {
            refresh();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.list_menu, menu);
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
        // A swipe already shows the spinner, so it is not set here.
        refresh(mSpinnerRefreshListener);
    }

    /** Shows the spinner and asks for fresh data; it stops when the subclass reports completion. */
    public int refresh() {
        if (mSwipeRefreshLayout != null) {
            // Shown before the request starts, so a subclass that completes at once still leaves
            // it off.
            mSwipeRefreshLayout.setRefreshing(true);
        }
        return refresh(mSpinnerRefreshListener);
    }

    protected void setAdapter(A adapter) {
        setAdapter(adapter, adapter);
    }

    /** Keeps adapter as this list's adapter and shows shownAdapter, which is it or wraps it. */
    void setAdapter(A adapter, RecyclerView.Adapter<?> shownAdapter) {
        mAdapter = adapter;
        // Needs onViewCreated to have run; before that mRecyclerView is null.
        mRecyclerView.setAdapter(shownAdapter);
    }

    public A getAdapter() {
        return mAdapter;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}
