package com.wellavel.ehub.model;

import android.content.Context;

import com.wellavel.ehub.entity.Checkpoint;
import com.wellavel.ehub.entity.CheckpointDetailUpdate;
import com.wellavel.ehub.entity.CheckpointDetails;
import com.wellavel.ehub.entity.CheckpointResponseMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.actions.ReviewItemType;
import app.actions.SignatureType;

/**
 * Interface model that describes the model methods
 */
public interface ICheckpointModel extends IModel {

    /**
     * Gets a checkpoint
     * @param id - the id of the checkpoint
     */
    int getCheckpoint(int id);

    /**
     * Gets the upcoming checkpoints
     */
    int getUpcomingCheckpoints();

    /**
     * Deletes a checkpoint
     * @param id - the id of the checkpoint to delete
     */
    int deleteCheckpoint(int id);

    /**
     * Updates a checkpoint for a job
     * @param checkpoint - the checkpoint
     * @param id - the id of the checkpoint
     * @return the request id
     */
    int updateCheckpoint(Checkpoint checkpoint, int id);

    /**
     * Adds an item to the checkpoint details table
     * @param checkpointId - the checkpoint id the detail is associated with
     * @param checkpointType - the type of the checkpoint
     * @param fileName - the name of the file where the item is located
     */
    int addImageForUpload(int checkpointId, ReviewItemType checkpointType, String fileName);

    /**
     * Deletes an image from the checkpoint
     * @param fileName - the file name of the image to delete
     */
    int deleteImage(String fileName);

    /**
     * Uploads a detail image to the server
     * @param detailId - the detail id
     * @param fileName - the file name of the image
     */
    int uploadDetailImage(int detailId, String fileName);

    /**
     * Uploads a summary image to the server
     * @param checkpointId - the checkpoint id
     * @param fileName - the file name of the image
     */
    int uploadSummaryImage(int checkpointId, String fileName);

    /**
     * Clears the pending images and signatures
     *
     * @param checkpointId - the checkpoint id
     */
    void clearPendingImages(int checkpointId);

    /**
     * Puts a checkpoint in read only mode
     *
     * @param checkpointId  - the checkpoint id
     * @param checkinStatus - the checkin status of the checkpoint
     */
    void setReadOnly(int checkpointId, boolean checkinStatus);

    /**
     * Sets or clears the dirty flag in checkpoint
     * @param isDirty - the dirty flag
     * @param checkpointId - the checkpoint id
     */
    void setCheckpointDirtyFlag(boolean isDirty, int checkpointId);

    /**
     * Sets or clears the has signature flag in checkpoint
     * @param hasSignature - true if a checkpoint has a signature
     * @param checkpointId - the checkpoint id
     */
    void setCheckpointHasSignature(boolean hasSignature, int checkpointId);

    /**
     * Sets or clears the dirty flag in checkpoint details
     * @param isDirty - the dirty flag
     * @param checkpointId - the checkpoint id
     */
    void setCheckpointDetailsDirtyFlag(boolean isDirty, int checkpointId);

    /**
     * Adds an image to a checkpoint
     * @param itemId - the item id the image belongs to
     * @param fileId - the file id of the image
     */
    void addImageToDetail(int itemId, int fileId);

    /**
     * Checks outstanding and deficiencies with no comment
     * @param checkpointId - the checkpoint id
     * @return a hash map containing the items that have no comment
     */
    HashMap<CheckpointDetails, CheckpointResponseMethod> outstandingDeficientCheckpointItemsWithoutNotes(int checkpointId);

    /**
     * Returns true only when every item in the given checkpoint has a value.
     */
    boolean areAllCheckpointItemsFilledIn(int checkpointId);

    /**
     * Retrieves the checkpoint item detail notes if any with the checkpoint id and the item id
     * @param checkpointId - the checkpoint id
     * @param itemDetailId - the item id
     * @return the notes of the detail if any or null if there are none
     */
    String getCheckpointItemDetailNotes(int checkpointId, int itemDetailId);

    /**
     * Sends a signature file to the server
     * @param checkpointId - the checkpoint id
     * @param fileName     - the file path
     * @param operatorName - the operator name
     * @param reviewerType - the review type
     */
    int uploadSignature(int checkpointId, String fileName, String operatorName, SignatureType reviewerType);

    /**
     * Emails a checkpoint summary and signature to all the recipients
     *
     * @param checkpointId - the checkpoint id
     * @param recipients   - a list of recipients to email to
     */
    int emailCheckpointSummary(int checkpointId, List<String> recipients);

    /**
     * Get and update the signature fileId for current checkpoint after the request was completed.
     * @param context - The context.
     * @param signature - The signature type.
     * @param jobNumber - The job number.
     * @param localCheckpointId - Local checkpoint id.
     * @param fileId - File Id. -Returned by the API.
     */
    void setSignatureFileId(Context context, SignatureType signature, String jobNumber, String localCheckpointId,
                                   int fileId);

    /**
     * Gets the path of the artifact with the given file id.
     *
     * @param fileId       artifact file id
     */
    String getArtifactPath(String fileId);

    /**
     * Get the response methods associated with the checkpoint provided.
     *
     * @param checkpointId the checkpoint id to use to get the response methods.
     * @return the request id.
     */
    int getCheckpointResponseMethods(int checkpointId);

    /**
     * Update all pieces of a checkpoint in the table and mark it as dirty if there is a network error.
     * @param dbCheckpointId the checkpoint id to update.
     * @param jobNumber the job number to use for the update.
     * @param siteCode the site code to use for the update.
     * @param statusId the status to use for the update.
     * @param notes the notes to use for the update.
     * @return the status id.
     */
    int updateCheckpointInDatabase(int dbCheckpointId, String jobNumber, String siteCode, int statusId,
                                   String notes);

    /**
     * Flag a checkpoint as dirty.
     * @param dbCheckpointId the checkpoint id to mark as dirty.
     * @return the id of the checkpoint that was updated.
     */
    int updateCheckpointInDatabase(int dbCheckpointId, String jobNumber);

    /**
     * Gets a checkpoint from the database.
     * @param checkpointId the checkpoint id to fetch.
     * @return the checkpoint object fetched.
     */
    Checkpoint getCheckpointFromDatabase(int checkpointId);

    /**
     * Add a value to all pieces of a checkpoint detail in the table and mark it as dirty if there is a network error.
     * @param dbCheckpointId the checkpoint id to update.
     * @param dbDetailId the detail id to update.
     * @param jobNumber the job number to use for the update.
     * @param siteCode the site code to use for the update.
     * @param name the name to use for the update.
     * @param notes the notes to use for the update.
     * @param value the value to use for the update.
     * @return the status id.
     */
    int updateCheckpointDetailsInDatabase(String jobNumber, String siteCode, String name,
                                                 String notes, String value, int dbCheckpointId, int dbDetailId,
                                                 boolean detailLock);

    /**
     * Flag checkpoint detail as dirty.
     * @param dbCheckpointId the checkpoint id to update.
     * @param dbDetailId the detail id to update.
     * @return the id of the detail checkpoint that was updated.
     */
    int updateCheckpointDetailsInDatabase(int dbCheckpointId, int dbDetailId);

    /**
     * Insert a checkpointSitesCodes to the table
     * @param jobNumber the job number to use for the update.
     * @param siteCode the site code to use for the update.
     * @param jobName the name to use for the update.
     * @param timeZone the time zone to use for the update.
     * @return.
     */
    int insertCheckpoint(String jobNumber, String siteCode, String jobName, String timeZone);

    /**
     inserts locked flag in to checkpointLockedJobs which has format {checkpointId: isLocked}
     @param checkpointId the checkpoint id to fetch.
     @param isLocked is the boolean of the checkpoint.
     */
    int updateCheckpointLookupInDatabase(int checkpointId, boolean isLocked);

    /**
     * Updates the checkpoint lookup with the checkpoint
     * @param checkpointId the checkpoint id.
     */
    void updateCheckpointLookupWithCheckpoint(int checkpointId);

    /**
     * Update a value to the checkpoint detail in checkpointDetail to the table
     * @param checkpointDetailId the checkpoint detail id to use for the update.
     * @param defects 1 is defects and 0 is no defects.
     * @return.
     */
    int updateCheckpointDetailsInDatabase(String jobNumber, int checkpointDetailId, String updateType,
                                                 boolean defects);

    /**
     * Update the checkpoint details with the given updates
     * @param checkpointDetailUpdates the updates to use.
     * @return.
     */
    int updateCheckpointDetails(ArrayList<CheckpointDetailUpdate> checkpointDetailUpdates);

    /**
     * deleteCheckpointDetail delete checkpoint item
     * @param checkpointItemId, checkpoint item id from database
     * @return
     */
    int deleteCheckpointDetail(int checkpointItemId);

    /**
     * getCheckpointLookups gets all checkpoint site codes and templates
     * @param siteCode, project site code
     * @param jobNumber, project job number
     * @return
     */
    int getCheckpointLookups(String siteCode, String jobNumber);

    /**
     * getCheckpointSites gets project site codes
     * @param jobNumber, project job number
     * @return
     */
    int getCheckpointSites(String jobNumber);

    /**
     * @param checkpointId
     * @param isStatusIdDeleted
     * @return CheckpointDetails
     */
    ArrayList<CheckpointDetails> getCheckpointDetailsFromDatabase(int checkpointId, boolean isStatusIdDeleted);

    /**
     * @param jobNumber
     * @return
     */
    int getCheckpointTemplates(String jobNumber);

    /**
     * Fetches the artifact with the given file id from the server. Returns the request id.
     */
    int getCheckpointArtifact(String fileId);

    /**
     * getCheckpointPublishSetting gets the publish setting of a checkpoint
     * @return
     */
    boolean getCheckpointPublishSetting(int checkpointId);
}
