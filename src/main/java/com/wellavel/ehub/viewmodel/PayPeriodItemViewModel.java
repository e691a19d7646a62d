/*
 * Shows one pay-check batch as a list row whose only text is its pay-period date range. Clicking
 * the row hands the batch to the listener. The nested factory casts each entity to
 * EmployeePayCheckBatch and builds a view model with the shared listener.
 */
package com.wellavel.ehub.viewmodel;

import android.view.View;

import com.wellavel.ehub.entity.BaseEntity;
import com.wellavel.ehub.entity.EmployeePayCheckBatch;
import com.wellavel.ehub.interfaces.IRecyclerListItem;
import com.wellavel.ehub.interfaces.IViewModelFactory;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeHelper;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class PayPeriodItemViewModel implements IRecyclerListItem {

    public interface PayPeriodSelectionListener{
        void onPayPeriodSelected(EmployeePayCheckBatch payBatch);
    }

    public static class PayPeriodItemFactory implements IViewModelFactory {

        private EmployeePayCheckBatch batch;
        private PayPeriodSelectionListener listener;

        public PayPeriodItemFactory(EmployeePayCheckBatch batch, PayPeriodSelectionListener listener) {
            this.batch = batch;
            this.listener = listener;
        }

        @Override
        public PayPeriodItemViewModel create(BaseEntity entity) {
            // The entity passed in is used, not the batch stored in the factory, and any other
            // entity type throws ClassCastException.
            return new PayPeriodItemViewModel((EmployeePayCheckBatch) entity, listener);
        }
    }

    EmployeePayCheckBatch batch;
    private PayPeriodSelectionListener listener;

    public PayPeriodItemViewModel(EmployeePayCheckBatch batch, PayPeriodSelectionListener listener) {
        this.batch = batch;
        this.listener = listener;
    }

    @Override
    public String getLeftHeaderText() {
        return null;
    }

    @Override
    public String getRightHeaderText() {
        return null;
    }

    /**
     * Both period ends are parsed to millis and taken as UTC start of day. A one-day period gives
     * the formatted from date and its year. A range within one month gives, for the 1st to the
     * 15th, the formatted from date, then " - 15, " and the year. Otherwise both dates are
     * formatted and the to year is used.
     */
    public String formatPayPeriod() {

        Date d = new Date(DateTimeHelper.formatDateIntoMillis(batch.getPayPeriodFrom()));
        Date d2 = new Date(DateTimeHelper.formatDateIntoMillis(batch.getPayPeriodTo()));

        DateTime from = new DateTime(d, DateTimeZone.UTC).withTimeAtStartOfDay();
        DateTime to = new DateTime(d2, DateTimeZone.UTC).withTimeAtStartOfDay();

        int day = from.getDayOfYear();
        int day2 = to.getDayOfYear();

        String fromTime = DateTimeFormat.get(DateTimeFormat.DATE_LIST, from.getMillis());

        String dateString = fromTime + ", " + from.getYear();

        // Only day of year is compared here, so the years of the two dates do not enter this test.
        if (day != day2) {

            // Months are compared without their years.
            if (from.getMonthOfYear() == to.getMonthOfYear()) {
                dateString = fromTime + " - " + to.getDayOfMonth() + ", " + from.getYear();
            } else {
                dateString = fromTime + " - " + DateTimeFormat.get(DateTimeFormat.DATE_LIST, to.getMillis()) + ", " + to.getYear();
            }

        }

        return dateString;
    }

    @Override
    public String getTopLeftText() {
        return formatPayPeriod();
    }

    @Override
    public String getTopRightText() {
        return null;
    }

    @Override
    public String getMidLeftText() {
        return null;
    }

    @Override
    public String getMidRightText() {
        return null;
    }

    @Override
    public String getBottomLeftText() {
        return null;
    }

    @Override
    public String getBottomRightText() {
        return null;
    }

    @Override
    public boolean showMarker() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // The whole batch object goes to the listener, not just an id.
        listener.onPayPeriodSelected(batch);
    }
}
