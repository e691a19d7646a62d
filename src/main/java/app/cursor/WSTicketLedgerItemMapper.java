/*
 * Builds one work-ticket ledger item from the current row of a database cursor, reading each
 * column by name without moving the cursor. Nullable numeric columns are checked with isNull
 * first, so a SQL NULL stays null in the entity. Flag columns treat any positive value as true.
 */
package app.cursor;

import android.database.Cursor;

import com.wellavel.ehub.entity.WSTicketLedgerItem;
import com.wellavel.ehub.util.ToolKit;

public class WSTicketLedgerItemMapper {
    public static WSTicketLedgerItem fromCursor(Cursor cursor) {
        WSTicketLedgerItem ledgerItem = new WSTicketLedgerItem();

        // The isNull check is needed because a numeric getter on a NULL column would give back a
        // number rather than null, and that number could be mistaken for a real ledger id.
        if (cursor.isNull(cursor.getColumnIndex("ledgerId"))) {
            ledgerItem.setLedgerId(null);
        } else {
            ledgerItem.setLedgerId(cursor.getInt(cursor.getColumnIndex("ledgerId")));
        }

        // The ticket number has no null check, so a NULL here arrives as a plain int.
        ledgerItem.setWorkTicketNumber(cursor.getInt(cursor.getColumnIndex("ticketNumber")));

        ledgerItem.setBudgetDescription(cursor.getString(cursor.getColumnIndex("budgetDescription")));

        if (cursor.isNull(cursor.getColumnIndex("budgetTypeId"))) {
            ledgerItem.setBudgetTypeId(null);
        } else {
            ledgerItem.setBudgetTypeId(cursor.getInt(cursor.getColumnIndex("budgetTypeId")));
        }

        ledgerItem.setBudgetTypeDescription(cursor.getString(cursor.getColumnIndex("budgetTypeDescription")));

        String invoiceDescription = cursor.getString(cursor.getColumnIndex("invoiceDescription"));

        // A description that fails the validity check is stored as null, so the entity never holds
        // a value that check rejects.
        ledgerItem.setInvoiceDescription( !ToolKit.isValidStringCheck(invoiceDescription) ? null : invoiceDescription);

        ledgerItem.setMeasure(cursor.getString(cursor.getColumnIndex("measure")));

        // The tax rate, budget description id and related schedule id skip the isNull check, so
        // their NULLs come through as plain numbers.
        ledgerItem.setTaxInsRate(cursor.getFloat(cursor.getColumnIndex("taxInsuranceRate")));

        // Quantity, price and extension keep null apart from zero, so a line with no price differs
        // from a line priced at 0.
        if (cursor.isNull(cursor.getColumnIndex("quantity"))) {
            ledgerItem.setQuantity(null);
        } else {
            ledgerItem.setQuantity(cursor.getFloat(cursor.getColumnIndex("quantity")));
        }

        if (cursor.isNull(cursor.getColumnIndex("price"))) {
            ledgerItem.setPrice(null);
        } else {
            ledgerItem.setPrice(cursor.getFloat(cursor.getColumnIndex("price")));
        }

        if (cursor.isNull(cursor.getColumnIndex("extension"))) {
            ledgerItem.setExtension(null);
        } else {
            ledgerItem.setExtension(cursor.getFloat(cursor.getColumnIndex("extension")));
        }

        if (cursor.isNull(cursor.getColumnIndex("invoiceDetailId"))) {
            ledgerItem.setInvoiceDetailId(null);
        } else {
            ledgerItem.setInvoiceDetailId(cursor.getInt(cursor.getColumnIndex("invoiceDetailId")));
        }

        ledgerItem.setBudgetDescriptionId(cursor.getInt(cursor.getColumnIndex("budgetDescriptionId")));

        int updateToJobBudgetInt = cursor.getInt(cursor.getColumnIndex("updateToJobBudgets"));
        // Any positive stored value allows budget updates and 0 or a negative does not. For
        // example, 2 gives true and -1 gives false.
        ledgerItem.setCanUpdateToJobBudgets(updateToJobBudgetInt > 0);

        ledgerItem.setRelatedScheduleID(cursor.getInt(cursor.getColumnIndex("relatedScheduleId")));

        if (cursor.isNull(cursor.getColumnIndex("multiDayId"))) {
            ledgerItem.setMultiDayId(null);
        } else {
            ledgerItem.setMultiDayId(cursor.getInt(cursor.getColumnIndex("multiDayId")));
        }

        // The same positive-is-true rule sets the billable, detail and budget flags.
        ledgerItem.setIsBillable(cursor.getInt(cursor.getColumnIndex("isBillable")) > 0);
        ledgerItem.setIsDetail(cursor.getInt(cursor.getColumnIndex("isDetail")) > 0);
        ledgerItem.setIsBudget(cursor.getInt(cursor.getColumnIndex("isBudget")) > 0);

        if (cursor.isNull(cursor.getColumnIndex("recurringInvoiceDetailId"))) {
            ledgerItem.setRecurringInvoceDetailId(null);
        } else {
            ledgerItem.setRecurringInvoceDetailId(cursor.getInt(cursor.getColumnIndex("recurringInvoiceDetailId")));
        }

        if (cursor.isNull(cursor.getColumnIndex("sourceId"))) {
            ledgerItem.setSourceId(null);
        } else {
            ledgerItem.setSourceId(cursor.getInt(cursor.getColumnIndex("sourceId")));
        }

        if (cursor.isNull(cursor.getColumnIndex("sourceValue"))) {
            ledgerItem.setSourceValue(null);
        } else {
            ledgerItem.setSourceValue(cursor.getInt(cursor.getColumnIndex("sourceValue")));
        }

        if (cursor.isNull(cursor.getColumnIndex("printOrder"))) {
            ledgerItem.setPrintOrder(null);
        } else {
            ledgerItem.setPrintOrder(cursor.getInt(cursor.getColumnIndex("printOrder")));
        }

        // Audit dates and user names are copied as stored strings, with no parsing or validity
        // check.
        ledgerItem.setDateAdded(cursor.getString(cursor.getColumnIndex("dateAdded")));
        ledgerItem.setDateChanged(cursor.getString(cursor.getColumnIndex("dateChanged")));
        ledgerItem.setUserAdded(cursor.getString(cursor.getColumnIndex("userAdded")));
        ledgerItem.setUserChanged(cursor.getString(cursor.getColumnIndex("userChanged")));

        return ledgerItem;
    }
}
