/*
 * Lists team members grouped by job staff status, each row showing full name, employee number and
 * the time of the last punch. Section heads take their title from the status code through
 * TeamTimeModel. Apart from binding, isEnabled reads the adapter's own cursor and decides per row
 * whether the entry can be opened. It weighs the signed-in user's type, name and PAY permission
 * against the row's security flag.
 */
package com.wellavel.ehub.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellavel.ehub.model.TeamTimeModel;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.user.UserType;
import com.wellavel.ehub.util.AuthorizationProvider;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeHelper;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;
import com.wellavel.ehub.util.GenericListBuilder;
import com.wellavel.ehub.util.ToolKit;

import org.ehub1100.eh.ui.R;

public class TeamTimeStatusDetailAdapter extends BaseAdapter {

    @Override
    protected boolean useSections() {
        return true;
    }

    public TeamTimeStatusDetailAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);

        GenericListBuilder genericListBuilder = new GenericListBuilder(view);

        boolean isAnHeader = sectionHeaderPosition.contains(cursor.getPosition());
        if (isAnHeader) {
            sectionHeaderLayout.setVisibility(View.VISIBLE);
            // The jobstaffstatus integer becomes a string resource id through TeamTimeModel, then
            // text through the context.
            genericListBuilder.setTitleLeft(context.getString(TeamTimeModel.getStatusResourceId(cursor.getInt(cursor.getColumnIndex("jobstaffstatus")))));
        }

        String firstname = cursor.getString(cursor.getColumnIndex("firstname"));
        String middlename = cursor.getString(cursor.getColumnIndex("middlename"));
        String lastname = cursor.getString(cursor.getColumnIndex("lastname"));
        // The three name parts go to ToolKit.formatName together, so spacing and handling of an
        // empty part are left to it.
        String fullName = ToolKit.formatName(firstname, middlename, lastname);
        genericListBuilder.setTopLeft(fullName);

        String empNumber = cursor.getString(cursor.getColumnIndex("empnumber"));
        // When the cursor has no number, the bottom-left field is not set on this bind.
        if (empNumber != null) {
            genericListBuilder.setBottomLeft(mNumberSign+empNumber);
        }

        String lastPunchTime = cursor.getString(cursor.getColumnIndex("lastpunchtime"));
        genericListBuilder.setTopRight(setupDateFormat(context, lastPunchTime));
    }

    private String setupDateFormat(Context context, String dateString) {
        // The date part goes through DateTimeHelper with a time-zone offset and the time part
        // through DateTimeUtils with the context; the two are joined with one space.
        String onlyDate = DateTimeHelper.getDateWithTimeZoneOffSet(dateString);
        String onlyTime = DateTimeUtils.parseTime(context, dateString);
        return onlyDate + " " + onlyTime;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_generic, parent, false);
    }

    //CSS users can open no entry; others can open their own entry, or, with PAY access, an employee of lower security level.

    @Override
    public boolean isEnabled(int position) {
        Cursor cursor = getCursor();
        // Moves the adapter's cursor to the asked row; every read below comes from that row.
        cursor.moveToPosition(position);

        String empNumber = cursor.getString(cursor.getColumnIndex("empnumber"));
        boolean isCss = UserManager.getUser().getUserType() == UserType.CSS;
        // equals is called on the user name, so a null empNumber gives false rather than an error.
        boolean isSelf = UserManager.getUser().getUserName().equals(empNumber);
        boolean hasPayAccess = AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.PAY_EmployeeProfiles);
        // Only the value 1 counts as lower; 0 or any other value does not.
        boolean isLowerSecurity = cursor.getInt(cursor.getColumnIndex("isSecurityLevelLower")) == 1;

        // && binds before ||, so this reads isSelf or (PAY access and lower level): a non-CSS user
        // viewing someone else with PAY access but flag 0 gets a disabled row.
        return !isCss && (isSelf || hasPayAccess && isLowerSecurity);
    }

    @Override
    protected String setSortedColumnIndex() {
        // Returns the status column name, which matches the status used for section titles.
        return "jobstaffstatus";
    }
}
