package com.wellavel.ehub.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.ehub1100.eh.ui.R;

/**
 * One entry of an action item's history: who sent it and when, the change it made, the comment
 * and the people it went to. Rows with a picture show the image holder, filled by the fragment.
 */
public class ActionItemHistoryAdapter extends BaseAdapter {

    public ActionItemHistoryAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
    }

    private static String column(Cursor cursor, String name) {
        int index = cursor.getColumnIndex(name);
        return index < 0 ? null : cursor.getString(index);
    }

    private static boolean flag(Cursor cursor, String name) {
        int index = cursor.getColumnIndex(name);
        return index >= 0 && cursor.getInt(index) > 0;
    }

    private static void showText(View row, int viewId, String text, boolean visible) {
        TextView textView = (TextView) row.findViewById(viewId);
        textView.setText(text);
        textView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_action_item_history, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        showText(view, R.id.tvHistorySentFrom, column(cursor, "sentFrom"), true);
        showText(view, R.id.tvHistoryDate, column(cursor, "dateAdded"), true);
        showText(view, R.id.tvHistoryChange, column(cursor, "changeMessage"), flag(cursor, "containsChangeMessage"));
        showText(view, R.id.tvHistoryContent, column(cursor, "contentDisplay"), flag(cursor, "containsContent"));
        showText(view, R.id.tvHistoryParticipants, column(cursor, "participantsDisplay"), flag(cursor, "containsParticipants"));
        view.findViewById(R.id.flHistoryImage).setVisibility(flag(cursor, "hasImage") ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean useSections() {
        return false;
    }

    @Override
    protected String setSortedColumnIndex() {
        return "rowNumber";
    }
}
