/*
 * Wraps the deficiency review calls: listing the last thirty days of deficiencies, closing one
 * with notes, deleting a checkpoint file, and uploading a picture through the stream endpoint.
 * Every request names DeficiencyReviewProcessor, so replies for all four actions reach the same
 * processor and are told apart by action. Only the listing enables hashing and caching.
 */
package com.wellavel.ehub.model;

import android.content.Context;

import com.wellavel.ehub.processor.DeficiencyReviewProcessor;
import com.wellavel.ehub.service.RequestBuilder;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;

import java.util.Calendar;
import java.util.Date;

import app.actions.ApiAction;
import app.actions.FeatureId;
import app.actions.SignatureType;

public class DeficiencyModel extends BaseModel implements IDeficiencyModel {
    /**
     * Length of the window in days for getAllDeficiencies, counted back from the moment the method
     * runs. It is an instance field, not static, so each model carries its own copy.
     */
    private final int DAYS_TO_RETRIEVE = 30;

    public DeficiencyModel(Context context) {
        super(context);
    }

    @Override
    public int closeDeficiency(String checkpointID, String notes) {
        return makeServiceCall(new RequestBuilder()
                .action(ApiAction.ACTION_CLOSE_OPEN_DEFICIENCY)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/CloseDeficiencyReview")
                .addToBody("id", checkpointID)
                .addToBody("deficiencyNotes", notes)
                .processorClassName(DeficiencyReviewProcessor.class.getName())
                .build());
    }

    @Override
    public int getAllDeficiencies(boolean openStatusOnly) {
        Date from = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(from);
        // Subtracting DAY_OF_YEAR rolls into the previous year when needed. Run on the tenth of
        // January, the window starts on the eleventh of December of the year before.
        cal.add(Calendar.DAY_OF_YEAR, -DAYS_TO_RETRIEVE);
        from = cal.getTime();

        Date to = new Date();

        return makeServiceCall(new RequestBuilder()
                .action(ApiAction.ACTION_GET_ALL_DEFICIENCIES)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetDeficiencyReviewData")
                .addToBody("fromDate", DateTimeUtils.formatTimeForServiceCall(from.getTime()))
                .addToBody("toDate", DateTimeUtils.formatTimeForServiceCall(to.getTime()))
                .addToBody("openStatusOnly", String.valueOf(openStatusOnly))
                .screenId(FeatureId.QA_Deficiency_Review.getId())
                .enableHashingAndCaching(mContext)
                .processorClassName(DeficiencyReviewProcessor.class.getName())
                .build());
    }

    @Override
    public int openDeficiencyDetailsImageDelete(String documentId) {
        return makeServiceCall(new RequestBuilder().action(ApiAction.ACTION_DELETE_OPEN_DEFICIENCY_IMAGE)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/DeleteCheckpointFile")
                .addToBody("fileID", documentId)
                .screenId(FeatureId.QA_Deficiency_Review.getId())
                .processorClassName(DeficiencyReviewProcessor.class.getName())
                .build());
    }

    /**
     * Sends the picture as a stream, with its metadata in headers: the target id, a fixed TypeID
     * of 2, the file name "Image.jpg" on every upload, and the image code of SignatureType. The
     * file argument is passed as the image URI.
     */
    @Override
    public int uploadImage(int id, String file) {
        return makeServiceCall(new RequestBuilder()
                .action(ApiAction.ACTION_UPLOAD_QA_PICTURE)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/stream/UploadFile")
                .addToHeaders("ID", String.valueOf(id))
                .addToHeaders("TypeID", String.valueOf(2))
                .addToHeaders("FileName", "Image.jpg")
                .addToHeaders("CheckpointFileType", String.valueOf(SignatureType.IMAGE.getCode()))
                .imageUri(file)
                .processorClassName(DeficiencyReviewProcessor.class.getName())
                .build());
    }
}
