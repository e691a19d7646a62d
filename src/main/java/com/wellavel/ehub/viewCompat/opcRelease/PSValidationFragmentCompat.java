package com.wellavel.ehub.viewCompat.opcRelease;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.wellavel.ehub.customview.ButtonBarView;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.fragment.BaseFragment;
import com.wellavel.ehub.model.ISchedulesModel;

import org.ehub1100.eh.ui.R;

/**
 * For servers before the OPC release: before a shift edit with an employee is saved, asks the
 * server to validate the employee for it and shows the validation results stored for that
 * employee; the user continues with the save or cancels it.
 */
public class PSValidationFragmentCompat extends BaseFragment<ISchedulesModel> implements LoaderManager.LoaderCallbacks<Cursor> {

    private PSValidationListener mListener;
    private SimpleCursorAdapter mAdapter;

    public interface PSValidationListener {
        void onValidationAccepted();

        void onValidationRejected();
    }

    public static PSValidationFragmentCompat newInstance(String employeeNumber, int cellId, String inTime, String outTime, boolean isNextDay) {
        PSValidationFragmentCompat fragment = new PSValidationFragmentCompat();
        Bundle args = new Bundle();
        args.putString("employeeNumber", employeeNumber);
        args.putInt("cellId", cellId);
        args.putString("inTime", inTime);
        args.putString("outTime", outTime);
        args.putBoolean("isNextDay", isNextDay);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (PSValidationListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement PSValidationListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ps_validation, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_2, null,
                new String[]{"title", "message"}, new int[]{android.R.id.text1, android.R.id.text2}, 0);
        ((ListView) getView().findViewById(R.id.lvValidations)).setAdapter(mAdapter);

        ButtonBarView buttonBar = getView().findViewById(R.id.bbvBottomButtonBar);
        buttonBar.setPositiveButton(R.string.validation_continue, View.VISIBLE);
        buttonBar.setNegativeButton(R.string.cancel, View.VISIBLE);
        buttonBar.setListener(new ButtonBarView.ButtonBarListener() {
            @Override
            public void onPositiveButtonClick() {
                mListener.onValidationAccepted();
            }

            @Override
            public void onNegativeButtonClick() {
                mListener.onValidationRejected();
            }
        });

        Bundle args = getArguments();
        getModel().validateEmployee(args.getString("employeeNumber"), args.getInt("cellId"), null,
                args.getString("inTime"), args.getString("outTime"), args.getBoolean("isNextDay"));
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(getActivity(), EHubContract.PsValidations.contentUri, null, "employeeNumber = ?",
                new String[]{getArguments().getString("employeeNumber")}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }
}
