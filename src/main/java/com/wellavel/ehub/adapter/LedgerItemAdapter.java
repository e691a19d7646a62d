/*
 * Binds a cursor of ledger entries, either budgets or actuals depending on a constructor flag, to
 * generic list rows with an icon. Each row shows the descriptions, a currency-formatted extension
 * and, for actuals only, a billable mark. Whether a delete button appears and whether clicking it
 * does anything depend on separate permission checks. A click reports the row's ledgerId to the
 * listener given at construction.
 */
package com.wellavel.ehub.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.wellavel.ehub.util.AuthorizationProvider;
import com.wellavel.ehub.util.GenericListBuilder;

import java.text.NumberFormat;

import org.ehub1100.eh.ui.R;

public class LedgerItemAdapter extends BaseAdapter {

    /**
     * Callback through which a row's delete button hands its ledgerId back to the owner of the
     * list.
     */
    public interface LedgerItemAdapterListener {
        void deleteItem(String ledgerId);
    }

    private boolean mIsBudget;
    private LedgerItemAdapterListener mListener;

    public LedgerItemAdapter(Context context, Cursor c, int flags, boolean isBudget, LedgerItemAdapterListener listener) {
        super(context, c, flags);
        mIsBudget = isBudget;
        mListener = listener;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);

        final String ledgerId = cursor.getString(cursor.getColumnIndex("ledgerId"));
        // The ledgerId is also stored as the row view's tag, so code holding the view can find its
        // entry.
        view.setTag(ledgerId);
        GenericListBuilder listBuilder = new GenericListBuilder(view);

        int isBillable = cursor.getInt(cursor.getColumnIndex("isBillable"));
        // Budget rows never show "Billable"; for actuals any isBillable value above 0 counts.
        String billable = (!mIsBudget && isBillable > 0) ? "Billable" : "";

        float extension = cursor.getFloat(cursor.getColumnIndex("extension"));
        String ext = "";
        // Zero or negative extensions stay blank. Positive ones are formatted as currency for the
        // default locale with at most two decimals, so 1234.5 shows as $1,234.50 under a US
        // locale, and the nine-digit integer limit drops higher-order digits.
        if (extension > 0) {
            NumberFormat nf = NumberFormat.getCurrencyInstance();
            nf.setMaximumIntegerDigits(9);
            nf.setMaximumFractionDigits(2);
            ext = nf.format(extension);
        }

        listBuilder.setTopLeft(cursor.getString(cursor.getColumnIndex("budgetDescription")));
        listBuilder.setTopRight(ext);
        listBuilder.setBottomLeft(cursor.getString(cursor.getColumnIndex("budgetTypeDescription")));
        listBuilder.setBottomRight(billable);


        // The click handler is built only when the user lacks the read-only feature, and it
        // captures this row's ledgerId.
        View.OnClickListener deleteListener = null;
        if (!AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.WS_WorkScheduling,
                AuthorizationProvider.ScreenFeatures.ReadOnly)) {

            deleteListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.deleteItem(ledgerId);
                }
            };
        }
        // Showing the button needs CanChangeBudgets for budget rows or CanChangeActuals for actual
        // rows, and this check is separate from the read-only check above, so a shown button can
        // carry a null listener.
        if ((mIsBudget && AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.WS_WorkScheduling,
                AuthorizationProvider.ScreenFeatures.CanChangeBudgets)) ||
                (!mIsBudget && AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.WS_WorkScheduling,
                AuthorizationProvider.ScreenFeatures.CanChangeActuals))) {

            listBuilder.setActionButton(R.drawable.ic_x, deleteListener);
        }

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        return LayoutInflater.from(context).inflate(R.layout.list_item_generic_with_icon, parent, false);
    }

    @Override
    protected boolean useSections() {
        return false;
    }

    @Override
    protected String setSortedColumnIndex() {
        return null;
    }

    @Override
    public Fragment getItem(int i) {
        return null;
    }

    @Override
    public int getCount() {
        // A missing cursor counts as zero rows instead of failing.
        return getCursor() != null ? getCursor().getCount() : 0;
    }


}
