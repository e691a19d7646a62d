/*
 * Turns work ticket service responses into content provider writes, chosen in parse by API action.
 * Lookup lists are merged against stored hash codes through OperationBuilder, per module type, and
 * also per job for job lookups. Single tickets, active tasks and ledger items are replaced by
 * deleting the old rows and inserting the new ones. Ticket updates are written from the request
 * body that was sent, not from the response. Ledger deletes take the ledger id from the request,
 * and saves take the ticket number from the returned item.
 */
package com.wellavel.ehub.processor;

import android.content.ContentProviderOperation;
import android.content.ContentValues;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.entity.ActiveWorkTicketTask;
import com.wellavel.ehub.entity.WSTicketLedgerItem;
import com.wellavel.ehub.entity.WorkTicket;
import com.wellavel.ehub.entity.WorkTicketLookup;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.OperationBuilder;
import com.wellavel.ehub.util.OperationBuilderResults;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.actions.ApiAction;

/**
 * Stores work ticket lookups, tickets, active tasks and ledger items. Lookups are kept per module
 * type: 0 open tickets, 1 a job's tickets, 2 an employee's tickets.
 */
public class WorkTicketProcessor extends BaseProcessor {

    /**
     * Request body fields of UpdateWorkTicket and the WorkTickets columns they are stored in.
     */
    private static final Map<String, String> UPDATE_COLUMNS = new HashMap<>();

    static {
        // Most keys map to a column of the same name; some differ in spelling or case, for example
        // completionNotes goes to completedNotes and crewID to crewid.
        UPDATE_COLUMNS.put("startTime", "startTime");
        UPDATE_COLUMNS.put("endTime", "endTime");
        UPDATE_COLUMNS.put("duration", "duration");
        UPDATE_COLUMNS.put("scheduleCrewHours", "scheduledCrewHours");
        UPDATE_COLUMNS.put("actualCrewHours", "actualCrewHours");
        UPDATE_COLUMNS.put("crewID", "crewid");
        UPDATE_COLUMNS.put("completionDate", "completionDate");
        UPDATE_COLUMNS.put("qualityScore", "qualityScore");
        UPDATE_COLUMNS.put("hold", "hold");
        UPDATE_COLUMNS.put("statusID", "statusId");
        UPDATE_COLUMNS.put("additionalWorkDescription", "additionalWorkDescription");
        UPDATE_COLUMNS.put("completionNotes", "completedNotes");
        UPDATE_COLUMNS.put("scheduleDate", "scheduleDate");
        UPDATE_COLUMNS.put("poNumber", "poNumber");
        UPDATE_COLUMNS.put("requestedBy", "requestedBy");
        UPDATE_COLUMNS.put("includeCrewEmployees", "IncludeCrewEmployees");
    }

    /**
     * Gson returns null for an empty body, which is treated as an empty list, so the comparison
     * runs against no lookups.
     */
    private void parseWorkTicketLookups(Response response, int moduleType, String jobNumber) {
        Type lookupListType = new TypeToken<List<WorkTicketLookup>>() {}.getType();
        List<WorkTicketLookup> lookups = new Gson().fromJson(response.getBody(), lookupListType);
        if (lookups == null) {
            lookups = new ArrayList<>();
        }

        // Rows are matched by ticketNumber when compared against the stored hash codes.
        OperationBuilder operationBuilder = new OperationBuilder(EHubContract.WorkTicketLookups.contentUri, new String[]{"ticketNumber"});
        // Without a job number, all stored rows of the module type are compared. For job lookups
        // only that job's rows are loaded, so lookups of other jobs are left in place.
        HashMap<String, String> existing = jobNumber == null ?
                operationBuilder.loadHashCodes(mContext, moduleType) :
                operationBuilder.loadHashCodes(mContext, "moduleType = ? AND jobNumber = ?", new String[]{String.valueOf(moduleType), jobNumber});
        OperationBuilderResults results = operationBuilder.buildOperations(lookups, existing, moduleType);
        applyOperations(results);
    }

    private void parseWorkTicket(Response response) {
        WorkTicket workTicket = new Gson().fromJson(response.getBody(), WorkTicket.class);
        if (workTicket == null) {
            return;
        }
        // The old row is deleted directly, before and outside the batch that inserts the new one.
        contentResolver.delete(EHubContract.WorkTickets.contentUri, "ticketNumber = ?", new String[]{String.valueOf(workTicket.getTicketNumber())});

        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(EHubContract.WorkTickets.contentUri);
        workTicket.buildOperation(builder);
        builder.withValue("hashCode", workTicket.getHashCode());
        // Stored tickets always carry module type 0, whichever list the ticket was opened from.
        builder.withValue("moduleType", 0);
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(builder.build());
        applyOperations(operations);
    }

    /**
     * Replaces the stored active tasks with those of the response, under the given module type.
     */
    protected void parseActiveWorkTicketTasks(Response response, int moduleType) {
        Type taskListType = new TypeToken<List<ActiveWorkTicketTask>>() {}.getType();
        List<ActiveWorkTicketTask> tasks = new Gson().fromJson(response.getBody(), taskListType);

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // This delete has no selection, so every stored task is removed, whatever its module type,
        // before the new tasks are inserted in the same batch.
        operations.add(ContentProviderOperation.newDelete(EHubContract.ActiveWorkTicketTasks.contentUri).build());
        // A null task list still clears the table.
        if (tasks != null) {
            for (ActiveWorkTicketTask task : tasks) {
                operations.add(ContentProviderOperation.newInsert(EHubContract.ActiveWorkTicketTasks.contentUri)
                        .withValue("taskId", String.valueOf(task.getTaskId()))
                        .withValue("taskName", task.getTaskName())
                        .withValue("workDescription", task.getWorkDescription())
                        .withValue("moduleType", String.valueOf(moduleType))
                        .build());
            }
        }
        applyOperations(operations);
    }

    /**
     * Replaces the stored budget and actual ledger items of one ticket.
     */
    protected void parseWorkTicketLedgerItems(Response response, int ticketNumber) {
        Type ledgerListType = new TypeToken<List<WSTicketLedgerItem>>() {}.getType();
        List<WSTicketLedgerItem> items = new Gson().fromJson(response.getBody(), ledgerListType);

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // Only this ticket's rows are deleted, so other tickets' ledger items survive.
        operations.add(ContentProviderOperation.newDelete(EHubContract.WtLedgerItems.contentUri)
                .withSelection("ticketNumber = ?", new String[]{String.valueOf(ticketNumber)}).build());
        if (items != null) {
            for (WSTicketLedgerItem item : items) {
                // The ticket number is set on each item before its insert is built, so its row is
                // stored under this ticket.
                item.setWorkTicketNumber(ticketNumber);
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(EHubContract.WtLedgerItems.contentUri);
                item.buildOperation(builder);
                builder.withValue("hashCode", item.getHashCode());
                operations.add(builder.build());
            }
        }
        applyOperations(operations);
    }

    /**
     * Stores the saved ledger item the server returns: a changed item replaces its old row.
     */
    protected void saveWorkTicketLedgerItem(Response response, int ticketNumber) {
        WSTicketLedgerItem item = new Gson().fromJson(response.getBody(), WSTicketLedgerItem.class);
        if (item == null) {
            return;
        }
        item.setWorkTicketNumber(ticketNumber);

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // Deleting by ledgerId first turns the insert into a replacement for an existing item and
        // a plain insert for a new one.
        operations.add(ContentProviderOperation.newDelete(EHubContract.WtLedgerItems.contentUri)
                .withSelection("ledgerId = ?", new String[]{String.valueOf(item.getLedgerId())}).build());
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(EHubContract.WtLedgerItems.contentUri);
        item.buildOperation(builder);
        builder.withValue("hashCode", item.getHashCode());
        operations.add(builder.build());
        applyOperations(operations);
    }

    /**
     * The response is not read; the row is removed by the ledger id sent in the request.
     */
    protected void deleteWorkTicketLedgerItem(Response response, int ledgerId) {
        contentResolver.delete(EHubContract.WtLedgerItems.contentUri, "ledgerId = ?", new String[]{String.valueOf(ledgerId)});
    }

    /**
     * Writes the fields sent in an UpdateWorkTicket request body into the stored ticket and its
     * lookup, so the screens show the saved values without another fetch.
     */
    protected void updatingWorkTickets(String requestBody) {
        JsonObject body = new JsonParser().parse(requestBody).getAsJsonObject();
        // The body must hold ticketNumber; without it, get returns null and getAsString throws.
        String ticketNumber = body.get("ticketNumber").getAsString();

        ContentValues values = new ContentValues();
        for (Map.Entry<String, String> field : UPDATE_COLUMNS.entrySet()) {
            // Only fields present in the body are written; for example, a body with statusID 3 and
            // hold false updates statusId and hold and nothing else.
            if (body.has(field.getKey())) {
                JsonElement value = body.get(field.getKey());
                // An explicit JSON null clears the column; a number such as 7.5 is stored as the
                // string "7.5".
                values.put(field.getValue(), value.isJsonNull() ? null : value.getAsString());
            }
        }
        contentResolver.update(EHubContract.WorkTickets.contentUri, values, "ticketNumber = ?", new String[]{ticketNumber});

        // Only the status is copied to the lookup rows, and only when a non-null statusID was
        // sent.
        if (body.has("statusID") && !body.get("statusID").isJsonNull()) {
            ContentValues lookupValues = new ContentValues();
            lookupValues.put("statusId", body.get("statusID").getAsString());
            contentResolver.update(EHubContract.WorkTicketLookups.contentUri, lookupValues, "ticketNumber = ?", new String[]{ticketNumber});
        }
    }

    private int intFromBody(Request request, String name) {
        // Reads one integer field from the top level of the request body; throws if the field is
        // missing.
        return new JsonParser().parse(request.getBody()).getAsJsonObject().get(name).getAsInt();
    }

    @Override
    public void parse(ApiAction action, Response response, Request request) {
        switch (action) {
            case ACTION_GET_OPEN_WORKTICKETS:
                parseWorkTicketLookups(response, 0, null);
                break;
            case ACTION_GET_JOB_WORKTICKETS:
                // For job lookups, the job number is nested under workTicketLookupRequest in the
                // request body.
                JsonObject lookupRequest = new JsonParser().parse(request.getBody()).getAsJsonObject()
                        .get("workTicketLookupRequest").getAsJsonObject();
                parseWorkTicketLookups(response, 1, lookupRequest.get("jobNumber").getAsString());
                break;
            case ACTION_GET_EMPLOYEE_WORKTICKETS:
                parseWorkTicketLookups(response, 2, null);
                break;
            case ACTION_GET_WORKTICKET:
                parseWorkTicket(response);
                break;
            case ACTION_UPDATE_WORKTICKET:
                updatingWorkTickets(request.getBody());
                break;
            case ACTION_GET_ACTIVE_WORK_TICKET_TASKS:
                // Active tasks are always stored under module type 2.
                parseActiveWorkTicketTasks(response, 2);
                break;
            case ACTION_GET_WORK_TICKET_LEDGER_ITEMS:
                parseWorkTicketLedgerItems(response, intFromBody(request, "ticketNumber"));
                break;
            case ACTION_DELETE_WORK_TICKET_LEDGER_ITEM:
                deleteWorkTicketLedgerItem(response, intFromBody(request, "ledgerID"));
                break;
            case ACTION_SAVE_WORK_TICKET_LEDGER_ITEM:
                WSTicketLedgerItem saved = new Gson().fromJson(response.getBody(), WSTicketLedgerItem.class);
                // The ticket number comes from the returned item's related schedule id, which the
                // ledger form sets to the ticket number. A body that parses to null gives 0, and
                // saveWorkTicketLedgerItem then returns early.
                saveWorkTicketLedgerItem(response, saved != null ? saved.getRelatedScheduleId() : 0);
                break;
            default:
                break;
        }
    }
}
