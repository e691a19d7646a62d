/*
 * Stores emergency contacts from ACTION_GET_EMERGENCY_CONTACTS; other actions are ignored. The
 * list is compared with stored contacts, matched by id and loaded with null selection and
 * arguments.
 */
package com.wellavel.ehub.processor;

import android.content.ContentProviderOperation;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.database.EHubContract.EmergencyContacts;
import com.wellavel.ehub.entity.EmergencyContact;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.OperationBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.actions.ApiAction;

/**
 * Process all the emergency contacts
 */
public class EmergencyContactProcessor extends BaseProcessor{
   @Override
   public void parse(ApiAction apiActon, Response response, Request request) {
      switch (apiActon) {
         case ACTION_GET_EMERGENCY_CONTACTS:
            processEmergencyContacts(response);
            break;
         default:
      }
   }

   private void processEmergencyContacts(Response response) {
      Type listType = new TypeToken<List<EmergencyContact>>() {
      }.getType();
      Gson gson = new Gson();
      List<EmergencyContact> emergencyContactList = gson.fromJson(response.getBody(), listType);
      // Gson returns null for an empty or JSON null body; then nothing is loaded or applied and
      // stored contacts stay as they are.
      if(emergencyContactList != null) {
         OperationBuilder builder = new OperationBuilder(EmergencyContacts.CONTENT_URI,
                                                         new String[]{"id"});
         HashMap<String, String> existingEmergnecyContacts = builder.loadHashCodes(mContext,
                                                                                  null,
                                                                                  null);
         // buildOperations gets null as its third argument, and only the operations list from its
         // result is applied.
         ArrayList<ContentProviderOperation> pendingOps = builder.buildOperations(
               emergencyContactList,
               existingEmergnecyContacts,
               null).operations;
         applyOperations(pendingOps);
      }
   }
}
