package com.wellavel.ehub.model;

import com.wellavel.ehub.entity.Asset;

/**
 * Interface that describes asset tracking model methods
 */
public interface IAssetTrackingModel extends IModel {
    /**
     * Returns the request id of the save.
     */
    int assetTrackingSave(Asset asset, short assetState);

    /**
     * Looks up an asset by its scanned barcode and returns the request id.
     */
    int getAssetInfo(String barcode);

    int getAssetInfoBeforeSave(String assetId);
}
