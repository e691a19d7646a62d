/*
 * Builds a service request for an employee's hourly benefits over the last 90 days. It also reads,
 * from the local benefits content provider, the total hours available on a summary row for one
 * benefit description.
 */
package com.wellavel.ehub.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.processor.HourlyBenefitsProcessor;
import com.wellavel.ehub.service.RequestBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.actions.ApiAction;
import app.actions.FeatureId;

/**
 * HourlyBenefitsModel class
 */
public class HourlyBenefitsModel extends BaseModel implements IHourlyBenefitsModel {

    /**
     * Length of the lookback window in days; getHourlyBenefits subtracts it from today to get
     * fromDate.
     */
    private final static int DAYS = 90;

    public HourlyBenefitsModel(Context context) {
        super(context);
    }

    private String formatDate(Date date) {
        // Dates are sent as two-digit month, day and year, in the device's default time zone.
        SimpleDateFormat dt = new SimpleDateFormat("MM/dd/yy");
        return dt.format(date);
    }

    @Override
    public int getHourlyBenefits(String employeeNumber) {
        RequestBuilder requestBuilder = new RequestBuilder()
                .action(ApiAction.ACTION_GET_HOURLY_BENEFITS)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetHourlyBenefits")
                .addToBody("employeeNumber", employeeNumber);
        Date today = new Date();
        Calendar gc = Calendar.getInstance();
        gc.setTime(today);
        gc.add(Calendar.DAY_OF_YEAR, -DAYS);
        requestBuilder.addToBody("fromDate", formatDate(gc.getTime()));
        requestBuilder.addToBody("toDate", formatDate(new Date()));
        // Hashing and caching use the model's context, and the screen id comes from the hourly
        // benefits feature.
        requestBuilder.enableHashingAndCaching(mContext).screenId(FeatureId.HR_Hourly_Benefits.getId());
        requestBuilder.processorClassName(HourlyBenefitsProcessor.class.getName());
        return makeServiceCall(requestBuilder.build());
    }

    @Override
    public float getTotalHoursAvailableForBenefitDescription(String benefitDescription, String employeeNumber) {
        ContentResolver cr = mContext.getContentResolver();
        // Only summary rows (isSummary "1") that match both the description and the employee are
        // read, and only their totalHoursAvailable column.
        Cursor cursor = cr.query(EHubContract.Benefits.CONTENT_URI, new String[]{"totalHoursAvailable"},
                "isSummary = ? AND benefitDescription = ? AND employeeNumber = ?",
                new String[]{"1", benefitDescription, employeeNumber}, null);
        // With no matching row the result stays 0; with several, only the first row is used.
        float hoursAvailable = 0.0f;
        if (cursor.moveToFirst()) {
            hoursAvailable = cursor.getFloat(cursor.getColumnIndex("totalHoursAvailable"));
        }
        cursor.close();
        return hoursAvailable;
    }
}
