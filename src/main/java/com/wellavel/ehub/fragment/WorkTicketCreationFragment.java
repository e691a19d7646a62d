/*
 * Form for creating a work ticket on the job passed to newInstance. onActivityCreated fills two
 * spinners from stored rows through two cursor loaders and asks the model to fetch the active
 * tasks and the schedule types again. The create button checks the form, builds a WSTicketRequest
 * and keeps the request id the model returns. onRequestFinished waits for the answer with that id,
 * stores the returned ticket through WorkTicketProcessorCompat, opens its details and finishes the
 * activity.
 */
package com.wellavel.ehub.fragment;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.wellavel.ehub.activity.WorkTicketDetailsActivity;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.WSTicketRequest;
import com.wellavel.ehub.entity.WorkTicket;
import com.wellavel.ehub.model.IWorkTicketModel;
import com.wellavel.ehub.processor.compat.WorkTicketProcessorCompat;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.Alerts;

import org.ehub1100.eh.ui.R;

import app.actions.ApiAction;

/**
 * Creates a work ticket on a job: task, schedule type, date, start and end time, crew hours and
 * the work description. The created ticket is stored and opened.
 */
public class WorkTicketCreationFragment extends BaseFragment<IWorkTicketModel>
        implements OnRequestFinishedListener, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * onCreateLoader and both load callbacks compare only with TASK_LOADER_ID, so any other id is
     * treated as the schedule-type loader.
     */
    private static final int TASK_LOADER_ID = 1;
    private static final int SCHEDULE_TYPE_LOADER_ID = 2;

    private SimpleCursorAdapter mTaskAdapter;
    private SimpleCursorAdapter mScheduleTypeAdapter;
    /**
     * Id of the latest create request; answers carrying any other id, including those for earlier
     * taps, are ignored.
     */
    private int mCreateRequestId;

    public static WorkTicketCreationFragment newInstance(String jobNumber, String jobName) {
        WorkTicketCreationFragment fragment = new WorkTicketCreationFragment();
        Bundle args = new Bundle();
        args.putString("jobNumber", jobNumber);
        args.putString("jobName", jobName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_work_ticket_create, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((TextView) getView().findViewById(R.id.tvCreateJob)).setText(getArguments().getString("jobName"));

        // The cursor stays null until the loader delivers; "taskName" becomes each spinner row's
        // text.
        mTaskAdapter = new SimpleCursorAdapter(getActivity(), android.R.layout.simple_spinner_item, null,
                new String[]{"taskName"}, new int[]{android.R.id.text1}, 0);
        ((Spinner) getView().findViewById(R.id.spCreateTask)).setAdapter(mTaskAdapter);
        mScheduleTypeAdapter = new SimpleCursorAdapter(getActivity(), android.R.layout.simple_spinner_item, null,
                new String[]{"description"}, new int[]{android.R.id.text1}, 0);
        ((Spinner) getView().findViewById(R.id.spCreateScheduleType)).setAdapter(mScheduleTypeAdapter);

        getView().findViewById(R.id.btnCreateWorkTicket).setOnClickListener(v -> createWorkTicket());

        // Stored rows show at once through the loaders, while the two model calls ask for the
        // lists again.
        getLoaderManager().initLoader(TASK_LOADER_ID, null, this);
        getLoaderManager().initLoader(SCHEDULE_TYPE_LOADER_ID, null, this);
        getModel().getActiveWorkTicketTasks();
        getModel().getScheduleTypes();
    }

    private String text(int viewId) {
        return ((EditText) getView().findViewById(viewId)).getText().toString().trim();
    }

    private long selectedId(int spinnerId, String column) {
        Cursor cursor = (Cursor) ((Spinner) getView().findViewById(spinnerId)).getSelectedItem();
        // -1 means nothing is selected, for example while the spinner is still empty; callers test
        // for a value below 0.
        return cursor == null ? -1 : cursor.getLong(cursor.getColumnIndex(column));
    }

    private void createWorkTicket() {
        long taskCode = selectedId(R.id.spCreateTask, "taskId");
        String date = text(R.id.etCreateDate);
        // Only a task and a date are required. Times and description are sent even when empty;
        // crew hours and schedule type are optional.
        if (taskCode < 0 || date.isEmpty()) {
            Alerts.displayAlertOneButton(getActivity(), R.string.work_ticket_create_missing, R.string.ok, null);
            return;
        }
        WSTicketRequest request = new WSTicketRequest();
        request.setJobNumber(getArguments().getString("jobNumber"));
        request.setTaskCode((int) taskCode);
        long scheduleType = selectedId(R.id.spCreateScheduleType, "acbId");
        // The schedule type is set only when one is selected; otherwise the request keeps its
        // default.
        if (scheduleType >= 0) {
            request.setScheduleType((int) scheduleType);
        }
        request.setStartDate(date);
        request.setStartTime(text(R.id.etCreateStartTime));
        request.setEndTime(text(R.id.etCreateEndTime));
        String crewHours = text(R.id.etCreateCrewHours);
        if (!crewHours.isEmpty()) {
            // parseFloat turns "7.5" into 7.5f and throws NumberFormatException on text such as
            // "7h".
            request.setScheduledCrewHours(Float.parseFloat(crewHours));
        }
        request.setWorkDescription(text(R.id.etCreateDescription));
        // The id is kept so onRequestFinished can match the answer to this tap.
        mCreateRequestId = getModel().createWorkTicket(request);
    }

    @Override
    public void onRequestFinished(int requestId, int resultCode, Response response, Request request, ApiAction action) {
        // Answers for other actions or other request ids are skipped.
        if (action != ApiAction.ACTION_CREATE_WORK_TICKET || requestId != mCreateRequestId) {
            return;
        }
        // A resultCode of -1, no response, or any status other than 200 counts as failure; a 201,
        // for example, also shows the failure alert.
        if (resultCode == -1 || response == null || response.getHttpStatusCode() != 200) {
            Alerts.displayAlertOneButton(getActivity(), R.string.work_ticket_create_failed, R.string.ok, null);
            return;
        }
        WorkTicketProcessorCompat processor = new WorkTicketProcessorCompat();
        processor.setContext(getActivity());
        // The body is parsed as JSON and stored by the processor, which returns the ticket whose
        // number opens the details screen.
        WorkTicket workTicket = processor.addWorkTicket(new JsonParser().parse(response.getBody()));
        startActivity(WorkTicketDetailsActivity.getActivityIntent(getActivity(), workTicket.getTicketNumber(), false));
        // The creation screen closes, so going back skips the form.
        getActivity().finish();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == TASK_LOADER_ID) {
            return new CursorLoader(getActivity(), EHubContract.ActiveWorkTicketTasks.contentUri, null, null, null, "taskName");
        }
        // Any id other than TASK_LOADER_ID loads the items whose moduleType is 1 as schedule
        // types, sorted by description.
        return new CursorLoader(getActivity(), EHubContract.AcbItem2.contentUri, null, "moduleType = ?",
                new String[]{String.valueOf(1)}, "description");
    }

    /**
     * The loader's id decides which spinner's adapter takes the cursor.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        (loader.getId() == TASK_LOADER_ID ? mTaskAdapter : mScheduleTypeAdapter).swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        (loader.getId() == TASK_LOADER_ID ? mTaskAdapter : mScheduleTypeAdapter).swapCursor(null);
    }
}
