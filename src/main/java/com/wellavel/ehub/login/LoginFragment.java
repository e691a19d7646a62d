/*
 * Drives the login screen in two stages: a website-entry stage, whose Next button has the host
 * LoginActivity check the site, and a credentials stage. continueLoginProcess reveals the
 * credentials stage, which sends username, website, password and mapping-key override to the
 * host's LoginListener. onAttach must run first so mLoginListener is set, and onActivityCreated
 * finds the ValidationEditText fields and wires the buttons, so the click handlers and public
 * methods rely on both having run. A test mode, switched on by the easy-login flag kept by
 * EasyLoginFragment, shows extra controls for easy login, test tools and a mapping-key override
 * stored in shared preferences.
 */
package com.wellavel.ehub.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.login.mapping.MappingKeyView;
import com.wellavel.ehub.service.ServiceHelper;
import com.wellavel.ehub.user.SharedData;
import com.wellavel.ehub.user.SharedPreferenceFlag;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.Alerts;
import com.wellavel.ehub.util.TestToolsActivity;

import org.ehub1100.eh.ui.R;

public class LoginFragment extends Fragment {

	/**
	 * Formatted website from the last normal login attempt; written to the instance state under
	 * "website" and read back from it in onActivityCreated.
	 */
	private String mWebsite;
	/**
	 * Mapping key from the test-mode MappingKeyView or from preferences; it stays "" when none is
	 * set, and that is what both login callbacks then receive.
	 */
	private String mappingKeyOverride = "";
	/**
	 * Ties the EasyLoginActivity result back to onActivityResult.
	 */
	private static final int EASY_LOGIN_REQUEST = 14;

	/**
	 * Filled by ButterKnife.bind in onCreateView, so these views can be used from then on.
	 */
	@BindView(R.id.mappingKeyView)
	MappingKeyView mappingKeyView;

	@BindView(R.id.llTestMode)
	LinearLayout llTestMode;

	private LoginListener mLoginListener;

	/**
	 * Looked up in onActivityCreated, not bound, so they are null until that callback has run.
	 */
	ValidationEditText vetUsername, vetPassword, vetWebsite;

	// Container Activity must implement this interface
	public interface LoginListener {
		/**
		 * Called from the Go button when easy login is on and the password is empty, or straight
		 * from the EasyLoginActivity result, without field validation.
		 */
		void doEasyLogin(String username, String website, String password, String mappingKey);

		void doLogin(String username, String website, String password, String mappingKey);

		/**
		 * Receives the raw, unvalidated username and website text.
		 */
		void forgotPassword(String username, String website);
	}

	/**
	 * Only the exact text "0101" counts: it sets the easy-login flag and shows the test controls
	 * at once. The true result makes doNext stop before the website is sent for checking.
	 */
	private boolean checkForEasyLogin(String website) {
		if (website.equals("0101")) {
			EasyLoginFragment.setEasyLogin(getActivity(), true);
			setupTestMode();
			return true;
		}

		return false;
	}

	private View.OnClickListener createLoginButtonListener() {
		return v -> {
			// Nothing is sent while offline; the alert's OK action clears the password field.
			if (ServiceHelper.isInternetAvailable(getActivity())) {
				// Easy-login path: with the flag on, an empty password and both other fields
				// filled, the password field gets a fixed text and the raw website text is passed
				// on unvalidated.
				if (EasyLoginFragment.isEasyLogin(getActivity())
						&& TextUtils.isEmpty(vetPassword.getText())
						&& !TextUtils.isEmpty(vetUsername.getText())
						&& !TextUtils.isEmpty(vetWebsite.getText())) {
					vetPassword.setText("TEST_PASSWORD");
					mLoginListener.doEasyLogin(vetUsername.getText().toString(),
							vetWebsite.getText().toString(),
							vetPassword.getText().toString(),
							mappingKeyOverride);
				} else if (vetUsername.validate() && vetPassword.validate() && vetWebsite.validate()) {
					// Normal login sends the formatted website, not the raw text, and keeps it in
					// mWebsite for instance state.
					mWebsite = vetWebsite.getFormattedWebsiteText();
					// Each normal login first logs the keep-me-signed-in switch state as "on" or
					// "off".
					if (isKeepMeSignedInOn()) {
						AnalyticsManager
								.getInstance(getActivity())
								.logEvent(
										AnalyticsEvent.KEEP_ME_SIGNED_IN,
										"on",
										null);
					} else {
						AnalyticsManager.getInstance(getActivity()).logEvent(
								AnalyticsEvent.KEEP_ME_SIGNED_IN,
								"off",
								null);
					}
					mLoginListener.doLogin(vetUsername.getText().toString(), mWebsite,
							vetPassword.getText().toString(),
							mappingKeyOverride);
				}
			} else {
				Alerts.displayAlertOneButton(getActivity(), R.string.title_lostconnectivity,
						R.string.lostconnectivity, android.R.string.ok, () -> vetPassword.setText(""));
			}
		};
	}

	/**
	 * Returns to the website-entry stage, undoing the visibility changes made in
	 * continueLoginProcess.
	 */
	private void doChangeWebsiteView() {
		getView().findViewById(R.id.llWebsiteSelect).setVisibility(View.VISIBLE);
		getView().findViewById(R.id.llLogin).setVisibility(View.GONE);
		getView().findViewById(R.id.llLogin2).setVisibility(View.GONE);
	}

	/**
	 * The result arrives in onActivityResult under EASY_LOGIN_REQUEST.
	 */
	private void doEasyLogin() {
		Intent intent = new Intent(getActivity(), EasyLoginActivity.class);
		startActivityForResult(intent, EASY_LOGIN_REQUEST);
	}

	private void doNext() {
		if (vetWebsite.validate()) {
			// The test trigger is checked only after validate(), so "0101" must pass website
			// validation first.
			if (checkForEasyLogin(vetWebsite.getText().toString())) {
				return;
			}

			// The host must be a LoginActivity, not just a LoginListener, or the cast throws
			// ClassCastException.
			String website = vetWebsite.getText().toString();

			((LoginActivity) getActivity()).validateEHubUrl(website);
		}
	}

	/**
	 * Only checks that the website field validates; the SSO flow itself runs in LoginActivity.
	 */
	private void doSSOLogin() {
		if (vetWebsite.validate()) {
			((LoginActivity) getActivity()).doSSOLogin();
		}
	}

	private void setupEasyLogin() {
		getView().findViewById(R.id.btnEasyLogin).setOnClickListener(v -> doEasyLogin());
	}

	private void setupForgotPassword() {
		getView().findViewById(R.id.tvForgotPassword)
				.setOnClickListener(v -> mLoginListener.forgotPassword(vetUsername.getText().toString(), vetWebsite.getText().toString()));
	}

	/**
	 * Loads a saved non-empty override into the view and the field, then writes later edits to
	 * both the field and shared preferences so the override persists. An empty saved value leaves
	 * the current override as it is.
	 */
	private void setupMappingKeyOverride() {
		String mappingKey = SharedData.getString(getActivity(), SharedPreferenceFlag.MAPPING_KEY_OVERRIDE, "");
		if (!TextUtils.isEmpty(mappingKey)) {
			mappingKeyView.setText(mappingKey);
			mappingKeyOverride = mappingKey;
		}

		mappingKeyView.setCallbacks(key -> {
			mappingKeyOverride = key;
			SharedData.setString(getActivity(), SharedPreferenceFlag.MAPPING_KEY_OVERRIDE, key);
		});
	}

	private void setupSSOLoginButton() {
		getView().findViewById(R.id.btnSSOLogin)
				.setOnClickListener(view -> doSSOLogin());
	}

	private void setupShowHideButtons() {
		getView().findViewById(R.id.btn_next).setOnClickListener(v1 -> doNext());

		getView().findViewById(R.id.tvChangeWebsite)
				.setOnClickListener(v1 -> doChangeWebsiteView());
	}

	/**
	 * Does nothing unless the easy-login flag is set; called at the end of onActivityCreated and
	 * again when "0101" is entered.
	 */
	private void setupTestMode() {
		if (EasyLoginFragment.isEasyLogin(getActivity())) {
			llTestMode.setVisibility(View.VISIBLE);
			setupEasyLogin();
			setupTestTools();
			setupMappingKeyOverride();
		}
	}

	private void setupTestTools() {
		getView().findViewById(R.id.btnTools)
				.setOnClickListener(v -> {
					Intent intent = new Intent(getActivity(), TestToolsActivity.class);
					startActivity(intent);
				});
	}

	/**
	 * Shows the entered website as a label, swaps to the credentials stage and asks the host for
	 * an SSO lookup with the current override.
	 */
	public void continueLoginProcess() {
		String website = vetWebsite.getText().toString();
		((TextView) getView().findViewById(R.id.tvWebsite)).setText(website);
		getView().findViewById(R.id.llLogin).setVisibility(View.VISIBLE);
		getView().findViewById(R.id.llLogin2).setVisibility(View.VISIBLE);
		getView().findViewById(R.id.llWebsiteSelect).setVisibility(View.GONE);
		((LoginActivity) getActivity()).doSSOLookup(website, mappingKeyOverride);
	}

	public String getWebsiteText() {
		return vetWebsite.getText().toString();
	}

	/**
	 * isSSO is unboxed, so a null argument throws NullPointerException.
	 */
	public void handleLoginLayoutChange(Boolean isSSO) {
		getView().findViewById(R.id.btnSSOLogin).setVisibility(isSSO ? View.VISIBLE : View.GONE);
		getView().findViewById(R.id.tvLogInBelow).setVisibility(isSSO ? View.VISIBLE : View.GONE);
	}

	/**
	 * Reads the switch from the view, so the fragment's view must exist.
	 */
	public boolean isKeepMeSignedInOn() {
		return ((Switch) getView().findViewById(R.id.swKeepSignedIn)).isChecked();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Stored hash keys are cleared each time this screen's activity is created.
		SharedData.clearHashKeys(getActivity());
		checkForEasyLogin("");

		final TextView tvVersion = (TextView) getView().findViewById(R.id.tvVersion);

		PackageInfo pInfo = null;
		try {
			pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException | NullPointerException e) {
			e.printStackTrace();
		}
		tvVersion.setText("V " + pInfo.versionName);

		vetUsername = ((ValidationEditText) getView().findViewById(R.id.vet_username));
		vetPassword = ((ValidationEditText) getView().findViewById(R.id.pwd_edit));
		vetWebsite = ((ValidationEditText) getView().findViewById(R.id.website_edit));

		// Prefill only on a fresh start: last user name, the website from UserManager and the
		// saved keep-signed-in choice. After recreation only mWebsite is read back.
		if (savedInstanceState == null) {
			vetUsername.setText(SharedData.getString(getActivity(), SharedPreferenceFlag.LAST_LOGIN_USER_NAME));
			vetWebsite.setText(UserManager.getWebsite());
			((Switch) getView().findViewById(R.id.swKeepSignedIn))
					.setChecked(SharedData.getKeepMeSignedIn(getActivity()));
		} else {
			mWebsite = savedInstanceState.getString("website");
		}

		final Button btnGo = (Button) getView().findViewById(R.id.btn_go);
		btnGo.setOnClickListener(createLoginButtonListener());

		setupSSOLoginButton();
		setupShowHideButtons();
		setupForgotPassword();
		setupTestMode();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored, so the extras are read only after RESULT_OK.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		// Copies the returned credentials into the fields so they show what was used, then starts
		// an easy login with no validation.
		if (requestCode == EASY_LOGIN_REQUEST) {
			String username = data.getStringExtra("username");
			String password = data.getStringExtra("password");
			String website = data.getStringExtra("website");

			vetUsername.setText(username);
			vetPassword.setText(password);
			vetWebsite.setText(website);

			mLoginListener.doEasyLogin(username, website, password, mappingKeyOverride);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Verify that the host activity implements the callback interface
		try {
			// Keep the LoginListener so we can send events to the host
			mLoginListener = (LoginListener) activity;
		} catch (ClassCastException e) {
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException(
					activity.toString() + " must implement LoginListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Logs the screen view once per fragment creation, before any view exists.
		AnalyticsManager.getInstance(getActivity()).trackScreen("login");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ehub_login_layout, container,
				false);
		ButterKnife.bind(this, view);

		// Runs before onActivityCreated, so a saved override is loaded even when test mode is off.
		setupMappingKeyOverride();

		return view;
	}

	@Override
	public void onResume() {
		// Clears the password every time the fragment resumes; vetPassword must already be set by
		// onActivityCreated.
		vetPassword.setText("");
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// mWebsite is null if no normal login was attempted.
		savedInstanceState.putString("website", mWebsite);
	}

	/**
	 * Sets both fields without validation; onActivityCreated must have run.
	 */
	public void setUserIdAndWebsite(String userId, String website) {
		vetUsername.setText(userId);
		vetWebsite.setText(website);
	}
}
