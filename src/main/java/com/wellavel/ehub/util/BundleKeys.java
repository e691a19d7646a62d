/*
 * Gathers the string names under which values are stored and read back, with no logic of their
 * own. A writer and a reader agree only when both use the same constant, and lookups match the
 * exact, case-sensitive value. The values follow no single style (camelCase, snake_case, all
 * lowercase) and often differ from the constant's name. A few constants share one value, so they
 * address the same entry.
 */
package com.wellavel.ehub.util;

//Collection of bundle keys
public class BundleKeys {

    /**
     * The value is "moduleType", much shorter than the constant name, and code that spells the key
     * by hand must match that value.
     */
    public static final String KEY_EHUB_DATABASE_MODULE_TYPE        = "moduleType";

    /**
     * These are separate entries, "fromNotification" and "fromPush", so setting one says nothing
     * about the other.
     */
    public static final String KEY_FROM_NOTIFICATION                = "fromNotification";
    public static final String KEY_FROM_PUSH                        = "fromPush";

	public static final String KEY_PASSWORD							= "password";
	public static final String KEY_USER_ID							= "userId";
    /**
     * The bare "id" is distinct from KEY_GENERIC_ID ("genericId") and from every more specific id
     * key in this class.
     */
    public static final String KEY_ID                               = "id";

    public static final String KEY_ACTIVITY_PROXY_CONTAINER			= "activityProxyContainer";

    public static final String KEY_SELECTED_INDEX					= "selectedIndex";
	public static final String KEY_BASIC_EMPLOYEE_INFO				= "basicEmployeeInfo";
	public static final String KEY_IS_HIERARCHY_JOB					= "isHierarchyJob";

    /**
     * These three values are snake_case, unlike the camelCase "employeeList" and "firstName" just
     * below, so any hand-written key must follow each value as declared.
     */
    public static final String KEY_EMPLOYEE_ROW_ID                  = "employee_row_id";
    public static final String KEY_EMPLOYEE_NAME                    = "employee_name";
    public static final String KEY_EMPLOYEE_NUMBER                  = "employee_number";
    public static final String KEY_EMPLOYEE_LIST                    = "employeeList";
    public static final String KEY_FIRST_NAME                       = "firstName";

    public static final String KEY_CHANGES_MADE						= "changesMade";
	public static final String KEY_OWNER_REQUEST					= "ownerRequest";
	public static final String KEY_APPROVED							= "approved";
    public static final String KEY_REVIEWED                         = "reviewed";
	
	/**
	 * Shares the value "mode" with KEY_SCHEDULE_MODE and KEY_MODE, so all three name one entry: in
	 * a single Bundle or map, a later put under any of them replaces an earlier one.
	 */
	public static final String KEY_ARG_CONTACT_MODE					= "mode";
	/**
	 * Despite the similar name, this is "scheduleMode", a different entry from KEY_SCHEDULE_MODE,
	 * whose value is "mode".
	 */
	public static final String KEY_ARG_SCHEDULE_LIST_MODE			= "scheduleMode";
	public static final String KEY_ARG_SCHEDULE_LIST_OPEN_MODE		= "scheduleOpenMode";
	/**
	 * "returnSelection" and "returnEmployeeSelection" are distinct entries, so a job selection and
	 * an employee selection can be stored side by side.
	 */
	public static final String KEY_ARG_RETURN_JOB_LIST_SELECTION	= "returnSelection";
    public static final String KEY_ARG_RETURN_EMPLOYEE_SELECTION    = "returnEmployeeSelection";
	public static final String KEY_ARG_ONLY_DASHBOARD_JOBS			= "onlyDashboardJobs";
	public static final String KEY_ARG_ONLY_HIERARCHY_JOBS			= "onlyHierarchyJobs";
	public static final String KEY_ARG_SHOW_SHARED_JOBS				= "showSharedJobs";
	
	public static final String KEY_SCHEDULE_ADAPTER_MODE			= "scheduleAdapterMode";
    public static final String KEY_DATA_OBJECTS                     = "dataObjects";
    public static final String KEY_LAYOUT_RES_ID                    = "layoutResId";
    public static final String KEY_DATA_RES_IDS                     = "dataResIds";

    public static final String KEY_GENERIC_ID                       = "genericId";

	//Scheduler Keys
	public static final String KEY_TIME_OFF_ID						= "timeOffId";
    public static final String KEY_TIME_OFF_REQUEST_DETAIL          = "timeOffRequestDetail";
    /**
     * The value "originalTimeOffRequestDetail" includes "Request", which the constant name leaves
     * out.
     */
    public static final String KEY_ORIGINAL_TIME_OFF_DETAIL         = "originalTimeOffRequestDetail";
    public static final String KEY_SCHEDULE_ORIGINAL                = "scheduleOriginal";
	/**
	 * Declared like the keys but without the KEY_ prefix; nothing in this class marks it as
	 * anything other than a plain string constant.
	 */
	public static final String MODE_TIME_OFF						= "modeTimeOff";

	public static final String KEY_SCHEDULE 						= "schedule";
	public static final String KEY_USE_LARGER_DATE_RANGE 			= "largerDateRange";

    public static final String KEY_SHARE_TEXT_SHORT                 = "shareTextShort";

    public static final String KEY_DISPLAY_NAME                     = "displayName";

    /**
     * Same "mode" value as KEY_ARG_CONTACT_MODE and KEY_MODE, so reading any of the three returns
     * whatever was last stored under "mode".
     */
    public static final String KEY_SCHEDULE_MODE                    = "mode";
    public static final String KEY_SCHEDULE_DETAILS_ID              = "scheduleDetailsId";
    public static final String KEY_SCHEDULED_WORK_DATE              = "scheduledWorkDate";

    //Job Board
    public static final String KEY_JOB_BOARD_POSTING_ID             = "jobBoardPostingId";

    /**
     * The value is singular, "jobBoardPage", while the constant name is plural.
     */
    public static final String KEY_JOB_BOARD_PAGES                  = "jobBoardPage";
    public static final String KEY_JOB_BOARD_SEARCH_TYPE_VIEW       = "typeView";

    public static final String KEY_JOB_BOARD_SHIFT_TO_TAKE          = "shiftToTake";
    /**
     * The value is "shiftToTradeAway"; the constant name omits "To".
     */
    public static final String KEY_JOB_BOARD_SHIFT_TRADE_AWAY       = "shiftToTradeAway";

	//Time Keeping
	public static final String KEY_TK_RECORD_HISTORY_ID				= "tkHistoryId";
	public static final String KEY_TK_RECORD_HISTORY_PARENT_ID		= "tkHistoryParentId";
	public static final String KEY_TK_RECORD_HOURS_ID				= "tkHoursId";
    public static final String KEY_NO_SUBTRACTION_HOURS             = "noSubtractionHours";

    public static final String KEY_DATE                             = "date";
    public static final String KEY_IN_TIME                          = "inTime";
    public static final String KEY_OUT_TIME                         = "outTime";
    public static final String KEY_LUNCH                            = "lunch";
    public static final String KEY_NOTES                            = "notes";

    public static final String KEY_DESCRIPTION                      = "description";
    public static final String KEY_BENEFIT_ID                       = "benefitId";
    public static final String KEY_BENEFIT_HOURS                    = "benefitHours";
    public static final String KEY_BENEFIT_DESCRIPTION              = "benefitDescription";
    public static final String KEY_IS_ROUTE_REQUIRED                = "isRouteRequired";

    public static final String KEY_TK_READ_ONLY                     = "tkReadOnly";

    public static final String KEY_PAY_PERIOD_DATE_RANGE            = "payPeriodDateRange";
    public static final String KEY_PAY_PERIOD_FROM                  = "payPeriodFrom";
    public static final String KEY_PAY_PERIOD_TO                    = "payPeriodTo";
    public static final String KEY_TIMEKEEPING_EMPLOYEES            = "timekeepingEmployees";
    public static final String KEY_TIMEKEEPING_JOBS                 = "timekeepingJobs";
    public static final String KEY_PAY_PERIOD                       = "payPeriod";
    public static final String KEY_PAY_WEEK_FIRST_DAY               = "payWeekFirstDay";

	//Deficiencies
    public static final String KEY_DEFICIENCY                       = "deficiency";
	/**
	 * The value "rowId" is shared with KEY_ACTION_ITEM_ROW_ID, so a deficiency row id and an
	 * action item row id occupy the same entry when put into one Bundle.
	 */
	public static final String KEY_DEFICIENCY_ROW_ID                = "rowId";
	/**
	 * The value is all lowercase, "deficiencyid", so a lookup with "deficiencyId" would not find
	 * it.
	 */
	public static final String KEY_DEFICIENCY_ID                    = "deficiencyid";

    public static final String KEY_DEFICIENCY_NOTES_REQUIRED        = "deficiencyNotesRequired";
    public static final String KEY_MISSING_DEFICIENCY_NOTES         = "missingDeficiencyNotes";
    public static final String KEY_OFFERED_EMPLOYEES                = "offeredEmployees";

	//Checkpoints
    public static final String KEY_CHECKPOINT_ID                    = "checkpoint_id";
    public static final String KEY_CHECK_LOG_ID                     = "checkLogId";
	public static final String KEY_STATUS_ID                        = "status_id";
    public static final String KEY_STATUS                           = "status";
    public static final String KEY_CHECKPOINT                       = "checkpoint";

    /**
     * The value is "item_id", which does not echo the constant's name. Only the value has to match
     * when reading.
     */
    public static final String KEY_CHECKPOINT_DETAIL_ID             = "item_id";

    public static final String KEY_JOB_ROW_ID                       = "job_row_id";
    public static final String KEY_JOB_NUMBER                       = "job_number";
    public static final String KEY_JOB_NAME                         = "job_name";

    public static final String KEY_JOB_INSTRUCTION_TITLE            = "jobInstructionTitle";
    public static final String KEY_JOB_INSTRUCTION_BODY             = "jobInstructionBody";

    public static final String KEY_ROOT_ID                          = "rootId";

    /**
     * This value ends in uppercase "ID" ("messageID"), unlike the "...Id" values elsewhere in the
     * class.
     */
    public static final String KEY_MESSAGE_ID = "messageID";

    /**
     * KEY_TITLE stores under "titleText", not "title".
     */
    public static final String KEY_TITLE = "titleText";

    public static final String KEY_TOP_LEFT_HEADER_TEXT = "topLeftHeaderText";
    public static final String KEY_TOP_RIGHT_HEADER_TEXT = "topRightHeaderText";
    public static final String KEY_BUTTONBAR_TEXT = "buttonBarText";

    public static final String KEY_IS_SUPERVISOR = "isSupervisor";

    public static final String KEY_SUBMITTED_CHECKPOINT = "submittedCheckpoint";

    public static final String KEY_HOURS = "hours";

    public static final String KEY_TOTAL_WAGES = "totalWages";

    public static final String KEY_IS_STUB_AVAILABLE_FOR_DOWNLOAD = "isStubAvailableForDownload";

    public static final String KEY_MODEL_TYPE = "modelType";

    public static final String KEY_IS_SUBMITABLE = "isSubmitable";
    public static final String KEY_IS_SAVABLE = "isSavable";

    public static final String KEY_RESPONSE = "response";
    public static final String KEY_REQUEST = "request";

    public static final String KEY_CELL_ID = "cellId";

    public static final String KEY_IS_APPROVING_OR_DENYING = "isApprovingOrDenying";

    public static final String KEY_QUERY_SELECTION = "querySelection";
    public static final String KEY_SORT_ORDER = "sortOrder";

    public static final String KEY_LEDGER_ID                = "ledgerId";
    public static final String KEY_ALLOW_REST_BREAKS        = "allowRestBreaks";
    public static final String KEY_ALLOW_NEGATIVE_HOURS     = "allowNegativeHours";
    public static final String KEY_ALLOW_UNPAID             = "allowUnpaid";
    public static final String KEY_ALLOW_ON_DUTY_MEALS      = "allowOnDutyMeals";
    public static final String KEY_ALLOW_MULTI_PUNCH        = "allowMultiPunch";

    public static final String KEY_NEXT_DAY = "nextDay";

    public static final String KEY_IS_ON_BEHALF = "isOnBehalf";

    public static final String KEY_REQUEST_CREATEDBY = "createdBy";
    public static final String KEY_ABSENCE_REASON_REQUEST_TYPE = "absenceRequestType";

    public static final String KEY_REQUEST_ID = "requestId";

    public static final String KEY_IS_SHARED_JOB = "isSharedJob";

    public static final String KEY_PARENT_ID = "parentId";

    public static final String KEY_URL = "url";

    public static final String KEY_RETURN_TICKET_NUMBER = "returnTicketNumber";

    /**
     * The value "genericListFragmentListener" differs from the constant name, and only the value
     * counts for lookups.
     */
    public static final String KEY_GENERIC_LIST_DATA_WRAPPER = "genericListFragmentListener";

    public static final String KEY_REQUIRE_SIGNATURE = "requireSignature";

    public static final String KEY_LAST_NAME = "lastName";
    public static final String KEY_WEBSITE = "website";
    public static final String KEY_EMAIL = "email";

    public static final String KEY_JOB_NOTES = "jobNotes";

    public static final String KEY_TIME_OFF_REQUEST_ITEM_LIST = "timeOffRequestDetailItemList";

    /**
     * Snake_case value, unlike most camelCase "is..." keys here such as "isSupervisor".
     */
    public static final String KEY_IS_SECURITY_LEVEL_LOWER = "is_security_level_lower";

    public static final String KEY_INVENTORY_REQUEST = "inventoryRequest";
    public static final String KEY_INVENTORY_ITEM = "inventoryItem";
    public static final String KEY_INVENTORY_ORIGINAL_ITEM = "originalInventoryItem";
    public static final String KEY_INVENTORY_ITEM_LIST = "inventoryItemList";
    /**
     * This is the third constant whose value is "mode"; see KEY_ARG_CONTACT_MODE and
     * KEY_SCHEDULE_MODE.
     */
    public static final String KEY_MODE = "mode";

    public static final String KEY_ORIGINAL_BASIC_EMPLOYEE_INFO             = "originalBasicEmployeeInfo";
    public static final String KEY_JOB_KEYS                                 = "jobKeys";

	/**
	 * The value is "ticketNumber", without "work". KEY_RETURN_TICKET_NUMBER is a separate entry,
	 * "returnTicketNumber".
	 */
	public static final String KEY_WORK_TICKET_NUMBER = "ticketNumber";
	public static final String KEY_WORK_TICKET = "workTicket";
    public static final String KEY_WORKING_COPY = "workingCopy";
    public static final String KEY_ORIGINAL = "original";

    /**
     * The value is "actionKey", not "action".
     */
    public static final String KEY_ACTION = "actionKey";

    public static final String KEY_ACTION_ITEM                      = "actionItem";
    /**
     * "typeId" is also KEY_TYPE_ID's value, and "rowId" below is also KEY_DEFICIENCY_ROW_ID's, so
     * these keys address the same entries as those constants.
     */
    public static final String KEY_ACTION_ITEM_TYPE_ID              = "typeId";
    public static final String KEY_ACTION_ITEM_ID                   = "actionItemId";
    public static final String KEY_ACTION_ITEM_ROW_ID               = "rowId";
    public static final String KEY_ACTION_ITEM_COMPLETED            = "completed";
    public static final String KEY_ACTION_ITEM_SECTION              = "section";

    public static final String KEY_ACTION_ITEM_WORKING_COPY         = "actionItemWorkingCopy";

    /**
     * Equal to KEY_ACTION_ITEM_TYPE_ID, so reading through either constant gets the same entry.
     */
    public static final String KEY_TYPE_ID = "typeId";

    public static final String KEY_CAN_CANCEL = "canCancel";
    public static final String KEY_CATEGORY = "category";

    public static final String KEY_IMAGE_URI = "imageUri";

    public static final String KEY_HAS_SIGNATURES = "hasSignatures";
    public static final String KEY_CAMERA = "camera";

    public static final String KEY_FILE_INFO_LIST = "fileInfoList";

    public static final String KEY_IMAGE_UTILS = "imageUtils";
    public static final String KEY_INVOICE = "invoice";

    public static final String KEY_FILTER = "filter";
    public static final String KEY_CAN_UPDATE = "canUpdate";
    public static final String KEY_WT_FILE_INFO = "wtFileInfo";
    public static final String KEY_IS_JOB = "isJob";
    public static final String KEY_TEMPLATE_ID = "templateId";

    public static final String KEY_WAREHOUSE = "warehouse";
    public static final String KEY_WAREHOUSE_ID = "warehouseId";

    /**
     * The stored value is spelled "isEditting", with a double t, so a hand-written lookup must use
     * that exact spelling.
     */
    public static final String KEY_IS_EDITING = "isEditting";
    public static final String KEY_CURRENT_ITEM = "currentItem";
    public static final String KEY_WORKING_INVENTORY_ITEM = "workingInventoryItem";

    public static final String KEY_CAPTURE_SIGNATURES = "captureSignatures";
    public static final String KEY_SCROLL_TO_SIGNATURES = "scrollToSignatures";

    public static final String KEY_SEND_EMAIL_VISIBLE = "sendEmailVisible";

    /**
     * The value "includeCrewEmployees" is longer than the constant name suggests.
     */
    public static final String KEY_INCLUDE_CREW = "includeCrewEmployees";

    public static final String KEY_CHECKPOINT_RESPONSE_METHOD = "checkpointResponseMethod";

    /**
     * The value is all lowercase, "itemselected".
     */
    public static final String KEY_DASHBOARD_ITEM_SELECTED = "itemselected";

    public static final String KEY_TIME_OFF_REQUEST = "timeOffRequest";

    public static final String KEY_DO_REFRESH = "doRefresh";

    /**
     * These two are named as tags rather than keys. The first value lacks the "tag" suffix that
     * the second carries.
     */
    public static final String EMPLOYEE_LANDING_PAGE_FRAGMENT_TAG   = "employeelandingpagefragment";
    public static final String JOB_LANDING_PAGE_FRAGMENT_TAG                = "joblandingpagefragmenttag";

    /**
     * The area constants mix styles: "areas_count" and "area_title" are snake_case, while "areaId"
     * is camelCase.
     */
    public static final String KEY_AREAS_COUNT = "areas_count";

    public static final String KEY_AREA_ID = "areaId";

    public static final String KEY_AREA_TITLE = "area_title";

    /**
     * "area" and "areas" differ by one letter and are separate entries.
     */
    public static final String KEY_AREA = "area";
    public static final String KEY_AREAS = "areas";
}
