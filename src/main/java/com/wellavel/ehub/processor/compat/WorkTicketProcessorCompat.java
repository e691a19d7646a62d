/*
 * Turns work ticket API responses into content provider operations for two tables, full work
 * tickets and their lookup rows, both keyed by ticketNumber and tagged with a module type. parse
 * picks the handler by action: open tickets use module type 0, a job's tickets use module type 1
 * scoped to the jobNumber read from the request body, and active tasks use module type 2. Update
 * and ledger actions go to inherited handlers, fed by ids pulled from the request or response
 * JSON. Each list is compared against hash codes already stored before its operations are applied.
 */
package com.wellavel.ehub.processor.compat;

import android.content.ContentProviderOperation;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.entity.WSTicketLedgerItem;
import com.wellavel.ehub.entity.WorkTicket;
import com.wellavel.ehub.entity.WorkTicketLookup;
import com.wellavel.ehub.processor.WorkTicketProcessor;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.OperationBuilder;
import com.wellavel.ehub.util.OperationBuilderResults;
import com.wellavel.ehub.util.ToolKit;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.actions.ApiAction;

public class WorkTicketProcessorCompat extends WorkTicketProcessor {
    /**
     * With no job number passed, existing hash codes are loaded by module type alone.
     */
    private void parseWorkTickets(Response response, int moduleType) {
        parseWorkTickets(response, moduleType, null);
    }

    /**
     * The body is deserialized once and the same ticket list feeds both tables; the lookup list is
     * derived from it one to one, in the same order.
     */
    private void parseWorkTickets(Response response, int moduleType, String jobNumber) {
        Type workTicketList = new TypeToken<List<WorkTicket>>(){}.getType();
        Gson gson = new Gson();
        List<WorkTicket> workTickets = gson.fromJson(response.getBody(), workTicketList);
        List<WorkTicketLookup> workTicketLookups = new ArrayList<>();

        // Save the results
        for (WorkTicket ticket: workTickets) {
            workTicketLookups.add(convertWorkTicketToLookup(ticket));
        }

        OperationBuilder operationBuilder = new OperationBuilder(EHubContract.WorkTickets.CONTENT_URI, new String[]{"ticketNumber"});
        // With a job number, only stored rows that match both the module type and that job are
        // loaded as existing, so the comparison covers just that job's tickets.
        HashMap<String, String> existingWorkTickets = jobNumber == null ?
                operationBuilder.loadHashCodes(mContext, moduleType) :
                operationBuilder.loadHashCodes(mContext, "moduleType = ? AND jobNumber = ?", new String[] {String.valueOf(moduleType), jobNumber});

        OperationBuilderResults operations = operationBuilder.buildOperations(workTickets, existingWorkTickets, moduleType);
        applyOperations(operations);

        // A new builder is needed because lookup rows live under a different content URI; the same
        // module type and job filter keep both tables in step.
        operationBuilder = new OperationBuilder(EHubContract.WorkTicketLookups.CONTENT_URI, new String[]{"ticketNumber"});
        HashMap<String, String> existingWorkTicketsLookups = jobNumber == null ?
                operationBuilder.loadHashCodes(mContext, moduleType) :
                operationBuilder.loadHashCodes(mContext, "moduleType = ? AND jobNumber = ?", new String[] {String.valueOf(moduleType), jobNumber});

        operations = operationBuilder.buildOperations(workTicketLookups, existingWorkTicketsLookups, moduleType);
        applyOperations(operations);
    }

    /**
     * Copies the display fields of a ticket into a lookup row, normalising the status id and
     * status description on the way.
     */
    private WorkTicketLookup convertWorkTicketToLookup(WorkTicket workTicket) {
        // A missing status id is stored as "0".
        String statusId = "0";
        String statusDesc;
        if (workTicket.getStatusId() != null) {
            statusId = workTicket.getStatusId();
        }

        // Example: a status of "done" or "DONE" is stored as "Completed"; any other value,
        // including null, is kept unchanged.
        if (workTicket.getStatusDesc() != null && workTicket.getStatusDesc().equalsIgnoreCase("Done")) {
            statusDesc = "Completed";
        } else {
            statusDesc = workTicket.getStatusDesc();
        }

        WorkTicketLookup workTicketLookup = new WorkTicketLookup();
        workTicketLookup.setTicketNumber(workTicket.getTicketNumber());
        workTicketLookup.setScheduleDate(workTicket.getScheduleDate());
        workTicketLookup.setStartTime(workTicket.getStartTime());
        workTicketLookup.setJobDescription(workTicket.getJobDescription());
        workTicketLookup.setTaskName(workTicket.getTaskName());
        workTicketLookup.setCrewDescription(workTicket.getCrewDescription());
        workTicketLookup.setStatusId(statusId);
        workTicketLookup.setStatusDesc(statusDesc);
        workTicketLookup.setHold(workTicket.getHold());
        workTicketLookup.setJobNumber(workTicket.getJobNumber());
        workTicketLookup.setEndTime(workTicket.getEndTime());
        // The ticket counts as signed when either the primary or the secondary signature file id
        // passes ToolKit.isValidStringCheck.
        workTicketLookup.setHasSignatures( ToolKit.isValidStringCheck(workTicket.getPrimarySignatureFileId()) || ToolKit.isValidStringCheck(workTicket.getSecondarySignatureFileId()) );

        return workTicketLookup;
    }

    /**
     * Reads the ticket from the "Result" object of the given JSON and inserts it directly as
     * module type 0, with no comparison against stored hash codes, then returns the parsed ticket
     * to the caller.
     */
    public WorkTicket addWorkTicket(JsonElement input) {
        Gson gson = new Gson();
        JsonObject result = input.getAsJsonObject().get("Result").getAsJsonObject();
        WorkTicket workTicket = gson.fromJson(result, WorkTicket.class);

        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(EHubContract.WorkTickets.CONTENT_URI);
        workTicket.buildOperation(builder);
        builder.withValue("hashCode", workTicket.getHashCode());
        builder.withValue("moduleType", 0);
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(builder.build());
        applyOperations(operations);

        return workTicket;
    }

    @Override
    public void parse(ApiAction action, Response response, Request req) {
        switch (action) {
            case ACTION_GET_OPEN_WORKTICKETS:
                parseWorkTickets(response, 0);
                break;
            case ACTION_GET_JOB_WORKTICKETS:
                parseWorkTickets(response, 1,  new JsonParser().parse(req.getBody()).getAsJsonObject().get("jobNumber").getAsString());
                break;
            case ACTION_UPDATE_WORKTICKET:
                updatingWorkTickets(req.getBody());
                break;
            case ACTION_GET_ACTIVE_WORK_TICKET_TASKS:
                parseActiveWorkTicketTasks(response, 2);
                break;
            case ACTION_GET_WORK_TICKET_LEDGER_ITEMS:
                parseWorkTicketLedgerItems(response,  new JsonParser().parse(req.getBody()).getAsJsonObject().get("ticketNumber").getAsInt());
                break;
            case ACTION_DELETE_WORK_TICKET_LEDGER_ITEM:
                deleteWorkTicketLedgerItem(response, new JsonParser().parse(req.getBody()).getAsJsonObject().get("ledgerID").getAsInt());
                break;
            case ACTION_SAVE_WORK_TICKET_LEDGER_ITEM:
                // The related schedule id comes from the saved item returned in the response body,
                // not from the request.
                WSTicketLedgerItem wsTicketLedgerItem = new Gson().fromJson(response.getBody(), WSTicketLedgerItem.class);
                saveWorkTicketLedgerItem(response, wsTicketLedgerItem.getRelatedScheduleId());
                break;
            default:
                break;
        }
    }
}
