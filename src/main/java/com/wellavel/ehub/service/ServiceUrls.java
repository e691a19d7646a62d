/*
 * Gathers the service endpoint addresses as string constants, so request code can refer to a name
 * instead of building paths. Most constants join a private prefix with a method name. The three
 * prefixes are the JSON service, the stream service and the TeamTime JSON service. A few constants
 * name download handlers whose query key is left open for an id, and one is a full address on
 * another host. The class has no methods and no instance fields, and its values are set when the
 * class initialises, in declaration order, so each prefix must be declared above the constants
 * that use it.
 */
package com.wellavel.ehub.service;

/**
 * Only static fields live here, so callers read them as ServiceUrls.NAME and need no instance.
 */
public class ServiceUrls {
	/**
	 * This is the private prefix for the JSON request endpoints, and it ends in a slash so that
	 * method names are appended without one. Because it is static final and built only from
	 * literals, it and each constant built from it are compile-time constants that javac copies
	 * into the classes reading them, so changing a path here also needs those classes recompiled.
	 */
	private static final String BASE_URL = "https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/";
	/**
	 * This prefix has the same host and service as BASE_URL but sits under stream/ instead of
	 * json2/, and UPLOAD_FILE is the only constant built on it.
	 */
	private static final String BASE_STREAM_URL = "https://DOMAIN_NAME/services/ehubservicemanager.svc/stream/";
	/**
	 * Every prefix and handler address below, except SUBMIT_MOBILE_ISSUE, has exactly this text as
	 * its host segment. Replacing DOMAIN_NAME in one of those strings therefore swaps the host and
	 * leaves the path intact.
	 */
	public static final String DOMAIN_NAME = "DOMAIN_NAME";
	/**
	 * Unlike the other prefixes this one is not final, so it is not a compile-time constant. The
	 * constants built from it are computed at class initialisation instead of being inlined into
	 * callers, and assigning it a new value afterwards would leave them holding the old prefix. It
	 * must stay above its first use, WRITE_CALL_LOG, because a forward reference by simple name in
	 * a static initialiser does not compile.
	 */
	private static String TEAMTIME_BASE_URL = "https://DOMAIN_NAME/TeamTime/json/";
	/**
	 * As a worked value, BASE_URL followed by Login gives a string ending in json2/Login. Every
	 * BASE_URL constant below is formed the same way.
	 */
	public static final String LOGIN = BASE_URL + "Login";
	public static final String LOGOUT_URL = BASE_URL + "Logout";
	/**
	 * This holds the same GetUser path as GET_USER further down, so editing one string leaves the
	 * other unchanged.
	 */
	public static final String get_user = BASE_URL + "GetUser";
	/**
	 * Despite the name, this ends in GetActiveEmployees, matching GET_ACTIVE_EMPLOYEES.
	 * GET_EMPLOYEES, which ends in GetEmployees, is a different method.
	 */
	public static final String get_employees = BASE_URL + "GetActiveEmployees";
	public static final String getInvoices = BASE_URL + "GetInvoices";
	public static final String get_workticket_lookup = BASE_URL + "GetWorkTicketLookup";
	public static final String get_open_worktickets = BASE_URL + "GetOpenWorkTickets";
	/**
	 * This is built on the TeamTime prefix although it sits among the JSON-service entries. Only a
	 * constant's initialiser shows which base it uses, not its position or name.
	 */
	public static final String WRITE_CALL_LOG = TEAMTIME_BASE_URL + "WriteCallLog";
	/**
	 * This resolves to GetMobileVersion, while GET_EHUB_SERVICE_VERSION and GET_VIRTUAL_VERSION
	 * further down target different methods.
	 */
	public static final String ehub_GetVersion_URL = BASE_URL + "GetMobileVersion";
	public static final String GET_ACTIVE_DASHBOARD_JOBS = BASE_URL + "GetActiveDashboardJobs";
	public static final String GET_DASHBOARD_EVENTS =  BASE_URL + "GetDashboardEvents";

	/**
	 * This also uses the TeamTime prefix, so, like WRITE_CALL_LOG, its value is fixed at class
	 * initialisation instead of being inlined.
	 */
	public static final String GET_IS_TEAM_TIME_EMPLOYEE = TEAMTIME_BASE_URL + "GetIsTeamTimeEmployee";

	public static final String GET_USER = BASE_URL + "GetUser";
	public static final String VALIDATE_USER_TWO_STEP_CODE = BASE_URL + "ValidateUserTwoStepCodeForPasscode";
	public static final String LOGIN_USING_TWO_STEP = BASE_URL + "ValidateUserTwoStepCodeForLogin";
	/**
	 * GET_EMPLOYEES_BY_SUPERVISOR holds this same GetEmployees path, so the two names resolve to
	 * one string.
	 */
	public static final String GET_EMPLOYEES = BASE_URL + "GetEmployees";
	public static final String GET_ACTIVE_EMPLOYEES = BASE_URL + "GetActiveEmployees";
	public static final String GET_FILE_LIST = BASE_URL + "GetFileList";
	public static final String GET_CHECKPOINT = BASE_URL + "GetCheckpoint";
	public static final String GET_FILE_UPLOAD_DATA = BASE_URL + "GetFileUploadData";
	public static final String GET_CHECKPOINT_TEMPLATE = BASE_URL + "GetCheckpointTemplates";
	public static final String GET_CHECKPOINT_ARTIFACT = BASE_URL + "GetCheckpointArtifact";
	public static final String GET_FILE_CATEGORIES = BASE_URL + "GetFileCategories";
	public static final String SAVE_FILE_METADATA = BASE_URL + "SaveFileMetaData";
	/**
	 * WORK_TICKET_GET_FILE_LINK holds this same GetFileLink path under another name.
	 */
	public static final String GET_FILE_LINK = BASE_URL + "GetFileLink";
	public static final String GET_PDF_URI = BASE_URL + "GetPDFUri";

	public static final String GET_TIMEKEEPING_MEAL_AND_REST_RECORDS = BASE_URL + "GetTimekeepingMealAndRestRecords";
	public static final String SAVE_TIMEKEEPING_MEAL_AND_REST_RECORDS = BASE_URL + "SaveTimekeepingMealAndRestRecords";
	/**
	 * Like GET_PAY_WEEK_FIRST_DAY, this method name begins with a lowercase letter while its
	 * neighbours are capitalised. The concatenation carries that spelling unchanged.
	 */
	public static final String GET_TIMEKEEPING_RECORDS_BY_EMP = BASE_URL + "getTimekeepingRecordsByEmp";
	public static final String GET_TIMEKEEPING_RECORDS_LITE = BASE_URL + "GetTimekeepingRecordsByEmpLite";
	public static final String GET_TIMEKEEPING_RECORDS_EMPLOYEE_SUMMARY = BASE_URL + "GetTimekeepingSummaryEmployeeRecords";
	public static final String GET_TIMEKEEPING_EMPLOYEES = BASE_URL + "GetTimekeepingEmployees";
	public static final String GET_TIMEKEEPING_JOBS_WITHOUT_EXCEPTIONS = BASE_URL + "GetTKRJobsWithoutExceptions";
	/**
	 * Despite TeamTime in its name, this is built on BASE_URL, not on TEAMTIME_BASE_URL.
	 */
	public static final String GET_TEAM_TIME_MESSAGES = BASE_URL + "GetMessagesForTeamTime";

	public static final String GET_DASHBOARD_LINKS = BASE_URL + "GetDashboardLinks";
	public static final String GET_DASHBOARD_ITEMS = BASE_URL + "GetDashboardItems";
	public static final String GET_DASHBOARD_MESSAGES = BASE_URL + "GetDashboardMessages";
	public static final String GET_UPCOMING_CHECKPOINTS = BASE_URL + "GetUpcomingCheckpoints";
	public static final String GET_DASHBOARD_DOCUMENTS = BASE_URL + "GetDashboardDocuments";
	public static final String GET_ELIGIBLE_EMPLOYEE = BASE_URL + "GetEligibleEmployee";
	/**
	 * Constant names and method names don't always match: this one targets SavePSOtherBilling, so
	 * search by the quoted text when tracing which server method a constant reaches.
	 */
	public static final String INSERT_OTHER_BILLING_RECORD = BASE_URL + "SavePSOtherBilling";
	public static final String GET_JOB_INSTRUCTIONS = BASE_URL + "GetJobInstructions";
	public static final String GET_WORK_TICKETS = BASE_URL + "GetWorkTickets";
	/**
	 * This is the only endpoint under the stream prefix, so its address differs from the others in
	 * the stream/ segment. DELETE_FILE, which removes files, stays on json2/.
	 */
	public static final String UPLOAD_FILE = BASE_STREAM_URL + "UploadFile";
	public static final String DELETE_FILE = BASE_URL + "DeleteFile";
	public static final String IS_WORK_TICKET_VALID_FOR_JOB = BASE_URL + "IsWorkTicketValidForJob";
	public static final String GET_WORK_TICKET = BASE_URL + "GetWorkTicket";

	public static final String INSERT_CHECKPOINT = BASE_URL + "InsertCheckpoint";
	public static final String DELETE_BLOB = BASE_URL + "DeleteBlob";
	public static final String DELETE_CHECKPOINT_FILE = BASE_URL + "DeleteCheckpointFile";
	public static final String GET_CHECKPOINT_RESPONSE_METHODS = BASE_URL + "GetCheckpointResponseMethods";
	public static final String GET_CHECKPOINT_SITES = BASE_URL + "GetCheckpointSites";
	/**
	 * This ends in GetQAJobs, while GET_ALL_JOBS ends in GetAllJobs, so the shorter constant name
	 * still maps to GetQAJobs.
	 */
	public static final String GET_JOBS = BASE_URL + "GetQAJobs";
	public static final String GET_ALL_JOBS = BASE_URL + "GetAllJobs";
	public static final String IS_WORK_TICKET_VALID = BASE_URL + "IsWorkTicketValid";
	public static final String GET_MY_SENT_MESSAGES = BASE_URL + "MCGetMySentMessages";
	public static final String SEND_MESSAGE = BASE_URL + "MCSendMessage";
	public static final String GET_RECIPIENT_LIST = BASE_URL + "MCGetRecipientList";
	public static final String SET_MESSAGE_AS_READ = BASE_URL + "MCReadMessage";
	public static final String EMPLOYEE_BASIC_INFO = BASE_URL + "GetEmployeeBasicInfo";
	public static final String GET_WORK_TICKET_APPROVED_STATUS = BASE_URL + "GetWorkTicketApprovedStatus";
	/**
	 * This equals GET_FILE_LINK, and DELETE_WT_FILE likewise equals DELETE_FILE. Changing the path
	 * under one name leaves the other name as it was.
	 */
	public static final String WORK_TICKET_GET_FILE_LINK = BASE_URL + "GetFileLink";
	public static final String CREATE_WORK_TICKET = BASE_URL + "CreateWorkTicket";
	public static final String DELETE_WT_FILE = BASE_URL + "DeleteFile";
	public static final String UPDATE_FILE_INFORMATION = BASE_URL + "UpdateFileInformation";
	public static final String COMPUTE_HOURS = BASE_URL + "ComputeHours";
	public static final String UPDATE_WORK_TICKET = BASE_URL + "UpdateWorkTicket";
	public static final String CAN_ACCESS_EHUB = BASE_URL + "GetAccessToEHub";
	/**
	 * This is equal to GET_EMPLOYEES: nothing in the address itself separates the two names.
	 */
	public static final String GET_EMPLOYEES_BY_SUPERVISOR = BASE_URL + "GetEmployees";

	public static final String GET_ASSET_INFO = BASE_URL + "GetAssetInfo";
	public static final String GET_SSO_DETAILS = BASE_URL + "GetSSODetails";

	public static final String LOGIN_SSO = BASE_URL + "LoginSSO";
	public static final String IS_EMPLOYEE_SSO = BASE_URL + "GetEmployeeSSOStatus";
	public static final String REGISTER_DEVICE = BASE_URL + "RegisterDevice";
	public static final String UNREGISTER_DEVICE = BASE_URL + "UnregisterDevice";

	public static final String GET_PERSONNEL_SCHEDULES = BASE_URL + "GetPersonnelSchedules";
	public static final String POST_JOB_BOARD_SHIFT = BASE_URL + "PostJobBoardShift";
	public static final String SWAP_JOB_BOARD_SHIFT = BASE_URL + "AcceptSwapJobBoardShifts";
	public static final String GET_HOURLY_BENEFITS = BASE_URL + "GetHourlyBenefits";
	public static final String GET_PAY_WEEK_FIRST_DAY = BASE_URL + "getPayWeekFirstDay";

	public static final String GET_ELIGIBLE_EMPLOYEES = BASE_URL + "GetEligibleEmployees";

	public static final String GET_SCHEDULE_DETAILS = BASE_URL + "GetScheduleDetails";
	/**
	 * The name says overlapping schedule, but the method reached is PSValidateOverlappingShifts.
	 */
	public static final String OVERLAPPING_SCHEDULE = BASE_URL + "PSValidateOverlappingShifts";
	public static final String INSERT_TEAM_TIME_READ_HISTORY = BASE_URL + "MessagesReadHistoryInsert";
	public static final String PS_VALIDATE_SHIFT_CHANGE = BASE_URL + "ValidateShiftChange";
	public static final String INSERT_SHIFT = BASE_URL + "InsertShift";
	public static final String ACCEPT_SCHEDULE = BASE_URL + "AcknowledgeSchedule";

	public static final String PS_UPDATE_AND_ASSIGN_UNASSIGN_EMPLOYEE_URL = BASE_URL + "PSUpdateAndAssignUnassignEmployee";

	 /**
	  * This differs from the entry above only by the SplitShift suffix on the method name.
	  */
	 public static final String PS_UPDATE_AND_ASSIGN_UNASSIGN_EMPLOYEE_MULTIPLE_URL = BASE_URL + "PSUpdateAndAssignUnassignEmployeeSplitShift";

	public static final String GET_EMPLOYEES_BY_JOB_NUMBER = BASE_URL + "GetEmployeesByJobNumber";
	public static final String GET_JOB_PROFILE = BASE_URL + "GetJobProfile";
	public static final String GET_JOB_STAFF_DETAILS = BASE_URL + "GetJobStaffDetails";
	public static final String GET_JOB_STAFF_SUMMARY = BASE_URL + "GetJobStaffSummary";
	public static final String GET_JOB_BOARD_SHIFTS = BASE_URL + "GetJobBoardShifts";
	public static final String GET_JOB_BOARD_SWAP_SHIFT = BASE_URL + "SearchJobBoardSwapShifts";
	public static final String GET_JOB_BOARD_SWAP_DETAILS = BASE_URL + "GetJobBoardSwapDetails";
	public static final String GET_SCHEDULE_DETAIL = BASE_URL + "GetScheduleDetail";
	public static final String CLOSE_JOB_BOARD_POSTED_SHIFT = BASE_URL + "CloseJobBoardPostedShift";
	public static final String PS_CLAIM_JOB_BOARD_SHIFT = BASE_URL + "ClaimJobBoardShift";
	public static final String CONFIRM_SCHEDULE = BASE_URL + "ConfirmSchedule";
	/**
	 * Here too the name and the path differ, since sending a two-step code resolves to
	 * InsertTwoAuthCode.
	 */
	public static final String SEND_TWO_STEP_CODE = BASE_URL + "InsertTwoAuthCode";
	public static final String assignEmployeeUrl = BASE_URL + "AssignEmployee";
	public static final String unassignEmployeeUrl = BASE_URL + "UnassignEmployee";

	public static final String PASS_POSITION = BASE_URL + "PassPosition";

	public static final String CLAIM_POSITION = BASE_URL + "ClaimPosition";

	public static final String OFFER_POSITION = BASE_URL + "OfferPosition";
	public static final String GET_EMPLOYEES_FOR_OFFERED_POSITION = BASE_URL + "GetEmployeesForOfferedPosition";
	public static final String LOGIN_BASED_ON_EMPLOYEE_SETTINGS = BASE_URL + "LoginBasedOnEmployeeSettings";

	/**
	 * This handler sits on the same host token but outside the ehubservicemanager.svc service, so
	 * it is written as a literal instead of being built from BASE_URL.
	 */
	public static final String DOWNLOAD_ATTACHMENT = "https://DOMAIN_NAME/services/AttachmentHandler.ashx";
	/**
	 * The string ends with an open query key, so the id is appended directly: a check log id of 42
	 * gives a string ending in AttachmentHandler.ashx?CheckLogId=42. This constant adds no
	 * separator and no encoding.
	 */
	public static final String DOWNLOAD_PAYCHECK_PDF = DOWNLOAD_ATTACHMENT+ "?CheckLogId=";
	/**
	 * This follows the same pattern on a different handler, with a fileID key: appending 7 yields
	 * a string ending in FileDownloadHandler.ashx?fileID=7. Unlike DOWNLOAD_PAYCHECK_PDF, it is
	 * not derived from DOWNLOAD_ATTACHMENT.
	 */
	public static final String DOWNLOAD_DOCUMENT = "https://DOMAIN_NAME/services/FileDownloadHandler.ashx?fileID=";

	public static final String GET_PAYCHECKS = BASE_URL + "GetPaychecks";
	public static final String GET_PAYCHECK_DETAILS = BASE_URL + "GetPaycheckDetails";
	/**
	 * This ends in RegisterDeviceMobile, a separate method from the RegisterDevice path held by
	 * REGISTER_DEVICE.
	 */
	public static final String REGISTER_DEVICE_WITH_PLATFORM = BASE_URL + "RegisterDeviceMobile";
	public static final String SAVE_WORK_TICKET_LEDGER_ITEM = BASE_URL + "SaveWorkTicketLedgerItem";
	public static final String DELETE_WORK_TICKET_LEDGER_ITEM = BASE_URL + "DeleteWorkTicketLedgerItem";
	public static final String GET_EMERGENCY_CONTACTS = BASE_URL + "GetEmployeeEmergencyContactInfo";
	public static final String GET_CUSTOM_SETTING = BASE_URL + "GetCustomSetting";
	public static final String GET_EMPLOYEE_PAYCHECK_BATCHES = BASE_URL + "GetEmployeePayCheckBatches";
	public static final String GET_ACTIVE_WORK_TICKET_TASKS = BASE_URL + "GetActiveWorkTicketTasks";
    public static final String GET_ACTIVE_WORK_TICKET_BUDGET_DESCRIPTIONS = BASE_URL + "GetActiveWorkTicketBudgetDescriptions";
    public static final String GET_ACTIVE_WORK_TICKET_ROUTES = BASE_URL + "GetActiveWorkTicketRoutes";
	public static final String GET_EHUB_SERVICE_VERSION = BASE_URL + "GetEhubServiceVersion";
	public static final String GET_DEFAULT_DATA = BASE_URL + "GetDefaultData";
	public static final String SAVE_EE_TIME_OFF_RECORD = BASE_URL + "SaveEETimeOffRecord";
	public static final String SAVE_TIMEKEEPING_RECORD = BASE_URL  + "SaveTimeKeepingRecord";
	public static final String APPROVE_TIMEKEEPING_RECORD = BASE_URL + "ApproveTimeKeepingRecord";
	public static final String GET_DENIED_REASONS_FOR_TIMEKEEPING = BASE_URL + "GetDeniedReasonsForTimekeeping";
	public static final String EDIT_EE_TIME_OFF_RECORD = BASE_URL + "UpdateEETimeOffRecord";
	public static final String CANCEL_EE_TIME_OFF_RECORD = BASE_URL + "DeleteEETimeOffRecord";
	public static final String GET_TIME_OFF_REQUEST = BASE_URL + "GetEETimeOffRecord";
	public static final String GET_TIME_OFF_REQUESTS = BASE_URL + "GetEETimeOffRecords";
	public static final String GET_ABSENCE_REASONS = BASE_URL + "GetEETimeoffAbsenceReasons";
	public static final String GET_TIME_OFF_SETTINGS = BASE_URL + "GetEETimeoffSettings";
	public static final String GET_BENEFIT_BUCKET_FOR_EMPLOYEE = BASE_URL + "GetBenefitsBucketsForEmployee";
	public static final String GET_TIMEKEEPING_HOURS_DESCRIPTIONS = BASE_URL + "GetTimekeepingHoursDescriptions";
	public static final String GET_TIMEKEEPING_SUMMARY_RECORDS_BY_EMP = BASE_URL + "GetTimekeepingSummaryRecordsByEmp";
	public static final String GET_ACB_ITEMS = BASE_URL + "GetACBItems";
	public final static String GET_UNREAD_MESSAGE_COUNT = BASE_URL + "MCMessageUnreadCount";
	public final static String GET_TIMEKEEPING_SUMMARY_RECORDS_BY_JOB = BASE_URL + "GetTimekeepingSummaryRecordsByJob";
	public final static String GET_PS_INVOICE_DETAILS = BASE_URL + "GetPSInvoiceDetails";
	public final static String POST_SWAP_JOB_BOARD_SHIFT = BASE_URL + "PostSwapJobBoardShifts";
	public static final String SUBMIT_EMPLOYEE_CONTACT_INFO_CHANGE_REQUEST = BASE_URL + "SubmitEmployeeContactInfoChangeRequest";
	public static final String SUBMIT_EMPLOYEE_PAY_RATE_CHANGE_REQUEST = BASE_URL + "SubmitEmployeePayRateChangeRequest";
	public static final String SUBMIT_EMPLOYEE_ADDRESS_CHANGE_REQUEST = BASE_URL + "SubmitEmployeeAddressChangeRequest";
	/**
	 * The name says get, but the path is CheckEmployeeAddressChangeRequest.
	 */
	public static final String GET_EMPLOYEE_ADDRESS_CHANGE_REQUEST = BASE_URL + "CheckEmployeeAddressChangeRequest";
	public static final String GET_TIMEKEEPING_IS_WORK_DATE_LOCKED = BASE_URL + "IsWorkDateLocked";
	public static final String GET_ALL_TIMEKEEPING_RECORDS = BASE_URL + "GetAllTimekeepingRecords";
	public static final String IS_EMPLOYEE_ACTIVE = BASE_URL + "IsEmployeeActive";
	public final static String GET_CUSTOM_NOTIFICATION = BASE_URL + "GetCustomNotificationMessage";
	public final static String IS_EMPLOYEE_TRACKABLE = BASE_URL + "IsEmployeeTrackable";
	public final static String SAVE_ACTION_ITEM = BASE_URL + "SaveActionItem";
	public final static String SAVE_ACTION_ITEM_WITH_COMMENT = BASE_URL + "SaveActionItemWithComment";
	public final static String PERSONNEL_SCHEDULING_IS_IN_4X_MODE = BASE_URL + "PersonnelSchedulingIsIn4XMode";
	public static final String GET_W2_HISTORY =BASE_URL+"GetW2History";
	public static final String GET_TIMEKEEPING_LUNCH_PARAMETERS_FOR_JOB =BASE_URL+"GetTimekeepingLunchParametersForJobs";
	public static final String GET_INVOICE_ATTACHMENTS_LIST =BASE_URL+"GetInvoicesAttachmentList";
	public static final String GET_CHECKPOINT_LOOKUP =BASE_URL+"GetCheckpointLookup";
	public static final String UPDATE_CHECKPOINT =BASE_URL+"UpdateCheckpoint";
	public static final String UPDATE_CHECKPOINT_DETAILS =BASE_URL+"UpdateCheckpointDetails";

	public static final String GET_TAX_FORM_METADATA =BASE_URL+"GetTaxFormMetadata";
	public static final String CLOSE_DEFICIENCY_REVIEW	=	BASE_URL	+	"CloseDeficiencyReview";
	public static final String GET_DEFICIENCY_REVIEW_DATA	=	BASE_URL	+	"GetDeficiencyReviewData";
	public static final String CREATE_WORK_TICKET_ASSIGNED_EMPLOYEE = BASE_URL + "CreateAssignedEmployee";
	public static final String GET_WORK_TICKET_ASSIGNED_EMPLOYEES = BASE_URL + "GetAssignedEmployees";
	public static final String GET_WORK_TICKET_LEDGER_ITEMS = BASE_URL + "GetWorkTicketLedgerItems";
	public static final String DELETE_WORK_TICKET_ASSIGNED_EMPLOYEE = BASE_URL + "DeleteAssignedEmployee";
	public static final String MARK_TIMEKEEPING_RECORD_AS_REVIEWED = BASE_URL+"MarkTimekeepingRecordAsReviewed";
    /**
     * This is the one address here with neither a prefix nor the DOMAIN_NAME host segment, so
     * replacing DOMAIN_NAME leaves it unchanged.
     */
    public static final String SUBMIT_MOBILE_ISSUE = "https://issues-portal.example/Feedback/Create";
	public static final String GET_INVENTORY_REQUEST_LIST_FOR_JOB = BASE_URL + "GetInventoryRequestListForJob";
	public static final String CREATE_INVENTORY_REQUEST = BASE_URL + "CreateInventoryRequest";
	public static final String GET_INVENTORY_REQUEST_FIELD_INFO = BASE_URL + "GetInventoryRequestFieldInfo";
	public static final String GET_INVENTORY_ITEM_LIST_FOR_JOB = BASE_URL + "GetInventoryItemListForJob";
	public static final String GET_INVENTORY_ITEM_TYPE_LIST = BASE_URL + "GetInventoryItemTypeList";
	public static final String UPDATE_INVENTORY_REQUEST = BASE_URL + "UpdateInventoryRequest";
	public static final String GET_COMPLIANCE_CODES = BASE_URL + "GetComplianceCodes";
	public static final String GET_DAILYPAY_USER_INFORMATION = BASE_URL +"GetDailyPayUserInformation";
	public static final String GET_DAILYPAY_INTEGRATION_STATUS = BASE_URL + "GetDailyPayIntegrationStatus";
	public static final String CREATE_ACTION_ITEM_ON_DESCRIPTION = BASE_URL + "CreateActionItemForDescription";
	public static final String GET_CSS_SCHEDULING_REPORT_DATA = BASE_URL + "GetCSSSchedulingReportData";
	public static final String GET_ACTION_ITEM_SUBTYPES = BASE_URL + "GetAISubTypes";
	public static final String GET_ACTION_ITEM_STATUSES = BASE_URL + "GetActionItemStatuses";
	public static final String GET_ACTION_ITEM_URGENCY = BASE_URL + "GetAIUrgencies";
	public static final String GET_ACTION_ITEM_TYPES = BASE_URL + "GetAITypes";
	public static final String GET_ACTION_ITEMS = BASE_URL + "GetActionItems";
	public static final String GET_ACTION_ITEM_IMAGE = BASE_URL + "GetActionItemImage";
	public static final String GET_ACTION_ITEM_HISTORY = BASE_URL + "GetActionItemHistory";
	public static final String addActionItemComment = BASE_URL + "AddActionItemComment";
	public static final String GET_EMPLOYEE_PHONE_TYPE_LOOKUP = BASE_URL + "GetEmployeePhoneTypeLookup";

	public final static String SAVE_ASSET_TRACKING = BASE_URL + "SaveAssetTracking";
	public final static String SEND_CHECKPOINT_SUMMARY_NOTIFICATION = BASE_URL + "SendCheckpointNotification";
	public final static String GET_MASTER_TENANTID = BASE_URL + "GetMasterTenantID";
	public final static String GET_VIRTUAL_VERSION = BASE_URL + "GetVirtualVersion";
	public final static String GET_DOES_SCREEN_EXIST_BY_ID = BASE_URL + "DoesScreenExistByID";
		public static final String GET_OPEN_POSITION_DETAILS = BASE_URL	+	"GetOpenPositionDetails";

	/**
	 * This lies on the TeamTime prefix even though it sits outside the group marked Teamtime.
	 */
	public static final String GET_SERVER_TIME = TEAMTIME_BASE_URL + "GetServerTime";

	public static final String GET_EMPLOYEE_ACCESSIBILITY = BASE_URL + "GetEmployeeAccessibility";
	public static final String GET_EMPLOYEE_MESSAGES = BASE_URL + "MCGetMessages";
	public static final String SET_EULA_CONDITION = BASE_URL + "SetEULACondition";
	public static final String SET_CUSTOM_CONDITION = BASE_URL + "SetCustomNotificationCondition";
	public static final String IS_ACCOUNT_LOCKED = BASE_URL + "GetIsAccountLocked";

	//Teamtime
	public final static String GET_LAST_ACTIONS = TEAMTIME_BASE_URL + "GetLastActions";
	/**
	 * Every constant from here to the end of the class is built on TEAMTIME_BASE_URL. Like that
	 * prefix, each is set during class initialisation instead of being inlined.
	 */
	public final static String GET_TEAM_TIME_JOBS = TEAMTIME_BASE_URL + "GetJobs";
	/**
	 * The name speaks of early-return validation, but the value resolves to
	 * CalculateTimePromptDefault.
	 */
	public final static String GET_TEAM_TIME_MEAL_AND_REST_EARLY_RETURN_VALIDATION = TEAMTIME_BASE_URL + "CalculateTimePromptDefault";
	public final static String PERIODIC_CHECK = TEAMTIME_BASE_URL + "PeriodicCheck";
	/**
	 * Shift, break, rest break and on-duty meal each have their own start and end method, four
	 * pairs in all, instead of one endpoint distinguished by a parameter.
	 */
	public final static String START_SHIFT = TEAMTIME_BASE_URL + "StartShift";
	public final static String END_SHIFT = TEAMTIME_BASE_URL + "EndShift";
	public final static String END_BREAK = TEAMTIME_BASE_URL + "EndBreak";
	public final static String START_BREAK = TEAMTIME_BASE_URL + "StartBreak";
	public final static String START_REST_BREAK = TEAMTIME_BASE_URL + "StartRestBreak";
	public final static String END_REST_BREAK = TEAMTIME_BASE_URL + "EndRestBreak";
	public final static String START_ON_DUTY_MEAL = TEAMTIME_BASE_URL + "StartOnDutyMeal";
	public final static String END_ON_DUTY_MEAL = TEAMTIME_BASE_URL + "EndOnDutyMeal";
	public final static String GET_AVAILABLE_ACTIONS = TEAMTIME_BASE_URL + "GetAvailableActions";
}
