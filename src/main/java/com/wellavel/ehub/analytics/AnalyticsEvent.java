/*
 * Fixed catalogue of analytics events. Each constant pairs the lowercase string trackers send as
 * the event or action name with an AnalyticsCategory whose own string is sent alongside it.
 * AnalyticsManager.logEvent reads the category first to decide whether an event is forwarded at
 * all. GoogleAnalyticsTracker and FirebaseTracker put both eventName and category.name into their
 * hits, while CrashlyticsTracker writes only eventName with the value.
 */
package com.wellavel.ehub.analytics;

public enum AnalyticsEvent {
  /**
   * User interactions and per-user statistics; the category, not the position in this list,
   * decides how trackers group each event.
   */
  BUTTON_PRESS("button_press", AnalyticsCategory.USER_ACTION),
  LONG_PRESS("long_press", AnalyticsCategory.USER_ACTION),
  FORCE_LOGOUT("force_logout", AnalyticsCategory.USER_STAT),
  USER_LOGIN("user_login", AnalyticsCategory.USER_STAT),
  KEEP_ME_SIGNED_IN("keep_me_signed_in", AnalyticsCategory.USER_STAT),
  SECURITY_SCREEN_COUNT("security_screen_count", AnalyticsCategory.USER_STAT),
  EHUB_WEBSITE("ehub_website", AnalyticsCategory.USER_STAT),
  USER_TYPE("user_type", AnalyticsCategory.USER_STAT),
  VIRTUAL_VERSION("virtual_version", AnalyticsCategory.APP_STAT),
  CELL_TAPPED("cell_tapped", AnalyticsCategory.USER_ACTION),
  PROMPT_DISPLAYED("prompt_displayed", AnalyticsCategory.APP_ACTION),
  RATE_DIALOG_SELECTIONS("rate_dialog_selections", AnalyticsCategory.USER_STAT),
  TT_PUNCH("tt_punch", AnalyticsCategory.USER_ACTION),
  TT_PUNCH_RESULT("tt_punch_result", AnalyticsCategory.USER_STAT),
  TT_GPS_QUALITY("tt_gps_quality", AnalyticsCategory.USER_STAT),
  NETWORK_ISSUE("network_issue", AnalyticsCategory.USER_STAT),
  TAB_SELECTED("tab_selected", AnalyticsCategory.USER_ACTION),
  FILTER_VIEWED("filter_viewed", AnalyticsCategory.USER_ACTION),
  FILTER_CHANGED("filter_changed", AnalyticsCategory.USER_ACTION),
  TK_SAVE("tk_save", AnalyticsCategory.USER_ACTION),
  TK_RECORD_COUNT("tk_record_count", AnalyticsCategory.USER_STAT),
  ADD_IMAGE("add_image", AnalyticsCategory.USER_ACTION),
  VERSION_CHANGE("version_change", AnalyticsCategory.USER_STAT),
  USER_OBJECT_CHANGE("user_object_change", AnalyticsCategory.USER_STAT),
  PASSCODE_ACTIONS("passcode_actions", AnalyticsCategory.USER_STAT),
  PASSWORD_RESET("password_reset", AnalyticsCategory.USER_STAT),
  PASSWORD_CHANGE("password_change", AnalyticsCategory.USER_STAT),
  SERVICE_ACTION("service_action", AnalyticsCategory.USER_ACTION),

  /**
   * Every LIST_RECORD_COUNT event is dropped by AnalyticsManager.logEvent before reaching any
   * tracker, so adding one here records nothing unless that check changes.
   */
  SCHEDULED_EMPLOYEE("scheduled_employee", AnalyticsCategory.LIST_RECORD_COUNT),
  SCHEDULED_JOB("scheduled_job", AnalyticsCategory.LIST_RECORD_COUNT),
  SCHEDULES_OPEN("schedules_open", AnalyticsCategory.LIST_RECORD_COUNT),
  ACTION_ITEMS_MY("action_items_my", AnalyticsCategory.LIST_RECORD_COUNT),
  ACTION_ITEMS_OPEN("action_items_open", AnalyticsCategory.LIST_RECORD_COUNT),
  ACTION_ITEMS_CLOSED("action_items_closed", AnalyticsCategory.LIST_RECORD_COUNT),
  CHECKPOINTS_IN_PROGRESS("checkpoints_in_progress", AnalyticsCategory.LIST_RECORD_COUNT),
  CHECKPOINTS_JOB("checkpoints_job", AnalyticsCategory.LIST_RECORD_COUNT),
  DEFICIENCIES_ALL("deficiencies_all", AnalyticsCategory.LIST_RECORD_COUNT),
  DEFICIENCIES_JOB("deficiencies_job", AnalyticsCategory.LIST_RECORD_COUNT),
  WORKTICKETS_OPEN("worktickets_open", AnalyticsCategory.LIST_RECORD_COUNT),
  WORKTICKETS_JOB("worktickets_job", AnalyticsCategory.LIST_RECORD_COUNT),
  WORKTICKETS_EMPLOYEE("worktickets_employee", AnalyticsCategory.LIST_RECORD_COUNT),
  PAYCHECKS("paychecks", AnalyticsCategory.LIST_RECORD_COUNT),
  /**
   * Some strings here join words without underscores, so the string, not the constant name, is
   * what trackers receive.
   */
  TAX_FORMS("taxforms", AnalyticsCategory.LIST_RECORD_COUNT),
  HOURLY_BENEFITS("hourlybenefits", AnalyticsCategory.LIST_RECORD_COUNT),
  COMPLIANCE_CODES("compliancecodes", AnalyticsCategory.LIST_RECORD_COUNT),
  TIMEKEEPING("timekeeping", AnalyticsCategory.LIST_RECORD_COUNT),
  DASHBOARD_MESSAGES("dashboard_messages", AnalyticsCategory.LIST_RECORD_COUNT),
  DASHBOARD_MESSAGES_BY_JOB("dashboard_messages_by_job", AnalyticsCategory.LIST_RECORD_COUNT),
  DASHBOARD_EVENTS("dashboard_events", AnalyticsCategory.LIST_RECORD_COUNT),
  DASHBOARD_EVENTS_BY_JOB("dashboard_events_by_job", AnalyticsCategory.LIST_RECORD_COUNT),
  DASHBOARD_DOCUMENTS("dashboard_documents", AnalyticsCategory.LIST_RECORD_COUNT),
  DASHBOARD_DOCUMENTS_BY_JOB("dashboard_documents_by_job", AnalyticsCategory.LIST_RECORD_COUNT),
  DASHBOARD_LINKS("dashboard_links", AnalyticsCategory.LIST_RECORD_COUNT),
  DASHBOARD_LINKS_BY_JOB("dashboard_links_by_job", AnalyticsCategory.LIST_RECORD_COUNT),
  JOBS_DASHBOARD("jobs_dashboard", AnalyticsCategory.LIST_RECORD_COUNT),
  JOBS_QA("jobs_qa", AnalyticsCategory.LIST_RECORD_COUNT),
  JOBS_TIMEKEEPING("jobs_timekeeping", AnalyticsCategory.LIST_RECORD_COUNT),
  EMPLOYEES_QA("employees_qa", AnalyticsCategory.LIST_RECORD_COUNT),
  EMPLOYEES_TIMEKEEPING("employees_timekeeping", AnalyticsCategory.LIST_RECORD_COUNT),
  TEAMTIME_STATUS_JOBS("teamtimestatus_jobs", AnalyticsCategory.LIST_RECORD_COUNT),
  TEAMTIME_STATUS_PUNCHES_BY_JOB("teamtimestatus_punches_by_jobs", AnalyticsCategory.LIST_RECORD_COUNT),
  INVOICES_ALL("invoices_all", AnalyticsCategory.LIST_RECORD_COUNT),
  INVOICES_JOB("invoices_job", AnalyticsCategory.LIST_RECORD_COUNT),
  INVOICES_ATTACHMENTS("invoices_attachments", AnalyticsCategory.LIST_RECORD_COUNT),
  TEAMTIME_ADDITIONAL_INFO_JOBS("teamtime_additional_info_jobs", AnalyticsCategory.LIST_RECORD_COUNT),

  /**
   * App-level statistics about service calls and processing errors, sent under the app_stat
   * category.
   */
  SERVICE_RESPONE_TIME("service_response_time", AnalyticsCategory.APP_STAT),
  PROCESSING_ERROR("processing_error", AnalyticsCategory.APP_STAT),

  /**
   * Responses to schedule offers count as user actions.
   */
  SCHEDULE_OFFER_RESPONSE("schedule_offer_response", AnalyticsCategory.USER_ACTION),
  SCHEDULE_OFFER_NOTES_INCLUDED("schedule_offer_notes_included", AnalyticsCategory.USER_ACTION),

  /**
   * Device and push counts are app statistics rather than user statistics.
   */
  DEVICE_USER_COUNT("device_user_count", AnalyticsCategory.APP_STAT),

  PUSH_RECEIVED("push_received", AnalyticsCategory.APP_STAT),

  /**
   * App-driven actions, grouped under app_action.
   */
  DAILYPAY("dailypay", AnalyticsCategory.APP_ACTION),

  SSO_LOGOUT("sso_logout", AnalyticsCategory.APP_ACTION);


  /**
   * Exact string trackers send as the event or action name; the constant's own name() is never
   * sent.
   */
  public String eventName;
  /**
   * Read by AnalyticsManager.logEvent to filter events and by trackers as the hit category.
   */
  public AnalyticsCategory category;

  AnalyticsEvent(String label, AnalyticsCategory category) {
    this.eventName = label;
    this.category = category;
  }
}
