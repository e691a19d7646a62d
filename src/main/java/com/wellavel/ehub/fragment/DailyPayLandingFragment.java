/*
 * Presents the employee's available earnings and a button that opens an external link through an
 * ACTION_VIEW intent. onCreateView binds the views and loads the earnings entity from SharedData.
 * setUpLabels then adjusts the title, amount and button text before two info pop-ups and the
 * button's click handler are wired. The handler reads needsEnrollment, set by setUpLabels, to
 * choose its analytics label.
 */
package com.wellavel.ehub.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.DailyPayAvailableEarnings;
import com.wellavel.ehub.model.IDailyPayIntegrationModel;
import com.wellavel.ehub.user.SharedData;
import com.wellavel.ehub.util.Alerts;

import java.text.DecimalFormat;

import org.ehub1100.eh.ui.R;

public class DailyPayLandingFragment extends BaseFragment<IDailyPayIntegrationModel> {
    /**
     * Starts false and is only ever set to true, by setUpLabels when the stored earnings say the
     * user is not enrolled.
     */
    private boolean needsEnrollment = false;
    private TextView availableEarningsLabel;
    private TextView landingTitle;
    private Button gotoDailyPayButton;
    private DailyPayAvailableEarnings dailyPayAvailableEarnings;

    public DailyPayLandingFragment() {
    }

    public static DailyPayLandingFragment newInstance(final String employeeNumber) {
        final DailyPayLandingFragment f = new DailyPayLandingFragment();
        final Bundle args = new Bundle();
        args.putString("employee_number", employeeNumber);
        f.setArguments(args);
        return f;
    }

    /**
     * Must run after the views are bound, since it writes to the button, title and amount label.
     */
    private void setUpLabels(){
        if (!dailyPayAvailableEarnings.isEnrolled()){
            gotoDailyPayButton.setText(R.string.goto_enroll_with_dp_app);
            needsEnrollment = true;
        }

        float availableEarnings = dailyPayAvailableEarnings.getAvailableEarnings();
        // With zero earnings the amount label is removed from layout and the title switches to its
        // zero-earnings text; otherwise 250 shows as "$250.00".
        if (availableEarnings == 0) {
            availableEarningsLabel.setVisibility(View.GONE);
            landingTitle.setText(R.string.dp_landing_zero_earnings);
        } else {
            DecimalFormat formatter = new DecimalFormat("#,###.00");
            availableEarningsLabel.setText("$" + formatter.format(availableEarnings));
        }
    }

    private void setUpLearnMorePopUp(View view){
        TextView learnMoreButton = view.findViewById(R.id.txt_learnmore);
        TextView learnMoreButton2 = view.findViewById(R.id.txt_learnmore2);

        // Both links open a one-button alert with a done button and no click listener, differing
        // only in their title and message resources.
        learnMoreButton.setOnClickListener(v -> {
            Alerts.displayAlertOneButton(v.getContext(), R.string.dp_popup_available_earnigns_title, R.string.dp_popup_available_earnigns_description, R.string.done, null);
        });

        learnMoreButton2.setOnClickListener(v -> {
            Alerts.displayAlertOneButton(v.getContext(), R.string.dp_popup_what_is_dp_title, R.string.dp_popup_what_is_dp_description, R.string.done, null);
        });
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View view = inflater.inflate(R.layout.fragment_dailypay_landing, viewGroup, false);

        availableEarningsLabel = view.findViewById(R.id.txt_available_earnings);
        landingTitle = view.findViewById(R.id.txt_dp_landing_title);
        gotoDailyPayButton = view.findViewById(R.id.btn_goto_dailypay);

        // Taken from SharedData, so the screen shows whatever earnings were stored last rather
        // than making its own request.
        dailyPayAvailableEarnings = SharedData.getDailyPayAvailableEarnings(view.getContext());

        setUpLabels();
        setUpLearnMorePopUp(view);

        gotoDailyPayButton.setOnClickListener(v -> {
            // Read at click time; the same link is opened whether or not enrollment is needed, and
            // only the logged label differs.
            String pressTracking = needsEnrollment ? "enroll_button_pressed" : "openapp_button_pressed";
            AnalyticsManager.getInstance(getContext()).logEvent(AnalyticsEvent.DAILYPAY, pressTracking, null);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://dailypay.app.link/uZWw13ArjRb"));
            startActivity(intent);
        });

        return view;
    }
}
