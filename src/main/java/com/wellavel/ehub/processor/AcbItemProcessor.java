/*
 * Stores lists of AcbItem rows from the server, tagged with a module type chosen from the key the
 * request sent. parse reads that key back from the request body, maps it to a number, and finds
 * where the list sits in the reply. It then hands the list to parseAcbItems, which diffs it
 * against stored hash codes and applies the resulting batch.
 */
package com.wellavel.ehub.processor;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.entity.AcbItem;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.OperationBuilder;

import java.lang.reflect.Type;
import java.util.List;

import app.actions.ApiAction;

public class AcbItemProcessor extends BaseProcessor
{

    /**
     * Six known keys map to 0 through 5 in the order tested, so Crews gives 3, and any other key
     * gives -1. Matching is exact and case-sensitive.
     */
    private int getModuleTypeForKey(String key)
    {
        if (key.equals("TkChangeReasons"))
        {
            return 0;
        }
        else if (key.equals("ScheduleTypes"))
        {
            return 1;
        }
        else if (key.equals("ActiveWorkTicketRoutes"))
        {
            return 2;
        }
        else if (key.equals("Crews"))
        {
            return 3;
        }
        else if (key.equals("ChangeLogReasons"))
        {
            return 4;
        }else if(key.equals("InventoryItemTypes")){
            return 5;
        }

        return -1;
    }

    private void parseAcbItems(JsonElement responseBody, int moduleType)
    {
        Type listType = new TypeToken<List<AcbItem>>() {}.getType();
        List<AcbItem> acbItems = new Gson().fromJson(responseBody, listType);

        // Rows are matched by acbId. moduleType scopes both the stored hash codes that are loaded
        // and the operations that are built.
        OperationBuilder operationBuilder = new OperationBuilder(EHubContract.AcbItem2.contentUri,
                new String[] { "acbId" });
        applyOperations(operationBuilder.buildOperations(acbItems,
                operationBuilder.loadHashCodes(mContext, moduleType), moduleType));
    }

    @Override public void parse(ApiAction action, Response response, Request request)
    {
        JsonElement body = response.getBodyAsJsonElement();

        JsonParser parser = new JsonParser();
        JsonObject requestBody = (JsonObject) parser.parse(request.getBody());

        String key = requestBody.get("key").getAsString();
        int moduleType = getModuleTypeForKey(key);

        // Routes replies wrap the array in an object under Routes, while every other action's body
        // is the array itself.
        if (action == ApiAction.ACTION_GET_ACTIVE_WORK_TICKET_ROUTES)
        {
            parseAcbItems(body.getAsJsonObject().get("Routes").getAsJsonArray(), moduleType);
        }
        else
        {
            parseAcbItems(body, moduleType);
        }
    }
}
