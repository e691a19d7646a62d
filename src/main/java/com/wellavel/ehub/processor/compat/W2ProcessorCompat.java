package com.wellavel.ehub.processor.compat;

import android.content.ContentProviderOperation;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.entity.W2Entity;
import com.wellavel.ehub.processor.TaxFormProcessor;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.OperationBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.actions.ApiAction;

/**
 * API processor for W2 tax form api call results
 */
public class W2ProcessorCompat extends TaxFormProcessor {

    /**
     * Parse w2 history data and build the operations to save the data to db
     */
    private void parseW2History(Response response, Request req) {

        // Each W2 takes the requesting user's id, because the history response carries no employee
        // id of its own.
        Gson gson = new Gson();
        Type adj = new TypeToken<List<W2Entity>>(){}.getType();
        List<W2Entity> w2History = gson.fromJson(response.getBody(), adj);

        // The request body must be a JSON object with a "userID" member; without it this line
        // throws before anything is stored.
        String employeeId = new JsonParser().parse(req.getBody()).getAsJsonObject().get("userID").getAsString();
        //clean up year before storing
        for (W2Entity w2: w2History) {
            w2.setEmployeeId(employeeId);
            String year = w2.getTaxYear();

            // Only corrected forms have their year trimmed, to the first four-digit run. For
            // example, "2019 W-2C" becomes "2019". When no run is found, the original text is
            // kept.
            if (w2.isW2C()) {
                // Parse out just the year
                Pattern pattern = Pattern.compile("\\d{4}");
                Matcher matcher = pattern.matcher(year);
                if (matcher.find()) {
                    year = matcher.group(0);
                }
            }
            w2.setTaxYear(year);
        }

        OperationBuilder operationBuilder = new OperationBuilder(EHubContract.Taxforms.CONTENT_URI, new String[]{"documentId"});
        // Rows are matched by documentId against every stored hash code, with no module-type
        // filter, unlike the other processors.
        HashMap<String, String> hashcodes = operationBuilder.loadHashCodes(mContext);

        ArrayList<ContentProviderOperation> operations = operationBuilder.buildOperations(w2History, hashcodes).operations;
        applyOperations(operations);
    }

    /**
     * Parse the api call data based on the action and raw data for the call
     */
    @Override
    public void parse(ApiAction action, Response response, Request req) {
        switch (action) {
            case ACTION_GET_TAX_FORMS:
                parseW2History(response, req);
                break;
            default:
                break;
        }
    }
}
