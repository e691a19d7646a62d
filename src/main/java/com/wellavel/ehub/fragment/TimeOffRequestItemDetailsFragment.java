/*
 * Shows and edits one time-off entry (a BenefitBucketDetail) and hands the result to the host
 * activity through the listener interface it must implement. onActivityCreated starts from a blank
 * working entry and replaces it from the arguments or saved state. It then wires the date picker,
 * button bar and hours field, and starts a cursor loader for hourly benefits. When that cursor
 * arrives, the benefit spinner and available-hours line are filled, and picking a benefit copies
 * its id and description into the working entry. New entries are confirmed with the bottom button
 * bar and existing ones with save and delete menu items; add and save run canSave first, delete
 * does not.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.SimpleCursorAdapter;

import com.wellavel.ehub.activity.TimeOffBenefitBucketActivity;
import com.wellavel.ehub.customview.ButtonBarView;
import com.wellavel.ehub.customview.DateSelectorView;
import com.wellavel.ehub.customview.DetailsEditTextView;
import com.wellavel.ehub.customview.DetailsItemView;
import com.wellavel.ehub.customview.DetailsSpinnerView;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.BenefitBucketDetail;
import com.wellavel.ehub.interfaces.IValidatable;
import com.wellavel.ehub.model.ITimeOffRequestModel;
import com.wellavel.ehub.user.UserManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.ehub1100.eh.ui.R;
import org.joda.time.DateTime;

/**
 * The host activity must implement TimeOffRequestItemDetailsFragmentListener, which onAttach
 * checks. The loader callbacks deliver the hourly benefit rows.
 */
public class TimeOffRequestItemDetailsFragment extends BaseFragment<ITimeOffRequestModel> implements LoaderManager.LoaderCallbacks<Cursor> {

    private boolean allowNegativeHours;
    private int requestType;
    private boolean allowUnpaid;
    /**
     * The entry being edited. Typed hours, the chosen benefit and the work date are written
     * straight into it, and addItem, updateItem and onSaveInstanceState pass it on.
     */
    private BenefitBucketDetail mWorkingTimeOff;
    /**
     * The entry as received before edits, passed to updateItem as the previous value and to
     * deleteItem. It stays null when no entry was supplied.
     */
    private BenefitBucketDetail mOriginalTimeOff;
    private TimeOffRequestItemDetailsFragmentListener mListener;
    private SimpleCursorAdapter mHoursDescriptionAdapter;
    private boolean mIsEditing = false;
    private boolean mShowSaveButton = false;
    /**
     * Balance of the selected benefit less the hours of matching entries in requests.
     * setHoursAvailable sets it, and canSave checks it unless negative hours are allowed.
     */
    private float totalHoursAvailable = 0;
    /**
     * Raw TotalHours of the selected benefit without that subtraction, sent with
     * totalHoursAvailable to the benefit detail screen.
     */
    private float noSubtractionHoursAvailable = 0;
    /**
     * Other entries of the same request, read only from the fragment arguments and used to reduce
     * the shown balance.
     */
    private ArrayList<BenefitBucketDetail> requests;
    private static final int HOURLY_BENEFIT_LOADER_ID = 2;
    /**
     * Turns false once the loaded benefits show that requestType is not 1. canSave checks the
     * balance only while it is true.
     */
    private boolean showHourlyBenefit = true;
    /**
     * Cleared only when the supplied entry reports it is not new. It decides between the button
     * bar and the menu.
     */
    private boolean isNewRecord = true;

    public TimeOffRequestItemDetailsFragment() {
        //required empty constructor
    }

    /**
     * A null entry or list leaves its key out, so setupValuesFromBundle keeps the blank working
     * entry or leaves requests null. absenceType later decides whether the benefit spinner shows:
     * only 1 shows it.
     */
    public static TimeOffRequestItemDetailsFragment newInstance(int absenceType, BenefitBucketDetail newBenefitBucketDetail, ArrayList<BenefitBucketDetail> benefitBucketDetailList, boolean allowNegative, boolean showUnpaid) {
        TimeOffRequestItemDetailsFragment f = new TimeOffRequestItemDetailsFragment();
        Bundle args = new Bundle();
        args.putInt("absenceRequestType", absenceType);
        args.putBoolean("allowNegativeHours", allowNegative);
        args.putBoolean("allowUnpaid", showUnpaid);

        if (newBenefitBucketDetail != null) {
            args.putParcelable("timeOffRequestDetail", newBenefitBucketDetail);
        }
        if (benefitBucketDetailList != null) {
            args.putParcelableArrayList("timeOffRequestDetailItemList", benefitBucketDetailList);
        }

        f.setArguments(args);
        return f;
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks the model for the signed-in user's hourly benefits. The loader started below reads
        // hourly benefit rows from the content provider.
        getModel().getTimeOffRequestHourlyBenefits(UserManager.getUser().getUserName(), true);
        // Blank entry dated now, kept only when the bundle carries no entry.
        mWorkingTimeOff = new BenefitBucketDetail();
        mWorkingTimeOff.setWorkDateTimeOffDetail(Long.toString(new DateTime().now().getMillis()));

        // Must run before the setup calls below, because they read mWorkingTimeOff, isNewRecord
        // and the flags it sets.
        setupValuesFromBundle(savedInstanceState);

        // The menu is only wanted for existing entries. onCreateOptionsMenu also hides both items
        // for new ones.
        if (!isNewRecord)
        {
            setHasOptionsMenu(true);
        }

        setupHourlyBenefitLoader();
        setupWorkDate();
        setupButtonBar();
        setRequestedHours();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof TimeOffRequestItemDetailsFragmentListener) {
            mListener = (TimeOffRequestItemDetailsFragmentListener) activity;
        } else {
            // Failing here means mListener is set whenever add, update or delete fire.
            throw new ClassCastException(activity.toString() + " must implement TimeOffRequestItemDetailsFragment.TimeOffRequestItemDetailsFragmentListener");
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        CursorLoader loader;

        // Only HOURLY_BENEFIT_LOADER_ID is handled; any other id yields no loader.
        switch (i) {
            case HOURLY_BENEFIT_LOADER_ID:
                if (allowUnpaid)
                {
                    loader = new CursorLoader(getActivity(), EHubContract.TimeOffRequestHourlyBenefit2.CONTENT_URI, null, null, null, null);
                }
                else
                {
                    // When unpaid time is not allowed, the query drops rows whose
                    // BenefitDescription is "Unpaid".
                    loader = new CursorLoader(getActivity(), EHubContract.TimeOffRequestHourlyBenefit2.CONTENT_URI, null, "NOT BenefitDescription = ?", new String[] {"Unpaid"}, null);
                }
                break;
            default:
                return null;
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // An empty result returns early, so no adapter is set and showHourlyBenefit keeps its
        // value.
        if (cursor.getCount() == 0)
            return;

        switch(loader.getId()){
            case HOURLY_BENEFIT_LOADER_ID:
                setupHourlyBenefit(cursor);
                break;
            default:
                break;
        }
    }

    private void setupButtonBar() {
        ButtonBarView mButtonBar = (ButtonBarView) getView().findViewById(R.id.bottomButtonBar);

        // A new entry is confirmed with the positive button. For an existing one the bar is hidden
        // and the menu is used instead.
        if (isNewRecord) {
            mButtonBar.setVisibility(View.VISIBLE);
            mButtonBar.setListener(new ButtonBarView.ButtonBarListener() {
                @Override
                public void onPositiveButtonClick() {
                    // When validation fails nothing is sent; canSave has already shown the errors
                    // on the hours field.
                    if (canSave()) {
                        completeAddingItem();
                    }
                }

                @Override
                public void onNegativeButtonClick() {

                }
            });
        } else {
            mButtonBar.setVisibility(View.GONE);
        }
    }

    /**
     * Runs every check without returning early. Each failing one calls showError on the hours
     * field and turns the result false.
     */
    private boolean canSave() {
        boolean canSave = true;

        // check if they are trying to apply negative time off here...if not allowed
        if (mWorkingTimeOff != null) {
            IValidatable validatable = (IValidatable) getView().findViewById(R.id.hours);
            if (mWorkingTimeOff.getHours() < 0) {
                validatable.showError(getContext().getString(R.string.hours_less_than));
                canSave = false;
            }

            // Example: a balance of 8 with 10 requested gives 8 - 10 = -2, which is rejected. The
            // check is skipped when negative hours are allowed, the benefit list is hidden, or no
            // benefit is chosen (id 0).
            if (!allowNegativeHours && showHourlyBenefit && mWorkingTimeOff.getBenefitID() != 0 && (totalHoursAvailable - (float) mWorkingTimeOff.getHours()) < 0) {
                validatable.showError(getContext().getString(R.string.time_off_negative_hours));
                canSave = false;
            }

            // Zero also covers a field never filled in and text that failed to parse.
            if (mWorkingTimeOff.getHours() == 0) {
                validatable.showError(getContext().getString(R.string.specify_hours));
                canSave = false;
            }

            // Accepted hours lie above 0 and below 24; exactly 24 is rejected.
            if (mWorkingTimeOff.getHours() >= 24) {
                validatable.showError(getContext().getString(R.string.hours_greater_than));
                canSave = false;
            }

        }

        return canSave;
    }

    private void setupHourlyBenefit(Cursor cursor) {
        // The adapter shows BenefitDescription and keeps the loader's cursor, so rows read later
        // come from that cursor.
        mHoursDescriptionAdapter = new SimpleCursorAdapter(getActivity(), R.layout.spinner_item_empty, //adapter layout
                cursor, //Cursor to pull the hourly benefits from
                new String[]{"BenefitDescription"}, //column to display
                new int[]{android.R.id.text1}, //TextView that displays the description
                0); //no flags

        mHoursDescriptionAdapter.setDropDownViewResource(R.layout.spinner_item);

        DetailsSpinnerView selectHoursDescription = (DetailsSpinnerView) getView().findViewById(R.id.selectHoursDescription);
        DetailsItemView hoursAvailable = (DetailsItemView) getView().findViewById(R.id.hoursAvailable);
        // Looked up on the activity rather than the fragment view, so this button sits in the host
        // activity's layout.
        final ImageButton showBenefitDetails = (ImageButton) getActivity().findViewById(R.id.showBenefitDetails);

        // Only request type 1 uses benefits. Any other type hides these views and turns off the
        // balance check in canSave.
        showHourlyBenefit = requestType == 1;

        if (showHourlyBenefit) {
            selectHoursDescription.setAdapter(mHoursDescriptionAdapter);
            selectHoursDescription.setVisibility(View.VISIBLE);
            hoursAvailable.setVisibility(View.VISIBLE);
            showBenefitDetails.setVisibility(View.VISIBLE);

            int detailID = mWorkingTimeOff.getBenefitID();
            // Puts the spinner back on the entry's benefit. An id of 0 means none was chosen, so
            // the first row stays selected.
            if (detailID != 0) {
                selectHoursDescription.setSelection(getPositionByValue(detailID, selectHoursDescription));
            }

            selectHoursDescription.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    //Get the cursor for the selected item

                    setHoursAvailable();
                    // The balance is refreshed first, from the spinner's selected item. The row's
                    // BenefitId and BenefitDescription are then copied into the working entry.
                    CursorWrapper benefitHoursSelected = (CursorWrapper) adapterView.getItemAtPosition(i);
                    int benefitID = benefitHoursSelected.getInt(benefitHoursSelected.getColumnIndex("BenefitId"));
                    String description = benefitHoursSelected.getString(benefitHoursSelected.getColumnIndex("BenefitDescription"));
                    mWorkingTimeOff.setBenefitID(benefitID);
                    mWorkingTimeOff.setBenefitDescription(description);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            showBenefitDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the current selection and both balances to the benefit detail screen.
                    int benefitID = mWorkingTimeOff.getBenefitID();
                    String benefitDescription = mWorkingTimeOff.getBenefitDescription();
                    Intent intent = TimeOffBenefitBucketActivity.getActivityIntent(getActivity(), benefitID, benefitDescription, totalHoursAvailable, noSubtractionHoursAvailable);
                    startActivity(intent);
                }
            });
        } else {
            selectHoursDescription.setVisibility(View.GONE);
            hoursAvailable.setVisibility(View.GONE);
            showBenefitDetails.setVisibility(View.GONE);
        }
    }

    /**
     * The parameter shadows the field, and the field is not changed here. Subtracts the hours of
     * each entry in requests with the same benefit and a BenefitDetailID of 0. Example: a total of
     * 40 with matching entries of 8 and 4 returns 28.
     */
    private Float getHoursAvailable(float totalHoursAvailable, int benefitId) {

        if ( requests != null && requests.size() > 0) {
            for (int i = 0; i <= requests.size() - 1; i++) {
                BenefitBucketDetail detail = requests.get(i);
                if (detail.getBenefitID() == benefitId && detail.getBenefitDetailID() == 0) {
                    totalHoursAvailable -= (float) detail.getHours();
                }
            }
        }
        return totalHoursAvailable;
    }

    private void completeAddingItem() {
        mListener.addItem(mWorkingTimeOff);
    }

    /**
     * Linear search of the spinner rows by BenefitId. If nothing matches it returns 0, the first
     * row.
     */
    private int getPositionByValue(int detailID, DetailsSpinnerView selectHoursDescription) {
        for (int i = 0; i < selectHoursDescription.getSpinner().getCount(); i++) {
            CursorWrapper item = (CursorWrapper) selectHoursDescription.getSpinner().getItemAtPosition(i);
            if (item.getInt(item.getColumnIndex("BenefitId")) == detailID) {
                return i;
            }
        }
        return 0;
    }

    /**
     * If no row is selected or it has no TotalHours column, not_applicable is shown and
     * totalHoursAvailable keeps its old value. Otherwise noSubtractionHoursAvailable gets the raw
     * total and totalHoursAvailable the reduced one, shown with "#.00": 28 becomes "28.00" and 0.5
     * becomes ".50".
     */
    private void setHoursAvailable() {
        DetailsSpinnerView selectHoursDescription = (DetailsSpinnerView) getView().findViewById(R.id.selectHoursDescription);
        DetailsItemView hoursAvailable = (DetailsItemView) getView().findViewById(R.id.hoursAvailable);

        CursorWrapper selectedHours = selectHoursDescription.getSpinnerSelectedItem(CursorWrapper.class);
        String hoursAvailableToString = "";
        int benefitID = 0;
        // getColumnIndex returns -1 when the column is absent.
        if (selectedHours != null && selectedHours.getColumnIndex("TotalHours") != -1) {
            hoursAvailableToString = selectedHours.getString(selectedHours.getColumnIndex("TotalHours"));
            noSubtractionHoursAvailable = Float.parseFloat(hoursAvailableToString);
            benefitID = selectedHours.getInt(selectedHours.getColumnIndex("BenefitId"));
        }
        NumberFormat f = new DecimalFormat("#.00");

        // subtract the hours of new requests for this benefit
        hoursAvailable.setPrimaryText(TextUtils.isEmpty(hoursAvailableToString) ? getActivity().getString(R.string.not_applicable) : f.format(totalHoursAvailable = getHoursAvailable(Float.parseFloat(hoursAvailableToString), benefitID).floatValue()));
    }


    private void setupHourlyBenefitLoader() {
        getLoaderManager().restartLoader(HOURLY_BENEFIT_LOADER_ID, null, this);
    }

    // will set the bundle variables
    private void setupValuesFromBundle(Bundle savedInstanceState) {
        // set the bundle
        Bundle args = savedInstanceState == null ?
                getArguments() :
                savedInstanceState;

        // set the request detail object
        if (args.getParcelable("timeOffRequestDetail") != null) {
            // Saved state holds the working entry under timeOffRequestDetail and the pre-edit one
            // under originalTimeOffRequestDetail. Fragment arguments hold only the former.
            mOriginalTimeOff = args.getParcelable("timeOffRequestDetail");
            // For an existing entry, edits go to a new object built from it, so mOriginalTimeOff
            // stays the object passed in.
            if (!mOriginalTimeOff.getIsNewRecord()) {
                mWorkingTimeOff = new BenefitBucketDetail(mOriginalTimeOff);
                isNewRecord = false;
                // After a restore both keys are present, so the working and pre-edit entries go
                // back into their own fields.
                if (args.getParcelable("originalTimeOffRequestDetail") != null) {
                    mWorkingTimeOff = mOriginalTimeOff;
                    mOriginalTimeOff = args.getParcelable("originalTimeOffRequestDetail");
                }
            } else {
                // For a new entry, the working and pre-edit fields refer to the same object.
                mWorkingTimeOff = mOriginalTimeOff;
                isNewRecord = true;
            }
        }

        // Always read from the arguments, even when restoring, because onSaveInstanceState does
        // not store the list.
        if (getArguments().getParcelableArrayList("timeOffRequestDetailItemList") != null) {
            requests = getArguments().getParcelableArrayList("timeOffRequestDetailItemList");
        }

        // Missing keys default to false and 0.
        allowNegativeHours = args.getBoolean("allowNegativeHours");
        allowUnpaid = args.getBoolean("allowUnpaid");

        requestType = args.getInt("absenceRequestType");
        // Reads the fragment arguments, not the restored state, and only logs. The original detail
        // saved under this key is read back above.
        if (getArguments().getParcelable("originalTimeOffRequestDetail") !=null) {
            Log.i("HRBUNDLE", "INFORMATION originalTimeOffRequestDetail");
        }
    }

    private void setupWorkDate() {
        Long workDate = mWorkingTimeOff.getWorkDateAsMillisTimeOff();
        DateSelectorView workDateTextView = (DateSelectorView) getView().findViewById(R.id.startDate);
        // The picker writes each chosen date into the working entry as a millisecond string.
        workDateTextView.setupDatePicker(getActivity(), new DateTime(workDate), new DateSelectorView.DateSelectorViewListener() {
            @Override
            public void onDateSet(DateTime date) {
                mWorkingTimeOff.setWorkDateTimeOffDetail(Long.toString(date.getMillis()));
            }
        });
        // Stores the date given to the picker back on the entry as a millisecond string.
        mWorkingTimeOff.setWorkDateTimeOffDetail(Long.toString(workDate));
        DateTime now = new DateTime();
        // The allowed window is one year either side of the moment the screen is set up.
        workDateTextView.setMinDate(now.minusYears(1));
        workDateTextView.setMaxDate(now.plusYears(1));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_timeoff_request_item_details, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.save, menu);
        inflater.inflate(R.menu.delete, menu);

        MenuItem save = menu.findItem(R.id.menu_save);
        MenuItem delete = menu.findItem(R.id.menu_delete);

        // Both items show only for an existing entry.
        save.setVisible(!isNewRecord);
        delete.setVisible(!isNewRecord);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_save) {
            // Returning false leaves the entry unsent; the errors are already on the hours field.
            if (!canSave()) {
                return false;
            }

            // The entry is marked not new before it goes to updateItem.
            mWorkingTimeOff.setIsNewRecord(false);
            mListener.updateItem(mWorkingTimeOff, mOriginalTimeOff);

        } else if (item.getItemId() == R.id.menu_delete) {
            // Delete sends the entry as received rather than the edited one, and skips validation.
            mListener.deleteItem(mOriginalTimeOff);
        }

        return true;

    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the current edits and the pre-edit entry so that setupValuesFromBundle can rebuild
        // this screen. The request list stays in the arguments.
        super.onSaveInstanceState(outState);

        outState.putInt("absenceRequestType", requestType);
        outState.putBoolean("allowNegativeHours", allowNegativeHours);
        outState.putBoolean("allowUnpaid", allowUnpaid);
        outState.putParcelable("timeOffRequestDetail", mWorkingTimeOff);

        if (mOriginalTimeOff != null) {
            outState.putParcelable("originalTimeOffRequestDetail", mOriginalTimeOff);
        }
    }

    public interface TimeOffRequestItemDetailsFragmentListener {
        void addItem(BenefitBucketDetail benefitBucketDetail);

        void updateItem(BenefitBucketDetail benefitBucketDetail, BenefitBucketDetail originalBenefitBucketDetail);

        void deleteItem(BenefitBucketDetail originalBenefitBucketDetail);
    }

    public void setRequestedHours () {
        String theHours = "";

        // Zero hours leaves the field empty rather than showing "0.00".
        if (mWorkingTimeOff.getHours() != 0d) {
            theHours = String.format("%,.2f", mWorkingTimeOff.getHours());

        }
        DetailsEditTextView hours = (DetailsEditTextView) getView().findViewById(R.id.hours);
        if (!theHours.isEmpty()) {
            // "%,.2f" follows the default locale, so 7.5 may show as "7.50" or "7,50". Swapping
            // commas for dots parses either as 7.5, so the stored hours end up rounded to two
            // decimals.
            double dHours = Double.parseDouble(theHours.replaceAll(",", "."));
            hours.setPrimaryText(String.format("%,.2f", dHours));


            mWorkingTimeOff.setHours(dHours);

        }

        hours.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text is ignored, so clearing the field keeps the last hours. Unparsable
                // text sets 0, which canSave then rejects.
                if (!editable.toString().isEmpty()) {
                    try {
                        // A comma is accepted as the decimal mark.
                        mWorkingTimeOff.setHours(Double.parseDouble(editable.toString().replace(',', '.')));
                    } catch (NumberFormatException ex) {
                        mWorkingTimeOff.setHours(0);
                    }

                }

            }
        });
    }
}
