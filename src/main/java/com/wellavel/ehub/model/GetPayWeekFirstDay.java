/*
 * Fetches the first day of the pay week as a one-shot request. getData registers this object as a
 * completion listener on the timekeeping model and starts the request. When the matching response
 * arrives, it passes DateTimeUtils.getLastOccurrenceOfWeekDay of the returned number to the
 * caller's listener, then unregisters. Responses for other actions pass through and leave it
 * registered.
 */
package com.wellavel.ehub.model;

import com.wellavel.ehub.interfaces.ModelMethod;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;

import app.actions.ApiAction;

public class GetPayWeekFirstDay implements ModelMethod, OnRequestFinishedListener {
    private OnDataReturnedListener mOnDataReturnedListener;
    private ITimekeepingModel mModel;

    public GetPayWeekFirstDay(ITimekeepingModel model) {
        mModel = model;
    }

    @Override
    public void getData(OnDataReturnedListener mOnDataReturnedListener) {
        // The caller's listener is stored and this object registered before the request starts, so
        // a response delivered during getPayWeekFirstDay can still be handled.
        this.mOnDataReturnedListener = mOnDataReturnedListener;
        mModel.addOnServiceRequestCompletedListener(this);
        mModel.getPayWeekFirstDay();
    }

    @Override
    public void onRequestFinished(final int requestId, final int resultCode, final Response response,
                                  final Request request, final ApiAction apiAction) {
        // A result code of -1 is ignored and the listener stays registered.
        if (resultCode == -1) return;

        switch(apiAction) {
            case ACTION_GET_PAY_WEEK_FIRST_DAY:
                // The body must be a plain integer day of week; anything else unregisters
                // without a result.
                int dayOfWeek;
                try {
                    // A null body also ends in NumberFormatException here and takes the same
                    // unregister path.
                    dayOfWeek = Integer.valueOf(response.getBody());
                } catch (NumberFormatException e) {
                    mModel.removeOnServiceRequestCompleteListener(this);
                    break;
                }
                mOnDataReturnedListener.onDataReturned(DateTimeUtils.getLastOccurrenceOfWeekDay(dayOfWeek));
                mModel.removeOnServiceRequestCompleteListener(this);
                break;
        }
    }
}
