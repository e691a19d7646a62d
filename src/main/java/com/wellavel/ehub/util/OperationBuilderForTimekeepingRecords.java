package com.wellavel.ehub.util;

import android.content.ContentProviderOperation;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.entity.TimekeepingRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * class that generates {@link ContentProviderOperation}s for Timekeeping Records.
 */
public class OperationBuilderForTimekeepingRecords extends OperationBuilder {
    /**
     * Prefix that marks a key built from lastHistoryId rather than tkHoursId; delete selection is
     * chosen by its presence.
     */
    private static final String HIST = "hist:";

    public OperationBuilderForTimekeepingRecords(Uri contentUri, String [] idColumns) {
        super(contentUri, idColumns);
    }

    /**
     * add operations to delete records in the database that don't match the provided set of unique identifiers (called hashes).
     *
     * @param dbHashes the values from the database that this update will delete from (if they don't match one of the providedHashes)
     * @param providedHashes the set of hashes that should NOT be deleted, all the other database items should be deleted.
     * @param results the results object whose list of operations we will add delete operations to.
     * @param contentUri the content uri we will use to build the delete operation
     * @param idColumns the tuple that uniquely identifies data in the table associated
     *                  with this content uri that we're removing
     */
    protected static void addDeleteTimekeepingOperations(HashMap<String, String> dbHashes, HashSet<String> providedHashes, OperationBuilderResults results, Uri contentUri, String [] idColumns) {
        // Every database key not seen in the current batch gets a delete, so this must run after
        // the insert/update pass has filled providedHashes.
        for (String id : dbHashes.keySet()) {
            if (!providedHashes.contains(id)) {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(contentUri);

                //if this is a historyId (not a tkHoursId) then we build selection differently
                if(id.contains(HIST)){
                    // Strips the prefix so the bare history id is matched, e.g. "hist:42" selects
                    // lastHistoryId = 42.
                    builder.withSelection("lastHistoryId = ? ", new String[]{id.replace(HIST, "")});
                }else{
                    String selection = "";
                    // Builds one placeholder per id column joined with commas, but only one
                    // argument is supplied below, so the column count and argument count match
                    // only when idColumns has a single entry.
                    for(int i=0; i<idColumns.length-1; i++)
                        selection += String.format("%s = ?,",idColumns[i]);
                    selection += String.format("%s = ? ", idColumns[idColumns.length-1]);
                    // The whole key is passed as the single selection argument.
                    String[] selectionArgs = new String[] {String.format("%s", id)};
                    builder.withSelection(selection, selectionArgs);
                }

                results.operations.add(builder.build());
                // Counts each queued delete; the count is not reduced if the operation later
                // fails.
                ++results.deleteCount;
            }
        }
    }

    /**
     * extracts either the "hist:" format or normal tkHoursId
     *
     * @param tkHoursId the tkHours (detail id)
     * @param lastHistoryId the last history id from the server
     *
     * @return return the appropriate key
     */
    public static String getHashMapKey(String tkHoursId, String lastHistoryId) {
        //if we have a tkHoursId we only consider it
        return (!ToolKit.isValidStringCheck(tkHoursId) ? HIST + lastHistoryId : tkHoursId);
    }

    /**
     * finds correct QuerySelection Info for update
     *
     * @param timekeepingRecord the timekeeping record we are building the selection info for
     */
    @NonNull
    private static QuerySelection getSelectionForUpdate(TimekeepingRecord timekeepingRecord) {
        // An update selects by tkHoursId when it is non-null, otherwise by lastHistoryId,
        // mirroring how getHashMapKey chooses the key.
        QuerySelection qs = new QuerySelection();
        if(timekeepingRecord.getTkHoursId() != null) {
            qs.selection = "tkHoursId = ?";
            qs.selectionArgs = new String[]{String.valueOf(timekeepingRecord.getTkHoursId())};
        }else{
            qs.selection = "lastHistoryId = ?";
            qs.selectionArgs = new String[]{String.valueOf(timekeepingRecord.getLastHistoryId())};
        }
        return qs;
    }

    /**
     * Separates the list of data objects into a set of ops to insert a new item and a set of ops to update an existing item.
     *
     * @param toProcess      the set of data objects to be processed.
     * @param hashMap        the hash map of hashes in the database that might need to be updated.
     * @param hashes         the set of hashes that we're currently processing.
     * @param isIncremental  True if the operations are for an incremental update.
     * @param results        the object that contains the operation builder results.
     */
    protected void addInsertAndUpdateTimekeepingOperations(List<TimekeepingRecord> toProcess, HashMap<String, String> hashMap, HashSet<String> hashes, boolean isIncremental, OperationBuilderResults results) {
        for (TimekeepingRecord item : toProcess) {
            String hash = item.getHashCode();
            // String.valueOf turns a null id into "null", so the key depends on how
            // ToolKit.isValidStringCheck treats that text.
            String key = getHashMapKey(String.valueOf(item.getTkHoursId()), String.valueOf(item.getLastHistoryId()));
            // Every processed key is recorded, even unchanged ones, so the delete pass keeps them.
            hashes.add(key);
            // A record is skipped only in an incremental update when the stored hash matches; a
            // full update rewrites every record.
            if (!isIncremental || !hashMap.containsKey(key) || !hashMap.get(key).equals(hash)) {
                //insert/update for an incremental update or new record
                boolean isNewRecord = !isIncremental || !hashMap.containsKey(key);
                if (isNewRecord) {
                    ++results.insertCount;
                } else {
                    ++results.updateCount;
                }
                results.operations.add(buildInsertOrUpdateTimekeepingOperation(isNewRecord, item, null));
            }
        }
    }

    /**
     * build the insert or update content provider operation
     *
     * @param newRecord the flag indicating if this is a new record or not.
     * @param timekeepingRecord the timekeeping record instance.
     */
    @SuppressWarnings("deprecation")
    protected ContentProviderOperation buildInsertOrUpdateTimekeepingOperation(boolean newRecord, TimekeepingRecord timekeepingRecord, Integer moduleType) {
        Uri uriToUse = mContentUri;
        ContentProviderOperation.Builder builder;

        if(newRecord) {
            builder = ContentProviderOperation.newInsert(uriToUse);
        }else{
            builder = ContentProviderOperation.newUpdate(uriToUse);
            QuerySelection qs = getSelectionForUpdate(timekeepingRecord);
            builder.withSelection(qs.selection, qs.selectionArgs);
        }

        // Stores the hash so the next incremental update can detect unchanged records.
        builder.withValue("hashCode", timekeepingRecord.getHashCode());

        if(moduleType != null) {
            builder.withValue("moduleType", moduleType);
        }

        // The record adds its own column values after the shared ones.
        timekeepingRecord.buildOperation(builder);

        // Lets the batch yield between operations so long syncs do not hold the database lock
        // throughout.
        builder.withYieldAllowed(true);
        return builder.build();
    }

    /**
     * Builds inserts, updates and, for incremental updates, deletes for one batch of records.
     */
    public OperationBuilderResults buildTimekeepingOperations(List<TimekeepingRecord> data, HashMap<String, String> hashMap) {
        HashSet<String> hashes = new HashSet<String>();
        OperationBuilderResults results = new OperationBuilderResults();
        results.operations = new ArrayList<ContentProviderOperation>();

        // Whether the update is incremental is decided from the stored hash map.
        boolean isIncremental = OperationBuilder.isIncrementalUpdate(hashMap);
        addInsertAndUpdateTimekeepingOperations(data, hashMap, hashes, isIncremental, results);

        // If an incremental update and there are items to process, see if any of them need to be deleted.
        if (isIncremental && data.size() > 0) {
            addDeleteTimekeepingOperations(hashMap, hashes, results, mContentUri, mIdColumns);
        }

        results.newTotal = data.size();
        if(data.size() > 0)
            results.entityType = data.get(0).getClass().getSimpleName();
        return results;
    }
}
