/*
 * Builds the employee service requests: several employee list lookups, per-employee info and
 * status checks, and three change-request submissions for address, contact details and pay rate.
 * Each method assembles a Request with an action, a URL and body values, then returns what
 * makeServiceCall gives for it. The list lookups name EmployeeProcessor and enable hashing and
 * caching. The submissions build one JSON element, attach it under a single body key, and name no
 * processor. Some lookups share a URL and body and differ only in action, so their replies can be
 * told apart by action alone.
 */
package com.wellavel.ehub.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wellavel.ehub.entity.Employee;
import com.wellavel.ehub.entity.EmployeeAddressChangeRequest;
import com.wellavel.ehub.entity.EmployeeBasicInfo;
import com.wellavel.ehub.entity.EmployeeContactInfoChangeRequest;
import com.wellavel.ehub.entity.EmployeePayRateRequest;
import com.wellavel.ehub.processor.EmployeeProcessor;
import com.wellavel.ehub.processor.TimekeepingProcessor;
import com.wellavel.ehub.service.RequestBuilder;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;

import org.joda.time.DateTime;

import app.actions.ApiAction;
import app.actions.FeatureId;

public class EmployeeModel extends BaseModel implements IEmployeeModel {

    /**
     * Body key used by the per-employee lookups. isEmployeeActive writes the same key as a literal
     * instead of using this constant.
     */
    public static final String ARG_EMPLOYEE_NUMBER = "employeeNumber";

    public EmployeeModel(Context context) {
        super(context);
    }

    /**
     * No body parameters and no processor class are set for this check.
     */
    @Override
    public int checkEmployeeAddressChangeRequest() {
        return makeServiceCall(new RequestBuilder()
                .action(ApiAction.ACTION_CHECK_EMPLOYEE_ADDRESS_REQUEST)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/CheckEmployeeAddressChangeRequest")
                .build());
    }

    /**
     * Uses the same endpoint as getActiveEmployees. Only the action and the lookupType value
     * differ ("4" here, "0" there), so a listener can tell the two replies apart by action.
     */
    @Override
    public int getActiveCheckpointEmployees() {
        return makeServiceCall(new RequestBuilder()
                .action(ApiAction.ACTION_GET_ACTIVE_CHECKPOINT_EMPLOYEES)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetActiveEmployees")
                .addToBody("lookupType", "4")
                .processorClassName(EmployeeProcessor.class.getName())
                .enableHashingAndCaching(mContext)
                .build());
    }

    @Override
    public int getActiveEmployees() {
        return makeServiceCall(new RequestBuilder()
                .action(ApiAction.ACTION_GET_ACTIVE_EMPLOYEES)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetActiveEmployees")
                .addToBody("lookupType", "0")
                .processorClassName(EmployeeProcessor.class.getName())
                .enableHashingAndCaching(mContext)
                .build());
    }

    /**
     * Unlike getEmployeeBasicInfo, this sends the employee number with no screen id and no
     * processor class.
     */
    @Override
    public int getEmployeeAccessibility(String employeeNumber) {
        return makeServiceCall(new RequestBuilder()
                .action(ApiAction.ACTION_GET_EMPLOYEE_ACCESSIBILITY)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetEmployeeAccessibility")
                .addToBody(ARG_EMPLOYEE_NUMBER, employeeNumber)
                .build());
    }

    /**
     * Tagged with the employee profiles screen id, the same one the emergency contact request
     * uses. EmployeeProcessor parses the reply, and caching is not enabled.
     */
    @Override
    public int getEmployeeBasicInfo(String employeeNumber) {
        return makeServiceCall(new RequestBuilder()
                .action(ApiAction.ACTION_GET_EMPLOYEE_BASIC_INFO)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetEmployeeBasicInfo")
                .addToBody(ARG_EMPLOYEE_NUMBER, employeeNumber)
                .screenId(FeatureId.PAY_Employee_Profiles.getId())
                .processorClassName(EmployeeProcessor.class.getName())
                .build());
    }

    @Override
    public int getEmployeePhoneType() {
        return makeServiceCall(new RequestBuilder()
                .action(ApiAction.ACTION_GET_EMPLOYEE_PHONE_TYPE_LOOKUP)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetEmployeePhoneTypeLookup")
                .build());
    }

    /**
     * Matches getEmployeesBySupervisor in URL and body; only the action differs. The overload
     * below adds a jobNumber filter under this same action.
     */
    @Override
    public int getEmployees() {
        return makeServiceCall(new RequestBuilder()
                .action(ApiAction.ACTION_GET_EMPLOYEES)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetEmployees")
                .addToBody("lookupType", "1")
                .processorClassName(EmployeeProcessor.class.getName())
                .enableHashingAndCaching(mContext)
                .build());
    }

    /**
     * Uses the same action and lookupType as the no-argument overload plus a jobNumber key. A
     * listener for ACTION_GET_EMPLOYEES therefore receives both kinds of result and cannot tell
     * them apart by action.
     */
    @Override
    public int getEmployees(String jobNumber) {
        return makeServiceCall(new RequestBuilder()
                .action(ApiAction.ACTION_GET_EMPLOYEES)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetEmployees")
                .addToBody("lookupType", "1")
                .addToBody("jobNumber", jobNumber)
                .processorClassName(EmployeeProcessor.class.getName())
                .enableHashingAndCaching(mContext)
                .build());
    }

    @Override
    public int getEmployeesBySupervisor() {
        return makeServiceCall(new RequestBuilder()
                .action(ApiAction.ACTION_GET_EMPLOYEES_BY_SUPERVISOR)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetEmployees")
                .addToBody("lookupType", "1")
                .processorClassName(EmployeeProcessor.class.getName())
                .enableHashingAndCaching(mContext)
                .build());
    }


    /**
     * The employee number is sent under essUserID, not employeeNumber, next to the primary job
     * number sent as jobNumber.
     */
    @Override
    public int getEmployeesFromPrimaryJob(String primaryJobNumber, String employeeNumber) {
        return makeServiceCall(new RequestBuilder()
                .action(ApiAction.ACTION_GET_EMPLOYEES_BY_JOB_NUMBER)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetEmployeesByJobNumber")
                .addToBody("jobNumber", primaryJobNumber)
                .addToBody("essUserID", employeeNumber)
                .processorClassName(EmployeeProcessor.class.getName())
                .enableHashingAndCaching(mContext)
                .build());
    }

    /**
     * The only list lookup here tagged with a screen id, the timekeeping one. It sends no body
     * parameters.
     */
    @Override
    public int getTimekeepingEmployees() {
        return makeServiceCall(new RequestBuilder()
                .action(ApiAction.ACTION_GET_TIMEKEEPING_EMPLOYEES)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetTimekeepingEmployees")
                .screenId(FeatureId.TK_Timekeeping.getId())
                .processorClassName(EmployeeProcessor.class.getName())
                .enableHashingAndCaching(mContext)
                .build());
    }

    /**
     * The status date goes through the same formatter that the pay rate submission uses for its
     * effective date. TimekeepingProcessor, not EmployeeProcessor, is named for the reply.
     */
    @Override
    public int isEmployeeActive(String employeeNumber, DateTime statusDate) {
        return makeServiceCall(new RequestBuilder()
                .action(ApiAction.ACTION_IS_EMPLOYEE_ACTIVE)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/IsEmployeeActive")
                .addToBody("employeeNumber", employeeNumber)
                .addToBody("statusDate", DateTimeFormat.formatForServiceCall(statusDate))
                .processorClassName(TimekeepingProcessor.class.getName())
                .build());
    }

    @Override
    public int submitEmployeeAddressChangeRequest(EmployeeAddressChangeRequest employeeAddressChangeRequest) {

        // Property names in this object are the server's field names. Gson's addProperty writes a
        // null value as JSON null instead of dropping the key, so every key is sent.
        JsonObject jsonAddressRequest = new JsonObject();
        jsonAddressRequest.addProperty("RequestedBy", employeeAddressChangeRequest.getRequestedBy());
        jsonAddressRequest.addProperty("EmployeeNumber", employeeAddressChangeRequest.getEmployeeNumber());
        jsonAddressRequest.addProperty("Address1", employeeAddressChangeRequest.getEmployeeAddress1());
        jsonAddressRequest.addProperty("Address2", employeeAddressChangeRequest.getEmployeeAddress2());
        jsonAddressRequest.addProperty("City", employeeAddressChangeRequest.getEmployeeCity());
        jsonAddressRequest.addProperty("State", employeeAddressChangeRequest.getEmployeeState());
        jsonAddressRequest.addProperty("Zip", employeeAddressChangeRequest.getEmployeeZip());
        jsonAddressRequest.addProperty("PhysicalAddress1", employeeAddressChangeRequest.getEmployeePhysicalAddress1());
        jsonAddressRequest.addProperty("PhysicalAddress2", employeeAddressChangeRequest.getEmployeePhysicalAddress2());
        jsonAddressRequest.addProperty("PhysicalCity", employeeAddressChangeRequest.getEmployeePhysicalCity());
        jsonAddressRequest.addProperty("PhysicalState", employeeAddressChangeRequest.getEmployeePhysicalState());
        jsonAddressRequest.addProperty("PhysicalZip", employeeAddressChangeRequest.getEmployeePhysicalZip());
        // The physical address fields above are sent whatever this flag holds.
        jsonAddressRequest.addProperty("SamePhysicalAddress", employeeAddressChangeRequest.getSamePhysicalAddress());

        // The whole object goes under the single body key employeeAddressChangeRequest.
        return makeServiceCall(new RequestBuilder()
                .action(ApiAction.ACTION_SUBMIT_EMPLOYEE_ADDRESS_CHANGE_REQUEST)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/SubmitEmployeeAddressChangeRequest")
                .addJsonElementToBody("employeeAddressChangeRequest", jsonAddressRequest)
                .build());

    }

    @Override
    public int submitEmployeeContactInfoChangeRequest(EmployeeContactInfoChangeRequest request) {

        // Three phone slots, each with a number, a description id and an extension. Unused slots
        // are still sent as keys, holding JSON null where the getter returns null.
        JsonObject jsonRequest = new JsonObject();
        jsonRequest.addProperty("RequestedBy", request.getRequestedBy());
        jsonRequest.addProperty("EmployeeNumber", request.getEmployeeNumber());
        jsonRequest.addProperty("EmailAddress", request.getEmailAddress());
        jsonRequest.addProperty("Phone1", request.getPhone1());
        jsonRequest.addProperty("Phone1DescriptionID", request.getPhone1DescriptionId());
        jsonRequest.addProperty("Phone1Extension", request.getPhone1Extension());
        jsonRequest.addProperty("Phone2", request.getPhone2());
        jsonRequest.addProperty("Phone2DescriptionID", request.getPhone2DescriptionId());
        jsonRequest.addProperty("Phone2Extension", request.getPhone2Extension());
        jsonRequest.addProperty("Phone3", request.getPhone3());
        jsonRequest.addProperty("Phone3DescriptionID", request.getPhone3DescriptionId());
        jsonRequest.addProperty("Phone3Extension", request.getPhone3Extension());


        return makeServiceCall(new RequestBuilder()
                .action(ApiAction.ACTION_SUBMIT_EMPLOYEE_CONTACT_INFO_CHANGE_REQUEST)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/SubmitEmployeeContactInfoChangeRequest")
                .addJsonElementToBody("employeeContactInfoChangeRequest", jsonRequest)
                .build());
    }

    /**
     * Pairs the current base pay rate and its effective date, read from employeeBasicInfo, with
     * the new rate and date, so the server receives the old and new values in one request.
     */
    @Override
    public int submitEmployeePayRateChangeRequest(Employee employee, EmployeeBasicInfo employeeBasicInfo, float newPayRate, DateTime newEffectiveDate, String notes) {

        EmployeePayRateRequest payRateRequest = new EmployeePayRateRequest();
        payRateRequest.setOriginalAmount(Float.valueOf(employeeBasicInfo.getBasePayRate()));
        payRateRequest.setOriginalEffectiveDate(employeeBasicInfo.getPayRateEffectiveDate());
        payRateRequest.setAmount(newPayRate);
        // Drops the time of day before formatting: a new effective date at 15:30 becomes midnight
        // at the start of the same calendar day.
        payRateRequest.setEffectiveDate(DateTimeFormat.formatForServiceCall(newEffectiveDate.toLocalDate().toDateTimeAtStartOfDay()));
        // The requester is the signed-in user from UserManager, which may differ from the employee
        // whose rate changes.
        payRateRequest.setRequestedBy(String.valueOf(UserManager.getUser().getUserName()));
        payRateRequest.setNotes(notes);
        payRateRequest.setEmployeeNumber(String.valueOf(employee.getNumber()));

        // Unlike the hand-built objects above, this request is serialized from its fields by Gson.
        // A default Gson leaves null fields out of the tree.
        Gson gson = new Gson();
        JsonElement jsonEmployeePayRateRequest = gson.toJsonTree(payRateRequest);

        return makeServiceCall(new RequestBuilder()
                .action(ApiAction.ACTION_SUBMIT_EMPLOYEE_PAY_RATE_CHANGE_REQUEST)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/SubmitEmployeePayRateChangeRequest")
                .addJsonElementToBody("employeePayRateChangeRequest", jsonEmployeePayRateRequest)
                .build());
    }
}
