/*
 * Shows a form for requesting a change to one employee's pay rate. The employee number given to
 * newInstance drives a cursor loader that reads that employee's row, and when the row arrives
 * setupUI fills in the current rate and wires up the inputs. The chosen effective date lives in
 * mSelectedDate: the date picker sets it, and it is kept across recreation through the saved
 * state. Submitting checks the inputs, asks the model to send the request and keeps the returned
 * id, so onRequestFinished can ignore other requests, close the activity on success or show an
 * alert on failure.
 */
package com.wellavel.ehub.fragment;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellavel.ehub.customview.ButtonBarView;
import com.wellavel.ehub.customview.DateSelectorView;
import com.wellavel.ehub.customview.DetailsEditTextView;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.Employee;
import com.wellavel.ehub.entity.EmployeeBasicInfo;
import com.wellavel.ehub.model.IEmployeeModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.service.VersionManager;
import com.wellavel.ehub.util.Alerts;
import com.wellavel.ehub.util.AuthorizationProvider;
import com.wellavel.ehub.util.DecimalDigitsInputFilter;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;
import com.wellavel.ehub.util.EntityMapper;
import com.wellavel.ehub.util.ToolKit;

import app.actions.ApiAction;

import java.text.NumberFormat;

import org.ehub1100.eh.ui.R;
import org.joda.time.DateTime;

public class EmployeePayRateChangeRequestFragment extends BaseFragment<IEmployeeModel>
                                                  implements LoaderManager.LoaderCallbacks<Cursor>,
                                                  OnRequestFinishedListener {

    /**
     * Id of the single employee loader; onLoadFinished checks it before reading the cursor.
     */
    private static final int EMPLOYEE_LOADER_ID = 10;

    /**
     * Effective date sent with the request: restored in onActivityCreated, defaulted to now in
     * setupUI, then replaced by the picker callback.
     */
    private DateTime mSelectedDate;

    /**
     * Id the model returned for the last submit, compared with the id of each finished request.
     */
    private int mRequestId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payrate_change_request, container, false);
    }

    /**
     * onActivityCreated reads the number back under "employee_number" to build the loader's query.
     */
    public static EmployeePayRateChangeRequestFragment newInstance(String employeeName, String employeeNumber) {
        EmployeePayRateChangeRequestFragment fragment = new EmployeePayRateChangeRequestFragment();

        Bundle arguments = new Bundle();
        arguments.putString("employee_name", employeeName);
        arguments.putString("employee_number", employeeNumber);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    protected void injectComponent(ModelComponent mc) {
        mc.inject(this);
    }

    /**
     * Called from onLoadFinished, so it needs the view to exist and may run again if the loader
     * delivers new data.
     */
    private void setupUI(final Employee employeeInfo, final EmployeeBasicInfo employeeBasicInfo) {

        int decimalLength = 4;
        DetailsEditTextView rateEditor = (DetailsEditTextView) getView().findViewById(R.id.new_pay_rate);
        rateEditor.setFilters(new InputFilter[]{ new DecimalDigitsInputFilter(10, decimalLength) });

        // Set current pay rate.
        String currentPayRateText = "";
        if (ToolKit.isValidStringCheck(employeeBasicInfo.getBasePayRate())) {
            // The text is parsed as a float and widened to double, then formatted for the device
            // locale; "12.5" becomes "$12.50" in a US locale. Float.valueOf throws
            // NumberFormatException for non-numeric text.
            double basePayRate = Float.valueOf(employeeBasicInfo.getBasePayRate());
            NumberFormat formatter = NumberFormat.getCurrencyInstance();
            currentPayRateText += formatter.format(basePayRate);

            // The effective-date suffix is added only when a base rate exists, using the
            // "MM/dd/yy" pattern after the localized label.
            if (ToolKit.isValidStringCheck(employeeBasicInfo.getPayRateEffectiveDate())) {
                String date = employeeBasicInfo.getPayRateEffectiveDate();
                String dateText = DateTimeUtils.detailScreenformatDateForDisplay(date, "MM/dd/yy");
                String databaseDateText = getString(R.string.employee_pay_rate_effective) + ": " + dateText;
                currentPayRateText += " (" + databaseDateText + ")";
            }
        }
        // With no base rate the field shows an empty string.
        setText(R.id.current_pay_rate, currentPayRateText);

        // Set date; the picker reports the chosen date back into mSelectedDate.
        DateSelectorView dateSelectorView = (DateSelectorView) getView().findViewById(R.id.select_date);
        // Keeps a date restored from saved state, or one picked before the loader delivered again;
        // only the first setup falls back to today.
        if (mSelectedDate == null) {
            mSelectedDate = DateTime.now();
        }
        dateSelectorView.setupDatePicker(getActivity(), mSelectedDate, time -> mSelectedDate = time);

        // Notes may be 50 characters long when VersionManager's pre-limit flag is set, otherwise
        // 3000.
        int maxNotesLength = VersionManager.usePrePayRequestNotesLimit() ? 50 : 3000;
        ((DetailsEditTextView) getView().findViewById(R.id.notes)).
                setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxNotesLength) });

        ((ButtonBarView) getView().findViewById(R.id.button_bar)).setListener(new ButtonBarView.ButtonBarListener() {
            @Override
            public void onPositiveButtonClick() {
                // If any check fails nothing is sent; the failing fields already show their
                // errors.
                if (isInputValid()) {
                    DetailsEditTextView notesView = (DetailsEditTextView) getView().findViewById(R.id.notes);
                    String notesInput = notesView.getPrimaryText();

                    // Validation has already rejected an empty rate and a lone "." before
                    // Float.valueOf parses it. The id is stored before progress starts, so
                    // onRequestFinished can match the reply.
                    mRequestId = getModel().submitEmployeePayRateChangeRequest(employeeInfo,
                                                                               employeeBasicInfo,
                                                                               Float.valueOf(getTextForView(R.id.new_pay_rate)),
                                                                               mSelectedDate,
                                                                               notesInput);
                    // The progress indicator stays up until onRequestFinished stops it.
                    ToolKit.startProgress(getActivity(), R.string.submitting, false);
                }
            }

            @Override
            public void onNegativeButtonClick() {
            }
        });
    }

    /**
     * Runs every check rather than stopping at the first one, so all invalid fields show their
     * errors together.
     */
    private boolean isInputValid() {
        boolean isInputValid = true;

        DetailsEditTextView notesView = (DetailsEditTextView) getView().findViewById(R.id.new_pay_rate);
        // An empty rate or a lone decimal point is rejected, since either would make Float.valueOf
        // fail at submit.
        if (!ToolKit.isValidStringCheck(notesView.getPrimaryText()) || ".".equals(notesView.getPrimaryText())) {
            notesView.showError(getString(R.string.enter_valid_pay_rate));
            isInputValid = false;
        }

        DateSelectorView dateSelectorView = (DateSelectorView) getView().findViewById(R.id.select_date);
        // setupUI always sets a default, so this fails only if it runs before the employee row has
        // loaded.
        if (mSelectedDate == null) {
            dateSelectorView.showError(getString(R.string.select_date));
            isInputValid = false;
        }

        // Get additional info if needed.
        if (AuthorizationProvider.getInstance().
                hasPermissions(AuthorizationProvider.Screens.PAY_EmployeeProfiles, AuthorizationProvider.ScreenFeatures.RequireNotes)) {
            // Notes are required only when the user has the RequireNotes feature on the
            // PAY_EmployeeProfiles screen.
            DetailsEditTextView notesView2 = (DetailsEditTextView) getView().findViewById(R.id.notes);
            if (!ToolKit.isValidStringCheck(notesView2.getPrimaryText())) {
                notesView2.showError(getString(R.string.enter_valid_notes));
                isInputValid = false;
            }
        }

        return isInputValid;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The date is stored as a Serializable and read back in onActivityCreated before the
        // loader runs, so setupUI keeps it instead of resetting to today.
        outState.putSerializable("date", mSelectedDate);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            mSelectedDate = (DateTime) savedInstanceState.getSerializable("date");
        }

        // The loader gets only the employee number, which onCreateLoader binds into its selection.
        String employeeNumber = getArguments().getString("employee_number");
        Bundle args = new Bundle();
        args.putString("employee_number", employeeNumber);
        // initLoader reuses an existing loader with this id after recreation, so the cached cursor
        // is delivered again without a new query.
        getLoaderManager().initLoader(EMPLOYEE_LOADER_ID, args, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The number is bound as a selection argument rather than concatenated into the query; the
        // null projection asks for all columns.
        String selection = "empNumber=?";
        String[] selectionArgs = new String[] { args.getString("employee_number") };

        CursorLoader cursorLoader = new CursorLoader(getActivity(), EHubContract.Employee2.contentUri, null, selection, selectionArgs, null);

        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // An empty cursor leaves the form unset; only the first matching row is used.
        if (loader.getId() == EMPLOYEE_LOADER_ID && data.getCount() > 0) {
            data.moveToFirst();
            // Both entities are mapped from the same cursor row.
            Employee employee = EntityMapper.getEntity(data, Employee.class);
            EmployeeBasicInfo employeeBasicInfo = EntityMapper.getEntity(data, EmployeeBasicInfo.class);
            setupUI(employee, employeeBasicInfo);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Not needed.
    }

    @Override
    public void onRequestFinished(int id, int resultCode, Response response, Request request, ApiAction model) {
        // Replies to other requests sent through the same listener are ignored.
        if (id != mRequestId) {
            return;
        }

        ToolKit.stopprogess();
        // A result code of 0 counts as success and closes the activity; any other code shows an
        // alert and leaves the form open for another try.
        if (resultCode == 0) {
            getActivity().finish();
        } else {
            Alerts.displayAlertOneButton(getActivity(),
                    R.string.employee_pay_rate_change_request_failed_title,
                    R.string.employee_pay_rate_change_request_failed_message,
                    R.string.ok,
                    new Alerts.AlertOneButtonListener() {
                        @Override
                        public void onButtonClicked() {

                        }
                    });
        }
    }
}
