/*
 * A cursor adapter without sections that lists paychecks in a single-row layout. The short date
 * goes on the left. The right side shows either the net pay with a dollar sign or the check number
 * with a number sign, as chosen by setDisplayAmount. It shows check numbers until amount display
 * is switched on.
 */
package com.wellavel.ehub.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellavel.ehub.util.GenericListBuilder;

import org.ehub1100.eh.ui.R;

public class PaychecksAdapter extends BaseAdapter {

    /**
     * False by default, so check numbers are shown.
     */
    private boolean mAmountDisplay;

    public PaychecksAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_generic_single_row, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        GenericListBuilder listBuilder = new GenericListBuilder(view);

        int colIndex;

        colIndex = cursor.getColumnIndex("shortDate");
        String shortDate = cursor.getString(colIndex);
        listBuilder.setLeft(shortDate);

        colIndex = cursor.getColumnIndex("netpay");
        String payAmount = cursor.getString(colIndex);

        colIndex = cursor.getColumnIndex("checknumber");
        String checkNumber = cursor.getString(colIndex);

        String rightSide;
        if (mAmountDisplay == true) {
            // For example, a netpay value of "1250.00" is shown after mDollarSign.
            rightSide = mDollarSign + payAmount;
            listBuilder.setRight(rightSide);
        } else { // number display
            // With no check number the right side is cleared, so a recycled view does not keep the
            // previous row's text.
            if (checkNumber == null) {
                listBuilder.setRight("");
                return;
            }
            rightSide = mNumberSign + checkNumber;
            listBuilder.setRight(rightSide);
        }
    }

    /**
     * Only the flag changes here; rows already shown keep their text until they are bound again.
     */
    public void setDisplayAmount(boolean amountDisplay) {
        mAmountDisplay = amountDisplay;
    }

    @Override
    protected boolean useSections() {
        return false;
    }

    @Override
    protected String setSortedColumnIndex() {
        // Rows are sorted on the shortDate column.
        return "shortDate";
    }
}
