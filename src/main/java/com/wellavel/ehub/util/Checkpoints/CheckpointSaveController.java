/*
 * Drives a checkpoint save or submit through a chain of steps: details, then summary, then an
 * optional signature upload. Each public entry point sets the mode flags, shows a progress
 * indicator and starts the detail step. The steps read the flags to choose where to go and call
 * back one of the result methods here. Those methods clear the flags and signature fields, stop
 * the progress indicator and notify the listener, so only one operation should run per controller
 * at a time.
 */
package com.wellavel.ehub.util.Checkpoints;

import android.content.Context;

import com.wellavel.ehub.util.ToolKit;

import org.ehub1100.eh.ui.R;

import app.actions.SignatureType;

public class CheckpointSaveController {

    /**
     * Both a submit and a save that uploaded a signature report success through
     * checkpointSubmitWithSignatureSuccess.
     */
    public interface CheckpointSaveListener {
        void checkpointSaveDetailError();
        void checkpointSaveDetailSuccess();
        void checkpointSaveError();
        void checkpointSaveSuccess();
        void checkpointSubmitError();
        void checkpointSubmitSuccess();
        void checkpointSubmitWithSignatureSuccess(String signatureGuid, String signatureDisplayName, SignatureType signatureOwner);
    }

    private CheckpointSaveListener mListener;
    /**
     * The step that last ran; null after a submit without a signature finishes.
     */
    private CheckpointSaveState mCurrentSaveState;
    private Context mContext;
    private int mCheckpointId;
    private String mSignatureUriString;
    private String mSignatureDisplayName;
    private SignatureType mSignatureOwner;
    /**
     * Set by both submit entry points and read by every step to choose submit or save callbacks.
     */
    private boolean mSubmitting = false;
    /**
     * Set only together with a submit; makes the summary step move on to the signature upload.
     */
    private boolean mHasSignature = false;
    /**
     * Makes the detail step's outcome final, so the summary step is skipped.
     */
    private boolean mSavingDetail = false;

    public CheckpointSaveController(Context context, int checkpointId, CheckpointSaveListener listener) {
        mContext = context;
        mCheckpointId = checkpointId;
        mListener = listener;
    }

    /**
     * Returns the controller to its idle state and stops the progress indicator; called by every
     * result method.
     */
    private void reset() {
        mSubmitting = false;
        mHasSignature = false;
        mSavingDetail = false;
        mSignatureUriString = null;
        mSignatureDisplayName = null;
        mSignatureOwner = null;
        ToolKit.stopprogess();
    }

    public int getCheckpointId() {
        return mCheckpointId;
    }

    String getSignatureDisplayName() {
        return mSignatureDisplayName;
    }

    public SignatureType getSignatureOwner() {
        return mSignatureOwner;
    }

    String getSignatureUriString() {
        return mSignatureUriString;
    }

    boolean hasSignature() {
        return mHasSignature;
    }

    boolean isSavingDetail() {
        return mSavingDetail;
    }

    public boolean isSubmitting() {
        return mSubmitting;
    }

    boolean isSubmittingWithSignature() {
        return mSubmitting && mHasSignature;
    }

    /**
     * The detail step then reports saveDetailSuccess or saveDetailError instead of going on to the
     * summary step.
     */
    public void saveCheckpointDetail() {
        mSavingDetail = true;
        ToolKit.startProgress(mContext, R.string.saving);
        setState(CPSaveDetailState.getInstance());
    }

    /**
     * A plain save with no mode flags, running the detail step and then the summary step.
     */
    public void saveCheckpointEntry() {
        ToolKit.startProgress(mContext, R.string.saving);
        setState(CPSaveDetailState.getInstance());
    }

    void saveDetailError() {
        reset();
        mListener.checkpointSaveDetailError();
    }

    void saveDetailSuccess() {
        reset();
        mListener.checkpointSaveDetailSuccess();
    }

    void saveError() {
        reset();
        mListener.checkpointSaveError();
    }

    void saveSuccess() {
        reset();
        mListener.checkpointSaveSuccess();
    }

    /**
     * The listener is called before reset so the display name and owner are still set.
     */
    void saveWithSignatureSuccess(String signatureGuid) {
        mListener.checkpointSubmitWithSignatureSuccess(signatureGuid, mSignatureDisplayName, mSignatureOwner);
        reset();
    }

    /**
     * Setting a state runs it at once with this controller; null only clears the current step.
     */
    public void setState(CheckpointSaveState state) {
        mCurrentSaveState = state;
        if(state != null)
            mCurrentSaveState.doNext(mContext, this);
    }

    public void submitCheckpointEntry() {
        ToolKit.startProgress(mContext, R.string.submitting);
        mSubmitting = true;
        setState(CPSaveDetailState.getInstance());
    }

    /**
     * The signature path, display name and owner are stored for the signature step to read later.
     */
    public void submitCheckpointWithSignatureEntry(String imagePathToAttach, String displayName, SignatureType signatureOwner) {
        ToolKit.startProgress(mContext, R.string.submitting);
        mSubmitting = true;
        mHasSignature = true;
        mSignatureUriString = imagePathToAttach;
        mSignatureDisplayName = displayName;
        mSignatureOwner = signatureOwner;
        setState(CPSaveDetailState.getInstance());
    }

    void submitError() {
        reset();
        mListener.checkpointSubmitError();
    }

    void submitSuccess() {
        reset();
        mListener.checkpointSubmitSuccess();
    }

    void submitWithSignatureSuccess(String signatureGuid) {
        // The listener is notified before reset clears the display name and owner that it
        // receives.
        mListener.checkpointSubmitWithSignatureSuccess(signatureGuid, mSignatureDisplayName, mSignatureOwner);
        reset();
    }
}
