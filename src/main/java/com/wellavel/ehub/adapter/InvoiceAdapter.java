/*
 * Lists invoices from a cursor, showing each invoice's number, amount left and date, plus either
 * its job or a due/past-due phrase, as chosen by showJob. buildTotals walks the whole cursor on
 * construction and before each swap, summing amountLeft per job number and noting whether more
 * than one job is present. When getDisplayHeaders is true, rows at inherited section header
 * positions show a header with the job and that job's total.
 */
package com.wellavel.ehub.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;
import com.wellavel.ehub.util.GenericListBuilder;
import com.wellavel.ehub.util.ToolKit;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

import org.ehub1100.eh.ui.R;

public class InvoiceAdapter extends BaseAdapter {

    /**
     * Maps each job number to its summed amountLeft; BigDecimal keeps the decimal sums exact.
     */
    private HashMap<String, BigDecimal> mJobTotals = new HashMap<>();
    private boolean mShowJob = false;
    /**
     * Set once neighbouring rows carry different job numbers; headers then name the job.
     */
    private boolean mShowJobInHeader = false;

    public InvoiceAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        buildTotals(c);
    }

    private void buildTotals(Cursor cursor) {

        if ((cursor == null) || (cursor.getCount() == 0)) {
            return;
        }

        mJobTotals.clear();

        cursor.moveToPosition(-1);

        String previousJobNumber = null;
        String jobNumber;

        // Example: rows J1 10.50, J1 4.25 and J2 3 give J1 14.75 and J2 3, and the switch from J1
        // to J2 turns on job names in headers.
        while (cursor.moveToNext()) {
            jobNumber = cursor.getString(cursor.getColumnIndex("jobNumber"));

            if (previousJobNumber != null && !previousJobNumber.equals(jobNumber)) {
                mShowJobInHeader = true;
            }
            previousJobNumber = jobNumber;

            String value = cursor.getString(cursor.getColumnIndex("amountLeft"));

            // Rows whose amountLeft fails the string check add nothing to their job's total.
            if (ToolKit.isValidStringCheck(value)) {
                BigDecimal bdValue = new BigDecimal(value);

                if (mJobTotals.containsKey(jobNumber)) {
                    bdValue = mJobTotals.get(jobNumber).add(bdValue);
                }

                mJobTotals.put(jobNumber, bdValue);
            }
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_invoice, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);

        GenericListBuilder builder = new GenericListBuilder(view);

        String date = cursor.getString(cursor.getColumnIndex("date"));
        int daysPastDue = cursor.getInt(cursor.getColumnIndex("daysPastDue"));

        // amountLeft is formatted as US dollars whatever the device locale, so 1234.5 becomes
        // $1,234.50.
        builder.setTopLeft(cursor.getString(cursor.getColumnIndex("number")))
                .setTopRight(context.getString(R.string.amount_left)
                        + " "
                        + NumberFormat.getCurrencyInstance(Locale.US).format(cursor.getDouble(cursor.getColumnIndex("amountLeft"))))
                .setBottomRight(DateTimeUtils.listScreenformatDateForDisplay(date));

        String jobDescription = cursor.getString(cursor.getColumnIndex("jobDescription"));
        String jobNumber = cursor.getString(cursor.getColumnIndex("jobNumber"));

        if (mShowJob) {
            builder.setBottomLeft(jobDescription);
        } else {
            builder.setBottomLeft(getDueString(context, daysPastDue));
        }
        builder.setOpenMarker(daysPastDue > 0);


        ImageView icon = (ImageView) view.findViewById(R.id.icon);

        boolean hasAttachment = (cursor.getInt(cursor.getColumnIndex("hasInvoiceAttachment")) == 1);
        boolean hasOtherAttachments = (cursor.getInt(cursor.getColumnIndex("numberOfOtherAttachments")) > 0);

        // Visibility is set on both branches so that a reused row view does not keep an earlier
        // row's icon.
        if (hasAttachment || hasOtherAttachments) {
            icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_attachment));
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }

        if (getDisplayHeaders() && sectionHeaderPosition.contains(cursor.getPosition())) {
            // The left title stays empty for a null job number or a single-job list; otherwise it
            // reads the job description, the number sign and the number.
            String left = (jobNumber == null || !mShowJobInHeader) ? "" : jobDescription + " " + context.getString(R.string.numberSign) + jobNumber;
            builder.setTitleLeft(left);
            // The total prints in BigDecimal's string form, so its scale follows the summed
            // inputs: 10.50 plus 4.25 prints 14.75.
            String right = context.getString(R.string.colon) + " " + context.getString(R.string.dollarSign) + String.valueOf(mJobTotals.get(cursor.getString(cursor.getColumnIndex("jobNumber"))));
            builder.setTitleRight(context.getString(R.string.total) + right);
        }
    }

    @Override
    protected boolean useSections() {
        return true;
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        // Totals are rebuilt from the incoming cursor before the base class takes it, so headers
        // bound afterwards use the new sums.
        buildTotals(cursor);
        return super.swapCursor(cursor);
    }

    @Override
    protected String setSortedColumnIndex() {
        return "jobDescription";
    }

    public void showJob(boolean show) {
        mShowJob = show;
    }

    /**
     * Positive days use the past_due plural; zero and negative days use due_in with the absolute
     * value, so 5 gives the past_due text for 5 and -3 gives the due_in text for 3.
     */
    private String getDueString(Context context, int daysPastDue) {

        String returnVal = "";

        Resources resources = context.getResources();
        int daysPastDueAbs = Math.abs(daysPastDue);

        if (daysPastDue > 0) {
            returnVal = resources.getQuantityString(R.plurals.past_due, daysPastDue, Integer.valueOf(daysPastDueAbs));
        } else {
            returnVal = resources.getQuantityString(R.plurals.due_in, daysPastDue, Integer.valueOf(daysPastDueAbs));
        }

        return returnVal;
    }
}
