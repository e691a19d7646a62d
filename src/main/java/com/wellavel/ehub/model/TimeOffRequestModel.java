/*
 * Sends the employee time-off service calls: listing, reading, creating, editing and cancelling
 * time-off records, plus absence reasons, benefit buckets and settings. Each method fills a
 * RequestBuilder and returns the int from the inherited makeServiceCall; most reads name
 * TimeOffRequestProcessor to handle the response, and the single-record, list and benefit reads
 * also enable hashing and caching with the model's mContext. Create and edit share one transform:
 * the record is serialized with Gson, reopened with org.json to add BaseUrl and rewrite each
 * detail's WorkDate and zero BenefitID, then parsed back into a Gson JsonElement for the body.
 */
package com.wellavel.ehub.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.wellavel.ehub.entity.EmployeeTimeOffRecord;
import com.wellavel.ehub.processor.TimeOffRequestProcessor;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.RequestBuilder;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.actions.ApiAction;
import app.actions.FeatureId;

public class TimeOffRequestModel extends BaseModel implements ITimeOffRequestModel {
    public TimeOffRequestModel(Context context) {
        super(context);
    }

    @Override
    public int cancelTimeOffRequest(String baseUrl, int recordID) {
        // The record id is sent as a decimal string, e.g. 42 as "42", together with the caller's
        // baseUrl.
        RequestBuilder rb = new RequestBuilder().action(ApiAction.ACTION_CANCEL_TIME_OFF_RECORD)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/DeleteEETimeOffRecord")
                .addToBody("eeTimeoffRecordId", String.valueOf(recordID))
                .addToBody("baseUrl", baseUrl);
        Request request = rb.build();
        return makeServiceCall(request);
    }

    @Override
    public int createTimeOffRecord(EmployeeTimeOffRecord eeTimeOffRecord) {
        Gson gson = new Gson();
        String json = gson.toJson(eeTimeOffRecord);
        try {
            // org.json edits the Gson output; if EETimeoffRecordDetails was null, Gson's default
            // leaves it out, get() throws JSONException, and the Gson JSON is sent as it was.
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.put("BaseUrl", "https://" + UserManager.getWebsite());
            JSONArray jsonArray = (JSONArray) jsonObject.get("EETimeoffRecordDetails");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject innerObj = jsonArray.getJSONObject(i);
                // WorkDate must serialize as a long, which getString returns as text and parseLong
                // reads back, e.g. 1500000000000; a non-numeric value throws
                // NumberFormatException, which the JSONException catch does not cover.
                innerObj.put("WorkDate", DateTimeUtils.formatTimeForServiceCall(Long.parseLong(innerObj.getString("WorkDate"))));
                if (innerObj.getInt("BenefitID") == 0) {
                    // org.json's put with a null value removes the key, so a zero BenefitID leaves
                    // that detail without a BenefitID at all.
                    innerObj.put("BenefitID", null);
                }
                jsonObject.put("EETimeoffRecordDetails", jsonArray);
                json = jsonObject.toString();
            }
        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and the request is still sent with the
            // last value held in json.
            e.printStackTrace();
        }
        RequestBuilder rb = new RequestBuilder().action(ApiAction.ACTION_SAVE_TIME_OFF_RECORD)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/SaveEETimeOffRecord")
                .screenId(FeatureId.HR_Request_Time_Off.getId())
                .addJsonElementToBody("eeTimeOffRecord", gson.fromJson(json, JsonElement.class));
        Request request = rb.build();
        return makeServiceCall(request);
    }

    @Override
    public int editTimeOffRecord(EmployeeTimeOffRecord record) {
        // Same transform as createTimeOffRecord, with only the action and endpoint differing, so a
        // change to one needs the same change in the other.
        Gson gson = new Gson();
        String json = new Gson().toJson(record);
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.put("BaseUrl", "https://" + UserManager.getWebsite());
            JSONArray jsonArray = (JSONArray) jsonObject.get("EETimeoffRecordDetails");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject innerObj = jsonArray.getJSONObject(i);
                innerObj.put("WorkDate", DateTimeUtils.formatTimeForServiceCall(Long.parseLong(innerObj.getString("WorkDate"))));
                if (innerObj.getInt("BenefitID") == 0) {
                    innerObj.put("BenefitID", null);
                }
                jsonObject.put("EETimeoffRecordDetails", jsonArray);
                json = jsonObject.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBuilder rb = new RequestBuilder().action(ApiAction.ACTION_EDIT_TIME_OFF_RECORD)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/UpdateEETimeOffRecord")
                .screenId(FeatureId.HR_Request_Time_Off.getId())
                .addJsonElementToBody("eeTimeOffRecord", gson.fromJson(json, JsonElement.class));
        return makeServiceCall(rb.build());
    }

    @Override
    public int getAbsenceReasons(int employeeType) {
        // employeeType goes as a decimal string; unlike the other processor-backed reads, this one
        // does not enable caching.
        RequestBuilder rb = new RequestBuilder().action(ApiAction.ACTION_GET_ABSENCE_REASONS)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetEETimeoffAbsenceReasons")
                .addToBody("employeeType", String.valueOf(employeeType))
                .processorClassName(TimeOffRequestProcessor.class.getName());
        return makeServiceCall(rb.build());
    }

    @Override
    public int getTimeOffRequest(int recordID) {
        // The id goes as an integer through addIntToBody, whereas cancelTimeOffRequest sends its
        // id as a string.
        RequestBuilder rb = new RequestBuilder().action(ApiAction.ACTION_GET_TIME_OFF_REQUEST)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetEETimeOffRecord")
                .addIntToBody("id", recordID)
                .enableHashingAndCaching(mContext)
                .processorClassName(TimeOffRequestProcessor.class.getName());
        Request request = rb.build();
        return makeServiceCall(request);
    }

    @Override
    public int getTimeOffRequestHourlyBenefits(String employeeId, boolean showNoPaid) {
        // hasUnpaid is sent as the text "true" or "false" from showNoPaid.
        RequestBuilder rb = new RequestBuilder().action(ApiAction.ACTION_GET_BENEFIT_BUCKET_FOR_EMPLOYEE)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetBenefitsBucketsForEmployee")
                .addToBody("employeeID", employeeId)
                .addToBody("hasUnpaid", String.valueOf(showNoPaid))
                .enableHashingAndCaching(mContext)
                .processorClassName(TimeOffRequestProcessor.class.getName());
        Request request = rb.build();
        return makeServiceCall(request);
    }

    @Override
    public int getTimeOffRequests(String employeeNumber, DateTime startDate, DateTime endDate, int dateRange) {
        // The dateRange argument is sent under the status key.
        RequestBuilder rb = new RequestBuilder().action(ApiAction.ACTION_GET_TIME_OFF_REQUESTS)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetEETimeOffRecords")
                .addToBody("employeeID", employeeNumber)
                .addToBody("status", String.valueOf(dateRange))
                .enableHashingAndCaching(mContext)
                .screenId(FeatureId.HR_Request_Time_Off.getId())
                .processorClassName(TimeOffRequestProcessor.class.getName());
        // Dates are added only when both are given, as Joda's ISO 8601 toString(); if either is
        // null, neither is sent.
        if ((startDate != null) && (endDate != null)) {
            rb.addToBody("fromDate", startDate.toString())
                    .addToBody("toDate", endDate.toString());
        }
        Request request = rb.build();
        return makeServiceCall(request);
    }

    @Override
    public int getTimeOffSettings() {
        // Sends no body fields.
        RequestBuilder rb = new RequestBuilder().action(ApiAction.ACTION_GET_TIME_OFF_SETTINGS)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetEETimeoffSettings");
        Request request = rb.build();
        return makeServiceCall(request);
    }
}
