/*
 * Sends the logout request with only an action and a URL, no body or processor class, and returns
 * the int from the inherited makeServiceCall.
 */
package com.wellavel.ehub.model;

import android.content.Context;

import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.RequestBuilder;

import app.actions.ApiAction;

public class LogoutModel extends BaseModel {

    public LogoutModel(Context context) {
        super(context);
    }

    /**
     * Call to logout
     */
    public int logOut() {

        final Request logoutRequest = new RequestBuilder()
            .action(ApiAction.ACTION_EHUB_LOGOUT)
            .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/Logout")
            .build();

        return makeServiceCall(logoutRequest);
    }
}
