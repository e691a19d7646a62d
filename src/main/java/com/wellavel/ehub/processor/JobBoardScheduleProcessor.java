/*
 * Stores job-board shifts from the API through OperationBuilder, matched on cellid. It also offers
 * a static helper that builds a space-separated search string from three optional timestamps.
 */
package com.wellavel.ehub.processor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.entity.JobBoardSchedule;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;
import com.wellavel.ehub.util.OperationBuilder;
import com.wellavel.ehub.util.OperationBuilderResults;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import app.actions.ApiAction;

public class JobBoardScheduleProcessor extends BaseProcessor {

    /**
     * Returns the start as a list date, the end as a time and created as a list date, joined by
     * single spaces. A null part becomes "" but its spaces stay, so only a start gives "<date>"
     * followed by two spaces.
     */
    public static String buildSearchableDate(Long start,
                                             Long end,
                                             Long created) {
        String startString = "";
        String endString = "";
        String createdString = "";

        if (start != null) {
            startString = DateTimeFormat.get(DateTimeFormat.DATE_LIST, start);
        } else {
            startString = "";
        }

        if (end != null) {
            endString = DateTimeFormat.get(DateTimeFormat.TIME, end);
        } else {
            endString = "";
        }

        if (created != null) {
            createdString = DateTimeFormat.get(DateTimeFormat.DATE_LIST, created);
        } else {
            createdString = "";
        }

        return startString + " "
                + endString + " "
                + createdString;

    }

    private void processJobBoardSchedules(Response response) {
        Type listType = new TypeToken<List<JobBoardSchedule>>() {
        }.getType();

        Gson gson = new Gson();

        List<JobBoardSchedule> schedules = gson.fromJson(response.getBody(), listType);

        // A null list, as Gson returns for an empty body, leaves the stored schedules untouched.
        if (schedules != null) {
            OperationBuilder schedOpBuilder = new OperationBuilder(EHubContract.JobBoardSchedules.contentUri,
                    new String[]{"cellid"});

            // Null selection and arguments load hash codes for the whole schedules table, with no
            // module type.
            HashMap<String, String> schedhashCodes = schedOpBuilder.loadHashCodes(mContext, null, null);
            OperationBuilderResults schedResults = schedOpBuilder.buildOperations(schedules,
                    schedhashCodes,
                    null);

            applyOperations(schedResults);
        }
    }

    @Override
    public void parse(ApiAction action, Response response, Request request) {
        // Only the job-board shifts action is handled.
        switch (action) {
            case ACTION_GET_JOB_BOARD_SHIFTS:
                processJobBoardSchedules(response);
                break;
        }

    }
}
