/*
 * Builds inventory web-service requests and hands each one to the inherited makeServiceCall,
 * returning the int that call gives back. Most methods pack their arguments into a JSON object,
 * nest it under an endpoint-specific body key, and tag the request with an ApiAction and a
 * processor class name for the response. getInventoryItemTypeList is the only method that uses
 * AcbItemProcessor, and it also sends KEY_INVENTORY_ITEM_TYPES as a plain body field. The methods
 * share no state beyond the Context given to BaseModel, so they can be called in any order.
 */
package com.wellavel.ehub.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.wellavel.ehub.entity.InventoryItem;
import com.wellavel.ehub.entity.InventoryRequest;
import com.wellavel.ehub.processor.AcbItemProcessor;
import com.wellavel.ehub.processor.InventoryProcessor;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.RequestBuilder;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;

import java.util.List;

import org.joda.time.DateTime;

import app.actions.ApiAction;

public class InventoryModel extends BaseModel implements IInventoryModel {

    /**
     * Sent as the "key" body field of the item-type list request; it is public so other classes
     * can refer to the same string.
     */
    public static final String KEY_INVENTORY_ITEM_TYPES = "InventoryItemTypes";

    public InventoryModel(Context context) {
        super(context);
    }

    @Override
    public int createInventoryRequest(InventoryRequest request, List<InventoryItem> items) {
        // Property names such as JobNumber and WarehouseID are the names the service receives, so
        // renaming them changes what is sent.
        JsonObject requestObject = new JsonObject();
        requestObject.addProperty("JobNumber", request.getJobNumber());
        requestObject.addProperty("WarehouseID", request.getWarehouseId());
        requestObject.addProperty("TypeID", request.getTypeId());
        requestObject.addProperty("Notes", request.getNotes());

        // Gson serializes the item list into a JSON array using its default field-name mapping, so
        // InventoryItem's field names become the property names of each array element.
        Gson gson = new GsonBuilder().create();
        requestObject.add("ItemList", gson.toJsonTree(items));

        // The whole object is nested under "inventoryRequest"; each method uses its own wrapper
        // key, and each key must match the endpoint it is sent to.
        final Request createRequest = new RequestBuilder()
            .action(ApiAction.ACTION_CREATE_INVENTORY_REQUEST)
            .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/CreateInventoryRequest")
            .addJsonElementToBody("inventoryRequest", requestObject)
            .processorClassName(InventoryProcessor.class.getName())
            .build();

        return makeServiceCall(createRequest);
    }

    @Override
    public int getInventoryItemListForJob(String jobNumber, int warehouseId, int itemTypeId) {
        JsonObject requestObject = new JsonObject();
        requestObject.addProperty("JobNumber", jobNumber);
        requestObject.addProperty("WarehouseID", warehouseId);
        // The list filter sends the type as ItemTypeID, while createInventoryRequest sends it as
        // TypeID.
        requestObject.addProperty("ItemTypeID", itemTypeId);


        final Request listRequest = new RequestBuilder()
            .action(ApiAction.ACTION_GET_INVENTORY_ITEM_LIST_FOR_JOB)
            .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetInventoryItemListForJob")
            .addJsonElementToBody("GetListRequest", requestObject)
            .processorClassName(InventoryProcessor.class.getName())
            .build();

        return makeServiceCall(listRequest);
    }

    @Override
    public int getInventoryItemTypeList(String jobNumber, int warehouseId) {
        JsonObject requestObject = new JsonObject();
        requestObject.addProperty("JobNumber", jobNumber);
        requestObject.addProperty("WarehouseID", warehouseId);


        final Request listRequest = new RequestBuilder()
            .action(ApiAction.ACTION_GET_INVENTORY_ITEM_TYPE_LIST)
            .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetInventoryItemTypeList")
            .addJsonElementToBody("GetItemTypesRequest", requestObject)
            .addToBody("key", KEY_INVENTORY_ITEM_TYPES)
            .processorClassName(AcbItemProcessor.class.getName())
            .build();

        return makeServiceCall(listRequest);
    }

    @Override
    public int getInventoryRequestFieldInfo() {
        // No body is added, so only the action, URL and processor class travel with this request.
        final Request detailRequest = new RequestBuilder()
            .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetInventoryRequestFieldInfo")
            .action(ApiAction.ACTION_GET_INVENTORY_REQUEST_FIELD_INFO)
            .processorClassName(InventoryProcessor.class.getName())
            .build();

        return makeServiceCall(detailRequest);
    }

    @Override
    public int getInventoryRequestListForJob(String jobNumber, DateTime startDate, DateTime endDate) {
        final JsonObject requestObject = new JsonObject();
        requestObject.addProperty("JobNumber", jobNumber);
        // Both ends of the range go through formatForServiceCall, so they share one string form
        // rather than DateTime's default toString.
        requestObject.addProperty("StartDate", DateTimeFormat.formatForServiceCall(startDate));
        requestObject.addProperty("EndDate", DateTimeFormat.formatForServiceCall(endDate));

        final Request listRequest = new RequestBuilder()
            .action(ApiAction.ACTION_GET_INVENTORY_REQUEST_LIST_FOR_JOB)
            .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetInventoryRequestListForJob")
            .addJsonElementToBody("Params", requestObject)
            .processorClassName(InventoryProcessor.class.getName())
            .build();

        return makeServiceCall(listRequest);
    }

    @Override
    public int updateInventoryRequest(InventoryRequest request) {
        final Request updateRequest = new RequestBuilder()
            .action(ApiAction.ACTION_UPDATE_INVENTORY_REQUEST)
            .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/UpdateInventoryRequest")
            .addJsonElementToBody("RequestDetails", new Gson().toJsonTree(request))
            .processorClassName(InventoryProcessor.class.getName())
            .build();

        return makeServiceCall(updateRequest);
    }
}
