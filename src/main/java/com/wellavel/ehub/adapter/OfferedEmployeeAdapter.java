/*
 * Binds offered-employee cursor rows to single-item list rows showing the formatted name on the
 * left and the number-sign string plus employee number on the right. Each bind reads the current
 * user and the screen permission to decide whether the row is clickable; a clickable row reports
 * its name and employee number to the listener. The filter query provider re-queries the
 * OfferedEmployee2 content URI, matching the filter text against several name and number columns.
 * Results are sorted by response type, then last and first name.
 */
package com.wellavel.ehub.adapter;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FilterQueryProvider;

import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.user.UserType;
import com.wellavel.ehub.util.AuthorizationProvider;
import com.wellavel.ehub.util.ToolKit;
import com.wellavel.ehub.util.eHubApplication;

import org.ehub1100.eh.ui.R;

public class OfferedEmployeeAdapter extends CursorRecyclerViewAdapter<MaterialSingleItemListViewHolder> {

    private OfferedEmployeeAdapterListener mListener;

    public OfferedEmployeeAdapter(Cursor cursor, OfferedEmployeeAdapterListener listener) {
        super(cursor);
        mListener = listener;
        setupFilter();
    }

    @Override
    public void onBindViewHolderCursor(final MaterialSingleItemListViewHolder viewHolder, Cursor cursor) {
        // Column indexes are looked up by name on every bind, so the cursor must expose these
        // exact column names.
        int colIdx = cursor.getColumnIndex("firstName");
        final String firstName = cursor.getString(colIdx);

        colIdx = cursor.getColumnIndex("middleName");
        final String middleName = cursor.getString(colIdx);

        colIdx = cursor.getColumnIndex("lastName");
        final String lastName = cursor.getString(colIdx);

        final String name = ToolKit.formatName(firstName, middleName, lastName);
        viewHolder.mTextLeft.setText(name);

        colIdx = cursor.getColumnIndex("employeeNumber");
        final String employeeNumber = cursor.getString(colIdx);

        viewHolder.mTextRight.setText(viewHolder.mTextRight.getContext().getString(R.string.numberSign) + employeeNumber);

        // A row is clickable only when the user is not a CSS user and either the row is the user's
        // own (user name equals the employee number) or the user has the employee-profile
        // permission and the row's isSecurityLevelLower is 1. For example, a non-CSS user with the
        // permission, viewing another employee whose flag is 1, gets a clickable row.
        final boolean isPayHubUser = UserManager.getUser().getUserType() == UserType.CSS;
        final boolean isUsersTasknumber = UserManager.getUser().getUserName().equals(employeeNumber);
        final boolean hasEmployeeProfilePermission = AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.PAY_EmployeeProfiles);

        colIdx = cursor.getColumnIndex("isSecurityLevelLower");
        // Only the value 1 counts as lower; any other integer is false.
        final boolean isSecurityLevelLower = cursor.getInt(colIdx) == 1 ? true : false;

        if (isPayHubUser == true || (isUsersTasknumber == false && (hasEmployeeProfilePermission == false || isSecurityLevelLower == false))) {
            viewHolder.setClickable(false);
        } else {
            viewHolder.setClickable(true);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the name and employee number captured from this row.
                    mListener.showContactInfo(name, employeeNumber);
                }
            });
        }
    }

    @Override
    public MaterialSingleItemListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MaterialSingleItemListViewHolder holder = MaterialSingleItemListViewHolder.inflate(parent);
        // Every new holder starts clickable; onBindViewHolderCursor then sets the real state for
        // each row.
        holder.setClickable(true);
        return holder;
    }

    private void setupFilter() {
        // Setup filter
        setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence constraint) {
                // The filter text is matched against these columns through
                // AdapterHelper.buildSelection.
                final String[] SEARCHABLE_COLUMNS = {
                        "employeeNumber",
                        "firstName",
                        "lastName",
                        "middleName",
                        "responseTypeString"
                };
                final QuerySelection querySelection = AdapterHelper.buildSelection(constraint.toString(), SEARCHABLE_COLUMNS);

                // A null projection returns all columns, which include the ones the bind step
                // reads by name.
                return eHubApplication.getContext().getContentResolver().query(
                        EHubContract.OfferedEmployee2.contentUri,
                        null,
                        querySelection.selection,
                        querySelection.selectionArgs,
                        "responseTypeId, lastName, firstName");
            }
        });
    }

    /**
     * Implemented by the host; this adapter and OfferedEmployeeReviewAdapter both call it when a
     * row is tapped.
     */
    public interface OfferedEmployeeAdapterListener {
        void showContactInfo(String name, String tasknumber);
    }
}
