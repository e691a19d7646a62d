/*
 * Builds and sends the work-ticket service requests, and reads or updates work-ticket rows in the
 * local content provider. Every public method that returns an int follows one pattern: it sets up
 * a RequestBuilder with an ApiAction, an endpoint, and body fields, headers or a Gson-serialized
 * tree, and may name a processor class. It then passes the built Request to the inherited
 * makeServiceCall and returns that call's int. The lookup requests share a schedule window
 * computed from the current time, running 90 days back to 30 days forward. The local methods query
 * or update the work ticket and ledger item tables through the context's ContentResolver, keyed by
 * ticket number or ledger id.
 */
package com.wellavel.ehub.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.entity.UpdateFileRequest;
import com.wellavel.ehub.entity.WSTicketLedgerItem;
import com.wellavel.ehub.entity.WSTicketRequest;
import com.wellavel.ehub.entity.WorkTicket;
import com.wellavel.ehub.processor.AcbItemProcessor;
import com.wellavel.ehub.processor.FileProcessor;
import com.wellavel.ehub.processor.WorkTicketProcessor;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.RequestBuilder;
import com.wellavel.ehub.service.VersionManager;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;

import java.util.Calendar;
import java.util.Date;

import app.actions.ApiAction;
import app.actions.FeatureId;
import app.actions.ListFilter;
import app.actions.SignatureSlot;

/**
 * Holds no state of its own beyond static constants and the inherited mContext, and each method
 * builds a fresh request, so calls do not depend on each other's order in the shown code.
 */
public class WorkTicketModel extends BaseModel implements IWorkTicketModel {


    /**
     * These values are sent as the "key" body field. KEY_CREWS and KEY_SCHEDULE_TYPES both go to
     * the GetACBItems endpoint, where the key is the only body field that tells the two requests
     * apart.
     */
    public static final String KEY_ACTIVE_WORK_TICKET_ROUTES = "ActiveWorkTicketRoutes";
    public static final String KEY_CREWS = "Crews";
    public static final String KEY_SCHEDULE_TYPES = "ScheduleTypes";

    /**
     * Sets the width of the schedule window around today. With 90 back and 30 forward, every
     * lookup built from the helpers below covers 120 days in total.
     */
    private static final int DAYS_BACK_TO_RETRIEVE = 90;

    private static final int DAYS_FORWARD_TO_RETRIEVE = 30;

    /**
     * Passes the context to BaseModel, which supplies the mContext used here for content queries
     * and analytics.
     */
    public WorkTicketModel(Context context) {
        super(context);
    }


    /**
     * Adds the window as the top-level body fields scheduleDateFrom and scheduleDateTo, each
     * formatted by DateTimeUtils.formatTimeForServiceCall. Both ends start from the same
     * todayDate, so they are exactly 120 calendar days apart. Calendar.add keeps the time of day
     * and rolls across month and year ends.
     */
    private void addWorkTicketDateRangeToRequestBuilder(RequestBuilder requestBuilder) {

        Date todayDate = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(todayDate);
        cal.add(Calendar.DATE, -DAYS_BACK_TO_RETRIEVE);
        Date pastDate = cal.getTime();

        // A fresh Calendar is taken so the forward offset applies to today, not to the past date
        // already shifted back by 90 days.
        cal = Calendar.getInstance();
        cal.setTime(todayDate);
        cal.add(Calendar.DATE, DAYS_FORWARD_TO_RETRIEVE);

        Date futureDate = cal.getTime();

        long pastDateTime = pastDate.getTime();
        long futureDateTime = futureDate.getTime();
        requestBuilder.addToBody("scheduleDateFrom", DateTimeUtils.formatTimeForServiceCall(pastDateTime))
                .addToBody("scheduleDateTo", DateTimeUtils.formatTimeForServiceCall(futureDateTime));
    }

    /**
     * Returns the same lower bound as the helper above, but as a string, for callers that place it
     * inside a JSON lookup object instead of the body. Each call reads the clock again.
     */
    private String getFromDateString() {
        Date todayDate = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(todayDate);
        cal.add(Calendar.DATE, -DAYS_BACK_TO_RETRIEVE);

        Date pastDate = cal.getTime();

        long pastDateTime = pastDate.getTime();
        return DateTimeUtils.formatTimeForServiceCall(pastDateTime);
    }

    /**
     * Counterpart of getFromDateString for the upper bound: today plus DAYS_FORWARD_TO_RETRIEVE,
     * computed from its own clock reading.
     */
    private String getToDateString() {
        Date todayDate = new Date();

        Calendar cal = Calendar.getInstance();
        cal.setTime(todayDate);
        cal.add(Calendar.DATE, DAYS_FORWARD_TO_RETRIEVE);

        Date futureDate = cal.getTime();

        long futureDateTime = futureDate.getTime();
        return DateTimeUtils.formatTimeForServiceCall(futureDateTime);
    }


    /**
     * Both fields go as strings. Because the ticket number is a String, String.valueOf turns a
     * null argument into the text "null". No processor class is set.
     */
    @Override
    public int addAssignedEmployee(String workTicketNumber, int employeeNumber) {
        RequestBuilder requestBuilder = new RequestBuilder()
                .action(ApiAction.ACTION_WORK_TICKET_ADD_ASSIGNED_EMPLOYEES)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/CreateAssignedEmployee")
                .addToBody("workTicketNumber", String.valueOf(workTicketNumber))
                .addToBody("employeeNumber", String.valueOf(employeeNumber));
        return makeServiceCall(requestBuilder.build());
    }

    /**
     * Serializes the whole request object with a default Gson, which leaves out null fields, and
     * nests the resulting tree under workScheduleTicketRequest.
     */
    @Override
    public int createWorkTicket(WSTicketRequest workScheduleTicketRequest) {

        Gson gson = new Gson();

        RequestBuilder requestBuilder = new RequestBuilder()
                .action(ApiAction.ACTION_CREATE_WORK_TICKET)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/CreateWorkTicket")
                .addJsonElementToBody("workScheduleTicketRequest", gson.toJsonTree(workScheduleTicketRequest));

        return makeServiceCall(requestBuilder.build());

    }

    /**
     * Mirrors addAssignedEmployee, with the same two body fields but the delete action and
     * endpoint.
     */
    @Override
    public int deleteAssignedEmployee(String workTicketNumber, int employeeNumber) {

        RequestBuilder requestBuilder = new RequestBuilder()
                .action(ApiAction.ACTION_WORK_TICKET_DELETE_ASSIGNED_EMPLOYEE)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/DeleteAssignedEmployee")
                .addToBody("workTicketNumber", String.valueOf(workTicketNumber))
                .addToBody("employeeNumber", String.valueOf(employeeNumber));
        return makeServiceCall(requestBuilder.build());
    }

    /**
     * Removes a stored blob by its id, together with the entity, extension and category it was
     * saved under. The category id is sent as a decimal string.
     */
    @Override
    public int deleteBlob(String blobId, String entityId, String extension, int fileCategoryId) {
        RequestBuilder builder = new RequestBuilder()
                .action(ApiAction.ACTION_DELETE_WORK_TICKET_FILE)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/DeleteBlob")
                .addToBody("blobId", blobId)
                .addToBody("entityId", entityId)
                .addToBody("extension", extension)
                .addToBody("fileCategoryId", String.valueOf(fileCategoryId));
        return makeServiceCall(builder.build());

    }

    /**
     * The body field is fileID, the same one deleteSignature sends to this endpoint, but under
     * ACTION_DELETE_WORK_TICKET_FILE rather than ACTION_DELETE_FILE.
     */
    @Override
    public int deleteFile(int fileId) {
        RequestBuilder builder = new RequestBuilder()
                .action(ApiAction.ACTION_DELETE_WORK_TICKET_FILE)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/DeleteFile")
                .addToBody("fileID", String.valueOf(fileId));
        return makeServiceCall(builder.build());
    }

    @Override
    public int deleteSignature(String workTicketNumber, SignatureSlot signatureSlot, String fileId) {
        RequestBuilder builder = new RequestBuilder()
                .action(ApiAction.ACTION_DELETE_FILE)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/DeleteFile")
                .addToBody("fileID", fileId);

        return makeServiceCall(builder.build());
    }

    /**
     * Ledger deletes pass their response through WorkTicketProcessor. The file, blob and employee
     * requests above set no processor class.
     */
    @Override
    public int deleteWorkTicketLedgerItem(String ledgerId) {
        RequestBuilder builder = new RequestBuilder()
                .action(ApiAction.ACTION_DELETE_WORK_TICKET_LEDGER_ITEM)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/DeleteWorkTicketLedgerItem")
                .addToBody("ledgerID", ledgerId)
                .processorClassName(WorkTicketProcessor.class.getName());

        return makeServiceCall(builder.build());
    }

    /**
     * Downloads from a caller-supplied absolute URL as a GET. FileProcessor handles the result,
     * and downloadFileName gives the name to save under.
     */
    @Override
    public int downloadAttachmentAzurePdf(String url, String savedFileName) {
        RequestBuilder requestBuilder = new RequestBuilder()
                .action(ApiAction.ACTION_DOWNLOAD_FILE_FROM_AZURE)
                .url(url)
                .processorClassName(FileProcessor.class.getName())
                .downloadFileName(savedFileName)
                .serviceCallType(Request.GET);

        return makeServiceCall(requestBuilder.build());
    }

    /**
     * Although it posts to its own endpoint, it still sends a key and uses AcbItemProcessor, as
     * getCrews and getScheduleTypes do.
     */
    @Override
    public int getActiveWorkTicketRoutes() {
        RequestBuilder requestBuilder = new RequestBuilder()
                .action(ApiAction.ACTION_GET_ACTIVE_WORK_TICKET_ROUTES)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetActiveWorkTicketRoutes")
                .addToBody("key", KEY_ACTIVE_WORK_TICKET_ROUTES)
                .processorClassName(AcbItemProcessor.class.getName());
        return makeServiceCall(requestBuilder.build());

    }

    /**
     * Adds no body fields; the result goes through WorkTicketProcessor.
     */
    @Override
    public int getActiveWorkTicketTasks() {
        RequestBuilder requestBuilder = new RequestBuilder()
                .action(ApiAction.ACTION_GET_ACTIVE_WORK_TICKET_TASKS)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetActiveWorkTicketTasks")
                .processorClassName(WorkTicketProcessor.class.getName());
        return makeServiceCall(requestBuilder.build());
    }

    /**
     * Lists tickets of every status (ListFilter.ALL) for one employee. The window appears twice:
     * inside the workTicketLookupRequest object through the string helpers, and again as top-level
     * fields. The employee number sits beside the object, not inside it.
     */
    @Override
    public int getAnEmployeesWorkTickets(String employeeNumber) {
        JsonObject workTicketLookupRequest = new JsonObject();
        workTicketLookupRequest.addProperty("searchOption", ListFilter.ALL.getCode());
        workTicketLookupRequest.addProperty("scheduleDateFrom", getFromDateString());
        workTicketLookupRequest.addProperty("scheduleDateTo", getToDateString());

        RequestBuilder requestBuilder = new RequestBuilder()
                .action(ApiAction.ACTION_GET_EMPLOYEE_WORKTICKETS)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetWorkTicketLookup")
                .addJsonElementToBody("workTicketLookupRequest", workTicketLookupRequest)
                .addToBody("ticketLookupForEmployeeNumber", employeeNumber)
                .processorClassName(WorkTicketProcessor.class.getName());
        // Must run on the builder before build(), so that the top-level window fields are part of
        // the request.
        addWorkTicketDateRangeToRequestBuilder(requestBuilder);

        return makeServiceCall(requestBuilder.build());

    }

    /**
     * Fetches the employees assigned to one ticket, with no processor class set.
     */
    @Override
    public int getAssignedEmployees(String workTicketNumber) {
        RequestBuilder requestBuilder = new RequestBuilder()
                .action(ApiAction.ACTION_WORK_TICKET_GET_ASSIGNED_EMPLOYEES)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetAssignedEmployees")
                .addToBody("workTicketNumber", String.valueOf(workTicketNumber));
        return makeServiceCall(requestBuilder.build());
    }

    @Override
    public int getAzFileUploadData(String fileCategory, int fileSize, String entityID, String extension, String encodedUri) {
        RequestBuilder builder = new RequestBuilder()
                .action(ApiAction.ACTION_GET_WORK_TICKET_AZ_FILE_UPLOAD_DATA)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetFileUploadData")
                .addToBody("fileName", fileCategory)
                .addToBody("fileCategoryId", String.valueOf(fileSize))
                .addToBody("entityId", entityID)
                .addToBody("extension", extension)
                .fileUri(encodedUri);

        return makeServiceCall(builder.build());

    }

    /**
     * Uses the same endpoint as getScheduleTypes. The KEY_CREWS key and the ACTION_GET_CREWS
     * action select the crew list.
     */
    @Override
    public int getCrews() {
        RequestBuilder requestBuilder = new RequestBuilder()
                .action(ApiAction.ACTION_GET_CREWS)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetACBItems")
                .addToBody("key", KEY_CREWS)
                .processorClassName(AcbItemProcessor.class.getName());
        return makeServiceCall(requestBuilder.build());
    }

    /**
     * The source area is a fixed string. getFileList sends the same value under the name
     * sourceAreaId.
     */
    @Override
    public int getFileCategories() {
        RequestBuilder builder = new RequestBuilder()
                .action(ApiAction.ACTION_GET_WORK_TICKET_FILE_CATEGORIES)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetFileCategories")
                .addToBody("fileSourceAreaId", "2");

        return makeServiceCall(builder.build());
    }

    /**
     * timeToLive and isAttachmentType are fixed strings, so every link request asks for the same
     * lifetime and attachment mode.
     */
    @Override
    public int getFileLink(int fileId) {
        RequestBuilder builder = new RequestBuilder()
                .action(ApiAction.ACTION_GET_WORK_TICKET_FILE_LINK)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetFileLink")
                .addToBody("fileID", String.valueOf(fileId))
                .addToBody("timeToLive", "720")
                .addToBody("isAttachmentType", "true");

        return makeServiceCall(builder.build());
    }

    /**
     * The ticket number goes as entityId, the field name deleteBlob and saveFileMetaData also use
     * for the owning entity.
     */
    @Override
    public int getFileList(String workTicketNumber) {
        RequestBuilder builder = new RequestBuilder()
                .action(ApiAction.ACTION_GET_WORK_TICKET_FILE_LIST)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetFileList")
                .addToBody("sourceAreaId", "2")
                .addToBody("entityId", workTicketNumber);

        return makeServiceCall(builder.build());
    }

    /**
     * Returns the raw cursor for matching ledger rows, with all columns and no sort order. This
     * method does not close it, so the caller owns it and must close it. The id is bound as a
     * selection argument, not joined into the SQL text.
     */
    @Override
    public Cursor getLedgerItem(String ledgerId) {
        return mContext.getContentResolver()
                .query(EHubContract.WtLedgerItems.contentUri,
                        null, "ledgerId = ?", new String[]{ledgerId}, null);
    }

    /**
     * Same pattern for the work ticket table, keyed by ticketNumber; the caller must close the
     * returned cursor.
     */
    @Override
    public Cursor getLocalWorkTicket(String workTicketNumber) {
        return mContext.getContentResolver()
                .query(EHubContract.WorkTickets.contentUri,
                        null, "ticketNumber = ?", new String[]{workTicketNumber}, null);
    }

    /**
     * Lists OPEN tickets inside the window. Unlike the other two lookups, it does not add the
     * top-level window fields. It is the only request in this class that calls
     * enableHashingAndCaching, which it passes the context.
     */
    @Override
    public int getOpenWorkTickets() {

        JsonObject workTicketLookupRequest = new JsonObject();

        // Work tickets in the OPEN status
        workTicketLookupRequest.addProperty("searchOption", ListFilter.OPEN.getCode());
        workTicketLookupRequest.addProperty("scheduleDateFrom", getFromDateString());
        workTicketLookupRequest.addProperty("scheduleDateTo", getToDateString());


        RequestBuilder requestBuilder = new RequestBuilder()
                .action(ApiAction.ACTION_GET_OPEN_WORKTICKETS)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetWorkTicketLookup")
                .addJsonElementToBody("workTicketLookupRequest", workTicketLookupRequest)
                .processorClassName(WorkTicketProcessor.class.getName())
                .enableHashingAndCaching(mContext);


        return makeServiceCall(requestBuilder.build());

    }

    /**
     * Uses the generic ACTION_GET_ACB_ITEMS action, while getCrews, on the same endpoint, has its
     * own ACTION_GET_CREWS.
     */
    @Override
    public int getScheduleTypes() {
        RequestBuilder requestBuilder = new RequestBuilder()
                .action(ApiAction.ACTION_GET_ACB_ITEMS)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetACBItems")
                .addToBody("key", KEY_SCHEDULE_TYPES)
                .processorClassName(AcbItemProcessor.class.getName());
        return makeServiceCall(requestBuilder.build());
    }

    /**
     * Wraps the ticket number in a workTicketDetailRequest object instead of a plain body field;
     * for example, "123" is sent as {"ticketNumber":"123"} nested under that name.
     */
    @Override
    public int getWorkTicket(String ticketNumber) {
        JsonObject workTicketDetailRequest = new JsonObject();
        workTicketDetailRequest.addProperty("ticketNumber", ticketNumber);

        RequestBuilder requestBuilder = new RequestBuilder()
                .action(ApiAction.ACTION_GET_WORKTICKET)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetWorkTicket")
                .addJsonElementToBody("workTicketDetailRequest", workTicketDetailRequest)
                .processorClassName(WorkTicketProcessor.class.getName());

        return makeServiceCall(requestBuilder.build());
    }

    /**
     * Takes an int ticket number, unlike the String numbers elsewhere, and converts it with
     * String.valueOf; for example, 42 is sent as "42".
     */
    @Override
    public int getWorkTicketApprovedStatus(int workTicketNumber) {
        RequestBuilder requestBuilder = new RequestBuilder()
                .action(ApiAction.ACTION_GET_WORK_TICKET_APPROVED_STATUS)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetWorkTicketApprovedStatus")
                .addToBody("workTicketNumber", String.valueOf(workTicketNumber));

        return makeServiceCall(requestBuilder.build());
    }

    /**
     * Adds no body fields and sets no processor class.
     */
    @Override
    public int getWorkTicketBudgetDescriptions() {

        RequestBuilder builder = new RequestBuilder()
                .action(ApiAction.ACTION_GET_WORK_TICKET_BUDGET_DESCRIPTIONS)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetActiveWorkTicketBudgetDescriptions");

        return makeServiceCall(builder.build());
    }

    /**
     * Ledger items come back through WorkTicketProcessor, the same processor used by the ledger
     * save and delete requests.
     */
    @Override
    public int getWorkTicketLedgerItems(String ticketNumber) {
        RequestBuilder builder = new RequestBuilder()
                .action(ApiAction.ACTION_GET_WORK_TICKET_LEDGER_ITEMS)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetWorkTicketLedgerItems")
                .addToBody("ticketNumber", ticketNumber)
                .processorClassName(WorkTicketProcessor.class.getName());

        return makeServiceCall(builder.build());
    }

    /**
     * Looks up the local _id of a ticket by its ticket number, reading only that column. If
     * several rows match, the first row the provider returns wins. The cursor is closed before the
     * method returns.
     */
    @Override
    public long getWorkTicketRowId(String ticketNumber) {

        Cursor cursor = mContext.getContentResolver()
                .query(EHubContract.WorkTickets.contentUri, new String[]{"_id"}, "ticketNumber = ?", new String[]{ticketNumber}, null);

        long workTicketRowID = -1;
        // moveToFirst is false on an empty result, which leaves the -1 sentinel as the return
        // value.
        if (cursor.moveToFirst()) {
            workTicketRowID = cursor.getLong(cursor.getColumnIndex("_id"));
        }

        cursor.close();

        return workTicketRowID;
    }

    /**
     * Lists tickets of every status for one job, with the same doubled window as
     * getAnEmployeesWorkTickets, and tags the request with the WS_Work_Scheduling screen id.
     */
    @Override
    public int getWorkTickets(String jobNumber) {
        JsonObject workTicketLookupRequest = new JsonObject();

        workTicketLookupRequest.addProperty("jobNumber", jobNumber);

        workTicketLookupRequest.addProperty("searchOption", ListFilter.ALL.getCode());

        workTicketLookupRequest.addProperty("scheduleDateFrom", getFromDateString());
        workTicketLookupRequest.addProperty("scheduleDateTo", getToDateString());


        RequestBuilder requestBuilder = new RequestBuilder()
                .action(ApiAction.ACTION_GET_JOB_WORKTICKETS)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetWorkTicketLookup")
                .addJsonElementToBody("workTicketLookupRequest", workTicketLookupRequest)
                .screenId(FeatureId.WS_Work_Scheduling.getId())
                .processorClassName(WorkTicketProcessor.class.getName());

	    addWorkTicketDateRangeToRequestBuilder(requestBuilder);

        return makeServiceCall(requestBuilder.build());
    }

    /**
     * The ticket number is sent as a decimal string, and no processor class is set.
     */
    @Override
    public int isWorkTicketValid(int workTicketNumber) {
        RequestBuilder requestBuilder = new RequestBuilder()
                .action(ApiAction.ACTION_IS_WORK_TICKET_VALID)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/IsWorkTicketValid")
                .addToBody("workTicketNumber", String.valueOf(workTicketNumber));
        return makeServiceCall(requestBuilder.build());
    }

    /**
     * The job number is sent as given and the ticket number as a decimal string.
     */
    @Override
    public int isWorkTicketValidForJob(String jobNumber, int workTicketNumber) {
        RequestBuilder requestBuilder = new RequestBuilder()
                .action(ApiAction.ACTION_IS_WORK_TICKET_VALID_FOR_JOB)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/IsWorkTicketValidForJob")
                .addToBody("jobNumber", jobNumber)
                .addToBody("workTicketNumber", String.valueOf(workTicketNumber));
        return makeServiceCall(requestBuilder.build());
    }

    /**
     * Records metadata for an uploaded blob: the blob URI goes in blobId, the ticket id in
     * entityId, and the length as a decimal string in fileSize; for example, 2048 is sent as
     * "2048".
     */
    @Override
    public int saveFileMetaData(String blobUri, String workticketId, String fileCategory, String extension, int fileCategoryId, long fileLength) {
        RequestBuilder builder = new RequestBuilder()
                .action(ApiAction.ACTION_SAVE_WORK_TICKET_FILE_METADATA)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/SaveFileMetaData")
                .addToBody("blobId", blobUri)
                .addToBody("entityId", workticketId)
                .addToBody("fileName", fileCategory)
                .addToBody("extension", extension)
                .addToBody("fileCategoryId", String.valueOf(fileCategoryId))
                .addToBody("fileSize", String.valueOf(fileLength));

        return makeServiceCall(builder.build());
    }

    /**
     * Uses serializeNulls, so each null field of the ledger item is written as an explicit JSON
     * null instead of being dropped. createWorkTicket and updateFileInformation use a default Gson
     * instead.
     */
    @Override
    public int saveWorkTicketLedgerItem(WSTicketLedgerItem workTicketLedgerItem) {
        Gson gson
                = new GsonBuilder().serializeNulls().create();
        RequestBuilder builder = new RequestBuilder()
                .action(ApiAction.ACTION_SAVE_WORK_TICKET_LEDGER_ITEM)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/SaveWorkTicketLedgerItem")
                .addJsonElementToBody("ledgerItem", gson.toJsonTree(workTicketLedgerItem))
                .processorClassName(WorkTicketProcessor.class.getName());
        return makeServiceCall(builder.build());
    }

    /**
     * Writes the signature's file id, the current time in epoch milliseconds and the display name
     * into the local row whose ticketNumber matches. SIGNATURE1 maps to the primary columns and
     * SIGNATURE2 to the secondary ones. The row count returned by update is discarded.
     */
    @Override
    public void setSignatureFileId(Context context, SignatureSlot signatureSlot, String imageName, String fileId, String workTicketNumber) {
        String signatureField = "";
        String signatureDateField = "";
        String signatureDisplayNameField = "";

        if (signatureSlot == SignatureSlot.SIGNATURE1) {
            signatureField = "primarySignatureId";
            signatureDateField = "primarySignatureDateAdded";
            signatureDisplayNameField = "primarySignatureDisplayName";
        } else if (signatureSlot == SignatureSlot.SIGNATURE2) {
            signatureField = "secondarySignatureId";
            signatureDateField = "secondarySignatureDateAdded";
            signatureDisplayNameField = "secondarySignatureDisplayName";
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put(signatureField, fileId);
        // Stored as epoch milliseconds, the same unit used inside the /Date(...)/ text built in
        // updateWorkTicket.
        contentValues.put(signatureDateField, Calendar.getInstance().getTimeInMillis());
        contentValues.put(signatureDisplayNameField, imageName);

        mContext.getContentResolver()
                .update(EHubContract.WorkTickets.contentUri, contentValues, "ticketNumber = ?", new String[]{workTicketNumber});
    }

    /**
     * Serializes the request with a default Gson, so its null fields are omitted, and nests it
     * under request.
     */
    @Override
    public int updateFileInformation(UpdateFileRequest updateFileRequest) {
        Gson gson = new Gson();
        RequestBuilder requestBuilder = new RequestBuilder()
                .action(ApiAction.ACTION_UPDATE_WORK_TICKET_FILE_INFORMATION)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/UpdateFileInformation")
                .addJsonElementToBody("request", gson.toJsonTree(updateFileRequest));

        return makeServiceCall(requestBuilder.build());
    }

    /**
     * Sends the editable fields of a ticket as separate body fields. For crew hours and quality
     * score, the text "null" in any letter case becomes a real null. completionDate is added only
     * when the status id is "1", and includeCrewEmployees only when
     * VersionManager.useWorkTicketsAttachments() is true.
     */
    @Override
    public int updateWorkTicket(WorkTicket workTicket) {
        RequestBuilder workTicketRequest = new RequestBuilder()
                .action(ApiAction.ACTION_UPDATE_WORKTICKET)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/UpdateWorkTicket")
                .processorClassName(WorkTicketProcessor.class.getName())
                .addToBody("startTime", workTicket.getStartTime())
                .addToBody("endTime", workTicket.getEndTime())
                .addToBody("duration", workTicket.getDuration());
        String scheduledCrewHours = workTicket.getScheduledCrewHours();
        // For example, "NULL" is sent as null, "4.5" is sent unchanged, and a Java null stays
        // null.
        workTicketRequest.addToBody("scheduleCrewHours", scheduledCrewHours != null && scheduledCrewHours.equalsIgnoreCase("null") ? null : scheduledCrewHours);
        String actualCrewHours = workTicket.getActualCrewHours();
        workTicketRequest.addToBody("actualCrewHours", actualCrewHours != null && actualCrewHours.equalsIgnoreCase("null") ? null : actualCrewHours)
                .addToBody("crewID", workTicket.getCrewId());
        String statusId = workTicket.getStatusId();
        String completionDate = workTicket.getCompletionDate();
        // For any other status, including a null status id, the request carries no completionDate
        // field.
        if (statusId != null && statusId.equalsIgnoreCase("1")) {
            // status "1": use the current time when no completion date is set
            completionDate = completionDate != null ? completionDate : "/Date(" + Calendar.getInstance().getTimeInMillis() + ")/";
            // The value is either the ticket's own date or, with the clock at, say, 1500 ms, the
            // text "/Date(1500)/".
            workTicketRequest.addToBody("completionDate", completionDate);
        }
        workTicketRequest.addToBody("ticketNumber", workTicket.getTicketNumber());
        String qualityScore = workTicket.getQualityScore();
        workTicketRequest.addToBody("qualityScore", qualityScore != null && qualityScore.equalsIgnoreCase("null") ? null : qualityScore)
                .addToBody("hold", workTicket.getHold())
                .addToBody("statusID", statusId)
                .addToBody("additionalWorkDescription", workTicket.getAdditionalWorkDescription())
                .addToBody("completionNotes", workTicket.getCompletedNotes())
                .addToBody("scheduleDate", workTicket.getScheduleDate())
                .addToBody("poNumber", workTicket.getPONumber())
                .addToBody("requestedBy", workTicket.getRequestedBy());

        // When this check passes, the flag is sent as its String.valueOf text; otherwise the field
        // is left out.
        if (VersionManager.useWorkTicketsAttachments()) {
            workTicketRequest.addToBody("includeCrewEmployees", String.valueOf(workTicket.getIncludeCrewEmployees()));
        }

        return makeServiceCall(workTicketRequest.build());
    }

    /**
     * Logs an add_signature button-press event, then uploads the image to the stream endpoint. The
     * details travel in headers, not the body: the ticket number as ID, the slot's code as
     * WorkTicketFileType and the caller's name as DisplayName. FileName is fixed to Image.jpg, and
     * fileUrl goes to imageUri.
     */
    @Override
    public int uploadSignature(int workTicketNumber, String fileUrl, String imageName, SignatureSlot signatureSlot) {
        // The event is logged before the request is built, so it is recorded whatever the service
        // call later returns.
        AnalyticsManager.getInstance(mContext.getApplicationContext()).logEvent(AnalyticsEvent.BUTTON_PRESS, "add_signature", null);
        RequestBuilder requestBuilder = new RequestBuilder()
                .action(ApiAction.ACTION_UPLOAD_WT_PICTURE)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/stream/UploadFile")
                .addToHeaders("ID", String.valueOf(workTicketNumber))
                .addToHeaders("TypeID", String.valueOf(3))
                .addToHeaders("FileName", "Image.jpg")
                .addToHeaders("WorkTicketFileType", String.valueOf(signatureSlot.getCode()))
                .addToHeaders("DisplayName", imageName)
                .imageUri(fileUrl);
        return makeServiceCall(requestBuilder.build());
    }
}
