/*
 * Lists one employee's paychecks from the content provider and opens a paycheck's details when a
 * row is tapped. The list loader always uses ID 1 and queries the paychecks URI with either an
 * employeenumber= selection or a searchfilter= selection built by doFilter. callModel asks the
 * model to fetch the employee's paychecks. When the ACTION_GET_PAYCHECKS reply arrives, the loader
 * is restarted and kept so that a content observer on the paychecks URI can force reloads after
 * later database changes. Taps are passed to the host activity through PayCheckListener.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.wellavel.ehub.adapter.PaychecksAdapter;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.database.DataSetChangeObserver;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.model.IPaychecksModel;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.service.VersionManager;
import com.wellavel.ehub.user.SharedData;

import org.ehub1100.eh.ui.R;

import app.actions.ApiAction;
import app.actions.SizeBucket;

public class PaycheckListFragment extends BaseListFragment<IPaychecksModel> implements
        LoaderManager.LoaderCallbacks<Cursor> {

    private PaychecksAdapter mPayChecksAdapter;
    /**
     * Read from the arguments in onAttach; used for the default loader selection, the model
     * request and the details handoff.
     */
    private String mEmployeeNumber;
    private PayCheckListener mPayCheckListener;
    /**
     * Passed to the master tenant request; onActivityCreated sets it to true.
     */
    boolean useAzureProd;

    /**
     * Loader from the last restart after a paychecks reply; it is null until then, so observer
     * callbacks before that do nothing.
     */
    private Loader<Cursor> mCursorLoader;
    /**
     * Current observer on the paychecks URI; it is replaced after each request reply and
     * unregistered in onDestroy.
     */
    private ContentObserver mDataSetObserver;

    /**
     * Implemented by the host activity, which opens the details screen for the tapped paycheck.
     */
    public interface PayCheckListener {
        void startPayCheckDetails(String employeeNumber, String employeeName, String paycheckLogId, boolean isAvailableForDownload);
    }


    /**
     * onAttach reads the employee number from these arguments, and onActivityCreated and
     * onListItemClick read the name.
     */
    public static PaycheckListFragment newInstance(String employeeNumber, String employeeName) {
        PaycheckListFragment paychecksFragment = new PaycheckListFragment();

        Bundle bundle = new Bundle();
        bundle.putString("employee_number", employeeNumber);
        bundle.putString("employee_name", employeeName);

        paychecksFragment.setArguments(bundle);

        return paychecksFragment;
    }

    @Override
    public int callModel() {
        // Returns whatever the model's getPaychecks returns for the employee number read in
        // onAttach.
        return getModel().getPaychecks( mEmployeeNumber );
    }

    /**
     * Filters the paychecks list based on the given search query.
     *
     * @param query Search is performed based on this query
     */
    @Override
    public void doFilter(final String query) {

        // Example: a query made of the dollar sign string followed by 1200 becomes 1200 and the
        // selection searchfilter=1200; a null query leaves params null.
        String params = null;
        String cleanQuery;
        if (query != null && query.contains(getString(R.string.dollarSign))) {
            cleanQuery = query.replace(getString(R.string.dollarSign), "");
        } else {
            cleanQuery = query;
        }
        if (cleanQuery != null) {
            params = "searchfilter=" + cleanQuery;
        }

        // The bundle is always passed, so onCreateLoader takes its search branch; with a null
        // query the selection is null rather than the employee filter.
        Bundle bundle = new Bundle();
        bundle.putString("querySelection", params);

        getLoaderManager().restartLoader(1, bundle, this);
    }

    @Override
    protected void injectComponent(final ModelComponent component) {
        component.inject(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter starts with no cursor until onLoadFinished swaps one in; rows show amounts
        // but no headers.
        mPayChecksAdapter = new PaychecksAdapter(getActivity(), null, 0);
        mPayChecksAdapter.setDisplayHeaders(false);
        mPayChecksAdapter.setDisplayAmount(true);
        setListAdapter(mPayChecksAdapter);
        getLoaderManager().initLoader(1 /* arbitrary integer to uniquely identify this loader */, null /* don't pass any extra custom loader arguments */, this);

        String employeeName = getArguments().getString("employee_name");
        String employeeNumber = getString(R.string.numberSign) + getArguments().getString("employee_number");

        setupHeader(employeeName, employeeNumber);

        useAzureProd = true; //(using azure)

        // The master tenant ID is fetched only for the newer PDF path, and only when none is
        // stored yet.
        if ( !VersionManager.usePreAzurePDFDownload() ) {
            String value = SharedData.getMasterTenantId(getActivity());
            if (value.isEmpty()) {
                getModel().getMasterTenantId(useAzureProd);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments are read here, before onActivityCreated, so newInstance must already have set
        // them.
        mEmployeeNumber = getArguments().getString("employee_number");
        try {
            mPayCheckListener = (PayCheckListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement PayCheckListener");
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String employeeNumber = "";
        // With a bundle from doFilter, the selection is its querySelection; without one (the first
        // load or a paychecks reply), it filters by employee number.
        if (args != null) {
            employeeNumber = args.getString("querySelection");
        } else {
            employeeNumber = "employeenumber=" + mEmployeeNumber;
        }
        return new CursorLoader(getActivity(), EHubContract.Paychecks.contentUri, null, employeeNumber, null, null);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // List items are the loader's CursorWrapper positioned on the tapped row, so the check log
        // ID and download flag are read from that row.
        CursorWrapper cursorWrapper = (CursorWrapper) l.getItemAtPosition(position);

        //Get the name to show in the details page
        String employeeName = getArguments().getString("employee_name");
        String paycheckLogId = cursorWrapper.getString(cursorWrapper.getColumnIndex("checklogid"));

        // The flag is stored as text: Boolean.valueOf gives true only for true in any letter case,
        // and false for anything else, null included.
        boolean isAvailableForDownload = Boolean.valueOf(cursorWrapper.getString(cursorWrapper.getColumnIndex("isstubavailablefordownload")));
        mPayCheckListener.startPayCheckDetails(mEmployeeNumber, employeeName, paycheckLogId, isAvailableForDownload);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // swapCursor gives the adapter the loader's cursor without closing the old one; the loader
        // keeps ownership of its cursors.
        mPayChecksAdapter.swapCursor(cursor);
        int cursorCount = cursor.getCount();
        // Logs the row count together with the label SizeBucket.S.rangeLabel gives for it.
        AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.PAYCHECKS, SizeBucket.S.rangeLabel(cursorCount), (long) cursorCount);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The adapter drops its cursor so it holds none after the loader releases the data.
        mPayChecksAdapter.swapCursor(null);
    }

    @Override
    public void onRequestFinished(int requestId, int responseCode, Response response, Request request, ApiAction action) {
        // The base class handles the reply first.
        super.onRequestFinished(requestId, responseCode, response, request, action);
        if (action == ApiAction.ACTION_GET_PAYCHECKS) {
            // The isAdded check keeps the loader manager from being used after the fragment is
            // detached.
            if (isAdded()) {
                Loader<Cursor> cursorLoader = getLoaderManager().restartLoader(1, null, PaycheckListFragment.this);
                mCursorLoader = cursorLoader;
            }
        } else if( action == ApiAction.ACTION_GET_MASTER_TENANTID){
            // The ID is stored only when the request succeeded with code 0 and returned a
            // non-empty body.
            if( response!=null && responseCode==0 ) {
                String masterTenantId = response.getBody();
                if (!TextUtils.isEmpty(masterTenantId)) {
                    SharedData.setMasterTenantId(getActivity(), masterTenantId);
                }
            }
        }

        /*
         * the following code will be hit when data set has changed inside
         * the database; it forces the cursor loader to reload at that time
         */
        Handler callback = new Handler() {

            @Override
            public void handleMessage(final Message msg) {
                // Force the loader to query the content.
                if (mCursorLoader != null) {
                    // forceLoad reruns the query of the last restarted loader in place.
                    mCursorLoader.forceLoad();
                }
            }
        };
        // The earlier content observer is unregistered before a new one is registered; the last
        // one is unregistered in onDestroy.
        Activity activity = getActivity();
        if(activity != null) {
            if (mDataSetObserver != null) {
                activity.getContentResolver().unregisterContentObserver(mDataSetObserver);
            }
            // This runs after every reply, whatever its action, and removes the previous observer
            // first, so at most one observer from this fragment stays registered.
            mDataSetObserver = new DataSetChangeObserver(activity, callback);
            activity.getContentResolver().registerContentObserver(
                    EHubContract.Paychecks.contentUri, false,
                    mDataSetObserver);
        }
    }

    @Override
    public void onDestroy() {
        Activity activity = getActivity();
        // Removing the last observer stops it from forcing loads after the fragment is gone.
        if (activity != null && mDataSetObserver != null) {
            activity.getContentResolver().unregisterContentObserver(mDataSetObserver);
            mDataSetObserver = null;
        }
        super.onDestroy();
    }

    @Override
    public int refresh() {
        return super.refresh();
    }
}
