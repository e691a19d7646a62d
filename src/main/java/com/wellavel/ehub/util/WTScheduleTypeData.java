/*
 * Configures a generic selectable list of work-ticket schedule types. It supplies the AcbItem2
 * table URI, the acbId id column, and the description column used for display, sorting and search,
 * plus a single-row layout. Model calls are forwarded to getScheduleTypes. It carries no state, so
 * its Parcelable methods write and read nothing.
 */
package com.wellavel.ehub.util;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.model.IWorkTicketModel;

import org.ehub1100.eh.ui.R;

public class WTScheduleTypeData extends GenericListDataWrapper<IWorkTicketModel> {

    @Override
    public int callModel(IWorkTicketModel model) {
        return model.getScheduleTypes();
    }

    @Override
    public String getIdColumnName() {
        return "acbId";
    }

    @Override
    public String getSortOrder() {
        return "description";
    }

    @Override
    public String[] getColumnNames() {
        String[] columnNames = {
                "description"
        };
        return columnNames;
    }

    @Override
    public QuerySelection doFilter(String text) {
        // Searches description for the text and also keeps only rows whose moduleType equals "1".
        QuerySelection where = QuerySelection
                .createSearch(text,
                        new String[]{"description"});
        where.andEquals("moduleType", String.valueOf(1));
        return where;
    }

    @Override
    public Uri getTableUri() {
        return EHubContract.AcbItem2.contentUri;
    }

    @Override
    public int getLayoutViewResId() {
        return R.layout.list_item_generic_single_row;
    }

    /**
     * getColumnNames and this method each list one entry, description and tvLeft.
     */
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
     * Writes nothing; the Parcel constructor reads nothing to match, and both must change together
     * if fields are added.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public WTScheduleTypeData() {
    }

    protected WTScheduleTypeData(Parcel in) {
    }

    public static final Parcelable.Creator<WTScheduleTypeData> CREATOR = new Parcelable.Creator<WTScheduleTypeData>() {
        public WTScheduleTypeData createFromParcel(Parcel source) {
            return new WTScheduleTypeData(source);
        }

        public WTScheduleTypeData[] newArray(int size) {
            return new WTScheduleTypeData[size];
        }
    };
}
