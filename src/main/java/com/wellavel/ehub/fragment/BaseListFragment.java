package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.ListFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.actions.ApiAction;

import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.di.ModelModule;
import com.wellavel.ehub.model.IModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;

import org.ehub1100.eh.ui.R;

import javax.inject.Inject;

/**
 * Base of the cursor list screens. The host activity's ModelComponent injects the model on attach;
 * the first creation and every swipe call refresh(), which asks the subclass's callModel() for
 * fresh data and shows the spinner until that request finishes. Typing in the search item calls
 * doFilter(); the no-results view shows while the list is empty.
 */
public abstract class BaseListFragment<M extends IModel> extends ListFragment
        implements SwipeRefreshLayout.OnRefreshListener, OnRequestFinishedListener {

    private M mModel;
    /**
     * -1 means no request for the spinner to follow; only the latest refresh's id is held.
     */
    private int mRequestId = -1;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mEmptyTextView;

    protected abstract void injectComponent(ModelComponent component);

    /** Starts the request for this list's data and returns its request id. */
    public abstract int callModel();

    /** Narrows the list to the rows matching the search text. */
    public abstract void doFilter(String filter);

    public M getModel() {
        return mModel;
    }

    @Inject
    public void setModel(M model) {
        mModel = model;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        injectComponent(ModelModule.getModelComponent(activity));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.accent, R.color.primary);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the first creation fetches; a recreated fragment starts no request until the user
        // swipes.
        if (savedInstanceState == null) {
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getModel() == null) {
            return; // a list of local rows only (nothing injected)
        }
        getModel().addOnServiceRequestCompletedListener(this);
        // A request that ended while paused was not heard, so the spinner follows its state now.
        setRefreshing(mRequestId != -1 && getModel().isRequestInProgress(mRequestId));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getModel() != null) {
            getModel().removeOnServiceRequestCompleteListener(this);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.list_menu, menu);
        setupOptionsMenu(menu);
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    /**
     * Asks the subclass for fresh data; the spinner shows while the request it started runs.
     * Returns the request id, -1 when none was started.
     */
    public int refresh() {
        mRequestId = callModel();
        // The spinner shows only while the request really runs; -1, a missing model or an already
        // finished request leaves it off.
        setRefreshing(mRequestId != -1 && getModel() != null && getModel().isRequestInProgress(mRequestId));
        return mRequestId;
    }

    /** Only the request of the last refresh stops the spinner. */
    @Override
    public void onRequestFinished(int requestId, int resultCode, Response response, Request request, ApiAction action) {
        // Answers to older refreshes or to other requests on the same model leave the spinner
        // alone.
        if (requestId == mRequestId) {
            setRefreshing(false);
        }
    }

    public void setEmptyTextValue(String text) {
        // Until setEmptyTextView is called, the text is dropped.
        if (mEmptyTextView != null) {
            mEmptyTextView.setText(text);
        }
    }

    public void setEmptyTextView(TextView textView) {
        mEmptyTextView = textView;
    }

    /** The view the list shows in its place while it has no rows. */
    public void setNoResultsView(View noResultsView) {
        // Needs the list view, so it works only once the view is created.
        getListView().setEmptyView(noResultsView);
    }

    /** Shows the header line above the list with its two texts. */
    protected void setupHeader(String left, String right) {
        final View header = getView().findViewById(R.id.header);
        ((TextView) header.findViewById(R.id.tvTitleLeft)).setText(left);
        ((TextView) header.findViewById(R.id.tvTitleRight)).setText(right);
        header.setVisibility(View.VISIBLE);
    }

    /** Filters the list on every change of the search text. */
    protected void setupOptionsMenu(Menu menu) {
        final MenuItem searchItem = menu.findItem(R.id.menu_search);
        // The search item must carry an appcompat SearchView as its action view, or the cast
        // fails.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setSubmitButtonEnabled(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                doFilter(query);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default; filtering already ran
                // on each change.
                return false;
            }
        });
    }

    private void setRefreshing(boolean refreshing) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(refreshing);
        }
    }
}
