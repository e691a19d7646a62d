/*
 * Serves as the checkpoint data layer, pairing local reads and writes through the content resolver
 * with remote service requests. Local methods query or update the checkpoint, checkpoint detail,
 * response method, artifact, lookup and file metadata tables named in EHubContract, and local
 * edits set a dirty flag that getCheckpointDetailsFromDatabase can filter on. Remote methods
 * assemble a Request with RequestBuilder and pass it to makeServiceCall from BaseModel, most of
 * them naming CheckpointProcessor as the processor class. The deficiency check combines three
 * local reads: detail rows, response rows grouped per response method, and the checkpoint row's
 * notes-required flag.
 */
package com.wellavel.ehub.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonPrimitive;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.entity.Checkpoint;
import com.wellavel.ehub.entity.CheckpointDetailUpdate;
import com.wellavel.ehub.entity.CheckpointDetails;
import com.wellavel.ehub.entity.CheckpointResponseDetails;
import com.wellavel.ehub.entity.CheckpointResponseMethod;
import com.wellavel.ehub.processor.CheckpointProcessor;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.RequestBuilder;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.user.UserType;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;
import com.wellavel.ehub.util.EntityMapper;
import com.wellavel.ehub.util.ToolKit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;

import app.actions.FeatureId;
import app.actions.SignatureType;
import app.actions.ReviewItemType;
import app.actions.ApiAction;

/**
 * Every method works through mContext inherited from BaseModel, and each service method returns
 * whatever int makeServiceCall yields for its request.
 */
@SuppressWarnings("SuspiciousMethodCalls")
public class CheckpointModel extends BaseModel implements ICheckpointModel {
	/**
	 * The context goes to BaseModel, which provides the mContext used by every query, update and
	 * analytics call below.
	 */
	public CheckpointModel(Context context) {
		super(context);
	}

	//Outstanding Deficiencies without notes Logic
	@Override
	public HashMap<CheckpointDetails, CheckpointResponseMethod> outstandingDeficientCheckpointItemsWithoutNotes(int checkpointID) {

		// Map that performs lookups for specific response method details for response method later used to check if response method detail was deficient
		HashMap<CheckpointDetails, CheckpointResponseMethod> outstandingDeficienciesNoNotes = new HashMap<CheckpointDetails, CheckpointResponseMethod>();

		//checkpoint item details retrieved from db and stored in List
		List<CheckpointDetails> checkpointDetails = getCheckpointDetails(checkpointID);
		// checkpoint response details to link CheckpointDetails with CheckpointResponseMethod map
		HashMap<Integer, CheckpointResponseMethod> checkpointResponseDetails;
		// Response rows for this checkpoint are later grouped by addRatingsToHashMap into one
		// CheckpointResponseMethod per responseMethodID, so lookups below are by response method
		// ID.
		String selectionCity = "checkpointID = ?";
		String[] selectionArgs = {String.valueOf(checkpointID)};
		Cursor checkpointResponseMethodCursor = mContext.getContentResolver().query(EHubContract.CheckpointResponse.contentUri, null, selectionCity, selectionArgs, null);
		checkpointResponseDetails = addRatingsToHashMap(checkpointResponseMethodCursor);
		if (checkpointResponseMethodCursor != null) {
			checkpointResponseMethodCursor.close();
			// The checkpoint row is read only for isDeficiencyNotesRequired; when it is missing or
			// the flag is false, the returned map stays empty even if deficient items exist.
			Checkpoint checkpoint = getCheckpointFromDatabase(checkpointID);

			if (checkpoint != null && checkpoint.isDeficiencyNotesRequired()) {
				// cycle through List
				for (CheckpointDetails cd : checkpointDetails) {
					// A detail whose response method has no response rows for this checkpoint is
					// skipped rather than treated as deficient.
					if (checkpointResponseDetails.containsKey(cd.getRespMetID())) {
						CheckpointResponseMethod crm = checkpointResponseDetails.get(cd.getRespMetID());
						// The detail's selected response method detail decides deficiency; for
						// example a detail with response method 7 and selected detail 21 enters
						// the result only if method 7 marks detail 21 as deficient and the
						// detail's notes fail ToolKit.isValidStringCheck.
						if (crm.isResponseMethodDetailDeficient(cd.getRespMetDetID())) {
							if (!ToolKit.isValidStringCheck(cd.getNotes())) {
								outstandingDeficienciesNoNotes.put(cd, crm);
							}
						}
					}

				}
			}
		}
		// Keys are the detail objects and values their response methods, so callers can show both
		// the item and its rating options.
		return outstandingDeficienciesNoNotes;
	}

	@Override
	public int deleteCheckpoint(int checkpointID) {
		String selectionCity = "checkpointID = ?";
		String[] selectionArgs = {String.valueOf(checkpointID)};
		return mContext.getContentResolver().delete(EHubContract.Checkpoint2.contentUri, selectionCity, selectionArgs);
	}

	@Override
	public int deleteImage(String artifactId) {
		// The server is told to drop the file by its ID through CheckpointProcessor.
		Request request = new RequestBuilder()
				.action(ApiAction.ACTION_DELETE_CHECKPOINT_FILE)
				.url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/DeleteCheckpointFile")
				.addToBody("fileID", artifactId)
				.processorClassName(CheckpointProcessor.class.getName())
				.build();

		//The artifact is deleted from the db regardless of the server result
		mContext.getContentResolver().delete(EHubContract.CheckpointArtifact.contentUri, "artifactId = ?", new String[]{artifactId});
		// By this point the local artifact row is already gone, so a failed call leaves no local
		// trace of the file.
		return makeServiceCall(request);
	}

	/**
	 * Maps every detail row of the checkpoint, including rows with itemID 0, which
	 * getCheckpointDetailsFromDatabase leaves out.
	 */
	private List<CheckpointDetails> getCheckpointDetails(int checkpointID) {
		String selectionCity = "checkpointID = ?";
		String[] selectionArgs = {String.valueOf(checkpointID)};
		Cursor checkPointCursor = mContext.getContentResolver().query(EHubContract.CheckpointDetail.contentUri, null, selectionCity, selectionArgs, null);
		// The cursor is placed on its first row before EntityMapper.getAllEntities reads it.
		checkPointCursor.moveToFirst();
		List<CheckpointDetails> details = EntityMapper.getAllEntities(checkPointCursor, CheckpointDetails.class);
		checkPointCursor.close();
		return details;
	}

	/**
	 * Builds the map by walking rows in cursor order and starting a new group whenever
	 * responseMethodID changes, so rows of one method must be adjacent; a method ID appearing in
	 * two separate runs ends up mapped to the later run's object, since put replaces the earlier
	 * entry.
	 */
	private HashMap<Integer, CheckpointResponseMethod> addRatingsToHashMap(Cursor checkPointResponseCursor) {
		HashMap<Integer, CheckpointResponseMethod> ratingByResponseMethod = new HashMap<Integer, CheckpointResponseMethod>();
		// With no rows at all, this initial empty object is still put into the map after the loop
		// under whatever getId returns for it.
		CheckpointResponseMethod crm = new CheckpointResponseMethod();
		int orderCount = 1;
		CheckpointResponseMethod previousCheckPointResponseMethod = null;
		// Rewinding to before the first row lets the while loop's moveToNext visit row one,
		// whatever position the cursor was left in.
		checkPointResponseCursor.moveToPosition(-1);
		while (checkPointResponseCursor.moveToNext()) {
			CheckpointResponseDetails crd = new CheckpointResponseDetails();
			crd.setResponseMethodId(checkPointResponseCursor.getInt(checkPointResponseCursor.getColumnIndex("responseMethodID")));
			crd.setResponseMethodDetailId(checkPointResponseCursor.getInt(checkPointResponseCursor.getColumnIndex("responseMethodDetailID")));
			crd.setDescription(checkPointResponseCursor.getString(checkPointResponseCursor.getColumnIndex("responseMethodDetailDesc")));
			// Stored as an integer column; any positive value counts as deficient.
			int isDeficient = checkPointResponseCursor.getInt(checkPointResponseCursor.getColumnIndex("responseMethodIsDeficient"));
			crd.setIsDeficient(isDeficient > 0);
			// The first row or a row with the same method ID extends the current group, numbering
			// its details 1, 2, 3 in arrival order.
			if (previousCheckPointResponseMethod == null || previousCheckPointResponseMethod.getId() == crd.getResponseMethodId()) {
				crd.setOrderInServiceResponse(orderCount++);
				crm.addCheckpointResponseDetail(crd.getResponseMethodDetailId(), crd);
				crm.setId(crd.getResponseMethodId());
			} else {
				// A new method ID closes the previous group; the new row takes order 1 and the
				// counter jumps to 2 for its next row. Example: rows (method 5, detail a), (5, b),
				// (8, c) give a=1, b=2, then method 5 is stored and c=1 starts method 8.
				crd.setOrderInServiceResponse(1);
				ratingByResponseMethod.put(previousCheckPointResponseMethod.getId(), previousCheckPointResponseMethod);
				orderCount = 2;
				crm = new CheckpointResponseMethod();
				crm.addCheckpointResponseDetail(crd.getResponseMethodDetailId(), crd);
				crm.setId(crd.getResponseMethodId());
			}
			// Previous and current point at the same object, so the next row compares against the
			// group being filled.
			previousCheckPointResponseMethod = crm;
		}
		// The last group is never closed by a later row, so it is stored here after the loop.
		ratingByResponseMethod.put(crm.getId(), crm);
		return ratingByResponseMethod;
	}

	@Override
	public int emailCheckpointSummary(int checkpointID, List<String> emails) {
		JsonPrimitive usePresets = new JsonPrimitive(false);
		Request request;
		Gson gson = new Gson();
		request = new RequestBuilder()
				.action(ApiAction.ACTION_SEND_CHECKPOINT_SUMMARY)
				.url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/SendCheckpointNotification")
				.addToBody("checkpointID", String.valueOf(checkpointID))
				.addJsonElementToBody("usePresets", usePresets)
				.addJsonElementToBody("emailAddresses", gson.toJsonTree(emails))
				.build();

		return makeServiceCall(request);
	}

	@Override
	public String getArtifactPath(String artifactId) {
		String rv = null;
		Cursor c = mContext.getContentResolver().query(EHubContract.CheckpointArtifact.contentUri, null, "artifactId = ?", new String[]{artifactId}, null);
		if (c.moveToFirst()) {
			rv = c.getString(c.getColumnIndex("path"));
		}
		c.close();
		return rv;
	}

	@Override
	public int getCheckpoint(int checkpointID) {
		return makeServiceCall(
				new RequestBuilder()
						.action(ApiAction.ACTION_GET_CHECKPOINT)
						.url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetCheckpoint")
						.addToBody("id", String.valueOf(checkpointID))
						.screenId(FeatureId.QA_Checkpoints.getId())
						.processorClassName(CheckpointProcessor.class.getName())
						.build()

		);
	}

	@Override
	public int getCheckpointArtifact(String checkpointArtifactID) {
		return makeServiceCall(
				new RequestBuilder()
						.action(ApiAction.ACTION_GET_CHECKPOINT_ARTIFACT)
						.url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetCheckpointArtifact")
						.addToBody("checkpointArtifactID", checkpointArtifactID)
						.processorClassName(CheckpointProcessor.class.getName())
						.build()
		);
	}

	@Override
	public ArrayList<CheckpointDetails> getCheckpointDetailsFromDatabase(int checkpointID, boolean dirtyOnly) {
		Cursor checkpointDetails;
		String[] projection = null;
		String selectionCity = "checkpointID = ?" + " AND " + "itemID" + " != ?";
		if (dirtyOnly) {
			selectionCity += " AND " + "dirty" + " = 1";
		}
		String[] selectionArgs = new String[]{Integer.toString(checkpointID), "0"};
		checkpointDetails = mContext.getContentResolver().query(EHubContract.CheckpointDetail.contentUri, projection, selectionCity, selectionArgs, null);
		ArrayList<CheckpointDetails> checkpointDetailsList = new ArrayList<CheckpointDetails>();
		// A fresh cursor starts before its first row, so moveToNext visits each row; columns are
		// copied by hand, and dirty becomes true for any positive value.
		while (checkpointDetails.moveToNext()) {
			CheckpointDetails checkpointDetail = new CheckpointDetails();
			checkpointDetail.setCheckpointDetailId(checkpointDetails.getInt(checkpointDetails.getColumnIndex("checkpointDetailID")));
			checkpointDetail.setItemID(checkpointDetails.getInt(checkpointDetails.getColumnIndex("itemID")));
			checkpointDetail.setRespMetDetID(checkpointDetails.getInt(checkpointDetails.getColumnIndex("responseMethodDetailID")));
			checkpointDetail.setNotes(checkpointDetails.getString(checkpointDetails.getColumnIndex("notes")));
			checkpointDetail.setDirty(checkpointDetails.getInt(checkpointDetails.getColumnIndex("dirty")) > 0);
			checkpointDetail.setImagesAdded(checkpointDetails.getString(checkpointDetails.getColumnIndex("images_added")));
			checkpointDetail.setImagesDeleted(checkpointDetails.getString(checkpointDetails.getColumnIndex("images_deleted")));
			checkpointDetailsList.add(checkpointDetail);
		}
		checkpointDetails.close();
		return checkpointDetailsList;
	}

	@Override
	public Checkpoint getCheckpointFromDatabase(int checkpointID) {
		Cursor checkpointCursor;
		String[] projection = null;
		String selectionCity = "checkpointID = ?";
		String[] selectionArgs = {Integer.toString(checkpointID)};
		checkpointCursor = mContext.getContentResolver().query(EHubContract.Checkpoint2.contentUri, projection, selectionCity, selectionArgs, null);
		Checkpoint checkpoint = null;
		if (checkpointCursor != null && checkpointCursor.getCount() > 0) {
			checkpointCursor.moveToFirst();
			checkpoint = EntityMapper.getEntity(checkpointCursor, Checkpoint.class);
			checkpointCursor.close();
		}
		return checkpoint;
	}

	@Override
	public String getCheckpointItemDetailNotes(int checkpointID, int checkpointItemId) {
		Cursor checkPointDetail;
		String selectionCity = "checkpointID = ? AND " + "checkpointDetailID" + " = ?";
		String[] selectionArgs = {String.valueOf(checkpointID), String.valueOf(checkpointItemId)};
		checkPointDetail = mContext.getContentResolver().query(EHubContract.CheckpointDetail.contentUri, new String[]{"notes"}, selectionCity, selectionArgs, null);
		String notes = null;
		if (checkPointDetail != null && checkPointDetail.moveToFirst()) {
			notes = checkPointDetail.getString(checkPointDetail.getColumnIndex("notes"));
		}
		return notes;
	}

	/**
	 * Requests the checkpoint lookups from the last 120 days up to now.
	 */
	@Override
	public int getCheckpointLookups(String jobNumber, String siteId) {
		int iDaysBackInPast = 120;
		java.util.Date dDatePast = new java.util.Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dDatePast);
		calendar.add(Calendar.DAY_OF_YEAR, -iDaysBackInPast);
		dDatePast = calendar.getTime();

		// The end of the window is simply the current time, since nothing is added to this
		// calendar.
		java.util.Date dDateFuture = new java.util.Date();
		calendar = Calendar.getInstance();
		calendar.setTime(dDateFuture);
		dDateFuture = calendar.getTime();
		// Hashing and caching are enabled for this request with the context, and
		// CheckpointProcessor handles the reply.
		RequestBuilder builder = new RequestBuilder()
				.action(ApiAction.ACTION_GET_CHECKPOINT_LOOKUP)
				.url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetCheckpointLookup")
				.addToBody("siteID", siteId)
				.addToBody("dateFilterStart", DateTimeUtils.formatTimeForServiceCall(dDatePast.getTime()))
				.addToBody("dateFilterEnd", DateTimeUtils.formatTimeForServiceCall(dDateFuture.getTime()))
				.enableHashingAndCaching(mContext)
				.processorClassName(CheckpointProcessor.class.getName());

		// The job number is sent only when ToolKit.isValidStringCheck accepts it; otherwise the
		// filter is by site and dates alone.
		if (ToolKit.isValidStringCheck(jobNumber)) {
			builder.addToBody("jobNumber", jobNumber);
		}
		return makeServiceCall(builder.build());
	}

	@Override
	public boolean getCheckpointPublishSetting(int checkPointID) {
		String projection;
		UserType userType = UserManager.getUser().getUserType();
		switch (userType) {
			case ESS_BASE:
				projection = "publishToESS";
				break;
			case CSS:
				projection = "publishToCSS";
				break;
			default:
				projection = "publishToSuper";
				break;
		}

		Cursor checkpointCursor = mContext.getContentResolver().query(EHubContract.Checkpoint2.contentUri, new String[]{projection}, "checkpointID = ?", new String[]{String.valueOf(checkPointID)}, null);
		boolean retVal = false;
		// Only a stored value of exactly 1 means published; a missing row or any other value
		// yields false.
		if (checkpointCursor.moveToFirst()) {
			retVal = checkpointCursor.getInt(checkpointCursor.getColumnIndex(projection)) == 1;
		}
		checkpointCursor.close();
		return retVal;
	}

	@Override
	public int getCheckpointResponseMethods(int checkpointID) {
		Request request = new RequestBuilder()
				.action(ApiAction.ACTION_GET_CHECKPOINT_RESPONSE_METHODS)
				.url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetCheckpointResponseMethods")
				.addToBody("checkpointID", String.valueOf(checkpointID))
				.processorClassName(CheckpointProcessor.class.getName())
				.build();
		return makeServiceCall(request);
	}

	@Override
	public int getCheckpointSites(String jobNumber) {
		Request request = new RequestBuilder()
				.action(ApiAction.ACTION_GET_CHECKPOINT_SITES)
				.url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetCheckpointSites")
				.addToBody("jobNumber", jobNumber)
				.processorClassName(CheckpointProcessor.class.getName())
				.build();
		return makeServiceCall(request);
	}

	@Override
	public int getCheckpointTemplates(String jobNumber) {
		Request request = new RequestBuilder()
				.action(ApiAction.ACTION_GET_CHECKPOINT_TEMPLATES)
				.url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetCheckpointTemplates")
				.addToBody("jobNumber", jobNumber)
				.processorClassName(CheckpointProcessor.class.getName())
				.build();
		return makeServiceCall(request);
	}

	@Override
	public int getUpcomingCheckpoints() {
		DateTime dt = new DateTime(new Date());
		String dateString = DateTimeFormat.formatForServiceCall(dt);

		return makeServiceCall(new RequestBuilder()
						.action(ApiAction.ACTION_GET_UPCOMING_CHECKPOINTS)
						.url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetUpcomingCheckpoints")
						.addToBody("toDate", dateString)
						.addToBody("fromDate", dateString)
						.build()
		);
	}

	@Override
	public int insertCheckpoint(String jobNumber, String empNumb, String templateId, String siteId) {
		return makeServiceCall(
				new RequestBuilder()
						.action(ApiAction.ACTION_INSERT_CHECKPOINT)
						.url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/InsertCheckpoint")
						.addToBody("jobNumber", jobNumber)
						.addToBody("employeeNumber", empNumb)
						.addToBody("templateID", templateId)
						.addToBody("siteID", siteId)
						.addToBody("notes", null)
						.processorClassName(CheckpointProcessor.class.getName())
						.build()
		);
	}

	@Override
	public void setCheckpointDetailsDirtyFlag(boolean dirty, int checkpointID) {
		ContentValues cv = new ContentValues();
		cv.put("dirty", dirty ? 1 : 0);
		mContext.getContentResolver().update(EHubContract.CheckpointDetail.contentUri, cv, "checkpointID = ?", new String[]{String.valueOf(checkpointID)});
	}

	@Override
	public void setCheckpointDirtyFlag(boolean dirty, int checkpointID) {
		ContentValues cv = new ContentValues();
		cv.put("dirty", dirty ? 1 : 0);
		mContext.getContentResolver().update(EHubContract.Checkpoint2.contentUri, cv, "checkpointID = ?", new String[]{String.valueOf(checkpointID)});
	}

	@Override
	public void setCheckpointHasSignature(boolean hasSignature, int checkpointId) {
		ContentValues cv = new ContentValues();
		cv.put("hasSignature", hasSignature);
		mContext.getContentResolver().update(EHubContract.Checkpoint2.contentUri, cv, "checkpointID = ?", new String[]{String.valueOf(checkpointId)});
	}

	@Override
	public void setReadOnly(int checkpointID, boolean readOnly) {
		ContentValues cv = new ContentValues();
		cv.put("readOnly", readOnly);
		mContext.getContentResolver().update(EHubContract.CheckpointDetail.contentUri, cv, "checkpointID = ?", new String[]{String.valueOf(checkpointID)});
	}

	@Override
	public void setSignatureFileId(Context context, SignatureType type, String displayName, String fileId, int checkpointId) {
		String COL_SIG_ID = "";
		String COL_SIG_DATE = "";
		String COL_SIG_DISPLAY_NAME = "";
		if (type == SignatureType.SIGNATURE1) {
			COL_SIG_ID = "primarySignatureId";
			COL_SIG_DATE = "primarySignatureDateAdded";
			COL_SIG_DISPLAY_NAME = "primarySignatureDisplayName";
		} else if (type == SignatureType.SIGNATURE2) {
			COL_SIG_ID = "secondarySignatureId";
			COL_SIG_DATE = "secondarySignatureDateAdded";
			COL_SIG_DISPLAY_NAME = "secondarySignatureDisplayName";
		}
		ContentValues cv = new ContentValues();
		cv.put(COL_SIG_ID, fileId);
		cv.put(COL_SIG_DATE, Calendar.getInstance().getTimeInMillis());
		cv.put(COL_SIG_DISPLAY_NAME, displayName);
		mContext.getContentResolver().update(EHubContract.Checkpoint2.contentUri, cv, "checkpointID = ?", new String[]{String.valueOf(checkpointId)});
		setCheckpointHasSignature(true, checkpointId);
	}

	@Override
	public int updateCheckpoint(Checkpoint cp, int statusID) {
		return makeServiceCall(new RequestBuilder()
						.action(ApiAction.ACTION_UPDATE_CHECKPOINT)
						.url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/UpdateCheckpoint")
						.addToBody("id", String.valueOf(cp.getId()))
						.addToBody("templateID", String.valueOf(cp.getTemplateID()))
						.addToBody("statusID", String.valueOf(statusID))
						.addToBody("notes", cp.getNotes())
						.addToBody("siteID", cp.getSiteID() == 0 ? null : String.valueOf(cp.getSiteID()))
						.addToBody("employeeNumber", cp.getEmpNumber() == 0 ? null : String.valueOf(cp.getEmpNumber()))
						.processorClassName(CheckpointProcessor.class.getName())
						.build()
		);
	}

	@Override
	public int updateCheckpointDetails(ArrayList<CheckpointDetailUpdate> updates) {
		RequestBuilder builder = new RequestBuilder()
				.action(ApiAction.ACTION_UPDATE_CHECKPOINT_DETAILS)
				.url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/UpdateCheckpointDetails")
				.processorClassName(CheckpointProcessor.class.getName());

		Gson gson = new Gson();

		builder.addJsonElementToBody("checkpointDetails", gson.toJsonTree(updates));
		return makeServiceCall(builder.build());
	}

	@Override
	public int updateCheckpointDetailsInDatabase(int checkpointDetailId, int responseMethodDetailID) {
		ContentValues cv = new ContentValues();
		String selectionCity = "checkpointDetailID = ?";
		String[] selectionArgs = {String.valueOf(checkpointDetailId)};
		cv.put("responseMethodDetailID", responseMethodDetailID);
		cv.put("dirty", 1);
		return mContext.getContentResolver().update(EHubContract.CheckpointDetail.contentUri, cv, selectionCity, selectionArgs);
	}

	@Override
	public int updateCheckpointDetailsInDatabase(String checkpointDetailId, String notes, String imagesAdded, String imagesDeleted, String images, int imageCount, int responseMethodDetailId, boolean dirty) {
		ContentValues cv = new ContentValues();
		String selectionCity = "checkpointDetailID = ?";
		String[] selectionArgs = {checkpointDetailId};
		if (notes != null) {
			cv.put("notes", notes);
		}
		if (imagesAdded != null) {
			cv.put("images_added", imagesAdded);
		}
		if (imagesDeleted != null) {
			cv.put("images_deleted", imagesDeleted);
		}
		if (images != null) {
			cv.put("images", images);
		}
		if (imageCount != -1) {
			cv.put("imageCount", imageCount);
		}
		if (responseMethodDetailId != -1) {
			cv.put("responseMethodDetailID", responseMethodDetailId);
		}
		cv.put("dirty", dirty ? 1 : 0);
		return mContext.getContentResolver().update(EHubContract.CheckpointDetail.contentUri, cv, selectionCity, selectionArgs);
	}

	@Override
	public int updateCheckpointDetailsInDatabase(String checkpointDetailID, int selectedResponseMethodDetailID, String notes, boolean dirty) {
		ContentValues cv = new ContentValues();
		String selectionCity = "checkpointDetailID = ?";
		String[] selectionArgs = {checkpointDetailID};
		if (notes != null) {
			cv.put("notes", notes);
		}
		if (selectedResponseMethodDetailID != -1) {
			cv.put("responseMethodDetailID", selectedResponseMethodDetailID);
		}
		cv.put("dirty", dirty ? 1 : 0);
		return mContext.getContentResolver().update(EHubContract.CheckpointDetail.contentUri, cv, selectionCity, selectionArgs);
	}

	@Override
	public int updateCheckpointInDatabase(int checkPointId, String employeeNumber, String employeeName, int siteID, String notes) {
		ContentValues cv = new ContentValues();
		String selectionCity = "checkpointID = ?";
		String[] selectionArgs = {Integer.toString(checkPointId)};
		cv.put("employeeNumber", employeeNumber);
		cv.put("employeeName", employeeName);
		cv.put("siteID", siteID);
		cv.put("notes", notes);
		cv.put("dirty", 1);
		return mContext.getContentResolver().update(EHubContract.Checkpoint2.contentUri, cv, selectionCity, selectionArgs);
	}

	@Override
	public int updateCheckpointInDatabase(int checkPointId, String imagesCount) {
		ContentValues cv = new ContentValues();
		String selectionCity = "checkpointID = ?";
		String[] selectionArgs = {Integer.toString(checkPointId)};
		cv.put("images", imagesCount);
		return mContext.getContentResolver().update(EHubContract.Checkpoint2.contentUri, cv, selectionCity, selectionArgs);
	}

	@Override
	public int updateCheckpointLookupInDatabase(int id, boolean completed) {
		ContentValues cv = new ContentValues();
		String selectionCity = "lookupID = ?";
		String[] selectionArgs = {String.valueOf(id)};
		String status = completed ? "Completed" : "In Progress";
		cv.put("status", status);
		return mContext.getContentResolver().update(EHubContract.CheckpointLookup2.contentUri, cv, selectionCity, selectionArgs);
	}

	@Override
	public void updateCheckpointLookupWithCheckpoint(int checkPointId) {
		Cursor checkpointCursor = mContext.getContentResolver().query(EHubContract.Checkpoint2.contentUri, null, "checkpointID = ?", new String[]{String.valueOf(checkPointId)}, null);
		String empName = "";
		int empNumber = 0;
		if (checkpointCursor.moveToFirst()) {
			empName = checkpointCursor.getString(checkpointCursor.getColumnIndex("employeeName"));
			empNumber = checkpointCursor.getInt(checkpointCursor.getColumnIndex("employeeNumber"));
		}
		checkpointCursor.close();

		ContentValues cv = new ContentValues();
		cv.put("employeeName", empName);
		cv.put("employeeNumber", empNumber);

		mContext.getContentResolver().update(EHubContract.CheckpointLookup2.contentUri, cv, "lookupID = ?", new String[]{String.valueOf(checkPointId)});
	}

	///////////////////////////////////////////////////////////////////////
	// Image / Thumbnail Handling
	///////////////////////////////////////////////////////////////////////
	@Override
	public int addImageForUpload(int moduleItemId, ReviewItemType type, String fileUri) {
		ContentValues cv = new ContentValues();

		cv.put("fileId", fileUri);
		cv.put("moduleType", type.getCode());
		cv.put("moduleItemId", moduleItemId);
		cv.put("markedForUpload", true);
		cv.put("dateAdded", DateTime.now().toString());
		cv.put("moduleItemIdString", "");

		// A new FileMetadata row is added for this file only.
		return mContext.getContentResolver().insert(EHubContract.FileMetadata.contentUri, cv) != null ? 1 : 0;
	}

	@Override
	public void addImageToDetail(int checkpointDetailId, int fileId) {
		ContentValues cvFile = new ContentValues(1);
		cvFile.put("dateAdded", DateTime.now().toString());
		cvFile.put("fileId", fileId);
		cvFile.put("moduleType", ReviewItemType.CheckpointItemDetail.getCode());
		cvFile.put("moduleItemId", checkpointDetailId);
		mContext.getContentResolver().insert(EHubContract.FileMetadata.contentUri, cvFile);
	}

	@Override
	public int uploadSummaryImage(int checkpointId, String fileUri) {
		return uploadFile(checkpointId, fileUri, null, 1, SignatureType.IMAGE);
	}

	@Override
	public int uploadSignature(int checkpointId, String fileUri, String displayName, SignatureType type) {
		// An analytics button-press event is logged before the upload starts.
		AnalyticsManager.getInstance(mContext.getApplicationContext()).logEvent(AnalyticsEvent.BUTTON_PRESS, "add_signature", null);

		return uploadFile(checkpointId, fileUri, displayName, 1, type);
	}

	@Override
	public int uploadDetailImage(int checkpointDetailId, String fileUri) {
		// Detail images use module type 2 with the detail ID as the item ID.
		return uploadFile(checkpointDetailId, fileUri, null, 2, SignatureType.IMAGE);
	}

	/**
	 * The item ID, module type, fixed file name Image.jpg and file type code travel as request
	 * headers while the file itself is attached by URI; DisplayName is added only when non-empty.
	 */
	private int uploadFile(int itemId, String fileUri, String displayName, int moduleTypeId, SignatureType type) {
		RequestBuilder builder = new RequestBuilder()
				.url("https://DOMAIN_NAME/services/ehubservicemanager.svc/stream/UploadFile")
				.action(ApiAction.ACTION_UPLOAD_QA_PICTURE)
				.addToHeaders("ID", String.valueOf(itemId))
				.addToHeaders("TypeID", String.valueOf(moduleTypeId))
				.addToHeaders("FileName", "Image.jpg")
				.addToHeaders("CheckpointFileType", String.valueOf(type.getCode()))
				.imageUri(fileUri);

		if (!TextUtils.isEmpty(displayName)) {
			builder.addToHeaders("DisplayName", displayName);
		}

		return makeServiceCall(builder.build());
	}

	@Override
	public void clearPendingImages(int checkPointID) {
		ContentValues cv = new ContentValues();
		cv.put("images_added", "");
		cv.put("images_deleted", "");
		mContext.getContentResolver().update(EHubContract.CheckpointDetail.contentUri, cv, "checkpointID = ?", new String[]{String.valueOf(checkPointID)});
	}

	@Override
	public boolean areAllCheckpointItemsFilledIn(int checkPointId) {
		String where = "checkpointID = " + checkPointId +
				" AND " + "responseMethodDetailID" + " = 0" +
				" AND " + "itemID" + " <> 0";
		int count = ToolKit.getRowCount(EHubContract.CheckpointDetail.contentUri, mContext, where, null);

		return count <= 0;
	}

	@Override
	public int deleteCheckpointDetail(int checkPointId) {
		return mContext.getContentResolver().delete(EHubContract.CheckpointDetail.contentUri, "checkpointID = ?", new String[]{String.valueOf(checkPointId)});
	}
}
