/*
 * Parses timekeeping JSON responses (employee and job summaries, hours records, hours
 * descriptions, pay-check batches and default settings) and writes them to content-provider tables
 * through batched operations. Most parsers turn the body into a list with Gson, load the hash
 * codes already stored for that table and let an OperationBuilder produce the batch for
 * applyOperations. Hours records use a separate builder whose stored hash codes are keyed by
 * record ID plus last history ID and may be limited to one employee from the request body. That
 * builder's batch then gets a trailing delete of approved rows with no approver. Two static
 * helpers parse meal/rest records and lunch parameters for callers without touching storage, and
 * the record count of each hours sync is reported to analytics.
 */
package com.wellavel.ehub.processor;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.entity.DefaultData;
import com.wellavel.ehub.entity.EmployeePayCheckBatch;
import com.wellavel.ehub.entity.LunchParameters;
import com.wellavel.ehub.entity.TImekeepingSummaryEmployeeRecord;
import com.wellavel.ehub.entity.TimekeepingEmployeeSummary;
import com.wellavel.ehub.entity.TimekeepingHoursDescription;
import com.wellavel.ehub.entity.TimekeepingJobSummary;
import com.wellavel.ehub.entity.TimekeepingMealAndRestRecord;
import com.wellavel.ehub.entity.TimekeepingRecord;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.OperationBuilder;
import com.wellavel.ehub.util.OperationBuilderForTimekeepingRecords;
import com.wellavel.ehub.util.OperationBuilderResults;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.actions.ApiAction;

public class TimekeepingProcessor extends BaseProcessor {


    @Override
    public void parse(ApiAction action, Response response, Request request) {
        // Three record actions share one parser, so they write to the same table in the same way;
        // unknown actions do nothing.
        switch (action) {
            case ACTION_GET_TIMEKEEPING_EMPLOYEE_SUMMARY:
                this.parseTimekeepingEmployeeSummary(response);
                break;
            case ACTION_GET_TIMEKEEPING_JOB_SUMMARY:
                this.parseTimekeepingJobSummary(response);
                break;
            case ACTION_GET_TIMEKEEPING_RECORDS:
            case ACTION_GET_ALL_TIMEKEEPING_RECORDS:
            case ACTION_GET_TIMEKEEPING_RECORDS_LITE:
                this.parseTimekeepingRecords(response, request);
                break;
            case ACTION_GET_TIMEKEEPING_HOURS_DESCRIPTIONS:
                this.parseTimekeepingHoursDescriptions(response, request);
                break;
            case ACTION_GET_TIMEKEEPING_RECORDS_EMPLOYEE_SUMMARY:
                this.parseTimekeepingEmployeeRecordsSummary(response);
                break;
            case ACTION_GET_EMPLOYEE_PAYCHECK_BATCHES:
                this.parsePayCheckBatches(response);
                break;
            case ACTION_GET_DEFAULT_DATA:
                this.parseDefaultData(response);
                break;
            default:
                break;
        }
    }

    /**
     * Only converts the body to a list and returns it; nothing is stored.
     */
    public static List<TimekeepingMealAndRestRecord> parseMealAndRestRecords(final Response response) {
        final Type rType = new TypeToken<List<TimekeepingMealAndRestRecord>>() {
        }.getType();
        return new Gson().fromJson(response.getBody(), rType);
    }

    public static int parseHoursCategoryIdFromLunchParameters(final Response response) {
        final Type rType = new TypeToken<ArrayList<LunchParameters>>() {
        }.getType();
        // Only the first LunchParameters entry is read, so the body must parse to a non-empty
        // array.
        LunchParameters params = ((ArrayList<LunchParameters>) new Gson().fromJson(response.getBody(), rType)).get(0);
        return params.getHoursCategoryID();
    }

    private void parseDefaultData(final Response response) {
        DefaultData defaultData = new Gson().fromJson(response.getBody(), DefaultData.class);
        ContentValues values = new ContentValues();
        // The table is cleared before the insert, so it keeps a single row holding the latest
        // showReviewed flag.
        values.put("showReviewed", defaultData.isShowReviewed());
        contentResolver.delete(EHubContract.DefaultData2.contentUri, null, null);
        contentResolver.insert(EHubContract.DefaultData2.contentUri, values);
    }

    private void parsePayCheckBatches(final Response response) {
        final Type rType = new TypeToken<List<EmployeePayCheckBatch>>() {
        }.getType();
        List<EmployeePayCheckBatch> payCheckBatches = new Gson().fromJson(response.getBody(), rType);
        OperationBuilder b =
                new OperationBuilder(EHubContract.PayCheckBatches.contentUri, new String[]{"searchablePayPeriodFrom", "searchablePayPeriodTo"});
        applyOperations(b.buildOperations(payCheckBatches, b.loadHashCodes(mContext)));


    }

    private void parseTimekeepingEmployeeRecordsSummary(final Response response) {
        final Type rType = new TypeToken<List<TImekeepingSummaryEmployeeRecord>>() {
        }.getType();
        List<TImekeepingSummaryEmployeeRecord> sum = new Gson().fromJson(response.getBody(), rType);
        // A null or empty response skips the write, so the stored summary rows are kept unchanged
        // in that case.
        if (sum != null && sum.size() > 0) {
            final OperationBuilder b =
                    new OperationBuilder
                            (EHubContract.TimekeepingSummaryEmployeeRecords.contentUri, new String[]{"summaryKey"});
            applyOperations(b.buildOperations(sum, b.loadHashCodes(mContext)));
        }
    }

    private void parseTimekeepingEmployeeSummary(final Response response) {
        final Type rType = new TypeToken<List<TimekeepingEmployeeSummary>>() {
        }.getType();
        List<TimekeepingEmployeeSummary> sum = new Gson().fromJson(response.getBody(), rType);
        final OperationBuilder b =
                new OperationBuilder
                        (EHubContract.TimekeepingSummaryEmployee.contentUri, new String[]{"employeeNumber"});
        // This buildOperations call takes an extra trailing null argument, unlike the
        // list-and-hash-code form used elsewhere.
        applyOperations(b.buildOperations(sum, b.loadHashCodes(mContext, null, null), null));
    }

    private void parseTimekeepingHoursDescriptions(final Response response, final Request request) {
        final Type rType = new TypeToken<List<TimekeepingHoursDescription>>() {
        }.getType();
        Gson gson = new Gson();
        gson.serializeNulls();
        List<TimekeepingHoursDescription> descriptions = gson.fromJson(response.getBody(), rType);
        String[] updateArgs = new String[1];
        // The request body must hold "categoryID"; it is read as a string for the selection below.
        updateArgs[0] = new JsonParser().parse(request.getBody()).getAsJsonObject().get("categoryID").getAsString();
        final OperationBuilder b =
                new OperationBuilder(EHubContract.TimekeepingHoursDescription2.contentUri, new String[]{"categoryDetailId"});
        // Only stored hash codes for the requested category are loaded, so rows of other
        // categories are left out of the comparison with this response.
        applyOperations(b.buildOperations(descriptions, b.loadHashCodes(mContext, "categoryId = ? ", updateArgs)));
    }

    private void parseTimekeepingJobSummary(final Response response) {
        final Type rType = new TypeToken<List<TimekeepingJobSummary>>() {
        }.getType();
        List<TimekeepingJobSummary> jobs = new Gson().fromJson(response.getBody(), rType);
        final OperationBuilder b =
                new OperationBuilder
                        (EHubContract.TimekeepingSummaryJob.contentUri, new String[]{"jobNumber"});
        applyOperations(b.buildOperations(jobs, b.loadHashCodes(mContext, null, null), null));
    }

    private void parseTimekeepingRecords(final Response response, final Request request) {
        final Type rType = new TypeToken<List<TimekeepingRecord>>() {
        }.getType();
        final List<TimekeepingRecord> records = new Gson().fromJson(response.getBody(), rType);

        // The record count is taken before any write, so the list must not be null.
        reportRecordCount(records.size());

        JsonObject json = new JsonParser().parse(request.getBody()).getAsJsonObject();
        String empNumber = null;
        // Without "empNumber" in the request, hash codes for every employee's records are loaded.
        if(json.has("empNumber")){
            empNumber = json.get("empNumber").getAsString();
        }
        HashMap<String, String> hashCodes = loadTimekeepingHashCodes(empNumber);


        OperationBuilderForTimekeepingRecords b = new OperationBuilderForTimekeepingRecords(EHubContract.TimekeepingRecord2.contentUri, new String[]{"tkHoursId"});
        // The builder compares each record with hashCodes, keyed as getHashMapKey builds them, and
        // returns the operations for the batch.
        OperationBuilderResults results = b.buildTimekeepingOperations(records, hashCodes);

        ContentProviderOperation.Builder updateBuilder;
        updateBuilder = ContentProviderOperation.newDelete(EHubContract.TimekeepingRecord2.contentUri);
        // The delete is appended after the builder's operations, so approved rows without an
        // approver are removed even if this same batch just wrote them.
        updateBuilder.withSelection("statusDescription = ? AND approvedByEmployeeNumber IS NULL", new String[]{"approved"});
        results.operations.add(updateBuilder.build());

        applyOperations(results);
    }

    /**
     * Replaces one stored record, found by its local row id, with the records returned by the
     * service in a single batch: the delete is added first and the inserts follow.
     */
    public void parseFromServiceResponse(final Response response, final int timekeepingHoursId) {
        final Type rType = new TypeToken<List<TimekeepingRecord>>() {
        }.getType();
        final List<TimekeepingRecord> records = new Gson().fromJson(response.getBody(), rType);

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        ContentProviderOperation.Builder updateBuilder;

        // Remove the original record by its row id
        updateBuilder = ContentProviderOperation.newDelete(EHubContract.TimekeepingRecord2.contentUri);
        updateBuilder.withSelection("_id = ? ", new String[]{String.valueOf(timekeepingHoursId)});

        ops.add(updateBuilder.build());

        for (TimekeepingRecord r : records) {

            updateBuilder = ContentProviderOperation.newInsert(EHubContract.TimekeepingRecord2.contentUri);
            r.buildOperation(updateBuilder);
            // The hash code is stored with each insert so later syncs can compare it against
            // server data.
            updateBuilder.withValue("hashCode", r.getHashCode());
            ops.add(updateBuilder.build());
        }
        applyOperations(ops);
    }


    /**
     * The key must match the one the records builder computes from tkHoursId and lastHistoryId,
     * otherwise no stored row would be matched.
     */
    private String getHashMapKey(final Cursor c) {
        return OperationBuilderForTimekeepingRecords.getHashMapKey(c.getString(c.getColumnIndex("tkHoursId")), c.getString(c.getColumnIndex("lastHistoryId")));
    }

    private HashMap<String, String> loadTimekeepingHashCodes(final String employeeNumber) {
        String selection = null;
        String[] selectionArgs = null;
        if (employeeNumber != null) {
            selection = "employeeNumber = ? ";
            selectionArgs = new String[]{employeeNumber};
        }

        Cursor cur = mContext.getContentResolver()
                .query(EHubContract.TimekeepingRecord2.contentUri,
                        new String[]{"tkHoursId", "lastHistoryId", "hashCode"},
                        selection,
                        selectionArgs,
                        null);
        // Returns null rather than an empty map when nothing is stored, and closes the cursor on
        // that path as well.
        if (cur == null || cur.getCount() < 1) {
            if (cur != null) cur.close();
            return null;
        }
        final HashMap<String, String> map = new HashMap<String, String>();

        while (cur.moveToNext()) {
            String hashCode = cur.getString(cur.getColumnIndex("hashCode"));
            // A stored null hash code becomes an empty string, so the key is still present in the
            // map.
            if (hashCode == null) hashCode = "";
            map.put(getHashMapKey(cur), hashCode);
        }
        cur.close();
        return map;
    }

    /**
     * Maps a count to a fixed range label: 0 through 100 (and any negative value) give "0-100",
     * 450 gives "301-600", and 1501 gives ">1500".
     */
    private String getAnalyticsLabelForRecordCount(final int recordCount) {
        String label = "0-100";
        if(recordCount > 100){
            if(recordCount > 100 && recordCount <= 300) {
                label = "101-300";
            } else if(recordCount > 300 && recordCount <= 600) {
                label = "301-600";
            } else if(recordCount > 600 && recordCount <= 1000) {
                label = "601-1000";
            } else if(recordCount > 1000 && recordCount <= 1500) {
                label = "1001-1500";
            } else if(recordCount > 1500) {
                label = ">1500";
            }
        }
        return label;
    }

    private void reportRecordCount(final int recordCount) {
        // The event carries both the bucket label and the exact count as its value.
        AnalyticsManager.getInstance(mContext).logEvent(
                AnalyticsEvent.TK_RECORD_COUNT,
                getAnalyticsLabelForRecordCount(recordCount),
                (long) recordCount);
    }
}
