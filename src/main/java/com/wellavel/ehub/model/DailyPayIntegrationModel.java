/*
 * Requests the current user's pay integration enrollment status with no body parameters and no
 * processor class, and marks the request with skipErrorHandling.
 */
package com.wellavel.ehub.model;

import android.content.Context;

import com.wellavel.ehub.service.RequestBuilder;

import app.actions.ApiAction;

public class DailyPayIntegrationModel extends BaseModel implements IDailyPayIntegrationModel {

    public DailyPayIntegrationModel(Context context) {
        super(context);
    }

    @Override
    public int getEmployeeEnrollmentStatus() {
        return makeServiceCall(new RequestBuilder()
                .action(ApiAction.ACTION_GET_DAILYPAY_USER_INFORMATION)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetDailyPayUserInformation")
                .skipErrorHandling()
                .build());
    }
}
