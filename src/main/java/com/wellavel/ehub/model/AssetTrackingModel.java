/*
 * Starts asset tracking service calls: saving an asset's barcode, job, work ticket, usage and
 * notes together with an action code, and looking up an asset by barcode. Each method returns the
 * request token from makeServiceCall.
 */
package com.wellavel.ehub.model;

import android.content.Context;

import com.wellavel.ehub.entity.Asset;
import com.wellavel.ehub.service.RequestBuilder;

import app.actions.ApiAction;

public class AssetTrackingModel extends BaseModel implements IAssetTrackingModel {

	public AssetTrackingModel(Context context ){
		super( context );
	}

	@Override
	public int assetTrackingSave( Asset asset ,short action ){
		return makeServiceCall( new RequestBuilder()
						.action(ApiAction.ACTION_SAVE_ASSET_TRACKING)
						.url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/SaveAssetTracking")
						.addToBody("BarcodeId", asset.BarcodeId)
						.addToBody("JobNumber", asset.JobNumber)
						.addToBody("WorkTicket", asset.WorkTicketNumber)
						.addToBody("Usage", asset.Usage)
						.addToBody("Notes", asset.Notes)
						.addToBody("Action", Short.toString(action))
						.build()
		);
	}

	@Override
	public int getAssetInfo( String barcodeId ){
		return makeServiceCall( new RequestBuilder()
				.action(ApiAction.ACTION_GET_ASSET_INFO)
				.url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetAssetInfo")
				.addToBody( "BarcodeId", barcodeId )
				.build()
		);
	}

	@Override
	public int getAssetInfoBeforeSave( String barcodeId ){
		return makeServiceCall( new RequestBuilder()
				.action(ApiAction.ACTION_GET_ASSET_INFO_BEFORE_SAVE)
				.url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetAssetInfo")
				.addToBody("BarcodeId", barcodeId)
				.build()
		);
	}
}
