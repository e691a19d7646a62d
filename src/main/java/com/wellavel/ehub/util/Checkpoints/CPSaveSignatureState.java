/*
 * Uploads the signature image held by the controller, together with its display name and owner,
 * and waits for the server's reply. On success the response body is treated as the signature id
 * and handed to the controller's submit or save signature callback; on failure the matching submit
 * or save error is reported. The summary step moves here once the checkpoint update succeeds and
 * the controller holds a signature.
 */
package com.wellavel.ehub.util.Checkpoints;

import android.app.Activity;
import android.content.Context;

import com.wellavel.ehub.di.ModelModule;
import com.wellavel.ehub.model.ICheckpointModel;
import com.wellavel.ehub.model.IDeficiencyModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;

import app.actions.ApiAction;

public class CPSaveSignatureState extends CheckpointSaveState implements OnRequestFinishedListener {

    private static CPSaveSignatureState mState;

    public static CheckpointSaveState getInstance() {
        if(mState == null)
            mState = new CPSaveSignatureState();
        return mState;
    }

    /**
     * Id of the signature upload; replies for other requests are ignored.
     */
    private int mUploadSignatureRequestId;

    @Override
    public void doNext(Context context, CheckpointSaveController controller) {
        mController = controller;
        mCheckpointModel = getCheckpointModel(context);
        mDeficiencyModel = getDeficiencyModel(context);
        // Registered before the upload starts so its reply is not missed; removed again once that
        // reply arrives.
        mCheckpointModel.addOnServiceRequestCompletedListener(this);
        mUploadSignatureRequestId = mCheckpointModel.uploadSignature(mController.getCheckpointId(), mController.getSignatureUriString(), mController.getSignatureDisplayName(), mController.getSignatureOwner());
    }

    protected ICheckpointModel getCheckpointModel(Context context) {
        return ModelModule.getModelComponent((Activity)context).provideCheckpointModel();
    }

    protected IDeficiencyModel getDeficiencyModel(Context context) {
        return ModelModule.getModelComponent((Activity)context).provideDeficiencyModel();
    }

    @Override
    public void onRequestFinished(int requestId, int result_type, Response response, Request request, ApiAction action) {
        if(requestId == mUploadSignatureRequestId) {
            if (result_type == -1) {
                if(mController.isSubmitting())
                    mController.submitError();
                else
                    mController.saveError();
            }
            else if (result_type == 0) {
                // The raw response body is used as the signature id, with no parsing.
                String signatureGuid = response.getBody();
                if(mController.isSubmitting())
                    mController.submitWithSignatureSuccess(signatureGuid);
                else
                    mController.saveWithSignatureSuccess(signatureGuid);
            }
            // Removed after any reply to this upload, whatever its result.
            mCheckpointModel.removeOnServiceRequestCompleteListener(this);
        }
    }
}
