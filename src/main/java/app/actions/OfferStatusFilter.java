/*
 * Turns a stored offer filter code into a constant and back, and builds the database selection for
 * each filter. parse and getCode are inverses for 0, 1 and 2.
 */
package app.actions;

import com.wellavel.ehub.database.QuerySelection;

import java.util.Calendar;
import java.util.Date;

public enum OfferStatusFilter {
    MY,
    OPEN,
    CLOSED;

    /**
     * Integer.parseInt throws NumberFormatException on null or non-numeric text. Any number other
     * than 0 or 2, such as 7, falls through to OPEN.
     */
    public static OfferStatusFilter parse(String value)
    {
        int intValue = Integer.parseInt(value);

        switch (intValue)
        {
            case 0:
                return MY;
            case 1:
            default:
                return OPEN;
            case 2:
                return CLOSED;
        }
    }

    public int getCode()
    {
        switch (this)
        {
            case MY:
                return 0;
            case OPEN:
            default:
                return 1;
            case CLOSED:
                return 2;
        }
    }

    public QuerySelection buildQuery()
    {
        QuerySelection query = new QuerySelection();

        switch (this)
        {
            case MY:
                // Each ? in selection is bound, in order, to the matching entry of selectionArgs.
                query.selection = "AmIRecipient = ? AND completed = ?";
                query.selectionArgs = new String[]{"1", "0"};
                break;
            case OPEN:
                query.selection = "completed = ?";
                query.selectionArgs = new String[]{"0"};
                break;
            case CLOSED:
                // The cutoff is computed at call time as now minus 60 days in epoch milliseconds,
                // so only offers completed within that window match.
                Date today = new Date();
                Calendar c = Calendar.getInstance();
                c.setTime(today);
                c.add(Calendar.DATE, -60);
                long dateConstraint = c.getTimeInMillis();
                query.selection = "completed = ? AND millisdate >= ?";
                query.selectionArgs = new String[]{"1", String.valueOf(dateConstraint)};
                break;
        }

        return query;
    }
}
