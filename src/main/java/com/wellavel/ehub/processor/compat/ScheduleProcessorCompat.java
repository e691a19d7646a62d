package com.wellavel.ehub.processor.compat;

import android.content.ContentProviderOperation;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.entity.PersonnelScheduleJob;
import com.wellavel.ehub.entity.Post;
import com.wellavel.ehub.entity.Schedule;
import com.wellavel.ehub.processor.ScheduleProcessor;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.OperationBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.actions.ApiAction;

/**
 * Scheduling and openshift processor
 */

public class ScheduleProcessorCompat extends ScheduleProcessor {

    /**
     * utility method to get the list of posts for a scheduled job
     * @param postsJson json array of posts
     * @return list of Post objects
     */
    private List<Post> getPosts(JsonArray postsJson) {
        //get the json array of posts response
        Type postListType = new TypeToken<List<Post>>(){}.getType();
        // The anonymous TypeToken subclass keeps the generic List<Post> type at runtime, so Gson
        // builds Post objects rather than untyped maps.
        Gson gson = new Gson();
        return gson.fromJson(postsJson, postListType);
    }

    /**
     * Utility to get the schedule data based on post for the job info from the api call
     *
     * @param response The server's api response to the PA schedule request
     * @return List of Schedule objects with the associated job and post info
     */
    private List<Schedule> getSchedules(Response response) {
        //load the json into object and loop through and assign list of schedule entiies
        Gson gson = new Gson();
        Type scheduleType = new TypeToken<List<PersonnelScheduleJob>>(){}.getType();
        List<Schedule> data = new ArrayList<>();
        // The body must be a JSON array of jobs; a null or empty body makes fromJson return null
        // and the loop below throws.
        List<PersonnelScheduleJob> scheduleJobs = gson.fromJson(response.getBody(), scheduleType);

        //loop over the jobs and get post/schedules assign them to entity object to load db
        for (int x = 0; x < scheduleJobs.size(); x++) {
            PersonnelScheduleJob job = scheduleJobs.get(x);
            String jobDesc = job.getJobDescription();

            //loop over the schedule list and assign data
            List<Post> posts = job.getPosts();
            for (Post post : posts) {
                List<Schedule> schedules = post.getSchedules();
                for (Schedule info : schedules) {
                    //set the job/post data for each schedule
                    info.setJobNumber(post.getJobNumber());
                    // The job and post fields are copied onto each schedule because rows are
                    // stored flat, with no separate job or post table.
                    info.setJobDescription(jobDesc);
                    info.setPostDescription(post.getPostDescription());
                    data.add(info);
                }
            }
        }
        return data;
    }

    /**
     * Utility to build the list of operations from the api response and save the schedules
     *
     * @param response The server's api response to the PA schedule request
     * @param moduleType - the module type for the schedules
     */
    private void processSchedules(Response response, int moduleType){
       // All schedules are built before any database work, so a parse failure leaves the table
       // untouched.
       List<Schedule> data = getSchedules(response);
        //use builder to create operations for the data
        OperationBuilder builder = new OperationBuilder(EHubContract.Schedules.CONTENT_URI, new String[]{"cellID"});
        // Only existing hash codes for this module type are loaded, so schedules saved under other
        // module types are not compared or replaced by this batch.
        HashMap<String, String> existingEntries = builder.loadHashCodes(mContext, moduleType);
        //create the operations and save to database
        applyOperations(builder.buildOperations(data, existingEntries, moduleType));
    }

    @Override
    public void parse(ApiAction action, Response response, Request req) {
        switch (action) {
            case ACTION_GET_PERSONNEL_SCHEDULE:
            case ACTION_GET_MY_SCHEDULE:
                processScheduleDetails(response, req, action);
                break;
            case ACTION_GET_OPEN_POSITIONS:
                // Open positions are stored as module type 1. The missing break is deliberate: the
                // base class still handles this action after the rows are saved.
                processSchedules(response, 1);
                // also passed on to the default handling
            default:
                super.parse(action, response, req);
                break;
        }
    }

    /**
     * Save the new employee schedule from the API call to the database.
     */
    @Override
    protected void parseNewShift(Response response, Request request) {

        Gson gson = new Gson();
        // The request body must be a JSON object; the shift fields are read from its
        // "_PersonnelSchedule" member, because the response holds only the new schedule.
        JsonObject element = (JsonObject) new JsonParser().parse(request.getBody());
        JsonElement input = element.get("_PersonnelSchedule");
        Schedule params = gson.fromJson(input, Schedule.class);
        Schedule newSchedule = gson.fromJson(response.getBody(), Schedule.class);

        //set the openShift details back on the pa data from the request before storing
        newSchedule.setJobNumber(params.getJobNumber());
        newSchedule.setJobDescription(params.getJobDescription());
        newSchedule.setPostDescription(params.getPostDescription());

        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(EHubContract.Schedules.CONTENT_URI);
        newSchedule.buildOperation(builder);
        //add hashcode and module type fields to operation
        builder.withValue("hashCode", newSchedule.getHashCode());
        // A single new shift is inserted as module type 3, the personnel schedule type, with no
        // check against existing hash codes.
        builder.withValue("moduleType", 3);

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(builder.build());
        applyOperations(operations);
    }

    /**
     * Method to save the parsed personnel schedule details from the api call
     */
    @Override
    protected void processScheduleDetails(Response response, Request request, ApiAction action) {
        //process schedules
        processSchedules(response, 3);
    }
}
