package com.wellavel.ehub.processor;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.entity.BaseEntity;
import com.wellavel.ehub.entity.Job;
import com.wellavel.ehub.entity.JobContact;
import com.wellavel.ehub.entity.JobInstruction;
import com.wellavel.ehub.entity.JobProfile;
import com.wellavel.ehub.interfaces.IProcessable;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.OperationBuilder;
import com.wellavel.ehub.util.OperationBuilderResults;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.actions.ApiAction;

public class JobProcessor
        extends BaseProcessor {

    ////////////////// BEGIN JOB RELATED METHODS

    /**
     * Builds the operations for the given items by comparing the parsed api objects in List form with a hashmap
     * of hash codes based on their unique IDs.
     *
     * This data structure reports the following stats about the actions it has prepared:
     * 1. Update count: This number identifies the total number of items that need to be updated locally.
     * 2. Insert count: This number identifies the total number of new items that need to be inserted into the database.
     * 3. Delete count: This number identifies the total number of existing local items that need to be deleted.
     * 4. New Total count: This number identifies the total number of items received from the web api.
     *
     * To maintain high performance, items are compared with their equivalent local items through their linked hash codes.
     * This check only occurs if the hashcode map is not null meaning the items were previously stored.
     *
     * @param items A List of JobContacts objects.
     * @param hashCodes A HashMap of the JobContacts currently stored in the database
     * @param jobNumber The number of the job the contacts belong to.
     * @param <T> A type that extends the BaseEntity type.
     * @return An OperationBuilderResults object.
     */
    public static <T extends BaseEntity> OperationBuilderResults buildOperationsWithoutUniqueId(List<T> items, HashMap<String, String> hashCodes, String jobNumber) {
        // Builds the operations that sync one job's contacts against the stored rows. The stored
        // map is keyed "jobNumber - contactName", and it may be null when nothing is stored yet.
        // All operations target the JobContacts table, whatever type T is.
        HashSet<String> unionList = new HashSet<>();
        OperationBuilderResults results = new OperationBuilderResults();
        results.operations = new ArrayList<>();
        boolean updateOnly = OperationBuilder.isIncrementalUpdate(hashCodes);
        for (IProcessable p : items) {
            String newHashCode = p.getHashCode();
            String[] itemId = p.getIdentifier();
            boolean insert = false;

            // The key is the identifier parts joined with no separator. Only keys that equal a
            // stored key count as already present.
            String propertyId = "";
            int arrLen = itemId.length;
            for (int i = 0; i < arrLen; i++) {
                propertyId += itemId[i];
            }
            unionList.add(propertyId);

            // An operation is emitted for a full load, for an unseen key, or for a changed hash.
            // An unchanged item produces nothing.
            if (!updateOnly || !hashCodes.containsKey(propertyId) || !hashCodes.get(propertyId).equals(newHashCode)) {
                if (!updateOnly || !hashCodes.containsKey(propertyId))
                    insert = true;
                ContentProviderOperation.Builder builder;
                if (insert) {
                    results.insertCount++;
                    builder = ContentProviderOperation.newInsert(EHubContract.JobContacts.contentUri);
                } else {
                    results.updateCount++;
                    builder = ContentProviderOperation.newUpdate(EHubContract.JobContacts.contentUri);
                    // The update matches by job number and contact name, which requires every item
                    // here to be a JobContact.
                    builder.withSelection("jobNumber = ? AND contactName = ? ",
                            new String[] {jobNumber, ((JobContact) p).getName()});
                }
                builder.withValue("hashCode", p.getHashCode());
                p.buildOperation(builder);
                results.operations.add(builder.build());
            }
        }

        // DELETE: Check if local item was not received
        if (updateOnly && items.size() > 0) {
            for (String key : hashCodes.keySet()) {
                if (!unionList.contains(key)) {
                    ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(EHubContract.JobContacts.contentUri);
                    // Takes the contact name after the first "-" plus one space. For example,
                    // "J100 - Smith" gives "Smith". A job number that contains "-" would shift the
                    // cut.
                    String contactName = key.substring(key.indexOf("-") + 2, key.length());
                    // The name is matched exactly, so only the row with this contact name is
                    // deleted.
                    builder.withSelection("jobNumber = ? AND contactName = ? ",
                            new String[] {jobNumber, contactName});

                    results.operations.add(builder.build());
                    results.deleteCount++;
                }
            }
        }
        results.newTotal = items.size();
        return results;
    }

    /**
     * Builds the operations for the given items by comparing the parsed api objects in List form with a hashmap
     * of hash codes based on their unique IDs.
     *
     * This data structure reports the following stats about the actions it has prepared:
     * 1. Update count: This number identifies the total number of items that need to be updated locally.
     * 2. Insert count: This number identifies the total number of new items that need to be inserted into the database.
     * 3. Delete count: This number identifies the total number of existing local items that need to be deleted.
     * 4. New Total count: This number identifies the total number of items received from the web api.
     *
     * To maintain high performance, items are compared with their equivalent local items through their linked hash codes.
     * This check only occurs if the hashcode map is not null meaning the items were previously stored.
     *
     * @param items A List of JobProfile objects.
     * @param hashCodes A HashMap of the job profile hash codes currently stored in the database
     * @param <T> A type that extends the BaseEntity type.
     * @return An OperationBuilderResults object.
     */
    public static <T extends BaseEntity> OperationBuilderResults buildProfileOperations(List<T> items, HashMap<String, String> hashCodes) {
        // Same scheme as buildOperationsWithoutUniqueId, but rows are in the Jobs table keyed by
        // jobNumber, and the hash goes to jobProfileHashCode. Profile changes then update the job
        // row instead of replacing it.
        HashSet<String> unionList = new HashSet<>();
        OperationBuilderResults results = new OperationBuilderResults();
        results.operations = new ArrayList<>();
        boolean updateOnly = OperationBuilder.isIncrementalUpdate(hashCodes);
        for (IProcessable p : items) {
            String newHashCode = p.getHashCode();
            String[] itemId = p.getIdentifier();
            boolean insert = false;

            String propertyId = "";
            int arrLen = itemId.length;
            for (int i = 0; i < arrLen; i++) {
                propertyId += itemId[i];
            }
            unionList.add(propertyId);

            if (!updateOnly || !hashCodes.containsKey(propertyId) || !hashCodes.get(propertyId).equals(newHashCode)) {
                if (!updateOnly || !hashCodes.containsKey(propertyId))
                    insert = true;
                ContentProviderOperation.Builder builder;
                if (insert) {
                    results.insertCount++;
                } else {
                    results.updateCount++;
                }
                if (insert) {
                    builder = ContentProviderOperation.newInsert(EHubContract.Jobs.contentUri);
                } else {
                    builder = ContentProviderOperation.newUpdate(EHubContract.Jobs.contentUri);
                    // The identifier array is used directly as the selection arguments, so it must
                    // hold exactly one value, the job number.
                    builder.withSelection("jobNumber = ? ", p.getIdentifier());
                }
                builder.withValue("jobProfileHashCode", p.getHashCode());
                p.buildOperation(builder);
                results.operations.add(builder.build());
            }
        }

        // DELETE: Check if local item was not received
        if (updateOnly && items.size() > 0) {
            for (String key : hashCodes.keySet()) {
                if (!unionList.contains(key)) {
                    ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(EHubContract.Jobs.contentUri);
                    // A stored key is a bare job number here, so it can serve as the selection
                    // argument unchanged.
                    builder.withSelection("jobNumber = ? ",
                            new String[] {key});
                    results.operations.add(builder.build());
                    results.deleteCount++;
                }
            }
        }
        results.newTotal = items.size();
        return results;
    }

    /**
     * Any action other than the two listed maps to module 1, which includes ACTION_GET_JOBS.
     */
    private int getModuleType(ApiAction apiAction) {
        int moduleType = 1;
        switch (apiAction) {
            case ACTION_GET_DASHBOARD_ACTIVE_JOBS:
                moduleType = 2;
                break;

            case ACTION_GET_TIMEKEEPING_JOBS:
                moduleType = 4;
                break;
        }
        return moduleType;
    }

    private void parseActiveJobs(int moduleType, Response response) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<Job>>() {
        }.getType();

        List<Job> jobs = gson.fromJson(response.getBody(), type);
        OperationBuilder helper = new OperationBuilder(EHubContract.Jobs.contentUri, new String[]{"jobNumber"});
        // Hash codes are loaded per module type, so each job list is synced only against rows of
        // its own module.
        applyOperations(helper.buildOperations(jobs, helper.loadHashCodes(mContext, moduleType), moduleType));
    }

    private void parseJobContacts(JobProfile profile) {
        List<JobContact> contacts = profile.getContacts();
        // Contacts carry no job number of their own; it is copied from the profile before the
        // identifiers and hashes are computed.
        for (JobContact c : contacts)
            c.setJobNumber(profile.getJobNumber());
        HashMap<String, String> hashCodes = loadJobContactsHashCodes(EHubContract.JobContacts.contentUri, "jobNumber", "jobNumber = ? ", new String[] {profile.getJobNumber()});
        OperationBuilderResults results = buildOperationsWithoutUniqueId(contacts, hashCodes, profile.getJobNumber());
        applyOperations(results);
    }

    private void parseJobInstructions(Response response) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<JobInstruction>>() {
        }.getType();

        List<JobInstruction> instructions = gson.fromJson(response.getBody(), type);

        OperationBuilder helper = new OperationBuilder(EHubContract.JobInstructions.contentUri, new String[]{"id"});
        applyOperations(helper.buildOperations(instructions, helper.loadHashCodes(mContext)));
    }

    private void parseJobProfile(Response response, Request request) {
        Gson gson = new Gson();

        JobProfile profile = gson.fromJson(response.getBody(), JobProfile.class);

        // The job number is taken from the request body.
        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(request.getBody());
        JsonObject requestObject = element.getAsJsonObject();
        profile.setJobNumber(requestObject.get("jobNumber").getAsString());

        List<JobProfile> profiles = new ArrayList<>();
        profiles.add(profile);
        // The map holds at most this one job, so the delete pass can only affect this job number.
        HashMap<String, String> hashCodes = loadJobProfileHashCodes(EHubContract.Jobs.contentUri, "jobNumber", "jobNumber = ? ", new String[]{profile.getJobNumber()}, "jobProfileHashCode");
        OperationBuilderResults results = buildProfileOperations(profiles, hashCodes);
        applyOperations(results);
        // Runs after the profile operations are applied, so the job row exists when its contacts
        // are written.
        parseJobContacts(profile);
    }

    ////////////////// END JOB RELATED METHODS
    ////////////////// BEGIN LOADING METHODS

    /**
     * This method loads the hashCodes map for the job contacts table, keyed by "id - contactName".
     * @param uri The content provider uri of the table you intend to query.
     * @param idColumn The column representing the entity identifier.
     * @return A Hashmap with  all the records id, hashcode pairs or may return null if the Cursor is empty.
     */
    protected HashMap<String, String> loadJobContactsHashCodes(Uri uri, String idColumn, String whereClause, String[] selectionArgs) {
        String contactColumn = "contactName";
        String hashCodeColumn = "hashCode";
        Cursor cursor = mContext.getContentResolver()
                .query(uri, new String[]{idColumn, contactColumn, hashCodeColumn}, whereClause, selectionArgs, null);
        // Returns null, not an empty map, when there are no rows. Callers treat null as a full
        // load in which everything is inserted.
        if (cursor == null || cursor.getCount() < 1) {
            if (cursor != null)
                cursor.close();
            return null;
        }
        HashMap<String, String> hashCodes = new HashMap<>();
        while (cursor.moveToNext()) {
            // This key format is what buildOperationsWithoutUniqueId compares against and later
            // splits on " - ".
            String value = cursor.getString(cursor.getColumnIndex(idColumn)) + " - " + cursor.getString(cursor.getColumnIndex(contactColumn));
            String hashCode = cursor.getString(cursor.getColumnIndex(hashCodeColumn));
            // A missing stored hash becomes "". It then differs from any non-empty new hash and
            // triggers an update.
            if (hashCode == null)
                hashCode = "";
            hashCodes.put(value, hashCode);
        }
        cursor.close();
        return hashCodes;
    }

    /**
     * This method loads the hashCodes map for the table and column provided.
     * @param uri The content provider uri of the table you intend to query.
     * @param idColumn The column representing the entity identifier.
     * @param hashCodeColumn The column where the hashcode is stored.
     * @return A Hashmap with  all the records id, hashcode pairs or may return null if the Cursor is empty.
     */
    protected HashMap<String, String> loadJobInstructionsHashCodes(Uri uri, String idColumn, String whereClause, String[] selectionArgs, final String hashCodeColumn) {

        Cursor cursor = mContext.getContentResolver()
                .query(uri, new String[]{idColumn, hashCodeColumn}, whereClause, selectionArgs, null);
        // Returns null when there are no rows, and callers treat that as a full load.
        if (cursor == null || cursor.getCount() < 1) {
            if (cursor != null)
                cursor.close();
            return null;
        }
        HashMap<String, String> hashCodes = new HashMap<>();
        while (cursor.moveToNext()) {
            String value = cursor.getString(cursor.getColumnIndex(idColumn));
            String hashCode = cursor.getString(cursor.getColumnIndex(hashCodeColumn));
            if (hashCode == null)
                hashCode = "";
            hashCodes.put(value, hashCode);
        }
        cursor.close();
        return hashCodes;
    }

    /**
     * This method loads the hashCodes map for the table and column provided.
     * @param uri The content provider uri of the table you intend to query.
     * @param idColumn The column representing the entity identifier.
     * @param hashCodeColumn The column where the hashcode is stored.
     * @return A Hashmap with  all the records id, hashcode pairs or may return null if the Cursor is empty.
     */
    protected HashMap<String, String> loadJobProfileHashCodes(Uri uri, String idColumn, String whereClause, String[] selectionArgs, final String hashCodeColumn) {

        Cursor cursor = mContext.getContentResolver()
                .query(uri, new String[]{idColumn, hashCodeColumn}, whereClause, selectionArgs, null);
        // Returns null when there are no rows, which makes buildProfileOperations insert the job
        // row instead of updating it.
        if (cursor == null || cursor.getCount() < 1) {
            if (cursor != null)
                cursor.close();
            return null;
        }
        HashMap<String, String> hashCodes = new HashMap<>();
        while (cursor.moveToNext()) {
            String value = cursor.getString(cursor.getColumnIndex(idColumn));
            String hashCode = cursor.getString(cursor.getColumnIndex(hashCodeColumn));
            if (hashCode == null)
                hashCode = "";
            hashCodes.put(value, hashCode);
        }
        cursor.close();
        return hashCodes;
    }

    ////////////////// END LOADING METHODS
    ////////////////// BEGIN BASE PROCESSOR IMPLEMENTATION

    @Override
    public void parse(ApiAction apiAction, Response response, Request request) {
        switch (apiAction) {
            case ACTION_GET_JOBS:
            case ACTION_GET_DASHBOARD_ACTIVE_JOBS:
            case ACTION_GET_TIMEKEEPING_JOBS:
                // All three job list actions share one parser and differ only in the module type
                // stored with the rows.
                parseActiveJobs(getModuleType(apiAction), response);
                break;

            case ACTION_GET_JOB_PROFILE:
                parseJobProfile(response, request);
                break;

            case ACTION_GET_JOB_INSTRUCTIONS:
                parseJobInstructions(response);
                break;
        }
    }

    ////////////////// END BASE PROCESSOR IMPLEMENTATION
}
