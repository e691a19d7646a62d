/*
 * Turns employee API responses into writes on the Employee2 content provider table. For each list
 * action, parse deserializes a JSON array of Employee with Gson. It hands the list to an
 * OperationBuilder, which compares the list against the stored hash codes for that list type, and
 * BaseProcessor's applyOperations runs the resulting operations. The job-number action first
 * stamps every employee with the jobNumber taken from the request body. The basic-info action
 * takes a separate path: it builds one update per returned record, all aimed at the row matching
 * the request's employeeNumber, and applies them as a single batch.
 */
package com.wellavel.ehub.processor;

import android.content.ContentProviderOperation;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.entity.Employee;
import com.wellavel.ehub.entity.EmployeeBasicInfo;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.OperationBuilder;
import com.wellavel.ehub.util.OperationBuilderResults;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.actions.ApiAction;

public class EmployeeProcessor extends BaseProcessor {

    public EmployeeProcessor() {

    }

    /**
     * Used by list actions whose request body carries nothing to store; listType is passed through
     * unchanged, so each kind of list is compared only against its own stored rows.
     */
    private void parseEmployees(Response response,
                                int listType) {
        List<Employee> employees = GetEmployeeList(response);
        AddEmployeesToDB(employees, listType);
    }

    /**
     * requestBody must be a JSON object with a jobNumber member; if the member is absent, get
     * returns null and getAsString throws, so nothing is written.
     */
    private void parseEmployees(Response response,
                                int listType, String requestBody) {
        JsonParser jParser = new JsonParser();

        List<Employee> employees = GetEmployeeList(response);

        JsonElement je = jParser.parse(requestBody);
        JsonObject jo = je.getAsJsonObject();
        String jobNumber = jo.get("jobNumber").getAsString();

        // The job number is set before the list reaches the operation builder, so it is part of
        // the values the builder turns into rows.
        Stream.of(employees).forEach(e -> e.setJobNumber(jobNumber));

        AddEmployeesToDB(employees, listType);
    }

    private void AddEmployeesToDB(List<Employee> employees,
                                  int listType) {
        // empNumber is the single property the builder inspects on each Employee when matching
        // response entities to stored rows.
        OperationBuilder operationBuilder = new OperationBuilder(EHubContract.Employee2.contentUri, new String[]{ "empNumber" });

        // Hash codes are loaded for the same listType later given to buildOperations, so the
        // comparison runs only against rows of that same list.
        HashMap<String, String> hashCodes = operationBuilder.loadHashCodes(mContext, listType);

        OperationBuilderResults results = operationBuilder.buildOperations(employees, hashCodes, listType);

        applyOperations(results);
    }

    /**
     * The anonymous TypeToken subclass keeps the generic List<Employee> type at runtime, so Gson
     * builds Employee elements rather than generic maps.
     */
    private List<Employee> GetEmployeeList(Response response) {
        Type listType = new TypeToken<List<Employee>>() {
        }.getType();

        Gson gson = new Gson();

        List<Employee> employees = gson.fromJson(response.getBody(), listType);
        return employees;
    }

    /**
     * Every record becomes an update whose selection uses the employeeNumber from the request, not
     * a value from the record. If the response holds two records, both updates hit the same row
     * and the second one's values remain after the batch. Nothing is inserted, so if no row has
     * that empNumber the batch changes nothing.
     */
    private void parseEmployeeBasicInfo(Response response, String requestBody) {
        Type listType = new TypeToken<List<EmployeeBasicInfo>>() {
        }.getType();

        Gson gson = new Gson();

        List<EmployeeBasicInfo> basicInfo = gson.fromJson(response.getBody(), listType);

        JsonParser jParser = new JsonParser();
        JsonElement je = jParser.parse(requestBody);
        JsonObject jo = je.getAsJsonObject();
        String employeeNumber = jo.get("employeeNumber").getAsString();

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        for (EmployeeBasicInfo info : basicInfo) {

            ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(
                    EHubContract.Employee2.contentUri);

            builder.withValue("phone1", info.getPhone1())
                    .withValue("phone1Description", info.getPhone1Description())
                    .withValue("phone1DescriptionId", info.getPhone1DescriptionID())
                    .withValue("phone1Extension", info.getPhone1Extension())
                    .withValue("phone2", info.getPhone2())
                    .withValue("phone2Description", info.getPhone2Description())
                    .withValue("phone2DescriptionId", info.getPhone2DescriptionID())
                    .withValue("phone2Extension", info.getPhone2Extension())
                    .withValue("phone3", info.getPhone3())
                    .withValue("phone3Description", info.getPhone3Description())
                    .withValue("phone3DescriptionId", info.getPhone3DescriptionID())
                    .withValue("phone3Extension", info.getPhone3Extension())
                    .withValue("emailAddress", info.getEmailAddress())
                    .withValue("address1", info.getAddress1())
                    .withValue("address2", info.getAddress2())
                    .withValue("city", info.getCity())
                    .withValue("state", info.getState())
                    .withValue("zip", info.getZip())
                    .withValue("physicalAddress1", info.getPhysicalAddress1())
                    .withValue("physicalAddress2", info.getPhysicalAddress2())
                    .withValue("physicalCity", info.getPhysicalCity())
                    .withValue("physicalState", info.getPhysicalState())
                    .withValue("physicalZip", info.getPhysicalZip())
                    .withValue("hasPendingInfoChanges", info.hasPendingInfoChanges())
                    .withValue("basePayRate", info.getBasePayRate())
                    .withValue("hasPendingPayRateChanges", info.hasPendingPayRateChanges())
                    .withValue("payRateEffectiveDate", info.getPayRateEffectiveDate())
                    .withValue("hasPendingAddressInfoChanges", info.hasPendingAddressInfoChanges())
                    .withValue("hasPendingContactInfoChanges", info.hasPendingContactInfoChanges())
                    .withValue("employeeType", info.getEmployeeType())
                    .withValue("employeeTitle", info.getEmployeeTitle())
                    .withValue("employeeSupervisor", info.getEmployeeSupervisor())
                    .withValue("classification", info.getClassification())
                    .withValue("benefitCategory", info.getBenefitCategory());

            builder.withSelection(
                    "empNumber = ?",
                    new String[]{employeeNumber});

            // Allows the provider to yield between operations of this batch.
            builder.withYieldAllowed(true);

            operations.add(builder.build());
        }

        // Batch failures are only printed, so parse returns normally even when the batch failed.
        try {
            contentResolver.applyBatch("com.wellavel.ehub.providers.eHubContentProvider", operations);
        } catch (RemoteException | OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void parse(ApiAction action, Response response, Request request) {
        // Action to list type mapping: active 0, timekeeping 1, all 2, checkpoint 3, by job number
        // 4, by supervisor 5. Actions not named here fall through and write nothing.
        switch (action) {
            case ACTION_GET_ACTIVE_EMPLOYEES:
                parseEmployees(response, 0);
                break;
            case ACTION_GET_TIMEKEEPING_EMPLOYEES:
                parseEmployees(response, 1);
                break;
            case ACTION_GET_EMPLOYEES:
                parseEmployees(response, 2);
                break;
            case ACTION_GET_EMPLOYEES_BY_JOB_NUMBER:
                parseEmployees(response, 4, request.getBody());
                break;
            case ACTION_GET_ACTIVE_CHECKPOINT_EMPLOYEES:
                parseEmployees(response, 3);
                break;
            case ACTION_GET_EMPLOYEES_BY_SUPERVISOR:
                parseEmployees(response, 5);
                break;
            case ACTION_GET_EMPLOYEE_BASIC_INFO:
                parseEmployeeBasicInfo(response, request.getBody());
                break;
        }
    }
}
