/*
 * Builds and sends the request for one employee's compliance codes over a window that runs from
 * eighteen months ago to now. The request is cached under the HR compliance screen id, and
 * ComplianceCodeProcessor parses the reply.
 */
package com.wellavel.ehub.model;

import android.content.Context;

import com.wellavel.ehub.processor.ComplianceCodeProcessor;
import com.wellavel.ehub.service.RequestBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.actions.ApiAction;
import app.actions.FeatureId;

public class ComplianceModel extends BaseModel implements IComplianceModel {

    public ComplianceModel(Context context) {
        super(context);
    }

    @Override
    public int getCompliance(String employeeNumber) {
        RequestBuilder builder = new RequestBuilder()
                .action(ApiAction.ACTION_GET_COMPLIANCE_CODES)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetComplianceCodes")
                .addToBody("employeeNumber", employeeNumber);

        Date to = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(to);
        // Calendar.add clamps the day of month. Run on the 31st, when the month eighteen months
        // back has only 30 days, the window starts on the 30th.
        cal.add(Calendar.MONTH, -18);
        Date from = cal.getTime();

        builder.addToBody("fromDate", formatDate(from))
                .addToBody("toDate", formatDate(new Date()))
                .enableHashingAndCaching(mContext).screenId(FeatureId.HR_Compliance.getId())
                .processorClassName(ComplianceCodeProcessor.class.getName());

        return makeServiceCall(builder.build());
    }

    /**
     * Gives a zero-padded month, day and two-digit year in the default time zone. A new formatter
     * is made on each call, so no SimpleDateFormat instance is shared between threads.
     */
    private String formatDate(Date date) {
        return new SimpleDateFormat("MM/dd/yy").format(date);
    }
}
