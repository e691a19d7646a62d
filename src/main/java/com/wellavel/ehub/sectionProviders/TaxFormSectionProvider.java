/*
 * Shows up to two of an employee's most recent tax forms from the local database and lets each row
 * start a PDF download. loadData starts cursor loader 10 and asks the tax form model for the
 * history. onLoadFinished turns the cursor into clickable rows and passes them to the listener,
 * while onRequestFinished only hides progress. The host activity must implement
 * TaxFormHeaderListener, and header clicks are forwarded to it once content has loaded.
 */
package com.wellavel.ehub.sectionProviders;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import app.actions.ApiAction;
import app.actions.PageType;

import com.google.android.material.snackbar.Snackbar;
import com.wellavel.ehub.adapter.TaxFormHistoryAdapter;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.TaxFormMetadata;
import com.wellavel.ehub.model.ITaxFormModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.EntityMapper;
import com.wellavel.ehub.util.ToolKit;

import java.util.ArrayList;
import java.util.List;

import org.ehub1100.eh.ui.R;

/**
 * Tax Form Section Provider
 */
public class TaxFormSectionProvider extends SectionProvider implements
        LoaderManager.LoaderCallbacks, OnRequestFinishedListener {
    /**
     * Reference to the tax form header listener.
     */
    private TaxFormHeaderListener headerListener;

    /**
     * Initializes the Tax Form section provider.
     *
     * @param activity  Host activity.
     * @param pageType The type of page the section is shown on.
     * @param userName  Employee username.
     * @param displayName Employee display name.
     * @param rowLimit The maximum number of rows shown.
     */
    public TaxFormSectionProvider(Activity activity, PageType pageType, String userName,
                                  String displayName, int rowLimit) {
        super(activity, pageType, null, null, userName, displayName, rowLimit);
        try {
            // Construction fails, with the activity's class name in the message, when the host
            // does not implement TaxFormHeaderListener.
            headerListener = (TaxFormHeaderListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getName()
                    + " must implement "
                    + TaxFormHeaderListener.class.getName());
        }

        // If either name is missing, both are replaced. For example, a given userName with a null
        // displayName still switches to the signed-in user's username and display name.
        if (this.userName == null || this.displayName == null) {
            this.userName = UserManager.getUser().getUserName();
            this.displayName = UserManager.getUser().getDisplayName();
        }
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.tax_forms);
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    @Override
    public boolean hasContent() {
        return contentLoaded;
    }

    @Override
    public boolean isHeaderClickable() {
        // Returns false until content has loaded. When it returns true it also calls the header
        // listener, so each call that returns true triggers the header action.
        if (! super.isHeaderClickable()) {
            return false;
        }
        headerListener.onTaxFormHeaderClick();
        return true;
    }

    @Override
    public void loadData() {
        // 10 is the tax form loader id
        activity.getLoaderManager().initLoader(10, null, this);
        // getModel registers this provider as a request listener, so the finished history request
        // reaches onRequestFinished.
        ITaxFormModel model = (ITaxFormModel) getModel();
        model.getTaxFormHistory(userName);
        listener.setProgress(View.VISIBLE);
    }

    @Override
    public void reload(boolean refresh) {
        if (refresh) {
            loadData();
        } else {
            // Without refresh, no query runs: an empty list is sent and contentLoaded is set to
            // true, so hasContent reports true afterwards.
            List notes = new ArrayList();
            if (listener != null) {
                contentLoaded = true;
                listener.onSectionsLoaded(notes, getShowAllLabel(), refresh);
            }
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Selects rows whose employeeId equals userName, newest taxYear first. The LIMIT 2
        // appended to the sort order caps the result at two rows.
        return new CursorLoader(activity,
                EHubContract.Taxforms.CONTENT_URI,
                null, "employeeId = ?", new String[] {userName},
                "taxYear DESC LIMIT 2");
    }

    @Override
    public void onLoadFinished(Loader loader, Object cursor) {
        populateTaxForms(loader, (Cursor) cursor);
    }

    public void populateTaxForms(Loader loader, Cursor cursor) {
        if (loader.getId() != 10) {
            return;
        }
        // A null cursor changes nothing and the listener is not called.
        if (cursor == null) {
            return;
        }

        List taxFormViews = new ArrayList();

        int count = cursor.getCount();
        // An empty cursor sends an empty list with a null label and leaves the header unclickable.
        if (count > 0) {
            contentLoaded = true;

            TaxFormHistoryAdapter adapter = new TaxFormHistoryAdapter(activity, cursor, 0);

            adapter.setDisplayHeaders(false);

            for (int i = 0; i < adapter.getCount();i++) {
                // Each adapter item is read as a Cursor and mapped to a TaxFormMetadata, which the
                // row's click listener keeps for the download.
                Cursor cursor_ = (Cursor) adapter.getItem(i);
                TaxFormMetadata form = EntityMapper.getEntity(cursor_, TaxFormMetadata.class);

                View row = adapter.getView(i, null, null);
                row.setOnClickListener(new TaxFormDownloadClickListener(form));
                // The tag stores the row's position, for example 0 for the first row.
                row.setTag(i);
                taxFormViews.add(row);
            }
        } else {
            contentLoaded = false;
        }

        if (listener != null) {
            // The show-all label is passed only when at least one form was loaded.
            listener.onSectionsLoaded(taxFormViews,
                    (contentLoaded ? getShowAllLabel() : null));
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public void onRequestFinished(int serviceId, int resultCode, Response response,
                                  Request request, ApiAction action) {
        // Only the tax form request hides progress; the rows themselves come from the loader, not
        // from this callback.
        if (listener != null && action == ApiAction.ACTION_GET_TAX_FORMS) {
            listener.setProgress(View.GONE);
        }
    }

    /**
     * Tax Form Click listener
     */
    private class TaxFormDownloadClickListener implements View.OnClickListener {
        /**
         * Tax Form to download.
         */
        private TaxFormMetadata taxForm;

        /**
         * TaxForm constructor
         * @param taxForm reference to tax form to download
         */
        public TaxFormDownloadClickListener(TaxFormMetadata taxForm) {
            this.taxForm = taxForm;
        }

        @Override
        public void onClick(View view) {
            // Forms without a valid PDF URL ignore the click. Otherwise a short snackbar appears
            // and the model is asked for the PDF.
            if (ToolKit.isValidStringCheck(taxForm.getTaxFormPdfUrl())) {
                Snackbar.make(activity.findViewById(android.R.id.content),
                        R.string.downloading,
                        Snackbar.LENGTH_SHORT).show();
                ITaxFormModel model = (ITaxFormModel) getModel();
                model.getTaxFormPdf(taxForm);
            }
        }
    }

    /**
     * Tax Form header listener
     */
    public interface TaxFormHeaderListener {
        /**
         * Invoked when tax form header is clicked
         */
        void onTaxFormHeaderClick();
    }
}
