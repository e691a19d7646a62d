package com.wellavel.ehub.model;

import android.content.Context;
import android.database.Cursor;

import com.wellavel.ehub.entity.UpdateFileRequest;
import com.wellavel.ehub.entity.WSTicketLedgerItem;
import com.wellavel.ehub.entity.WSTicketRequest;
import com.wellavel.ehub.entity.WorkTicket;

import app.actions.SignatureSlot;

/**
 * IWorkTicketModel class, a model for an WorkTickets where the RSM model
 */
public interface IWorkTicketModel extends IModel {

    int getWorkTickets(String employeeNumberJob);

    int getOpenWorkTickets();

    int getWorkTicket(String workTicketId);

    /**
     * The caller owns the returned Cursor and must close it.
     */
    Cursor getLocalWorkTicket(String rowId);

    /**
     * Maps a server work ticket id to its local row id.
     */
    long getWorkTicketRowId(String workTicketId);

    int getCrews();

    int getScheduleTypes();

    /**
     * fileSize is a long, so files larger than an int can hold are supported.
     */
    int saveFileMetaData(String localName, String folder, String options, String applicationID,
                            int categoryId, long fileSize);

    int getFileCategories();

    int getWorkTicketBudgetDescriptions();

    int getAnEmployeesWorkTickets(String employeeNumber);

    int getWorkTicketApprovedStatus(int workTicketId);

    int getFileList(String workTicketId);

    int getAssignedEmployees(String workTicketId);

    int addAssignedEmployee(String employeeNumber, int workTicketId);

    int deleteAssignedEmployee(String employeeNumber, int workTicketId);

    int getWorkTicketLedgerItems(String workTicketId);

    /**
     * The caller must close the returned Cursor.
     */
    Cursor getLedgerItem(String rowId);

    int saveWorkTicketLedgerItem(WSTicketLedgerItem ledgerItem);

    int updateFileInformation(UpdateFileRequest updateFileRequest);

    int deleteWorkTicketLedgerItem(String ledgerItemId);

    int createWorkTicket(WSTicketRequest wsTicketRequest);

    int updateWorkTicket(WorkTicket wsTicket);

    void setSignatureFileId(Context context, SignatureSlot signatureSlot, String workTicketLocalId, String workTicketId,
                                   String fileId);

    /**
     * Uploads the supervisor/client signature to the server
     * @param jobId - the row id of the signature saved on the db table
     * @param fileName - the name of the file
     * @param otherSignatureName - the supervisor or client name
     * @param signatureType - the signature type
     */
    int uploadSignature(int jobId, String fileName, String otherSignatureName, SignatureSlot signatureType);

    /**
     * Validates a work ticket number
     * @param rowId - the rowId of the work ticket
     */
    int isWorkTicketValid(int rowId);

    /**
     * Validates a work ticket number
     * @param jobNumber - the job number the work ticket belongs
     * @param rowId - the rowId of the work ticket
     */
    int isWorkTicketValidForJob(String jobNumber, int rowId);

    /**
     * Deletes the signature
     * @param date - the estimate date
     * @param signatureSlot - the signature type
     */
    int deleteSignature(String date, SignatureSlot signatureSlot, String estimateNumber);

    int getActiveWorkTicketRoutes();

    int getActiveWorkTicketTasks();

    int getFileLink(int fileId);

    /**
     * Requests the data needed to upload the named file for the given job and work ticket.
     */
    int getAzFileUploadData(String fileName, int fileId, String jobNumber, String workticketId, String category);

    /**
     * Deletes the stored blob for the file, and takes its local row id as well.
     */
    int deleteBlob(String jobNumber, String workTicketId, String fileName, int rowId);

    int downloadAttachmentAzurePdf(String fileId, String title);

    /**
     * Deletes a file by its server file id and returns the request id.
     */
    int deleteFile(int fileId);
}
