/*
 * Requests timekeeping records for a date range, optionally narrowed to one employee, overriding
 * TimekeepingModel. A shared helper fills in the endpoint, the dates and two fixed flags, then
 * returns the builder unbuilt so that each caller can add fields before build.
 * TimekeepingProcessor parses the replies.
 */
package com.wellavel.ehub.model.compat;

import android.content.Context;

import com.wellavel.ehub.model.TimekeepingModel;
import com.wellavel.ehub.processor.TimekeepingProcessor;
import com.wellavel.ehub.service.RequestBuilder;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;

import java.util.Date;

import app.actions.ApiAction;

public class TimekeepingModelPreTkOptimizations extends TimekeepingModel
{
    public TimekeepingModelPreTkOptimizations(Context context)
    {
        super(context);
    }

    /**
     * Both dates are sent without a time part, and the exceptions and borrowed-employee flags are
     * fixed strings. Hashing and caching are enabled on the builder through mContext.
     */
    private RequestBuilder getTimekeepingRecordsRequestBuilder(Date startDate, Date endDate)
    {
        String startDateFmt = DateTimeUtils.formatDateForServiceCallExcludingTime(startDate);
        String endDateFmt = DateTimeUtils.formatDateForServiceCallExcludingTime(endDate);

        return new RequestBuilder().action(ApiAction.ACTION_GET_TIMEKEEPING_RECORDS)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/getTimekeepingRecordsByEmp")
                .addToBody("startDate", startDateFmt)
                .addToBody("endDate", endDateFmt)
                .addToBody("ShowExceptions", "true")
                .addToBody("IgnoreBorrowedEmployee", "false")
                .processorClassName(TimekeepingProcessor.class.getName())
                .enableHashingAndCaching(mContext);
    }


    /**
     * Retrieves a days timecards from a start date to an end date. Defaults show exceptions as true
     * and ignore borrowed employees as false
     */
    @Override
    public int getTimekeepingRecords(Date startDate, Date endDate)
    {
        return makeServiceCall(getTimekeepingRecordsRequestBuilder(startDate, endDate).build());
    }


    @Override
    public int getTimekeepingRecordsForEmployee(Date startDate, Date endDate, String employeeNumber)
    {
        // empNumber must be added before build, which is why the helper hands back a builder
        // rather than a built request.
        RequestBuilder requestBuilder = getTimekeepingRecordsRequestBuilder(startDate, endDate);
        requestBuilder.addToBody("empNumber", employeeNumber);

        return makeServiceCall(requestBuilder.build());
    }
}
