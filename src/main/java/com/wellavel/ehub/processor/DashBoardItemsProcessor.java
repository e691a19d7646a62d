/*
 * Synchronizes dashboard items for one module type per API action. parse maps the action to a
 * numeric module type. parseDashboardItem then deserializes the list, loads stored items for that
 * type, and applies the operations OperationBuilder derives, matched by itemID.
 */
package com.wellavel.ehub.processor;

import android.content.ContentProviderOperation;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.database.EHubContract.DashboardItems;
import com.wellavel.ehub.entity.DashBoardItem;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.OperationBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.actions.ApiAction;

public class DashBoardItemsProcessor extends BaseProcessor {

   /**
    * Maps each dashboard action to its module type code: items 0, messages 1, events 2, documents
    * 3, links 4. Any other action throws UnsupportedOperationException before the response is
    * read.
    */
   private int getModuleType(ApiAction apiAction) {
      int moduleType;

      switch (apiAction) {
         case ACTION_GET_DASHBOARD_EVENTS:
            moduleType = 2;
            break;
         case ACTION_GET_DASHBOARD_MESSAGES:
            moduleType = 1;
            break;
         case ACTION_GET_DASHBOARD_DOCUMENTS:
            moduleType = 3;
            break;
         case ACTION_GET_DASHBOARD_LINKS:
            moduleType = 4;
            break;
         case ACTION_GET_DASHBOARD_ITEMS:
            moduleType = 0;
            break;
         default:
            throw new UnsupportedOperationException("DashBoardItemsProcessor does not support: " + apiAction.getEndpoint());
      }
      return moduleType;
   }

   private void parseDashboardItem(Response response, int moduleType) {
      Type listType = new TypeToken<List<DashBoardItem>>() {
      }.getType();
      Gson gson = new Gson();
      List<DashBoardItem> dashBoardItems = gson.fromJson(response.getBody(), listType);
      OperationBuilder builder = new OperationBuilder(DashboardItems.CONTENT_URI, new String[]{"itemID"});
      // The same module type goes to loadHashCodes and buildOperations, so both work on one
      // module's items.
      HashMap<String, String> existingDashBoardItem = builder.loadHashCodes(mContext, moduleType);
      ArrayList<ContentProviderOperation> pendingOps = builder.buildOperations(dashBoardItems, existingDashBoardItem, Integer.valueOf(moduleType)).operations;
      applyOperations(pendingOps);
   }

   @Override
   public void parse(ApiAction apiAction, Response response, Request request) {
      parseDashboardItem(response, getModuleType(apiAction));
   }
}
