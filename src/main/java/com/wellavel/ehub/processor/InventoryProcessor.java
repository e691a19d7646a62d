/*
 * Stores inventory data from API responses in content-provider tables through OperationBuilder.
 * The item list for a job first empties the items table and then builds its operations against
 * that emptied table. The request-field-info response is a single object whose warehouse and type
 * lists are each synced to their own table, keyed on warehouseID and typeID, one after the other.
 */
package com.wellavel.ehub.processor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.entity.InventoryFieldInfo;
import com.wellavel.ehub.entity.InventoryItem;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.OperationBuilder;
import com.wellavel.ehub.util.OperationBuilderResults;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import app.actions.ApiAction;

public class InventoryProcessor extends BaseProcessor {

    private void parseInventoryItems(Response response) {
        Type listType = new TypeToken<List<InventoryItem>>() {
        }.getType();

        Gson gson = new Gson();

        List<InventoryItem> items = gson.fromJson(response.getBody(), listType);

        // Clear all stored items before rebuilding them
        contentResolver.delete(EHubContract.InventoryItems.contentUri, null, null);

        // The delete above runs before the hash codes are loaded, so every item in the response is
        // compared against an empty table.
        OperationBuilder invOpBuilder = new OperationBuilder(EHubContract.InventoryItems.contentUri,
                new String[]{"itemNumber"});

        // Null selection and arguments load hash codes for the whole table, and a null module type
        // is passed to buildOperations.
        HashMap<String, String> invHashCodes = invOpBuilder.loadHashCodes(mContext, null, null);
        OperationBuilderResults results = invOpBuilder.buildOperations(items, invHashCodes, null);

        applyOperations(results);
    }

    /**
     * The response is one JSON object rather than a list; Gson maps it onto InventoryFieldInfo.
     */
    private void parseInventoryRequestFieldInfoData(Response response) {
        Gson gson = new Gson();

        InventoryFieldInfo fieldInfo = gson.fromJson(response.getBody(), InventoryFieldInfo.class);


        // Handle warehouses
        List warehouses = fieldInfo.getWarehouses();

        // Warehouse operations are applied before the types are processed; the two tables do not
        // depend on each other.
        OperationBuilder whsOpBuilder = new OperationBuilder(EHubContract.InventoryWarehouses.contentUri,
                new String[]{"warehouseID"});

        HashMap<String, String> whsHashCodes = whsOpBuilder.loadHashCodes(mContext, null, null);
        OperationBuilderResults whsOpResults = whsOpBuilder.buildOperations(warehouses, whsHashCodes, null);
        applyOperations(whsOpResults);


        // Handle types
        List types = fieldInfo.getTypes();

        // Types follow the same load, compare and apply steps, matched on typeID.
        OperationBuilder typesOpBuilder = new OperationBuilder(EHubContract.InventoryTypes.contentUri,
                new String[]{"typeID"});

        HashMap<String, String> typesHashCodes = typesOpBuilder.loadHashCodes(mContext, null, null);
        OperationBuilderResults typesOpResults = typesOpBuilder.buildOperations(types, typesHashCodes, null);
        applyOperations(typesOpResults);
    }

    @Override
    public void parse(ApiAction action, Response response, Request request) {
        // Actions other than these two are ignored.
        switch (action) {
            case ACTION_GET_INVENTORY_REQUEST_FIELD_INFO:
                parseInventoryRequestFieldInfoData(response);
                break;

            case ACTION_GET_INVENTORY_ITEM_LIST_FOR_JOB:
                parseInventoryItems(response);
                break;
        }
    }
}
