package com.wellavel.ehub.model;

import com.wellavel.ehub.entity.ActionItem;

import app.actions.OfferStatusFilter;

/**
 * Interface that describes Action Item Model methods
 */
public interface IActionItemsModel extends IModel {
    /**
     * Gets ActionItems based on offerStatusFilter
     * This method is intended the fetch ActionItems in bulk
     *
     * @param offerStatusFilterId OfferStatusFilter val
     * @return Relevant requestId
     */
    int getActionItems(OfferStatusFilter offerStatusFilterId);

    /**
     * Gets ActionItem History for given ActionItemId
     *
     * @param actionItemId int to determine which actionitem to get history
     * @return Relevant requestId
     */
    int getActionItemHistory(int actionItemId);

    /**
     * Saves an ActionItem for the Job
     *
     * @param jobNumber int containing Job Number
     * @return Relevant requestId
     */
    int saveActionItem(String description, int jobNumber, String jobDesc, int typeId, int status);

    /**
     * This Method should save the actionItem that has just been created and upload comments
     * @param PutActionItemWithComment is the created ActionItem that is required to upload comments
     * @return Relevant requestId
     */
    int saveActionItemWithComment(ActionItem PutActionItemWithComment);

    /**
     * Gets Action Items Types that work with given job Number
     *
     * @param jobNumber int containing Job Number
     * @return Relevant requestId
     */
    int GetActionItemTypes(int jobNumber, String jobDesc);

    /**
     * Gets Action Items Sub Types
     */
    int GetActionItemSubTypes();

    /**
     * Gets Action Items Statuses that work with given Action item Typecode
     *
     * @param jobNumber int containing Job Number
     * @return Relevant requestId
     */
    int GetActionItemStatuses(int typeId, int jobNumber, String jobDesc);

    /**
     * Gets Action Items Urgencies
     */
    int GetActionItemUrgency();

    /**
     * Upload selected images to the server
     *
     * @param idLocal  the local database id of the image to be uploaded
     * @param fileName path for the image to be uploaded
     * @return request id
     */
    int uploadImage(int idLocal, String fileName);

    /**
     * Adds an item to the action item details
     */
    void addStatus();

    /**
     * Gets the ActionItemId based on jobId and localId
     */
    long getActionItemRowId(int jobId, int localId);

}
