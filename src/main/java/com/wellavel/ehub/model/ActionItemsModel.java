/*
 * Builds and starts service requests for action items: looking up statuses, types, subtypes and
 * urgencies, fetching lists and history, saving items with or without a comment, and uploading a
 * picture. Each request method fills a RequestBuilder with an action id, an endpoint and body or
 * header fields, passes the built request to the inherited makeServiceCall, and returns the token
 * it yields. Results therefore arrive later, through listeners registered on the base model. Most
 * requests name ActionItemsProcessor to handle the reply, but the image upload names none. Two
 * methods work on the local content provider instead of the network.
 */
package com.wellavel.ehub.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.JsonObject;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.entity.ActionItem;
import com.wellavel.ehub.processor.ActionItemsProcessor;
import com.wellavel.ehub.service.RequestBuilder;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;

import java.util.Calendar;
import java.util.Date;

import app.actions.FeatureId;
import app.actions.OfferStatusFilter;

public class ActionItemsModel extends BaseModel implements IActionItemsModel {

	/**
	 * Constructor
	 *
	 * @param context Context
	 */
	public ActionItemsModel( Context context ){
		super( context );
	}

	/**
	 * Adds a date range covering the last 60 days when the filter code is 2.
	 * @param dateFilterCode The filter code.
	 * @param builder The request builder.
     */
	private void addDateRange( int dateFilterCode, RequestBuilder builder ){
		// Only filter code 2 adds a range; every other code leaves the body unchanged. The range
		// ends now and starts 60 days earlier, so if today is day 100 of the year, dateFrom falls
		// on day 40 and dateTo on day 100.
		if ( dateFilterCode == 2 ){
			final Date currentDate = new Date();
			final Calendar calendar = Calendar.getInstance();
			calendar.setTime( currentDate );
			// Calendar.add carries across month and year boundaries, so going back 60 days from
			// day 30 of a year lands in the previous year.
			calendar.add( Calendar.DATE,-60 );
			builder.addToBody("dateFrom", DateTimeUtils.formatDateForServiceCallExcludingTime(calendar.getTime()));
			builder.addToBody("dateTo", DateTimeUtils.formatDateForServiceCallExcludingTime(currentDate));
		}
	}

	@Override
	public int GetActionItemStatuses( int rootId, int typeId, String jobNumber ){
		return makeServiceCall( new RequestBuilder()
				.action(app.actions.ApiAction.ACTION_GET_ACTION_ITEM_STATUSES)
				.url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetActionItemStatuses")
				.addToBody("ActionItemID", String.valueOf(rootId))
				.addToBody("JobNumber", jobNumber)
				.addToBody("TypeID", String.valueOf(typeId))
				.processorClassName(ActionItemsProcessor.class.getName())
				.build()
		);

	}

	@Override
	public int GetActionItemSubTypes(){
		return makeServiceCall( new RequestBuilder()
				.action(app.actions.ApiAction.ACTION_GET_ACTION_ITEM_SUBTYPES)
				.url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetAISubTypes")
				.processorClassName(ActionItemsProcessor.class.getName())
				.build()
		);

	}

	@Override
	public int GetActionItemTypes( int categoryId, String jobNumber ){
		return makeServiceCall( new RequestBuilder()
				.action(app.actions.ApiAction.ACTION_GET_ACTION_ITEM_TYPES)
				.url( "https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetAITypes" )
				.addToBody("CategoryID", String.valueOf(categoryId))
				.addToBody("JobNumber", jobNumber)
				.processorClassName(ActionItemsProcessor.class.getName())
				.enableHashingAndCaching(mContext)
				.build()
		);
	}

	@Override
	public int GetActionItemUrgency(){
		return makeServiceCall( new RequestBuilder()
				.action(app.actions.ApiAction.ACTION_GET_ACTION_ITEM_URGENCY)
				.url( "https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetAIUrgencies" )
				.processorClassName(ActionItemsProcessor.class.getName())
				.build()
		);

	}

	@Override
	public void addStatus(){
		final ContentValues cV = new ContentValues();
		mContext.getContentResolver().insert( EHubContract.ActionItemStatuses.contentUri,cV );
	}

	@Override
	public int getActionItemHistory( int rootId ){
		return makeServiceCall( new RequestBuilder()
						.action(app.actions.ApiAction.ACTION_GET_ACTION_ITEM_HISTORY)
						.url( "https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetActionItemHistory" )
						.addToBody("RootID", Integer.toString(rootId))
						.processorClassName(ActionItemsProcessor.class.getName())
						.build()
		);
	}

	@Override
	public long getActionItemRowId( int actionItemId,int actionItemRootId )
	{
		final String[] projection = {"_id"};
		final String SELECTION = "id =? AND rootID =?";
		final String[] selectionArgs = {String.valueOf(actionItemId), String.valueOf(actionItemRootId)};
		Cursor actionItemsRecords = mContext.getContentResolver().query( EHubContract.ActionItems.contentUri,projection,SELECTION,selectionArgs,null );
		actionItemsRecords.moveToFirst();
		long actionItemRowId = actionItemsRecords.getLong( actionItemsRecords.getColumnIndex( "_id" ) );
		actionItemsRecords.close();
		return actionItemRowId;
	}

	@Override
	public int getActionItems( OfferStatusFilter filter )
	{
		RequestBuilder builder = new RequestBuilder()
				.action(app.actions.ApiAction.ACTION_GET_ACTION_ITEMS)
				.url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetActionItems")
				.enableHashingAndCaching(mContext)
				.screenId(FeatureId.SS_Action_Items.getId())
				.processorClassName(ActionItemsProcessor.class.getName())
				.addToBody("filterOption", String.valueOf(filter.getCode()));

		// This call must come before build below so that the date fields become part of the
		// request body.
		addDateRange(filter.getCode(), builder);

		return makeServiceCall( builder.build());
	}

	@Override
	public int saveActionItem( String jobNumber, int typeId, String description, int urgencyId, int subTypeId ){
		final long correlationNumber = Calendar .getInstance().getTimeInMillis();

		DateTimeUtils.formatTimeForServiceCall(correlationNumber);

		// A new item is always sent in category 1, not completed, with its job, status and type
		// marked as changeable.
		final JsonObject actionItemJsonObject  = new JsonObject();
		actionItemJsonObject.addProperty("CategoryID", 1);
		actionItemJsonObject.addProperty("Completed", false);
		actionItemJsonObject.addProperty("Description", description);
		actionItemJsonObject.addProperty("JobNumber",jobNumber);
		actionItemJsonObject.addProperty("CanChangeJob", true);
		actionItemJsonObject.addProperty("CanChangeStatus", true);
		actionItemJsonObject.addProperty("TypeID", typeId);
		actionItemJsonObject.addProperty("CanChangeType", true);
		// Zero or negative urgency and subtype ids leave the property out of the JSON instead of
		// sending it as 0 or -1.
		if (urgencyId > 0){
			actionItemJsonObject.addProperty("UrgencyID", urgencyId);
		}
		if (subTypeId > 0){
			actionItemJsonObject.addProperty("SubTypeID", subTypeId);
		}

		return makeServiceCall( new RequestBuilder()
						.action(app.actions.ApiAction.ACTION_SAVE_ACTION_ITEM)
						.url( "https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/SaveActionItem" )
						.addJsonElementToBody("actionItem",actionItemJsonObject)
						.processorClassName(ActionItemsProcessor.class.getName())
						.build()
		);
	}

	@Override
	public int saveActionItemWithComment( ActionItem actionItem )
	{
		final JsonObject actionItemJson = new JsonObject();
		actionItemJson.addProperty("ID", actionItem.getId());
		actionItemJson.addProperty("RootID", actionItem.getRootID());
		actionItemJson.addProperty("CategoryID", actionItem.getCategoryID());
		actionItemJson.addProperty("Completed", actionItem.isCompleted());
		actionItemJson.addProperty("Modified", actionItem.getModified());
		actionItemJson.addProperty("Created", actionItem.getCreated());
		actionItemJson.addProperty("JobName", actionItem.getJobName());
		actionItemJson.addProperty("StatusDescription", actionItem.getStatusDescription());

		// a status ID of -1 is sent as null
		int actionStatusId = actionItem.getStatusID();
		// Gson's addProperty writes a JSON null for a null Number, so the StatusID key is still
		// present with a null value.
		Integer actionItemStatusId = actionStatusId == -1 ? null : actionStatusId;
		actionItemJson.addProperty("StatusID",  actionItemStatusId);

		actionItemJson.addProperty("UserAdded", actionItem.getUserAdded());
		actionItemJson.addProperty("TypeName", actionItem.getTypeName());
		actionItemJson.addProperty("AmIRecipient", actionItem.getAmIRecipient());
		actionItemJson.addProperty("CreatedTimeZone", actionItem.getCreatedTimeZone());
		actionItemJson.addProperty("Description", actionItem.getDescription());
		actionItemJson.addProperty("JobNumber", actionItem.getJobNumber());
		actionItemJson.addProperty("CanChangeJob", actionItem.canChangeJob());
		actionItemJson.addProperty("CanChangeStatus", actionItem.canChangeStatus());
		actionItemJson.addProperty("TypeID", actionItem.getTypeId());
		actionItemJson.addProperty("CanChangeType", actionItem.canChangeType() );
		// DateAdded is the moment the request is built, not a value taken from the item.
		actionItemJson.addProperty("DateAdded", DateTimeUtils.formatTimeForServiceCall((new Date()).getTime()));

		if( actionItem.getUrgencyID() > 0 ){
			actionItemJson.addProperty("UrgencyID", actionItem.getUrgencyID());
		}

		// Descriptions are sent only when they have non-blank text; null, empty or whitespace-only
		// values are left out.
		if( actionItem.getUrgencyDescription() != null && !actionItem.getUrgencyDescription().trim().isEmpty() ){
			actionItemJson.addProperty("UrgencyDescription", actionItem.getUrgencyDescription());
		}

		if( actionItem.getSubTypeID() > 0 ){
			actionItemJson.addProperty("SubTypeID", actionItem.getSubTypeID());
		}

		if( actionItem.getSubTypeDescription() != null && !actionItem.getSubTypeDescription().trim().isEmpty() ){
			actionItemJson.addProperty("SubTypeDescription", actionItem.getSubTypeDescription());
		}

		return makeServiceCall( new RequestBuilder()
						.action(app.actions.ApiAction.ACTION_SAVE_ACTION_ITEM_WITH_COMMENT)
						.url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/SaveActionItemWithComment")
						.addJsonElementToBody("actionItem",actionItemJson)
						.addToBody("comment", actionItem.getComment())
						.processorClassName(ActionItemsProcessor.class.getName())
						.build()
		);
	}

	@Override
	public int uploadImage( int actionItemId,String imageUri ){
		return makeServiceCall( new RequestBuilder()
				.action(app.actions.ApiAction.ACTION_UPLOAD_AI_PICTURE)
				.url( "https://DOMAIN_NAME/services/ehubservicemanager.svc/stream/UploadFile" )
				.addToHeaders("ID", String.valueOf(actionItemId))
				.addToHeaders("TypeID",String.valueOf(4))
				.addToHeaders("FileName","Image.jpg")
				.addToHeaders("ActionItemFileType",String.valueOf(1))
				.imageUri(imageUri)
				.build()
		);
	}
}
