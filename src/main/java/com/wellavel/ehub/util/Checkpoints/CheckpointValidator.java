/*
 * Answers completion questions about one checkpoint, identified by the id given at construction,
 * by handing each question to the checkpoint model. Each method gets a fresh model from the model
 * component tied to the stored context and queries it again, so nothing is cached between calls.
 * The context must be an Activity, because the model lookup casts it and any other Context type
 * throws ClassCastException.
 */
package com.wellavel.ehub.util.Checkpoints;

import android.app.Activity;
import android.content.Context;

import com.wellavel.ehub.di.ModelModule;
import com.wellavel.ehub.entity.Checkpoint;
import com.wellavel.ehub.entity.CheckpointDetails;
import com.wellavel.ehub.entity.CheckpointResponseMethod;
import com.wellavel.ehub.model.ICheckpointModel;

import java.util.HashMap;

public class CheckpointValidator {

    private Context mContext;
    private int mCheckpointId;

    public CheckpointValidator(Context context, final int checkpointId) {

        this.mContext = context;
        this.mCheckpointId = checkpointId;
    }

    private ICheckpointModel getCheckpointModel(Context context) {

        return ModelModule.getModelComponent((Activity) context).provideCheckpointModel();
    }

    public boolean allCPItemsFilledIn () {

        ICheckpointModel checkpointModel = getCheckpointModel(mContext);
        return checkpointModel.areAllCheckpointItemsFilledIn(mCheckpointId);
    }

    /**
     * True only when a checkpoint record is found, it requires a signature and it has none yet; a
     * missing record gives false rather than an exception.
     */
    public boolean checkpointNeedsSignature() {

        ICheckpointModel checkpointModel = getCheckpointModel(mContext);
        Checkpoint checkpoint = checkpointModel.getCheckpointFromDatabase(mCheckpointId);
        return (checkpoint != null && checkpoint.isSignatureRequired() && !checkpoint.hasSignatures());
    }

    public boolean deficiencyNotesRequired() {

        ICheckpointModel checkpointModel = getCheckpointModel(mContext);
        Checkpoint checkpoint = checkpointModel.getCheckpointFromDatabase(mCheckpointId);
        // A missing checkpoint record counts as not requiring notes.
        return (checkpoint != null && checkpoint.isDeficiencyNotesRequired());
    }


    /**
     * Returns the model's map of deficient items that lack notes, keyed by item details with each
     * item's response method as the value, rather than a boolean.
     */
    public HashMap<CheckpointDetails, CheckpointResponseMethod> hasOutstandingDeficientItemsWithoutNotes() {
        ICheckpointModel checkpointModel = getCheckpointModel(mContext);
        return checkpointModel.outstandingDeficientCheckpointItemsWithoutNotes(mCheckpointId);
    }
}
