/*
 * Syncs deficiency reviews and their image metadata, and records the closing of a deficiency.
 * parse routes three actions; other actions do nothing. The full list is synchronized by
 * deficiencyID, and each deficiency's images are stored under ReviewItemType.Deficiency. A close
 * action updates the one row named in the request body, and a finished picture upload calls
 * DeficiencyModel.getAllDeficiencies(false).
 */
package com.wellavel.ehub.processor;

import android.content.ContentProviderOperation;
import android.content.ContentValues;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.database.EHubContract.DeficiencyReviews;
import com.wellavel.ehub.database.EHubContract.FileMetadata;
import com.wellavel.ehub.entity.DeficiencyReview;
import com.wellavel.ehub.entity.ImageMetadata;
import com.wellavel.ehub.model.DeficiencyModel;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.OperationBuilder;
import com.wellavel.ehub.util.OperationBuilderResults;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.actions.ReviewItemType;
import app.actions.ApiAction;

public class DeficiencyReviewProcessor extends BaseProcessor {

   @Override
   public void parse(ApiAction apiAction, Response response, Request request) {
      switch (apiAction) {
         case ACTION_GET_ALL_DEFICIENCIES:
            processDeficiencies(response);
            break;
         case ACTION_CLOSE_OPEN_DEFICIENCY:
            updateOpenDeficiencyRowToClose(request);
            break;
         case ACTION_UPLOAD_QA_PICTURE:
            finishedUploadingImage();
      }
   }

   /**
    * Builds a DeficiencyModel on the processor's context and calls getAllDeficiencies with false;
    * nothing is read from the upload response.
    */
   private void finishedUploadingImage() {
      DeficiencyModel deficiencyModel = new DeficiencyModel(mContext);
      deficiencyModel.getAllDeficiencies(false);

   }

   /**
    * Tags every image with the deficiency ID and the module type code, and clears the string item
    * ID. It then loads stored file metadata for that ID and type and applies the operations built
    * against it, matched by fileId.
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
    * Deficiencies are saved first, then each one's images. The comparison loads stored rows with
    * null selection and arguments, and buildOperations receives null as its third argument.
    */
   void processDeficiencies(Response response) {
      Type listType = new TypeToken<ArrayList<DeficiencyReview>>() {
      }.getType();
      Gson gson = new Gson();
      List<DeficiencyReview> defList = gson.fromJson(response.getBody(), listType);
      OperationBuilder builder = new OperationBuilder(DeficiencyReviews.CONTENT_URI, new String[]{"deficiencyID"});
      HashMap<String, String> existingCheckpointLookups = builder.loadHashCodes(mContext, null, null);
      OperationBuilderResults operations = builder.buildOperations(defList, existingCheckpointLookups, null);
      applyOperations(operations);

      for (DeficiencyReview checkpointDetail : defList) {
         List<ImageMetadata> imageMetadata;

         if (checkpointDetail.getImageMetadata() != null) {
            imageMetadata = checkpointDetail.getImageMetadata();
         }
         else {
            //noinspection Guava
            imageMetadata = Stream.of(checkpointDetail.getImages())
                                  .map(imagePath -> {
                                     ImageMetadata imageMetadata1 = new ImageMetadata();
                                     imageMetadata1.setFileId(Integer
                                           .valueOf(imagePath.substring(imagePath.lastIndexOf("/") + 1,
                                                                        imagePath.length())));
                                     imageMetadata1.setDateAdded("");
                                     return imageMetadata1;
                                  })
                                  .collect(Collectors.toList());
         }
         this.processCheckpointImageMetadata(checkpointDetail.getDeficiencyId(), ReviewItemType.Deficiency,
                                             imageMetadata);
      }
   }

   /**
    * Reads the deficiency id and notes from the request body, not the response. It updates the
    * matching row with deficiencyStatusID 2 and those notes. A body without id or deficiencyNotes
    * makes get return null, so getAsInt or getAsString throws.
    */
   public void updateOpenDeficiencyRowToClose(Request request){

      JsonParser parser = new JsonParser();

      JsonObject jsonResponse = parser.parse(request.getBody()).getAsJsonObject();
      int deficiencyID = jsonResponse.get("id").getAsInt();
      String deficiencyNotes = jsonResponse.get("deficiencyNotes").getAsString();

      ContentValues cv = new ContentValues();
      cv.put("deficiencyID", deficiencyID);
      cv.put("deficiencyStatusID", 2);
      cv.put("deficiencyNotes", deficiencyNotes);
      contentResolver.update(DeficiencyReviews.CONTENT_URI, cv, "deficiencyID = ?", new String[]{String.valueOf(deficiencyID)});

   }
}
