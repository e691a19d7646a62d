/*
 * Replaces the stored benefit rows of one employee with the rows in the response, then flags one
 * summary row per benefit description. The employee number comes from the request body. The
 * employee's existing rows are deleted and the new ones bulk-inserted; after that, two queries
 * read back the distinct descriptions and all of that employee's rows sorted newest first. For
 * each description, the first matching row in that order is marked as its summary.
 */
package com.wellavel.ehub.processor;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.entity.HourlyBenefit;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.actions.ApiAction;

public class HourlyBenefitsProcessor extends BaseProcessor {

    private void processHourlyBenefits(Response response, Request request) {
        try {
            // The request body must hold employeeNumber; if it does not, getString throws
            // JSONException, which is caught below, so no rows are deleted or written.
            JSONObject jTimesheetRequest = new JSONObject(request.getBody());
            String employeeNumber = jTimesheetRequest.getString("employeeNumber");

            Type listType = new TypeToken<List<HourlyBenefit>>() {
            }.getType();

            Gson gson = new Gson();
            List<HourlyBenefit> benefits = gson.fromJson(response.getBody(), listType);

            ContentValues[] tsDetailsInserts = new ContentValues[benefits.size()];

            for (int i = 0; i < benefits.size(); i++) {

                ContentValues mNewValues = new ContentValues();

                HourlyBenefit benefit = benefits.get(i);
                mNewValues.put("employeeNumber", employeeNumber);
                mNewValues.put("benefitDescription", benefit.getBenefitDescription());
                // Dates are stored in a sortable form, which the later transactionDate DESC query
                // orders by.
                mNewValues.put("dateAvailable", DateTimeUtils.formatDateForSQLiteSorting(benefit.getDateAvailable()));
                mNewValues.put("description", benefit.getDescription());
                mNewValues.put("hours", benefit.getHours());
                mNewValues.put("hoursAvailable", benefit.getHoursAvailable());
                mNewValues.put("transactionDate", DateTimeUtils.formatDateForSQLiteSorting(benefit.getTransactionDate()));
                // A display-formatted copy of the transaction date is kept alongside the sortable
                // one.
                mNewValues.put("searchableTransactionDate",
                        DateTimeUtils.listScreenformatDateForDisplay(benefit.getTransactionDate()));
                mNewValues.put("totalHoursAvailable", benefit.getTotalHoursAvailable());

                tsDetailsInserts[i] = mNewValues;
            }

            // The delete runs before bulkInsert so the employee's old rows do not remain next to
            // the new ones; other employees' rows are untouched.
            contentResolver.delete(EHubContract.Benefits.contentUri,
                    "employeeNumber = ?",
                    new String[]{employeeNumber});

            contentResolver.bulkInsert(
                    EHubContract.Benefits.contentUri,
                    tsDetailsInserts);


            // The selection closes and reopens a parenthesis so that, once the provider wraps it
            // in parentheses inside the WHERE clause, the query becomes a GROUP BY on
            // benefitDescription.
            Cursor distinctBenefitsTypesCursor = contentResolver
                    .query(EHubContract.Benefits.contentUri,
                            new String[]{"DISTINCT benefitDescription"},
                            "employeeNumber = ?) GROUP BY (benefitDescription",
                            new String[]{employeeNumber},
                            null);

            // Newest-first order makes the first row matched for each description its latest
            // transaction.
            Cursor benefitsCursor = contentResolver
                    .query(EHubContract.Benefits.contentUri,
                            null,
                            "employeeNumber = ?",
                            new String[]{employeeNumber},
                            "transactionDate DESC");

            // Mark the newest row of each benefit type as its summary
            while (distinctBenefitsTypesCursor.moveToNext()) {
                String benefitType = distinctBenefitsTypesCursor.getString(distinctBenefitsTypesCursor.getColumnIndex("benefitDescription"));

                // The inner scan restarts from before the first row for every description, because
                // the previous scan left the cursor partway through or at the end. Example:
                // descriptions Sick and Vacation, rows newest first Vacation(June), Sick(May),
                // Sick(April). Sick marks the May row and Vacation marks the June row.
                benefitsCursor.moveToPosition(-1);

                while (benefitsCursor.moveToNext()) {
                    String curBenefitType = benefitsCursor.getString(benefitsCursor.getColumnIndex("benefitDescription"));
                    if (benefitType.equals(curBenefitType)) {
                        updateIsSummary(true, benefitsCursor.getInt(benefitsCursor.getColumnIndex("_id")));
                        break;
                    }
                }

            }

            distinctBenefitsTypesCursor.close();
            benefitsCursor.close();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the flag as 1 or 0 to the single row with the given _id.
     */
    private void updateIsSummary(boolean isSummary, int id) {
        ContentValues values = new ContentValues();
        values.put("isSummary", isSummary ? 1 : 0);

        contentResolver.update(EHubContract.Benefits.contentUri, values,
                "_id = ?",
                new String[]{String.valueOf(id)});
    }

    @Override
    public void parse(ApiAction action, Response response, Request request) {
        // Only the hourly-benefits action is handled; any other action is ignored.
        switch (action) {
            case ACTION_GET_HOURLY_BENEFITS:
                processHourlyBenefits(response, request);
                break;
        }
    }

}
