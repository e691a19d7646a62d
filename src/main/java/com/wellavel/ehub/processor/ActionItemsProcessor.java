/*
 * Turns action-item replies into content provider writes, dispatching on the API action. List
 * replies go through OperationBuilder, which compares the received entities with stored hash codes
 * loaded for a selection and yields a batch that BaseProcessor applies. The two save replies
 * instead build a single insert or update directly from one ActionItem. Two branches read fields
 * back from the original request body: the filter option for item lists and the RootID for
 * history.
 */
package com.wellavel.ehub.processor;

import android.content.ContentProviderOperation;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.entity.ActionItem;
import com.wellavel.ehub.entity.ActionItemHistoryDetail;
import com.wellavel.ehub.entity.ActionItemStatus;
import com.wellavel.ehub.entity.ActionItemSubType;
import com.wellavel.ehub.entity.ActionItemType;
import com.wellavel.ehub.entity.ActionItemUrgency;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.OperationBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.actions.ApiAction;
import app.actions.OfferStatusFilter;

public class ActionItemsProcessor extends BaseProcessor
{
    /**
     * The deserialized ActionItem fills in the builder's values. For updates, the selection then
     * narrows the write to the row with the same rootID, while inserts get no selection. The
     * single operation is applied in its own batch, and a failure is only logged, so the caller is
     * not told.
     */
    private void executeSingleOperation(JsonElement body, ContentProviderOperation.Builder opBuilder, boolean updateById)
    {
        ActionItem actionItem = new Gson().fromJson(body, ActionItem.class);

        actionItem.buildOperation(opBuilder);

        if (updateById)
        {
            opBuilder.withSelection("rootID = ?", new String[] {
                    String.valueOf(actionItem.getRootID()) });
        }

        try
        {
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            operations.add(opBuilder.build());

            mContext.getContentResolver()
                    .applyBatch("com.wellavel.ehub.providers.eHubContentProvider", operations);
        }
        catch (RemoteException | OperationApplicationException e)
        {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "Failed to apply database operations.");
        }
    }


    @Override
    public void parse(ApiAction action, Response response, Request request)
    {
        JsonElement body = response.getBodyAsJsonElement();
        ContentProviderOperation.Builder opBuilder;
        switch (action)
        {
            case ACTION_GET_ACTION_ITEMS:
            {
                // filterOption is optional in the request, and when it is absent
                // OfferStatusFilter.parse receives null.
                JsonObject reqBody = new JsonParser().parse(request.getBody()).getAsJsonObject();
                OfferStatusFilter filter = OfferStatusFilter.parse(
                        (reqBody.has("filterOption")) ? reqBody.get("filterOption").getAsString() : null);
                parseActionItems(body, filter);
                break;
            }

            case ACTION_GET_ACTION_ITEM_TYPES:
                parseActionItemTypes(body);
                break;

            case ACTION_GET_ACTION_ITEM_STATUSES:
                parseActionItemStatuses(body);
                break;

            // Saving with a comment updates the existing row by rootID, while a plain save inserts
            // a new row.
            case ACTION_SAVE_ACTION_ITEM_WITH_COMMENT:
                opBuilder = ContentProviderOperation
                        .newUpdate(EHubContract.ActionItems.contentUri);

                executeSingleOperation(body, opBuilder, true);
                break;
            case ACTION_SAVE_ACTION_ITEM:
                opBuilder = ContentProviderOperation
                        .newInsert(EHubContract.ActionItems.contentUri);

                executeSingleOperation(body, opBuilder, false);
                break;

            // The request body is passed along because the history entries are stamped with the
            // RootID sent in the request.
            case ACTION_GET_ACTION_ITEM_HISTORY:
                parseActionItemHistory(body, request.getBody());
                break;

            case ACTION_GET_ACTION_ITEM_URGENCY:
                parseActionItemUrgency(body);
                break;

            case ACTION_GET_ACTION_ITEM_SUBTYPES:
                parseActionItemSubType(body);
                break;
            // Any other action leaves the database untouched.
            default:
                break;
        }
    }

    /**
     * The filter's query limits which stored rows' hash codes are loaded, so the received items
     * are compared only with the stored rows that match the filter. Rows are matched by rootID.
     */
    void parseActionItems(JsonElement body, OfferStatusFilter filter)
    {
        // Gson needs the TypeToken to recover the element type List<ActionItem>, which a plain
        // List.class would lose to erasure.
        Type listType = new TypeToken<List<ActionItem>>() {}.getType();
        List<ActionItem> actionItems = new Gson().fromJson(body, listType);

        QuerySelection querySelection = filter.buildQuery();
        OperationBuilder operationBuilder = new OperationBuilder(EHubContract.ActionItems.contentUri,
                new String[] { "rootID" });
        applyOperations(operationBuilder.buildOperations(actionItems,
                operationBuilder.loadHashCodes(mContext, querySelection.selection, querySelection.selectionArgs),
                null));
    }


    /**
     * Types, statuses, urgencies and subtypes share this shape: every stored hash code is loaded
     * with a null selection, rows are matched on one id column, and no module type is passed.
     */
    private void parseActionItemTypes(JsonElement body)
    {
        Type listType = new TypeToken<List<ActionItemType>>() {}.getType();
        List<ActionItemType> actionItemTypes = new Gson().fromJson(body, listType);

        OperationBuilder operationBuilder = new OperationBuilder(EHubContract.ActionItemTypes.contentUri,
                new String[] { "typeID" });
        applyOperations(operationBuilder.buildOperations(actionItemTypes,
                operationBuilder.loadHashCodes(mContext, null, null), null));
    }

    private void parseActionItemStatuses(JsonElement body)
    {
        Type listType = new TypeToken<List<ActionItemStatus>>() {}.getType();
        List<ActionItemStatus> actionItemStatuses = new Gson().fromJson(body, listType);

        OperationBuilder operationBuilder = new OperationBuilder(EHubContract.ActionItemStatuses.contentUri,
                new String[] { "statusID" });
        applyOperations(operationBuilder.buildOperations(actionItemStatuses,
                operationBuilder.loadHashCodes(mContext, null, null), null));
    }

    /**
     * Each history entry is given the RootID from the request before operations are built, and
     * hash codes are loaded only for rows with that rootId. Rows are matched on the pair
     * actionItemHistoryId and dateAdded. For example, a request with RootID 42 tags every received
     * entry with 42 and compares them only against stored rows whose rootId is 42.
     */
    private void parseActionItemHistory(JsonElement body, String requestBody)
    {
        Type listType = new TypeToken<List<ActionItemHistoryDetail>>() {}.getType();
        List<ActionItemHistoryDetail> actionItemHistory = new Gson().fromJson(body, listType);

        JsonParser parser = new JsonParser();
        JsonObject requestObject = (JsonObject) parser.parse(requestBody);
        // requestObject.get returns null when RootID is missing, so the request must carry it as a
        // number.
        int rootId = requestObject.get("RootID").getAsInt();
        for (ActionItemHistoryDetail history : actionItemHistory)
        {
            history.setRootId(rootId);
        }

        OperationBuilder operationBuilder = new OperationBuilder(EHubContract.ActionItemHistoryDetail2.contentUri,
                new String[] { "actionItemHistoryId", "dateAdded" });
        applyOperations(operationBuilder.buildOperations(actionItemHistory,
                operationBuilder.loadHashCodes(mContext, "rootId = ? ",
                        new String[] { String.valueOf(rootId) }),
                null));
    }

    private void parseActionItemUrgency(JsonElement body)
    {
        Type listType = new TypeToken<List<ActionItemUrgency>>() {}.getType();
        List<ActionItemUrgency> actionItemUrgencies = new Gson().fromJson(body, listType);

        OperationBuilder operationBuilder = new OperationBuilder(EHubContract.ActionItemUrgency2.contentUri,
                new String[] { "urgencyID" });
        applyOperations(operationBuilder.buildOperations(actionItemUrgencies,
                operationBuilder.loadHashCodes(mContext, null, null), null));
    }

    private void parseActionItemSubType(JsonElement body)
    {
        Type listType = new TypeToken<List<ActionItemSubType>>() {}.getType();
        List<ActionItemSubType> actionItemSubTypes = new Gson().fromJson(body, listType);

        OperationBuilder operationBuilder = new OperationBuilder(EHubContract.ActionItemSubType2.contentUri,
                new String[] { "subTypeID" });
        applyOperations(operationBuilder.buildOperations(actionItemSubTypes,
                operationBuilder.loadHashCodes(mContext, null, null), null));
    }


}
