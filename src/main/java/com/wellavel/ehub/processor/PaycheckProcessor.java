/*
 * Keeps paychecks in the in-memory PaycheckStore rather than building content operations. A
 * paycheck list response has its dates and net pay reformatted and each entry tagged with the
 * employee number from the request; the Paychecks table is then cleared, the store replaced and
 * observers notified. A details response is sorted by description and attached to a paycheck
 * already in the store, so it only takes effect after the list call has filled the store.
 */
package com.wellavel.ehub.processor;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.database.PaycheckStore;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.entity.PayCheckDetails;
import com.wellavel.ehub.entity.Paycheck;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;
import com.wellavel.ehub.util.ToolKit;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import app.actions.ApiAction;

public class PaycheckProcessor
        extends BaseProcessor {

    private static final String DATE_FORMAT = "MMM dd, yyyy";

    private void processPaycheck(Response response, Request request) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<Paycheck>>() {
        }.getType();
        // LinkedHashMap keeps the response order; a repeated checkLogId overwrites the earlier
        // paycheck but keeps its first position.
        LinkedHashMap<String, Paycheck> paychecksMap = new LinkedHashMap<>();
        List<Paycheck> paychecks = gson.fromJson(response.getBody(), type);

        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(request.getBody());
        JsonObject requestObject = element.getAsJsonObject();
        int employeeNumber = requestObject.get("employeeNumber").getAsInt();

        for (Paycheck paycheck : paychecks) {
            // checkDate is rewritten first, and the short and searchable dates are then derived
            // from that rewritten value, so this order matters.
            paycheck.setCheckDate(DateTimeUtils.formatDateForSQLiteSorting(paycheck.getCheckDate()));
            paycheck.setShortCheckDate(DateTimeUtils.listScreenformatDateForDisplay(paycheck.getCheckDate(), DATE_FORMAT));
            paycheck.setNetPay(ToolKit.formatNumber(paycheck.getNetPay()));
            paycheck.setSearchableCheckDate(DateTimeUtils.detailScreenformatDateForDisplay(paycheck.getCheckDate()));
            paycheck.setEmployeeNumber(employeeNumber);
            paychecksMap.put(paycheck.getCheckLogId(), paycheck);
        }

        //We're replacing old records.
        contentResolver.delete(EHubContract.Paychecks.contentUri, null, null);
        // notifyChange runs after the store is replaced, so observers reading on notification see
        // the new paychecks.
        PaycheckStore.getInstance().setPaychecks(paychecksMap);
        contentResolver.notifyChange(EHubContract.Paychecks.contentUri, null);
    }

    private void processPaycheckDetails(Response response, Request request) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<PayCheckDetails>>() {
        }.getType();
        Paycheck paycheck;

        String checkLogID;

        List<PayCheckDetails> details = gson.fromJson(response.getBody(), type);
        // The NullPointerException catch covers a missing checkLogID member, a null details list
        // and a null description during sorting; in each case the store is left unchanged.
        try {
            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(request.getBody());
            JsonObject requestObject = element.getAsJsonObject();
            checkLogID = requestObject.get("checkLogID").getAsString();
            // If no paycheck with this id is in the store, the details are dropped.
            paycheck = PaycheckStore.getInstance().getPaycheck(checkLogID);
            if (paycheck != null) {
                ArrayList<PayCheckDetails> sortedDetails = new ArrayList<>(details);

                Collections.sort(sortedDetails, new DescriptionComp());
                paycheck.setPayCheckDetailsList(sortedDetails);
                PaycheckStore.getInstance().put(checkLogID, paycheck);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void parse(ApiAction apiAction, Response response, Request request) {
        switch (apiAction) {
            case ACTION_GET_PAYCHECKS:
                processPaycheck(response, request);
                break;

            case ACTION_GET_PAYCHECK_DETAILS:
                processPaycheckDetails(response, request);
                break;
        }
    }

    /**
     * Orders details by description ascending with case-sensitive String.compareTo.
     */
    class DescriptionComp implements Comparator<PayCheckDetails> {
        @Override
        public int compare(PayCheckDetails object1, PayCheckDetails object2) {
                return object1.getDescription().compareTo(object2.getDescription());
            }
    }
}
