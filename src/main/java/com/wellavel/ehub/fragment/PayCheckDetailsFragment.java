/*
 * Shows one paycheck's details and lets the user start its PDF download. A CursorLoader queries
 * the paycheck details URI with the check log ID as the selection, and payCheckUiRender fills the
 * views from the first row. onResume asks the model for wage details, and onRequestFinished shows
 * the wage details button only when that reply is a non-empty JSON array. The download menu item
 * posts an ongoing notification under NOTIFICATION_ID. It then either asks the model for the PDF
 * directly or first fetches a PDF URI using the stored master tenant ID. The replies handled in
 * onRequestFinished cancel or replace that notification when the download ends or fails.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.customview.DetailsItemView;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.PaycheckStore;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.Paycheck;
import com.wellavel.ehub.login.LoginUtils;
import com.wellavel.ehub.model.IPaychecksModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.service.VersionManager;
import com.wellavel.ehub.user.SharedData;
import com.wellavel.ehub.util.Alerts;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;
import com.wellavel.ehub.util.ToolKit;

import org.ehub1100.eh.ui.R;
import org.json.JSONArray;
import org.json.JSONException;

import app.actions.ApiAction;

/**
 * The host activity must implement PayCheckDetailsFragmentListener; model replies arrive through
 * onRequestFinished, and onButtonClicked serves the one-button alert callback.
 */
public class PayCheckDetailsFragment extends BaseFragment<IPaychecksModel> implements
        LoaderManager.LoaderCallbacks<Cursor>, OnRequestFinishedListener, Alerts.AlertOneButtonListener {

    /**
     * One ID is shared by the ongoing download notice and the failure notice, so every notify or
     * cancel call with it replaces whatever download notice is showing.
     */
    public static final int NOTIFICATION_ID = 512;
    /**
     * Set in onAttach from the host activity and used in onActivityCreated to put the employee
     * name and number in the header.
     */
    PayCheckDetailsFragmentListener mListener;
    /**
     * Serves as the details loader's selection and as the key for model requests, PaycheckStore
     * lookups and the wage details dialog; it stays empty when the fragment has no arguments.
     */
    String mCheckLogId = "";
    /**
     * Formatted total wages from the last render (dollar sign plus formatNumber output), handed to
     * the wage details dialog.
     */
    String mTotalWages = "";
    /**
     * Set true only by a non-empty wage details reply; while it is false the wage button's click
     * does nothing.
     */
    boolean mIsWagesAvailable;
    /**
     * Reference ID of the paycheck whose PDF URI was last requested.
     */
    String pdfReferenceId ="";
    /**
     * Passed to the model's master tenant and PDF URI requests; onActivityCreated sets it to true.
     */
    boolean useAzureProd;

    /**
     * Implemented by the host activity so the fragment can fill its header with the employee name
     * and number.
     */
    public interface PayCheckDetailsFragmentListener {
        void setHeaderText(String employeeName, String employeeNumber);
    }

    /**
     * Each load result, including later reloads, re-renders the details from the cursor's first
     * row.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        payCheckUiRender(cursor);
    }

    /**
     * The hasOnClickListeners guard stops repeated wage replies from replacing the listener; the
     * dialog gets the total wages and check log ID through its arguments bundle.
     */
    private void addWageDetailsListener(final Button wageDetails) {
        if (wageDetails.hasOnClickListeners()) {
            return;
        }
        wageDetails.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mIsWagesAvailable) {
                    Bundle bundle = new Bundle();
                    bundle.putString("totalWages", mTotalWages);
                    bundle.putString("checkLogId", mCheckLogId);
                    WageDetailsFragment wageDetailsFragment = WageDetailsFragment.newInstance();
                    wageDetailsFragment.setArguments(bundle);
                    wageDetailsFragment.show(getFragmentManager(), "dialog");
                }
            }
        });
    }

    /**
     * With no stored master tenant ID nothing is sent; the downloading notice is cancelled and the
     * failure shown. Embedded double quotes are stripped before the ID is sent to the model.
     */
    private void getPaycheckPDFURI(Paycheck paycheck){

        pdfReferenceId = paycheck.getPdfRerenceID();
        String value = SharedData.getMasterTenantId(getActivity());
        if(!value.isEmpty()){
            value = value.replace("\"","");
            // The reply arrives in onRequestFinished as ACTION_GET_PDF_URI, where the returned
            // PdfUri starts the actual download.
            getModel().getPDFUri(value,pdfReferenceId,useAzureProd);
        } else {
            // The ongoing download notice posted by onOptionsItemSelected is removed before the
            // alert so it doesn't stay up with no download running.
            NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(NOTIFICATION_ID);
            Alerts.displayAlertOneButton( getActivity(), null, getString(R.string.notProcessed), R.string.ok, null );
        }
    }


    /**
     * Packs the arguments read later: checkLogId and the employee fields in onActivityCreated, and
     * the download flag in onCreateOptionsMenu.
     */
    public static PayCheckDetailsFragment newInstance(String checkLogId, String employeeNumber, String employeeName, boolean isAvailableForDownload) {
        PayCheckDetailsFragment paycheckDetailsFragment = new PayCheckDetailsFragment();

        Bundle bundle = new Bundle();
        bundle.putString("employee_number", employeeNumber);
        bundle.putString("employee_name", employeeName);
        bundle.putString("checkLogId", checkLogId);
        bundle.putBoolean("isStubAvailableForDownload", isAvailableForDownload);

        paycheckDetailsFragment.setArguments(bundle);

        return paycheckDetailsFragment;
    }

    /**
     * GONE hides the button without keeping layout space; the fragment's view must already exist
     * when this runs.
     */
    private void setWageDetailsAvailable(boolean isAvailable) {
        Button wageDetails = (Button) getView().findViewById(R.id.wageDetails);
        wageDetails.setVisibility(isAvailable ? View.VISIBLE : View.GONE);
        if (isAvailable) {
            addWageDetailsListener(wageDetails);
        }
    }

    @Override
    protected void injectComponent(final ModelComponent component) {
        component.inject(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();

        if (args != null) {
            // mCheckLogId must be set before initLoader below, because onCreateLoader uses it as
            // the query selection.
            mCheckLogId = args.getString("checkLogId");
        }

        // The button starts hidden; the wage details reply in onRequestFinished decides whether to
        // show it.
        setWageDetailsAvailable(false);
        setHasOptionsMenu(true);
        getLoaderManager().initLoader(
                0 /* arbitrary integer to uniquely identify this loader */,
                null /* don't pass any extra custom loader arguments */, this);

        String employeeName = args.getString("employee_name");
        // The header number is the number sign resource followed by the employee number, so an
        // employee number of 42 is shown as that sign plus 42.
        String employeeNumber = getString(R.string.numberSign) + args.getString("employee_number");

        mListener.setHeaderText(employeeName, employeeNumber);

        useAzureProd = true; //(using azure)

        // Only the newer PDF path needs a master tenant ID; it is requested only when none is
        // stored, and the ACTION_GET_MASTER_TENANTID reply caches it in SharedData.
        if ( !VersionManager.usePreAzurePDFDownload() ) {
            String value = SharedData.getMasterTenantId(getActivity());
            if (value.isEmpty()) {
                getModel().getMasterTenantId(useAzureProd);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement PayCheckDetailsFragmentListener; otherwise attaching
        // fails with a ClassCastException naming the activity.
        try {
            mListener = (PayCheckDetailsFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement PayCheckDetailsFragmentListener.");
        }
    }


    @Override
    public void onButtonClicked () {
        // Called back by the one-button alert; the user is logged out through LoginUtils.
        LoginUtils.logOut (getActivity ());
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The check log ID is passed in the selection position, with no projection, selection
        // arguments or sort order.
        return new CursorLoader(getActivity(), EHubContract.Paychecks.paycheckDetailsUri,
                null, mCheckLogId, null, null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_paycheck, menu);
        Bundle args = getArguments();
        MenuItem downloadMenuItem = menu.findItem(R.id.menu_pdf);
        // The PDF item shows only when the list row marked the stub as downloadable; a missing
        // flag counts as false.
        downloadMenuItem.setVisible(args.getBoolean("isStubAvailableForDownload", false));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paycheck_details, container, false);
        return view;
    }

    /**
     * Nothing to release here, since payCheckUiRender reads the cursor without keeping it.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item returns true below, but only the PDF item does any work.
        if (item.getItemId() == R.id.menu_pdf) {
            AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.BUTTON_PRESS, "download_paycheck", null);
            // The notice is ongoing so it can't be swiped away while the download runs; it is
            // later cancelled or replaced under the same ID.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getActivity())
                                .setSmallIcon(android.R.drawable.stat_sys_download)
                                .setContentTitle( getString(R.string.downloading) + getString(R.string.ellipsis) )
                                .setOngoing(true);
            Notification notification = notificationBuilder.build();

            NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(NOTIFICATION_ID, notification);

            View view = getActivity().findViewById(android.R.id.content);
            Snackbar.make(view, R.string.downloading, Snackbar.LENGTH_SHORT).show();

            Paycheck paycheck = PaycheckStore.getInstance().getPaycheck(mCheckLogId);
            // The direct download is used when the paycheck isn't cached in PaycheckStore, has no
            // PDF reference ID, or the old PDF download mode is on; otherwise a PDF URI is fetched
            // first.
            if(paycheck == null ||  paycheck.getPdfRerenceID() == null || VersionManager.usePreAzurePDFDownload()     ){
                getModel().downloadPaycheckPdf(mCheckLogId);
            }else{
                getPaycheckPDFURI(paycheck);
            }

        }

        return true;
    }

    @Override
    public void onRequestFinished(int requestId, int responseCode, Response response, Request request, ApiAction action) {
        // Any non-zero code counts as failure. Only a PDF download or PDF URI request shows a
        // failure notice; other failed actions are ignored.
        if (responseCode != 0) {
            if (action == ApiAction.ACTION_DOWNLOAD_PAYCHECK_PDF || action == ApiAction.ACTION_DOWNLOAD_PAYCHECK_AZURE_PDF
                    || action == ApiAction.ACTION_GET_PDF_URI) {
                NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(NOTIFICATION_ID);
                // The failure notice reuses NOTIFICATION_ID, is not ongoing, and clears itself
                // when tapped.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getActivity()).
                        setSmallIcon(android.R.drawable.stat_sys_download_done).
                        setContentTitle("Paycheck.pdf").
                        setContentText(getString(R.string.download_incomplete)).
                        setWhen(System.currentTimeMillis()).
                        setAutoCancel(true).
                        setOngoing(false);
                Notification notification = notificationBuilder.build();

                NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(NOTIFICATION_ID, notification);
            }
            return;
        }

        switch (action) {
            case ACTION_GET_PAYCHECK_DETAILS:
                try {
                    // The body must be a JSON array: "[]" hides the button and a one-item array
                    // shows it. A parse error is only printed, and the button keeps its current
                    // state.
                    JSONArray jsonArray = new JSONArray(response.getBody());

                    int arrayLength = jsonArray.length();
                    if (arrayLength > 0) {
                        mIsWagesAvailable = true;
                        setWageDetailsAvailable(true);
                    } else {
                        setWageDetailsAvailable(false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case ACTION_DOWNLOAD_PAYCHECK_AZURE_PDF:
            case ACTION_DOWNLOAD_PAYCHECK_PDF:
                // A finished download by either path only removes the ongoing notice.
                NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(NOTIFICATION_ID);
                break;
            case ACTION_GET_PDF_URI:
                if(response!=null){
                    String pdfReferenceUrl = response.getBody();
                    JsonParser parser = new JsonParser();
                    // Example body {"ErrorMessage":null,"PdfUri":"abc"}: errorMsg becomes the text
                    // null, and pdfId becomes "abc" with its quotes, which the substring below
                    // trims to abc.
                    JsonObject jo = parser.parse(response.getBody()).getAsJsonObject();
                    String errorMsg = jo.get("ErrorMessage").toString();
                    String pdfId = jo.get("PdfUri").toString();
                    pdfId = pdfId.substring(1, pdfId.length() - 1);
                    // Only a JSON null ErrorMessage, whose toString is the text null, counts as
                    // success. Any string value keeps its quotes, fails this test and shows the
                    // not processed alert instead.
                    if(errorMsg.equals("null") ) {
                        if (!TextUtils.isEmpty(pdfReferenceUrl)) {
                            pdfReferenceUrl = pdfReferenceUrl.replace("\"", "");
                            // Starts the download by the trimmed PdfUri; its reply comes back as
                            // ACTION_DOWNLOAD_PAYCHECK_AZURE_PDF.
                            getModel().downloadPaycheckAzurePdf(pdfId,mCheckLogId);
                        }
                    } else {
                        ((NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
                        Alerts.displayAlertOneButton( getActivity(), null, getString(R.string.notProcessed), R.string.ok, null );
                    }
                }
                break;
            case ACTION_GET_MASTER_TENANTID:
                if( response != null && ( response.getBody() != null ) ){
                    String pdfReferenceUrl = response.getBody();
                    if (!TextUtils.isEmpty(pdfReferenceUrl)) {
                        // The body is stored as received, and getPaycheckPDFURI strips double
                        // quotes when it uses it.
                        SharedData.setMasterTenantId(getActivity(),pdfReferenceUrl);
                    }
                }
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Wage details are requested on every resume, and the reply decides whether the wage
        // details button shows.
        getModel().getPayCheckDetails(mCheckLogId);
    }

    public void payCheckUiRender( final Cursor cursor ) {
        // An empty cursor leaves every view as it was.
        if ( ! cursor.moveToFirst() ) return;

        String currencySign = getResources().getString ( R.string.dollarSign );
        DetailsItemView paycheckDateItem = (DetailsItemView) getView ( ).findViewById ( R.id.checkDate );
        // Columns are looked up by name in the loader's row, and the check date is reformatted for
        // display by DateTimeUtils.
        paycheckDateItem.setPrimaryText ( DateTimeUtils.detailScreenformatDateForDisplay ( cursor.getString ( cursor.getColumnIndex ( "checkdate" ) ) ) );

        String payNumber = cursor.getString ( cursor.getColumnIndex( "checknumber" ) );
        // A null check number leaves the check number field unchanged.
        if ( payNumber != null ) {
            setText ( R.id.checkNumber, getString(R.string.numberSign) + payNumber );
        }
        // Kept in a field so the wage details dialog shows the same formatted total.
        mTotalWages = currencySign + ToolKit.formatNumber ( cursor.getString ( cursor.getColumnIndex ( "totalwages" ) ) );
        setText ( R.id.wage, mTotalWages );

        TextView netPayTextView = (TextView) getView ( ).findViewById ( R.id.netPay );
        // Net pay gets the dollar sign but is not passed through ToolKit.formatNumber.
        netPayTextView.setText ( currencySign + cursor.getString ( cursor.getColumnIndex ( "netpay" ) ) );

        String deductionsString = currencySign + ToolKit.formatNumber ( cursor.getString ( cursor.getColumnIndex ( "totaldeductions" ) ) );
        setText ( R.id.deduction, deductionsString );

        String compensationString = currencySign + ToolKit.formatNumber ( cursor.getString ( cursor.getColumnIndex ( "totalcompensations" ) ) );
        setText ( R.id.compensation, compensationString );
        String taxString = currencySign + ToolKit.formatNumber ( cursor.getString ( cursor.getColumnIndex ( "totaltaxes" ) ) );
        setText ( R.id.tax, taxString );
    }

}
