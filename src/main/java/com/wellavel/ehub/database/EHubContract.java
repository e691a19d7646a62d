/*
 * Defines the content URIs, and for two tables the column projections, that callers hand to a
 * ContentResolver to address the tables of one content provider. Every URI is built once, during
 * class initialization, by appending a single path segment to the shared root CONTENT_URI, so all
 * paths are flat siblings of one another with none nested under another. Each nested class stands
 * for one table or view, and all of them except Util implement BaseColumns to inherit the _ID
 * column name. Many also repeat contentUri under a CONTENT_URI alias, while the rest expose
 * contentUri alone.
 */
package com.wellavel.ehub.database;

import android.net.Uri;
import android.provider.BaseColumns;

public class EHubContract {

  /**
   * Root of every URI below; for example, the Jobs URI is this root with the single segment jobs
   * appended.
   */
  public static final Uri CONTENT_URI = Uri.parse("content://com.wellavel.ehub.providers.eHubContentProvider");

  /**
   * Jobs declares its own CONTENT_URI, which hides the outer one inside this class. That is why
   * contentUri names EHubContract.CONTENT_URI explicitly: the simple name here would refer to
   * Jobs.CONTENT_URI before its declaration, which Java rejects as an illegal forward reference.
   */
  public static final class Jobs implements BaseColumns {
    
    public static final Uri contentUri = EHubContract.CONTENT_URI.buildUpon().appendPath("jobs").build();
    /**
     * Must stay below contentUri, because static fields initialize in textual order and this alias
     * copies the value already built above.
     */
    public static final Uri CONTENT_URI = contentUri;
  }
  
  /**
   * Declares no CONTENT_URI of its own, so the unqualified name here resolves to the outer root.
   * JobContacts.CONTENT_URI is not a member and will not compile; callers must use contentUri.
   */
  public static final class JobContacts implements BaseColumns {
    
    public static final Uri contentUri = CONTENT_URI.buildUpon().appendPath("jobcontacts").build();
  }
	
	public static final class JobInstructions implements BaseColumns {
    
    public static final Uri contentUri = CONTENT_URI.buildUpon().appendPath("jobinstructions").build();
  }
	
	/**
	 * Employee2 and OfferedEmployee2 use separate segments, employee and offeredemployee, so their
	 * URIs are distinct siblings rather than one nested under the other.
	 */
	public static final class Employee2 implements BaseColumns {
    
    public static final Uri contentUri = EHubContract.CONTENT_URI.buildUpon().appendPath("employee").build();
    public static final Uri CONTENT_URI = contentUri;
  }
	
	public static final class WorkTickets implements BaseColumns {
    
    public static final Uri contentUri = EHubContract.CONTENT_URI.buildUpon().appendPath("worktickets").build();
    public static final Uri CONTENT_URI = contentUri;
  }
	
	public static final class WorkTicketLookups implements BaseColumns {
    
    public static final Uri contentUri = EHubContract.CONTENT_URI.buildUpon().appendPath("workticketlookups").build();
    public static final Uri CONTENT_URI = contentUri;
  }
	
	public static final class ActiveWorkTicketTasks implements BaseColumns {
    
    public static final Uri contentUri = CONTENT_URI.buildUpon().appendPath("activeWorkTicketTasks").build();
  }
	
	public static final class InventoryWarehouses implements BaseColumns {
    
    public static final Uri contentUri = CONTENT_URI.buildUpon().appendPath("inventoryWarehouses").build();
  }
	
	public static final class InventoryTypes implements BaseColumns {
    
    public static final Uri contentUri = CONTENT_URI.buildUpon().appendPath("inventoryTypes").build();
  }
	
	public static final class InventoryItems implements BaseColumns {
    
    public static final Uri contentUri = CONTENT_URI.buildUpon().appendPath("inventoryItems").build();
  }
	
	public static final class Schedules implements BaseColumns {
    
    public static final Uri contentUri = EHubContract.CONTENT_URI.buildUpon().appendPath("schedules").build();
    public static final Uri CONTENT_URI = contentUri;
  }
	
	public static final class JobBoardSchedules implements BaseColumns {
    
    public static final Uri contentUri = EHubContract.CONTENT_URI.buildUpon().appendPath("jobboardschedules").build();
    public static final Uri CONTENT_URI = contentUri;
  }
	
	public static final class EmergencyContacts implements BaseColumns {
    
    public static final Uri contentUri = EHubContract.CONTENT_URI.buildUpon().appendPath("emergencycontacts").build();
    public static final Uri CONTENT_URI = contentUri;
  }
	
	public static final class OfferedEmployee2 implements BaseColumns {
    
    public static final Uri contentUri = EHubContract.CONTENT_URI.buildUpon().appendPath("offeredemployee").build();
    public static final Uri CONTENT_URI = contentUri;
  }
	
	/**
	 * Both fields below append the same eligibleemployees segment to the same root, so they hold
	 * equal URIs.
	 */
	public static final class EligibleEmployees implements BaseColumns {
    
    public static final Uri contentUri = CONTENT_URI.buildUpon().appendPath("eligibleemployees").build();
    public static final Uri eligibleEmployeesAltUri = CONTENT_URI.buildUpon().appendPath("eligibleemployees").build();
  }
	
	public static final class PsValidations implements BaseColumns {
    
    public static final Uri contentUri = CONTENT_URI.buildUpon().appendPath("psvalidations").build();
  }
	
	/**
	 * Paychecks carries three sibling URIs on the root, each with its own projection, and every
	 * projection starts with the _ID column inherited from BaseColumns.
	 */
	public static final class Paychecks implements BaseColumns {
    
    public static final Uri contentUri = CONTENT_URI.buildUpon().appendPath("paychecks").build();
    /**
     * These are root-level paths, not sub-paths of paychecks, so the details URI is the root plus
     * paycheckdetails.
     */
    public static final Uri paycheckDetailsUri = CONTENT_URI.buildUpon().appendPath("paycheckdetails").build();
    public static final Uri paycheckWageDetailsUri = CONTENT_URI.buildUpon().appendPath("paycheckwagedetails").build();
    /**
     * The paycheck list projection shares _ID, checklogid, netpay, checknumber and
     * isstubavailablefordownload with paycheckDetailsProjection. Only this projection adds
     * searchablecheckdate and shortDate.
     */
    public static final String[] paychecksProjection = { EHubContract.Paychecks._ID, "checklogid", "netpay", "searchablecheckdate", "checknumber", "isstubavailablefordownload", "shortDate"};
    public static final String[] paycheckDetailsProjection = { EHubContract.Paychecks._ID, "checklogid", "checkdate", "netpay", "checknumber", "isstubavailablefordownload", "totalcompensations", "totaldeductions", "totaltaxes", "totalwages"};
    /**
     * Six columns, none shared with the other two projections except _ID.
     */
    public static final String[] paycheckWageDetailsProjection = { EHubContract.Paychecks._ID,"description", "rate", "hours", "typeid", "sectionid"};
  }
	
	public static final class Taxforms implements BaseColumns {
    
    public static final Uri contentUri = EHubContract.CONTENT_URI.buildUpon().appendPath("taxforms").build();
    public static final Uri CONTENT_URI = contentUri;
  }
	
	public static final class WtLedgerItems implements BaseColumns {
    
    public static final Uri contentUri = CONTENT_URI.buildUpon().appendPath("wtLedgerItems").build();
  }
	
	public static final class DashboardItems implements BaseColumns {
    
    public static final Uri contentUri = EHubContract.CONTENT_URI.buildUpon().appendPath("dashboarditems").build();
    public static final Uri CONTENT_URI = contentUri;
  }
	
	/**
	 * The checkpoint group runs through lookup, checkpoint, detail, artifact, response, template
	 * and site. Each group member gets its own root-level segment together with a CONTENT_URI
	 * alias.
	 */
	public static final class CheckpointLookup2 implements BaseColumns {
    
    public static final Uri contentUri = EHubContract.CONTENT_URI.buildUpon().appendPath("checkpointlookup").build();
    public static final Uri CONTENT_URI = contentUri;
  }
	
	public static final class Checkpoint2 implements BaseColumns {
    
    public static final Uri contentUri = EHubContract.CONTENT_URI.buildUpon().appendPath("checkpoint").build();
    public static final Uri CONTENT_URI = contentUri;
  }
	
	public static final class CheckpointDetail implements BaseColumns {
    
    public static final Uri contentUri = EHubContract.CONTENT_URI.buildUpon().appendPath("checkpointdetail").build();
    public static final Uri CONTENT_URI = contentUri;
  }
	
	public static final class CheckpointArtifact implements BaseColumns {
    
    public static final Uri contentUri = EHubContract.CONTENT_URI.buildUpon().appendPath("checkpointartifact").build();
    public static final Uri CONTENT_URI = contentUri;
  }
	
	public static final class CheckpointResponse implements BaseColumns {
    
    public static final Uri contentUri = EHubContract.CONTENT_URI.buildUpon().appendPath("checkpointresponse").build();
    public static final Uri CONTENT_URI = contentUri;
  }
	
	public static final class CheckpointTemplate2 implements BaseColumns {
    
    public static final Uri contentUri = EHubContract.CONTENT_URI.buildUpon().appendPath("checkpointtemplate").build();
    public static final Uri CONTENT_URI = contentUri;
  }
	
	public static final class CheckpointSite2 implements BaseColumns {
    
    public static final Uri contentUri = EHubContract.CONTENT_URI.buildUpon().appendPath("checkpointsite").build();
    public static final Uri CONTENT_URI = contentUri;
  }
	
	public static final class FileMetadata implements BaseColumns {
    
    public static final Uri contentUri = EHubContract.CONTENT_URI.buildUpon().appendPath("filemetadata").build();
    public static final Uri CONTENT_URI = contentUri;
  }
	
	/**
	 * In this action item group, ActionItemStatuses and ActionItemHistoryDetail2 expose only
	 * contentUri, unlike the other four.
	 */
	public static final class ActionItems implements BaseColumns {
    
    public static final Uri contentUri = EHubContract.CONTENT_URI.buildUpon().appendPath("actionitems").build();
    public static final Uri CONTENT_URI = contentUri;
  }
	
	public static final class ActionItemTypes implements BaseColumns {
    
    public static final Uri contentUri = EHubContract.CONTENT_URI.buildUpon().appendPath("actionitemtypes").build();
    public static final Uri CONTENT_URI = contentUri;
  }
	
	public static final class ActionItemStatuses implements BaseColumns {
    
    public static final Uri contentUri = CONTENT_URI.buildUpon().appendPath("actionitemstatuses").build();
  }
	
	public static final class ActionItemHistoryDetail2 implements BaseColumns {
    
    public static final Uri contentUri = CONTENT_URI.buildUpon().appendPath("actionitemhistorydetail").build();
  }
	
	public static final class ActionItemUrgency2 implements BaseColumns {
    
    public static final Uri contentUri = EHubContract.CONTENT_URI.buildUpon().appendPath("actionItemUrgency").build();
    public static final Uri CONTENT_URI = contentUri;
  }
	
	public static final class ActionItemSubType2 implements BaseColumns {
    
    public static final Uri contentUri = EHubContract.CONTENT_URI.buildUpon().appendPath("actionItemSubType").build();
    public static final Uri CONTENT_URI = contentUri;
  }
	
	public static final class Benefits implements BaseColumns {
    
    public static final Uri contentUri = EHubContract.CONTENT_URI.buildUpon().appendPath("benefits").build();
    public static final Uri CONTENT_URI = contentUri;
  }
	
	public static final class Compliance implements BaseColumns {
    
    public static final Uri contentUri = EHubContract.CONTENT_URI.buildUpon().appendPath("compliance").build();
    public static final Uri CONTENT_URI = contentUri;
  }
	
	/**
	 * Of the three timekeeping summary classes for job, employee and employee records, only the
	 * records class also offers a CONTENT_URI alias.
	 */
	public static final class TimekeepingSummaryJob implements BaseColumns {
    
    public static final Uri contentUri = CONTENT_URI.buildUpon().appendPath("timekeepingSummaryJob").build();
  }
	
	public static final class TimekeepingSummaryEmployee implements BaseColumns {
    
    public static final Uri contentUri = CONTENT_URI.buildUpon().appendPath("timekeepingSummaryEmployee").build();
  }
	
	public static final class TimekeepingSummaryEmployeeRecords implements BaseColumns {
    
    public static final Uri contentUri = EHubContract.CONTENT_URI.buildUpon().appendPath("timekeepingSummaryEmployeeRecords").build();
    public static final Uri CONTENT_URI = contentUri;
  }
	
	public static final class PayCheckBatches implements BaseColumns {
    
    public static final Uri contentUri = EHubContract.CONTENT_URI.buildUpon().appendPath("payCheckBatches").build();
    public static final Uri CONTENT_URI = contentUri;
  }
	
	public static final class TimekeepingRecord2 implements BaseColumns {
    
    public static final Uri contentUri = CONTENT_URI.buildUpon().appendPath("timekeepingRecord").build();
  }
	
	public static final class TimekeepingHoursDescription2 implements BaseColumns {
    
    public static final Uri contentUri = CONTENT_URI.buildUpon().appendPath("timekeepingHoursDescription").build();
  }
	
	public static final class AcbItem2 implements BaseColumns {
    
    public static final Uri contentUri = CONTENT_URI.buildUpon().appendPath("acbItem").build();
  }
	
	public static final class DefaultData2 implements BaseColumns {
    
    public static final Uri contentUri = CONTENT_URI.buildUpon().appendPath("defaultData").build();
  }
	
	public static final class Invoice2 implements BaseColumns {
    
    public static final Uri contentUri = EHubContract.CONTENT_URI.buildUpon().appendPath("invoice").build();
    public static final Uri CONTENT_URI = contentUri;
  }
	
	public static final class InvoiceAttachment2 implements BaseColumns {
    
    public static final Uri contentUri = CONTENT_URI.buildUpon().appendPath("invoiceAttachment").build();
  }
	
	public static final class MessageCenter implements BaseColumns {
    
    public static final Uri contentUri = EHubContract.CONTENT_URI.buildUpon().appendPath("messageCenter").build();
    public static final Uri CONTENT_URI = contentUri;
  }
	
	public static final class MessageRecipient implements BaseColumns {
    
    public static final Uri contentUri = EHubContract.CONTENT_URI.buildUpon().appendPath("messageRecipient").build();
    public static final Uri CONTENT_URI = contentUri;
  }
	
	public static final class UserEula implements BaseColumns {
    
    public static final Uri contentUri = CONTENT_URI.buildUpon().appendPath("userEula").build();
  }
	
	/**
	 * Among the time-off classes, only TimeOffRequestHourlyBenefit2 has the CONTENT_URI alias; the
	 * detail, request and group-by classes offer contentUri alone.
	 */
	public static final class TimeOffRequestHourlyBenefit2 implements BaseColumns {
    
    public static final Uri contentUri = EHubContract.CONTENT_URI.buildUpon().appendPath("timeOffRequestHourlyBenefit").build();
    public static final Uri CONTENT_URI = contentUri;
  }
	
	public static final class TimeOffRequestHourlyBenefitDetail implements BaseColumns {
    
    public static final Uri contentUri = CONTENT_URI.buildUpon().appendPath("timeOffRequestHourlyBenefitDetail").build();
  }
	
	public static final class TimeOffRequest2 implements BaseColumns {
    
    public static final Uri contentUri = CONTENT_URI.buildUpon().appendPath("timeOffRequest").build();
  }
	
	public static final class TimeOffRequestDetail2 implements BaseColumns {
    
    public static final Uri contentUri = CONTENT_URI.buildUpon().appendPath("timeOffRequestDetail").build();
  }
	
	public static final class TimeOffRequestListGroupBy implements BaseColumns {
    
    public static final Uri contentUri = CONTENT_URI.buildUpon().appendPath("timeOffRequestListGroupBy").build();
  }
	
	public static final class AbsenceReasons implements BaseColumns {
    
    public static final Uri contentUri = CONTENT_URI.buildUpon().appendPath("absenceReasons").build();
  }
	
	/**
	 * Util is the only nested class that does not implement BaseColumns, so it has no _ID or
	 * _COUNT constants, just the util URI.
	 */
	public static final class Util {

    public static final Uri contentUri = CONTENT_URI.buildUpon().appendPath("util").build();
  }

	public static final class DeficiencyReviews implements BaseColumns {
    
    public static final Uri contentUri = EHubContract.CONTENT_URI.buildUpon().appendPath("deficiencyreviews").build();
    public static final Uri CONTENT_URI = contentUri;
  }
	
	/**
	 * Pairs a summary URI with a details URI, each matched by one of the projections below.
	 */
	public static final class TeamTimeStatus2 implements BaseColumns {
    
    public static final Uri contentUri = EHubContract.CONTENT_URI.buildUpon().appendPath("teamtimestatus").build();
    public static final Uri CONTENT_URI = contentUri;
    /**
     * Sits beside contentUri on the root rather than under it: the path is root plus
     * teamtimestatusdetails, not teamtimestatus followed by details.
     */
    public static final Uri detailsContentUri = EHubContract.CONTENT_URI.buildUpon().appendPath("teamtimestatusdetails").build();
    /**
     * Job-level columns: jobnumber, jobdescription, clockedin, atlunch and clockedout. The details
     * projection below lists person-level columns such as empnumber and the name parts, and both
     * projections begin with _ID.
     */
    public static final String[] teamTimeStatusProjection = { EHubContract.TeamTimeStatus2._ID, "jobnumber", "jobdescription", "clockedin", "atlunch", "clockedout" };
    public static final String[] teamTimeStatusDetailsProjection = { EHubContract.TeamTimeStatus2._ID, "empnumber", "firstname", "middlename", "lastname", "lastpunchtime", "jobstaffstatus", "jobdescription", "isSecurityLevelLower" };
  }
}
