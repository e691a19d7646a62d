/*
 * Base type of each save step: doNext runs the step for a controller, and the shared fields hold
 * the controller and models that the step last ran with.
 */
package com.wellavel.ehub.util.Checkpoints;

import android.content.Context;

import com.wellavel.ehub.model.ICheckpointModel;
import com.wellavel.ehub.model.IDeficiencyModel;

public abstract class CheckpointSaveState {

    protected ICheckpointModel mCheckpointModel;
    protected IDeficiencyModel mDeficiencyModel;
    protected CheckpointSaveController mController;

    public abstract void doNext(Context context, CheckpointSaveController controller);

}
