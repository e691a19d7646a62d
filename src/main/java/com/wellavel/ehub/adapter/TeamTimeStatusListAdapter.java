/*
 * Shows one row per job with the counts of staff clocked in, at lunch and clocked out. Both modes
 * fill the counts, job description and job number through fillFields. LIST mode also hides the
 * three count labels. SECTION mode instead turns the row background transparent when all three
 * counts are "0". The mode given to setMode applies to rows bound afterwards, and rows whose three
 * counts add up to zero are disabled.
 */
package com.wellavel.ehub.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.ehub1100.eh.ui.R;

public class TeamTimeStatusListAdapter extends BaseAdapter {
    public enum Mode {LIST, SECTION}

    /**
     * LIST is the default.
     */
    private Mode mMode = Mode.LIST;

    @Override
    protected boolean useSections() {
        // This adapter does not use the base class's sections, so bindView has no head handling.
        return false;
    }

    public TeamTimeStatusListAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.teamtime_section_list_layout, parent, false);
    }

    @Override
    public boolean isEnabled(int position) {
        Cursor cursor = getCursor();
        // Moves the adapter's cursor to the asked row before the three counts are read.
        cursor.moveToPosition(position);
        int clockedIn = cursor.getInt(cursor.getColumnIndex("clockedin"));
        int atLunch = cursor.getInt(cursor.getColumnIndex("atlunch"));
        int clockedOut = cursor.getInt(cursor.getColumnIndex("clockedout"));

        // Counts 0, 0, 0 give a sum of 0 and a disabled row; 2, 0, 1 give 3 and an enabled row.
        return !(clockedIn + atLunch + clockedOut == 0);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        if (mMode == Mode.SECTION) {
            setupSection(view, cursor);
        } else if (mMode == Mode.LIST) {
            setupList(view, cursor);
        }
    }

    private void setupList(View view, Cursor cursor) {
        TextView tvClockedIn = view.findViewById(R.id.tvIn);
        TextView tvAtLunch = view.findViewById(R.id.tvMeal);
        TextView tvClockedOut = view.findViewById(R.id.tvOut);
        // INVISIBLE rather than GONE keeps the labels' space in the layout, so the numbers stay
        // where they are.
        tvClockedIn.setVisibility(View.INVISIBLE);
        tvAtLunch.setVisibility(View.INVISIBLE);
        tvClockedOut.setVisibility(View.INVISIBLE);

        fillFields(view, cursor);
    }

    private void fillFields(View view, Cursor cursor) {
        TextView tvClockedInNum = view.findViewById(R.id.tvInNum);
        TextView tvAtLunchNum = view.findViewById(R.id.tvMealNum);
        TextView tvClockedOutNum = view.findViewById(R.id.tvOutNum);

        // Counts are read as strings and go straight into the TextViews without number formatting.
        String clockedIn = cursor.getString(cursor.getColumnIndex("clockedin"));
        String atLunch = cursor.getString(cursor.getColumnIndex("atlunch"));
        String clockedOut = cursor.getString(cursor.getColumnIndex("clockedout"));

        tvClockedInNum.setText(clockedIn);
        tvAtLunchNum.setText(atLunch);
        tvClockedOutNum.setText(clockedOut);

        TextView tvTopLeft = view.findViewById(R.id.tvTopLeft);
        TextView tvBottomLeft = view.findViewById(R.id.tvBottomLeft);
        String description = cursor.getString(cursor.getColumnIndex("jobdescription"));
        tvTopLeft.setText(description);
        String jobNumber = cursor.getString(cursor.getColumnIndex("jobnumber"));
        // The job number gets the base class's mNumberSign prefix.
        tvBottomLeft.setText(mNumberSign + jobNumber);
    }

    private void setupSection(View view, Cursor cursor) {
        // Section rows share the list's text filling but leave the count labels as the layout
        // shows them.
        fillFields(view, cursor);

        String clockedIn = cursor.getString(cursor.getColumnIndex("clockedin"));
        String atLunch = cursor.getString(cursor.getColumnIndex("atlunch"));
        String clockedOut = cursor.getString(cursor.getColumnIndex("clockedout"));

        // Matches only the exact text "0" in each of the three columns, the text form of the zero
        // sum that isEnabled checks.
        if (clockedIn.equals("0") && atLunch.equals("0") && clockedOut.equals("0")) {
            view.setBackgroundColor(view.getResources().getColor(android.R.color.transparent));
        }
    }

    public void setMode(Mode mode) {
        // Nothing is rebound here; the new mode shows when rows are next bound.
        this.mMode = mode;
    }

    @Override
    protected String setSortedColumnIndex() {
        return "jobdescription";
    }
}
