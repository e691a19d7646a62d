/*
 * Turns checkpoint API responses into content-provider rows. parse reads jobNumber,
 * checkpointArtifactID and checkpointID from the request body and sends the response body to one
 * handler chosen by ApiAction. Most handlers follow the same steps. They deserialize with Gson and
 * stamp parent keys onto each entity. They then load the stored rows for that scope with
 * OperationBuilder.loadHashCodes and apply the operations that buildOperations derives from both.
 * A checkpoint is saved before its summary images and details, and each detail's images come after
 * all details are saved. Artifacts instead go to a file under the external files directory and are
 * recorded by path.
 */
package com.wellavel.ehub.processor;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.util.Base64;
import android.util.Log;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.database.EHubContract.Checkpoint2;
import com.wellavel.ehub.database.EHubContract.CheckpointArtifact;
import com.wellavel.ehub.database.EHubContract.CheckpointDetail;
import com.wellavel.ehub.database.EHubContract.CheckpointLookup2;
import com.wellavel.ehub.database.EHubContract.CheckpointResponse;
import com.wellavel.ehub.database.EHubContract.CheckpointSite2;
import com.wellavel.ehub.database.EHubContract.CheckpointTemplate2;
import com.wellavel.ehub.database.EHubContract.FileMetadata;
import com.wellavel.ehub.entity.Checkpoint;
import com.wellavel.ehub.entity.CheckpointArtifactResponse;
import com.wellavel.ehub.entity.CheckpointDetails;
import com.wellavel.ehub.entity.CheckpointLookup;
import com.wellavel.ehub.entity.CheckpointResponseDetails;
import com.wellavel.ehub.entity.CheckpointSite;
import com.wellavel.ehub.entity.CheckpointTemplate;
import com.wellavel.ehub.entity.ImageMetadata;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.OperationBuilder;
import com.wellavel.ehub.util.OperationBuilderResults;
import com.wellavel.ehub.util.Permissions;
import com.wellavel.ehub.util.ToolKit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.actions.ReviewItemType;
import app.actions.ApiAction;

public class CheckpointProcessor extends BaseProcessor {

   /**
    * Writes the artifact's Base64 content to a file named by its file ID, then inserts the
    * artifact ID with that file's path. An existing file is not rewritten, but its path is still
    * inserted. A name that resolves outside the directory, or a failed write, returns before any
    * row is inserted.
    */
   private void getCheckpointArtifact(JsonElement body, String checkpointArtifactID) {

      Gson gson = new Gson();

      CheckpointArtifactResponse checkpointArtifactResponse = gson.fromJson(body, CheckpointArtifactResponse.class);
      String strFileId = checkpointArtifactResponse.getFileID();
      String base64 = checkpointArtifactResponse.getContent();

      // Create a new file
      File artifactDir = mContext.getExternalFilesDir(null);
      File f = new File(artifactDir, strFileId);
      // The file ID from the response becomes the file name, so a name with ".." segments could
      // resolve outside artifactDir; such names are logged and dropped.
      if (!isInsideDirectory(artifactDir, f)) {
         Log.e("Picture Download", "File name outside of download directory: " + strFileId);
         return;
      }
      if (!f.exists()) {

         // Decoding happens only when the file is missing, so a file that is already present skips
         // both the decode and the write.
         byte[] decodedBytes = Base64.decode(base64, Base64.DEFAULT);
         try {
            FileOutputStream fileOutputStream = new FileOutputStream(f);
            fileOutputStream.write(decodedBytes);
            fileOutputStream.close();
            Log.v("Picture Download", "Success");
         } catch (IOException e) {
            Log.e("Picture Download", "Exception in writing file", e);
            return;
         }
      }
      ContentValues cv = new ContentValues();
      cv.put("artifactId", checkpointArtifactID);
      cv.put("path", f.getPath());
      contentResolver.insert(CheckpointArtifact.CONTENT_URI, cv);
   }

   /**
    * Returns true only when file's canonical path lies under dir's canonical path. Canonical paths
    * resolve ".", ".." and symbolic links before the comparison. A null dir falls back to the
    * current working directory, and an IOException while resolving counts as outside.
    */
   private static boolean isInsideDirectory(File dir, File file) {
      try {
         String base = (dir != null ? dir : new File("")).getCanonicalPath();
         // The trailing separator stops sibling names from matching: with base /data/files, the
         // path /data/files2/a would pass a plain prefix test but fails against /data/files/.
         if (!base.endsWith(File.separator)) {
            base = base + File.separator;
         }
         return file.getCanonicalPath().startsWith(base);
      } catch (IOException e) {
         return false;
      }
   }

   /**
    * Each array element is one response method with an ID and a MethodDetails list. Every detail
    * is tagged with that method ID and the checkpoint ID. It is then compared only with stored
    * rows of the same responseMethodID, so each method builds and applies its own batch.
    */
   private void getCheckpointResponseMethods(JsonElement jsonResponseBody, int checkPointId) {
      Gson gson = new Gson();
      JsonArray responseMethods = jsonResponseBody.getAsJsonArray();

      for (    int i = 0; i < responseMethods.size(); i++ ) {
         JsonObject jsonResponseMethod = responseMethods.get(i).getAsJsonObject();
         int responseMethodId = jsonResponseMethod.get("ID").getAsInt();
         Type listType = new TypeToken<List<CheckpointResponseDetails>>() {
         }.getType();
         List<CheckpointResponseDetails> response = gson.fromJson(jsonResponseMethod.get("MethodDetails"), listType);

         for ( CheckpointResponseDetails responseDetail : response ) {
            responseDetail.responseMethodId = responseMethodId;
            responseDetail.checkpointId = checkPointId;
         }

         // Rows are matched by responseMethodDetailID, and only the current method's rows are
         // loaded for the comparison.
         OperationBuilder builder = new OperationBuilder(CheckpointResponse.CONTENT_URI, new String[]{"responseMethodDetailID"});
         HashMap<String, String> existingCheckpointLookups = builder
               .loadHashCodes(mContext, "responseMethodID = ? ",
                             new String[]{ String.valueOf(responseMethodId) });
         OperationBuilderResults operations = builder.buildOperations(response, existingCheckpointLookups);
         applyOperations(operations);
      }
   }

   /**
    * Saves the checkpoint in the response along with its image metadata and details.
    *
    * @param jsonResponse the checkpoint as JSON
    */
   private void processCheckpoint(JsonElement jsonResponse) {
      // The response holds a single checkpoint, wrapped in a one-element list for buildOperations;
      // the stored rows loaded are limited to that checkpointID.
      Gson gson = new Gson();
      Checkpoint checkpointEntity = gson.fromJson(jsonResponse, Checkpoint.class);

      OperationBuilder checkpointBuilder = new OperationBuilder(Checkpoint2.CONTENT_URI, new String[]{"checkpointID"});
      HashMap<String, String> existingCheckpoints = checkpointBuilder.loadHashCodes(mContext,
            "checkpointID = ?", new String[]{String.valueOf(checkpointEntity.getId())});
      ArrayList<Checkpoint> checkpoints = new ArrayList<>();
      checkpoints.add(checkpointEntity);
      OperationBuilderResults operations = checkpointBuilder.buildOperations(checkpoints, existingCheckpoints);
      applyOperations(operations);

      // Explicit image metadata wins. Otherwise each image path yields a numeric file ID from its
      // last segment: "files/123" gives 123. A path without "/" is parsed whole, since lastIndexOf
      // returns -1. A non-numeric segment makes Integer.valueOf throw NumberFormatException.
      // dateAdded is set to the empty string.
      List<ImageMetadata> imageMetadata;
      if (checkpointEntity.getImageMetadata() != null) {
         imageMetadata = checkpointEntity.getImageMetadata();
      } else {
         //noinspection Guava
         imageMetadata = Stream.of(checkpointEntity.getImages())
                               .map(imagePath -> {
                                  ImageMetadata imageMetadata1 = new ImageMetadata();
                                  imageMetadata1.setFileId(Integer.valueOf(imagePath.substring(
                                        imagePath.lastIndexOf("/") + 1, imagePath.length())));
                                  imageMetadata1.setDateAdded("");
                                  return imageMetadata1;
                               })
                               .collect(Collectors.toList());
      }
      // Summary images are stored under ReviewItemType.CheckpointSummary with the checkpoint ID,
      // which keeps them apart from detail images that share the same numeric ID.
      this.processCheckpointImageMetadata(checkpointEntity.getId(), ReviewItemType.CheckpointSummary, imageMetadata);

      processCheckpointDetails(checkpointEntity);
   }

   /**
    * Every detail inherits the checkpoint ID, the job number and one read-only flag. The flag is
    * true when Permissions.checkpointIsReadOnly accepts the status or the checkpoint has
    * signatures. Details are saved first, matched by checkpointDetailID within this checkpoint,
    * and then each detail's images.
    */
   private void processCheckpointDetails(Checkpoint checkpointEntity){
      //Set Read Only for Checkpoint Detail
      boolean readOnly = false;
      if (Permissions.checkpointIsReadOnly(checkpointEntity.getStatusID()) || checkpointEntity.hasSignatures()) {
         readOnly = true;
      }
      List<CheckpointDetails> checkpointDetails = checkpointEntity.getCpDetails();
      for (CheckpointDetails checkpointDetail : checkpointDetails) {
         checkpointDetail.setCheckpointId(checkpointEntity.getId());
         checkpointDetail.setJobNumber(checkpointEntity.getJobNumber());
         checkpointDetail.setReadOnly(readOnly);
      }

      OperationBuilder checkpointDetailBuilder = new OperationBuilder(CheckpointDetail.CONTENT_URI, new String[]{"checkpointDetailID"});
      HashMap<String, String> checkpointDetailHashcode = checkpointDetailBuilder.loadHashCodes(mContext,
            "checkpointID = ?", new String[]{String.valueOf(checkpointEntity.getId())});
      OperationBuilderResults pendingOps = checkpointDetailBuilder.buildOperations(checkpointDetails, checkpointDetailHashcode);
      applyOperations(pendingOps);

      // Images follow the same rule as the summary: explicit metadata, or IDs parsed from the path
      // tail. They are stored per detail ID under CheckpointItemDetail.
      for (CheckpointDetails checkpointDetail : checkpointDetails) {
         List<ImageMetadata> imageMetadata1;

         if (checkpointDetail.getImageMetadata() != null) {
            imageMetadata1 = checkpointDetail.getImageMetadata();
         }
         else {
            //noinspection Guava
            imageMetadata1 = Stream.of(checkpointDetail.getImages())
                                   .map(imagePath -> {
                                      ImageMetadata imageMetadata2 = new ImageMetadata();
                                      imageMetadata2.setFileId(Integer
                                            .valueOf(imagePath.substring(imagePath.lastIndexOf("/") + 1,
                                                                         imagePath.length())));
                                      imageMetadata2.setDateAdded("");
                                      return imageMetadata2;
                                   })
                                   .collect(Collectors.toList());
         }
         this.processCheckpointImageMetadata(checkpointDetail.getCheckpointDetailId(), ReviewItemType.CheckpointItemDetail,
                                             imageMetadata1);
      }
   }

   /**
    * Synchronizes lookups matched by lookupID. When jobNumber passes ToolKit.isValidStringCheck,
    * the stored rows loaded are limited to that job; otherwise null selection and arguments are
    * passed. Unlike sites and templates, lookups are not stamped with the job number.
    */
   private void  processCheckpointLookup(JsonElement checkPointLookupData, String jobNumber) {

      Type listType = new TypeToken<List<CheckpointLookup>>() {
      }.getType();
      Gson gson = new Gson();
      /**
       * Parsing data to arraylist
       */
      List<CheckpointLookup> response = gson.fromJson(checkPointLookupData, listType);

      String selection = ToolKit.isValidStringCheck(jobNumber) ? "jobNumber = ? " : null;
      String[] params = ToolKit.isValidStringCheck(jobNumber) ? new String[]{ jobNumber } : null;
      OperationBuilder builder = new OperationBuilder(CheckpointLookup2.CONTENT_URI, new String[]{"lookupID"});
      HashMap<String, String> existingCheckpointLookups = builder.loadHashCodes(mContext, selection, params);
      OperationBuilderResults operations = builder.buildOperations(response, existingCheckpointLookups);
      applyOperations(operations);
   }

   /**
    * Stamps each template with the request's job number and compares it with stored templates of
    * that job, matched by checkpointTemplateID.
    */
   void getCheckpointTemplates(JsonElement checkPointTemplatesData, String jobNumber) {
      Type listType = new TypeToken<List<CheckpointTemplate>>() {
      }.getType();
      Gson gson = new Gson();
      List<CheckpointTemplate> response = gson.fromJson(checkPointTemplatesData, listType);
      for ( CheckpointTemplate checkpointTemplate : response ) {
         checkpointTemplate.setJobNumber(jobNumber);
      }

      OperationBuilder builder = new OperationBuilder(CheckpointTemplate2.CONTENT_URI, new String[]{"checkpointTemplateID"});
      String whereClause = "jobNumber = ? ";
      String[] whereClauseValues = new String[]{jobNumber};
      HashMap<String, String> existingCheckPointTemplates = builder.loadHashCodes(mContext, whereClause, whereClauseValues);
      OperationBuilderResults operations = builder.buildOperations(response, existingCheckPointTemplates);
      applyOperations(operations);
   }

   @Override
   public void parse(ApiAction apiAction, Response response, Request request) {
      // jobNumber starts empty and checkpointArtifactId null, so a request body that is not JSON
      // still reaches the switch; optString returns an empty string for a missing key.
      JsonElement jsonResponse = response.getBodyAsJsonElement();
      String jobNumber = "";
      String checkpointArtifactId = null;
      JSONObject requestBodyJSON = null;
      try {
         requestBodyJSON = new JSONObject(request.getBody());
         jobNumber = requestBodyJSON.optString("jobNumber");
         checkpointArtifactId = requestBodyJSON.optString("checkpointArtifactID");
      } catch (JSONException e) {
         e.printStackTrace();
      }
      // Each listed action goes to one handler, and ACTION_UPDATE_CHECKPOINT only logs the
      // response; other actions do nothing.
      switch (apiAction) {
         case ACTION_GET_CHECKPOINT_SITES:
            processCheckpointSites(jsonResponse, jobNumber);
            break;
         case ACTION_GET_CHECKPOINT_TEMPLATES:
            getCheckpointTemplates(jsonResponse, jobNumber);
            break;
         case ACTION_GET_CHECKPOINT_LOOKUP:
            processCheckpointLookup(jsonResponse, jobNumber);
            break;
         case ACTION_GET_CHECKPOINT:
            processCheckpoint(jsonResponse);
            break;
         case ACTION_GET_CHECKPOINT_RESPONSE_METHODS:
            // optInt yields 0 when checkpointID is missing or not numeric.
            getCheckpointResponseMethods(jsonResponse, requestBodyJSON.optInt("checkpointID"));
            break;
         case ACTION_GET_CHECKPOINT_ARTIFACT:
            getCheckpointArtifact(jsonResponse, checkpointArtifactId);
            break;
         case ACTION_UPDATE_CHECKPOINT:
            Log.d(getClass().getName(), "Updating Checkpoint: " + jsonResponse.toString());
            break;
      }
   }

   /**
    * Tags every image with the module type code from reviewItemType and with moduleId, and clears
    * the string item ID. Stored file metadata for that same ID and type is loaded and matched by
    * fileId, so the comparison covers one owner's images only.
    */
   void processCheckpointImageMetadata(int moduleId, ReviewItemType reviewItemType, List<ImageMetadata> imageMetadata) {
      for ( ImageMetadata metadata : imageMetadata ) {
         metadata.setModuleItemIdString("");
         metadata.setModuleType(reviewItemType.getCode());
         metadata.setModuleItemId(moduleId);
      }

      final OperationBuilder builder = new OperationBuilder(FileMetadata.CONTENT_URI, new String[]{"fileId"});
      String whereClause = "moduleItemId = ? AND "
                           + "moduleType = ? ";
      String[] whereClauseValues = new String[]{String.valueOf(moduleId), String.valueOf(reviewItemType.getCode())};
      final HashMap<String, String> existingDocuments = builder.loadHashCodes(mContext, whereClause, whereClauseValues);
      OperationBuilderResults operations = builder.buildOperations(imageMetadata, existingDocuments);
      applyOperations(operations);
   }

   /**
    * Stamps every site with the request's job number and compares against stored sites of that
    * job, matched by checkpointSiteID. With the empty default from parse, the selection matches
    * rows whose jobNumber is the empty string.
    */
   void processCheckpointSites(JsonElement checkPointSites, String jobNumber) {
      Type listType = new TypeToken<List<CheckpointSite>>() {
      }.getType();
      Gson gson = new Gson();
      List<CheckpointSite> response = gson.fromJson(checkPointSites, listType);

      for (CheckpointSite site : response){
         site.setJobNumber(jobNumber);
      }

      OperationBuilder builder = new OperationBuilder(CheckpointSite2.CONTENT_URI, new String[]{"checkpointSiteID"});
      String whereClause = "jobNumber = ? ";
      String[] whereClauseValues = new String[]{jobNumber};
      HashMap<String, String> existingCheckpointSites = builder.loadHashCodes(mContext, whereClause, whereClauseValues);
      OperationBuilderResults operations = builder.buildOperations(response, existingCheckpointSites);
      applyOperations(operations);
   }

}
