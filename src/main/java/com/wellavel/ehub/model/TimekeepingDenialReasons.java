/*
 * Fetches the timekeeping denial reasons through a TimekeepingModel and hands them to a caller as
 * a list. getData stores the caller's listener and registers this object on the model before
 * starting the request, so the completion can reach it; onRequestFinished then parses the body and
 * unregisters. The listener field is shared between the two calls, so a second getData before the
 * first completes replaces the earlier listener.
 */
package com.wellavel.ehub.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.entity.TimekeepingDeniedReason;
import com.wellavel.ehub.interfaces.ModelMethod;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;

import app.actions.ApiAction;

public class TimekeepingDenialReasons implements ModelMethod, OnRequestFinishedListener {
    private TimekeepingModel mModel;
    private OnDataReturnedListener mOnDataReturnedListener;

    public TimekeepingDenialReasons(TimekeepingModel model) {
        mModel = model;
    }

    @Override
    public void getData(OnDataReturnedListener onDataReturnedListener) {
        mOnDataReturnedListener = onDataReturnedListener;
        mModel.addOnServiceRequestCompletedListener(this);
        mModel.getDeniedReasonsForTimekeeping();
    }

    @Override
    public void onRequestFinished(int requestCode, int resultCode, Response response, Request request, ApiAction action) {
        // A resultCode of -1, or any action other than the one below, is ignored and leaves this
        // object registered, so the caller's listener is not called.
        if (resultCode != -1) {
            switch (action) {
                case ACTION_GET_DENIED_REASONS_FOR_TIMEKEEPING:
                    Gson gson = new Gson();
                    // The TypeToken keeps the ArrayList element type, which erasure would drop
                    // from a plain class literal, so Gson builds TimekeepingDeniedReason objects.
                    Type deniedReasonsType = new TypeToken<ArrayList<TimekeepingDeniedReason>>() {}.getType();
                    ArrayList<TimekeepingDeniedReason> deniedReasonList = gson.fromJson(response.getBody(), deniedReasonsType);
                    mOnDataReturnedListener.onDataReturned(deniedReasonList);
                    // Unregistering after delivery means each getData call registers afresh.
                    mModel.removeOnServiceRequestCompleteListener(this);
                    break;
            }
        }
    }
}
