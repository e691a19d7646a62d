/*
 * Debug screen that lets a tester switch to production, change the session timeout, set a virtual
 * version override, clear hash keys and open the rate-this-app dialog. The production switch saves
 * its flag on every toggle. Timeout and version edits are only held in fields and are written out
 * in onPause. onCreate must set the layout before the setup methods look up their views by id. The
 * three dialog callbacks only show a toast.
 */
package com.wellavel.ehub.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.wellavel.ehub.fragment.RateThisAppDialogFragment;
import com.wellavel.ehub.user.SharedData;
import com.wellavel.ehub.user.SharedPreferenceFlag;

import org.ehub1100.eh.ui.R;

public class TestToolsActivity extends Activity
    implements RateThisAppDialogFragment.DialogFragmentListener {

  /**
   * Timeout in seconds while editing; onPause turns it back into milliseconds. The initial 300 is
   * replaced in setupSessionTimeout.
   */
  private int mNewSessionTimeout = 300;
  private String mVirtualVersion = "";

  private void setupEnvironmentSwitch() {

    Switch switchEnvironment = (Switch) findViewById(R.id.use_production);
    switchEnvironment.setChecked(SharedData.getFlag(this, SharedPreferenceFlag.USE_PROD, false));

    switchEnvironment.setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SharedData.setFlag(buttonView.getContext(), SharedPreferenceFlag.USE_PROD, isChecked);
          }}
    );
  }

  private void setupSessionTimeout() {
    EditText etSessionTimeout = (EditText) findViewById(R.id.etSessionTimeout);
    // AppData keeps the interval in milliseconds, so the field shows seconds: 300000 ms is shown
    // as 300.
    mNewSessionTimeout = AppData.SESSIONTIMEOUT_INTERVAL / 1000;
    etSessionTimeout.setText(String.valueOf(mNewSessionTimeout));
    etSessionTimeout.addTextChangedListener(
        new ToolsWatcher() {
          @Override
          public void afterTextChanged(Editable editable) {
            // Empty text keeps the last number, so clearing the field to retype it does not change
            // the pending value.
            if(!TextUtils.isEmpty(editable.toString())) {
              mNewSessionTimeout = Integer.valueOf(editable.toString());
            }
          }
        }
    );
  }

  private void setupVirtualVersion() {
    EditText etVirtualVersion = (EditText) findViewById(R.id.etVirtualVersion);
    mVirtualVersion = SharedData.getString(this, SharedPreferenceFlag.VIRTUAL_VERSION_OVERRIDE, "");
    etVirtualVersion.setText(mVirtualVersion);
    etVirtualVersion.addTextChangedListener(
            new ToolsWatcher() {
              @Override
              public void afterTextChanged(Editable editable) {
                // Any text is kept, including an empty string, so a cleared field saves an empty
                // override on pause.
                mVirtualVersion = editable.toString();
              }
            }
    );
  }

  public void clearHashKeys(View view) {
    SharedData.clearHashKeys(this);
    // Anchored on the window's content root so the confirmation shows whatever the layout is.
    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
        "Hash keys have been cleared.", Snackbar.LENGTH_LONG);
    snackbar.show();
  }

  @Override
  public void noThanks() {
    Toast.makeText(this, "Not implemented for testing.", Toast.LENGTH_LONG).show();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_test_tools);

    setupSessionTimeout();
    setupVirtualVersion();
    setupEnvironmentSwitch();
  }

  @Override
  protected void onPause() {
    super.onPause();

    // Committed here rather than on each keystroke, so a half-typed number only counts if it is
    // still there when the screen pauses. Seconds go back to milliseconds: 45 becomes 45000. This
    // sets a static field, while the version goes through SharedData.
    AppData.SESSIONTIMEOUT_INTERVAL = (mNewSessionTimeout * 1000);
    SharedData.setString(this, SharedPreferenceFlag.VIRTUAL_VERSION_OVERRIDE, mVirtualVersion);
  }

  @Override
  public void rateEhub() {
    Toast.makeText(this, "Not implemented for testing.", Toast.LENGTH_LONG).show();
  }

  @Override
  public void remindMeLater() {
    Toast.makeText(this, "Not implemented for testing.", Toast.LENGTH_LONG).show();
  }

  public void showRateDialog(View view) {
    RateThisAppDialogFragment.newInstance().show(getFragmentManager(), "dialog");
  }

  /**
   * Empty before and on-change handlers, so each anonymous watcher above only has to write
   * afterTextChanged.
   */
  private abstract static class ToolsWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
  }
}
