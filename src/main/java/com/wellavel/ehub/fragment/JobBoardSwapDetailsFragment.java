/*
 * Loads a swap posting by the id in the arguments and shows its two shifts in a list. The Accept
 * and Decline buttons stay hidden until the details arrive. Every answer, whether to the load, the
 * accept or the decline, comes back through onRequestFinished, which picks its branch by the
 * request's action. A successful accept or decline ends the activity with RESULT_OK and a message
 * once the user confirms an alert.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.wellavel.ehub.adapter.JobBoardShiftSearchAdapter;
import com.wellavel.ehub.customview.ButtonBarView;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.JobBoardSchedule;
import com.wellavel.ehub.entity.JobBoardScheduleResponse;
import com.wellavel.ehub.model.IJobBoardSchedulesModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.Alerts;
import com.wellavel.ehub.util.ToolKit;

import java.util.ArrayList;
import java.util.List;

import org.ehub1100.eh.ui.R;

import app.actions.ApiAction;

/**
 * A swap a co-worker offered the user: the shift the user would give and the one they would take,
 * with Accept and Decline. Either answer closes the screen once the server has it.
 */
public class JobBoardSwapDetailsFragment extends BaseFragment<IJobBoardSchedulesModel> implements OnRequestFinishedListener {

    /**
     * getPostingId reads this key from the arguments on every call.
     */
    private static final String ARGUMENT_POSTING_ID = "postingId";

    /**
     * The adapter holds this same list; showSwap refills it in place and then notifies the
     * adapter.
     */
    private final List<JobBoardSchedule> mShifts = new ArrayList<>();
    private JobBoardShiftSearchAdapter mAdapter;
    /**
     * Null until the details load. The Accept handler reads both shifts from it, and the buttons
     * stay hidden until then.
     */
    private SwapDetails mSwapDetails;

    /**
     * The two shifts of a swap as the server reports them.
     */
    static class SwapDetails {
        /**
         * The JSON keys map through these annotations, so the Java field names can differ.
         */
        @SerializedName("ShiftToTradeAway") JobBoardSchedule shiftToTradeAway;
        @SerializedName("ShiftToTake") JobBoardSchedule shiftToTake;
    }

    public static JobBoardSwapDetailsFragment newInstance(String postingId) {
        JobBoardSwapDetailsFragment fragment = new JobBoardSwapDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARGUMENT_POSTING_ID, postingId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_job_board_swap_details, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RecyclerView recyclerView = getView().findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new JobBoardShiftSearchAdapter(getActivity(), mShifts);
        recyclerView.setAdapter(mAdapter);

        ButtonBarView buttonBar = getView().findViewById(R.id.bbvBottomButtonBar);
        // Both buttons start as View.GONE; showSwap makes them visible.
        buttonBar.setPositiveButton(R.string.job_board_swap_accept, View.GONE);
        buttonBar.setNegativeButton(R.string.job_board_decline, View.GONE);
        buttonBar.setListener(new ButtonBarView.ButtonBarListener() {
            @Override
            public void onPositiveButtonClick() {
                ToolKit.startProgress(getActivity(), R.string.loading);
                // The server receives the posting id plus the date-changed value of each shift.
                getModel().acceptSwapShift(getPostingId(), mSwapDetails.shiftToTake.getDateChanged(),
                        mSwapDetails.shiftToTradeAway.getDateChanged());
            }

            @Override
            public void onNegativeButtonClick() {
                ToolKit.startProgress(getActivity(), R.string.loading);
                getModel().declineCancelSwap(getPostingId());
            }
        });

        ToolKit.startProgress(getActivity(), R.string.loading);
        getModel().getSwapDetails(getPostingId());
    }

    private String getPostingId() {
        return getArguments().getString(ARGUMENT_POSTING_ID);
    }

    @Override
    public void onRequestFinished(int requestId, int resultCode, Response response, Request request, ApiAction action) {
        // Progress stops on every result. Failed results are then dropped without any message, and
        // the screen stays as it was.
        ToolKit.stopprogess();
        if (resultCode != 0) {
            return;
        }
        Gson gson = new Gson();
        switch (action) {
            case ACTION_GET_SWAP_DETAILS:
                showSwap(gson.fromJson(response.getBody(), SwapDetails.class));
                break;
            case ACTION_SWAP_JOB_BOARD_SHIFT:
                JobBoardScheduleResponse swapResponse = gson.fromJson(response.getBody(), JobBoardScheduleResponse.class);
                // A completed call can still be refused; the returned warnings are appended to the
                // compliance text, and the screen stays open.
                if (swapResponse.IsSuccessful()) {
                    finishWith(R.string.job_board_swap_accepted);
                } else {
                    Alerts.displayAlertOneButton(getActivity(), getString(R.string.job_board_swap_shift),
                            getString(R.string.job_board_swap_shift_compliance) + "\n" + swapResponse.getListWarnings(), R.string.ok, () -> { });
                }
                break;
            case ACTION_CLOSE_JOB_BOARD_POSTED_SHIFT:
                finishWith(R.string.job_board_swap_declined);
                break;
            default:
                break;
        }
    }

    /**
     * The user gives the shift the co-worker wants to take, and takes the one they trade away.
     */
    private void showSwap(SwapDetails swapDetails) {
        mSwapDetails = swapDetails;
        // Titles follow the user's side of the swap: the co-worker's shiftToTake is the one the
        // user gives, and it is listed first.
        swapDetails.shiftToTake.setScheduleTitle(R.string.job_board_swap_shift_to_give);
        swapDetails.shiftToTradeAway.setScheduleTitle(R.string.swap_shift_to_take);
        mShifts.clear();
        mShifts.add(swapDetails.shiftToTake);
        mShifts.add(swapDetails.shiftToTradeAway);
        mAdapter.notifyDataSetChanged();
        ButtonBarView buttonBar = getView().findViewById(R.id.bbvBottomButtonBar);
        buttonBar.setPositiveButtonVisibility(View.VISIBLE);
        buttonBar.setNegativeButtonVisibility(View.VISIBLE);
    }

    private void finishWith(int message) {
        // The result and finish wait for the alert's button; the ToastMessage extra carries the
        // message's string resource id, not its text.
        Alerts.displayAlertOneButton(getActivity(), R.string.job_board_swap_offer, message, R.string.ok, () -> {
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("ToastMessage", message));
            getActivity().finish();
        });
    }
}
