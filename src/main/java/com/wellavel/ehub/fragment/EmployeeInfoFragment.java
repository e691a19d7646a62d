/*
 * Loads one employee row and fills a profile screen with the fields the signed-in user may see.
 * newInstance stores the employee name and number as arguments. onActivityCreated passes those
 * arguments to loader 10, which selects the Employee2 rows whose empNumber matches. When loading
 * finishes, the first row is mapped into both an Employee and an EmployeeBasicInfo. setupUI then
 * shows each field only when its value passes ToolKit.isValidStringCheck and AuthorizationProvider
 * grants the matching feature on the employee profiles screen. A pay rate change button opens a
 * request activity when the employee's security level is lower and the user may both view and
 * change pay rates.
 */
package com.wellavel.ehub.fragment;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.wellavel.ehub.activity.EmployeePayRateChangeRequestActivity;
import com.wellavel.ehub.customview.DetailsItemView;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.Employee;
import com.wellavel.ehub.entity.EmployeeBasicInfo;
import com.wellavel.ehub.model.IEmployeeModel;
import com.wellavel.ehub.util.AuthorizationProvider;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;
import com.wellavel.ehub.util.EntityMapper;
import com.wellavel.ehub.util.ToolKit;

import java.text.NumberFormat;

import org.ehub1100.eh.ui.R;

public class EmployeeInfoFragment extends BaseFragment<IEmployeeModel> implements
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Both initLoader and the guard in onLoadFinished use this id, so callbacks from any other
     * loader are ignored.
     */
    public static final int EMPLOYEE_INFO_LOADER_ID = 10;

    public static EmployeeInfoFragment newInstance(String employeeName, String employeeNumber) {
        final EmployeeInfoFragment fragment = new EmployeeInfoFragment();
        final Bundle args = new Bundle();
        args.putString("employee_name", employeeName);
        args.putString("employee_number", employeeNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments bundle also serves as the loader bundle, so onCreateLoader can read
        // employee_number from it; it must not be null.
        getLoaderManager().initLoader(EMPLOYEE_INFO_LOADER_ID, getArguments(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View layout = inflater.inflate(R.layout.fragment_employee_info, container, false);
        return layout;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Bound as a selection argument for the single "?" placeholder rather than concatenated
        // into the where clause.
        String[] mSelectionArgs = {args.getString("employee_number")};

        return new CursorLoader(getActivity(),
                EHubContract.Employee2.CONTENT_URI,
                null,
                "empNumber = ?",
                mSelectionArgs,
                null
        );
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() != EMPLOYEE_INFO_LOADER_ID) {
            return;
        }
        // With zero rows the method returns before setupUI, so no field's visibility is changed.
        int resultCount = data.getCount();
        if (resultCount <= 0) {
            return;
        }
        // Only the first matching row is used; any further rows are ignored.
        data.moveToFirst();

        // The same cursor row is mapped into two entity types; setupUI needs both.
        Employee employee = EntityMapper.getEntity(data, Employee.class);
        EmployeeBasicInfo employeeBasicInfo = EntityMapper.getEntity(data, EmployeeBasicInfo.class);

        setupUI(employee, employeeBasicInfo);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        //doNothing
    }

    /**
     * Gates the pay rate display and, through canRequestPayRateChange, the change request.
     */
    private boolean canViewPayRate() {
        return AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.PAY_EmployeeProfiles,
                AuthorizationProvider.ScreenFeatures.ViewPayRate);
    }

    private boolean canViewFeature(AuthorizationProvider.ScreenFeatures screenFeature) {
        return AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.PAY_EmployeeProfiles,
                screenFeature);
    }

    /**
     * Needs both ViewPayRate and CanChangePayRate; the && skips the second lookup when the first
     * fails.
     */
    private boolean canRequestPayRateChange() {
        return canViewPayRate() && AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.PAY_EmployeeProfiles,
                AuthorizationProvider.ScreenFeatures.CanChangePayRate);
    }

    /**
     * Builds "label pending-text" and italicises only the pending part, starting after the label
     * plus its one space. For example, an 8-character label and 7-character pending text give a
     * 16-character string, italic over indices 9 to 16.
     */
    private SpannableString getHasChangesPendingString() {
        final String payRateLabel = getString(R.string.employee_pay_rate);

        SpannableString pendingChangesBoldString = new SpannableString(payRateLabel + " " + getString(R.string.employee_pay_rate_change_pending));
        pendingChangesBoldString.setSpan(new StyleSpan(Typeface.ITALIC), payRateLabel.length() + 1, pendingChangesBoldString.length(), 0);

        return pendingChangesBoldString;
    }

    private void setupUI(Employee employee, EmployeeBasicInfo employeeBasicInfo) {
        // PAY RATE - only setup if pay rate is valid and this user can see pay rate
        if (ToolKit.isValidStringCheck(employeeBasicInfo.getBasePayRate()) && canViewPayRate()) {
            DetailsItemView payRateItem = (DetailsItemView) getView().findViewById(R.id.pay_rate);
            // The pending note goes in the secondary text view, apart from the rate text set
            // below.
            if (employeeBasicInfo.hasPendingPayRateChanges()) {
                payRateItem.getSecondaryTextView().setText(getHasChangesPendingString());
            }
            // The rate string must parse as a float, else NumberFormatException. For example,
            // "12.5" formats in the default locale's currency, which is $12.50 in a US locale.
            String payRate = NumberFormat.getCurrencyInstance().format(Float.valueOf(employeeBasicInfo.getBasePayRate()));
            // if pay rate effective date is valid then show it in the details item view
            if (ToolKit.isValidStringCheck(employeeBasicInfo.getPayRateEffectiveDate())) {
                // Appends the effective-date label and the date in MM/dd/yy form, in parentheses,
                // after the currency amount.
                payRate += " (" + getString(R.string.employee_pay_rate_effective) + ": " + DateTimeUtils.detailScreenformatDateForDisplay(employeeBasicInfo.getPayRateEffectiveDate(), "MM/dd/yy") + ")";

            }
            setText(R.id.pay_rate, payRate);
            setViewVisibility(R.id.pay_rate, View.VISIBLE);
        }

        // Only setup pay rate change request if the employee has a security level lower than the current logged in user
        // and current logged in user has permission for pay rate change request
        if (employee.getIsSecurityLevelLower() && canRequestPayRateChange()) {

            ImageButton requestPayRateChangeButton = (ImageButton) getView().findViewById(R.id.request_pay_rate_change);

            // Read into finals so the click lambda can capture them and open the request for this
            // employee.
            final String employeeNumber = getArguments().getString("employee_number");
            final String employeeName = getArguments().getString("employee_name");
            requestPayRateChangeButton.setOnClickListener(view -> {
                Intent intent = EmployeePayRateChangeRequestActivity.getActivityIntent(getActivity(), employeeName, employeeNumber);
                startActivity(intent);
            });
            // The button is made visible only after its click listener is attached.
            setViewVisibility(R.id.request_pay_rate_change, View.VISIBLE);
        }

        // EMPLOYEE TYPE - only setup if employee type is valid and this user is authorized to see the employee type
        if (ToolKit.isValidStringCheck(employeeBasicInfo.getEmployeeType()) && canViewFeature(AuthorizationProvider.ScreenFeatures.ViewEmployeeType)) {
            // Each block from here on sets the text before making the view visible; a failed check
            // leaves that view's visibility untouched.
            setText(R.id.employee_type, employeeBasicInfo.getEmployeeType());
            setViewVisibility(R.id.employee_type, View.VISIBLE);
        }

        // EMPLOYEE TITLE - only setup if employee title is valid and this user is authorized to see the employee title
        if (ToolKit.isValidStringCheck(employeeBasicInfo.getEmployeeTitle()) && canViewFeature(AuthorizationProvider.ScreenFeatures.ViewEmployeeTitle)) {
            setText(R.id.employee_title, employeeBasicInfo.getEmployeeTitle());
            setViewVisibility(R.id.employee_title, View.VISIBLE);
        }

        // SUPERVISOR - only setup if employee supervisor is valid and this user is authorized to see the employee supervisor
        if (ToolKit.isValidStringCheck(employeeBasicInfo.getEmployeeSupervisor()) && canViewFeature(AuthorizationProvider.ScreenFeatures.ViewEmployeeSupervisor)) {
            setText(R.id.employee_supervisor, employeeBasicInfo.getEmployeeSupervisor());
            setViewVisibility(R.id.employee_supervisor, View.VISIBLE);
        }

        // CLASSIFICATION - only setup if employee classification is valid and this user is authorized to see the employee classification
        if (ToolKit.isValidStringCheck(employeeBasicInfo.getClassification()) && canViewFeature(AuthorizationProvider.ScreenFeatures.ViewClassification)) {
            setText(R.id.classification, employeeBasicInfo.getClassification());
            setViewVisibility(R.id.classification, View.VISIBLE);
        }

        // BENEFIT CATEGORY - only setup if benefit category is valid and this user is authorized to see the benefit category
        if (ToolKit.isValidStringCheck(employeeBasicInfo.getBenefitCategory()) && canViewFeature(AuthorizationProvider.ScreenFeatures.ViewBenefitCategory)) {
            setText(R.id.benefit_category, employeeBasicInfo.getBenefitCategory());
            setViewVisibility(R.id.benefit_category, View.VISIBLE);
        }
    }
}
