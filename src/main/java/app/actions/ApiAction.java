/*
 * Links each request type to its endpoint string and lets code look a type up from that string.
 * The constructor stores each constant's string in the endpoint field, and that value does not
 * change afterwards. getEndpoint reads the string back. fromEndpoint walks the constants in
 * declaration order and returns the first one whose string equals the given text, ignoring case.
 * Because the field is set only while the constants are built, the two methods have no required
 * call order. Declaration order matters only for lookups: when two constants share an endpoint,
 * fromEndpoint can return only the earlier one.
 */
package app.actions;

/**
 * The order of the constants below sets the order of values(), which sets which constant a lookup
 * finds first. The dashed section comments only group constants for readers; the code does not use
 * them.
 */
public enum ApiAction {

    /**
     * Each constant carries the endpoint string that identifies the request. Endpoints mostly
     * follow "com.wellavel." plus a PascalCase operation. A few use other casings, such as
     * "GET_ACTION_ITEM_STATUSES" and "getPDFUri". These still resolve through fromEndpoint because
     * matching ignores case.
     */
    ACTION_GET_CHECKPOINT_RESPONSE_METHODS("com.wellavel.GetCheckpointResponseMethods"),
    ACTION_GET_CHECKPOINT_ARTIFACT("com.wellavel.GetCheckpointArtifact"),
    ACTION_GET_ACTION_ITEM_HISTORY_IMAGE("com.wellavel.GetActionItemHistoryImage"),
    ACTION_UPDATE_CHECKPOINT("com.wellavel.UpdateCheckpoint"),
    ACTION_UPDATE_CHECKPOINT_DETAILS("com.wellavel.UpdateCheckpointDetails"),
    ACTION_UPLOAD_QA_PICTURE("com.wellavel.UploadQAPicture"),
    ACTION_UPLOAD_WT_PICTURE("com.wellavel.UploadWTPicture"),
    ACTION_UPLOAD_AI_PICTURE("com.wellavel.UploadAIPicture"),
    ACTION_DELETE_CHECKPOINT_FILE("com.wellavel.DeleteCheckpointFile"),
    ACTION_DELETE_FILE("com.wellavel.DeleteFile"),
    ACTION_INSERT_CHECKPOINT("com.wellavel.InsertCheckpoint"),
    ACTION_GET_CHECKPOINT_LOOKUP("com.wellavel.GetCheckpointLookup"),
    ACTION_GET_CHECKPOINT("com.wellavel.GetCheckpoint"),
    ACTION_GET_CHECKPOINT_SITES("com.wellavel.GetCheckpointSites"),
    ACTION_GET_CHECKPOINT_TEMPLATES("com.wellavel.GetCheckpointTemplates"),
    /**
     * The constant name and its endpoint differ. This constant carries
     * "SendCheckpointNotification", not anything with "Summary", so a search by the constant's
     * wording will not find the string it stands for.
     */
    ACTION_SEND_CHECKPOINT_SUMMARY("com.wellavel.SendCheckpointNotification"),
    ACTION_GET_DASHBOARD_MESSAGES("com.wellavel.GetDashboardMessages"),
    ACTION_GET_DASHBOARD_DOCUMENTS("com.wellavel.GetDashboardDocuments"),
    ACTION_GET_DASHBOARD_EVENTS("com.wellavel.GetDashboardEvents"),
    ACTION_GET_DASHBOARD_ACTIVE_JOBS("com.wellavel.GetActiveDashboardJobs"),
    ACTION_GET_DASHBOARD_LINKS("com.wellavel.GetDashboardLinks"),
    ACTION_GET_DASHBOARD_ITEMS("com.wellavel.GetDashboardItems"),
    ACTION_GET_ACTIVE_EMPLOYEES("com.wellavel.GetActiveEmployees"),
    ACTION_GET_EMPLOYEE_BASIC_INFO("com.wellavel.GetEmployeeBasicInfo"),
    ACTION_GET_JOBS("com.wellavel.GetJobs"),
    ACTION_GET_JOB_PROFILE("com.wellavel.GetJobProfile"),
    ACTION_GET_JOB_PROFILE_WITHOUT_PROCESSING("com.wellavel.GetJobProfileWithoutProcessing"),
    ACTION_GET_JOB_STAFF_DETAILS("com.wellavel.GetJobStaffDetails"),
    ACTION_GET_JOB_STAFF_SUMMARY("com.wellavel.GetJobStaffSummary"),
    ACTION_GET_JOB_WORKTICKETS("com.wellavel.GetWorkTickets"),
    ACTION_GET_EMPLOYEE_WORKTICKETS("com.wellavel.GetEmployeeWorkTickets"),
    ACTION_GET_JOB_INSTRUCTIONS("com.wellavel.GetJobInstructions"),
    ACTION_GET_WORKTICKET("com.wellavel.GetWorkTicket"),
    /**
     * fromEndpoint compares whole strings. "com.wellavel.LoginSSO" therefore resolves to
     * ACTION_EHUB_LOGIN_SSO and never to this constant, even though "com.wellavel.Login" is its
     * prefix. The same holds for other pairs where one endpoint begins with another.
     */
    ACTION_EHUB_LOGIN("com.wellavel.Login"),
    ACTION_EHUB_LOGIN_SSO("com.wellavel.LoginSSO"),
    ACTION_EHUB_LOGOUT("com.wellavel.Logout"),
    ACTION_EHUB_IS_ACCOUNT_LOCKED("com.wellavel.GetIsAccountLocked"),
    /**
     * The name speaks of all deficiencies, but the endpoint is "GetDeficiencyReviewData". Go by
     * the string when matching this constant to a request.
     */
    ACTION_GET_ALL_DEFICIENCIES("com.wellavel.GetDeficiencyReviewData"),
    ACTION_CLOSE_OPEN_DEFICIENCY("com.wellavel.DeficiencyClose"),
    ACTION_DELETE_OPEN_DEFICIENCY_IMAGE("com.wellavel.DeficiencyImageDelete"),
    ACTION_EHUB_CAN_ACCESS("com.wellavel.GetAccessToEHub"),
    ACTION_EHUB_IS_SSO_EMPLOYEE("com.wellavel.IsSSOEmployee"),
    ACTION_GET_SSO_DETAILS("com.wellavel.GetSSODetails"),
    ACTION_LOGIN_BASED_ON_EMPLOYEE_SETTINGS("com.wellavel.LoginBasedOnEmployeeSettings"),
    ACTION_VALIDATE_EHUB_URL("com.wellavel.ValidateEHubUrl"),
    ACTION_GET_OPEN_POSITIONS("com.wellavel.GetOpenPositions"),
    ACTION_GET_OPEN_WORKTICKETS("com.wellavel.GetOpenWorkTickets"),
    ACTION_GET_PAYCHECKS("com.wellavel.GetPaychecks"),
    ACTION_GET_PAYCHECK_DETAILS("com.wellavel.GetPaycheckDetails"),
    ACTION_GET_MY_SCHEDULE("com.wellavel.GetMyPersonnelSchedule"),
    ACTION_GET_PERSONNEL_SCHEDULE("com.wellavel.GetPersonnelSchedule"),
    ACTION_COMPUTE_HOURS("com.wellavel.ComputeHours"),
    ACTION_GET_CSS_SCHEDULING_REPORT_DATA("com.wellavel.GetCSSSchedulingReportData"),
    ACTION_GET_QALOOKUP("com.wellavel.GetQALookup"),
    ACTION_GET_QAITEM("com.wellavel.GetQAItem"),
    ACTION_GET_USER("com.wellavel.GetUser"),
    ACTION_SUBMIT_MOBILE_ISSUE("com.wellavel.SubmitMobileIssue"),
    ACTION_UPDATE_WORKTICKET("com.wellavel.UpdateWorkTicket"),

    // Team Time ----------------------------------------------------------------------------

    ACTION_NO_RESPONSE("com.wellavel.NoResponse"),
    ACTION_GET_SERVER_TIME("com.wellavel.GetServerTime"),
    ACTION_GET_IS_TEAMTIME_EMPLOYEE("com.wellavel.GetIsTeamTimeEmployee"),
    ACTION_GET_AVAILABLE_ACTIONS("com.wellavel.GetAvailableActions"),
    ACTION_GET_ACTION_ITEMS("com.wellavel.GetActionItems"),
    ACTION_GET_ACTION_ITEM_TYPES("com.wellavel.GetAITypes"),
    ACTION_GET_ACTION_ITEM_SUBTYPES("com.wellavel.GetAISubTypes"),
    ACTION_SAVE_ACTION_ITEM("com.wellavel.SaveActionItem"),
    ACTION_SAVE_ACTION_ITEM_WITH_COMMENT("com.wellavel.SaveActionItemWithComment"),
    ACTION_GET_ACTION_ITEM_STATUSES("com.wellavel.GET_ACTION_ITEM_STATUSES"),
    ACTION_GET_ACTION_ITEM_URGENCY("com.wellavel.GetAIUrgencies"),

    ACTION_START_SHIFT("com.wellavel.StartShift"),
    ACTION_END_SHIFT("com.wellavel.EndShift"),
    ACTION_START_BREAK("com.wellavel.StartBreak"),
    ACTION_END_BREAK("com.wellavel.EndBreak"),
    ACTION_START_REST_BREAK("com.wellavel.StartRestBreak"),
    ACTION_END_REST_BREAK("com.wellavel.EndRestBreak"),
    ACTION_START_ON_DUTY_MEAL("com.wellavel.StartOnDutyMeal"),
    ACTION_END_ON_DUTY_MEAL("com.wellavel.EndOnDutyMeal"),
    /**
     * This constant shares the endpoint string "com.wellavel.StartBreak" with
     * ACTION_START_BREAK. Both send the same request. fromEndpoint scans in declaration order, so
     * looking up this string always returns ACTION_START_BREAK and never this constant. Moving
     * this constant above ACTION_START_BREAK would change which one a lookup returns.
     */
    ACTION_START_MULTIPUNCH_LUNCH("com.wellavel.StartBreak"),
    /**
     * This constant shares "com.wellavel.EndBreak" with ACTION_END_BREAK. Because fromEndpoint
     * returns the first match in declaration order, a lookup of that string gives
     * ACTION_END_BREAK. Keep that in mind before reordering these constants or switching on the
     * lookup result.
     */
    ACTION_END_MULTIPUNCH_LUNCH("com.wellavel.EndBreak"),
    ACTION_PERIODIC_CHECK("com.wellavel.PeriodicCheck"),

    ACTION_GET_TEAMTIME_JOBS("com.wellavel.GetTeamTimeJobs"),
    ACTION_GET_TEAMTIME_MESSAGES("com.wellavel.GetMessagesForTeamTime"),
    /**
     * The name describes a meal-and-rest early-return validation, but the carried endpoint is
     * "CalculateTimePromptDefault". Match on the string, not on the constant name.
     */
    ACTION_GET_TEAMTIME_MEAL_AND_REST_EARLY_RETURN_VALIDATION("com.wellavel.CalculateTimePromptDefault"),
    ACTION_INSERT_TEAMTIME_SEND_READ_HISTORY("com.wellavel.MessageReadHistoryInsert"),

    ACTION_GET_LAST_ACTIONS("com.wellavel.GetLastActions"),

    ACTION_WRITE_CALL_LOG("com.wellavel.WriteCallLog"),

    // Timekeeping --------------------------------------------------------------------------

    ACTION_GET_HOURLY_BENEFITS("com.wellavel.GetHourlyBenefits"),
    ACTION_GET_COMPLIANCE_CODES("com.wellavel.GetComplianceCodes"),
    ACTION_GET_TIMEKEEPING_JOB_SUMMARY("com.wellavel.GetTimekeepingSummaryRecordsByJob"),
    ACTION_GET_TIMEKEEPING_EMPLOYEE_SUMMARY("com.wellavel.GetTimekeepingSummaryRecordsByEmp"),
    /**
     * This endpoint is written in upper snake case after the prefix, like
     * ACTION_GET_ACTION_ITEM_STATUSES. Because lookup ignores case,
     * "com.wellavel.get_pay_week_first_day" would also resolve here. getEndpoint still returns the
     * exact casing given here.
     */
    ACTION_GET_PAY_WEEK_FIRST_DAY("com.wellavel.GET_PAY_WEEK_FIRST_DAY"),
    ACTION_GET_TIMEKEEPING_RECORDS("com.wellavel.GetTimekeepingRecordsByEmp"),
    ACTION_GET_ALL_TIMEKEEPING_RECORDS("com.wellavel.GetAllTimekeepingRecords"),
    ACTION_GET_TIMEKEEPING_RECORDS_LITE("com.wellavel.GetTimekeepingRecordsLite"),
    ACTION_GET_TIMEKEEPING_RECORDS_EMPLOYEE_SUMMARY("com.wellavel.GetTimekeepingSummaryEmployeeRecords"),
    ACTION_GET_EMPLOYEE_PAYCHECK_BATCHES("com.wellavel.GetEmployeePayCheckBatches"),
    ACTION_GET_TIMEKEEPING_HOURS_DESCRIPTIONS("com.wellavel.GetTimekeepingHoursDescriptions"),
    ACTION_GET_TIMEKEEPING_LUNCH_PARAMETERS_FOR_JOB("com.wellavel.GetTimekeepingLunchParametersForJobs"),
    ACTION_GET_TIMEKEEPING_JOBS("com.wellavel.GetTKRJobsWithoutExceptions"),
    ACTION_GET_TIMEKEEPING_EMPLOYEES("com.wellavel.GetTimekeepingEmployees"),
    ACTION_GET_DENIED_REASONS_FOR_TIMEKEEPING("com.wellavel.GetDeniedReasonsForTimekeeping"),
    ACTION_GET_TIMEKEEPING_MEAL_AND_REST("com.wellavel.GetTimekeepingMealAndRestRecords"),
    ACTION_IS_WORK_DATE_LOCKED("com.wellavel.IsWorkDateLocked"),

    ACTION_SAVE_TIMEKEEPING_RECORD("com.wellavel.SaveTimekeepingRecord"),
    ACTION_SAVE_TIMEKEEPING_MEAL_AND_REST_RECORDS("com.wellavel.SaveTimekeepingMealAndRestRecords"),
    ACTION_MARK_TIMEKEEPING_RECORD_AS_REVIEWED("com.wellavel.MarkTimekeepingRecordAsReviewed"),
    ACTION_GET_ACB_ITEMS("com.wellavel.GetACBItems"),
    ACTION_IS_WORK_TICKET_VALID("com.wellavel.IsWorkTicketValid"),
    ACTION_IS_WORK_TICKET_VALID_FOR_JOB("com.wellavel.IsWorkTicketValidForJob"),

    ACTION_IS_EMPLOYEE_ACTIVE("com.wellavel.IsEmployeeActive"),

    ACTION_APPROVE_TIMEKEEPING_RECORD("com.wellavel.ApproveTimeKeepingRecord"),

    // Time Sheet Entry ---------------------------------------------------------------------------------------------------------------------------

    ACTION_GET_DEFAULT_DATA("com.wellavel.GetDefaultData"),
    ACTION_GET_ACTIVE_WORK_TICKET_TASKS("com.wellavel.GetActiveWorkTicketTasks"),
    ACTION_GET_ACTIVE_WORK_TICKET_ROUTES("com.wellavel.GetActiveWorkTicketRoutes"),
    ACTION_CREATE_WORK_TICKET("com.wellavel.CreateWorkTicket"),
    ACTION_GET_WORK_TICKET_APPROVED_STATUS("com.wellavel.GetWorkTicketApprovedStatus"),
    ACTION_GET_CREWS("com.wellavel.GetCrews"),
    ACTION_GET_ACTION_ITEM_HISTORY("com.wellavel.GetActionItemHistory"),

    // Invoice Center -------------------------------------------------------------------------------------------------------------------------------

    ACTION_GET_TAX_FORMS("com.wellavel.GetTaxForms"),
    ACTION_GET_TAX_FORM_PDF("com.wellavel.GetTaxFormPdf"),
    ACTION_GET_INVOICES("com.wellavel.GetInvoices"),
    ACTION_GET_INVOICE_ATTACHMENTS_LIST("com.wellavel.GetInvoiceAttachmentList"),
    ACTION_GET_INVOICE_ATTACHMENT("com.wellavel.GetInvoiceAttachment"),
    ACTION_GET_INVOICE_PDF("com.wellavel.GetInvoicePdf"),
    ACTION_INSERT_SHIFT("com.wellavel.InsertShift"),
    /**
     * This endpoint and the next differ only by a trailing "s". Since fromEndpoint matches whole
     * strings, "GetEligibleEmployees" and "GetEligibleEmployee" resolve to different constants.
     */
    ACTION_GET_ELIGIBLE_EMPLOYEES("com.wellavel.GetEligibleEmployees"),
    ACTION_GET_ELIGIBLE_EMPLOYEE("com.wellavel.GetEligibleEmployee"),


    ACTION_GET_WORK_TICKET_LEDGER_ITEMS("com.wellavel.GetWorkTicketLedgerItems"),
    ACTION_DELETE_WORK_TICKET_LEDGER_ITEM("com.wellavel.DeleteWorkTicketLedgerItem"),
    ACTION_GET_WORK_TICKET_BUDGET_DESCRIPTIONS("com.wellavel.GetWorkTicketBudgetDescriptions"),
    ACTION_SAVE_WORK_TICKET_LEDGER_ITEM("com.wellavel.SaveWorkTicketLedgerItem"),
    ACTION_OFFER_POSITION("com.wellavel.OfferPosition"),
    ACTION_CLAIM_POSITION("com.wellavel.ClaimPosition"),
    ACTION_PASS_POSITION("com.wellavel.PassPosition"),
    /**
     * As with the eligible-employee pair, "GetScheduleDetails" and "GetScheduleDetail" differ only
     * by the final letter. Each resolves to its own constant.
     */
    ACTION_GET_SCHEDULE_DETAILS("com.wellavel.GetScheduleDetails"),
    ACTION_GET_SCHEDULE_DETAIL("com.wellavel.GetScheduleDetail"),
    ACTION_GET_MY_SCHEDULE_DETAILS("com.wellavel.GetMyScheduleDetails"),
    ACTION_GET_OPEN_POSITION_DETAILS("com.wellavel.GetOpenPositionDetails"),
    ACTION_GET_EMPLOYEES_FOR_OFFERED_POSITION("com.wellavel.GetEmployeesForOfferedPosition"),
    ACTION_PS_UPDATE_AND_ASSIGN_UNASSIGN_EMPLOYEE("com.wellavel.PSUpdateAndAssignUnassignEmployee"),
    ACTION_PS_VALIDATE_SHIFT_CHANGE("com.wellavel.PSValidateShiftChange"),

    ACTION_PS_UPDATE_AND_ASSIGN_UNASSIGN_EMPLOYEE_MULTIPLE("com.wellavel.PSUpdateAndAssignUnassignEmployeeMultiple"),
    ACTION_PS_ACCEPT_SCHEDULE("com.wellavel.AcceptSchedule"),
    ACTION_PS_OVERLAPPING_SCHEDULE("com.wellavel.OverlappingSchedule"),

    ACTION_GET_EMPLOYEES("com.wellavel.GetEmployees"),
    ACTION_GET_ACTIVE_CHECKPOINT_EMPLOYEES("com.wellavel.GetActiveCheckpointEmployees"),

    ACTION_GET_INVENTORY_REQUEST_FIELD_INFO("com.wellavel.GetInventoryRequestFieldInfo"),
    ACTION_CREATE_INVENTORY_REQUEST("com.wellavel.CreateInventoryRequest"),
    ACTION_UPDATE_INVENTORY_REQUEST("com.wellavel.UpdateInventoryRequest"),
    ACTION_GET_INVENTORY_REQUEST_LIST_FOR_JOB("com.wellavel.GetInventoryRequestListForJob"),
    ACTION_GET_INVENTORY_ITEM_TYPE_LIST("com.wellavel.GetInventoryItemTypeList"),
    ACTION_GET_INVENTORY_ITEM_LIST_FOR_JOB("com.wellavel.GetInventoryItemListForJob"),

    ACTION_VALIDATE_EMPLOYEE("com.wellavel.ValidateEmployee"),

    ACTION_PERSONNEL_SCHEDULING_UPDATE("com.wellavel.PersonnelSchedulingUpdate"),
    ACTION_PERSONNEL_SCHEDULING_ASSIGN_UNASSIGN("com.wellavel.PersonnelSchedulingAssignUnassign"),

    ACTION_DOWNLOAD_PAYCHECK_PDF("com.wellavel.DownloadPaycheckPdf"),
    ACTION_DOWNLOAD_PAYCHECK_AZURE_PDF("com.wellavel.DownloadPaycheckAzurePdf"),
    ACTION_GET_MASTER_TENANTID("com.wellavel.GetMasterTenantID"),
    ACTION_GET_PDF_URI("com.wellavel.getPDFUri"),
    ACTION_GET_VIRTUAL_VERSION("com.wellavel.GetVirtualVersion"),
    ACTION_PERSONNEL_SCHEDULING_IS_IN_4X_MODE("com.wellavel.PSIn4xMode"),
    ACTION_UNREGISTER_DEVICE("com.wellavel.UnregisterDevice"),
    ACTION_REGISTER_DEVICE("com.wellavel.RegisterDevice"),
    ACTION_REGISTER_DEVICE_WITH_PLATFORM("com.wellavel.RegisterDeviceMobile"),

    ACTION_GET_EMPLOYEE_PHONE_TYPE_LOOKUP("com.wellavel.GetEmployeePhoneTypeLookup"),
    ACTION_CHECK_EMPLOYEE_ADDRESS_REQUEST("com.wellavel.CheckEmployeeAddressChangeRequest"),
    ACTION_SUBMIT_EMPLOYEE_ADDRESS_CHANGE_REQUEST("com.wellavel.SubmitEmployeeAddressChangeRequest"),
    ACTION_SUBMIT_EMPLOYEE_CONTACT_INFO_CHANGE_REQUEST("com.wellavel.SubmitEmployeeContactInfoChangeRequest"),
    ACTION_SUBMIT_EMPLOYEE_PAY_RATE_CHANGE_REQUEST("com.wellavel.SubmitEmployeePayRateChangeRequest"),
    ACTION_DOWNLOAD_DOCUMENT("com.wellavel.DownloadDocument"),
    ACTION_GET_CUSTOM_DISCLAIMER("com.wellavel.GetCustomDisclaimer"),
    ACTION_SET_EULA_CONDITION("com.wellavel.SetEULACondition"),
    ACTION_SET_CUSTOM_DISCLAIMER_CONDITION("com.wellavel.SetCustomDisclaimerCondition"),
    ACTION_GET_EMPLOYEE_ACCESSIBILITY("com.wellavel.GetEmployeeAccessibility"),

    // MessageCenter ---

    ACTION_GET_EMPLOYEE_MESSAGES("com.wellavel.MCGetMessages"),
    ACTION_SET_MESSAGE_AS_READ("com.wellavel.MCReadMessage"),
    ACTION_GET_UNREAD_MESSAGE_COUNT("com.wellavel.MCMessageUnreadCount"),
    ACTION_GET_MY_SENT_MESSAGES("com.wellavel.MCGetMySentMessages"),
    ACTION_GET_RECIPIENT_LIST("com.wellavel.MCGetRecipientList"),

    ACTION_GET_EMPLOYEES_BY_JOB_NUMBER("com.wellavel.GetEmployeesByJobNumber"),
    ACTION_GET_EMPLOYEES_BY_SUPERVISOR("com.wellavel.GetEmployeesBySupervisor"),
    ACTION_SEND_MESSAGE("com.wellavel.MCSendMessage"),
    ACTION_UPLOAD_MESSAGE_PICTURE("com.wellavel.UploadMessageCenterFile"),
    
    // Timesheet Entry ---------------------------------------------------------------

    ACTION_GET_PS_INVOICE_DETAILS("com.wellavel.GetPSInvoiceDetails"),
    ACTION_INSERT_OTHER_BILLING("com.wellavel.SavePSOtherBilling"),
    ACTION_IS_EMPLOYEE_TRACKABLE("com.wellavel.IsEmployeeTrackable"),
    ACTION_CREATE_ACTION_ITEM_ON_DESCRIPTION("com.wellavel.CreateActionItemForDescription"),

    // Asset Tracking --------------------------------------------------------------------------

    ACTION_GET_ASSET_INFO("com.wellavel.GetAssetInfo"),
    ACTION_GET_ASSET_INFO_BEFORE_SAVE("com.wellavel.GetAssetInfoBeforeSave"),
    ACTION_SAVE_ASSET_TRACKING("com.wellavel.SaveAssetTracking"),
    
    // Upcoming Checkpoints --------------------------------------------------------------------

    ACTION_GET_UPCOMING_CHECKPOINTS("com.wellavel.GetUpcomingCheckpoints"),

    //Job Board
    ACTION_GET_JOB_BOARD_SHIFTS("com.wellavel.GetJobBoardShifts"),
    ACTION_CLAIM_JOB_BOARD_SHIFT("com.wellavel.JobBoardShiftClaim"),
    ACTION_POST_JOB_BOARD_SHIFT("com.wellavel.PostJobBoardShift"),
    ACTION_POST_SWAP_JOB_BOARD_SHIFT("com.wellavel.PostSwapJobBoardShifts"),
    ACTION_GET_JOB_BOARD_SWAP_SHIFT("com.wellavel.SearchJobBoardSwapShifts"),
    ACTION_SWAP_JOB_BOARD_SHIFT("com.wellavel.AcceptSwapJobBoardShifts"),
    ACTION_CLOSE_JOB_BOARD_POSTED_SHIFT("com.wellavel.CloseJobBoardPostedShift"),
    ACTION_GET_SWAP_DETAILS("com.wellavel.GetJobBoardSwapDetails"),


    ACTION_GET_CUSTOM_SETTING("com.wellavel.GetCustomSetting"),
    

    // Employee Profile --------------------------------------------------------------------------------------------------------------
    
    ACTION_GET_DOES_SCREEN_EXIST("com.wellavel.GetScreensAndFeatures"),
    ACTION_GET_EMERGENCY_CONTACTS("com.wellavel.GetEmergencyContacts"),
    ACTION_GET_BENEFIT_BUCKET_FOR_EMPLOYEE("com.wellavel.GetBenefitsBucketsForEmployee"),

    // TimeOff Request --------------------------------------------------------------------------------------------------------------

    ACTION_GET_TIME_OFF_REQUESTS("com.wellavel.GetEETimeOffRecords"),
    ACTION_GET_TIME_OFF_REQUEST("com.wellavel.GetEETimeOffRecord"),
    ACTION_GET_ABSENCE_REASONS("com.wellavel.GetAbsenceReasons"),
    ACTION_SAVE_TIME_OFF_RECORD("com.wellavel.SaveEETimeOffRecord"),
    ACTION_EDIT_TIME_OFF_RECORD("com.wellavel.UpdateEETimeOffRecord"),
    /**
     * The constant speaks of cancelling, while its endpoint is "DeleteEETimeOffRecord". A lookup
     * by "Cancel" wording will find nothing.
     */
    ACTION_CANCEL_TIME_OFF_RECORD("com.wellavel.DeleteEETimeOffRecord"),
    ACTION_GET_TIME_OFF_SETTINGS("com.wellavel.GetTimeOffSettings"),
    ACTION_GET_WORK_TICKET_FILE_LIST("com.wellavel.GetWorkTicketFileList"),
    ACTION_GET_WORK_TICKET_FILE_CATEGORIES("com.wellavel.GetWorkTicketFileCategories"),

    ACTION_UPDATE_WORK_TICKET_FILE_INFORMATION("com.wellavel.UpdateWorkTicketFileInformation"),

    ACTION_DELETE_WORK_TICKET_FILE("com.wellavel.DeleteWorkTicketFile"),

    // Work Ticket ------------------------------------------------------------------------------------------------------------

    ACTION_GET_WORK_TICKET_FILE_LINK("com.wellavel.GetWorkTicketFileLink"),
    ACTION_DOWNLOAD_FILE_FROM_AZURE("com.wellavel.DownloadFileFromAzure"),
    ACTION_WORK_TICKET_GET_FILE_LINK("com.wellavel.WorkTicketGetFileLink"),
    ACTION_WORK_TICKET_DELETE_ASSIGNED_EMPLOYEE("com.wellavel.WorkTicketDeleteAssignedEmployee"),
    ACTION_WORK_TICKET_GET_ASSIGNED_EMPLOYEES("com.wellavel.GetAssignedEmployees"),
    ACTION_WORK_TICKET_ADD_ASSIGNED_EMPLOYEES("com.wellavel.AddAssignedEmployees"),
    ACTION_GET_WORK_TICKET_AZ_FILE_UPLOAD_DATA("com.wellavel.GetWorkTicketAzFileUploadData"),
    ACTION_UPLOAD_WORK_TICKET_FILE_TO_AZURE("com.wellavel.UploadWorkTicketFileToAzure"),
    ACTION_SAVE_WORK_TICKET_FILE_METADATA("com.wellavel.SaveWorkTicketFileMetaData"),

    // Two step code
    ACTION_SEND_TWO_STEP_CODE("com.wellavel.InsertTwoAuthCode"),
    ACTION_LOGIN_USING_TWO_STEP("com.wellavel.LoginUsingTwoStep"),
    ACTION_TWO_STEP_AUTHENTICATION("com.wellavel.TwoStepLoginAuthentication"),
    ACTION_TWO_STEP_CODE_VALIDATION("com.wellavel.TwoStepCodeValidation"),

    ACTION_DELETE_WORK_TICKET_BLOB("com.wellavel.DeleteWorkTicketBlob"),

    // eHUB mobile service version
    ACTION_GET_EHUB_SERVICE_VERSION("com.wellavel.GetEhubServiceVersion"),

    // DAILY PAY
    ACTION_GET_DAILYPAY_INTEGRATION_STATUS("com.wellavel.GetDailyPayIntegrationStatus"),
    /**
     * This last constant ends the list with a semicolon. A constant added after it needs that
     * semicolon moved. A new constant whose string equals an earlier endpoint, ignoring case,
     * would never be returned by fromEndpoint.
     */
    ACTION_GET_DAILYPAY_USER_INFORMATION("com.wellavel.GetDailyPayUserInformation");

    /**
     * Holds the string passed to each constant's constructor. It is assigned only in the
     * constructor and read only by fromEndpoint and getEndpoint in this enum.
     */
    private String endpoint;

    /**
     * Enum constructors run once per constant while the enum is set up. This one stores the
     * argument without checking it. A null here would be stored, and fromEndpoint would pass it to
     * equalsIgnoreCase, which returns false for null, so that constant could not be found.
     */
    private ApiAction(String value){
        endpoint = value;
    }

    /**
     * Reverse lookup from an endpoint string to its constant. The comparison ignores case, so
     * "COM.WELLAVEL.LOGIN" resolves to ACTION_EHUB_LOGIN. A null argument skips the scan and
     * returns null, as does any string that matches no endpoint. Callers must handle a null
     * result. Where two constants share an endpoint, the one declared first wins. The scan walks
     * values() linearly on every call, so its cost grows with the number of constants.
     */
    public static ApiAction fromEndpoint(String value){
        // A null argument drops straight to the final return. Without this guard, the
        // value.equalsIgnoreCase call below would throw a NullPointerException.
        if (value != null) {
            // values() lists the constants in declaration order. For example,
            // "com.wellavel.StartBreak" meets ACTION_START_BREAK before
            // ACTION_START_MULTIPUNCH_LUNCH and returns on the first.
            for(ApiAction action:ApiAction.values()){
                // The caller's string is the receiver, and the guard above makes it non-null. Case
                // is ignored, so "com.wellavel.getpdfuri" matches ACTION_GET_PDF_URI, whose
                // endpoint is "com.wellavel.getPDFUri". An empty or blank string matches no
                // constant here, since every endpoint is non-empty.
                if(value.equalsIgnoreCase(action.endpoint)){
                    // Returning on the first match ends the scan, so a later constant with the
                    // same endpoint is never checked.
                    return action;
                }
            }
        }

        // no value found for name
        return null;
    }

    /**
     * Returns the string exactly as it was declared, with its original casing, for example
     * "com.wellavel.GET_ACTION_ITEM_STATUSES". fromEndpoint(getEndpoint()) gives back the same
     * constant for most constants. ACTION_START_MULTIPUNCH_LUNCH is an exception and resolves to
     * ACTION_START_BREAK, and ACTION_END_MULTIPUNCH_LUNCH is another and resolves to
     * ACTION_END_BREAK.
     */
    public String getEndpoint(){
        return endpoint;
    }

}
