/*
 * Builds the rows of a contact-info section as inflated views: address, email and phone rows, each
 * with an icon that logs an analytics button press and launches a map, email, dial or SMS intent.
 * Rows go into rowViews through addRow in the order the add methods are called, and clearRows
 * empties the list for a rebuild. The hosting activity must implement ContactInfoHost, which the
 * constructor enforces. The header action is offered only while the section is editable and the
 * host agrees. Subclasses decide through canShowPhones whether addPhoneRows adds anything.
 */
package com.wellavel.ehub.sectionProviders;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.entity.EmployeeBasicInfo;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.ContactContainer;
import com.wellavel.ehub.util.ToolKit;

import app.actions.ApiAction;
import app.actions.PageType;

import java.util.ArrayList;

import org.ehub1100.eh.ui.R;

public abstract class ContactInfoSection extends SectionProvider implements OnRequestFinishedListener {
	/**
	 * Rows in the order they were added; addRow, getRowViews and clearRows each recreate the list
	 * if it has been set to null, so callers never get null back from getRowViews.
	 */
	protected ArrayList<View> rowViews = new ArrayList<>();
	protected ArrayList<ContactContainer> pendingViews = new ArrayList<>();

	protected ContactInfoHost host;

	/**
	 * The activity is cast once here; an activity that does not implement ContactInfoHost fails
	 * construction with a ClassCastException naming its class and the interface.
	 */
	public ContactInfoSection(Activity activity, PageType pageType, String title, String userName, String sectionTitle,
			String selection, int rowLimit) {
		super(activity, pageType, title, userName, sectionTitle, selection, rowLimit);
		try {
			host = (ContactInfoHost) activity;
		}
		catch (ClassCastException e) {
			throw new ClassCastException(
					activity.getClass().getName() + " must implement " + ContactInfoHost.class.getName());
		}
	}

	/**
	 * One listener serves both the call icon and the text icon of a row and branches on the
	 * clicked view's id; any other id does nothing. ACTION_DIAL only opens the dialer with the
	 * number filled in. When no app handles either intent, the exception is caught and a short
	 * toast is shown instead.
	 */
	protected View.OnClickListener createPhoneClickListener(final String phoneNumber) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent;
					if (v.getId() == R.id.ivCall) {
						AnalyticsManager.getInstance(activity).logEvent(AnalyticsEvent.BUTTON_PRESS, "call_phone", null);
						intent = new Intent(Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:" + phoneNumber));
						activity.startActivity(intent);
					}
					else if (v.getId() == R.id.ivText) {
						AnalyticsManager.getInstance(activity).logEvent(AnalyticsEvent.BUTTON_PRESS, "send_text", null);
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + phoneNumber));
						activity.startActivity(intent);
					}
				}
				catch (ActivityNotFoundException e) {
					Toast.makeText(activity, R.string.no_app, Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	protected View createPhoneRow(String phone1, String phone1Description, String phone1Extension) {
		// Inflating with a new LinearLayout as root attaches the row to it and returns that
		// wrapper, so the lookups below search inside the wrapper, and the wrapper is what becomes
		// the row.
		View view = LayoutInflater.from(activity).inflate(R.layout.contact_info_phone_row, new LinearLayout(activity));
		TextView phoneDescription = (TextView) view.findViewById(R.id.tvPhoneName);
		TextView phoneNum = (TextView) view.findViewById(R.id.tvPhoneNumber);
		String phone1Formatted = ToolKit.formatPhoneNumber(phone1);
		if (ToolKit.isValidStringCheck(phone1Extension)) {
			// The extension is appended for display only; dial and SMS receive the number
			// without its " x" suffix.
			phone1Formatted += " x" + phone1Extension;
		}
		phoneNum.setText(phone1Formatted);
		// A missing or blank description falls back to the generic phone label.
		if (!ToolKit.isValidStringCheck(phone1Description)) {
			phoneDescription.setText(R.string.phone);
		}
		else {
			phoneDescription.setText(phone1Description);
		}

		View.OnClickListener clickListenerCallText = createPhoneClickListener(ToolKit.formatPhoneNumber(phone1));
		ImageView ivText = (ImageView) view.findViewById(R.id.ivText);
		ImageView ivCall = (ImageView) view.findViewById(R.id.ivCall);

		ivText.setOnClickListener(clickListenerCallText);
		ivCall.setOnClickListener(clickListenerCallText);

		return view;
	}

	protected ArrayList getRowViews() {
		if (rowViews == null) {
			rowViews = new ArrayList<>();
		}
		return rowViews;
	}

	public abstract boolean canShowPhones();

	/**
	 * The editable flag is the first half of isHeaderActionAllowed; the host's
	 * showHeaderActionButton is the second.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	@Override
	public int getMaxItemCount() {
		return R.drawable.ic_edit_green_24dp;
	}

	@Override
	public String getTitle() {
		return activity.getString(R.string.contact_info);
	}

	@Override
	public String getFooterText() {
		return activity.getResources().getString(R.string.changes_pending);
	}

	@Override
	public boolean isHeaderActionAllowed() {
		return editable && host.showHeaderActionButton();
	}

	@Override
	public boolean hasContent() {
		return contentLoaded;
	}

	/**
	 * Only reports whether the header action is allowed; it calls nothing on the host itself.
	 */
	@Override
	public boolean onHeaderActionClick() {
		if (isHeaderActionAllowed()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isHeaderClickable() {
		return super.isHeaderClickable();
	}

	/**
	 * Hides the progress indicator for any finished request, without checking its id or action.
	 */
	@Override
	public void onRequestFinished(final int requestId, int resultCode, Response response, Request request,
			ApiAction responseAction) {
		listener.setProgress(View.GONE);
	}

	@Override
	public void loadData() {
	}

	/**
	 * resetData is ignored; reload always runs loadData.
	 */
	@Override
	public void reload(boolean resetData) {
		loadData();
	}

	/**
	 * The row is added only when address1 is present; address2, city, state and zip may be blank,
	 * and createAddressRow then hides their lines.
	 */
	public void addAddressRow(final String name, final String address1, final String address2, final String city,
			final String state, final String zip) {
		if (ToolKit.isValidStringCheck(address1)) {
			addRow(createAddressRow(name, address1, address2, city, state, zip));
		}
	}

	public void addEmailRow(final String email) {
		if (ToolKit.isValidStringCheck(email)) {
			addRow(createEmailRow(email));
		}
	}

	/**
	 * Reads the cursor's current row, so the caller must have moved it onto a record first. Each
	 * of the three numbered phone slots gets a row only if its number is present; for example, an
	 * empty phone1 with phone2 and phone3 set yields two rows, in slot order.
	 */
	public void addPhoneRows(Cursor cursor) {
		if (!canShowPhones()) {
			return;
		}

		String phone = cursor.getString(cursor.getColumnIndex("phone1"));
		if (ToolKit.isValidStringCheck(phone)) {
			String phone1Description = cursor.getString(cursor.getColumnIndex("phone1Description"));
			String phone1Extension = cursor.getString(cursor.getColumnIndex("phone1Extension"));
			addPhoneRow(phone, phone1Description, phone1Extension);
		}

		phone = cursor.getString(cursor.getColumnIndex("phone2"));
		if (ToolKit.isValidStringCheck(phone)) {
			String phone2Description = cursor.getString(cursor.getColumnIndex("phone2Description"));
			String phone2Extension = cursor.getString(cursor.getColumnIndex("phone2Extension"));
			addPhoneRow(phone, phone2Description, phone2Extension);
		}

		phone = cursor.getString(cursor.getColumnIndex("phone3"));
		if (ToolKit.isValidStringCheck(phone)) {
			String phone3Description = cursor.getString(cursor.getColumnIndex("phone3Description"));
			String phone3Extension = cursor.getString(cursor.getColumnIndex("phone3Extension"));
			addPhoneRow(phone, phone3Description, phone3Extension);
		}
	}

	public void addPhoneRow(String phoneNumber, String description, String extension) {
		addRow(createPhoneRow(phoneNumber, description, extension));
	}

	public void addRow(View row) {
		if (rowViews == null) {
			rowViews = new ArrayList<>();
		}
		rowViews.add(row);
	}

	/**
	 * Keeps the same list object when it exists, so any holder of the reference sees it emptied.
	 */
	public void clearRows() {
		if (rowViews == null) {
			rowViews = new ArrayList<>();
		}
		else {
			rowViews.clear();
		}
	}

	/**
	 * Lines whose values are missing are hidden with GONE rather than left empty, so the card
	 * shrinks around the data it has.
	 */
	protected View createAddressRow(String name, final String address1, final String address2, final String city, final String state,
			final String zip) {
		View view = LayoutInflater.from(activity).inflate(R.layout.contact_info_address_row, new LinearLayout(activity));
		TextView tvName = (TextView) view.findViewById(R.id.tvAddress);
		tvName.setText(name);

		TextView tvAddress1 = (TextView) view.findViewById(R.id.tvJobAddress1);
		TextView tvAddress2 = (TextView) view.findViewById(R.id.tvJobAddress2);
		TextView tvCityStateZip = (TextView) view.findViewById(R.id.tvJobAddress3);

		if (ToolKit.isValidStringCheck(address1)) {
			tvAddress1.setText(address1);
		}
		else {
			tvAddress1.setVisibility(View.GONE);
		}

		if (ToolKit.isValidStringCheck(address2)) {
			tvAddress2.setText(address2);
		}
		else {
			tvAddress2.setVisibility(View.GONE);
		}

		// The third line shows when any one of city, state or zip is present; formatAddress
		// receives all three, blanks included.
		if (ToolKit.isValidStringCheck(city) || ToolKit.isValidStringCheck(state) || ToolKit.isValidStringCheck(zip)) {
			tvCityStateZip.setText(ToolKit.formatAddress(city, state, zip));
		}
		else {
			tvCityStateZip.setVisibility(View.GONE);
		}

		view.findViewById(R.id.ivNavigate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsManager.getInstance(activity).logEvent(AnalyticsEvent.BUTTON_PRESS, "show_location", null);
				// String concatenation writes each null part as "null", which the replace removes;
				// for example, address1 "12 Oak St" with a null address2 gives "12 Oak St  "
				// followed by city, state and zip.
				String addy = address1 + " " + address2 + " " + city + " " + state + " " + zip;
				addy = addy.replace("null", "");
				// Falls back to the web map when no app handles geo: URIs
				try {
					// The 0,0 coordinates give way to the q search term, so the map app searches
					// for the encoded address text.
					String url = "geo:0,0?q=" + Uri.encode(addy);
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				catch (ActivityNotFoundException e) {
					String url = "http://www.google.com/maps?q=" + Uri.encode(addy);
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			}
		});

		return view;
	}

	protected View.OnClickListener createEmailClickListener(final String email) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsManager.getInstance(activity).logEvent(AnalyticsEvent.BUTTON_PRESS, "send_email", null);
				// ACTION_SENDTO with a mailto URI limits the choices to apps that handle email,
				// and the chooser is titled with the email string.
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
				activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.email)));
			}
		};
	}

	protected View createEmailRow(final String email) {
		View view = LayoutInflater.from(activity).inflate(R.layout.contact_info_email_row, new LinearLayout(activity));
		TextView tvEmail = (TextView) view.findViewById(R.id.tvEmail);
		tvEmail.setText(email);

		View.OnClickListener onClickListener = createEmailClickListener(email);
		View ivEmail = view.findViewById(R.id.ivEmail);
		ivEmail.setOnClickListener(onClickListener);

		return view;
	}

	/**
	 * Implemented by the activity that hosts the section; showHeaderActionButton gates
	 * isHeaderActionAllowed.
	 */
	public interface ContactInfoHost {
		boolean showHeaderActionButton();

		void onContactInfoHeaderActionButtonClick(EmployeeBasicInfo employeeBasicInfo);
	}

	public enum ContactInfoSource {
		EMPLOYEE, JOB, SHARE, JOB_CONTACTS, TTS_CONTACT, SIMPLE_OFFERED_EMPLOYEE_BASIC_INFO
	}
}
