/*
 * Shows up to five of the user's most recent team time punches. A last-actions request is sent in
 * onActivityCreated and again on each refresh, and each send overwrites the stored request id.
 * onRequestFinished renders a response only when it succeeded and its id matches the latest
 * request, parsing the body with Gson into TeamTimeLastAction objects. onPause removes this
 * fragment from the model's request listeners.
 */
package com.wellavel.ehub.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.actions.ApiAction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.TeamTimeLastAction;
import com.wellavel.ehub.model.BaseModel;
import com.wellavel.ehub.model.ITeamTimeModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeHelper;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;
import com.wellavel.ehub.util.GenericListBuilder;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.ehub1100.eh.ui.R;

public class TeamTimeLastActionsFragment extends BaseFragment<ITeamTimeModel> implements
        OnRequestFinishedListener {

    private int mGetLastActionsRequestId = -1;

    /**
     * Caps the number of rendered rows; the empty-state check still uses the full list size.
     */
    private static final int MAX_ITEMS = 5;

    private void setupItems(ArrayList<TeamTimeLastAction> lastActions) {
        LinearLayout actions = (LinearLayout) getView().findViewById(R.id.actions);
        // Cleared first so a refresh replaces the rows instead of adding to them.
        actions.removeAllViews();

        int count = 0;
        for (TeamTimeLastAction action : lastActions) {
            // count is tested before it is incremented. Items seen at counts 0 to 4 render, and
            // the sixth item sees 5 and ends the loop.
            if (count++ >= MAX_ITEMS) {
                break;
            }
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_generic, null);
            GenericListBuilder gen = new GenericListBuilder(v);
            long punchTimeMillis = DateTimeUtils.getMillisFromServiceResponse(action.punchTime);
            // The offset is taken from the last '-' or '+' up to ')' in the punch time string.
            String gmtOffsetString = DateTimeHelper.getOffset(action.punchTime);
            TimeZone tz = TimeZone.getTimeZone(DateTimeUtils.getTimeZoneGMTString(gmtOffsetString));
            SimpleDateFormat dateFormat = DateTimeUtils.timeFormat(getActivity());
            // The formatter uses the punch's own offset instead of the device zone, so a punch
            // made in another zone shows its local time.
            dateFormat.setTimeZone(tz);
            String time = dateFormat.format(punchTimeMillis);
            // The row text reads title + " at " + date + ", " + time, with the job's time zone
            // name added at the end when present.
            String punchTime = DateTimeUtils.listScreenformatDateForDisplay(action.punchTime) + ", " + time;

            String title = action.punchActionDescription;
            String timeZone = action.jobTimeZoneName != null ? action.jobTimeZoneName : null;
            if (timeZone != null) {
                punchTime += " " + DateTimeHelper.parseTimeZoneName(timeZone);
            }
            gen.setTopLeft(title + " at " + punchTime);
            gen.setBottomLeft(action.jobDescription + " " + getString(R.string.numberSign) + action.jobNumber);

            actions.addView(v);
        }

        // Both views change only after a successful response. The empty message shows when the
        // parsed list has no items.
        getView().findViewById(R.id.emptyList).setVisibility(lastActions.size() > 0 ? View.GONE : View.VISIBLE);
        getView().findViewById(R.id.llLastActions).setVisibility(View.VISIBLE);
    }

    @Override
    protected void injectComponent(ModelComponent injector) {
        injector.inject(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mGetLastActionsRequestId = getModel().getLastActions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_teamtime_last_actions, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((BaseModel) mModel).removeOnServiceRequestCompleteListener(this);
    }

    @Override
    public void onRequestFinished(int requestId, int errorCode, Response response, Request request, ApiAction apiAction) {
        // Non-zero error codes and replies to earlier requests are dropped without touching the
        // view.
        if (errorCode == 0) {
            if (requestId == mGetLastActionsRequestId) {
                // The TypeToken carries the generic element type, so Gson builds
                // TeamTimeLastAction objects rather than maps.
                Type lastActionsListType = new TypeToken<List<TeamTimeLastAction>>() {
                }.getType();
                setupItems(new Gson().fromJson(response.getBody(), lastActionsListType));
            }
        }
    }

    /**
     * Sends the request again. Only the newest id is stored, so a late reply to an earlier request
     * is ignored.
     */
    public void refresh() {
        mGetLastActionsRequestId = getModel().getLastActions();
    }
}
