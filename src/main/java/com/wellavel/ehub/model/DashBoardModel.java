/*
 * Sends the employee dashboard requests: four list lookups for documents, events, links and
 * messages, plus one file download. The four list lookups differ only in action and URL. All of
 * them go through one private helper that sends the employee number and names
 * DashBoardItemsProcessor, so their responses can be told apart only by action. Each public method
 * returns whatever makeServiceCall gives for the built request.
 */
package com.wellavel.ehub.model;

import android.content.Context;

import com.wellavel.ehub.processor.DashBoardItemsProcessor;
import com.wellavel.ehub.processor.FileProcessor;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.RequestBuilder;

import app.actions.ApiAction;

public class DashBoardModel extends BaseModel implements IDashBoardModel {

    public DashBoardModel(Context context) {
        super(context);
    }

    /**
     * documentID is concatenated into the query string as it is. FileProcessor is named for the
     * reply, and the caller's fileName is set as the download file name.
     */
    @Override
    public int downloadDocument(String documentID, String fileName) {
        return makeServiceCall(new RequestBuilder()
                .action(ApiAction.ACTION_DOWNLOAD_DOCUMENT)
                .url("https://DOMAIN_NAME/services/FileDownloadHandler.ashx?fileID=" + documentID)
                .processorClassName(FileProcessor.class.getName())
                .downloadFileName(fileName)
                .build());
    }

    @Override
    public int getDashBoardDocuments(String employeeNumber) {
        return makeServiceCall(getDashboardRequestBuilder(
                ApiAction.ACTION_GET_DASHBOARD_DOCUMENTS,
                employeeNumber,
                "https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetDashboardDocuments"
        ));
    }

    @Override
    public int getDashBoardEvents(String employeeNumber) {
        return makeServiceCall(getDashboardRequestBuilder(
                ApiAction.ACTION_GET_DASHBOARD_EVENTS,
                employeeNumber,
                "https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetDashboardEvents"
        ));
    }

    @Override
    public int getDashBoardLinks(String employeeNumber) {
        return makeServiceCall(getDashboardRequestBuilder(
                ApiAction.ACTION_GET_DASHBOARD_LINKS,
                employeeNumber,
                "https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetDashboardLinks"
        ));
    }

    @Override
    public int getDashBoardMessages(String employeeNumber) {
        return makeServiceCall(getDashboardRequestBuilder(
                ApiAction.ACTION_GET_DASHBOARD_MESSAGES,
                employeeNumber,
                "https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetDashboardMessages"
        ));
    }

    /**
     * Returns a built Request, not a builder. The employee number goes under the body key
     * jobNumber. None of these dashboard requests enables hashing and caching.
     */
    private Request getDashboardRequestBuilder(ApiAction action, String employeeNumber, String url) {
        return new RequestBuilder()
                .action(action)
                .url(url)
                .addToBody("jobNumber", employeeNumber)
                .processorClassName(DashBoardItemsProcessor.class.getName())
                .build();
    }
}
