/*
 * Fetches the signed-in user's unread message count once. getData registers this object on the
 * message center model and sends the request with the current user name. The matching response is
 * parsed from JSON into a MessageCount, passed to the caller's listener, and the registration is
 * removed. Responses for other actions are ignored and keep it registered.
 */
package com.wellavel.ehub.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.entity.MessageCount;
import com.wellavel.ehub.interfaces.ModelMethod;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.user.UserManager;

import java.lang.reflect.Type;

import app.actions.ApiAction;

public class GetUnreadMessageCount implements ModelMethod, OnRequestFinishedListener {

    private OnDataReturnedListener mOnDataReturnedListener;
    private IMessageCenterModel mModel;

    public GetUnreadMessageCount(IMessageCenterModel model) {
        mModel = model;
    }

    @Override
    public void getData(OnDataReturnedListener onDataReturnedListener) {
        this.mOnDataReturnedListener = onDataReturnedListener;
        mModel.addOnServiceRequestCompletedListener(this);
        mModel.getUnreadMessageCount(UserManager.getUser().getUserName());
    }

    @Override
    public void onRequestFinished(final int requestId, final int resultCode, final Response response,
                                  final Request request, final ApiAction apiAction) {
        // A result code of -1 is ignored and the listener stays registered for a later response.
        if (resultCode == -1) return;

        switch(apiAction) {
            case ACTION_GET_UNREAD_MESSAGE_COUNT:
                // This TypeToken resolves to plain MessageCount, the same as passing
                // MessageCount.class.
                Type listType = new TypeToken<MessageCount>() {}.getType();
                // Gson returns null for a null body, so the caller's listener can receive null.
                // Malformed JSON throws before the removal below and leaves this object
                // registered.
                MessageCount unreadMessageCount = new Gson().fromJson(response.getBody(), listType);
                mOnDataReturnedListener.onDataReturned(unreadMessageCount);
                mModel.removeOnServiceRequestCompleteListener(this);
                break;
        }
    }
}
