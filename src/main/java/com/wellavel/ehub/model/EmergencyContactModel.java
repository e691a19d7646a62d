/*
 * Requests one employee's emergency contact information under the employee profiles screen id.
 * EmergencyContactProcessor parses the reply, and caching is not enabled.
 */
package com.wellavel.ehub.model;

import android.content.Context;

import com.wellavel.ehub.processor.EmergencyContactProcessor;
import com.wellavel.ehub.service.RequestBuilder;

import app.actions.ApiAction;
import app.actions.FeatureId;

public class EmergencyContactModel extends BaseModel implements IEmergencyContactModel {

    /**
     * Public body key. getEmergencyContacts sends its jobNumber argument under this key, so the
     * server receives that value as an employee number.
     */
    public static final String EMPLOYEE_NUMBER = "employeeNumber";

    public EmergencyContactModel(Context context) {
        super(context);
    }

    @Override
    public int getEmergencyContacts(String jobNumber) {
        return makeServiceCall(new RequestBuilder()
                .action(ApiAction.ACTION_GET_EMERGENCY_CONTACTS)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetEmployeeEmergencyContactInfo")
                .addToBody(EMPLOYEE_NUMBER, jobNumber)
                .screenId(FeatureId.PAY_Employee_Profiles.getId())
                .processorClassName(EmergencyContactProcessor.class.getName())
                .build());
    }
}
