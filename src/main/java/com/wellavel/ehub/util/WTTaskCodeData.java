/*
 * Configures a generic selectable list of active work-ticket tasks. It supplies the
 * ActiveWorkTicketTasks table, the taskId id column, and taskName for display, sorting and search,
 * with a single-row layout. Model calls go to getActiveWorkTicketTasks. It holds no state, so
 * parcelling writes and reads nothing.
 */
package com.wellavel.ehub.util;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.model.IWorkTicketModel;

import org.ehub1100.eh.ui.R;

public class WTTaskCodeData extends GenericListDataWrapper<IWorkTicketModel> {

    @Override
    public int callModel(IWorkTicketModel model) {
        return model.getActiveWorkTicketTasks();
    }

    @Override
    public String getIdColumnName() {
        return "taskId";
    }

    @Override
    public String getSortOrder() {
        return "taskName";
    }

    @Override
    public String[] getColumnNames() {
        String[] columnNames = {
                "taskName"
        };
        return columnNames;
    }

    @Override
    public QuerySelection doFilter(String text) {
        // Plain text search over taskName with no extra conditions.
        QuerySelection where = QuerySelection
                .createSearch(text,
                        new String[]{"taskName"});
        return where;
    }

    @Override
    public Uri getTableUri() {
        return EHubContract.ActiveWorkTicketTasks.contentUri;
    }

    @Override
    public int getLayoutViewResId() {
        return R.layout.list_item_generic_single_row;
    }

    @Override
    public int[] getViewResIds() {
        return new int[]{
                R.id.tvLeft
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, matching the Parcel constructor that reads nothing; keep the two in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public WTTaskCodeData() {
    }

    protected WTTaskCodeData(Parcel in) {
    }

    public static final Parcelable.Creator<WTTaskCodeData> CREATOR = new Parcelable.Creator<WTTaskCodeData>() {
        public WTTaskCodeData createFromParcel(Parcel source) {
            return new WTTaskCodeData(source);
        }

        public WTTaskCodeData[] newArray(int size) {
            return new WTTaskCodeData[size];
        }
    };
}
