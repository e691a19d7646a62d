/*
 * Stores an employee's compliance codes from the API, and parse handles only
 * ACTION_GET_COMPLIANCE_CODES. processCompliance takes the employee number from the request body
 * and turns each code into ContentValues, with dates in the SQLite sorting format. It then deletes
 * that employee's stored rows and bulk-inserts the new set.
 */
package com.wellavel.ehub.processor;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.database.EHubContract.Compliance;
import com.wellavel.ehub.entity.ComplianceCode;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeHelper;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;
import com.wellavel.ehub.util.ToolKit;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.actions.ApiAction;

public class ComplianceCodeProcessor extends BaseProcessor {

   @Override
   public void parse(ApiAction apiAction, Response response, Request request) {

      switch (apiAction) {
         case ACTION_GET_COMPLIANCE_CODES:
            processCompliance(response, request);
            break;
         default:
            break;
      }
   }

   /**
    * Converts an API date to DateTimeUtils.formatDateForSQLiteSorting output by way of epoch
    * milliseconds. A date that fails ToolKit.isValidStringCheck yields an empty label.
    */
   private String getDateLabel(String date) {

      String dateLabel = "";

      if (ToolKit.isValidStringCheck(date)) {

         Long dateMillis = DateTimeHelper.formatDateIntoMillis(date);
         dateLabel = DateTimeUtils.formatDateForSQLiteSorting(new Date(dateMillis));
      }
      return dateLabel;
   }

   private void processCompliance(Response response, Request request) {

      try {
         JSONObject requestBodyJSON = new JSONObject(request.getBody());
         // getString throws JSONException when employeeNumber is absent, so both the delete and
         // the insert are skipped and stored rows stay unchanged.
         String employeeNumber = requestBodyJSON.getString("employeeNumber");

         Type listType = new TypeToken<List<ComplianceCode>>() {
         }.getType();
         Gson gson = new Gson();
         List<ComplianceCode> complianceCodes = gson.fromJson(response.getBody(), listType);

         ContentValues[] complianceContentValues = new ContentValues[complianceCodes.size()];
         for (int i = 0; i < complianceCodes.size(); i++) {
            ContentValues cv = new ContentValues();
            ComplianceCode c = complianceCodes.get(i);
            cv.put("complianceDescription", c.getComplianceDescription());
            cv.put("dateCompleted", getDateLabel(c.getDateCompleted()));
            cv.put("notes", c.getNotes());
            cv.put("score", c.getScore());
            cv.put("employeeNumber", employeeNumber);
            cv.put("skipped", c.getSkipped());
            cv.put("expirationDate", this.getDateLabel(c.getExpirationDate()));
            cv.put("statusDescription", c.getStatusDescription());
            cv.put("complianceStatus", c.getComplianceStatus());
            // The section is stored as the enum ordinal, so reordering that enum changes what
            // stored values mean.
            cv.put("complianceSection", c.getComplianceSectionByComplianceStatus().ordinal());
            complianceContentValues[i] = cv;
         }
         // The delete runs before the insert so the employee's rows become exactly this response;
         // an empty list leaves the employee with no rows.
         contentResolver.delete(Compliance.CONTENT_URI, "employeeNumber = ?",
                                new String[]{employeeNumber});
         contentResolver.bulkInsert(Compliance.CONTENT_URI, complianceContentValues);
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }
}
