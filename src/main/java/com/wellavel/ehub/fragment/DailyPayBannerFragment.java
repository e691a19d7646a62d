/*
 * Shows a small banner with the employee's available earnings and a button that opens the landing
 * activity. newInstance packs the employee number and a parent screen code into the arguments, and
 * onCreateView binds the views and reads those arguments back. onActivityCreated, which the
 * platform calls after the view exists, asks the model for enrollment status and shows a progress
 * indicator. When a request finishes, the indicator is stopped, and a user-information response is
 * parsed, saved to SharedData and used to fill the earnings text.
 */
package com.wellavel.ehub.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellavel.ehub.activity.DailyPayLandingActivity;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.DailyPayAvailableEarnings;
import com.wellavel.ehub.model.IDailyPayIntegrationModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.user.SharedData;
import com.wellavel.ehub.util.ToolKit;

import java.text.DecimalFormat;

import org.ehub1100.eh.ui.R;

import app.actions.ApiAction;

public class DailyPayBannerFragment extends BaseFragment<IDailyPayIntegrationModel> implements OnRequestFinishedListener{

    private String mEmployeeNumber;

    private TextView earningsText;
    private ImageView gotoDailyPayLandingButton;
    /**
     * Code of the screen hosting the banner; 1 and 2 select distinct press labels, and any other
     * value, including the 0 read when the argument is absent, keeps the generic one.
     */
    private int parentScreen;
    private static String BundleKeyParentScreen = "parentScreen";

    /**
     * Null until a user-information response is parsed; only read by updateAvailableEarningsLabel,
     * which runs after it is assigned.
     */
    DailyPayAvailableEarnings availableEarningsSettings;

    public DailyPayBannerFragment() {
    }

    /**
     * Create new instance of this fragment
     *
     * @return An instance of DailyPayBannerFragment
     */
    public static DailyPayBannerFragment newInstance(final String employeeNumber, int _parentScreen) {
        final DailyPayBannerFragment f = new DailyPayBannerFragment();
        final Bundle args = new Bundle();
        args.putString("employee_number", employeeNumber);
        args.putInt(BundleKeyParentScreen, _parentScreen);
        f.setArguments(args);
        return f;
    }

    private void updateAvailableEarningsLabel() {
        float availableEarnings = availableEarningsSettings.getAvailableEarnings();
        // Zero earnings leave whatever text the layout gives earningsText untouched.
        if (availableEarnings == 0) {
            return;
        }

        // Grouping with two fixed decimals: 1234.5 becomes "1,234.50", shown as "$1,234.50".
        DecimalFormat formatter = new DecimalFormat("#,###.00");
        earningsText.setText("$" + formatter.format(availableEarnings));
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getModel().getEmployeeEnrollmentStatus();
        ToolKit.startProgress(getContext(), R.string.loading);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View view = inflater.inflate(R.layout.fragment_dailypay_banner, viewGroup, false);

        earningsText = view.findViewById(R.id.earnings_text);
        gotoDailyPayLandingButton = view.findViewById(R.id.btn_goto_dp_landing);

        mEmployeeNumber = getArguments().getString("employee_number");
        parentScreen = getArguments().getInt(BundleKeyParentScreen);

        // The label is picked at click time from parentScreen and logged, then the landing
        // activity is started for the stored employee number.
        gotoDailyPayLandingButton.setOnClickListener(v -> {
            String pressAction = "banner_pressed";
            switch (parentScreen) {
                case 1:pressAction = "paycheckslist_banner_pressed"; break;
                case 2:pressAction = "paycheckdetails_banner_pressed"; break;
            }
            AnalyticsManager.getInstance(getContext()).logEvent(AnalyticsEvent.DAILYPAY, pressAction, null);
            startActivity(DailyPayLandingActivity.getActivityIntent(getActivity(), mEmployeeNumber));
        });

        return view;
    }

    @Override
    public void onRequestFinished(final int requestItem, final int responseCode, final Response response, final Request request, final ApiAction action) {
        // Stopped before the switch, so any finished action clears the indicator, not only the
        // handled one.
        ToolKit.stopprogess();

        switch (action) {
            case ACTION_GET_DAILYPAY_USER_INFORMATION:

                Gson gson = new Gson();
                availableEarningsSettings = gson.fromJson(response.getBodyAsJsonElement(), DailyPayAvailableEarnings.class);
                SharedData.setDailyPaySettings(getContext(), availableEarningsSettings);

                updateAvailableEarningsLabel();

                break;
        }
    }
}
