/*
 * Defines and maintains the local SQLite schema of eHub.db through Android's SQLiteOpenHelper. The
 * framework calls onCreate on first open, and onUpgrade or onDowngrade when the stored schema
 * version differs from DATABASE_VERSION. Each of those paths builds every table with createTables,
 * and the version-change paths first drop everything with dropTables, so no cached row survives a
 * version change. UserEula is handled apart from the other tables by a boolean flag on both
 * helpers. That flag lets recreateTables wipe the rest while keeping the acceptance row, and every
 * full rebuild ends with insertDefaultEula seeding a single not-accepted row.
 */
package com.wellavel.ehub.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.wellavel.ehub.util.ToolKit;

public class EHubDatabaseHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper compares this number with the version stored in the database file. Any
     * larger value makes the next open run onUpgrade, and any smaller one runs onDowngrade; both
     * here wipe and rebuild all tables. Changing a CREATE statement below without raising this
     * number leaves existing installs on the old schema, because onCreate runs only for a new
     * file.
     */
    private static final int DATABASE_VERSION = 202134;
    /**
     * File name inside the app's private databases directory. Every instance of this helper uses
     * the same name, so all of them share one file.
     */
    private static final String DATABASE_NAME = "eHub.db";
    /**
     * Tag string handed to ToolKit.Log when the schema is rebuilt on a version change.
     */
    private static final String LOG_TAG = "com.wellavel.ehub.database.i";

    /**
     * No database is opened here. SQLiteOpenHelper opens or creates the file on the first
     * getReadableDatabase or getWritableDatabase call, and the create, upgrade and downgrade
     * callbacks run at that point.
     */
    public EHubDatabaseHelper(Context ctx) {
        // A null cursor factory makes queries return the platform's default cursor type.
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once, when the file has no stored version yet. SQLiteOpenHelper wraps it in a
     * transaction, so a failing CREATE leaves no half-built schema behind and the version is not
     * recorded.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        createTables(database, true);
        // Must follow createTables with the flag set to true, since the INSERT targets UserEula
        // and would fail before that table exists.
        insertDefaultEula(database);
    }

    /**
     * Adds a single UserEula row with eulaHasAccepted set to 0. Nothing here checks for an
     * existing row, so it is only called right after UserEula has been freshly created, which
     * keeps that table at exactly one row.
     */
    private void insertDefaultEula(SQLiteDatabase database) {
        String eulaStmt = "INSERT INTO UserEula ( eulaHasAccepted ) VALUES (0)"; // false
        database.execSQL(eulaStmt);
    }

    /**
     * Issues one CREATE TABLE per cached entity, in a fixed order. None of the statements uses IF
     * NOT EXISTS, so calling this while any of these tables still exists throws an SQLiteException
     * at that statement. Every caller therefore runs dropTables first or works on a new file. No
     * foreign keys are declared, so the creation order carries no dependency. createEulaTable is
     * false only from recreateTables, which keeps the existing UserEula table and its row.
     */
    private static void createTables(SQLiteDatabase database, boolean createEulaTable) {
        // hashCode is declared here with no type, so SQLite gives it no type affinity and keeps
        // whatever value class is bound, unlike the TEXT hashCode columns of most other tables.
        // The same typeless form appears in JobContacts, ActionItemTypes, JobInstructions,
        // ActionItemUrgency and ActionItemSubType.
        String dashboarditemsStmt = "CREATE TABLE dashboarditems (_id INTEGER PRIMARY KEY AUTOINCREMENT, itemID TEXT NOT NULL,moduleType INTEGER NOT NULL,description TEXT NOT NULL,jobNumber TEXT,jobDescription TEXT,fileID INTEGER,url TEXT,eventStartDate TEXT,searchablestartdate TEXT,eventEndDate TEXT,searchableenddate TEXT,isnew TEXT, hashCode)";
        database.execSQL(dashboarditemsStmt);
        // The tab between INTEGER and NOT NULL in deficiencyStatusID is ordinary whitespace to
        // SQLite, so the column is a plain INTEGER NOT NULL. The table has no UNIQUE key, so
        // inserting the same deficiencyID twice yields two rows.
        String deficiencyreviewStmt = "CREATE TABLE DeficiencyReview (_id INTEGER PRIMARY KEY AUTOINCREMENT, deficiencyID INTEGER NOT NULL,checkPointID INTEGER NOT NULL,createdDate TEXT NOT NULL,searchabledeficiencycreatedate TEXT NOT NULL,jobNumber TEXT NOT NULL,jobDescription TEXT NULL,score TEXT NULL,s2 TEXT NULL,s1 TEXT NULL,area TEXT NULL,item TEXT NULL,notes TEXT NULL,details TEXT NULL,performedByName TEXT NULL,performedByID INTEGER NOT NULL,ticketNumber TEXT NULL,deficiencyNotes TEXT NULL,siteDescription TEXT NULL,deficiencyStatusID INTEGER\tNOT NULL,checkpointHasSignatures INTEGER, deficiencyCloseNotesRequired INTEGER, images TEXT NULL, hashCode TEXT)";
        database.execSQL(deficiencyreviewStmt);
        // Columns declared NOT NULL ON CONFLICT REPLACE DEFAULT 0, such as borrowedEmployee and
        // isException, turn an explicit NULL into 0 instead of raising a constraint error:
        // inserting borrowedEmployee = NULL stores 0. Columns with plain NOT NULL, like empNumber
        // and firstName, still reject NULL.
        String employeeStmt = "CREATE TABLE Employee (_id INTEGER PRIMARY KEY AUTOINCREMENT,moduleType INTEGER, empNumber INTEGER NOT NULL,firstName TEXT NOT NULL,middleName TEXT,lastName TEXT NOT NULL,isSecurityLevelLower TEXT NOT NULL,phone1 TEXT,phone1Description TEXT,phone1DescriptionId INTEGER,phone1Extension TEXT,phone2 TEXT,phone2Description TEXT,phone2DescriptionId INTEGER,phone2Extension TEXT,phone3 TEXT,phone3Description TEXT,phone3DescriptionId INTEGER,phone3Extension TEXT,emailAddress TEXT,borrowedEmployee INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,isException INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,address1 TEXT,address2 TEXT,city TEXT,state TEXT,zip TEXT,physicalAddress1 TEXT,physicalAddress2 TEXT,physicalCity TEXT,physicalState TEXT,physicalZip TEXT,hasPendingInfoChanges INTEGER,exceptionDescription TEXT,basePayRate TEXT,payRateEffectiveDate TEXT,hasPendingPayRateChanges INTEGER,hasPendingAddressInfoChanges INTEGER,hasPendingContactInfoChanges INTEGER,jobNumber TEXT,isSMSEnabled INTEGER,isPushEnabled INTEGER,isBorrowedByJob INTEGER,hashCode TEXT,employeeType TEXT,employeeTitle TEXT,employeeSupervisor TEXT,classification TEXT,benefitCategory TEXT)";
        database.execSQL(employeeStmt);
        // SQLite ignores the leading space before CREATE. The five is*Job flags and sharedJob
        // follow the same NULL-to-0 rule as the Employee flags, so a job row built from partial
        // data stores each missing flag as 0.
        String jobStmt = " CREATE TABLE Job (_id INTEGER PRIMARY KEY AUTOINCREMENT, jobNumber TEXT NOT NULL,jobName TEXT NOT NULL,moduleType INTEGER NOT NULL,isHierarchyJob INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,isPSJob INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,isTKJob INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,isQAJob INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,isPrimaryJob INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,jobAddress1 TEXT,jobAddress2 TEXT,jobCity TEXT,jobState TEXT,jobZip TEXT,jobNotes TEXT,jobKeys TEXT,phone1 TEXT,phone1Description TEXT,phone2 TEXT,phone2Description TEXT,phone3 TEXT,phone3Description TEXT,isException INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,exceptionDescription TEXT,discontinueDate TEXT,sharedJob INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,hashCode TEXT, jobProfileHashCode TEXT)";
        database.execSQL(jobStmt);
        String jobContactsStmt = " CREATE TABLE JobContacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, jobNumber TEXT NOT NULL,contactName TEXT NOT NULL,contactPhone TEXT,contactPhoneExtension TEXT,emailAddress TEXT,contactRole TEXT,isPrimaryContact INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0, hashCode)";
        database.execSQL(jobContactsStmt);
        // UNIQUE (ticketNumber, moduleType) ON CONFLICT REPLACE makes a plain INSERT act as an
        // upsert on that pair. Inserting ticket 500 with moduleType 2 while a 500/2 row exists
        // deletes the old row and inserts the new one under a new _id, whereas 500 with moduleType
        // 3 is stored alongside it. statusId has DEFAULT 0 but is nullable, so the 0 is applied
        // only when the column is left out of the insert.
        String workTicketsStmt = "CREATE TABLE WorkTickets (_id INTEGER PRIMARY KEY AUTOINCREMENT, ticketNumber INTEGER NOT NULL,jobNumber TEXT NOT NULL,jobDescription TEXT NOT NULL,startTime INTEGER,startTimeOffset TEXT, taskName TEXT NOT NULL,taskType TEXT,searchablescheduledate TEXT,scheduleDate TEXT,scheduleDateOffset TEXT,completionDate TEXT,statusId INTEGER DEFAULT 0,statusDescription TEXT,qualityScore TEXT, hold TEXT NOT NULL,endTime INTEGER,endTimeOffset TEXT, duration REAL,scheduledCrewHours TEXT,actualCrewHours TEXT,additionalWorkDescription TEXT,completedNotes TEXT,workDescription TEXT,crewid TEXT,crewDescription TEXT,moduleType INTEGER NOT NULL,primarySignatureId INTEGER, primarySignatureDisplayName TEXT, secondarySignatureId INTEGER, secondarySignatureDisplayName TEXT, primarySignatureDateAdded INTEGER, secondarySignatureDateAdded INTEGER, captureSignatures INTEGER, defaultTaxAndInsurancePercentage REAL, forceBudgetsToActuals INTEGER, approved INTEGER, approvedUserName TEXT, approvedDate TEXT, poNumber TEXT, requestedBy TEXT, ScheduleJobAddress1 TEXT, ScheduleJobAddress2 TEXT, ScheduleJobCity TEXT, ScheduleJobState TEXT, ScheduleJobZip TEXT, ProjectName TEXT, IncludeCrewEmployees INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0, hashCode TEXT, UNIQUE (ticketNumber, moduleType) ON CONFLICT REPLACE )";
        database.execSQL(workTicketsStmt);
        // moduleType is declared TEXT here and in WorkTicketLookups, while WorkTickets declares it
        // INTEGER. Under TEXT affinity a bound numeric module type is stored in text form, so 2
        // becomes '2'.
        String activeWorkTicketTasksStmt = "CREATE TABLE ActiveWorkTicketTasks (_id INTEGER PRIMARY KEY AUTOINCREMENT, taskId TEXT,taskName TEXT,workDescription TEXT,moduleType TEXT)";
        database.execSQL(activeWorkTicketTasksStmt);
        // Unlike WorkTickets, uniqueness here is on ticketNumber alone. A row for ticket 500 with
        // moduleType '3' replaces an existing ticket 500 row with moduleType '2', so this table
        // holds at most one row per ticket number regardless of module.
        String workTicketLookupsStmt = "CREATE TABLE WorkTicketLookups (_id INTEGER PRIMARY KEY AUTOINCREMENT, moduleType TEXT, ticketNumber INTEGER NOT NULL, scheduleDate TEXT, scheduleDateOffset TEXT, startTime INTEGER, startTimeOffset TEXT, jobDescription TEXT NOT NULL, taskName TEXT NOT NULL, crewDescription TEXT, statusId INTEGER DEFAULT 0, statusDescription TEXT, hold TEXT NOT NULL, jobNumber TEXT NOT NULL, endTime INTEGER, endTimeOffset TEXT, hasSignatures INTEGER, searchablescheduledate TEXT, hashCode TEXT, UNIQUE (ticketNumber) ON CONFLICT REPLACE)";
        database.execSQL(workTicketLookupsStmt);
        // UNIQUE (cellID) ON CONFLICT REPLACE keeps one row per cellID, and re-inserting a cell
        // replaces the earlier row along with its _id. scheduledworkdate is NOT NULL with no
        // default, so every insert must supply it, while the many flag columns fall back to 0 when
        // given NULL.
        String scheduleStmt = "CREATE TABLE Schedule (_id INTEGER PRIMARY KEY AUTOINCREMENT, moduleType INTEGER, jobNumber TEXT NOT NULL, jobdescription TEXT NOT NULL, companyName TEXT, jobPostID INTEGER NOT NULL, postdescription TEXT NOT NULL, cellID INTEGER NOT NULL, cellLocked INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0, multipleCells INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0, nextDay INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0, workDate INTEGER, workDateTimeZoneOffset TEXT, employeeNumber INTEGER, employeeName TEXT, intimeSort TEXT,intime INTEGER, outtime INTEGER, lunch REAL, hours REAL, searchableDate TEXT, scheduledworkdate INTEGER NOT NULL, borrowedJob INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0, dateChanged TEXT, scheduleDetailsId INTEGER,shiftCode TEXT, offerId INTEGER, offerNotes TEXT, offeredToMe INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0, isAcknowledged INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0, dateAcknowledged INTEGER, hasBeenOffered INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0, isSplitShiftEnable INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0, splitShiftStartTime INTEGER, jobBoardPostingID INTEGER, jobBoardPostingStatus INTEGER, jobBoardPostedByEmployeeNumber INTEGER, filterableDate TEXT, isMirroring INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0, isReconciled INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0, isBorrowedEmployee INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0, hashCode TEXT, UNIQUE (cellID) ON CONFLICT REPLACE)";
        database.execSQL(scheduleStmt);
        // Here isSecurityLevelLower is an INTEGER flag with a NULL-to-0 default. Employee declares
        // the same-named column TEXT NOT NULL with no default, so the two tables expect different
        // values for it.
        String offeredEmployeeStmt = "CREATE TABLE OfferedEmployee (_id INTEGER PRIMARY KEY AUTOINCREMENT, employeeNumber INTEGER, firstName TEXT, lastName TEXT, middleName TEXT, latestOfferId INTEGER, responseTypeId INTEGER, responseTypeString TEXT, isSecurityLevelLower INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,hashCode TEXT)";
        database.execSQL(offeredEmployeeStmt);
        // isBorrowed is NOT NULL with no default and no conflict clause, so any insert that omits
        // it or passes NULL fails. isRegisteredForPush, just before it, becomes 0 instead.
        String eligibleEmployeesStmt = "CREATE TABLE EligibleEmployees (_id INTEGER PRIMARY KEY AUTOINCREMENT, employeeNumber INTEGER, firstName TEXT, middleName TEXT, lastName TEXT, status TEXT, searchSatus TEXT, milesFromJobSite REAL, lastDayWorked TEXT, payRate REAL, hours REAL, validationResults TEXT, isRegisteredForPush INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,isBorrowed INTEGER NOT NULL)";
        database.execSQL(eligibleEmployeesStmt);
        String psValidationsStmt = "CREATE TABLE PSValidations (_id INTEGER PRIMARY KEY AUTOINCREMENT, employeeNumber INTEGER, type TEXT, state INTEGER, title TEXT, message TEXT)";
        database.execSQL(psValidationsStmt);
        // No UNIQUE key here. lookupID, performedByName, performedDate and dateAdded are required,
        // and repeating a lookupID adds a second row instead of replacing the first.
        String checkpointLookupStmt = "CREATE TABLE CheckpointLookup (_id INTEGER PRIMARY KEY AUTOINCREMENT, jobNumber TEXT NOT NULL,jobName TEXT, lookupID INTEGER NOT NULL,employeeNumber INTEGER,employeeName TEXT,templateDescription TEXT,templateTypeDescription TEXT,performedByName TEXT NOT NULL,performedDate TEXT NOT NULL, performedTime TEXT, actualScore INTEGER, totalPossibleScore INTEGER, status TEXT, score TEXT, percent REAL, serverTimeZone TEXT, dateAdded TEXT NOT NULL, userAdded TEXT, hashCode TEXT)";
        database.execSQL(checkpointLookupStmt);
        // UNIQUE (checkpointID) ON CONFLICT REPLACE keeps one row per checkpointID. checkpointID
        // itself is nullable, and SQLite treats NULLs as distinct in UNIQUE constraints, so rows
        // with a NULL checkpointID are never replaced. publishToESS and publishToSuper must be
        // supplied, while publishToCSS, imageCount and dirty default to 0 on NULL.
        String checkpointStmt = "CREATE TABLE Checkpoint (_id INTEGER PRIMARY KEY AUTOINCREMENT,checkpointID INTEGER,jobNumber TEXT NOT NULL,employeeNumber INTEGER,employeeName TEXT,employeeFirstName TEXT,employeeMiddleName TEXT,employeeLastName TEXT,siteID INTEGER,templateID INTEGER NOT NULL,templateDescription TEXT,templateTypeDescription TEXT,statusID INTEGER NOT NULL,deficiencyCount INTEGER,notes TEXT,actualScore INTEGER,totalPossibleScore INTEGER,qualityObjective REAL,modified INTEGER,performedByName TEXT,performedDate TEXT,performedTime TEXT,imageCount INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,publishToESS INTEGER NOT NULL,publishToCSS INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,publishToSuper INTEGER NOT NULL,images TEXT,dirty INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,primarySignatureId TEXT, primarySignatureDisplayName TEXT, secondarySignatureId TEXT, secondarySignatureDisplayName TEXT, hasSignature INTEGER, captureSignatures INTEGER, primarySignatureDateAdded INTEGER, secondarySignatureDateAdded INTEGER, addedImages TEXT, removedImages TEXT, deficiencyNotesRequired INTEGER, signatureRequired INTEGER, hashCode TEXT, UNIQUE (checkpointID) ON CONFLICT REPLACE)";
        database.execSQL(checkpointStmt);
        // With no UNIQUE key, detail rows accumulate per checkpointID until deleted. Image changes
        // are tracked in images_deleted and images_added, whereas Checkpoint names its
        // counterparts addedImages and removedImages.
        String checkpointDetailStmt = "CREATE TABLE CheckpointDetail (_id INTEGER PRIMARY KEY AUTOINCREMENT,jobNumber TEXT NOT NULL,checkpointID INTEGER NOT NULL,checkpointDetailID INTEGER NOT NULL,parentID INTEGER,areaID INTEGER,itemID INTEGER,description TEXT NOT NULL,isDeficient INTEGER NOT NULL,notes TEXT,itemDetailNotes TEXT,responseMethodID INTEGER,responseMethodDetailID INTEGER,defaultResponseMethodDetailID INTEGER,hasWorkTicketAssigned INTEGER,imageCount INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,dirty INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,images_deleted TEXT,images_added TEXT,readOnly INTEGER,images TEXT, hashCode TEXT)";
        database.execSQL(checkpointDetailStmt);
        // Each row pairs a required artifactId with a nullable path; unlike most tables, this one
        // has no hashCode column.
        String checkpointArtifactStmt = "CREATE TABLE CheckpointArtifact (_id INTEGER PRIMARY KEY AUTOINCREMENT,artifactId INTEGER NOT NULL,path TEXT)";
        database.execSQL(checkpointArtifactStmt);
        String checkpointResponseStmt = "CREATE TABLE CheckpointResponses (_id INTEGER PRIMARY KEY AUTOINCREMENT,checkpointID INTEGER NOT NULL,responseMethodID INTEGER NOT NULL,responseMethodDetailID INTEGER NOT NULL,responseMethodDetailDesc TEXT NOT NULL, responseMethodIsDeficient INTEGER NOT NULL, hashCode TEXT)";
        database.execSQL(checkpointResponseStmt);
        // UNIQUE (checkpointTemplateID) ON CONFLICT REPLACE makes a re-inserted template replace
        // the stored one, and CheckpointSites below applies the same rule to checkpointSiteID.
        String checkpointTemplateStmt = "CREATE TABLE CheckpointTemplate (_id INTEGER PRIMARY KEY AUTOINCREMENT,jobNumber TEXT NOT NULL,checkpointTemplateID INTEGER NOT NULL,description TEXT NOT NULL,templateType TEXT,responseSystemID INTEGER,qualityObjective REAL,notes TEXT,active INTEGER, hashCode TEXT, UNIQUE (checkpointTemplateID) ON CONFLICT REPLACE)";
        database.execSQL(checkpointTemplateStmt);
        String checkpointSitesStmt = "CREATE TABLE CheckpointSites (_id INTEGER PRIMARY KEY AUTOINCREMENT,jobNumber TEXT NOT NULL,checkpointSiteID INTEGER NOT NULL,description TEXT NOT NULL, hashCode TEXT, UNIQUE (checkpointSiteID) ON CONFLICT REPLACE)";
        database.execSQL(checkpointSitesStmt);
        // Replacement is keyed on the id column, separate from the local _id, so inserting an item
        // whose id already exists swaps in the new row. jobName, jobNumber, categoryID, typeID and
        // created are NOT NULL with no defaults and must always be provided.
        String actionItemStmt = "CREATE TABLE ActionItems (_id INTEGER PRIMARY KEY AUTOINCREMENT, description TEXT,id INTEGER,AmIRecipient TEXT,canchangejob  INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,canChangeStatus  INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,canChangeType  INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,categoryID INTEGER NOT NULL,completed  INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,modified TEXT,rootID INTEGER,UserAdded TEXT,jobName TEXT NOT NULL,jobNumber TEXT NOT NULL,statusID INTEGER,statusDescription TEXT,typeID INTEGER NOT NULL,typeName TEXT,subTypeID INTEGER,subTypeDescription TEXT,created TEXT NOT NULL,createdTimeZone TEXT,searchableactionitemdate TEXT,millisdate TEXT,originatorName TEXT,originatorEmail TEXT,urgencyID INTEGER,urgencyDescription TEXT,hashCode TEXT,UNIQUE (id) ON CONFLICT REPLACE)";
        database.execSQL(actionItemStmt);
        String actionItemTypesStmt = "CREATE TABLE ActionItemTypes (_id INTEGER PRIMARY KEY AUTOINCREMENT, typeID INTEGER NOT NULL,typeDescription TEXT NOT NULL, hashCode)";
        database.execSQL(actionItemTypesStmt);
        String actionItemStatusesStmt = "CREATE TABLE ActionItemStatuses (_id INTEGER PRIMARY KEY AUTOINCREMENT, statusID INTEGER NOT NULL,isCompletedStatus TEXT,isDefaultStatus TEXT,statusDescription TEXT, hashCode TEXT)";
        database.execSQL(actionItemStatusesStmt);
        // hasImage is NOT NULL DEFAULT 0 without ON CONFLICT REPLACE, so omitting it stores 0 but
        // binding an explicit NULL fails. The contains* flags in the same table, by contrast, turn
        // NULL into 0.
        String actionItemHistoryDetailStmt = "CREATE TABLE ActionItemHistoryDetail (_id INTEGER PRIMARY KEY AUTOINCREMENT, rowNumber INTEGER NOT NULL,actionItemHistoryId INTEGER NOT NULL,jobNumber TEXT,jobDescription TEXT,typeId INTEGER,typeDescription TEXT,subTypeId INTEGER,subTypeDescription TEXT,urgencyID INTEGER,urgencyDescription TEXT,description TEXT,statusDescription TEXT,dateAdded TEXT,sentFrom TEXT,participants TEXT,participantsDisplay TEXT,containsParticipants INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,content TEXT,contentDisplay TEXT,containsContent INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,changeMessage TEXT,containsChangeMessage INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,rootId INTEGER, fileId INTEGER, hasImage INTEGER NOT NULL DEFAULT 0, imageUri TEXT, hashCode TEXT)";
        database.execSQL(actionItemHistoryDetailStmt);
        String hourlyBenefitsStmt = "CREATE TABLE HourlyBenefits (_id INTEGER PRIMARY KEY AUTOINCREMENT, benefitDescription TEXT,transactionDate TEXT NOT NULL,searchableTransactionDate TEXT,hours REAL,description TEXT,dateAvailable TEXT,totalHoursAvailable REAL,hoursAvailable REAL,employeeNumber INTEGER,isSummary INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0)";
        database.execSQL(hourlyBenefitsStmt);
        String complianceStmt = "CREATE TABLE Compliance (_id INTEGER PRIMARY KEY AUTOINCREMENT, complianceDescription TEXT,dateCompleted TEXT,notes TEXT,score INTEGER,employeeNumber INTEGER,skipped INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,expirationDate TEXT,statusDescription TEXT,complianceStatus TEXT,complianceSection INTEGER)";
        database.execSQL(complianceStmt);
        String timekeepingSummaryJobStmt = "CREATE TABLE TimekeepingSummaryJob (_id INTEGER PRIMARY KEY AUTOINCREMENT, jobNumber TEXT NOT NULL,jobDescription TEXT,dailyBudgetedHours REAL,projectBudgetedHours REAL,hours REAL, hashCode TEXT)";
        database.execSQL(timekeepingSummaryJobStmt);
        String timekeepingSummaryEmployeeStmt = "CREATE TABLE TimekeepingSummaryEmployee (_id INTEGER PRIMARY KEY AUTOINCREMENT, employeeName TEXT,employeeNumber TEXT,isBorrowedEmployee INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,totalApproved INTEGER,totalDenied INTEGER,totalPending INTEGER,totalJobs INTEGER,totalHours REAL, hashCode TEXT)";
        database.execSQL(timekeepingSummaryEmployeeStmt);
        // reviewedByOtherUser and the other flag columns default to 0 on NULL. inTime and outTime
        // are TEXT here, while Schedule stores intime and outtime as INTEGER.
        String timekeepingRecordStmt = "CREATE TABLE TimekeepingRecord (_id INTEGER PRIMARY KEY AUTOINCREMENT, isReviewed INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,statusDescription TEXT,employeeName TEXT,employeeNumber TEXT,jobDescription TEXT,allowMultiPunch INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,allowRestBreaks INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,allowOnDutyMeals INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,jobNumber TEXT,isMyJob INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,isPaid INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,isLocked INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,isTimeLocked INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,workTicketNumber INTEGER,categoryId INTEGER,categoryDetailId INTEGER,workDate INTEGER,searchableWorkDate TEXT,timeZoneOffset TEXT,inTime TEXT,outTime TEXT,lunch REAL,hours REAL,changeReasonDescription TEXT,changeReasonId INTEGER,notes TEXT,hasException INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,exceptionDescription TEXT,historyParentId INTEGER,lastHistoryId INTEGER,recordTypeId INTEGER,tkHoursId INTEGER,approvedByEmployeeNumber INTEGER,submittedByEmployeeNumber INTEGER,isMyEmployee INTEGER,hashCode TEXT,reviewedByOtherUser INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,reviewerName TEXT)";
        database.execSQL(timekeepingRecordStmt);
        String acbItemStmt = "CREATE TABLE AcbItem (_id INTEGER PRIMARY KEY AUTOINCREMENT, acbId INTEGER,active INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,description TEXT, moduleType INTEGER, hashCode TEXT)";
        database.execSQL(acbItemStmt);
        String timekeepingHoursDescriptionStmt = "CREATE TABLE TimekeepingHoursDescription (_id INTEGER PRIMARY KEY AUTOINCREMENT, categoryDetailId INTEGER,categoryId INTEGER,hoursTypeDescription TEXT,isDefault INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0,timesheetDescription TEXT,longDescription TEXT, hoursAvailable REAL, hashCode TEXT,active INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0)";
        database.execSQL(timekeepingHoursDescriptionStmt);
        // Holds a single showReviewed column. Nothing in this helper inserts a row into it, so the
        // table starts empty after every build.
        String defaultDataStmt = "CREATE TABLE DefaultData (_id INTEGER PRIMARY KEY AUTOINCREMENT, showReviewed INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0)";
        database.execSQL(defaultDataStmt);
        String invoiceStmt = "CREATE TABLE Invoice (_id INTEGER PRIMARY KEY AUTOINCREMENT, number INTEGER, date TEXT, amount REAL, daysPastDue INTEGER, hasInvoiceAttachment INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0, numberOfOtherAttachments INTEGER, amountLeft REAL, jobNumber TEXT, jobDescription TEXT, invoicePdfId INTEGER, hashCode TEXT)";
        database.execSQL(invoiceStmt);
        String invoiceAttachmentStmt = "CREATE TABLE InvoiceAttachment (_id INTEGER PRIMARY KEY AUTOINCREMENT, attachmentId INTEGER, fileName TEXT, invoiceNumber INTEGER, convertedFileSize TEXT, fileLastModified TEXT, moduleType INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0, hashCode TEXT)";
        database.execSQL(invoiceAttachmentStmt);
        String taxFormStmt = "CREATE TABLE TaxForms (_id INTEGER PRIMARY KEY AUTOINCREMENT, documentId INTEGER NOT NULL, typeId INTEGER NOT NULL, typeDescription TEXT, taxYear TEXT, companyName TEXT, pdfURL TEXT, instructionspdfurl TEXT, employeeId TEXT, hashCode TEXT)";
        database.execSQL(taxFormStmt);
        // Every ledger row needs ticketNumber, moduleType, ledgerId and isBudget. There is no
        // UNIQUE key, so the same ledgerId inserted twice is stored twice.
        String wtledgeritemStmt = "CREATE TABLE WTLedgerItems (_id INTEGER PRIMARY KEY AUTOINCREMENT, ticketNumber INTEGER NOT NULL, moduleType INTEGER NOT NULL, ledgerId INTEGER NOT NULL, relatedScheduleId INTEGER, isDetail INTEGER, isBudget INTEGER NOT NULL, scheduleDetailId INTEGER, isBillable INTEGER, updateToJobBudgets INTEGER, budgetDescriptionId INTEGER, budgetDescription TEXT, budgetTypeId INTEGER, budgetTypeDescription TEXT, invoiceDescription TEXT, quantity REAL, price REAL, measure TEXT, extension REAL, taxInsuranceRate REAL, invoiceDetailId INTEGER, recurringInvoiceDetailId INTEGER, sourceId INTEGER, sourceValue INTEGER, printOrder INTEGER, dateAdded TEXT, dateChanged TEXT, userAdded TEXT, userChanged TEXT, multiDayId INTEGER, hashCode TEXT)";
        database.execSQL(wtledgeritemStmt);
        String inventoryWarehousesStmt = "CREATE TABLE InventoryWarehouses (_id INTEGER PRIMARY KEY AUTOINCREMENT, warehouseID INTEGER NOT NULL,warehouseDescription TEXT NOT NULL,active INTEGER,isDefaultWarehouse INTEGER,hashCode TEXT)";
        database.execSQL(inventoryWarehousesStmt);
        String inventoryTypesStmt = "CREATE TABLE InventoryTypes (_id INTEGER PRIMARY KEY AUTOINCREMENT, typeID INTEGER NOT NULL,typeDescription TEXT NOT NULL,active INTEGER,hashCode TEXT)";
        database.execSQL(inventoryTypesStmt);
        String inventoryRequestsStmt = "CREATE TABLE InventoryRequests (_id INTEGER PRIMARY KEY AUTOINCREMENT, requestID INTEGER NOT NULL,warehouseID INTEGER NOT NULL,warehouse TEXT NOT NULL,typeID INTEGER NOT NULL,Type TEXT NOT NULL,statusID INTEGER NOT NULL,statusDescription TEXT NOT NULL,jobNumber TEXT NOT NULL,jobName TEXT NOT NULL,notes TEXT,issueDate TEXT,hashCode TEXT)";
        database.execSQL(inventoryRequestsStmt);
        String inventoryItemStmt = "CREATE TABLE InventoryItems (_id INTEGER PRIMARY KEY AUTOINCREMENT, itemNumber TEXT NOT NULL, itemDescription TEXT, itemTypeId INTEGER NOT NULL, itemTypeDescription TEXT NOT NULL, measureId INTEGER, measureDescription TEXT, warehouseId INTEGER, quantity REAL, price REAL, extension REAL, hashCode TEXT)";
        database.execSQL(inventoryItemStmt);
        // UNIQUE (messageID, moduleType) ON CONFLICT REPLACE works like the WorkTickets pair: the
        // same messageID under two module types is stored twice, and under one type it is
        // replaced. MessageRecipient below refers to it only through the msgID text, with no
        // declared constraint.
        String messageCenterStmt = "CREATE TABLE MessageCenter (_id INTEGER PRIMARY KEY AUTOINCREMENT, moduleType INTEGER, messageID TEXT NOT NULL, createdDate TEXT, createdBy INTEGER, messageTitle TEXT NOT NULL, messageBody TEXT, messageViewed TEXT, messageHasAttachments TEXT, images TEXT, hashCode TEXT, UNIQUE (messageID, moduleType) ON CONFLICT REPLACE )";
        database.execSQL(messageCenterStmt);
        String messageRecipientStmt = "CREATE TABLE MessageRecipient (_id INTEGER PRIMARY KEY AUTOINCREMENT, msgID TEXT NOT NULL, recipientID INTEGER, recipientFullName TEXT, hasViewed TEXT, hashCode TEXT)";
        database.execSQL(messageRecipientStmt);
        // moduleItemId and moduleItemIdString are both NOT NULL, so every insert must supply the
        // item key in both forms.
        String fileMetadataStmt = "CREATE TABLE FileMetadata (_id INTEGER PRIMARY KEY AUTOINCREMENT, moduleType INTEGER NOT NULL, moduleItemId INTEGER NOT NULL, fileId INTEGER NOT NULL, dateAdded TEXT NOT NULL, markedForUpload INTEGER, moduleItemIdString TEXT NOT NULL, hashCode TEXT)";
        database.execSQL(fileMetadataStmt);
        String timekeepingSummaryEmployeeRecordsStmt = "CREATE TABLE TimekeepingSummaryEmployeeRecords (_id INTEGER PRIMARY KEY AUTOINCREMENT, jobNumber TEXT,jobDescription TEXT,paycheckDescription TEXT,employeeNumber TEXT,workDate INTEGER,hours REAL,doubleTimeHours REAL,overtimeHours REAL,regularHours REAL,payRate REAL,categoryDetailID INTEGER,doubleTimeDollars REAL,overtimeDollars REAL,regularDollars REAL,doubleTimePayRate REAL,overtimePayRate REAL,searchableWorkDate TEXT,summaryKey TEXT,hashCode TEXT)";
        database.execSQL(timekeepingSummaryEmployeeRecordsStmt);
        String payCheckBatchesStmt = "CREATE TABLE PayCheckBatches (_id INTEGER PRIMARY KEY AUTOINCREMENT, payPeriodFrom INTEGER,searchablePayPeriodFrom TEXT,payPeriodTo INTEGER,searchablePayPeriodTo TEXT,hashCode TEXT)";
        database.execSQL(payCheckBatchesStmt);
        String jobBoardScheduleDetailsStmt = "CREATE TABLE JobBoardScheduleDetails (_id INTEGER PRIMARY KEY AUTOINCREMENT, jobNumber TEXT NOT NULL, jobdescription TEXT NOT NULL, postdescription TEXT NOT NULL, workDate INTEGER, intime INTEGER, outtime INTEGER, hours REAL, doubletimehours REAL, overtimehours REAL, payrate REAL, notes TEXT, systemnotes TEXT, cellid INTEGER, searchableDate TEXT, scheduleDetailsId INTEGER,jobBoardPostingID INTEGER, jobBoardPostingStatus INTEGER, jobBoardPostedByEmployeeNumber INTEGER, dateChanged TEXT, employeeName TEXT, hashCode TEXT )";
        database.execSQL(jobBoardScheduleDetailsStmt);
        String emergencyContactsStmt = "CREATE TABLE EmergencyContacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, firstName TEXT, lastName TEXT, relationship TEXT, primaryPhone TEXT, secondaryPhone TEXT, email TEXT, address1 TEXT, address2 TEXT, city TEXT, state TEXT, zip TEXT, hashCode TEXT )";
        database.execSQL(emergencyContactsStmt);
        // This statement also has a leading space and an untyped hashCode column. Its id is TEXT
        // NOT NULL, whereas EmergencyContacts declares its id as a nullable INTEGER.
        String jobInstructionsStmt = " CREATE TABLE JobInstructions (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT NOT NULL,jobNumber TEXT NOT NULL,title TEXT NOT NULL,description TEXT NOT NULL,hashCode)";
        database.execSQL(jobInstructionsStmt);
        String actionitemurgencyStmt = "CREATE TABLE ActionItemUrgency (_id INTEGER PRIMARY KEY AUTOINCREMENT, urgencyID INTEGER,urgencyDescription TEXT, hashCode)";
        database.execSQL(actionitemurgencyStmt);
        String timeoffrequesthourlybenefitStmt = "CREATE TABLE TimeOffRequestHourlyBenefit (_id INTEGER PRIMARY KEY AUTOINCREMENT, BenefitId INTEGER NOT NULL,BenefitDescription TEXT NOT NULL, CurrentHours REAL, PendingHours REAL, TotalHours REAL, hashCode TEXT)";
        database.execSQL(timeoffrequesthourlybenefitStmt);
        String timeoffrequesthourlybenefitdetailStmt = "CREATE TABLE TimeOffRequestHourlyBenefitDetail (_id INTEGER PRIMARY KEY AUTOINCREMENT, BenefitID INTEGER NOT NULL,Hours REAL, WorkDate INTEGER, Type INTEGER, Source INTEGER, BenefitDetailID INTEGER, hashCode TEXT)";
        database.execSQL(timeoffrequesthourlybenefitdetailStmt);
        // CanUpdate and CanCancel turn NULL into 0, and TimeOffRequestListGroupBy repeats both
        // flags along with CreatedBy. All three time-off tables carry TimeOffRequestID as a plain
        // column with no declared link between them.
        String timeoffrequestStmt = "CREATE TABLE TimeOffRequest (_id INTEGER PRIMARY KEY AUTOINCREMENT, TimeOffRequestID INTEGER NOT NULL,EmployeeNumber INTEGER, EmployeeName TEXT, ReasonID INTEGER, CreationDate INTEGER, LastUpdateDate INTEGER, Status INTEGER, Notes TEXT, Comments TEXT, CanUpdate INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0, CanCancel INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0, SVReasonID INTEGER, hashCode TEXT, CreatedBy INTEGER)";
        database.execSQL(timeoffrequestStmt);
        String timeoffrequestdetailStmt = "CREATE TABLE TimeOffRequestDetail (_id INTEGER PRIMARY KEY AUTOINCREMENT, TimeOffRequestDetailID INTEGER NOT NULL,TimeOffRequestID INTEGER, JobNumber TEXT, JobDescription TEXT, BenefitId INTEGER, BenefitDescription TEXT, WorkDate TEXT, Hours REAL, AllowedJob INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0, CategoryDetailID INTEGER, HoursDescription TEXT, TKHoursID INTEGER, LockedForPayment INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0, Paid INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0, hashCode TEXT)";
        database.execSQL(timeoffrequestdetailStmt);
        String timeoffrequestlistgroupbyStmt = "CREATE TABLE TimeOffRequestListGroupBy (_id INTEGER PRIMARY KEY AUTOINCREMENT, TimeOffRequestID INTEGER NOT NULL,EmployeeNumber INTEGER, Status INTEGER, DateRange TEXT, ReasonDescription TEXT, Hours REAL, WorkDate TEXT, CanUpdate INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0, CanCancel INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0, hashCode TEXT, CreatedBy INTEGER)";
        database.execSQL(timeoffrequestlistgroupbyStmt);
        String absencereasonsStmt = "CREATE TABLE AbsenceReasons (_id INTEGER PRIMARY KEY AUTOINCREMENT, ID INTEGER NOT NULL,Description TEXT, Active INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0, RequestType INTEGER, ReasonDescription TEXT, hashCode TEXT)";
        database.execSQL(absencereasonsStmt);
        String actionitemsubtypeStmt = "CREATE TABLE ActionItemSubType (_id INTEGER PRIMARY KEY AUTOINCREMENT, subTypeID INTEGER,subTypeDescription TEXT, hashCode)";
        database.execSQL(actionitemsubtypeStmt);




        // Skipped when called from recreateTables, because UserEula still exists there and an
        // unconditional CREATE would throw.
        if (createEulaTable) {
            // eulaHasAccepted turns NULL into 0, so an insert that binds NULL records not
            // accepted.
            String eulaStmt = "CREATE TABLE UserEula (_id INTEGER PRIMARY KEY AUTOINCREMENT, eulaHasAccepted INTEGER NOT NULL ON CONFLICT REPLACE DEFAULT 0)";
            database.execSQL(eulaStmt);
        }
    }

    /**
     * Drops each table that createTables builds; every name in the create list appears here, so
     * with deleteEulaTable true the file is left with none of this helper's tables. IF EXISTS lets
     * it run against an older file that lacks some tables. A table added to createTables must also
     * be added here, or the next rebuild fails when its CREATE meets the surviving table. The drop
     * order differs slightly from the create order, which no foreign key depends on.
     */
    private static void dropTables(SQLiteDatabase database, boolean deleteEulaTable) {
        database.execSQL("DROP TABLE IF EXISTS dashboarditems");
        database.execSQL("DROP TABLE IF EXISTS DeficiencyReview");
        database.execSQL("DROP TABLE IF EXISTS Employee");
        database.execSQL("DROP TABLE IF EXISTS Job");
        database.execSQL("DROP TABLE IF EXISTS JobContacts");
        database.execSQL("DROP TABLE IF EXISTS WorkTickets");
        database.execSQL("DROP TABLE IF EXISTS WorkTicketLookups");
        database.execSQL("DROP TABLE IF EXISTS ActiveWorkTicketTasks");
        database.execSQL("DROP TABLE IF EXISTS Schedule");
        database.execSQL("DROP TABLE IF EXISTS OfferedEmployee");
        database.execSQL("DROP TABLE IF EXISTS EligibleEmployees");
        database.execSQL("DROP TABLE IF EXISTS PSValidations");
        database.execSQL("DROP TABLE IF EXISTS CheckpointLookup");
        database.execSQL("DROP TABLE IF EXISTS Checkpoint");
        database.execSQL("DROP TABLE IF EXISTS CheckpointDetail");
        database.execSQL("DROP TABLE IF EXISTS CheckpointArtifact");
        database.execSQL("DROP TABLE IF EXISTS CheckpointResponses");
        database.execSQL("DROP TABLE IF EXISTS CheckpointTemplate");
        database.execSQL("DROP TABLE IF EXISTS CheckpointSites");
        database.execSQL("DROP TABLE IF EXISTS ActionItems");
        database.execSQL("DROP TABLE IF EXISTS ActionItemTypes");
        database.execSQL("DROP TABLE IF EXISTS ActionItemStatuses");
        database.execSQL("DROP TABLE IF EXISTS ActionItemHistoryDetail");
        database.execSQL("DROP TABLE IF EXISTS HourlyBenefits");
        database.execSQL("DROP TABLE IF EXISTS Compliance");
        database.execSQL("DROP TABLE IF EXISTS TaxForms");
        database.execSQL("DROP TABLE IF EXISTS TimekeepingSummaryJob");
        database.execSQL("DROP TABLE IF EXISTS TimekeepingSummaryEmployee");
        database.execSQL("DROP TABLE IF EXISTS TimekeepingRecord");
        database.execSQL("DROP TABLE IF EXISTS TimekeepingHoursDescription");
        database.execSQL("DROP TABLE IF EXISTS AcbItem");
        database.execSQL("DROP TABLE IF EXISTS DefaultData");
        database.execSQL("DROP TABLE IF EXISTS Invoice");
        database.execSQL("DROP TABLE IF EXISTS InvoiceAttachment");
        database.execSQL("DROP TABLE IF EXISTS WTLedgerItems");
        database.execSQL("DROP TABLE IF EXISTS InventoryWarehouses");
        database.execSQL("DROP TABLE IF EXISTS InventoryTypes");
        database.execSQL("DROP TABLE IF EXISTS InventoryRequests");
        database.execSQL("DROP TABLE IF EXISTS InventoryItems");
        database.execSQL("DROP TABLE IF EXISTS MessageCenter");
        database.execSQL("DROP TABLE IF EXISTS MessageRecipient");
        database.execSQL("DROP TABLE IF EXISTS FileMetadata");
        database.execSQL("DROP TABLE IF EXISTS TimekeepingSummaryEmployeeRecords");
        database.execSQL("DROP TABLE IF EXISTS PayCheckBatches");
        database.execSQL("DROP TABLE IF EXISTS JobBoardScheduleDetails");
        database.execSQL("DROP TABLE IF EXISTS EmergencyContacts");
        database.execSQL("DROP TABLE IF EXISTS ActionItemUrgency");
        database.execSQL("DROP TABLE IF EXISTS JobInstructions");
        database.execSQL("DROP TABLE IF EXISTS TimeOffRequestHourlyBenefit");
        database.execSQL("DROP TABLE IF EXISTS TimeOffRequestHourlyBenefitDetail");
        database.execSQL("DROP TABLE IF EXISTS TimeOffRequest");
        database.execSQL("DROP TABLE IF EXISTS TimeOffRequestDetail");
        database.execSQL("DROP TABLE IF EXISTS TimeOffRequestListGroupBy");
        database.execSQL("DROP TABLE IF EXISTS AbsenceReasons");
        database.execSQL("DROP TABLE IF EXISTS ActionItemSubType");



        // False only from recreateTables, so the acceptance row survives a data reset there. The
        // version-change paths pass true and reseed the row.
        if (deleteEulaTable) {
            database.execSQL("DROP TABLE IF EXISTS UserEula");
        }
    }


    /**
     * Wipes cached data on a database the caller already holds open: every table except UserEula
     * is dropped and rebuilt empty, while UserEula and its eulaHasAccepted value stay as they
     * were. The two false flags must match. Dropping UserEula without recreating it would leave
     * the table missing, and recreating it without dropping would make CREATE throw. No
     * transaction is opened here, so the caller decides whether the drop and create run
     * atomically.
     */
    public void recreateTables(SQLiteDatabase database) {
        dropTables(database, false);
        createTables(database, false);
    }


    /**
     * Overriding this replaces SQLiteOpenHelper's default downgrade behavior, which throws.
     * Installing a build with a lower DATABASE_VERSION therefore rebuilds the schema instead of
     * failing to open.
     */
    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // The framework calls this only when the stored version is higher, so the check mirrors
        // that condition; equal versions would do nothing.
        if (oldVersion > newVersion) {
            ToolKit.Log(LOG_TAG, "updating database schema");
            // Passing true drops UserEula too, so a downgrade resets acceptance, and the recreated
            // table gets one row with eulaHasAccepted 0 from insertDefaultEula.
            dropTables(database, true);
            createTables(database, true);
            insertDefaultEula(database);
        }
    }

    /**
     * Migration is a full rebuild rather than per-version ALTER steps. Going from stored version
     * 202133 to 202134, for example, discards every cached row, including the acceptance row, and
     * recreates the current schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // The framework calls this only when oldVersion is below newVersion, so the body runs on
        // every upgrade.
        if (oldVersion < newVersion) {
            ToolKit.Log(LOG_TAG, "updating database schema");
            dropTables(database, true);
            createTables(database, true);
            // Reseeds the single not-accepted row, matching the state onCreate leaves on a fresh
            // install.
            insertDefaultEula(database);
        }
    }
}
