/*
 * Shows a clock kept in step with the server, the punch buttons the server allows next, and a GPS
 * status indicator, and turns button taps into confirmed punches for the hosting activity. On
 * resume it asks the model for the server time and the available actions, keeping each request id
 * so that onRequestFinished acts only on its own replies. The server time starts the chronometer,
 * and the actions decide which buttons are visible. A tap opens an OK/Cancel alert, and OK passes
 * the action and the current server-based time to the activity. When VersionManager enables it,
 * ending a break first asks the server for an early-return check. The activity then reports the
 * outcome through displaySuccess or displayError, and the result panel stays up for a few seconds.
 */
package com.wellavel.ehub.fragment;

import android.Manifest;
import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.MealRestEarlyReturnResponse;
import com.wellavel.ehub.entity.PunchResponse;
import com.wellavel.ehub.model.ITeamTimeModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.service.VersionManager;
import com.wellavel.ehub.util.Alerts;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeHelper;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;
import com.wellavel.ehub.util.TeamTimeCallLogHelper;
import com.wellavel.ehub.util.ToolKit;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import org.ehub1100.eh.ui.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.actions.ApiAction;
import app.actions.GpsQuality;
import app.actions.PunchAction;
import app.actions.PunchStatus;

public class TeamTimePunchFragment extends BaseFragment<ITeamTimeModel>
        implements OnRequestFinishedListener, View.OnClickListener {

    /**
     * The hosting activity, set in onAttach; it gets every punch that is confirmed with OK.
     */
    private PunchEvents mPunchEventListener;

    /**
     * How long, in milliseconds, the result panel replaces the clock after a punch.
     */
    private static final int RESULTS_DURATION_MS = 5000;
    /**
     * Milliseconds of device time since the server time arrived, updated on each chronometer tick
     * and read by getEndTime.
     */
    protected long mElapsedTime;
    /**
     * Server clock in milliseconds at the moment its reply came in. It stays null until a reply or
     * a restore, and getPunchTime returns null while it is null.
     */
    private Long mServerTime;
    /**
     * A value of -1 means no request of that kind is pending; replies whose id matches none of the
     * three ids are ignored.
     */
    private int mServerTimeRequestId = -1;
    /**
     * Device clock when the server time was received; subtracting it from the current device time
     * gives the time elapsed since then.
     */
    private long mTimeOfServerTimeResponse= 0;
    /**
     * Raw zone offset such as "-0500", appended after the milliseconds in every "/Date(...)/"
     * string built here; it is empty until the server replies.
     */
    private String mServerOffset=""; //timezone
    private int mGetAvailableActionsRequestId = -1;
    private int mGetMealRestEarlyReturnRequestId = -1;

    /**
     * Last GPS quality passed to setGpsStatus, kept so a recreated view can show it again; null
     * means none has been reported yet.
     */
    private GpsQuality mGpsStatus;

    /**
     * Last parsed early-return check, which supplies the minutes shown in the warning text.
     */
    private MealRestEarlyReturnResponse mealRestEarlyReturn;

    /**
     * Holds the last list parsed from an available-actions reply.
     */
    private ArrayList<PunchAction> availableActions;
    private TeamTimePunchConfirmationFragment confirmationFragment;

    /**
     * Contract the hosting activity must implement. punchTime is "/Date(millis offset)/", or null
     * when no server time is known yet.
     */
    public interface PunchEvents {
        void onButtonPunch(PunchAction action, String punchTime);
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    /**
     * Fails at attach time with a ClassCastException that names the activity if it does not
     * implement PunchEvents.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mPunchEventListener = (PunchEvents) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity + " must implement PunchEvents");
        }
    }

    /**
     * Maps each button to its confirmation text and action. For the three end-of-break buttons
     * with early return enabled, no alert opens here; it opens later from onRequestFinished.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.punchIn:
                showPunchConfirmationFragment(R.string.start_shift_confirmation, PunchAction.START_SHIFT);
                break;
            case R.id.punchOut:
                showPunchConfirmationFragment(R.string.end_shift_confirmation, PunchAction.END_SHIFT);
                break;
            case R.id.mealOut:
                showPunchConfirmationFragment(R.string.start_meal_confirmation, PunchAction.START_BREAK);
                break;
            case R.id.mealIn:
                // Only the request id is stored here; the reply carries the action back through
                // the request body.
                if (VersionManager.useMealRestEarlyReturn())
                    mGetMealRestEarlyReturnRequestId = getModel().CalculateTimePromptDefault(PunchAction.END_BREAK);
                else
                    showPunchConfirmationFragment(R.string.end_meal_confirmation, PunchAction.END_BREAK);
                break;
            case R.id.restBreakStart:
                showPunchConfirmationFragment(R.string.start_restbreak_confirmation, PunchAction.START_REST_BREAK);
                break;
            case R.id.restBreakEnd:

                if (VersionManager.useMealRestEarlyReturn())
                    mGetMealRestEarlyReturnRequestId = getModel().CalculateTimePromptDefault(PunchAction.END_REST_BREAK);
                else
                    showPunchConfirmationFragment(R.string.end_restbreak_confirmation, PunchAction.END_REST_BREAK);
                break;
            case R.id.onDutyMealStart:
                showPunchConfirmationFragment(R.string.start_meal_confirmation, PunchAction.START_ON_DUTY_MEAL);
                break;
            case R.id.onDutyMealEnd:

                if (VersionManager.useMealRestEarlyReturn())
                    mGetMealRestEarlyReturnRequestId = getModel().CalculateTimePromptDefault(PunchAction.END_ON_DUTY_MEAL);
                else
                    showPunchConfirmationFragment(R.string.end_meal_confirmation, PunchAction.END_ON_DUTY_MEAL);
                break;
            case R.id.periodicCheck:
                showPunchConfirmationFragment(R.string.periodic_check_confirmation, PunchAction.PERIODIC_CHECK);
                break;
        }
    }

    /**
     * State is restored before super.onCreate. The server time and offset are read only when
     * present, so a missing time stays null; the two longs default to 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("mServerTime")) {
                mServerTime = savedInstanceState.getLong("mServerTime");
            }
            if (savedInstanceState.containsKey("mServerOffset")) {
                mServerOffset = savedInstanceState.getString("mServerOffset");
            }
            mElapsedTime = savedInstanceState.getLong("mElapsedTime");
            mTimeOfServerTimeResponse = savedInstanceState.getLong("mTimeOfServerTimeResponse");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_teamtime_punch, container, false);
        return v;
    }

    /**
     * Branches on the action type after the id filter passes, so a reply with any of the three
     * current ids is handled by its action.
     */
    @Override
    public void onRequestFinished(int requestId, int status, Response response, Request request, ApiAction action) {
        // Ensure that this was for something we actually care about
        if (requestId == mServerTimeRequestId || requestId == mGetAvailableActionsRequestId || requestId == mGetMealRestEarlyReturnRequestId) {
            switch (action) {
                case ACTION_GET_SERVER_TIME:
                    // The id is cleared whatever the status, so a failed request is no longer
                    // treated as pending.
                    mServerTimeRequestId = -1;
                    if (status == 0) {
                        String time = response.getBody();
                        // Status 0 is success. On any other status the previous server time stays,
                        // and the progress indicator set up in onResume stays visible.
                        mServerTime = DateTimeUtils.getMillisFromServiceResponse(time);
                        // The offset is cut from its '-' or '+' sign up to ')', so a value like
                        // "/Date(1700000000000-0500)/" yields "-0500" and "+0100" is kept as is.
                        mServerOffset= DateTimeHelper.getOffset(time); //store the raw offset part of the svc time.
                        // Must run right after mServerTime is set, because it records the device
                        // time that all later time calculations subtract from.
                        setupChronometer();
                        TeamTimeCallLogHelper.getInstance().setStartTime("/Date(" + mServerTime + mServerOffset + ")/");
                    }
                    break;

                case ACTION_GET_AVAILABLE_ACTIONS:
                    mGetAvailableActionsRequestId = -1;
                    if (status == 0)
                        showAvailableButtons(parsePunchActions(response.getBody()));
                    break;

                case ACTION_GET_TEAMTIME_MEAL_AND_REST_EARLY_RETURN_VALIDATION:
                    mGetMealRestEarlyReturnRequestId = -1;
                    // The punchActionId from the request body is used as an index into
                    // PunchAction.values(). A missing id or unreadable body gives 0, the first
                    // constant; for example, id 3 selects the fourth constant.
                    PunchAction punchAction = PunchAction.values()[getPunchActionFromRequest(request)];
                    if (status == 0) {
                        mealRestEarlyReturn = parseMealRestEarlyReturnResponse(response.getBody());
                        // Minutes still left in the break. For example, a maximum of 30 and
                        // timeReturn of 12 put 18 into the warning text.
                        int allowedReturnMinutes = mealRestEarlyReturn.MealBreakMaxDuration - mealRestEarlyReturn.timeReturn;
                        String message;

                        // Only the three end-of-break actions open an alert; any other action
                        // opens nothing on success.
                        switch (punchAction) {
                            case END_BREAK:
                                // When the return is earlier than the default, the warning with
                                // the minutes is shown; otherwise the normal confirmation is
                                // shown.
                                if (mealRestEarlyReturn.isTimeLessThanDefault){
                                    message = getString(R.string.end_meal_validation, String.valueOf(allowedReturnMinutes));
                                    showPunchConfirmationFragmentWithStringMessage(message, PunchAction.END_BREAK);
                                }
                                else {
                                    showPunchConfirmationFragment(R.string.end_meal_confirmation, PunchAction.END_BREAK);
                                }
                                break;
                            case END_REST_BREAK:
                                if (mealRestEarlyReturn.isTimeLessThanDefault){
                                    message = getString(R.string.end_meal_validation, String.valueOf(allowedReturnMinutes));
                                    showPunchConfirmationFragmentWithStringMessage(message, PunchAction.END_REST_BREAK);
                                }
                                else {
                                    showPunchConfirmationFragment(R.string.end_restbreak_confirmation, PunchAction.END_REST_BREAK);
                                }
                                break;
                            case END_ON_DUTY_MEAL:
                                if (mealRestEarlyReturn.isTimeLessThanDefault){
                                    message = getString(R.string.end_meal_validation, String.valueOf(allowedReturnMinutes));
                                    showPunchConfirmationFragmentWithStringMessage(message, PunchAction.END_ON_DUTY_MEAL);
                                }
                                else {
                                    showPunchConfirmationFragment(R.string.end_meal_confirmation, PunchAction.END_ON_DUTY_MEAL);
                                }
                                break;
                        }
                    }else {
                        // When the check fails the normal confirmation is shown anyway. default
                        // shares the END_BREAK branch, so any other action falls back to the
                        // end-meal alert with END_BREAK.
                        switch (punchAction){
                            default:
                            case END_BREAK:
                                showPunchConfirmationFragment(R.string.end_meal_confirmation, PunchAction.END_BREAK);
                                break;
                            case END_REST_BREAK:
                                showPunchConfirmationFragment(R.string.end_restbreak_confirmation, PunchAction.END_REST_BREAK);
                                break;
                            case END_ON_DUTY_MEAL:
                                showPunchConfirmationFragment(R.string.end_meal_confirmation, PunchAction.END_ON_DUTY_MEAL);
                                break;
                        }
                    }

                    break;

            }
        }
    }

    /**
     * Both requests are sent again on every resume, and their ids are overwritten so replies to
     * older requests are ignored. The clock is hidden behind the progress indicator until a new
     * server time arrives.
     */
    @Override
    public void onResume() {
        super.onResume();
        mServerTimeRequestId = getModel().getServerTime();
        mGetAvailableActionsRequestId = getModel().getAvailableActions();

        getView().findViewById(R.id.pbServerTime).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.cmServerTime).setVisibility(View.GONE);
    }
    /**
     * Saves the same keys that onCreate reads back; the server time and offset are written only
     * when not null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mServerTime != null) {
            outState.putLong("mServerTime", mServerTime);
        }
        if (mServerOffset != null) {
            outState.putString("mServerOffset", mServerOffset);
        }
        outState.putLong("mElapsedTime", mElapsedTime);
        outState.putLong("mTimeOfServerTimeResponse", mTimeOfServerTimeResponse);
        super.onSaveInstanceState(outState);
    }
    /**
     * Sets up layout animation, the GPS indicator and the button listeners each time the view is
     * created.
     */
    @SuppressLint("NewApi")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Requires rlTeamTimePunch to have a LayoutTransition. CHANGING is enabled so the layout
        // animates when showAvailableButtons changes button visibility.
        LayoutTransition layoutTransition = ((RelativeLayout) view.findViewById(R.id.rlTeamTimePunch)).getLayoutTransition();
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING);

        // Only display a GPS status if GPS is enabled and the app has the ACCESS_FINE_LOCATION permission
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (isGpsEnabled && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // If no status has arrived yet, the acquiring animation is started. Otherwise the
            // stored status is applied again, because this is a new view.
            if (mGpsStatus == null) {
                ImageView ivGpsIndicator = ((ImageView) getView().findViewById(R.id.ivGpsIndicator));
                ivGpsIndicator.setImageResource(R.drawable.gps_acquiring_animation);
                ((AnimationDrawable) ivGpsIndicator.getDrawable()).start();
            } else {
                setGpsStatus(mGpsStatus);
            }
        } else {
            // This also stores DISABLED in mGpsStatus through setGpsStatus.
            setGpsStatus(GpsQuality.DISABLED);
        }
        attachButtonListenersForPunchActions(view);
    }

    /**
     * Every punch button is routed to onClick, which tells them apart by view id.
     */
    private void attachButtonListenersForPunchActions(View view) {
        ((Button) view.findViewById(R.id.punchIn)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.punchOut)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.mealOut)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.mealIn)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.restBreakStart)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.restBreakEnd)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.onDutyMealStart)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.onDutyMealEnd)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.periodicCheck)).setOnClickListener(this);
    }

    /**
     * Shows the button with the primary tint and white text. The getColorStateList and getColor
     * overloads that take a theme need API level 23 or higher.
     */
    private void enableButton(int id) {
        Button button = (Button) getView().findViewById(id);
        button.setVisibility(View.VISIBLE);
        button.setBackgroundTintList(getContext().getResources().getColorStateList(R.color.primary, null));
        button.setTextColor(getResources().getColor(R.color.ehub_white, null));
    }

    /**
     * Reads punchActionId from the JSON body of the request; it returns 0 when the key is missing
     * or the body is not valid JSON.
     */
    private int getPunchActionFromRequest(Request request) {
        int punchAction = 0;
        JSONObject json;
        try {
            json = new JSONObject(request.getBody());
            punchAction = json.optInt("punchActionId", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return punchAction;
    }

    /**
     * Adds the device time elapsed since the reply to the server time, measured now and not at the
     * last tick. For example, server time 1000000 received at device time 5000000, with the device
     * now at 5060000 and offset "-0500", gives "/Date(1060000-0500)/".
     */
    private String getPunchTime() {
        if (mServerTime == null) {
            return null;
        } else {
            long currentTime = System.currentTimeMillis();
            long clockElapsed = currentTime-mTimeOfServerTimeResponse;
            return "/Date(" + (mServerTime + clockElapsed) + mServerOffset + ")/";
        }
    }

    /**
     * If parsing throws, the freshly constructed default response is returned in place of the
     * parsed one.
     */
    private MealRestEarlyReturnResponse parseMealRestEarlyReturnResponse(String responseString) {
        MealRestEarlyReturnResponse MealRestEarlyReturnResponse = new MealRestEarlyReturnResponse();
        try {
            Type returnType = new TypeToken<MealRestEarlyReturnResponse>() {
            }.getType();
            MealRestEarlyReturnResponse = (MealRestEarlyReturnResponse) (new Gson()).fromJson(responseString, returnType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return MealRestEarlyReturnResponse;
    }

    /**
     * Turns the string returned by the API into a list of PunchAction enum.
     * Also assigns the list to a class variable.
     *
     * @param responseString the raw response from the server
     * @return the parsed PunchActions
     */
    private ArrayList<PunchAction> parsePunchActions(String responseString) {
        // On a JSONException, such as a missing "Action" or "IsSuggested" key, the actions read
        // before the bad entry are kept and the rest are dropped.
        ArrayList<PunchAction> punchActions = new ArrayList<>();
        try {
            JSONArray json = new JSONArray(responseString);
            for (int i = 0; i < json.length(); i++) {
                JSONObject action = json.getJSONObject(i);
                int code = action.getInt("Action");
                boolean isSuggested = action.getBoolean("IsSuggested");
                punchActions.add(PunchAction.fromCode(code, isSuggested));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        availableActions = punchActions;
        return punchActions;
    }

    /**
     * The device time is recorded first. Each tick then recomputes the elapsed time from it and
     * shows server time plus elapsed time, so the display follows the server clock rather than
     * counting chronometer ticks.
     */
    private void setupChronometer() {
        mTimeOfServerTimeResponse = System.currentTimeMillis();
        final SimpleDateFormat timeFormat = DateTimeUtils.timeFormat(getActivity());
        Chronometer chronometer = (Chronometer) getView().findViewById(R.id.cmServerTime);
        chronometer.setText(timeFormat.format(mServerTime));
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                mElapsedTime = System.currentTimeMillis() - mTimeOfServerTimeResponse;
                chronometer.setText(timeFormat.format(mServerTime + mElapsedTime));
            }
        });
        getView().findViewById(R.id.pbServerTime).setVisibility(View.GONE);
        chronometer.setVisibility(View.VISIBLE);
        chronometer.start();
    }

    /**
     * Shows the buttons of these actions and hides the others.
     */
    private void showAvailableButtons(ArrayList<PunchAction> actions) {
        // Every action's button is hidden first, so buttons left over from an earlier reply
        // disappear before the listed ones are shown.
        for (PunchAction action : PunchAction.values()) {
            getView().findViewById(PunchAction.getButtonId(action)).setVisibility(View.GONE);
        }
        for (PunchAction action : actions) {
            enableButton(PunchAction.getButtonId(action));
        }
    }

    private void showClockEventCanceled() {
        Toast toast = Toast.makeText(getActivity(), R.string.clock_event_canceled, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * The punch time is taken when OK is pressed, not when the alert opens. Cancel only shows a
     * toast, and no punch is sent.
     */
    private void showPunchConfirmationFragment(int message, final PunchAction punchAction) {
        Alerts.AlertTwoButtonListener listener = new Alerts.AlertTwoButtonListener() {
            @Override
            public void onPositiveButtonClicked() {
                mPunchEventListener.onButtonPunch(punchAction, getPunchTime());
            }

            @Override
            public void onNegativeButtonClicked() {
                showClockEventCanceled();
            }
        };

        Alerts.displayAlertTwoButtons(getActivity(), message, R.string.ok, R.string.cancel, listener);
    }

    /**
     * Works like showPunchConfirmationFragment but takes a message already formatted with its
     * arguments.
     */
    private void showPunchConfirmationFragmentWithStringMessage(String message, final PunchAction punchAction) {
        Alerts.AlertTwoButtonListener listener = new Alerts.AlertTwoButtonListener() {
            @Override
            public void onPositiveButtonClicked() {
                mPunchEventListener.onButtonPunch(punchAction, getPunchTime());
            }

            @Override
            public void onNegativeButtonClicked() {
                showClockEventCanceled();
            }
        };

        Alerts.displayAlertTwoButtons(getActivity(), 0, message, getString(R.string.ok), getString(R.string.cancel), listener);
    }

    /**
     * The reason shown is the server's statusReason when it is valid. Otherwise it is a fixed text
     * for INVALID_JOB or INVALID_WORK_TICKET, and empty for any other status.
     */
    public void displayError(PunchResponse punchResponse) {
        getView().findViewById(R.id.cmServerTime).setVisibility(View.GONE);
        getView().findViewById(R.id.llPunchResults).setVisibility(View.VISIBLE);

        ((TextView) getView().findViewById(R.id.tvSuccess)).setText(R.string.fail);
        String PunchResponseStatusReason = "";
        if (!ToolKit.isValidStringCheck(punchResponse.statusReason)) {
            if (punchResponse.getStatus() == PunchStatus.INVALID_JOB)
                PunchResponseStatusReason = getString(R.string.invalid_job);
            else if (punchResponse.getStatus() == PunchStatus.INVALID_WORK_TICKET)
                PunchResponseStatusReason = getString(R.string.invalid_wt);
        } else {
            PunchResponseStatusReason = punchResponse.statusReason;
        }
        ((TextView) getView().findViewById(R.id.tvClockInTime)).setText(PunchResponseStatusReason);

        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one. The clock comes back only if the view still exists after the delay.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    getView().findViewById(R.id.llPunchResults).setVisibility(View.GONE);
                    getView().findViewById(R.id.cmServerTime).setVisibility(View.VISIBLE);
                }
            }
        }, RESULTS_DURATION_MS);
    }

    /**
     * Shows the action label and the punch time in the punch's own zone, adds the job zone name
     * when one is given, then the job line, and restores the clock after the delay.
     */
    public void displaySuccess(PunchAction punchAction, PunchResponse response) {
        // The punch changes what can be done next, so the actions are asked for again.
        mGetAvailableActionsRequestId = getModel().getAvailableActions();
        getView().findViewById(R.id.cmServerTime).setVisibility(View.GONE);
        getView().findViewById(R.id.llPunchResults).setVisibility(View.VISIBLE);

        ((TextView) getView().findViewById(R.id.tvSuccess)).setText(R.string.teamtime_success);
        TextView dateTextView = ((TextView) getView().findViewById(R.id.tvClockInTime));
        SimpleDateFormat dateFormat = DateTimeUtils.timeFormat(getActivity());
        String dateText = getString(PunchAction.getLabelResId(punchAction)) + " ";
        long millis = DateTimeUtils.getMillisFromServiceResponse(response.punchTime);
        // The offset is taken from its '-' or '+' sign in the punch time, like "-0500" or
        // "+0100"; the display is formatted in that zone.
        String rawOffset = DateTimeHelper.getOffset(response.punchTime);//in the format: -0500
        // Formatting in the zone built from the offset shows the punch's local time rather than
        // the device's.
        dateFormat.setTimeZone(TimeZone.getTimeZone(DateTimeUtils.getTimeZoneGMTString(rawOffset)));
        dateText += dateFormat.format(millis);
        String jobTimeZone = response.jobTimeZoneName;
        if (jobTimeZone != null) {
            dateText += " " + DateTimeHelper.parseTimeZoneName(jobTimeZone);
        }
        dateTextView.setText(dateText);
        ((TextView) getView().findViewById(R.id.tvClockInJob)).setText(response.jobDescription + " " + getString(R.string.numberSign) + response.jobNumber);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    getView().findViewById(R.id.llPunchResults).setVisibility(View.GONE);
                    getView().findViewById(R.id.cmServerTime).setVisibility(View.VISIBLE);
                }
            }
        }, RESULTS_DURATION_MS);
    }

    /**
     * Requires a server time, since mServerTime is unboxed here. Because it uses mElapsedTime from
     * the last tick, the result can be up to one tick behind.
     */
    public String getEndTime() {
        return "/Date(" + (mServerTime + mElapsedTime) + mServerOffset + ")/";
    }

    /**
     * The status is stored even with no view, so onViewCreated can apply it later. The label and
     * icon change only while a view exists.
     */
    public void setGpsStatus(GpsQuality gpsStatus) {
        mGpsStatus = gpsStatus;
        if (getView() != null) {
            ((TextView) getView().findViewById(R.id.tvGpsStatus)).setText(GpsQuality.getStatusLabel(gpsStatus));
            // Set GPS indicator image resource
            final ImageView gpsIcon = ((ImageView) getView().findViewById(R.id.ivGpsIndicator));
            // ACQUIRING starts the animation, DISABLED shows the disabled icon, and every other
            // quality shows the normal GPS icon.
            switch (gpsStatus) {
                case ACQUIRING:
                    gpsIcon.setImageResource(R.drawable.gps_acquiring_animation);
                    ((AnimationDrawable) gpsIcon.getDrawable()).start();
                    break;
                case DISABLED:
                    gpsIcon.setImageResource(R.drawable.ic_gps_disabled);
                    break;
                default:
                    gpsIcon.setImageResource(R.drawable.ic_gps);
                    break;
            }
        }
    }

}
