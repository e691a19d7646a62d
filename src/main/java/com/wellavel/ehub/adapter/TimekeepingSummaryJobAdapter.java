/*
 * Binds job summary rows from a cursor, showing the job description, hours, job number and a
 * budget line, with sections sorted by job description. The hours text turns red when the day's
 * hours exceed the daily and project budgets combined.
 */
package com.wellavel.ehub.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.wellavel.ehub.util.GenericListBuilder;

import org.ehub1100.eh.ui.R;

public class TimekeepingSummaryJobAdapter extends BaseAdapter {

    public TimekeepingSummaryJobAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    private String buildBudgetString(Context context, float dailyBudgetedHours, float periodBudgetedHours) {
        String budgetOutput;
        // A project budget of exactly zero counts as absent, so only the job budget is shown; for
        // example, 8 and 40 give "8.00 <job budget label> | 40.00 <project budget label>", while 8
        // and 0 give only the first part.
        boolean hasPeriodBudgetedHours = periodBudgetedHours != 0;

        if (hasPeriodBudgetedHours) {
            budgetOutput = String.format("%.2f " + context.getString(R.string.job_budget) + " | %.2f " + context.getString(R.string.project_budget), dailyBudgetedHours, periodBudgetedHours);
        } else {
            budgetOutput = String.format("%.2f " + context.getString(R.string.job_budget), dailyBudgetedHours);
        }
        return budgetOutput;
    }

    private void setHoursColor(Context context, GenericListBuilder builder, float dailyHours, float totalBudgetedHours) {
        // Strictly greater: hours equal to the budget stay in the normal font color, and both
        // branches set a color so a recycled row never keeps a stale red.
        if (dailyHours > totalBudgetedHours) {
            builder.getTextView(R.id.tvTopRight).setTextColor(context.getResources().getColor(R.color.ehub_deficiency_red));
        } else {
            builder.getTextView(R.id.tvTopRight).setTextColor(context.getResources().getColor(R.color.ehub_font_color));
        }
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        GenericListBuilder builder = new GenericListBuilder(view);

        builder
                .setTopLeft(cursor.getString(cursor.getColumnIndex("jobDescription")));

        float dailyHours = cursor.getFloat(cursor.getColumnIndex("hours"));
        builder.setTopRight(String.format("%.2f " + context.getString(R.string.hours), dailyHours))
                .setBottomLeft(context.getString(R.string.numberSign) + cursor.getString(cursor.getColumnIndex("jobNumber")));

        float dailyBudgetedHours = cursor.getFloat(cursor.getColumnIndex("dailyBudgetedHours"));
        float periodBudgetedHours = cursor.getFloat(cursor.getColumnIndex("projectBudgetedHours"));
        // The threshold is the sum of both budgets; for example, 9 hours against 4 daily plus 0
        // project is over and shows red.
        float totalBudgetedHours = dailyBudgetedHours + periodBudgetedHours;
        builder.setBottomRight(buildBudgetString(context, dailyBudgetedHours, periodBudgetedHours));

        setHoursColor(context, builder, dailyHours, totalBudgetedHours);
    }

    @Override
    protected String setSortedColumnIndex() {
        return "jobDescription";
    }

    @Override
    protected boolean useSections() {
        return true;
    }
}
