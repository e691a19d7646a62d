/*
 * Shows the compliance items of one employee as a list of two-column rows inside a section.
 * loadData starts cursor loader 20 and asks the compliance model to fetch the employee's records.
 * When the loader delivers a cursor, onLoadResult turns each row into a view, with the description
 * on the left and a formatted date on the right, and passes the views to the section listener.
 * onRequestFinished only hides the progress indicator. userName is the query's filter value; the
 * constructor fills it with the signed-in user's name when employeeNumber is null.
 */
package com.wellavel.ehub.sectionProviders;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.model.IComplianceModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;
import com.wellavel.ehub.util.ToolKit;

import app.actions.ApiAction;
import app.actions.PageType;

import java.util.ArrayList;
import java.util.List;

import org.ehub1100.eh.ui.R;

/**
 * Represents the Compliance Section, which is built up by Compliance
 */
public class ComplianceSection extends SectionProvider implements LoaderManager.LoaderCallbacks, OnRequestFinishedListener {

    private ComplianceHeaderListener headerListener;

    @SuppressWarnings("unused")
    public ComplianceSection(Activity activity, PageType type, String employeeNumber, String headerValue, int maxRows) {
        super(activity, type, null, null, employeeNumber, headerValue, 2);

        // Fall back to the signed-in user when no employee is given
        if (employeeNumber == null) {
            userName = UserManager.getUser().getUserName();
        }

        try {
            // The activity must implement ComplianceHeaderListener. A failed cast is rethrown with
            // a message naming the activity class, so construction fails at once rather than on a
            // later header click.
            headerListener = (ComplianceHeaderListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getName()
                    + " must implement "
                    + ComplianceHeaderListener.class.getName());
        }
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    @Override
    public boolean hasContent() {
        return contentLoaded;
    }

    public interface ComplianceHeaderListener {
        void onComplianceHeaderClicked();
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.compliance_list);
    }

    @Override
    public boolean isHeaderClickable() {
        // A click is only handled when the base class allows it. In that case the activity is
        // notified here, so calling this method has a side effect and is not a plain query.
        if (!super.isHeaderClickable()) {
            return false;
        }

        headerListener.onComplianceHeaderClicked();
        return true;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Rows are ordered by complianceSection and capped at rowLimit rows by the appended
        // LIMIT.
        return new CursorLoader(activity, EHubContract.Compliance.contentUri, null, "employeeNumber = ?", new String[]{userName}, "complianceSection" + " LIMIT " + Integer.toString(rowLimit));
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        onLoadResult(loader, cursor);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        //Unused Method
    }

    @Override
    public void onRequestFinished(int requestCode, int resultCode, Response response, Request request, ApiAction action) {
        // Only the completion of ACTION_GET_COMPLIANCE_CODES hides the spinner, and other actions
        // leave it as it is. The result code is not checked, so a failed request hides it as well.
        if (listener != null && action == ApiAction.ACTION_GET_COMPLIANCE_CODES) {
            listener.setProgress(View.GONE);
        }
    }

    @Override
    public void loadData() {
        // Loader id 20 must match the case in onLoadResult; a cursor delivered under any other id
        // is ignored.
        activity.getLoaderManager().initLoader(20, null, this);
        ((IComplianceModel) getModel()).getCompliance(userName);
        listener.setProgress(View.VISIBLE);
    }

    @Override
    public void reload(boolean overlay) {
        if (overlay) {
            loadData();
        }
        // Otherwise show the cached list without a spinner
        else {
            // The list stays empty, so the listener receives no rows here, but contentLoaded is
            // set to true and the show-all label is still passed.
            List<View> views = new ArrayList<>();
            if (listener != null) {
                contentLoaded = true;
                listener.onSectionsLoaded(views, getShowAllLabel(), overlay);
            }
        }
    }

    public void onLoadResult(Loader loader, Cursor cursor) {
        switch (loader.getId()) {
            case 20:
                List<View> views = new ArrayList<>();
                if (cursor.getCount() > 0) {
                    contentLoaded = true;
                    // Both branches land on the first row. A cursor at any position, including one
                    // past the end, is rewound with moveToFirst, and one still before the first
                    // row (position -1) is advanced by moveToNext. The do-while then handles that
                    // row before it advances.
                    if (cursor.getPosition() > -1) {
                        cursor.moveToFirst();
                    } else {
                        cursor.moveToNext();
                    }
                    do {
                        View view = LayoutInflater.from(activity).inflate(R.layout.list_item_generic_single_row, null, false);
                        view.setBackgroundResource(android.R.color.transparent);
                        TextView tvLeft = (TextView) view.findViewById(R.id.tvLeft);
                        tvLeft.setVisibility(View.VISIBLE);
                        TextView tvRight = (TextView) view.findViewById(R.id.tvRight);
                        tvRight.setVisibility(View.VISIBLE);

                        tvLeft.setText(cursor.getString(cursor.getColumnIndex("complianceDescription")));

                        // A complianceSection value of 1 marks an expired item, whose right column
                        // shows the expiration date; any other value shows dateCompleted.
                        boolean isExpiredCompliance = cursor.getInt(cursor.getColumnIndex("complianceSection")) == 1;
                        String sValue = isExpiredCompliance ? cursor.getString(cursor.getColumnIndex("expirationDate")) : cursor.getString(cursor.getColumnIndex("dateCompleted"));

                        String displayValue = "";
                        // For example, an expired row with a valid expirationDate shows "Exp: "
                        // followed by the date in MMM dd, yyyy form. A value that fails
                        // isValidStringCheck leaves the right column empty.
                        if (ToolKit.isValidStringCheck(sValue)) {
                            if (isExpiredCompliance) {
                                displayValue += "Exp: ";
                            }
                            displayValue += DateTimeUtils.listScreenformatDateForDisplay(sValue, "MMM dd, yyyy");
                        }
                        tvRight.setText(displayValue);
                        view.setOnClickListener(null);

                        views.add(view);
                    } while (cursor.moveToNext());
                } else {
                    // With no rows, the listener gets an empty list and a null show-all label.
                    contentLoaded = false;
                }
                if (listener != null) {
                    listener.onSectionsLoaded(views, (contentLoaded) ? getShowAllLabel() : null);
                }
                // Backgrounds are set to transparent again after the views have been handed to the
                // listener.
                for (View view : views) {
                    view.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
                }
                break;
        }
    }
}
