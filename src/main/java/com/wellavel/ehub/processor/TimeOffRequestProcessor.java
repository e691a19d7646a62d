/*
 * Turns server JSON for time-off requests, absence reasons and hourly benefit buckets into batched
 * content-provider writes, picking the parser by the action in parse. A time-off response fans out
 * into three tables: the requests, their day-by-day details, and one derived summary row per
 * request built from its sorted details. A benefit response can gain a synthetic "Unpaid" bucket
 * when the original request body asks for one, and each bucket's details go to their own table.
 * Every write goes through OperationBuilder, which is given the current stored hash codes and then
 * applied with applyOperations from BaseProcessor.
 */
package com.wellavel.ehub.processor;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.entity.AbsenceReason;
import com.wellavel.ehub.entity.BenefitBucketSummary;
import com.wellavel.ehub.entity.TimeOffRequest;
import com.wellavel.ehub.entity.TimeOffRequestDetail;
import com.wellavel.ehub.entity.TimeOffRequestGroupBy;
import com.wellavel.ehub.entity.TimeOffRequestHourlyBenefit;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.OperationBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import app.actions.ApiAction;

public class TimeOffRequestProcessor extends BaseProcessor {
    @Override
    public void parse(ApiAction action, Response response, Request request) {
        // Any action not listed here falls to default and writes nothing.
        switch (action) {
            case ACTION_GET_TIME_OFF_REQUESTS:
                parseTimeOffRequest(response);
                break;
            case ACTION_GET_ABSENCE_REASONS:
                parseAbsenceReasons(response);
                break;
            case ACTION_GET_BENEFIT_BUCKET_FOR_EMPLOYEE:
                parseTimeOffRequestHourlyBenefits(request, response);
                break;
            default:
                break;
        }
    }

    private void parseAbsenceReasons(Response response) {
        Type type = new TypeToken<List<AbsenceReason>>() {
        }.getType();
        Gson gson = new Gson();
        gson.serializeNulls();
        // A null result from Gson, such as for an empty body, skips all writes below.
        List<AbsenceReason> reasons = gson.fromJson(response.getBody(), type);
        if (reasons != null) {

            OperationBuilder<AbsenceReason> b = new OperationBuilder<>
                    (EHubContract.AbsenceReasons.contentUri,
                            new String[]{"ID"});
            // The hash codes are loaded with no selection, so every stored absence-reason row is
            // passed to the builder along with the parsed list.
            applyOperations(b.buildOperations(reasons, b.loadHashCodes(mContext, null, null)));

        }
    }

    private void parseTimeOffRequest(Response response) {
        Type type = new TypeToken<List<TimeOffRequest>>() {
        }.getType();
        Gson gson = new Gson();
        gson.serializeNulls();
        List<TimeOffRequest> requests = gson.fromJson(response.getBody(), type);
        if (requests != null) {
            OperationBuilder<TimeOffRequest> o =
                    new OperationBuilder<TimeOffRequest>(EHubContract.TimeOffRequest2.contentUri, new String[]{"TimeOffRequestID"});
            // Requests are written before their details and summaries, and only their own URI is
            // notified here; the detail and group-by URIs are notified inside the calls that write
            // them.
            applyOperations(o.buildOperations(requests, o.loadHashCodes(mContext, null, null)));
            parseTimeOffRequestDetails(requests);
            contentResolver.notifyChange(EHubContract.TimeOffRequest2.contentUri, null);
        }

    }

    private void parseTimeOffRequestDetails(List<TimeOffRequest> timeOffRequests) {
        List<TimeOffRequestDetail> alltimeOffRequestDetails = new ArrayList<TimeOffRequestDetail>();
        List<TimeOffRequestGroupBy> timeOffRequestGroupBys = new ArrayList<TimeOffRequestGroupBy>();
        // Each request's detail list is sorted in place, so the stored details and the group-by
        // row's first and last dates both follow SortByDate order.
        for (TimeOffRequest request : timeOffRequests) {
            // SORT BY DATE
            Collections.sort(request.getEETimeoffRecordDetails(), new SortByDate());
            timeOffRequestGroupBys.add(getTimeOffRequestGroupBy(request));
            alltimeOffRequestDetails.addAll(request.getEETimeoffRecordDetails());
        }

        OperationBuilder<TimeOffRequestDetail> d = new OperationBuilder<TimeOffRequestDetail>(EHubContract.TimeOffRequestDetail2.contentUri, new String[]{"TimeOffRequestDetailID"});
        // Details from all requests are written in one batch rather than per request, then the
        // summaries are built from the same sorted lists.
        applyOperations(d.buildOperations(alltimeOffRequestDetails, d.loadHashCodes(mContext, null, null)));
        parseTimeOffGroupBy(timeOffRequestGroupBys);
        contentResolver.notifyChange(EHubContract.TimeOffRequestDetail2.contentUri, null);
    }


    /**
     * Builds one summary row from a request and its already sorted details; the list must hold at
     * least one detail because get(0) is read unconditionally.
     */
    private TimeOffRequestGroupBy getTimeOffRequestGroupBy(TimeOffRequest r) {
        TimeOffRequestGroupBy results = new TimeOffRequestGroupBy();
        List<TimeOffRequestDetail> details = r.getEETimeoffRecordDetails();
        float sum = 0.0f;
        for (TimeOffRequestDetail detail : details) {
            // Hours are totalled as float, so details of 8, 8 and 4 hours give 20.0.
            sum += detail.getHours();
        }
        String dateRange;
        TimeOffRequestDetail d1 = details.get(0);
        DateTimeFormatter format = DateTimeFormat.forPattern("MM/dd/yyyy");
        // Dates are formatted in UTC so the printed day does not shift with the device's time
        // zone.
        DateTimeZone timeZone = DateTimeZone.UTC;
        DateTime date1 = new DateTime(d1.getWorkDateAsMillis(), timeZone);
        String dateRange1 = format.print(date1);

        // IF MORE THAN ONE DETAIL, SHOW FIRST TO LAST DATE
        if (details.size() > 1) {
            TimeOffRequestDetail d2 = details.get(details.size() - 1);
            DateTime date2 = new DateTime(d2.getWorkDateAsMillis(), timeZone);
            String dateRange2 = format.print(date2);
            dateRange = dateRange1 + " to " + dateRange2;
        } else {
            dateRange = dateRange1;
        }
        results.setDateRange(dateRange);
        results.setHours(sum);
        results.setStatus(r.getStatus());
        // The reason description holds the numeric reason ID as text, not a looked-up description.
        results.setReasonDescription(String.valueOf(r.getReasonID()));
        results.setTimeOffRequestID(r.getID());
        // The work date is taken from the first detail after sorting.
        results.setWorkDate(d1.getWorkDate());
        results.setCanUpdate(r.getCanUpdate());
        results.setCanCancel(r.getCanCancel());
        results.setEmployeeNumber(r.getEmployeeNumber());
        results.setCreatedBy(r.getCreatedBy());
        return results;
    }

    private void parseTimeOffGroupBy(List<TimeOffRequestGroupBy> timeOffRequestGroupBys) {
        // Summary rows are keyed by the request ID together with the employee number.
        OperationBuilder<TimeOffRequestGroupBy> d = new OperationBuilder<>(EHubContract.TimeOffRequestListGroupBy.contentUri, new String[]{"TimeOffRequestID", "EmployeeNumber"});
        applyOperations(d.buildOperations(timeOffRequestGroupBys, d.loadHashCodes(mContext, null, null)));
        contentResolver.notifyChange(EHubContract.TimeOffRequestListGroupBy.contentUri, null);
    }

    private void parseTimeOffRequestHourlyBenefitDetails
            (List<TimeOffRequestHourlyBenefit> benefits) {
        // The raw list collects detail objects from every bucket so they can be written in one
        // batch.
        List details = new ArrayList<>();

        for (TimeOffRequestHourlyBenefit benefit : benefits) {
            details.addAll(benefit.getDetails());
        }

        OperationBuilder d = new OperationBuilder
                (EHubContract.TimeOffRequestHourlyBenefitDetail.contentUri, new String[]{"BenefitID", "BenefitDetailID", "Type"});
        applyOperations(d.buildOperations(details, d.loadHashCodes(mContext, null, null)));

    }

    private void parseTimeOffRequestHourlyBenefits(Request request, Response response) {

        Type type = new TypeToken<List<TimeOffRequestHourlyBenefit>>() {
        }.getType();
        Gson gson = new Gson();
        gson.serializeNulls();
        List<TimeOffRequestHourlyBenefit> benefits = gson.fromJson(response.getBody(), type);

        // Add an unpaid bucket when the request asks for it.
        String jsonRequest = request.getBody();
        JsonParser json = new JsonParser();
        JsonElement object = json.parse(jsonRequest);
        JsonObject requestArray = object.getAsJsonObject();
        // The request body must be a JSON object carrying a boolean "hasUnpaid"; the bucket is
        // only appended when the response parsed to a list.
        if (benefits != null && requestArray.get("hasUnpaid").getAsBoolean()) {
            // Add a new timeoff request bucket for Unpaid
            TimeOffRequestHourlyBenefit unpaidBenefit = new TimeOffRequestHourlyBenefit();
            // The Unpaid bucket uses ID 0, an empty summary and an empty detail list, so it adds a
            // bucket row but no detail rows.
            unpaidBenefit.setId(0);
            unpaidBenefit.setBenefitDescription("Unpaid");
            BenefitBucketSummary summary = new BenefitBucketSummary();
            unpaidBenefit.setBenefitSummary(summary);
            List benefitDetails = new ArrayList<>();
            unpaidBenefit.setDetails(benefitDetails);
            benefits.add(unpaidBenefit);
        }
        if (benefits != null) {

            OperationBuilder<TimeOffRequestHourlyBenefit> b = new OperationBuilder
                    <TimeOffRequestHourlyBenefit>(EHubContract.TimeOffRequestHourlyBenefit2.contentUri, new String[]{"BenefitId"});
            // Buckets are written before their details, which come from the same list and so
            // include the Unpaid bucket's empty details.
            applyOperations(b.buildOperations(benefits, b.loadHashCodes(mContext, null, null)));

            parseTimeOffRequestHourlyBenefitDetails(benefits);

        }
    }
}
