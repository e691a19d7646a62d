/*
 * Lists emergency contacts and reports a tapped contact to the hosting activity. newInstance
 * stores the employee number in the arguments, onAttach reads it back, and callModel passes it to
 * the model. onActivityCreated installs a cursor adapter with no cursor and starts loader 1. Its
 * CursorLoader queries the emergency contacts content URI, sorted by firstName. onLoadFinished and
 * onLoaderReset swap cursors into and out of that adapter. A click maps the clicked row to an
 * EmergencyContact and passes it to the listener.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.wellavel.ehub.adapter.EmergencyContactsListAdapter;
import com.wellavel.ehub.adapter.FragmentTabAdapter;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.EmergencyContact;
import com.wellavel.ehub.model.IEmergencyContactModel;
import com.wellavel.ehub.util.EntityMapper;

import org.ehub1100.eh.ui.R;

public class EmergencyContactsListFragment extends BasePagerListFragment<IEmergencyContactModel> implements
        LoaderManager.LoaderCallbacks<Cursor>,
        FragmentTabAdapter.TabPageListener {

    /**
     * The host activity, cast in onAttach; onListItemClick calls it, so it must be set before any
     * click.
     */
    private EmergencyContactsListListener mListener;
    private EmergencyContactsListAdapter mAdapter;
    /**
     * Null until onAttach reads it from the arguments, so callModel depends on attach having run
     * first.
     */
    private String mEmployeeNumber;

    public static EmergencyContactsListFragment newInstance(String employeeNumber) {
        EmergencyContactsListFragment fragment = new EmergencyContactsListFragment();
        final Bundle args = new Bundle();
        args.putString("employee_number", employeeNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int callModel() {
        return getModel().getEmergencyContacts(mEmployeeNumber);
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getListView().setTextFilterEnabled(false);
        getListView().setFastScrollEnabled(true);
        // Starts without a cursor; rows appear only after onLoadFinished swaps one in.
        mAdapter = new EmergencyContactsListAdapter(getActivity(), null, 0, false);

        setListAdapter(mAdapter);
        // The bundle is null, so onCreateLoader keeps the default QuerySelection instead of one
        // built from a bundle.
        getLoaderManager().initLoader(1, null, this);
        setNoResultsView(getView().findViewById(R.id.emptyList));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Bundle args = getArguments();
        // getArguments is used without a null check, so the fragment must be built by newInstance
        // or be given arguments before it is attached.
        mEmployeeNumber = args.getString("employee_number");

        try {
            mListener = (EmergencyContactsListListener) activity;
        } catch (ClassCastException e) {
            // Rethrown with a message that names the activity, so the missing interface is clear
            // from the crash.
            throw new ClassCastException(activity.toString() + " must implement EmergencyContactsListListener");
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
        QuerySelection querySelection = new QuerySelection();
        // Only a non-null bundle replaces the default selection; the sort order is firstName
        // either way.
        if (bundle != null) {
            querySelection = QuerySelection.fromBundle(bundle);
        }
        return new CursorLoader(getActivity(), EHubContract.EmergencyContacts.CONTENT_URI,
                null, querySelection.selection, querySelection.selectionArgs, "firstName");
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Expects the adapter item to be a CursorWrapper positioned at the clicked row; any other
        // type throws ClassCastException here.
        CursorWrapper cursor = (CursorWrapper) l.getItemAtPosition(position);
        mListener.onEmergencyContactSelected(EntityMapper.getEntity(cursor, EmergencyContact.class));
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Lets go of the cursor the loader is about to close, so the adapter stops reading from
        // it.
        mAdapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mAdapter.swapCursor(data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setNoResultsView(view.findViewById(R.id.emptyList));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageSelected(int position) {
        configureToolbarText();
    }

    @Override
    public void doFilter(String filterString) { }

    public void configureToolbarText() { }

    public interface EmergencyContactsListListener {
        public void onEmergencyContactSelected(EmergencyContact contact);
    }
}
