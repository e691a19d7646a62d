package com.wellavel.ehub.util;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.entity.DashBoardItem;
import com.wellavel.ehub.interfaces.IProcessable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class OperationBuilder<E> {

    protected Uri mContentUri;
    protected String[] mIdColumns;
    protected QuerySelection mQuerySelection;

    public HashMap<String, String> loadHashCodes(Context context) {
        return loadHashCodes(context, null, null);
    }

    /**
     * Loads the {@link HashMap} of identifiers and hashcodes for check
     * in the {@link ContentProviderOperation}.
     */
    public HashMap<String, String> loadHashCodes(Context context, int moduleType) {
        // The projection is the id columns followed by "hashCode", matching what buildHashCodes
        // reads.
        String[] projection = Arrays.copyOf(mIdColumns, mIdColumns.length + 1);
        projection[mIdColumns.length] = "hashCode";
        Cursor c;
        // The uri is compared by reference, so only the same constant instance skips the module
        // filter.
        if (moduleType == 0 && mContentUri == EHubContract.DashboardItems.contentUri) {
            // query all rows without a module filter
            c = context.getContentResolver().query(mContentUri, projection, null, null, null);
        } else {
            // Stores the selection so a later empty-item buildOperations call clears only this
            // module's rows.
            mQuerySelection = new QuerySelection("moduleType = ?", new String[]{moduleType + ""});
            c = context.getContentResolver().query(mContentUri, projection, mQuerySelection.selection, mQuerySelection.selectionArgs, null);
        }
        return buildHashCodes(c);
    }

    /**
     * Loads the {@link HashMap} of identifiers and hashcodes for check
     * in the {@link ContentProviderOperation}.
     */
    public HashMap<String, String> loadHashCodes(Context context, String selection, String[] selectionArgs) {
        String[] projection = Arrays.copyOf(mIdColumns, mIdColumns.length + 1);
        projection[mIdColumns.length] = "hashCode";

        // The stored selection later limits the clear-all delete in buildOperations; a null
        // selection clears the whole table.
        mQuerySelection = new QuerySelection(selection, selectionArgs);
        Cursor c = context.getContentResolver().query(mContentUri, projection, selection, selectionArgs, null);

        return buildHashCodes(c);
    }

    public OperationBuilder(Uri contentUri, String[] idColumns) {
        this.mContentUri = contentUri;
        this.mIdColumns = idColumns.clone();
    }

    /**
     * Creates a {@link HashMap} of identification/hashcode values.
     */
    private HashMap<String, String> buildHashCodes(Cursor c) {
        // Both an empty result and a null cursor return null, which callers treat as a full
        // (non-incremental) update.
        if (c == null || c.getCount() < 1) {
            if (c != null) {
                c.close();
            }
            return null;
        }
        HashMap<String, String> hashCodes = new HashMap<String, String>();
        while (c.moveToNext()) {
            String id = "";
            for (String idColumn : mIdColumns) {
                int colIndex = c.getColumnIndex(idColumn);
                String col_id = c.getString(colIndex);
                // The key is the id column values joined with no separator, so it must match how
                // addInsertAndUpdateOperations joins getIdentifier.
                id += col_id;
            }
            String hash = c.getString(c.getColumnIndex("hashCode"));
            hashCodes.put(id, (hash != null) ? hash : "");
        }
        c.close();
        return hashCodes;
    }

    /**
     * This method builds the {@link ContentProviderOperation} in reference
     * to an incremental update of the database. See {@link OperationBuilder#loadHashCodes(Context, String, String[])}
     * to get more information about existingHashCodes.
     */
    public <T extends IProcessable> OperationBuilderResults buildOperations(List<T> items, HashMap<String, String> existingHashCodes) {
        return buildOperations(items, existingHashCodes, null);
    }

    /**
     * This method builds the {@link ContentProviderOperation} in reference
     * to an incremental update of the database. See {@link OperationBuilder#loadHashCodes(Context)}
     * to get more information about existingHashCodes.
     */
    public <T extends IProcessable> OperationBuilderResults buildOperations(List<T> items, HashMap<String, String> existingHashCodes, Integer moduleType) {
        HashSet<String> handledKeys = new HashSet<String>(); // set of keys handled

        OperationBuilderResults results = new OperationBuilderResults();
        results.operations = new ArrayList<ContentProviderOperation>();
        // An incremental update needs existing rows. Otherwise every item becomes an insert and no
        // deletes are made.
        results.isIncrementalUpdate = existingHashCodes != null && existingHashCodes.size() > 0;

        /**** Build Insert and Updates ****/
        addInsertAndUpdateOperations(items, existingHashCodes, handledKeys, results.isIncrementalUpdate, moduleType, results);

        /**** Build Deletes ****/
        if (results.isIncrementalUpdate) {
            // Delete any existing hashCodes when items originally exist in the table but do not exist in the
            // incoming list of transportation items
            addDeleteOperations(existingHashCodes, handledKeys, results);
        }

        results.newTotal = items.size();

        // With no items, one delete within the last loaded selection clears the rows instead of
        // deleting them one by one.
        if (items.size() > 0) {
            results.entityType = items.get(0).getClass().getSimpleName();
        } else {
            // insert clear operation
            ContentProviderOperation.Builder builder =
                    ContentProviderOperation.newDelete(mContentUri);
            if (mQuerySelection != null) {
                builder.withSelection(mQuerySelection.selection, mQuerySelection.selectionArgs);
            }
            results.operations.add(builder.build());
        }
        return results;
    }

    /**
     * Determines if a {@link OperationBuilder#buildOperations(List, HashMap)} is an
     * incremental update or full update.
     */
    public static boolean isIncrementalUpdate(HashMap hashCodes) {
        return (hashCodes != null && hashCodes.size() > 0) ? true : false;
    }

    /**
     * This method iterates through the list of hashCodes and determines
     * which items were not returned in the current insert and update list
     * of operations.
     */
    protected void addDeleteOperations(HashMap<String, String> hashCodes, HashSet<String> handledKeys, OperationBuilderResults results) {
        for (String key : hashCodes.keySet()) {
            if (!handledKeys.contains(key)) {
                ContentProviderOperation.Builder builder =
                        ContentProviderOperation.newDelete(mContentUri);
                // Deletes by hash value rather than by id, so every row sharing that hash is
                // removed.
                builder.withSelection("hashCode = ?", new String[]{hashCodes.get(key)});
                results.operations.add(builder.build());
                results.deleteCount ++;

            }
        }
    }

    /**** Build Inserts and Updates ****/
    protected <T extends IProcessable> void addInsertAndUpdateOperations(List<T> items,
                                                                         HashMap<String, String> existingHashCodes,
                                                                         HashSet<String> handledKeys,
                                                                         boolean isIncrementalUpdate,
                                                                         Integer moduleType,
                                                                         OperationBuilderResults results) {
        String hashCode;
        String key;
        for (T item : items) {
            hashCode = item.getHashCode();
            key = "";
            for (String id : item.getIdentifier()) {
                key += id;
            }
            // Recorded even for unchanged items, so addDeleteOperations keeps them.
            handledKeys.add(key);

            // skip these if on an incremental update and the hashCode has not changed
            if (isIncrementalUpdate && existingHashCodes.containsKey(key) && existingHashCodes.get(key).equals(hashCode)) {
                continue;
            }

            boolean isInsert = (!isIncrementalUpdate || !existingHashCodes.containsKey(key));
            if (isInsert) {
                results.insertCount ++;
            } else {
                results.updateCount ++;
            }

            // if we have an array with subtypes set the type to the subtype else typeOfParent,
            // only if querying all the data
            Integer itemModuleType = moduleType;
            // With moduleType 0, meaning all data, each dashboard item is stored under its own
            // type id instead of 0.
            if ((item.getClass() == DashBoardItem.class && moduleType != null && moduleType == 0)) {
                itemModuleType = ((DashBoardItem) item).getTypeId();
            }

            // Build the insert or update
            results.operations.add(buildInsertOrUpdateOperation(isInsert, item, itemModuleType));
        }
    }

    protected ContentProviderOperation buildInsertOrUpdateOperation(boolean isInsert,
                                                                    IProcessable item,
                                                                    Integer moduleType) {
        ContentProviderOperation.Builder builder;
        if (isInsert) {
            builder = ContentProviderOperation.newInsert(mContentUri);
        } else {
            builder = ContentProviderOperation.newUpdate(mContentUri);
            StringBuilder selection = new StringBuilder();
            // Builds "id1 = ? AND id2 = ?" in id-column order, so getIdentifier must return values
            // in the same order. An empty id column list would fail at index -1.
            for (int i = 0; i < mIdColumns.length - 1; ++i) {
                selection.append(mIdColumns[i] + " = ? AND ");
            }
            selection.append(mIdColumns[mIdColumns.length - 1] + " = ?");
            builder.withSelection(selection.toString(), item.getIdentifier());
        }

        builder.withValue("hashCode", item.getHashCode());

        if (moduleType != null) {
            builder.withValue("moduleType", moduleType);
        }

        item.buildOperation(builder);
        // Lets the batch yield between operations so long updates do not hold the database lock
        // throughout.
        builder.withYieldAllowed(true);

        return builder.build();
    }
}
