/*
 * Runs the first step of a checkpoint save or submit. It reads the checkpoint's details from the
 * local database, starts an upload for each image listed as added, deletes each image listed as
 * deleted, and sends every changed detail to the server in one update request. The step registers
 * as a request listener only when it sends that request, and the reply decides whether the
 * controller reports an error, ends a detail save, or moves on to the summary step. With no
 * changed detail it calls clearPendingImages and moves to the summary step at once. One shared
 * instance serves every caller, so controller and models are reassigned on each doNext.
 */
package com.wellavel.ehub.util.Checkpoints;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.wellavel.ehub.di.ModelModule;
import com.wellavel.ehub.entity.CheckpointDetailUpdate;
import com.wellavel.ehub.entity.CheckpointDetails;
import com.wellavel.ehub.entity.CheckpointDetailsResponse;
import com.wellavel.ehub.model.ICheckpointModel;
import com.wellavel.ehub.model.IDeficiencyModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.ImageUtils;
import com.wellavel.ehub.util.ToolKit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import app.actions.ApiAction;

public class CPSaveDetailState extends CheckpointSaveState implements OnRequestFinishedListener {

    /**
     * Created on the first getInstance call and then returned to every caller.
     */
    private static CPSaveDetailState mState;

    public static CheckpointSaveState getInstance() {
        if(mState == null)
            mState = new CPSaveDetailState();
        return mState;
    }

    /**
     * Id of the detail update request; onRequestFinished ignores replies carrying any other id.
     */
    private int mSaveCheckpointDetailsRequestId;

    @Override
    public void doNext(Context context, CheckpointSaveController controller) {
        mController = controller;
        mCheckpointModel = getCheckpointModel(context);
        mDeficiencyModel = getDeficiencyModel(context);
        ArrayList<CheckpointDetails> checkpointDetails = mCheckpointModel.getCheckpointDetailsFromDatabase(controller.getCheckpointId(), true);
        List<String> uris = new LinkedList<>();
        boolean uploadDetails = false;
        ArrayList<CheckpointDetailUpdate> checkpointDetailsUpdate = new ArrayList<>();
        for (CheckpointDetails cd : checkpointDetails) {
            // Only dirty details go into the update, each with its id, response method detail id
            // and notes.
            if(cd.isDirty()) {
                CheckpointDetailUpdate detail = new CheckpointDetailUpdate();
                detail.setId(cd.getCheckpointDetailId());
                detail.setResponseMethodDetailId(cd.getRespMetDetID());
                detail.setNotes(cd.getNotes());
                checkpointDetailsUpdate.add(detail);
                uploadDetails = true;
            }

            /* Upload any images marked "added". */
            if(ToolKit.isValidStringCheck(cd.getImagesAdded())) {
                // The stored list is separated by a comma and a space, so "a.jpg, b.jpg" gives two
                // entries; each upload is started here and no reply for it is awaited by this
                // step.
                String[] arr = cd.getImagesAdded().split(", ");
                for (String aArr : arr) {
                    mCheckpointModel.uploadDetailImage(cd.getCheckpointDetailId(), aArr);
                }
            }

            /* Collect any images marked "deleted". */
            if(ToolKit.isValidStringCheck(cd.getImagesDeleted())) {
                String[] arr = cd.getImagesDeleted().split(", ");
                // Deleted entries from all details are gathered first and handled after the update
                // request has been sent.
                Collections.addAll(uris, arr);
            }
        }

        if (!checkpointDetailsUpdate.isEmpty()) {
            // The listener is added before the request starts so that its reply cannot arrive
            // unheard.
            mCheckpointModel.addOnServiceRequestCompletedListener(this);
            mSaveCheckpointDetailsRequestId = mCheckpointModel.updateCheckpointDetails(checkpointDetailsUpdate);
            uploadDetails = true;
        }

        for (String uri : uris) {
            // The parsed file name loses every ".jpg" it contains, so "abc.jpg" becomes "abc"
            // before it is passed to deleteImage.
            String imageName = ImageUtils.parseFileName(uri).replace(".jpg", "");
            mCheckpointModel.deleteImage(imageName);
            uploadDetails = true;
        }

        // With no detail request sent, the step finishes at once and no server round trip is awaited.
        // Otherwise the transition happens in onRequestFinished.
        if(!uploadDetails || checkpointDetailsUpdate.isEmpty()) {
            mCheckpointModel.clearPendingImages(controller.getCheckpointId());
            mController.setState(CPSaveSummaryState.getInstance());
        }
    }

    protected ICheckpointModel getCheckpointModel(Context context) {
        return ModelModule.getModelComponent((Activity)context).provideCheckpointModel();
    }

    protected IDeficiencyModel getDeficiencyModel(Context context) {
        return ModelModule.getModelComponent((Activity)context).provideDeficiencyModel();
    }

    @Override
    public void onRequestFinished(int requestId, int result_type, Response response, Request request, ApiAction action) {
        if(requestId == mSaveCheckpointDetailsRequestId) {
            // A result of -1 is routed by mode: submit first, then detail save, then plain save.
            if(result_type == -1) {
                if(mController.isSubmitting())
                    mController.submitError();
                else if(mController.isSavingDetail())
                    mController.saveDetailError();
                else
                    mController.saveError();
            }
            else if(result_type == 0) {
                // The deficiency count arrives as a string; parseInt throws if it is not a whole
                // number.
                CheckpointDetailsResponse checkpointDetailsResponse = new Gson().fromJson(response.getBodyAsJsonElement(), CheckpointDetailsResponse.class);
                if(Integer.parseInt(checkpointDetailsResponse.getDeficiencies()) > 0)
                    mDeficiencyModel.getAllDeficiencies(true);
                // The dirty flags and pending images are cleared only after the server accepted
                // the update, so a failed request leaves them to be sent again.
                mCheckpointModel.setCheckpointDetailsDirtyFlag(false, mController.getCheckpointId());
                mCheckpointModel.clearPendingImages(mController.getCheckpointId());
                // A detail save ends at this step; a full save or submit goes on to the summary
                // step.
                if(mController.isSavingDetail())
                    mController.saveDetailSuccess();
                else
                    mController.setState(CPSaveSummaryState.getInstance());
            }
            // The listener is removed after any reply with this id, including results other than
            // -1 and 0.
            mCheckpointModel.removeOnServiceRequestCompleteListener(this);
        }
    }
}
