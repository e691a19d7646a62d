/*
 * Lets a user pick a job, optionally an employee, a site and a template, then asks the checkpoint
 * model to insert a checkpoint and passes the returned id to the host activity. Job and employee
 * choices go through the host's StartCheckpointCallbacks, and the results can come back through
 * setJob and setEmployee. Sites and templates are read from the content provider by two
 * CursorLoaders filtered on the current job number, while getSitesAndTemplates asks the model for
 * the same job's data. The code treats spinner position 0 as the placeholder, so position n maps
 * to cursor row n - 1. The insert reply arrives in onRequestFinished.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.SimpleCursorAdapter;

import com.wellavel.ehub.adapter.NothingSelectedSpinnerAdapter;
import com.wellavel.ehub.customview.ButtonBarView;
import com.wellavel.ehub.customview.DetailsItemView;
import com.wellavel.ehub.customview.DetailsSpinnerView;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.model.ICheckpointModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.user.UserType;
import com.wellavel.ehub.util.Alerts;
import com.wellavel.ehub.util.ToolKit;

import org.ehub1100.eh.ui.R;

import app.actions.ApiAction;

/**
 * Set up a checkpoint to capture
 */
public class CheckpointCreateFragment extends BaseFragment<ICheckpointModel> implements
        LoaderManager.LoaderCallbacks<Cursor>, OnRequestFinishedListener {

    /**
     * Implemented by the host activity, which onAttach checks. The first two methods open pickers
     * whose results can be passed back through setJob and setEmployee. startNewCheckpoint receives
     * the id of the inserted checkpoint.
     */
    public interface StartCheckpointCallbacks {
        void showJobsForSelection();

        void showEmployeesForSelection();

        void startNewCheckpoint(int checkpointId, String jobName, String jobNumber);
    }

    private StartCheckpointCallbacks mStartCheckpointCallbacks;

    /**
     * Set from insertCheckpoint's return value on each accepted start tap.
     */
    public int mRequestID;

    /**
     * Empty means no template to preselect; prefillTemplateSpinner calls isEmpty on it, so it
     * starts as "" rather than null.
     */
    private String mTemplateId="";
    /**
     * Null means no employee; it is passed as-is to insertCheckpoint and saved across recreation.
     */
    private String mEmployeeNumber = null;
    private String mJobName;
    private String mJobNumber;
    private Boolean mIsJob;
    private SimpleCursorAdapter mSitesAdapter, mTemplatesAdapter;
    private DetailsSpinnerView mTemplateSelect, mSitesSpinner;

    /**
     * These ids tell the two loaders apart in the shared LoaderCallbacks methods.
     */
    private final int SITES_LOADER_ID = 40;
    private final int TEMPLATES_LOADER_ID = 41;

    //region Initialization
    /**
     * Create a new instance of the fragment, used to set the job which this checkpoint is for
     *
     * @param jobNumber the job number to set the fragment to
     * @param jobName   the job name the fragment
     * @return the new fragment
     */
    public static CheckpointCreateFragment newInstance(String jobNumber, String jobName) {
        // Only job arguments are set, so onActivityCreated reads isJob as false and the templateId
        // and employee_name defaults as empty, leaving nothing preselected.
        CheckpointCreateFragment fragment = new CheckpointCreateFragment();

        Bundle arguments = new Bundle();
        arguments.putString("job_number", jobNumber);
        arguments.putString("job_name", jobName);
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Create a new instance of the fragment used to set the template which this checkpoint will use.
     *
     * @param jobNumber     the job number used for this checkpoint
     * @param jobName       the name of the job used for this checkpoint
     * @param templateId    the id of the template to be used for looking up the template cursor item placement in the list
     * @param employeeNumber       the number of the employee to preselect
     * @param employeeName       the name of the employee to preselect
     * @param isJob         whether it is a job or employee (true for job, false for employee)
     * @return the new fragment
     */
    public static CheckpointCreateFragment newInstance(String jobNumber, String jobName, String templateId, String employeeNumber, String employeeName, Boolean isJob) {
        // With isJob false and a non-empty employeeName, onActivityCreated shows the employee; a
        // non-empty templateId is matched against the template rows once they load.
        CheckpointCreateFragment fragment = new CheckpointCreateFragment();

        Bundle arguments = new Bundle();
        arguments.putString("job_number", jobNumber);
        arguments.putString("job_name", jobName);
        arguments.putString("templateId", templateId);
        arguments.putString("employee_name", employeeName);
        arguments.putString("employee_number", employeeNumber);
        arguments.putBoolean("isJob", isJob);
        fragment.setArguments(arguments);

        return fragment;
    }

    public CheckpointCreateFragment() {
        // Required empty public constructor
    }

    //endregion

    @Override
    protected void injectComponent(ModelComponent modelComponent) {
        modelComponent.inject(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A fresh start reads the job from the arguments. After recreation the saved state is used
        // instead, including the employee number, which the arguments path leaves null here.
        if (savedInstanceState == null) {
            mJobNumber = getArguments().getString("job_number");
            mJobName = getArguments().getString("job_name");
        } else {
            mJobNumber = savedInstanceState.getString("job_number");
            mJobName = savedInstanceState.getString("job_name");
            mEmployeeNumber = savedInstanceState.getString("employee_number");
        }

        // Set up listeners and text
        DetailsItemView jobSelectView = (DetailsItemView) getView().findViewById(R.id.jobSelect);
        jobSelectView.setOnClickListener(jobClickListener);
        // When ToolKit.isValidStringCheck rejects the job number, the job row keeps its default
        // text and the site and template pickers are hidden below.
        boolean isJobValid = ToolKit.isValidStringCheck(mJobNumber);
        if (isJobValid) {
            jobSelectView.setPrimaryText(mJobName);
        }

        mSitesSpinner = (DetailsSpinnerView) getView().findViewById(R.id.siteSelect);
        // Both adapters start without a cursor and show the description column; onLoadFinished
        // swaps rows in. Wrapping them in NothingSelectedSpinnerAdapter adds the position-0
        // placeholder that the listeners offset for.
        mSitesAdapter = new SimpleCursorAdapter(getActivity(), R.layout.spinner_item_empty, null, new String[]{"description"}, new int[]{android.R.id.text1}, 0);
        mSitesAdapter.setDropDownViewResource(R.layout.spinner_item);
        mSitesSpinner.setAdapter(new NothingSelectedSpinnerAdapter(mSitesAdapter, R.layout.spinner_item, getActivity()));

        mTemplateSelect = (DetailsSpinnerView) getView().findViewById(R.id.templateSelect);
        mTemplatesAdapter = new SimpleCursorAdapter(getActivity(), R.layout.spinner_item_empty, null, new String[]{"description"}, new int[]{android.R.id.text1}, 0);
        mTemplatesAdapter.setDropDownViewResource(R.layout.spinner_item);
        mTemplateSelect.setAdapter(new NothingSelectedSpinnerAdapter(mTemplatesAdapter, R.layout.spinner_item, getActivity()));

        // Set up employee selection; it is only shown to ESS supervisors
            DetailsItemView employeeSelect = (DetailsItemView) getView().findViewById(R.id.employeeSelect);
            employeeSelect.setOnClickListener(employeeClickListener);
            ImageButton deselectButton = (ImageButton) getView().findViewById(R.id.btnClearEmployee);
            // Non-supervisors never see the employee row. For supervisors the clear button is
            // shown only when an employee number was restored.
            if (UserManager.getUser().getUserType() != UserType.ESS_SUPERVISOR) {
                employeeSelect.setVisibility(View.GONE);
            } else if (ToolKit.isValidStringCheck(mEmployeeNumber)) {
                deselectButton.setVisibility(View.VISIBLE);
            }
            // One listener serves both the row and the clear button and tells them apart by view
            // id.
            deselectButton.setOnClickListener(employeeClickListener);


        ((ButtonBarView) getActivity().findViewById(R.id.buttonBar)).setPositiveButtonListener(startCheckpointListener);

        // Loaders start only with a valid job; otherwise setJob starts them later through
        // restartLoader.
        if (isJobValid) {
            // Initialize the loaders to get sites and templates for the selected job, with job passed in
            getLoaderManager().initLoader(SITES_LOADER_ID, null, this);
            getLoaderManager().initLoader(TEMPLATES_LOADER_ID, null, this);
        }
        else {
            mSitesSpinner.setVisibility(View.GONE);
            mTemplateSelect.setVisibility(View.GONE);
        }

        // Get the sites and templates to work with
        getSitesAndTemplates();


        // getBoolean returns false when the first newInstance was used. The empty default for
        // employee_name then keeps setEmployee from running.
        mIsJob = getArguments().getBoolean("isJob");
        if (!mIsJob && !getArguments().getString("employee_name", "").isEmpty()) {
            setEmployee(getArguments().getString("employee_name"), getArguments().getString("employee_number"));
        }

        // Stored here and applied by prefillTemplateSpinner once the template cursor arrives.
        if (!getArguments().getString("templateId", "").isEmpty()) {
            mTemplateId = getArguments().getString("templateId");
        }
    }

    /**
     * Called here regardless of job validity, and again from setJob on each job change.
     */
    private void getSitesAndTemplates() {
        getModel().getCheckpointSites(mJobNumber);
        getModel().getCheckpointTemplates(mJobNumber);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails at attach time if the host lacks the callbacks, with a message naming
            // the activity.
            mStartCheckpointCallbacks = (StartCheckpointCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement StartCheckpointCallbacks");
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The args bundle is ignored; the job filter comes from mJobNumber when the loader is
        // created. Sites are filtered only by job, while templates also need active = 1. Both are
        // sorted by description, the order the spinners show.
        if (id == SITES_LOADER_ID) {
            String where = "jobNumber = ?";
            String[] whereArgs = new String[]{mJobNumber};
            String orderBy = "description";
            return new CursorLoader(getActivity(), EHubContract.CheckpointSite2.contentUri, null, where, whereArgs, orderBy);
        } else if (id == TEMPLATES_LOADER_ID) {
            String where = "jobNumber = ? AND active=?";
            String[] whereArgs = new String[]{mJobNumber, String.valueOf(1)};
            String orderBy = "description";
            return new CursorLoader(getActivity(), EHubContract.CheckpointTemplate2.contentUri, null, where, whereArgs, orderBy);
        } else {
            return null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_start_checkpoint, container, false);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A non-empty site result calls setApplicable, undoing an earlier not-applicable state. An
        // empty result marks the site row not applicable and clears either adapter, so a previous
        // job's rows disappear. Only non-empty template results trigger the prefill.
        if (data.getCount() > 0) {
            if (loader.getId() == SITES_LOADER_ID) {
                mSitesSpinner.setApplicable();
                mSitesAdapter.swapCursor(data);
            } else if (loader.getId() == TEMPLATES_LOADER_ID) {
                mTemplatesAdapter.swapCursor(data);
                prefillTemplateSpinner();
            }
        } else {
            if (loader.getId() == SITES_LOADER_ID) {
                mSitesSpinner.setNotApplicable(getString(R.string.no_sites));
                mSitesAdapter.swapCursor(null);
            } else {
                mTemplatesAdapter.swapCursor(null);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the cursor from the adapter when the loader resets; the null checks return early
        // if the adapters were never built.
        if (loader.getId() == SITES_LOADER_ID) {
            if (mSitesAdapter == null) {
                return;
            }
            mSitesAdapter.swapCursor(null);
        } else if (loader.getId() == TEMPLATES_LOADER_ID) {
            if (mTemplatesAdapter == null) {
                return;
            }
            mTemplatesAdapter.swapCursor(null);
        }
    }

    @Override
    public void onRequestFinished(int requestCode, int resultCode, Response response, Request request, ApiAction action) {
        // The progress indicator stops for every finished request. Only resultCode 0 on an insert
        // moves on, and the body is parsed as the new checkpoint id, so a non-numeric body throws
        // NumberFormatException.
        ToolKit.stopprogess();
        if (resultCode == 0 && ApiAction.ACTION_INSERT_CHECKPOINT.equals(action)) {
            // Jump into checkpoint activity for completing the checkpoint
            mStartCheckpointCallbacks.startNewCheckpoint(Integer.parseInt(response.getBody()), mJobName, mJobNumber);
        }
    }

    /**
     * Fields are set before restartLoader because onCreateLoader reads mJobNumber; restarting
     * discards the previous job's cursors. It also shows the spinners hidden for an invalid job,
     * and it needs the fragment's view to exist.
     */
    public void setJob(final String jobName, final String jobNumber) {
        DetailsItemView jobSelectView = (DetailsItemView) getView().findViewById(R.id.jobSelect);
        jobSelectView.setPrimaryText(jobName);
        mJobName = jobName;
        mJobNumber = jobNumber;
        getSitesAndTemplates();
        getLoaderManager().restartLoader(SITES_LOADER_ID, null, this);
        getLoaderManager().restartLoader(TEMPLATES_LOADER_ID, null, this);
        mSitesSpinner.setVisibility(View.VISIBLE);
        mTemplateSelect.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Only the employee number is saved, not the displayed name, so a picked or cleared
        // employee survives recreation.
        savedInstanceState.putString("employee_number", mEmployeeNumber);
        savedInstanceState.putString("job_number", mJobNumber);
        savedInstanceState.putString("job_name", mJobName);
    }

    /**
     * Shows the clear button and the name, and keeps only the number, which insertCheckpoint later
     * receives. It needs the fragment's view to exist.
     */
    public void setEmployee(final String employeeName, String employeeNumber) {
        getView().findViewById(R.id.btnClearEmployee).setVisibility(View.VISIBLE);
        DetailsItemView employeeSelectView = (DetailsItemView) getView().findViewById(R.id.employeeSelect);
        employeeSelectView.setPrimaryText(employeeName);
        mEmployeeNumber = employeeNumber;
    }

    private void prefillTemplateSpinner() {
        // Nothing happens when there is nothing to preselect. The match ignores case, the first
        // matching row wins, and without a match the selection stays as it was.
        if (mTemplateSelect == null || mTemplateId.isEmpty()) {
            return;
        }

        Cursor cursor = mTemplatesAdapter.getCursor();
        AdapterView templateSpinner = mTemplateSelect.getSpinner();
        // The loop runs i from 1 to below getCount(), the placeholder-inclusive count, and reads cursor
        // row i - 1. Example: a placeholder plus 3 templates gives a count of 4, so the last pass
        // moves to row 2, the last of the 3 rows, which are numbered 0 to 2.
        for (int i = 1; i < templateSpinner.getCount(); i++) {
            cursor.moveToPosition(i - 1);
            if (cursor.getString(cursor.getColumnIndex("checkpointTemplateID")).equalsIgnoreCase(mTemplateId)) {
                mTemplateSelect.setSelection(i);
                break;
            }
        }
    }

    //region Listeners

    private View.OnClickListener startCheckpointListener = new View.OnClickListener() {
        // Checks run in order: job, then site, then template. Each failure shows an alert and
        // stops. Only when all pass is the insert requested, and the reply comes to
        // onRequestFinished.
        @Override
        public void onClick(View view) {
            // Validate job
            if (!ToolKit.isValidStringCheck(mJobNumber)) {
                Alerts.displayAlertOneButton(getActivity(), R.string.selectJobAlertTitle, R.string.selectJobAlertMessage, R.string.ok, null);
                return;
            }

            // Get site cursor
            Cursor siteCursor = mSitesAdapter.getCursor();

            AdapterView siteSelect = ((DetailsSpinnerView) getView().findViewById(R.id.siteSelect)).getSpinner();
            // Position 0 is the placeholder, meaning no site was picked.
            if (siteSelect.getSelectedItemPosition() == 0) {
                Alerts.displayAlertOneButton(getActivity(), R.string.site_required, android.R.string.ok, null);
                return;
            }

            // Get site data
            String siteId = null;

            // Example: with the placeholder first, spinner position 3 reads cursor row 2, the
            // third site by description.
            if (siteSelect.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {
                siteCursor.moveToPosition(siteSelect.getSelectedItemPosition() - 1);
                siteId = siteCursor.getString(siteCursor.getColumnIndex("checkpointSiteID"));
            }

            // Get template cursor
            Cursor templateCursor = mTemplatesAdapter.getCursor();

            AdapterView templateSelect = ((DetailsSpinnerView) getView().findViewById(R.id.templateSelect)).getSpinner();
            // Using <= 0 also rejects AdapterView.INVALID_POSITION (-1), which the spinner reports
            // when nothing is selected.
            if (templateSelect.getSelectedItemPosition() <= 0) {
                Alerts.displayAlertOneButton(getActivity(), R.string.template_required, android.R.string.ok, null);
                return;
            }

            // Get template data
            templateCursor.moveToPosition(templateSelect.getSelectedItemPosition() - 1);
            String templateId = templateCursor.getString(templateCursor.getColumnIndex("checkpointTemplateID"));

            // The employee number is null when none was chosen or cleared, and for users who never
            // see the employee row.
            mRequestID = getModel().insertCheckpoint(mJobNumber,mEmployeeNumber, templateId, siteId);
        }
    };

    private View.OnClickListener jobClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mStartCheckpointCallbacks.showJobsForSelection();
        }
    };

    private View.OnClickListener employeeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clearing blanks the shown name and forgets the number, so the next insert goes
            // without an employee. Tapping the row instead asks the host for a picker.
            if (view.getId() == R.id.btnClearEmployee) {
                ((DetailsItemView) CheckpointCreateFragment.this.getView().findViewById(R.id.employeeSelect)).setPrimaryText("");
                mEmployeeNumber = null;
            } else if (view.getId() == R.id.employeeSelect){
                mStartCheckpointCallbacks.showEmployeesForSelection();
            }
        }
    };

    //endregion

}
