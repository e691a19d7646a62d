/*
 * Exposes the app's local SQLite tables and two in-memory stores through a single Android content
 * provider, with one authority and many URI paths. The UriMatcher built in the constructor turns
 * each incoming URI into an integer code. getTableName maps most codes to a table name, and
 * insert, update, delete, bulkInsert and the default query path run against that table through the
 * database helper created in onCreate. Paycheck and team-time-status reads come instead from
 * PaycheckStore and TeamTimeStatusStore, whose objects query copies into MatrixCursor rows. Writes
 * notify the content resolver and query cursors register on the request URI, so open lists reload
 * after changes. applyBatch runs a batch of these calls inside one transaction.
 */
package com.wellavel.ehub.database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import com.wellavel.ehub.entity.PayCheckDetails;
import com.wellavel.ehub.entity.Paycheck;
import com.wellavel.ehub.entity.TeamTimeStatus;
import com.wellavel.ehub.entity.TeamTimeStatusDetails;
import com.wellavel.ehub.util.ToolKit;

import java.util.ArrayList;

/**
 * Resolver calls reach this class through the authority string repeated in buildUriMatcher. The
 * platform constructs it, which builds the matcher, and calls onCreate before routing any query or
 * write to it.
 */
public class eHubContentProvider extends ContentProvider {

    /**
     * Set in onCreate and used by every read and write below. Each call asks it for a readable or
     * writable database at that moment rather than keeping one in a field.
     */
    private EHubDatabaseHelper databaseHelper;

    /**
     * Match codes returned by uriMatcher. The values must stay distinct because the switches below
     * use them as case labels, but their numbers imply no order or grouping that the code relies
     * on. EMPLOYEE_ID, JOB_ID, JOB_CONTACT_ID, WORK_TICKET_ID, DEFICIENCY_REVIEW_ID and
     * ACTION_ITEM_ID are registered with a trailing * segment that carries a row id.
     */
    private static final int UTILITIES  = 0;
    private static final int ACB_ITEMS  = 10;
    private static final int EMPLOYEE   = 100;
    private static final int EMPLOYEE_ID = 101;
    private static final int JOB        = 200;
    private static final int JOB_ID     = 201;
    private static final int JOB_CONTACT    = 202;
    private static final int JOB_CONTACT_ID = 203;
    private static final int JOB_INSTRUCTIONS   = 204;
    private static final int WORK_TICKETS    = 300;
    private static final int WORK_TICKET_ID  = 301;
    private static final int WORK_TICKET_LOOKUPS = 304;
    private static final int ACTIVE_WORK_TICKET_TASK  = 302;
    private static final int WT_LEDGER_ITEM  = 303;
    private static final int SCHEDULE        = 400;
    private static final int ELIGIBLE_EMPLOYEE = 401;
    private static final int OFFERED_EMPLOYEE = 402;
    /**
     * Read-only code. query sends it to queryEligibleEmployees, and getTableName has no case for
     * it, so insert, update or delete on this URI throws UnsupportedOperationException.
     */
    private static final int ELIGIBLE_EMPLOYEE_FILTER = 404;
    private static final int PAYSCALE_VALIDATIONS = 403;
    private static final int DASHBOARD_ITEMS = 500;
    private static final int DEFICIENCY_REVIEWS = 600;
    private static final int DEFICIENCY_REVIEW_ID = 601;
    /**
     * PAYCHECK, PAYCHECK_DETAILS_ITEM and PAYCHECK_WAGE_DETAILS are answered from PaycheckStore,
     * not from a table. getTableName returns null for PAYCHECK and throws for the two detail
     * codes.
     */
    private static final int PAYCHECK = 700;
    private static final int PAYCHECK_DETAILS_ITEM = 701;
    private static final int PAYCHECK_WAGE_DETAILS = 702;
    /**
     * Writes to TEAM_TIME_STATUS go to the TeamTimeStatus table, but query and delete for it use
     * TeamTimeStatusStore. TEAM_TIME_STATUS_DETAILS has no table, so query is the only call that
     * serves it.
     */
    private static final int TEAM_TIME_STATUS = 800;
    private static final int TEAM_TIME_STATUS_DETAILS = 801;
    /**
     * Registered on the bare checkpoint path with no id segment, so this code addresses the whole
     * Checkpoint table.
     */
    private static final int CHECKPOINT_LOOKUP = 900;
    private static final int CHECKPOINT_ID = 901;
    private static final int CHECKPOINT_TEMPLATES = 902;
    private static final int CHECKPOINT_SITE = 903;
    private static final int CHECKPOINT_RESPONSE = 905;
    private static final int CHECKPOINT_DETAIL = 911;
    private static final int CHECKPOINT_ARTIFACT = 912;
    private static final int ACTION_ITEMS = 1000;
    private static final int ACTION_ITEM_ID = 1001;
    private static final int ACTION_ITEM_TYPES = 1002;
    private static final int ACTION_ITEM_STATUS = 1003;
    private static final int ACTION_ITEM_HISTORY_DETAIL= 1004;
    private static final int ACTION_ITEM_URGENCY = 1005;
    private static final int ACTION_ITEM_SUB_TYPE = 1006;
    private static final int INVENTORY_WAREHOUSES = 1100;
    private static final int INVENTORY_TYPES = 1101;
    private static final int INVENTORY_REQUESTS = 1102;
    private static final int INVENTORY_ITEMS = 1103;
    private static final int FILE_METADATA = 1200;
    private static final int MESSAGE_CENTER = 1300;
    private static final int MESSAGE_RECIPIENT = 1301;
    private static final int USER_EULA = 1400;
    private static final int JOB_BOARD_SCHEDULE_DETAILS = 1500;
    private static final int EMERGENCY_CONTACTS = 1700;
    private static final int BENEFITS= 725;
    private static final int COMPLIANCE= 765;
    private static final int TAX_FORMS= 755;
    private static final int TIMEKEEPING_SUMMARY_JOB= 820;
    private static final int TIMEKEEPING_SUMMARY_EMPLOYEE= 821;
    private static final int PAYCHECK_BATCHES=826;
    private static final int TIMEKEEPING_SUMMARY_EMPLOYEE_RECORDS= 825;
    private static final int TIMEKEEPING_RECORD= 822;
    private static final int TIMEKEEPING_HOURS_DESCRIPTION= 823;
    private static final int DEFAULT_DATA= 824;
    private static final int TIME_OFF_REQUEST_HOURLY_BENEFIT= 1600;
    private static final int TIME_OFF_REQUEST_HOURLY_BENEFIT_DETAIL= 1601;
    private static final int TIME_OFF_REQUEST= 1602;
    private static final int TIME_OFF_REQUEST_DETAIL = 1603;
    private static final int TIME_OFF_REQUEST_LIST_GROUP_BY = 1604;
    private static final int ABSENCE_REASONS = 1605;
    private static final int INVOICE = 735;
    private static final int INVOICE_ATTACHMENT = 736;



    /**
     * Built once per provider instance. UriMatcher.match returns NO_MATCH, which is -1, for any
     * path not added, and every switch below sends that value to its default.
     */
    private UriMatcher uriMatcher;

    /**
     * Building the matcher here rather than in onCreate makes it ready for getType, which never
     * touches the database.
     */
    public eHubContentProvider() {
        uriMatcher = buildUriMatcher();
    }

    private static UriMatcher buildUriMatcher() {
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "util", UTILITIES);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "employee", EMPLOYEE);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "employee/*", EMPLOYEE_ID);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "jobs", JOB);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "jobs/*", JOB_ID);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "jobcontacts", JOB_CONTACT);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "jobcontacts/*", JOB_CONTACT_ID);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "jobinstructions", JOB_INSTRUCTIONS);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "worktickets", WORK_TICKETS);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "worktickets/*", WORK_TICKET_ID);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "workticketlookups", WORK_TICKET_LOOKUPS);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "schedules", SCHEDULE);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "eligibleemployees", ELIGIBLE_EMPLOYEE);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "eligibleemployeesfilter", ELIGIBLE_EMPLOYEE_FILTER);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "offeredemployee", OFFERED_EMPLOYEE);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "psvalidations", PAYSCALE_VALIDATIONS);
        // A second path bound to the same code. Both paths reach the PSValidations table and share
        // one MIME type.
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "psvalidations/GetSomething", PAYSCALE_VALIDATIONS);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "deficiencyreviews", DEFICIENCY_REVIEWS);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "deficiencyreviews/*", DEFICIENCY_REVIEW_ID);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "paychecks", PAYCHECK);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "paycheckdetails", PAYCHECK_DETAILS_ITEM);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "paycheckwagedetails", PAYCHECK_WAGE_DETAILS);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "teamtimestatus", TEAM_TIME_STATUS);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "teamtimestatusdetails", TEAM_TIME_STATUS_DETAILS);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "dashboarditems", DASHBOARD_ITEMS);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "checkpointlookup", CHECKPOINT_LOOKUP);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "checkpointtemplate", CHECKPOINT_TEMPLATES);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "checkpointsite", CHECKPOINT_SITE);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "filemetadata", FILE_METADATA);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "checkpointresponse", CHECKPOINT_RESPONSE);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "checkpoint", CHECKPOINT_ID);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "checkpointdetail", CHECKPOINT_DETAIL);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "checkpointartifact", CHECKPOINT_ARTIFACT);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "actionitems", ACTION_ITEMS);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "actionitems/*", ACTION_ITEM_ID);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "actionitemtypes", ACTION_ITEM_TYPES);
        // Path text is compared exactly, so callers must use this mixed-case spelling;
        // actionitemsubtype would not match and would fall to NO_MATCH.
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "actionItemSubType", ACTION_ITEM_SUB_TYPE);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "actionitemhistorydetail", ACTION_ITEM_HISTORY_DETAIL);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "actionitemstatuses", ACTION_ITEM_STATUS);

        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "actionItemUrgency", ACTION_ITEM_URGENCY);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "benefits", BENEFITS);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "compliance", COMPLIANCE);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "timekeepingSummaryJob", TIMEKEEPING_SUMMARY_JOB);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "timekeepingSummaryEmployee", TIMEKEEPING_SUMMARY_EMPLOYEE);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "payCheckBatches", PAYCHECK_BATCHES);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "timekeepingSummaryEmployeeRecords", TIMEKEEPING_SUMMARY_EMPLOYEE_RECORDS);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "timekeepingRecord", TIMEKEEPING_RECORD);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "timekeepingHoursDescription", TIMEKEEPING_HOURS_DESCRIPTION);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "defaultData", DEFAULT_DATA);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "acbItem", ACB_ITEMS);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "activeWorkTicketTasks", ACTIVE_WORK_TICKET_TASK);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "invoice", INVOICE);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "invoiceAttachment", INVOICE_ATTACHMENT);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "taxforms", TAX_FORMS);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "wtLedgerItems", WT_LEDGER_ITEM);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "inventoryWarehouses", INVENTORY_WAREHOUSES);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "inventoryTypes", INVENTORY_TYPES);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "inventoryRequests", INVENTORY_REQUESTS);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "inventoryItems", INVENTORY_ITEMS);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "messageCenter", MESSAGE_CENTER);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "messageRecipient", MESSAGE_RECIPIENT);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "userEula", USER_EULA);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "jobboardschedules", JOB_BOARD_SCHEDULE_DETAILS);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "emergencycontacts", EMERGENCY_CONTACTS);

        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "timeOffRequestHourlyBenefit", TIME_OFF_REQUEST_HOURLY_BENEFIT);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "timeOffRequestHourlyBenefitDetail", TIME_OFF_REQUEST_HOURLY_BENEFIT_DETAIL);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "timeOffRequest", TIME_OFF_REQUEST);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "timeOffRequestDetail", TIME_OFF_REQUEST_DETAIL);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "timeOffRequestListGroupBy", TIME_OFF_REQUEST_LIST_GROUP_BY);
        matcher.addURI("com.wellavel.ehub.providers.eHubContentProvider", "absenceReasons", ABSENCE_REASONS);


        return matcher;
    }

    /**
     * Serves ELIGIBLE_EMPLOYEE_FILTER with raw SQL instead of SQLiteQueryBuilder. The projection
     * argument is not used, so every column of EligibleEmployees comes back. selection is placed
     * verbatim after where, its ? placeholders are bound from selectionArgs, and sortOrder is
     * always appended after order by.
     */
    private Cursor queryEligibleEmployees(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        Cursor cursor;
        // When ToolKit.isValidStringCheck rejects selection, the query runs with no where clause
        // and selectionArgs are dropped, since no placeholders remain to bind.
        if (ToolKit.isValidStringCheck(selection)) {
            cursor = db.rawQuery("select * from EligibleEmployees"
                    + " where " + selection + " order by " + sortOrder, selectionArgs);
        } else {
            cursor = db.rawQuery("select * from EligibleEmployees"
                    + " order by " + sortOrder, null);
        }
        // Registering on the request URI means a notifyChange on this URI, as sent by the write
        // methods below, marks the cursor for reloading.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * super.applyBatch calls this provider's insert, update and delete for each operation. Because
     * they open the same helper's database, their statements join the transaction begun here. If
     * any operation throws, setTransactionSuccessful is skipped, endTransaction in finally rolls
     * the whole batch back, and the exception reaches the caller. Change notifications from each
     * operation are sent during the batch, before the commit.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        final SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentProviderResult[] cpResult = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return cpResult;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts every ContentValues into the URI's single table inside one transaction and notifies
     * the URI once rather than per row. Five rows inserted without error return 5. getTableName
     * runs before the try, so an unknown URI throws UnsupportedOperationException to the caller. A
     * failure inside the loop is printed, the transaction ends without being marked successful,
     * and 0 is returned.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String tableName = getTableName(uri);
        db.beginTransaction();
        try {
            // insertOrThrow makes a bad row raise an exception, so the loop stops at the first
            // failing row instead of skipping it.
            for (ContentValues value : values) {
                db.insertOrThrow(tableName, null, value);
                // yieldIfContendedSafely may commit the rows inserted so far and start a new
                // transaction when another thread is waiting for the database. A later failure
                // then rolls back only the rows added after the last actual yield.
                db.yieldIfContendedSafely();
            }
            db.setTransactionSuccessful();
            // Sent after the transaction is marked successful but before endTransaction in finally
            // completes the commit.
            getContext().getContentResolver().notifyChange(uri, null);
            return values.length;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return 0;
    }

    /**
     * Maps a URI's match code to the table name used by every write and by the default query.
     * Single-row codes share their collection's table, so employee and employee/17 both give
     * Employee. PAYCHECK and UTILITIES return null because no table backs them. Any code without a
     * case, including NO_MATCH and the paycheck-detail and team-status-detail codes, throws
     * UnsupportedOperationException, which is how writes to those URIs are refused.
     */
    private String getTableName(Uri uri) {
        int match = uriMatcher.match(uri);
        String tableName = null;

        switch (match) {
            case EMPLOYEE:
            case EMPLOYEE_ID: {
                tableName = "Employee";
                break;
            }
            case JOB:
            case JOB_ID: {
                tableName = "Job";
                break;
            }
            case JOB_CONTACT:
            case JOB_CONTACT_ID: {
                tableName = "JobContacts";
                break;
            }
            case JOB_INSTRUCTIONS: {
                tableName = "JobInstructions";
                break;
            }
            case WORK_TICKETS:
            case WORK_TICKET_ID: {
                tableName = "WorkTickets";
                break;
            }
            case WORK_TICKET_LOOKUPS: {
                tableName = "WorkTicketLookups";
                break;
            }
            case ACTIVE_WORK_TICKET_TASK: {
                tableName = "ActiveWorkTicketTasks";
                break;
            }
            case WT_LEDGER_ITEM: {
                tableName = "WTLedgerItems";
                break;
            }
            case SCHEDULE: {
                tableName = "Schedule";
                break;
            }
            case ELIGIBLE_EMPLOYEE: {
                tableName = "EligibleEmployees";
                break;
            }
            case OFFERED_EMPLOYEE: {
                tableName = "OfferedEmployee";
                break;
            }
            case PAYSCALE_VALIDATIONS: {
                tableName = "PSValidations";
                break;
            }
            case DEFICIENCY_REVIEWS:
            case DEFICIENCY_REVIEW_ID: {
                tableName = "DeficiencyReview";
                break;
            }
            case CHECKPOINT_LOOKUP: {
                tableName = "CheckpointLookup";
                break;
            }
            case CHECKPOINT_ID: {
                tableName = "Checkpoint";
                break;
            }
            case CHECKPOINT_TEMPLATES: {
                tableName = "CheckpointTemplate";
                break;
            }
            case CHECKPOINT_SITE: {
                tableName = "CheckpointSites";
                break;
            }
            case CHECKPOINT_RESPONSE: {
                tableName = "CheckpointResponses";
                break;
            }
            case CHECKPOINT_DETAIL: {
                tableName = "CheckpointDetail";
                break;
            }
            case CHECKPOINT_ARTIFACT: {
                tableName = "CheckpointArtifact";
                break;
            }
            case BENEFITS: {
                tableName = "HourlyBenefits";
                break;
            }
            case PAYCHECK: {
                // paychecks are held in PaycheckStore, not in a table
                break;
            }
            case COMPLIANCE: {
                tableName = "Compliance";
                break;
            }
            case TAX_FORMS: {
                tableName = "TaxForms";
                break;
            }

            case TIMEKEEPING_SUMMARY_JOB: {
                tableName = "TimekeepingSummaryJob";
                break;
            }
            case TIMEKEEPING_SUMMARY_EMPLOYEE: {
                tableName = "TimekeepingSummaryEmployee";
                break;
            }
            case PAYCHECK_BATCHES: {
                tableName = "PayCheckBatches";
                break;
            }
            case TIMEKEEPING_SUMMARY_EMPLOYEE_RECORDS: {
                tableName = "TimekeepingSummaryEmployeeRecords";
                break;
            }
            case TIMEKEEPING_RECORD: {
                tableName = "TimekeepingRecord";
                break;
            }
            case TIMEKEEPING_HOURS_DESCRIPTION: {
                tableName = "TimekeepingHoursDescription";
                break;
            }
            // insert, update and bulkInsert use this table, while query and delete for the same
            // code go to TeamTimeStatusStore.
            case TEAM_TIME_STATUS: {
                tableName = "TeamTimeStatus";
                break;
            }
            case DEFAULT_DATA: {
                tableName = "DefaultData";
                break;
            }
            case DASHBOARD_ITEMS: {
                tableName = "dashboarditems";
                break;
            }
            case ACB_ITEMS: {
                tableName = "AcbItem";
                break;
            }
            case INVOICE: {
                tableName = "Invoice";
                break;
            }
            case INVOICE_ATTACHMENT: {
                tableName = "InvoiceAttachment";
                break;
            }
            case INVENTORY_WAREHOUSES: {
                tableName = "InventoryWarehouses";
                break;
            }
            case INVENTORY_TYPES: {
                tableName = "InventoryTypes";
                break;
            }
            case INVENTORY_REQUESTS: {
                tableName = "InventoryRequests";
                break;
            }
            case INVENTORY_ITEMS: {
                tableName = "InventoryItems";
                break;
            }
            case FILE_METADATA: {
                tableName = "FileMetadata";
                break;
            }
            case MESSAGE_CENTER: {
                tableName = "MessageCenter";
                break;
            }
            case MESSAGE_RECIPIENT: {
                tableName = "MessageRecipient";
                break;
            }
            case ACTION_ITEMS:
            case ACTION_ITEM_ID: {
                tableName = "ActionItems";
                break;
            }
            case ACTION_ITEM_TYPES: {
                tableName = "ActionItemTypes";
                break;
            }
            case ACTION_ITEM_STATUS: {
                tableName = "ActionItemStatuses";
                break;
            }
            case ACTION_ITEM_HISTORY_DETAIL: {
                tableName = "ActionItemHistoryDetail";
                break;
            }
            case USER_EULA: {
                tableName = "UserEula";
                break;
            }
            case JOB_BOARD_SCHEDULE_DETAILS: {
                tableName = "JobBoardScheduleDetails";
                break;
            }

            case EMERGENCY_CONTACTS: {
                tableName = "EmergencyContacts";
                break;
            }

            case TIME_OFF_REQUEST_HOURLY_BENEFIT: {
                tableName = "TimeOffRequestHourlyBenefit";
                break;
            }

            case TIME_OFF_REQUEST_HOURLY_BENEFIT_DETAIL: {
                tableName = "TimeOffRequestHourlyBenefitDetail";
                break;
            }

            case TIME_OFF_REQUEST: {
                tableName = "TimeOffRequest";
                break;
            }

            case TIME_OFF_REQUEST_DETAIL: {
                tableName = "TimeOffRequestDetail";
                break;
            }

            case ACTION_ITEM_URGENCY: {
                tableName = "ActionItemUrgency";
                break;
            }
            case ACTION_ITEM_SUB_TYPE: {
                tableName = "ActionItemSubType";
                break;
            }
            // No table is named here; delete handles UTILITIES by recreating the database tables
            // and never reads the null name.
            case UTILITIES: {
                break;
            }
            case TIME_OFF_REQUEST_LIST_GROUP_BY:{
                tableName = "TimeOffRequestListGroupBy";
                break;
            }
            case ABSENCE_REASONS:{
                tableName = "AbsenceReasons";
                break;
            }
            default: {
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }
        return tableName;
    }

    /**
     * Routes three codes to resets that do not use SQL and deletes table rows for the rest.
     * getTableName runs first, so an unknown URI throws before any branch is taken, even though
     * the special cases never use tableName. Those cases ignore selection and return a fixed 1 to
     * signal that the reset ran, not a row count.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String tableName = getTableName(uri);
        int numberOfRowsDeleted;
        int match = uriMatcher.match(uri);

        switch (match) {
            // Empties the in-memory paycheck data. No notifyChange is issued in this branch.
            case PAYCHECK: {
                PaycheckStore.getInstance().clear();
                numberOfRowsDeleted = 1;
                break;
            }



            // Replaces the statuses with an empty LinkedHashMap rather than deleting from a table,
            // because query reads this code from the store.
            case TEAM_TIME_STATUS: {
                TeamTimeStatusStore.getInstance().setStatuses(new java.util.LinkedHashMap());
                numberOfRowsDeleted = 1;
                break;
            }
            case UTILITIES: {
                // Passes a writable database to the helper's recreateTables; selection and
                // selectionArgs play no part.
                databaseHelper.recreateTables(databaseHelper.getWritableDatabase());
                numberOfRowsDeleted = 1;
                break;

            }
            default: {
                // A null selection deletes every row of the table. The return value is the number
                // of rows removed, and the URI is then notified so cursors registered on it
                // reload.
                numberOfRowsDeleted = db.delete(tableName, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }
        return numberOfRowsDeleted;
    }

    /**
     * Returns a MIME type for each match code, using the dir prefix for multi-row results and item
     * for single records. EMPLOYEE and EMPLOYEE_ID share one dir type, as do JOB and JOB_ID. A
     * code with no case here, such as UTILITIES or DEFAULT_DATA, throws
     * UnsupportedOperationException just like an unmatched URI.
     */
    @Override
    public String getType(Uri uri) {
        switch(uriMatcher.match(uri)){
            //data item types
            case EMPLOYEE:
            case EMPLOYEE_ID:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.employee";
            }
            case JOB:
            case JOB_ID:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.job";
            }
            case JOB_CONTACT: {
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.jobContact";

            }
            case JOB_INSTRUCTIONS: {
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.jobInstructions";
            }
            case WORK_TICKETS:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.worktickets";
            }
            case WORK_TICKET_LOOKUPS:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.workticketlookups";
            }
            case ACTIVE_WORK_TICKET_TASK: {
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.activeWorkTicketTasks";
            }
            case TEAM_TIME_STATUS: {
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.teamtimestatus";
            }
            case TEAM_TIME_STATUS_DETAILS: {
                return "vnd.android.cursor.item/vnd.com.wellavel.ehub.providers.eHubContentProvider.teamtimestatusdetails";
            }
            case SCHEDULE:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.schedule";
            }
            case BENEFITS:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.hourlybenefits";
            }
            case COMPLIANCE:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.compliance";
            }
            case TAX_FORMS:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.taxForms";
            }

            case TIMEKEEPING_SUMMARY_JOB:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.timekeepingSummaryJob";
            }
            case TIMEKEEPING_SUMMARY_EMPLOYEE:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.timekeepingSummaryEmployee";
            }
            case PAYCHECK_BATCHES:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.payCheckBatches";
            }
            case TIMEKEEPING_SUMMARY_EMPLOYEE_RECORDS:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.timekeepingSummaryEmployeeRecords";
            }
            case TIMEKEEPING_RECORD:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.timekeepingRecord";
            }
            case TIMEKEEPING_HOURS_DESCRIPTION:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.timekeepingHoursDescription";
            }
            case DASHBOARD_ITEMS: {
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.dashboarditems";
            }
            // The filter URI shares the eligible-employee type because both return rows of the
            // EligibleEmployees table.
            case ELIGIBLE_EMPLOYEE:
            case ELIGIBLE_EMPLOYEE_FILTER:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.eligibleemployee";
            }
            case OFFERED_EMPLOYEE:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.offeredemployee";
            }
            case PAYSCALE_VALIDATIONS:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.psvalidation";
            }
            case PAYCHECK: {
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.paycheck";
            }
            case PAYCHECK_DETAILS_ITEM:{
                return "vnd.android.cursor.item/vnd.com.wellavel.ehub.providers.eHubContentProvider.paycheckdetails";
            }
            case PAYCHECK_WAGE_DETAILS:{
                return "vnd.android.cursor.item/vnd.com.wellavel.ehub.providers.eHubContentProvider.paycheckwagedetails";
            }
            case DEFICIENCY_REVIEWS:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.deficiencyreview";
            }
            case CHECKPOINT_LOOKUP:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.checkpointlookup";
            }
            case CHECKPOINT_ID:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.checkpoint";
            }
            case CHECKPOINT_DETAIL:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.checkpointdetail";
            }
            case CHECKPOINT_RESPONSE:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.checkpointresponse";
            }
            case CHECKPOINT_TEMPLATES:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.checkpointtemplate";
            }
            case CHECKPOINT_SITE:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.checkpointsites";
            }
            case ACTION_ITEMS:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.actionitems";
            }
            // Unlike EMPLOYEE_ID and JOB_ID, which reuse their collection's dir type, this
            // single-row code returns an item type.
            case ACTION_ITEM_ID:{
                return "vnd.android.cursor.item/vnd.com.wellavel.ehub.providers.eHubContentProvider.actionitemdetails";
            }
            case ACTION_ITEM_TYPES:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.actionitemtypes";
            }
            case ACTION_ITEM_HISTORY_DETAIL:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.actionitemhistorydetail";
            }
            case ACTION_ITEM_STATUS:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.actionitemstatuses";
            }case ACTION_ITEM_URGENCY:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.actionItemUrgency";
            }case ACTION_ITEM_SUB_TYPE:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.actionItemSubType";
            }
            case WT_LEDGER_ITEM:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.wtLedgerItem";
            }
            case ACB_ITEMS: {
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.acbItem";
            }case INVOICE: {
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.invoice";
            }case INVOICE_ATTACHMENT: {
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.invoiceAttachment";
            }case INVENTORY_WAREHOUSES:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.invWarehouse";
            }
            case INVENTORY_TYPES:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.invType";
            }
            case INVENTORY_REQUESTS:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.invRequests";
            }
            case INVENTORY_ITEMS:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.invItems";
            }
            case FILE_METADATA:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.filemetadata";
            }
            case MESSAGE_CENTER:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.messageCenter";
            }
            case MESSAGE_RECIPIENT:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.messageRecipient";
            }
            case USER_EULA:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.userEula";
            }
            case JOB_BOARD_SCHEDULE_DETAILS: {
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.jobboardschedules";
            }
            case TIME_OFF_REQUEST_HOURLY_BENEFIT: {
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.timeOffRequestHourlyBenefit";
            }
            case TIME_OFF_REQUEST_HOURLY_BENEFIT_DETAIL: {
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.timeOffRequestHourlyBenefitDetail";
            }
            case TIME_OFF_REQUEST: {
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.timeOffRequest";
            }
            case TIME_OFF_REQUEST_DETAIL: {
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.timeOffRequestDetail";
            }
            case TIME_OFF_REQUEST_LIST_GROUP_BY: {
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.timeOffRequestListGroupBy";
            }
            case ABSENCE_REASONS: {
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.absenceReasons";
            }
            case EMERGENCY_CONTACTS:{
                return "vnd.android.cursor.dir/vnd.com.wellavel.ehub.providers.eHubContentProvider.emergencycontacts";
            }


            default:throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    /**
     * Inserts one row into the URI's table and returns that URI with the new row id appended. For
     * example, an insert through jobs that gets row id 42 returns jobs/42.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String tableName = getTableName(uri);

        // insertOrThrow raises SQLException itself when the insert fails; the check below also
        // turns a row id of 0 or less into an SQLException naming the table.
        long entityRowId = db.insertOrThrow(tableName, null, values);
        if (entityRowId <=0){
            throw new SQLException("Failed to insert row into " + tableName);
        }
        Uri newUri = ContentUris.withAppendedId(uri, entityRowId);
        // Cursor.setNotificationUri observes descendant URIs too, so notifying jobs/42 still
        // reaches cursors registered on jobs.
        getContext().getContentResolver().notifyChange(newUri, null);
        return newUri;
    }

    /**
     * Returns true so the platform treats the provider as loaded. Only the helper is constructed
     * here; each method asks it for a database when it runs.
     */
    @Override
    public boolean onCreate() {
        // create or open database
        databaseHelper = new EHubDatabaseHelper(getContext());
        return true;
    }

    /**
     * Picks a data source by match code in this order: id lookups on a table, paycheck details and
     * wage details from PaycheckStore, the eligible-employee filter, the paycheck list and team
     * status from the stores, and finally a plain table query for every other code. The
     * store-backed branches use selection or selectionArgs as lookup keys for the store, not as
     * SQL.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = uriMatcher.match(uri);
        // For these codes the second path segment is the row id. jobs/42 gives the segments jobs
        // and 42, so the clause becomes _id = '42', which SQLiteQueryBuilder ANDs with any
        // selection the caller passed. ACTION_ITEM_ID is not in this list, so it reaches
        // queryTable and is filtered only by the caller's selection.
        if (match == EMPLOYEE_ID || match == JOB_ID || match == JOB_CONTACT_ID || match == WORK_TICKET_ID || match == DEFICIENCY_REVIEW_ID) {
            SQLiteDatabase db = databaseHelper.getReadableDatabase();
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables(getTableName(uri));
            queryBuilder.appendWhere(BaseColumns._ID + " = ");
            // appendWhereEscapeString quotes and escapes the segment as an SQL string literal
            // before appending it to the where clause.
            queryBuilder.appendWhereEscapeString(uri.getPathSegments().get(1));


            Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            return cursor;
        }else if(match == PAYCHECK_DETAILS_ITEM){
            // Here selection is the key given to PaycheckStore.getPaycheck, not a where clause. If
            // a paycheck is found, exactly one row with _id 0 is added; if not, an empty cursor is
            // returned. This cursor is not registered for change notifications.
            Paycheck paycheckDetails = PaycheckStore.getInstance().getPaycheck (selection);
            MatrixCursor cursor = new MatrixCursor(EHubContract.Paychecks.paycheckDetailsProjection);
            //if match found in PaycheckStore, addRow to cursor
            if(paycheckDetails!= null) {
                // MatrixCursor.addRow assigns values by position, so this order must match
                // EHubContract.Paychecks.paycheckDetailsProjection column for column.
                cursor.addRow(new String[]{String.valueOf(0), paycheckDetails.getCheckLogId(), paycheckDetails.getCheckDate(), paycheckDetails.getNetPay(), paycheckDetails.getCheckNumber(), String.valueOf(paycheckDetails.getIsStubAvailableForDownload()), paycheckDetails.getTotalCompensations(), paycheckDetails.getTotalDeductions(), paycheckDetails.getTotalTaxes(), paycheckDetails.getTotalWages()});
            }
            return cursor;
        }else if(match == PAYCHECK_WAGE_DETAILS){
            MatrixCursor cursor = new MatrixCursor(EHubContract.Paychecks.paycheckWageDetailsProjection);
            // An empty answer listens for changes too, so the list shows the rows once they are stored.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            // Looks up the same paycheck by selection. Each entry of its getPayCheckDetailsList
            // becomes one row, numbered from 0 in list order: a paycheck with three wage lines
            // gives rows with _id 0, 1 and 2. A null or empty list leaves the cursor empty.
            Paycheck paycheckDetails = PaycheckStore.getInstance().getPaycheck (selection);
            int count = 0;
            if(paycheckDetails == null){
                return cursor; }
            ArrayList<PayCheckDetails> payCheckWageDetails = paycheckDetails.getPayCheckDetailsList();
            if(payCheckWageDetails != null && payCheckWageDetails.size() > 0) {
                for (PayCheckDetails details : payCheckWageDetails) {
                    cursor.addRow(new String[]{String.valueOf(count), details.getDescription(), details.getRate(), details.getHours(), details.getTypeId(), details.getSectionId()});
                    count++;
                }
            }
            return cursor;

        } else {
            // Goes around SQLiteQueryBuilder because queryEligibleEmployees builds its own SQL
            // text.
            if(match == ELIGIBLE_EMPLOYEE_FILTER){
                return queryEligibleEmployees( uri,  projection,  selection,  selectionArgs,  sortOrder);

            }else if(match == PAYCHECK){

                //use Paycheck Store and return values using cursor matrix
                ArrayList<Paycheck> paychecks = (ArrayList<Paycheck>) PaycheckStore.getInstance().search(selection);
                // selection is handed to PaycheckStore.search as its search input. Each match
                // becomes a row with a running _id from 0, and an empty result returns a cursor
                // with no rows that is still registered for notifications.
                MatrixCursor cursor = new MatrixCursor(EHubContract.Paychecks.paychecksProjection);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                if(paychecks.size()<=0){
                    return cursor;
                }
                int count = 0;
                for(Paycheck paycheck: paychecks){
                    // Values are positional and must follow paychecksProjection in the same order.
                    cursor.addRow(new String[] {String.valueOf(count),paycheck.getCheckLogId(),  paycheck.getNetPay(),paycheck.getSearchableCheckDate(), paycheck.getCheckNumber(), String.valueOf(  paycheck.getIsStubAvailableForDownload()), paycheck.getShortCheckDate()});
                    count++;
                }
                return cursor;
            }else if (match == TEAM_TIME_STATUS){


                ArrayList<TeamTimeStatus> team_time_statuses;
                // Any sortOrder containing the text list sets the flag, and the store receives its
                // negation: a null sortOrder or one of name passes true, while list passes false.
                boolean isOrderByList=false;
                if(sortOrder!=null){
                     isOrderByList=sortOrder.contains("list");
                }



                TeamTimeStatusStore teamTimeStatusStore=TeamTimeStatusStore.getInstance();
                // A null selection asks the store for all statuses, sorted; otherwise selection is
                // passed to searchStatuses as its search text, with the same flag.
                if(selection==null)
                    team_time_statuses = (ArrayList<TeamTimeStatus>) teamTimeStatusStore.getSortedStatuses(!isOrderByList);
                else
                team_time_statuses = (ArrayList<TeamTimeStatus>) teamTimeStatusStore.searchStatuses(selection,!isOrderByList);


                MatrixCursor cursor = new MatrixCursor(EHubContract.TeamTimeStatus2.teamTimeStatusProjection);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                if(team_time_statuses.size()<=0){
                    return cursor;
                }
                int count = 0;
                for(TeamTimeStatus status: team_time_statuses){
                    cursor.addRow(new String[] {String.valueOf(count),status.getJobNumber(), status.getJobName(),status.getClockedin(),  status.getAtlunch(), status.getClockedout()});
                    count++;
                }
                return cursor;
            }else if (match == TEAM_TIME_STATUS_DETAILS){
                // Reads the job number from selectionArgs[0] and the user type from
                // selectionArgs[1]. Callers must pass both, because a null or shorter array throws
                // before any lookup.
                String jobNumber = selectionArgs[0];
                String userType = selectionArgs[1];
                ArrayList<TeamTimeStatusDetails> teamTimeStatusDetails = (ArrayList<TeamTimeStatusDetails>) TeamTimeStatusStore.getInstance().filterDetails(jobNumber, userType);

                MatrixCursor cursor = new MatrixCursor(EHubContract.TeamTimeStatus2.teamTimeStatusDetailsProjection);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                if(teamTimeStatusDetails == null || teamTimeStatusDetails.size() <= 0){
                    return cursor;
                }
                int count = 0;
                for(TeamTimeStatusDetails details: teamTimeStatusDetails){
                    // The boolean security flag is written as 1 or 0 so that every value in the
                    // row is a string, like the other columns.
                    cursor.addRow(new String[] {String.valueOf(count),details.getEmployeeNumber(), details.getFirstName(),details.getMiddleName(),  details.getLastName(), details.getLastPunchTime(), details.getJobStaffStatus(), details.getJobDescription(), details.getIsSecurityLevelLower()?"1":"0"});
                    count++;
                }
                return cursor;
            }
        }
        // Reached by every code not handled above, such as EMPLOYEE, CHECKPOINT_ID and
        // ACTION_ITEM_ID; getTableName throws for any code that has no table.
        return queryTable(uri,projection,selection,selectionArgs,sortOrder);
    }

    /**
     * Hands the caller's projection, selection, arguments and sort order to SQLiteQueryBuilder
     * unchanged, with no grouping and no having clause.
     */
    private Cursor queryTable(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // getTableName runs outside the try, so an unknown URI throws
        // UnsupportedOperationException instead of producing a null cursor.
        queryBuilder.setTables(getTableName(uri));
        // an IllegalArgumentException from the query is swallowed and null is returned
        try {
            Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            return cursor;
        }catch (IllegalArgumentException iae){
            iae.printStackTrace();
            return null;
        }

    }

    /**
     * Updates the matching rows of the URI's table and returns how many changed; a null selection
     * updates every row. For an id URI such as employee/17, the id segment is not added to the
     * where clause, so callers must select the row themselves.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // The URI is notified after the update even when the count is 0.
        int updCount = db.update(getTableName(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri,null);
        return updCount;
    }

}
