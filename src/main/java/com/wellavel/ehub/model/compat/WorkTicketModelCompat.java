/*
 * Requests work tickets for a window around the present, either every open one or those for one
 * job, overriding WorkTicketModel. WorkTicketProcessorCompat parses the replies. Each request
 * method configures its builder, calls the shared date-range helper, and only then builds, so the
 * range fields are in the body.
 */
package com.wellavel.ehub.model.compat;

import android.content.Context;

import com.wellavel.ehub.model.WorkTicketModel;
import com.wellavel.ehub.processor.compat.WorkTicketProcessorCompat;
import com.wellavel.ehub.service.RequestBuilder;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;

import java.util.Calendar;
import java.util.Date;

import app.actions.ApiAction;
import app.actions.FeatureId;

public class WorkTicketModelCompat extends WorkTicketModel
{
    private final int DAYS_TO_RETRIEVE = 30;

    /**
     * Both ends are derived from one captured now, so the window is exactly symmetric. With
     * DAYS_TO_RETRIEVE at 30 it runs from 30 days back to 30 days ahead, 60 days wide, and
     * Calendar.add carries across month and year ends.
     */
    private void addWorkTicketDateRangeToRequestBuilder(RequestBuilder builder)
    {
        Date now = new Date();

        Calendar fromDate = Calendar.getInstance();
        fromDate.setTime(now);
        fromDate.add(Calendar.DAY_OF_MONTH, -DAYS_TO_RETRIEVE);
        Date fromDateDate = fromDate.getTime();

        Calendar toDate = Calendar.getInstance();
        toDate.setTime(now);
        toDate.add(Calendar.DAY_OF_MONTH, DAYS_TO_RETRIEVE);
        Date toDateDate = toDate.getTime();

        builder.addToBody("scheduleDateFrom",
                DateTimeUtils.formatTimeForServiceCall(fromDateDate.getTime()))
                .addToBody("scheduleDateTo",
                        DateTimeUtils.formatTimeForServiceCall(toDateDate.getTime()));
    }


    @Override
    public int getOpenWorkTickets()
    {
        RequestBuilder builder = new RequestBuilder().action(ApiAction.ACTION_GET_OPEN_WORKTICKETS)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetOpenWorkTickets")
                .processorClassName(WorkTicketProcessorCompat.class.getName())
                .enableHashingAndCaching(mContext);

        addWorkTicketDateRangeToRequestBuilder(builder);

        return makeServiceCall(builder.build());
    }

    @Override
    public int getWorkTicket(String workTicketNumber)
    {
        return 0;
    }

    @Override
    public int getWorkTickets(String jobNumber)
    {
        // Unlike the open-tickets request, this one carries a screen id and does not enable
        // hashing and caching.
        RequestBuilder builder = new RequestBuilder().action(ApiAction.ACTION_GET_JOB_WORKTICKETS)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetWorkTickets")
                .addToBody("jobNumber", jobNumber)
                .screenId(FeatureId.WS_Work_Scheduling.getId())
                .processorClassName(WorkTicketProcessorCompat.class.getName());

        addWorkTicketDateRangeToRequestBuilder(builder);

        return makeServiceCall(builder.build());
    }

    public WorkTicketModelCompat(Context context)
    {
        super(context);
    }

    /**
     * These key strings are among those AcbItemProcessor maps to module types: Crews to 3,
     * ScheduleTypes to 1 and ActiveWorkTicketRoutes to 2.
     */
    public static final String KEY_CREWS = "Crews";
    public static final String KEY_SCHEDULE_TYPES = "ScheduleTypes";
    public static final String KEY_ACTIVE_WORK_TICKET_ROUTES = "ActiveWorkTicketRoutes";
}
