/*
 * Second step of a save or submit: reads the checkpoint record and sends an update when it is
 * dirty, has status 1, or is being submitted. After a successful update, or when nothing had to be
 * sent, the step goes to the signature step, reports submit success, or reports save success. If
 * the record is not found, doNext returns without notifying the controller. The reply handler
 * refreshes deficiencies with a context kept only weakly, since this single instance outlives any
 * one activity.
 */
package com.wellavel.ehub.util.Checkpoints;

import android.app.Activity;
import android.content.Context;

import com.wellavel.ehub.di.ModelModule;
import com.wellavel.ehub.entity.Checkpoint;
import com.wellavel.ehub.model.ICheckpointModel;
import com.wellavel.ehub.model.IDeficiencyModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;

import java.lang.ref.WeakReference;

import app.actions.ApiAction;

class CPSaveSummaryState extends CheckpointSaveState implements OnRequestFinishedListener {

    private static CPSaveSummaryState mState;

    private ICheckpointModel getCheckpointModel(Context context) {
        return ModelModule.getModelComponent((Activity)context).provideCheckpointModel();
    }

    private IDeficiencyModel getDeficiencyModel(Context context) {
        return ModelModule.getModelComponent((Activity)context).provideDeficiencyModel();
    }

    public static CheckpointSaveState getInstance() {
        if(mState == null)
            mState = new CPSaveSummaryState();
        return mState;
    }

    /**
     * Weak so the shared instance does not keep an activity alive; the reply handler reads it to
     * reach the deficiency model.
     */
    private WeakReference<Context> mContext;
    /**
     * Id of the checkpoint update; onRequestFinished ignores replies with other ids.
     */
    private int mCheckpointUpdateRequestId;

    @Override
    public void doNext(Context context, CheckpointSaveController controller) {
        mContext = new WeakReference<>(context);
        mController = controller;
        mCheckpointModel = getCheckpointModel(context);
        mDeficiencyModel = getDeficiencyModel(context);
        Checkpoint currentCheckpoint = mCheckpointModel.getCheckpointFromDatabase(controller.getCheckpointId());
        if(currentCheckpoint == null)
            return;
        // Status 1 or a submit forces an update even when the record is clean. Submitting sends
        // status 2, and otherwise the current status is kept.
        if(currentCheckpoint.isDirty() || currentCheckpoint.getStatusID() == 1 || mController.isSubmitting()) {
            mCheckpointModel.addOnServiceRequestCompletedListener(this);
            mCheckpointUpdateRequestId = mCheckpointModel.updateCheckpoint(
                    currentCheckpoint,
                    mController.isSubmitting()
                            ? 2
                            : currentCheckpoint.getStatusID());
        }
        else if(mController.hasSignature()) {
            mController.setState(CPSaveSignatureState.getInstance());
        }
        else {
            // Nothing needed sending and there is no signature, so the save is reported finished
            // right away.
            mController.saveSuccess();
        }
    }

    @Override
    public void onRequestFinished(int requestId, int result_type, Response response, Request request, ApiAction action) {
        if(requestId == mCheckpointUpdateRequestId) {
            if(result_type == -1) {
                if(mController.isSubmitting())
                    mController.submitError();
                else
                    mController.saveError();
            }
            else if(result_type == 0) {
                // Deficiencies are fetched again after every successful update.
                getDeficiencyModel(mContext.get()).getAllDeficiencies(true);
                if(mController.hasSignature()) {
                    mController.setState(CPSaveSignatureState.getInstance());
                }
                else if(mController.isSubmitting()) {
                    // The state is cleared before submit success is reported, leaving the
                    // controller with no step.
                    mController.setState(null);
                    mController.submitSuccess();
                }
                else {
                    mController.saveSuccess();
                }
            }
            // Removed after any reply with this id, whatever its result.
            mCheckpointModel.removeOnServiceRequestCompleteListener(this);
        }
    }
}
