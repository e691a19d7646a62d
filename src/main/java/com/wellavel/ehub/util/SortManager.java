/*
 * Holds default sort orders as string constants, one per view or section, each written as SQL sort
 * text of the kind that follows ORDER BY; the class has no methods and no state. A term with no
 * ASC or DESC falls back to SQL's ascending default, so "jobDescription, date" sorts both columns
 * ascending. Stray trailing or doubled spaces inside some strings make no difference to SQL.
 */
package com.wellavel.ehub.util;

/**
 * Class used for managing the sort criteria of the application.  Each of these should 
 * represent the default keys and sort for each view.
 */
public class SortManager
{
	// Dashboard
    public static final String DASHBOARD_EVENTS = "eventEndDate ASC, eventStartDate ASC, description COLLATE LOCALIZED ";

    /**
     * Sorts with the LOCALIZED collation rather than the default one, as the description term in
     * DASHBOARD_EVENTS does.
     */
    public static final String DASHBOARD_LINKS_AND_DOCUMENTS = "description COLLATE  LOCALIZED";

    // Deficiencies
    public static final String DEFICIENCIES = "jobDescription, siteDescription,  createdDate ASC, area ASC, item ASC";
    /**
     * Leads with createdDate, while DEFICIENCIES above groups by job and site before it looks at
     * dates.
     */
    public static final String DEFICIENCIES_SECTION = "createdDate, jobDescription, item";

    // Jobs
    public static final String JOBS = "jobName";     

    // Employees
    public static final String EMPLOYEES = "lastName ASC, firstName ASC, middleName ASC ";

    // Hourly Benefit
    public static final String HOURLY_BENEFITS = "benefitDescription, transactionDate";

    // Tax Form
    public static final String TAX_FORMS = "taxYear DESC";

    // Timekeeping
    public static final String TIMEKEEPING_SUMMARY_JOB = "jobDescription";
    public static final String TIMEKEEPING_SUMMARY_EMPLOYEE = "employeeName";

    /**
     * Rows sort by day, then job, then the largest regular, overtime and double-time hours first
     * within the same day and job.
     */
    public static final String TIMEKEEPING_RECORDS_EMPLOYEE_SUMMARY_SECTION = "workDate ASC, jobDescription, regularHours DESC, overtimeHours DESC, doubleTimeHours DESC, payRate";
    /**
     * Identical to the clause above except that workDate sorts newest first.
     */
    public static final String TIMEKEEPING_RECORDS_EMPLOYEE_SUMMARY_SECTION_PROVIDER = "workDate DESC, jobDescription, regularHours DESC, overtimeHours DESC, doubleTimeHours DESC, payRate";

    /**
     * Groups records by employee, with the most recent workDate first inside each employee.
     */
    public static final String TIMEKEEPING_RECORDS_EMPLOYEE_SECTION = "employeeName, workDate DESC, jobDescription, inTime";
    /**
     * Uses the same four columns as TIMEKEEPING_RECORD_LIST_BY_EMPLOYEE with job and employee
     * swapped between first and last place, all ascending.
     */
    public static final String TIMEKEEPING_RECORD_LIST_BY_JOB = "jobDescription, workDate, inTime, employeeName";
    public static final String TIMEKEEPING_RECORD_LIST_BY_EMPLOYEE = "employeeName, workDate, inTime, jobDescription";

    //Checkpoints
    public static final String CHECKPOINT_DETAILS = "checkpointDetailID";
    /**
     * CHECKPOINT_SITES and CHECKPOINT_TEMPLATES share one clause that sorts on description alone.
     */
    public static final String CHECKPOINT_SITES = "description";
    public static final String CHECKPOINT_TEMPLATES = "description";
    /**
     * Newest dateAdded first, and lookupID DESC orders rows that share a date.
     */
    public static final String CHECKPOINT_SECTION = "dateAdded DESC, lookupID DESC";
    public static final String CHECKPOINTS = "templateDescription,performedDate DESC, performedTime ASC, lookupID";
    /**
     * Same keys as CHECKPOINTS with jobName placed in front, so in-progress checkpoints group by
     * job first.
     */
    public static final String CHECKPOINTS_IN_PROGRESS = "jobName,templateDescription, performedDate DESC, performedTime ASC, lookupID";

    // Schedules
    public static final String SCHEDULES = "workDate ASC, intime ASC, jobNumber ASC, postdescription, employeeNumber";
    /**
     * Same as SCHEDULES minus the trailing employeeNumber key.
     */
    public static final String JOB_BOARD_SCHEDULES = "workDate ASC, intime ASC, jobNumber ASC, postdescription";
    public static final String OFFERED_EMPLOYEES = "responseTypeId, lastName, firstName";

    // Inventory
    public static final String INVENTORY_REQUEST = "statusDescription, issueDate ASC";
    public static final String INVENTORY_ITEMS = "itemDescription";
    public static final String INVENTORY_WAREHOUSE = "warehouseDescription";
    public static final String INVENTORY_TYPE = "typeDescription"; 

    // Message Center
    public static final String MESSAGE_CENTER_ITEMS = "createdDate DESC";
    public static final String MESSAGE_RECIPIENT = "recipientFullName ASC";

    // Invoices
    public static final String INVOICES_BY_JOB = "jobDescription, date";
    public static final String INVOICES = "date";    
	
    public static final String SEARCH_FOR_ELIGIBLE_EMPLOYEES = "status";


    /**
     * statusId leads, so tickets group by status before they are ordered by scheduleDate.
     */
    public static final String WORK_TICKETS = "statusId, scheduleDate, jobDescription, taskName, ticketNumber"; //Note that SQL likes to sort string nums as strings NOT as numbers

    public static final String EMERGENCY_CONTACTS ="firstName";

    // Compliance View
    public static final String COMPLIANCE_LIST ="complianceSection";
    /**
     * The explicit ASC matches the default direction.
     */
    public static final String LEDGER_ITEM = "ledgerId ASC";

	public static final String ACTION_ITEMS = "jobName, jobNumber, created";
	public static final String ACTION_ITEMS_SECTION = "created";
    public static final String INVOICE_ATTACHMENTS = "fileName";
    public static final String ACTION_ITEM_HISTORY = "rowNumber";
    public static final String BENEFIT_DETAILS_TODAY = "Type ASC, WorkDate";
}
