/*
 * Declares inventory calls: request field info, item types and items for a job, and a job's
 * requests within a date range. It also covers creating and updating a request.
 */
package com.wellavel.ehub.model;

import com.wellavel.ehub.entity.InventoryItem;
import com.wellavel.ehub.entity.InventoryRequest;

import java.util.List;

import org.joda.time.DateTime;

public interface IInventoryModel extends IModel {

    int getInventoryRequestFieldInfo();

    int getInventoryItemTypeList(String jobNumber, int inventoryTypeId);

    int getInventoryItemListForJob(String jobNumber, int itemInventoryTypeId, int showTrackedItem);

    int getInventoryRequestListForJob(String jobNumber, DateTime startDate, DateTime endDate);

    /**
     * A new request is passed with its item list, while updateInventoryRequest takes the request
     * alone.
     */
    int createInventoryRequest(InventoryRequest inventoryRequest, List<InventoryItem> inventoryItems);

    int updateInventoryRequest(InventoryRequest inventoryRequest);
}
