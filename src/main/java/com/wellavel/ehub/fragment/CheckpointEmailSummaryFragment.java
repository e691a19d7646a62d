/*
 * Lets the user collect email recipients as removable chips and asks the model to email a
 * checkpoint summary to them. Typed addresses, confirmed by Enter, space or the keyboard's Done
 * action, and contacts picked from the autocomplete list both go through createEmailChip, which
 * checks the address and adds a chip to the group. The positive button collects the chip texts and
 * passes them, with the checkpoint id from the arguments, to the model. onRequestFinished matches
 * the returned request id, stops the progress indicator, and then either shows an alert or closes
 * the activity. Contact suggestions are attached only after the READ_CONTACTS check or grant
 * succeeds.
 */
package com.wellavel.ehub.fragment;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.wellavel.ehub.adapter.CheckpointEmailSummaryAdapter;
import com.wellavel.ehub.customview.ButtonBarView;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.ContactItem;
import com.wellavel.ehub.model.ICheckpointModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.Alerts;
import com.wellavel.ehub.util.AppPermissionUtils;
import com.wellavel.ehub.util.ToolKit;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.ehub1100.eh.ui.R;

import app.actions.ApiAction;

public class CheckpointEmailSummaryFragment extends BaseFragment<ICheckpointModel> implements OnRequestFinishedListener {

    private AutoCompleteTextView mTextViewEmailRecipient;
    private ChipGroup mChipGroupEmails;
    private CheckpointEmailSummaryAdapter mAdapter;
    /**
     * Id returned by the model for the last send request; onRequestFinished ignores responses
     * carrying any other id.
     */
    private int mSendEmailRequestId;
    private ButtonBarView mButtonSendEmail;

    /**
     * Passed to the permission check and matched again in onRequestPermissionsResult to recognise
     * the contacts-permission reply.
     */
    private final int READ_CONTACT_INFO_REQUEST_CODE = 1;

    public CheckpointEmailSummaryFragment() {
        // Required empty public constructor
    }

    /**
     * Each chip's text is the address itself, and that text is what is later copied on long press
     * and sent by the positive button. Invalid addresses get an alert instead of a chip.
     */
    private void createEmailChip(final ContactItem contact) {
        String email = contact.getEmailAddress();
        if (ToolKit.isValidEmail(email)) {
            Chip chip = new Chip(this.getContext());
            chip.setCheckable(false);
            chip.setCloseIconVisible(true);
            // Removing the chip from the group is enough to drop the address from the send list,
            // because sending reads the group's children.
            chip.setOnCloseIconClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Chip thisChip = (Chip) v;
                    mChipGroupEmails.removeView(thisChip);
                }
            });
            chip.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Chip thisChip = (Chip) v;
                    String emailAddress = thisChip.getText().toString();
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Email Address", emailAddress);
                    clipboard.setPrimaryClip(clip);
                    // Android 13 and later show their own system confirmation when something is
                    // copied, so the toast is shown only on older releases.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                        Toast.makeText(getContext(), "Address copied", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
            });
            chip.setText(contact.getEmailAddress());
            Drawable icon;
            try {
                // A resource-scheme thumbnail gets the default account icon. Any other URI is
                // opened and decoded into a circular, anti-aliased bitmap. Any exception,
                // including a null thumbnail failing at toString, falls through to the catch and
                // the default icon.
                if (contact.getPhotoThumbnail().toString().contains("android.resource")) {
                    icon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_account_circle_24, getActivity().getTheme());
                }
                else {
                    InputStream stream = getActivity().getContentResolver().openInputStream(contact.getPhotoThumbnail());
                    Bitmap src = BitmapFactory.decodeStream(stream);
                    RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(getResources(), src);
                    dr.setCircular(true);
                    dr.setAntiAlias(true);
                    icon = dr;
                }
                chip.setChipIcon(icon);
            } catch (Exception e) {
                icon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_account_circle_24, getActivity().getTheme());
                chip.setChipIcon(icon);
                Log.d("CHIPS", "createChip: " + e);
            }
            mChipGroupEmails.addView(chip);
            // Clears the typed text so the same input is not turned into a chip a second time.
            mTextViewEmailRecipient.getText().clear();
            hideSoftKeyboard();
            mButtonSendEmail.requestFocus();
        }
        else {
            emailIsInvalid(email);
        }
    }

    private void emailIsInvalid(String email) {
        Alerts.displayAlertOneButton(getActivity(), getString(R.string.emailCheckpointInvalidEmailTitle),
                getString(R.string.emailCheckpointInvalidEmail) + "\n" + email,
                R.string.ok, null);
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);
    }

    private void initializeEmailRecipientTextView() {
        mAdapter = new CheckpointEmailSummaryAdapter(getContext(), 0);
        mTextViewEmailRecipient.setAdapter(mAdapter);
        mTextViewEmailRecipient.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactItem item = (ContactItem) parent.getItemAtPosition(position);
                createEmailChip(item);
            }
        });
    }

    /**
     * Stores the three values under string keys; onActivityCreated reads checkpoint_id back, so
     * the fragment should be created here rather than through the bare constructor.
     */
    public static CheckpointEmailSummaryFragment newInstance(int checkpointId, String jobName, String jobNumber) {
        CheckpointEmailSummaryFragment fragment = new CheckpointEmailSummaryFragment();
        Bundle args = new Bundle();
        args.putInt("checkpoint_id", checkpointId);
        args.putString("job_name", jobName);
        args.putString("job_number", jobNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /* ACTIONS */

    private void validateInputAndCreateChip() {
        String input = mTextViewEmailRecipient.getText().toString();
        // Empty input is silently ignored, so pressing the positive button with nothing typed adds
        // no chip and shows no alert.
        if (input.length() > 0) {
            if (ToolKit.isValidEmail(input)) {
                // The trimmed text becomes a ContactItem with only an address, so createEmailChip
                // validates it again and its thumbnail lookup falls back to the default icon.
                ContactItem contact = new ContactItem(input.trim());
                this.createEmailChip(contact);
            } else {
                this.emailIsInvalid(input);
            }
        }
    }

    /* END ACTIONS */

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here because the layout inflated in onCreateView is attached by now.
        mChipGroupEmails = (ChipGroup)this.getView().findViewById(R.id.cgEmails);
        mTextViewEmailRecipient = (AutoCompleteTextView)this.getView().findViewById(R.id.actvEmailRecipients);
        mButtonSendEmail = this.getView().findViewById(R.id.button_bar);
        mTextViewEmailRecipient.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Acting only on ACTION_DOWN stops one key press, which sends both down and up
                // events, from creating two chips. Returning true consumes the space so it is not
                // typed into the field.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                        case KeyEvent.KEYCODE_SPACE:
                            validateInputAndCreateChip();
                            handled = true;
                            break;
                    }
                }
                return handled;
            }
        });
        mTextViewEmailRecipient.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean handled = false;
                if (i == EditorInfo.IME_ACTION_DONE) {
                    validateInputAndCreateChip();
                    handled = true;
                }
                return handled;
            }
        });
        // Suggestions are wired up only when the check returns true; otherwise
        // onRequestPermissionsResult attaches them after a grant, and typing addresses by hand
        // still works either way.
        if (AppPermissionUtils.CheckPermissions(getActivity(), Manifest.permission.READ_CONTACTS, READ_CONTACT_INFO_REQUEST_CODE, R.string.emailCheckpointReadContactsRationale)) {
            initializeEmailRecipientTextView();
        }
        final int checkpointId = this.getArguments().getInt("checkpoint_id");
        // Button bar set up
        mButtonSendEmail.setListener(new ButtonBarView.ButtonBarListener() {
            @Override
            public void onPositiveButtonClick() {
                // Turns any text still in the field into a chip first, so it is counted below. If
                // that text is invalid, an alert appears but the existing chips are still sent.
                validateInputAndCreateChip();
                int count = mChipGroupEmails.getChildCount();
                if (count > 0) {
                    List<String> emailList = new ArrayList();
                    // Collects the addresses in chip display order, from index 0 to count-1.
                    for (int i=0; i<=count-1; i++) {
                        Chip chip = (Chip) mChipGroupEmails.getChildAt(i);
                        emailList.add(chip.getText().toString());
                    }
                    ToolKit.startProgress(getActivity(), R.string.submitting, false);
                    // The returned id is kept so that onRequestFinished can pick out this
                    // request's reply.
                    mSendEmailRequestId = getModel().emailCheckpointSummary(checkpointId, emailList);
                }
            }
            @Override
            public void onNegativeButtonClick() {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_checkpoint_email_summary, container, false);
    }

    @Override
    public void onRequestFinished(int uniqueId, int responseCode, Response response, Request originalRequest, ApiAction action) {
        if (uniqueId == mSendEmailRequestId) {
            if (action == ApiAction.ACTION_SEND_CHECKPOINT_SUMMARY) {
                ToolKit.stopprogess();
                // Any non-zero code counts as failure and leaves the screen open with the chips
                // intact. Zero closes the whole activity.
                if (responseCode != 0) {
                    Alerts.displayAlertOneButton(getActivity(), R.string.emailCheckpointFailedTitle,
                            R.string.emailCheckpointFailedMessage,
                            R.string.ok, null);
                } else {
                    Toast.makeText(getContext(), "Email sent", Toast.LENGTH_LONG).show();
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == READ_CONTACT_INFO_REQUEST_CODE) {
            // An empty result array, as when the request is cancelled, leaves suggestions off.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initializeEmailRecipientTextView();
            }
        }
    }
}
