/*
 * Builds and sends a message to a set of employees, with a subject, a body and photo attachments.
 * Recipients come either from one employee number passed in the arguments or from a cursor loader
 * over the employees of a job. The host activity must implement four callback interfaces, which
 * onAttach casts it to. Sending runs in two stages: a send-message response is parsed into a
 * message id, and then one upload is queued per attached image URI. The recipient list and the two
 * parallel image lists are saved and restored across instance state.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

import com.github.clans.fab.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.customview.DetailsEditTextView;
import com.wellavel.ehub.customview.DetailsItemView;
import com.wellavel.ehub.customview.ImageInfoView;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.Employee;
import com.wellavel.ehub.entity.MessageSentResponse;
import com.wellavel.ehub.model.IEmployeeModel;
import com.wellavel.ehub.model.IMessageCenterModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.service.VersionManager;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.Alerts;
import com.wellavel.ehub.util.EntityMapper;
import com.wellavel.ehub.util.ImageUtils;

import app.actions.ApiAction;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.inject.Inject;

import org.ehub1100.eh.ui.R;
import org.joda.time.DateTime;

/**
 * Fragment associated with creating a message.
 */
public class MessageCenterCreateMessageFragment extends BaseFragment<IMessageCenterModel> implements
		LoaderManager.LoaderCallbacks<Cursor>, OnRequestFinishedListener {

	/**
	 * Bundle keys used by onSaveInstanceState and read back in onActivityCreated. The two image
	 * keys are only written and read when usePreMessagingServiceAttachments is false.
	 */
	private static final String SELECTED_EMPLOYEE_LIST = "selected_employee_list";
	private static final String IMAGE_LIST = "image_list";
	private static final String IMAGE_DATE_ADDED_LIST = "image_list_date";

	private MessageCenterCreateSelectEmployeeListener mMessageCreateSelectEmpListener;
	/**
	 * These are filled from the arguments in onCreateLoader, not at construction. They keep these
	 * defaults until the loader is created.
	 */
	private String mJobNumber = "";
	private String mJobName = "";
	private int mEmployeeNumber = 0;

	/**
	 * Employee numbers of the recipients. setSelectedEmployeeList, populateView and the state
	 * restore replace the whole list rather than merging into it, and its size drives the
	 * "employees selected" label.
	 */
	private ArrayList<Integer> mSelectedEmployeeList = new ArrayList<>();
	/**
	 * Set in onRequestFinished from the send-message response. uploadAttachments reads its success
	 * flag and message id, so it can only run after that response has been parsed.
	 */
	private MessageSentResponse mMessageSentId;

	/**
	 * Parallel lists: index i in both refers to the same image. addImage appends to both, the
	 * delete action removes the same index from both, and rebindImageView reads both by index.
	 */
	private ArrayList<Uri> mImageUrisToUpload=new ArrayList<>();
	private ArrayList<String> mImagesDateAddedList=new ArrayList<>();

	@Inject
	public IEmployeeModel employeeModel;

	/**
	 * Host activity callbacks, assigned in onAttach.
	 */
	private SendMessageListener sendMessageListener;
	private UploadAttachmentsListener uploadAttachmentsListener;
	private FinishListener mFinishListener;

	/**
	 * Creates a new instance of the MessageCenterCreateMessageFragment.
	 *
	 * @return Instance of MessageCenterCreateMessageFragment.
	 */
	public static MessageCenterCreateMessageFragment newInstance(int employeeNumber) {
		// The job keys are left out, so onCreateLoader reads a null job number.
		// TextUtils.isEmpty(null) is true, so the employee-number path is taken.
		MessageCenterCreateMessageFragment fragment = new MessageCenterCreateMessageFragment();
		Bundle args = new Bundle();
		args.putInt("employee_number", employeeNumber);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Creates a new instance of the MessageCenterCreateMessageFragment.
	 *
	 * @param jobNumber the job number to use.
	 * @param jobName   the name of the job.
	 * @return A new instance of the MessageCenterCreateMessageFragment.
	 */
	public static MessageCenterCreateMessageFragment newInstance(
			String jobNumber,
			String jobName) {
		// employee_number is absent here and reads back as 0, so no single employee is added and
		// recipients come only from the job.
		MessageCenterCreateMessageFragment fragment = new MessageCenterCreateMessageFragment();
		Bundle args = new Bundle();
		args.putString("job_number", jobNumber);
		args.putString("job_name", jobName);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Interface used for the activity to atach the fragment listener.
	 */
	public interface MessageCenterCreateSelectEmployeeListener {
		/**
		 * On Select Employee Clicked.
		 *
		 * @param selectedEmployeeList The list of already selcted employees
		 * @param jobNumber            The job number.
		 * @param jobName              The job name.
		 */
		void onSelectEmployeeClicked(ArrayList<Integer> selectedEmployeeList, String jobNumber,
									 String jobName);
	}

	/**
	 * The send button calls this only after validateMessage returns true.
	 */
	public interface SendMessageListener {

		/**
		 * Sends a message
		 */
		void sendMessage();
	}

	/**
	 * Called from onRequestFinished once a send-message response has been parsed into
	 * mMessageSentId.
	 */
	public interface UploadAttachmentsListener {

		/**
		 * Uploads the message attachments.
		 */
		void uploadAttachments();
	}

	/**
	 * Called once per picture-upload response, or directly by uploadAttachments when there is
	 * nothing to upload.
	 */
	public interface FinishListener {

		/**
		 * Called when sending has finished.
		 */
		void finishListener();
	}

	/**
	 * The click handler passes the live list reference together with the job fields, so the host
	 * sees the current selection whenever the row is tapped.
	 */
	private DetailsItemView getEmployeesSelectView() {
		DetailsItemView detailsItem = getView()
				.findViewById(R.id.employeesSelect);

		detailsItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mMessageCreateSelectEmpListener.onSelectEmployeeClicked(
						mSelectedEmployeeList, mJobNumber, mJobName);
			}
		});

		return detailsItem;
	}

	/**
	 * With a job number, this asks employeeModel for the employees of that primary job for the
	 * current user. Without one, it adds the single employee number unless it is 0. Either way the
	 * label is refreshed afterwards.
	 */
	private void populateEmployeeNumberFromJobOrEE(DetailsItemView view) {

		if (!TextUtils.isEmpty(mJobNumber)) {
			employeeModel.getEmployeesFromPrimaryJob(mJobNumber,
					UserManager.getUser().getUserName());

		} else {

			if (mEmployeeNumber != 0) {
				mSelectedEmployeeList.add(mEmployeeNumber);
			}
		}

		setListTextFromList();

	}

	/**
	 * For example, three recipients show the employees_selected string followed by "3". An empty
	 * or null list shows the string alone.
	 */
	private void setListTextFromList() {
		DetailsItemView view = getView().findViewById(R.id.employeesSelect);

		if (mSelectedEmployeeList != null && mSelectedEmployeeList.size() > 0) {
			view.setPrimaryText(getString(R.string.employees_selected)
					+ String.valueOf(mSelectedEmployeeList.size()));
		} else {
			view.setPrimaryText(getString(R.string.employees_selected));
		}
	}

	@Override
	protected void injectComponent(ModelComponent component) {
		component.inject(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// When loader 1 does not exist yet, initLoader runs onCreateLoader, which copies the
		// arguments into the job and employee fields. That is why it must come before
		// populateEmployeeNumberFromJobOrEE.
		getLoaderManager().initLoader(1, null, this);

		DetailsItemView view = getEmployeesSelectView();

		populateEmployeeNumberFromJobOrEE(view);

		// The restored list replaces the one that populateEmployeeNumberFromJobOrEE built just
		// above.
		if (savedInstanceState != null) {
			mSelectedEmployeeList = savedInstanceState
					.getIntegerArrayList(SELECTED_EMPLOYEE_LIST);
			// Same version condition as in onSaveInstanceState, so image lists are only read back
			// when they were written.
			if (!VersionManager.usePreMessagingServiceAttachments()) {
				mImageUrisToUpload = savedInstanceState
						.getParcelableArrayList(IMAGE_LIST);
				mImagesDateAddedList = savedInstanceState
						.getStringArrayList(IMAGE_DATE_ADDED_LIST);
				rebindImageView();
			}
		}


		// Call send message
		FloatingActionButton sendMessageButton = getView().findViewById(R.id.sendMessage);
		sendMessageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validateMessage()) {
					sendMessageListener.sendMessage();
				}
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// All four casts share one try block. Missing any one interface rethrows a
		// ClassCastException that names the activity.
		try {
			mMessageCreateSelectEmpListener = (MessageCenterCreateSelectEmployeeListener) activity;
			sendMessageListener = (SendMessageListener) activity;
			uploadAttachmentsListener = (UploadAttachmentsListener) activity;
			mFinishListener = (FinishListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement MessageCenterCreateListener.");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Fetch the right employees.
		mEmployeeNumber = getArguments().getInt("employee_number", 0);
		mJobNumber = getArguments().getString("job_number", null);
		mJobName = getArguments().getString("job_name", null);

		// With a null job number (the employee-number entry point), no job's employees match.
		QuerySelection sel = new QuerySelection("moduleType = ?  AND jobNumber = ?", new String[]{
				String.valueOf(4), String.valueOf(mJobNumber)});

		// A null projection returns all columns. Rows are ordered by last, first, then middle
		// name.
		return new CursorLoader(getActivity(), EHubContract.Employee2.contentUri,
				null, sel.selection, sel.selectionArgs, "lastName ASC, firstName ASC, middleName ASC ");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.fragment_message_center_create_message, container, false);

		// Set FAB's colors.
		FloatingActionButton fab = v.findViewById(R.id.sendMessage);
		fab.setColorNormalResId(R.color.accent);
		fab.setColorPressedResId(R.color.accent_pressed);


		return v;
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	@Override
	public void onPause() {
		// Stops this fragment from receiving request callbacks from employeeModel while paused.
		employeeModel.removeOnServiceRequestCompleteListener(this);
		super.onPause();
	}

	@Override
	public void onRequestFinished(int loaderId, int result, Response responseObject, Request request, ApiAction action) {
		// A RESULT_OK result only re-enables the send button and returns before the action switch.
		if (result == Activity.RESULT_OK) {
			updateSendMessageButtonState(true);
			return;
		}

		// For any other result, a send-message response triggers the attachment upload, and each
		// picture-upload response calls the finish listener.
		switch (action) {
			case ACTION_SEND_MESSAGE:
				Gson mGson = new Gson();
				// The anonymous TypeToken subclass yields the Type that Gson uses to map the
				// response body onto MessageSentResponse.
				Type mMessageResponseType = new TypeToken<MessageSentResponse>() {
				}.getType();
				mMessageSentId = mGson.fromJson(responseObject.getBody(), mMessageResponseType);
				uploadAttachmentsListener.uploadAttachments();
				break;
			case ACTION_UPLOAD_MESSAGE_PICTURE:
				mFinishListener.finishListener();
				break;

		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Recipients are saved in every case. The image lists are saved only under the version
		// condition that the restore also checks.
		outState.putIntegerArrayList(SELECTED_EMPLOYEE_LIST,
				mSelectedEmployeeList);
		if (!VersionManager.usePreMessagingServiceAttachments()) {
			outState.putParcelableArrayList(IMAGE_LIST, mImageUrisToUpload);
			outState.putStringArrayList(IMAGE_DATE_ADDED_LIST, mImagesDateAddedList);
		}
	}

	/**
	 * Sends a message
	 */
	public void sendMessage() {

		// Passes the current recipients, the untrimmed title and the trimmed body.
		getModel().sendMessage(mSelectedEmployeeList, getTitle(), getBody());
	}

	/**
	 * Sets the selected employees.
	 *
	 * @param selectedEmployeeList Selected employees.
	 */
	public void setSelectedEmployeeList(ArrayList<Integer> selectedEmployeeList) {
		this.mSelectedEmployeeList = selectedEmployeeList;
		setListTextFromList();
	}

	/**
	 * Validates the message data
	 *
	 * @return <code>true</code> if a valid message. <code>false</code> otherwise.
	 */
	public boolean validateMessage() {
		// && short-circuits, so with no recipients the subject is not checked and only one alert
		// is shown.
		return validateRecipients() && validateSubject();
	}

	/**
	 * Validates the recipients
	 *
	 * @return <code>true</code> if a valid messages recipients. <code>false</code> otherwise.
	 */
	public boolean validateRecipients() {
		boolean isValid = false;

		if (mSelectedEmployeeList.size() > 0) {
			isValid = true;
		} else {
			Alerts.displayAlertOneButton(getActivity(), "Invalid Recipients", getString(R.string.message_invalid_recipients),
					android.R.string.ok, new Alerts.AlertOneButtonListener() {
						@Override
						public void onButtonClicked() {
							//do nothing
						}
					});
		}
		return isValid;
	}

	/**
	 * Validates the subject.
	 *
	 * @return <code>true</code> if a valid messages subject. <code>false</code> otherwise.
	 */
	public boolean validateSubject() {
		boolean isValid = false;
		// The title is trimmed only for this check, so a subject of just spaces fails, while
		// getTitle itself returns untrimmed text.
		if (getTitle().trim().length() > 0) {
			isValid = true;
		} else {
			Alerts.displayAlertOneButton(getActivity(), "Invalid Subject", getString(R.string.message_invalid_subject),
					android.R.string.ok, new Alerts.AlertOneButtonListener() {
						@Override
						public void onButtonClicked() {
							//do nothing
						}
					});
		}
		return isValid;
	}

	/**
	 * Gets the message title.
	 *
	 * @return The message title.
	 */
	public String getTitle() {
		DetailsEditTextView titleText = getView().findViewById(
				R.id.messageSubject);
		String title = titleText.getPrimaryText();
		return title;
	}

	/**
	 * Returns true if there are five attachments.
	 *
	 * @return <code>true</code> if there are five attachments.
	 * <code>false</code> otherwise.
	 */
	public boolean maxAttachments() {
		// addImage and deleteImage use this to decide when to rebuild the activity's options menu.
		return mImageUrisToUpload.size() == 5;
	}


	/**
	 * Gets the body of the message.
	 *
	 * @return The body of the message.
	 */
	public String getBody() {
		DetailsEditTextView bodyText = getView().findViewById(
				R.id.messageBody);
		String body = bodyText.getPrimaryText();
		return body.trim();
	}

	private void updateSendMessageButtonState(Boolean enabled) {
		FloatingActionButton fab = getView().findViewById(R.id.sendMessage);
		fab.setEnabled(enabled);
	}

	/**
	 * Simple convinence method used for getting employee numbers.
	 *
	 * @param employees List of employees to get employee numbers from.
	 * @return An ArrayList of employee numbers.
	 */
	public ArrayList<Integer> getEmployeeNumbers(ArrayList<Employee> employees) {
		// A null list gives an empty result. Otherwise the numbers keep the order of the
		// employees.
		ArrayList<Integer> employeeNumbers = new ArrayList<>();

		if (employees != null) {
			for (Employee ee : employees) {
				employeeNumbers.add(ee.getNumber());
			}
		}

		return employeeNumbers;
	}

	/**
	 * Only the job path uses the cursor. Each delivery replaces the current selection, including
	 * one set by the host or restored from state.
	 */
	private void populateView(Cursor c) {
		// Get selected employees if from a job.
		if (!TextUtils.isEmpty(mJobNumber)) {
			ArrayList<Employee> selectedEmployees = new ArrayList<>(EntityMapper.getAllEntities(c, Employee.class));

			mSelectedEmployeeList = new ArrayList<>(getEmployeeNumbers(selectedEmployees));

			DetailsItemView view = getView().findViewById(R.id.employeesSelect);
			view.setPrimaryText(getString(R.string.employees_selected)
					+ String.valueOf(mSelectedEmployeeList.size()));
		}
	}


	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
		populateView(c);
	}

	public void addImage(Uri uri) {

		String fullPath = uri.getPath();
		// The id is the last path segment including its leading slash; for example,
		// "/a/b/IMG_1.jpg" gives "/IMG_1.jpg". The delete action derives ids the same way to find
		// list entries.
		String imageId = uri.getPath().substring(fullPath.lastIndexOf("/"), fullPath.length());
		ImageInfoView imageView=addNewImageHolderToList();

		imageView.setDateText(DateTime.now().toString());

		Date currentDate=new Date();
		// The pattern gives the full month name, day, year, 12-hour time and time zone. The same
		// string is stored in mImagesDateAddedList, so a restore shows identical text.
		SimpleDateFormat dateFormat= new SimpleDateFormat("MMMM dd, yyyy - h:mm a zz");
		String date=dateFormat.format(currentDate);
		imageView.setDateText(date);

		imageView.getImageView().setTag(imageId);
		imageView.setImageId(imageId);
		// The holder is tagged with the URI and its inner image view with the id.
		imageView.setTag(uri);

		Picasso.get()
				.load(uri)
				.into(imageView.getImageView());

		// Add image to array with image uris
		mImageUrisToUpload.add(uri);

		// Add date created to array
		mImagesDateAddedList.add(date);

		getView().findViewById(R.id.imagesHeader).setVisibility(View.VISIBLE);

		// When the count reaches five, the activity's options menu is rebuilt.
		if (maxAttachments()) {
			getActivity().invalidateOptionsMenu();
		}
	}

	private void rebindImageView() {
		// The header is shown only when at least one image is restored.
		getView().findViewById(R.id.imagesHeader).setVisibility(mImageUrisToUpload.size() > 0 ? View.VISIBLE : View.INVISIBLE);

		for (int i = 0; i < mImageUrisToUpload.size(); i++) {
			ImageInfoView imageView = getImageView(true);

			String date=mImagesDateAddedList.get(i);

			String fullPath = mImageUrisToUpload.get(i).getPath();
			String imageId = fullPath.substring(fullPath.lastIndexOf("/"), fullPath.length());

			imageView.setDateText(date);
			imageView.setImageId(imageId);

			// The last four characters are cut from the final segment, so "/IMG_1.jpg" becomes
			// "/IMG_1". The thumbnail is loaded only when the resolved private file exists;
			// otherwise the holder is added without an image.
			File imageFile = ImageUtils.getOutputImageFilePrivate(getActivity(), fullPath.substring(fullPath.lastIndexOf("/"), fullPath.length() - 4));

			if (imageFile.exists()) {
				imageView.getImageView().setTag(Uri.fromFile(imageFile));

				Picasso.get()
						.load(imageFile)
						.into(imageView.getImageView());
			}

			LinearLayout layout = getView().findViewById(R.id.llImageHolder);
			layout.addView(imageView);
		}
	}

	private ImageInfoView addNewImageHolderToList(){
		ImageInfoView imageView=getImageView(true);

		LinearLayout layout = getView().findViewById(R.id.llImageHolder);
		layout.addView(imageView);

		return imageView;
	}

	/**
	 * Opens a contextual action mode for one image holder. Delete matches the holder's id against
	 * the URI list, removes that index from both lists, then deletes the file and view.
	 */
	public void showDeleteContextMenu(final View view) {
		((AppCompatActivity) getActivity())
				.startSupportActionMode(new ActionMode.Callback() {

					@Override
					public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
						switch (menuItem.getItemId()) {
							case R.id.menu_delete:
								ImageInfoView imageInfoView = (ImageInfoView) view;

								AnalyticsManager.getInstance(getActivity())
										.logEvent(AnalyticsEvent.BUTTON_PRESS, "delete_image", null);

								String imageId = imageInfoView.getImageId();

								// Find image position in list
								int indexToDelete=-1;

								// The id is derived exactly as in addImage, so equal ids identify
								// the same image.
								for (int i=0;i<mImageUrisToUpload.size();i++){
									String fullPath = mImageUrisToUpload.get(i).getPath();
									String iId = fullPath.substring(fullPath.lastIndexOf("/"), fullPath.length());

									if (iId.equals(imageId)){
										indexToDelete=i;
										break;
									}
								}

								// Delete image uri from list
								mImageUrisToUpload.remove(indexToDelete);

								// Delete image date added from list
								mImagesDateAddedList.remove(indexToDelete);

								// Remove from screen
								deleteImage(imageInfoView);

								actionMode.finish();
								break;
							default:
								return false;
						}
						return false;
					}

					@Override
					public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
						//Highlight of the chosen item
						view.requestFocus();
						((ImageInfoView) view).getImageView().setImageAlpha(128);
						actionMode.getMenuInflater().inflate(R.menu.image_menu, menu);

						//Hide menu items specific to the Image Chooser activity
						MenuItem saveMenuItem = menu.findItem(R.id.menu_save);
						saveMenuItem.setVisible(false);

						MenuItem rotateMenuItem = menu.findItem(R.id.menu_rotate);
						rotateMenuItem.setVisible(false);

						return true;
					}

					@Override
					public void onDestroyActionMode(ActionMode actionMode) {
						//Remove the highlight of the chosen item
						((ImageInfoView) view).getImageView().setImageAlpha(255);
					}

					@Override
					public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
						// Returning false tells the action mode that the menu was not changed.
						return false;
					}
				});
	}

	private ImageInfoView getImageView(boolean showMenu) {
		ImageInfoView imageView = new ImageInfoView(getActivity());

		int imagePadding = (int) getResources().getDimension(R.dimen.default_vertical_spacing);
		imageView.getImageView().setPadding(0, imagePadding, 0, imagePadding);

		// Each holder built here reacts to a long press with a 50 ms vibration and then the delete
		// action mode.
		imageView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Vibrator v1 = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
				v1.vibrate(50);
				showDeleteContextMenu(v);
				return false;
			}
		});

		return imageView;
	}

	public void uploadAttachments(){
		// Runs only when the send response reports success. It disables the send button and queues
		// one upload per URI with the message id, passing null and 5 through to the model
		// unchanged.
		if (mMessageSentId.getSuccess()) {
			updateSendMessageButtonState(false);

			for (Uri uri:mImageUrisToUpload){
				getModel().uploadMessageImageFile(mMessageSentId.getMessageId(), uri.getPath(),
						null, 5);
			}

			// In a case when user sent just a text message, without attachments
			if (mImageUrisToUpload.isEmpty()){
				mFinishListener.finishListener();
			}

			// The URIs have already been handed to the model, so the list is emptied once they are
			// queued.
			mImageUrisToUpload.clear();
		}
	}

	private void deleteImage(ImageInfoView view) {
		// The stored media file is deleted by image id before its holder is removed from the
		// layout.
		ImageUtils.deleteMediaFile(getActivity(), String.valueOf(view.getImageId()));
		LinearLayout layout = getView().findViewById(R.id.llImageHolder);
		layout.removeView(view);

		// The header is hidden once no image holders remain.
		if (layout.getChildCount() <= 0) {
			getView().findViewById(R.id.imagesHeader).setVisibility(View.INVISIBLE);
		}
		// The menu is rebuilt whenever the count is below five.
		if (!maxAttachments()) {
			getActivity().invalidateOptionsMenu();
		}
	}

}
