/*
 * Sends the acknowledge-schedule request for one scheduled employee in place of the SchedulesModel
 * version of acceptSchedule. Only the endpoint and body are set here, and ScheduleProcessor parses
 * the reply.
 */
package com.wellavel.ehub.model.compat;

import android.content.Context;

import com.wellavel.ehub.model.SchedulesModel;
import com.wellavel.ehub.processor.ScheduleProcessor;
import com.wellavel.ehub.service.RequestBuilder;

import app.actions.ApiAction;

public class ScheduleModelAcknowledgeSchedule extends SchedulesModel
{
    public ScheduleModelAcknowledgeSchedule(Context context)
    {
        super(context);
    }


    /**
     * The body carries only the scheduled employee number, and the int returned comes straight
     * from makeServiceCall.
     */
    @Override
    public int acceptSchedule(String scheduledEmployeeNumber)
    {
        return makeServiceCall(new RequestBuilder().action(ApiAction.ACTION_PS_ACCEPT_SCHEDULE)
                .addToBody("scheduledEmployeeNumber", scheduledEmployeeNumber)
                .processorClassName(ScheduleProcessor.class.getName())
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/AcknowledgeSchedule")
                .build());
    }
}
