/*
 * Shows one emergency contact, chosen by the id given to newInstance, as read-only details. Once
 * the activity is created, a cursor loader queries the emergency contacts table for that id. The
 * first row is mapped to an EmergencyContact and copied into the detail fields. The host activity
 * is then told to go read-only and the views under the details layout are disabled. The host
 * activity must implement EmergencyContactDetailsListener, which onAttach checks.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellavel.ehub.customview.DetailsSpinnerView;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.EmergencyContact;
import com.wellavel.ehub.interfaces.IDetailsText;
import com.wellavel.ehub.model.IEmergencyContactModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.EntityMapper;
import com.wellavel.ehub.util.ToolKit;

import org.ehub1100.eh.ui.R;

import app.actions.ApiAction;

public class EmergencyContactDetailsFragment extends BaseFragment<IEmergencyContactModel>
		implements LoaderManager.LoaderCallbacks<Cursor>, OnRequestFinishedListener {

	protected EmergencyContactDetailsListener mListener;

	public interface EmergencyContactDetailsListener {
		void setReadOnly(boolean readOnly);
	}

	/**
	 * Read from the arguments in onCreate; onCreateLoader filters on it, so it must be set before
	 * the loader starts.
	 */
	protected int mEmergencyContactId;


	public EmergencyContactDetailsFragment() {
		// Required empty public constructor
	}

	public static EmergencyContactDetailsFragment newInstance(int index) {
		EmergencyContactDetailsFragment fragment = new EmergencyContactDetailsFragment();
		Bundle args = new Bundle();
		args.putInt("id", index);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void injectComponent(ModelComponent component) {
		component.inject(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mEmergencyContactId = getArguments().getInt("id");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.fragment_emergency_contact_details, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onCreateLoader ignores the id and always builds the contact query, so 1 is just the key
		// for this single loader.
		getLoaderManager().initLoader(1, null,this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (EmergencyContactDetailsListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement EmergencyContactDetailsListener.");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The id is bound as a selection argument rather than written into the selection string.
		QuerySelection querySelection = new QuerySelection("id = ? ", new String[]{String.valueOf(mEmergencyContactId)});
		return new CursorLoader(getActivity(), EHubContract.EmergencyContacts.contentUri, null, querySelection.selection, querySelection.selectionArgs, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// With an empty cursor, moveToFirst fails and the view is left unpopulated.
		if (!data.moveToFirst()) {
			return;
		}
		populateView(EntityMapper.getEntity(data, EmergencyContact.class));
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	@Override
	public void onRequestFinished(int requestCode, int resultCode, Response data, Request request, ApiAction endpoint) {
		// Any finished request only stops the progress indicator; the result is not inspected.
		ToolKit.stopprogess();
	}

	protected void populateView(EmergencyContact data){
		setText(R.id.divFirstName, data.GetFirstName());
		setText(R.id.divLastName, data.GetLastName());
		setText(R.id.divRelationship, data.GetRelationship());
		setText(R.id.divPrimaryPhone, data.GetPrimaryPhone());
		setText(R.id.divSecondaryPhone, data.GetSecondaryPhone());
		setText(R.id.divEmail, data.GetEmail());
		setText(R.id.divAddress1, data.GetAddress1());
		setText(R.id.divAddress2, data.GetAddress2());
		setText(R.id.divCity, data.GetCity());
		setText(R.id.divState, data.GetState());
		setText(R.id.divZip, data.GetZip());
		// This runs on every load, so a reload fills the fields again and disables them again.
		mListener.setReadOnly(true);
		disableAllViews();
	}

	private void disableAllViews() {
		// Needs the fragment's view to exist; it is reached only from populateView after a load.
		ViewGroup vg = (ViewGroup) this.getView().findViewById(R.id.emergencyContactDetailsLayout);
		disableAllViews(vg);
	}

	private void disableAllViews(View v) {
		v.setEnabled(false);
		// Recursion stops at IDetailsText and DetailsSpinnerView containers: they are disabled
		// themselves, but their children are left unchanged.
		if(v instanceof ViewGroup && !(v instanceof IDetailsText) && !(v instanceof DetailsSpinnerView)) {
			for(int i = 0; i < ((ViewGroup)v).getChildCount(); ++i) {
				disableAllViews(((ViewGroup)v).getChildAt(i));
			}
		}
	}
}
