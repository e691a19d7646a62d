/*
 * Lets the user create an other-billing record for a job. It loads invoice groups and invoice
 * descriptions through the model and fills two spinners from the JSON responses. When the create
 * button passes validation, it builds an OtherBilling from the form and sends it to the model with
 * the current user's name. Responses arrive in onRequestFinished and are dispatched by ApiAction;
 * a finished insert tells the host activity, which must implement OtherBillingInsertListener, to
 * close the form. Spinner positions are saved in onSaveInstanceState and restored into fields that
 * the spinner setters apply when their lists arrive.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.actions.ApiAction;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.wellavel.ehub.customview.ButtonBarView;
import com.wellavel.ehub.customview.DateSelectorView;
import com.wellavel.ehub.customview.DetailsEditTextView;
import com.wellavel.ehub.customview.DetailsSpinnerView;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.InvoiceDescription;
import com.wellavel.ehub.entity.OtherBilling;
import com.wellavel.ehub.model.IOtherBillingModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.Alerts;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.ehub1100.eh.ui.R;
import org.joda.time.DateTime;

public class OtherBillingInsertFragment extends BaseFragment<IOtherBillingModel> implements
		OnRequestFinishedListener
{
	/**
	 * Set in onAttach and notified when the insert request finishes.
	 */
	private OtherBillingInsertListener mInsertListener;
	private String mJobNumber = "";
	private String mJobName = "";
	/**
	 * Spinner positions restored from saved state and applied when each list is filled; 0 selects
	 * the first entry.
	 */
	private int mInvoiceGroupIndex = 0;
	private int mInvoiceDescriptionIndex = 0;

	public OtherBillingInsertFragment()
	{

	}

	public static OtherBillingInsertFragment newInstance( String jobNumber, String jobName )
	{
		OtherBillingInsertFragment fragment = new OtherBillingInsertFragment();

		Bundle args = new Bundle();
		// Read back in onActivityCreated under the same keys.
		args.putString("job_number", jobNumber);
		args.putString("job_name", jobName);
		fragment.setArguments(args);
		return fragment;
	}

	// region Private Methods

	private void SetInvoiceDescriptions( Response response )
	{
		// Parses the response body as a JSON array of InvoiceDescription, shows it in the
		// description spinner and reselects the saved position.
		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps the generic element type, which Gson needs in
		// order to build InvoiceDescription objects rather than generic maps.
		Type listType = new TypeToken<ArrayList<InvoiceDescription>>() {}.getType();
		ArrayList<InvoiceDescription> invoiceDetailsList = gson
				.fromJson(response.getBody(), listType);

		// The closed spinner uses the empty item layout and the dropdown uses the regular one;
		// ArrayAdapter shows each item by its toString.
		ArrayAdapter<InvoiceDescription>
				invoiceDetailsAdapter
				= new ArrayAdapter<>(getActivity(),
				R.layout.spinner_item_empty, invoiceDetailsList
		);

		invoiceDetailsAdapter.setDropDownViewResource(R.layout.spinner_item);

		DetailsSpinnerView spInvoiceDescription = (DetailsSpinnerView)this.getView().findViewById(
				R.id.spInvoiceDescription );
		spInvoiceDescription.setAdapter(invoiceDetailsAdapter);

		spInvoiceDescription.setSelection( mInvoiceDescriptionIndex );
	}

	private void SetInvoiceGroups( Response response )
	{
		// Groups are parsed into the same InvoiceDescription element type, in the same way as the
		// descriptions.
		Gson gson = new Gson();
		Type listType = new TypeToken<ArrayList<InvoiceDescription>>() {}.getType();
		ArrayList<InvoiceDescription> invoiceGroupsList = gson
				.fromJson(response.getBody(), listType);

		ArrayAdapter<InvoiceDescription>
				invoiceGroupsAdapter
				= new ArrayAdapter<>(getActivity(),
				R.layout.spinner_item_empty, invoiceGroupsList
		);

		invoiceGroupsAdapter.setDropDownViewResource(R.layout.spinner_item);

		DetailsSpinnerView spInvoiceGroup = (DetailsSpinnerView)this.getView().findViewById(
				R.id.spInvoiceGroup );
		spInvoiceGroup.setAdapter(invoiceGroupsAdapter);

		spInvoiceGroup.setSelection( mInvoiceGroupIndex );
	}

	private void createOtherBillingRecord()
	{
		// Called only after validate, which ensures that both spinners hold items before their
		// selections are read.
		OtherBilling otherBilling = new OtherBilling();

		DetailsSpinnerView detailsSpinnerView = (DetailsSpinnerView)this.getView().findViewById( R.id.spInvoiceDescription );
		DetailsSpinnerView spinnerGroupView = (DetailsSpinnerView)this.getView().findViewById( R.id.spInvoiceGroup );
		DateSelectorView dateSelectorView = (DateSelectorView)this.getView().findViewById( R.id.invoiceDate );

		InvoiceDescription invoiceDescription = detailsSpinnerView.getSpinnerSelectedItem(
				InvoiceDescription.class );
		InvoiceDescription invoiceGroup = spinnerGroupView.getSpinnerSelectedItem(
				InvoiceDescription.class );

		otherBilling.setJobNumber( mJobNumber );
		// The work date is sent in the selected date's toString form.
		otherBilling.setWorkDate( dateSelectorView.getSelectedDate().toString() );
		otherBilling.setInvoiceGroupId( invoiceGroup.getID() );

		otherBilling.setPoReference( getTextFromTextView( R.id.poRefNumber ) );
		otherBilling.setInvoiceDetailID( invoiceDescription.getID() );
		otherBilling.setInvoiceDescription( invoiceDescription.getDescription() );

		// A blank quantity or rate is sent as 0.
		otherBilling.setQuantity( getDoubleFromTextView( R.id.quantity ) );
		otherBilling.setBillRate( getDoubleFromTextView( R.id.rate ) );
		otherBilling.setMeasure( getTextFromTextView( R.id.measure ) );

		// Completion is handled in onRequestFinished under ACTION_INSERT_OTHER_BILLING.
		getModel().createOtherBillingRecord( otherBilling, UserManager.getUser()
				.getUserName() );
	}

	private double getDoubleFromTextView( int resId )
	{
		// Stays 0 for null or empty text; for example "2.5" yields 2.5, while non-numeric text
		// makes parseDouble throw NumberFormatException.
		double doubleValue = 0;
		DetailsEditTextView detailsEditTextView
				= (DetailsEditTextView)getView().findViewById( resId );

		String stringResource = detailsEditTextView.getPrimaryText();

		if( stringResource != null && !stringResource.isEmpty() )
		{
			doubleValue = Double.parseDouble( stringResource );
		}

		return doubleValue;
	}

	private String getTextFromTextView( int resId )
	{
		DetailsEditTextView detailsEditTextView
				= (DetailsEditTextView)getView().findViewById( resId );
		return detailsEditTextView.getPrimaryText();
	}

	private boolean isSpinnerPopulated( int detailsSpinnerViewId, int messageResId )
	{
		// True when the spinner has at least one item; otherwise it shows messageResId in a
		// one-button alert and returns false.
		boolean valid = false;
		DetailsSpinnerView detailsSpinnerView
				= (DetailsSpinnerView)getView().findViewById( detailsSpinnerViewId );

		if( detailsSpinnerView.getSpinner().getCount() > 0 )
		{
			valid = true;
		}
		else
		{
			Alerts.displayAlertOneButton( getActivity(), messageResId, R.string.ok, null );
		}

		return valid;
	}

	private boolean validate()
	{
		boolean valid = true;

		// The && on the next line skips the group check once the description check has failed, so
		// at most one alert appears per tap.
		valid &= isSpinnerPopulated( R.id.spInvoiceDescription, R.string.invoice_detail_error );
		valid = valid && isSpinnerPopulated( R.id.spInvoiceGroup, R.string.invoice_group_error );

		return valid;
	}

	// endregion

	@Override
	protected void injectComponent( final ModelComponent component )
	{
		component.inject(this);
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState )
	{
		super.onActivityCreated(savedInstanceState);

		// The date picker starts at the current date and time.
		setupDatePicker();

		mJobNumber = getArguments().getString("job_number", null);
		mJobName = getArguments().getString("job_name", null);

		// Both requests start together; each response fills its own spinner in onRequestFinished,
		// in whichever order they arrive.
		getModel().getInvoiceGroups();
		getModel().getInvoiceDescriptions(mJobNumber);

		ButtonBarView buttonBarView = (ButtonBarView)getView().findViewById( R.id.btnCreate );
		buttonBarView.setPositiveButtonListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				if( validate() )
				{
					createOtherBillingRecord();
				}
			}
		} );

		if( savedInstanceState != null )
		{
			// Saved positions replace the defaults so that the spinner setters reselect the user's
			// earlier choices after recreation.
			mInvoiceGroupIndex = savedInstanceState.getInt("invoiceGroupIndex");
			mInvoiceDescriptionIndex = savedInstanceState.getInt("invoiceDescriptionIndex");
		}
	}

	@Override
	public void onAttach( Activity activity )
	{
		super.onAttach(activity);

		try
		{
			mInsertListener = (OtherBillingInsertListener) activity;
		}
		catch( ClassCastException e )
		{
			throw new ClassCastException(activity.toString() + " must implement OtherBillingInsertListener.");
		}
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		// The layout must contain every spinner, date, text and button id that the other methods
		// look up.
		return inflater.inflate(R.layout.fragment_other_billing_insert, container, false);
	}

	@Override
	public void onRequestFinished( int persistenceAction, int modelFunctionStatus, Response response,
			Request mRequest, ApiAction action )
	{
		// Any other action is ignored.
		switch( action )
		{
			case ACTION_GET_PS_INVOICE_DETAILS:
				SetInvoiceDescriptions( response );
				break;
			case ACTION_GET_ACB_ITEMS:
				SetInvoiceGroups( response );
				break;
			case ACTION_INSERT_OTHER_BILLING:
				mInsertListener.finishOtherBilling();
				break;
			default:
				break;
		}
	}

	@Override
	public void onSaveInstanceState( Bundle outState )
	{
		super.onSaveInstanceState( outState );

		DetailsSpinnerView groupView = (DetailsSpinnerView)this.getView().findViewById( R.id.spInvoiceGroup );
		DetailsSpinnerView descriptionView = (DetailsSpinnerView)this.getView().findViewById( R.id.spInvoiceDescription );

		// Positions are saved rather than items, so restoring them relies on the lists arriving in
		// the same order.
		outState.putInt( "invoiceGroupIndex", groupView.getSelectedItemPosition() );
		outState.putInt( "invoiceDescriptionIndex", descriptionView.getSelectedItemPosition() );
	}

	public void setupDatePicker()
	{
		DateSelectorView dateSelectorView = (DateSelectorView)this.getView().findViewById( R.id.invoiceDate );
		dateSelectorView.setupDatePicker( getActivity(), new DateTime(), null );
	}

	/**
	 * Host callback invoked once the insert request finishes.
	 */
	public interface OtherBillingInsertListener
	{
		void finishOtherBilling();
	}
}
