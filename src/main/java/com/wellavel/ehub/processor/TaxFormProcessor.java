/*
 * Stores tax form metadata for a user. The user id comes from the request's userID, and each
 * returned metadata item is stamped with it. OperationBuilder then compares the items against the
 * whole Taxforms table, keyed on documentId and typeId, and the resulting operations are applied.
 */
package com.wellavel.ehub.processor;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.entity.TaxFormMetadata;
import com.wellavel.ehub.entity.TaxFormMetadataResponse;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.OperationBuilder;

import java.util.HashMap;

import app.actions.ApiAction;

public class TaxFormProcessor extends BaseProcessor
{
    @Override
    public void parse(ApiAction action, Response response, Request request)
    {
        switch (action)
        {
            case ACTION_GET_TAX_FORMS:
                parseTaxForms(request, response);
                break;
            default: break;
        }
    }

    /**
     * Parse and store the TaxFormsMetadata
     * @param request Request to get the user id from
     * @param response Response to parse for a TaxFormsMetada
     */
    void parseTaxForms(Request request, Response response)
    {
        // The response body is parsed into a typed object, while the request body is read as a
        // generic JSON tree only to get the user id.
        TaxFormMetadataResponse metadataResponse = new Gson().fromJson(response.getBody(), TaxFormMetadataResponse.class);

        JsonParser parser = new JsonParser();
        JsonObject bodyObject = parser.parse(request.getBody()).getAsJsonObject();
        String userId = bodyObject.get("userID").getAsString();

        // The same list instances are stamped here and passed to buildOperations below, so each
        // operation carries the employee id.
        for(TaxFormMetadata metadata: metadataResponse.getTaxFormMetadataList())
            metadata.setEmployeeId(userId);

        OperationBuilder<TaxFormMetadata> operationBuilder = new OperationBuilder<>(
                EHubContract.Taxforms.contentUri,
                new String[]{"documentId", "typeId"});

        // Hash codes are loaded with no selection, so rows for every stored user are included in
        // the comparison.
        HashMap<String, String> dbItems = operationBuilder.loadHashCodes(mContext);
        applyOperations(operationBuilder.buildOperations(metadataResponse.getTaxFormMetadataList(), dbItems));
    }
}
