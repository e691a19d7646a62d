/*
 * Shows a compact banner button that logs a fixed analytics label and opens the landing activity
 * for the employee number passed to newInstance. onActivityCreated asks the model for enrollment
 * status and shows progress. onRequestFinished stops that progress and, for a user-information
 * response, parses the body and stores it in SharedData without showing it here.
 */
package com.wellavel.ehub.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

import org.ehub1100.eh.ui.R;

import app.actions.ApiAction;

public class DailyPayBannerSimplifiedFragment extends BaseFragment<IDailyPayIntegrationModel> implements OnRequestFinishedListener{

    private ImageView gotoDailyPayLandingButton;

    public DailyPayBannerSimplifiedFragment() {
    }

    /**
     * Create new instance of this fragment
     *
     * @return An instance of DailyPayBannerSimplifiedFragment
     */
    public static DailyPayBannerSimplifiedFragment newInstance(final String employeeNumber) {
        // Only the employee number is stored; unlike the full banner there is no parent screen
        // code, so the press label never varies.
        final DailyPayBannerSimplifiedFragment f = new DailyPayBannerSimplifiedFragment();
        final Bundle args = new Bundle();
        args.putString("employee_number", employeeNumber);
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

        // Runs after onCreateView in the fragment lifecycle, so the view and its button are
        // already bound when loading starts.
        getModel().getEmployeeEnrollmentStatus();
        ToolKit.startProgress(getContext(), R.string.loading);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View view = inflater.inflate(R.layout.fragment_dailypay_banner_simplified, viewGroup, false);

        gotoDailyPayLandingButton = view.findViewById(R.id.btn_goto_dp_landing);
        // Read once into a local that the click lambda captures, so no field is needed for it.
        String employeeNumber = getArguments().getString("employee_number");

        gotoDailyPayLandingButton.setOnClickListener(v -> {
            AnalyticsManager.getInstance(getContext()).logEvent(AnalyticsEvent.DAILYPAY, "teamtime_banner_pressed", null);
            startActivity(DailyPayLandingActivity.getActivityIntent(getActivity(), employeeNumber));
        });

        return view;
    }

    @Override
    public void onRequestFinished(final int requestItem, final int responseCode, final Response response, final Request request, final ApiAction action) {
        // Called for every action before the switch, which clears the indicator even for responses
        // this fragment ignores.
        ToolKit.stopprogess();

        switch (action) {
            case ACTION_GET_DAILYPAY_USER_INFORMATION:

                Gson gson = new Gson();
                // The parsed earnings are not kept in a field; SharedData is the only place this
                // fragment leaves them.
                DailyPayAvailableEarnings availableEarningsSettings = gson.fromJson(response.getBodyAsJsonElement(), DailyPayAvailableEarnings.class);
                SharedData.setDailyPaySettings(getContext(), availableEarningsSettings);

                break;
        }
    }
}
