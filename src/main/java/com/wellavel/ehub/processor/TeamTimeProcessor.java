/*
 * Keeps team time status in memory instead of in table rows. A staff summary replaces every status
 * in TeamTimeStatusStore, keyed by job number. A details call then attaches a sorted detail list
 * to an existing job's status. Each step notifies observers on the matching content URI. Details
 * are kept only for a job the summary has already added, so the summary must be processed first.
 */
package com.wellavel.ehub.processor;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.TeamTimeStatusStore;
import com.wellavel.ehub.entity.TeamTimeStatus;
import com.wellavel.ehub.entity.TeamTimeStatusDetails;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.actions.ApiAction;

public class TeamTimeProcessor extends BaseProcessor
{

    /**
     * The request body must contain jobNumber, which selects the status to update.
     */
    private void processTtsDetails(Response response, Request request)
    {
        JsonParser parser = new JsonParser();
        JsonObject body = (JsonObject)parser.parse(request.getBody());
        String jobNumber = body.get("jobNumber").getAsString();
        // A job that is not yet in the store gives a null status, and its details are then
        // skipped.
        TeamTimeStatus status =  TeamTimeStatusStore.getInstance().getStatus(jobNumber);
        if (status == null)
            return;

        List<TeamTimeStatusDetails> details = new ArrayList<>();
        Type schedListType = new TypeToken<List<TeamTimeStatusDetails>>()
        {
        }.getType();

        List<TeamTimeStatusDetails> inputDetails = new Gson().fromJson(response.getBody(), schedListType);
        for(TeamTimeStatusDetails detail:inputDetails)
            details.add(detail);

        // Now sort the List by Staff/Status, last,first,middle
        Collections.sort( details, new TTSEmployeesSort());

        // The sorted list replaces the status's details, and the status is stored again under the
        // same job number.
        status.setTeamTimeStatusDetailsList(details);
        TeamTimeStatusStore.getInstance().statuses.put(jobNumber, status);
        // Only observers of the details URI are notified, not those of the summary URI.
        contentResolver.notifyChange(EHubContract.TeamTimeStatus2.detailsContentUri, null);

    }


    private void processTtsList(Response response)
    {
        // Clears the provider's table at that URI before the in-memory statuses are rebuilt.
        contentResolver.delete(EHubContract.TeamTimeStatus2.contentUri, null, null);

        // A LinkedHashMap keeps the response order, and a later item with a repeated job number
        // replaces the earlier one.
        Map<String, TeamTimeStatus> statuses = new LinkedHashMap<>();

        Type schedListType = new TypeToken<List<TeamTimeStatus>>()
        {
        }.getType();

        List<TeamTimeStatus> reportData = new Gson().fromJson(response.getBody(), schedListType);
        for(TeamTimeStatus job : reportData)
        {
            statuses.put(job.getJobNumber(), job);
        }

        TeamTimeStatusStore.getInstance().setStatuses(statuses);
        // Observers are notified only after the store holds the new map.
        contentResolver.notifyChange(EHubContract.TeamTimeStatus2.contentUri, null);

    }

    @Override
    public void parse(ApiAction action, Response response, Request request)
    {
        switch (action)
        {
            case ACTION_GET_JOB_STAFF_SUMMARY:
                processTtsList(response);
                break;
            case ACTION_GET_JOB_STAFF_DETAILS:
                processTtsDetails(response, request);
                break;
            default: break;
        }
    }
}
