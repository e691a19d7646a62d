/*
 * Lists the employees offered one scheduled position, grouped under section headers by response
 * type. Rows come from the OfferedEmployee2 provider through cursor loader 1, sorted by response
 * type then name. doFilter restarts that loader with a search selection, and the section listener
 * rebuilds headers from a cursor. A refresh asks the schedules model to fetch employees for the
 * schedule id and date held in the arguments. onRequestFinished reports the result to the
 * RefreshListener stored by refresh, but only for that fetch action.
 */
package com.wellavel.ehub.fragment;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;

import com.wellavel.ehub.activity.OfferedEmployeeActivity;
import com.wellavel.ehub.adapter.AdapterHelper;
import com.wellavel.ehub.adapter.CursorRecyclerViewAdapter;
import com.wellavel.ehub.adapter.OfferedEmployeeAdapter;
import com.wellavel.ehub.adapter.SimpleSectionedRecyclerViewAdapter;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.model.ISchedulesModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;

import org.ehub1100.eh.ui.R;
import org.joda.time.DateTime;

import app.actions.ApiAction;
import app.actions.ResponseType;

public class OfferedEmployeeListFragment extends BaseRecyclerFragment<OfferedEmployeeAdapter, ISchedulesModel> implements LoaderManager.LoaderCallbacks<Cursor>,
        OnRequestFinishedListener {
    private RefreshListener mRefreshListener;

    /**
     * Both values are read back in refresh to identify which position's offers to fetch.
     */
    public static OfferedEmployeeListFragment newInstance(int scheduleDetailsId, DateTime scheduledWorkDate) {
        final OfferedEmployeeListFragment fragment = new OfferedEmployeeListFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt("scheduleDetailsId", scheduleDetailsId);
        bundle.putSerializable("scheduledWorkDate", scheduledWorkDate);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        getAdapter().swapCursor(cursor);
    }

    @Override
    public void doFilter(String text) {
        // The search text is matched against these five columns, including the response type name.
        final QuerySelection querySelection = QuerySelection.createSearch(text, new String[]{
                "employeeNumber",
                "firstName",
                "lastName",
                "middleName",
                "responseTypeString"
        });
        // Restart the loader to refresh the list with the search results.
        getLoaderManager().restartLoader(1, querySelection.toBundle(), this);
    }

    @Override
    protected void injectComponent(ModelComponent modelComponent) {
        modelComponent.inject(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter starts with no cursor; the host must be an OfferedEmployeeActivity or the
        // cast throws.
        final OfferedEmployeeAdapter adapter = new OfferedEmployeeAdapter(null, (OfferedEmployeeActivity) getActivity());

        final CursorRecyclerViewAdapter.sectionChangeListener sectionChangeListener = new CursorRecyclerViewAdapter.sectionChangeListener() {
            @Override
            public void refreshSections(Cursor cursor) {
                // Each entry's key is used as the section position and its value is parsed as a
                // response type id to get the header title.
                final SparseArray<String> sections = AdapterHelper.getSectionsSparseArray(cursor, "responseTypeId", false);
                final SimpleSectionedRecyclerViewAdapter.Section[] dummy = new SimpleSectionedRecyclerViewAdapter.Section[sections.size()];
                for (int i = 0; i < sections.size(); i++) {
                    // Integer.valueOf throws if a responseTypeId value is not numeric.
                    ResponseType type = ResponseType.fromId(Integer.valueOf(sections.get(sections.keyAt(i))));
                    dummy[i] = new SimpleSectionedRecyclerViewAdapter.Section(sections.keyAt(i), type.toString());
                }
                getSectionedAdapter().setSections(dummy);
            }
        };

        setAdapter(adapter, new SimpleSectionedRecyclerViewAdapter(getActivity(), R.layout.material_list_header_small_margin,
                R.id.tvHeader, adapter), sectionChangeListener);
        getRecyclerView().setHasFixedSize(true);
        // Null args make onCreateLoader build an unfiltered query.
        getLoaderManager().initLoader(1, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Starts with an empty selection and replaces it only when search args were given.
        QuerySelection q = new QuerySelection();
        if (args != null) {
            q = QuerySelection.fromBundle(args);
        }
        // Sorting on responseTypeId first keeps each response type's rows together, which lets one
        // header precede each group.
        return new CursorLoader(getActivity(), EHubContract.OfferedEmployee2.CONTENT_URI, null,
                q.selection, q.selectionArgs, "responseTypeId, lastName, firstName");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the cursor so the adapter holds no reference to loader data after reset.
        getAdapter().swapCursor(null);
    }

    @Override
    public void onRefresh() {
        // The spinner is hidden after 300 ms whatever the request outcome, because refresh(null)
        // below passes no completion listener.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 300);
        refresh(null);
    }

    @Override
    public void onRequestFinished(int requestId, int resultCode, Response response, Request request, ApiAction action) {
        // Other actions' completions are ignored; a result code of 0 is reported as success.
        if (action == ApiAction.ACTION_GET_EMPLOYEES_FOR_OFFERED_POSITION) {
            if (mRefreshListener != null) {
                mRefreshListener.onRefreshComplete(resultCode == 0);
            }
        }
    }

    @Override
    protected int refresh(RefreshListener listener) {
        mRefreshListener = listener;
        return getModel().getEmployeesForOfferedPosition(getArguments().getInt("scheduleDetailsId"), (DateTime) getArguments().getSerializable("scheduledWorkDate"));
    }
}
